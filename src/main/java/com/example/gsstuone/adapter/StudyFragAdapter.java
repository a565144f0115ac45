/*
 * Binds each practice-paper row with its paper name, subject name, a status button and an end
 * date. The button's background, text colour, text and click action are chosen from the examining
 * status string. Status "0" opens HomeWebActivity on the practice page, with the student's token
 * and code in the URL. Status "4" only shows a waiting message, and "1" or "2" opens the report
 * page. One StudentData, read from StorageManager, is shared by every row's start-practice link.
 */
package com.example.gsstuone.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;

import androidx.appcompat.widget.AppCompatTextView;

import com.example.adapter.CommonAdapter;
import com.example.adapter.ViewHolder;
import com.example.getApplication.Latte;
import com.example.gsstuone.R;
import com.example.gsstuone.activity.commonModule.HomeWebActivity;
import com.example.gsstuone.bean.studyList.StudyListDataBean;
import com.example.gsstuone.data.Api;
import com.example.stuInfo.StudentData;
import com.example.utils.DateTime;
import com.example.utils.LogUtil;
import com.example.utils.StorageManager;
import com.example.utils.Tools;

import java.util.List;

public class StudyFragAdapter extends CommonAdapter<StudyListDataBean> {

    /**
     * Loaded once, when the adapter is built, so every start-practice URL carries the token and
     * student code that were stored at that moment, even if they change later.
     */
    private StudentData stu1 = StorageManager.loadStu(101);
    public StudyFragAdapter(Context context, List<StudyListDataBean> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, final StudyListDataBean bean,int position) {
        holder.setText(R.id.item_fragment_left_titile,bean.getPaper_name());
        holder.setText(R.id.item_fragment_left_classname,bean.getSubject_name());
        AppCompatTextView textView = holder.getView(R.id.item_fragment_right_icon);
        if (bean.getExaming_status().equals("0")) {
            textView.setBackgroundResource(R.drawable.shape_exam_begin);
            textView.setTextColor(Color.parseColor("#FFFFFF"));
            textView.setText("开始练习");
            textView.setOnClickListener(v -> {
                Intent it = new Intent(context, HomeWebActivity.class);
                it.putExtra("title",bean.getPaper_name());
                it.putExtra("start_exam",1);
                // The query is built by plain concatenation after the token and student code; for
                // example, id 5 and paper id 9 give
                // ...&id=5&paper_id=9&app_version=...&app_symbol=2&show_score=... .
                it.putExtra("url", Api.CEPINGURL + "?token=" + stu1.getToken()
                        + "&student_code=" + stu1.getStudent_code() + "&id=" + bean.getId() + "&paper_id=" + bean.getPaper_id()
                        + "&app_version=" + LogUtil.APP_VERSION+ "&app_symbol=2&show_score="+bean.getShow_score());
                it.putExtra("id",bean.getId());
                context.startActivity(it);
            });
        } else if (bean.getExaming_status().equals("4")) {
            textView.setBackgroundResource(R.drawable.shape_exam_begin_center);
            textView.setTextColor(Color.parseColor("#9595A6"));
            textView.setText("待批改");
            textView.setOnClickListener(v -> {
                Tools.showInfo(Latte.getApplication(),"请耐心等待老师批改，批改完成后可以查看练习报告");
            });
        } else if (bean.getExaming_status().equals("2")||bean.getExaming_status().equals("1")) {
            textView.setBackgroundResource(R.drawable.shape_exam_begin_success);
            textView.setTextColor(Color.parseColor("#FFFFFF"));
            textView.setText("练习报告");
            textView.setOnClickListener(v -> {
                Intent it = new Intent(context, HomeWebActivity.class);
                it.putExtra("title",bean.getPaper_name());
                it.putExtra("studyed_exam",1);
                it.putExtra("url", Api.CEPINGURLBAOGAO + "?id=" + bean.getId()
                        + "&app_version=" + LogUtil.APP_VERSION);
                context.startActivity(it);
            });
        }
        // When there is no end time, the text is set to empty explicitly instead of being left as
        // it was.
        if(!Tools.isNull(bean.getEnd_time())){
            holder.setText(R.id.item_fragment_left_classtime, DateTime.getYMdTime(bean.getEnd_time()));
        }else{
            holder.setText(R.id.item_fragment_left_classtime,"");
        }


    }
}

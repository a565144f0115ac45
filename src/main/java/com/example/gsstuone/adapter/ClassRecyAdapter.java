/*
 * Drives a RecyclerView of ClassListData rows where sinType -1 is a header with an expand arrow,
 * -2 is a placeholder for a day without lessons, and any other value is a lesson card. Each lesson
 * card's badges and buttons follow its lesson_type, type and status fields: lesson_type -1 takes
 * the public-lesson badge layout and every other value takes the regular one. The buttons start
 * activities for the report page, handouts or a recorded video, or call setPlayVedio. That method
 * posts the lesson to Api.CLASS_BACK_PLAY, shows a loading dialog, and on a code-0 object reply
 * fills LiveParams and starts GsLiveManager. The host activity is held in a WeakReference and used
 * for inflation, intents and dialogs, and position 0 is reported as sticky to the header
 * decoration.
 */
package com.example.gsstuone.adapter;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.getApplication.Latte;
import com.example.gsstuone.R;
import com.example.gsstuone.abs.AbsHandler;
import com.example.gsstuone.abs.BaseActivity;
import com.example.gsstuone.activity.classModule.FileListActivity;
import com.example.gsstuone.activity.classModule.LookJyActivity;
import com.example.gsstuone.activity.classModule.VedioActivity;
import com.example.gsstuone.activity.commonModule.HomeWebActivity;
import com.example.gsstuone.bean.ClassZbData;
import com.example.gsstuone.bean.ClassZbEntity;
import com.example.gsstuone.bean.classlist.ClassListData;
import com.example.gsstuone.data.Api;
import com.example.gsstuone.utils.StickHeaderDecoration;
import com.example.httpclick.HttpConnectionUtils;
import com.example.stuInfo.StudentData;
import com.example.utils.AppCheckPermission;
import com.example.utils.DateTime;
import com.example.utils.ExceptionUtil;
import com.example.utils.Permission;
import com.example.utils.StorageManager;
import com.example.utils.Tools;
import com.callerex.gsl.gslsaascore.GsLiveManager;
import com.callerex.gsl.gslsaascore.router.LiveParams;
import com.google.gson.Gson;

import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 课程列表
 */

public class ClassRecyAdapter extends RecyclerView.Adapter<ClassRecyAdapter.ViewHolder> implements StickHeaderDecoration.StickHeaderInterface{
    /**
     * Holds the host activity weakly, so the adapter does not keep it reachable. Each use calls
     * get() again at that moment instead of caching the activity.
     */
    private WeakReference<BaseActivity> reference;
    private final LayoutInflater layoutInflater;
    /**
     * Stored by reference rather than copied, so the caller's later changes to this list show up
     * here once the adapter is notified. getItemCount and onBindViewHolder both read it.
     */
    private List<ClassListData> datas;
    /**
     * Student passed in by the host. Only its student_code is used, in the handout and
     * recorded-video intents; setPlayVedio loads its student from StorageManager instead.
     */
    private StudentData stu1;
    /**
     * Header arrow state: true binds item_week_header and false binds item_week_header_ed, and the
     * same value goes to the OnClickJiantou listener. The setter does not notify the adapter, so
     * the arrow image changes only when the header row is bound again.
     */
    private boolean bool;
    public void setBool(boolean bool) {
        this.bool = bool;
    }
    /**
     * The inflater comes from the activity at construction time, so the activity must be non-null
     * here. Every later row is inflated through this one inflater.
     */
    public ClassRecyAdapter(List<ClassListData> datas, BaseActivity activity, StudentData data) {
        this.datas=datas;
        reference=new WeakReference<>(activity);
        this.stu1=data;
        layoutInflater = LayoutInflater.from(reference.get());
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view=layoutInflater.inflate(R.layout.item_class_adapter,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Views are reused between rows, so each branch below sets the visibility, images, colours
        // and click state it needs and does not rely on defaults.
        ClassListData data = datas.get(position);
        // Header row: shows the header section and its spacer, and hides both the lesson card and
        // the placeholder.
        if(data.getSinType()==-1){//表头
            holder.layout.setVisibility(View.VISIBLE);
            holder.layoutData.setVisibility(View.GONE);
            holder.item_view_zhanwei.setVisibility(View.VISIBLE);
            holder.layoutNotData.setVisibility(View.GONE);
            if(bool==true){
                holder.layout_header_jiantou.setBackgroundResource(R.mipmap.item_week_header);
            }else {
                holder.layout_header_jiantou.setBackgroundResource(R.mipmap.item_week_header_ed);
            }
            // The lambda reads the field bool when the arrow is clicked, not when the row was
            // bound. A setBool call made after binding therefore reaches the listener even if the
            // arrow image is stale. With no listener set, the click does nothing.
            holder.layout_header_jiantou.setOnClickListener(v->{//箭头点击事件
                if(mOnClickJiantou!=null){
                    mOnClickJiantou.jiantou(bool);
                }
            });
        }else {//课程列表
            // All non-header rows hide the header, then choose between the placeholder and the
            // lesson card.
            holder.layout.setVisibility(View.GONE);
            if(data.getSinType()==-2){//无课
                holder.layoutNotData.setVisibility(View.VISIBLE);
                holder.layoutData.setVisibility(View.GONE);
            }else {
                holder.layoutNotData.setVisibility(View.GONE);
                holder.layoutData.setVisibility(View.VISIBLE);
                holder.item_view_zhanwei.setVisibility(View.GONE);
                // lesson_type -1 marks a public lesson and goes to the branch further down. Every
                // other value uses the regular badge rightBiaoJi and hides the public badge
                // rightBiaoJiGkc.
                if(data.getLesson_type()!=-1){//其他课列表
                    holder.rightBiaoJi.setVisibility(View.VISIBLE);
                    holder.rightBiaoJiGkc.setVisibility(View.GONE);
                    // The label is reset because the recorded public-lesson branch changes it, and
                    // this holder may have shown such a row before.
                    holder.mBackPlayLayoutTv.setText("回放");
                    holder.mJyLayout.setVisibility(View.VISIBLE);
                    // Only values 0 and 1 are handled. Any other lesson_online_status leaves the
                    // join button, replay button and status badges as the recycled view had them.
                    switch (data.getLesson_online_status()){
                        case 0://面授
                            holder.mBackPlayLayout.setVisibility(View.GONE);
                            holder.goToClass.setVisibility(View.GONE);
                            // classType is shown here and then hidden again by statuses 0 and 1
                            // below. The net effect is that only status 2 keeps the finished-class
                            // badge visible.
                            holder.classType.setVisibility(View.VISIBLE);
                            holder.onlineTv.setText("面授");
                            // Statuses 0 and 1 produce the same look. Status 2 switches the left
                            // and right markers to their _ed images and shows classType with
                            // item_class_classed.
                            switch (data.getStatus()){
                                case 0://未开课
                                    holder.leftBiaoji.setBackgroundResource(R.mipmap.class_item_adapter_lfte);
                                    holder.classType.setVisibility(View.GONE);
                                    holder.rightBiaoJi.setBackgroundResource(R.mipmap.class_item_title_bg);
                                    break;
                                case 1:
                                    holder.leftBiaoji.setBackgroundResource(R.mipmap.class_item_adapter_lfte);
                                    holder.classType.setVisibility(View.GONE);
                                    holder.rightBiaoJi.setBackgroundResource(R.mipmap.class_item_title_bg);
                                    break;
                                case 2:
                                    holder.classType.setBackgroundResource(R.mipmap.item_class_classed);
                                    holder.leftBiaoji.setBackgroundResource(R.mipmap.class_item_adapter_lfted);
                                    holder.rightBiaoJi.setBackgroundResource(R.mipmap.class_item_title_bg_ed);
                                    break;
                            }
                            break;
                        case 1://在线
                            holder.onlineTv.setText("在线");
                            // lesson_begin_menu 1 shows the join button. Clicking it runs
                            // setPlayVedio only when AppCheckPermission.setCheckPermission returns
                            // false; a true result sends the user to Permission.permissionAll and
                            // no request is made.
                            if(data.getLesson_begin_menu()==0){
                                holder.goToClass.setVisibility(View.GONE);
                                holder.goToClass.setClickable(false);//不可点击上课
                            }else if(data.getLesson_begin_menu()==1){
                                holder.goToClass.setVisibility(View.VISIBLE);
                                holder.goToClass.setClickable(true);//可以点击上课
                                holder.goToClass.setOnClickListener(v->{
                                    if(!AppCheckPermission.setCheckPermission(reference.get())) {
                                        setPlayVedio(data);
                                    }else {
                                        Permission.permissionAll(reference.get());
                                    }
                                });
                            }
                            //回放
                            if(data.getVideo_play_menu()==0){
                                holder.mBackPlayLayout.setVisibility(View.VISIBLE);
                                holder.mBackPlayLayoutImage.setBackgroundResource(R.mipmap.item_back_played_ed);
                                holder.mBackPlayLayoutTv.setTextColor(Color.parseColor("#84858C"));
                                // Clicks are disabled through setClickable(false) instead of
                                // removing the listener, so a listener set by an earlier binding
                                // of this holder stays attached but does not fire.
                                holder.mBackPlayLayout.setClickable(false);//回放按钮不可点
                            }else if(data.getVideo_play_menu()==1){
                                holder.mBackPlayLayout.setVisibility(View.VISIBLE);
                                holder.mBackPlayLayoutImage.setBackgroundResource(R.mipmap.item_back_played);
                                holder.mBackPlayLayoutTv.setTextColor(Color.parseColor("#45464D"));
                                holder.mBackPlayLayout.setClickable(true);//回放按钮可点
                                holder.mBackPlayLayout.setOnClickListener(v->{
                                    if(!AppCheckPermission.setCheckPermission(reference.get())) {
                                        setPlayVedio(data);
                                    }else {
                                        Permission.permissionAll(reference.get());
                                    }
                                });
                            }
                            // online_status picks the markers for online lessons. 0 uses the plain
                            // left marker, 1 uses item_class_naozhong, 2 shows the classType badge
                            // with _ed markers, and 3 uses the _ed markers without the badge.
                            switch (data.getOnline_status()){
                                case 0:
                                    holder.leftBiaoji.setBackgroundResource(R.mipmap.class_item_adapter_lfte);
                                    holder.classType.setVisibility(View.GONE);
                                    holder.rightBiaoJi.setBackgroundResource(R.mipmap.class_item_title_bg);
                                    break;
                                case 1:
                                    holder.leftBiaoji.setBackgroundResource(R.mipmap.item_class_naozhong);
                                    holder.classType.setVisibility(View.GONE);
                                    holder.rightBiaoJi.setBackgroundResource(R.mipmap.class_item_title_bg);
                                    break;
                                case 2:
                                    holder.leftBiaoji.setBackgroundResource(R.mipmap.class_item_adapter_lfted);
                                    holder.classType.setVisibility(View.VISIBLE);
                                    holder.rightBiaoJi.setBackgroundResource(R.mipmap.class_item_title_bg_ed);
                                    holder.classType.setBackgroundResource(R.mipmap.item_class_classed);
                                    break;
                                case 3:
                                    holder.leftBiaoji.setBackgroundResource(R.mipmap.class_item_adapter_lfted);
                                    holder.classType.setVisibility(View.GONE);
                                    holder.rightBiaoJi.setBackgroundResource(R.mipmap.class_item_title_bg_ed);
                                    break;
                            }
                            break;
                    }
                    // The teacher name gets a fixed suffix appended. A null name would be
                    // concatenated as the text "null".
                    holder.classZt.setText(data.getLesson_type_name());
                    holder.teacherName.setText(data.getTeacher_name()+"老师");
                    holder.gradeName.setText(data.getGrade_name());
                    holder.subjectName.setText(data.getSubject_name());
                    holder.mEditLayout.setVisibility(View.VISIBLE);
                    // lesson_report_status 0 greys out the report button and disables it. Value 1
                    // enables it and opens HomeWebActivity with the report URL, or shows a toast
                    // when Tools.isNull reports the URL missing at click time.
                    if(data.getLesson_report_status()==0){//未关联/0：未关联；1：已关联；
                        holder.mEditLayoutImage.setBackgroundResource(R.mipmap.item_class_editbaogao_ed);
                        holder.mEditLayoutTv.setTextColor(Color.parseColor("#84858C"));
                        holder.mEditLayout.setClickable(false);//不可点击报告
                        holder.mEditLayoutTv.setText("报告");
                    }else if(data.getLesson_report_status()==1){
                        holder.mEditLayoutImage.setBackgroundResource(R.mipmap.item_class_editbaogao);
                        holder.mEditLayoutTv.setTextColor(Color.parseColor("#45464D"));
                        holder.mEditLayoutTv.setText("报告");
                        holder.mEditLayout.setClickable(true);//可点击报告
                        holder.mEditLayout.setOnClickListener(v->{
                            if(!Tools.isNull(data.getLesson_report_url())){
                                Intent intent = new Intent(reference.get(), HomeWebActivity.class);
                                intent.putExtra("title", "课节报告");
                                intent.putExtra("url", data.getLesson_report_url());
                                reference.get().startActivity(intent);
                            }else {
                                Tools.showInfo(Latte.getApplication(), "课节报告地址为空");
                            }
                        });
                    }
                }else {//公开课列表
                    // Public lessons swap to the gkc badge and fill its own text views. The
                    // regular badge's grade and subject fields are left untouched.
                    holder.rightBiaoJi.setVisibility(View.GONE);
                    holder.rightBiaoJiGkc.setVisibility(View.VISIBLE);

                    holder.item_class_name_gkc.setText(data.getCourse_name());
                    holder.item_class_clazz_gkc.setText(data.getSegment_name());//段
                    // Public lessons never show the report button, so the report listener from an
                    // earlier binding is hidden along with it.
                    holder.mEditLayout.setVisibility(View.GONE);//没有报告
                    holder.mJyLayout.setVisibility(View.VISIBLE);
                    holder.item_class_type_zhangtai_gkc.setText(data.getLesson_type_name());
                    // type 1 (live) mirrors the online-lesson logic above, using the gkc marker
                    // backgrounds. type 2 (recorded) is driven by video_status, and any other type
                    // only gets the name, segment and status text.
                    if(data.getType()==1){//直播
                        holder.item_class_online_gkc.setText("在线");
                        holder.mBackPlayLayoutTv.setText("回放");
                        holder.item_class_teacher_name_gkc.setVisibility(View.VISIBLE);
                        holder.item_class_teacher_name_gkc.setText(data.getTeacher_name()+"老师");
                        // Same mapping as the regular online branch: 0 not started, 1 alarm
                        // marker, 2 in class with the classType badge, 3 finished. Only the right
                        // marker differs, using class_item_title_bg_gkc and its _ed variant.
                        switch (data.getOnline_status()){
                            case 0://未开课
                                holder.leftBiaoji.setBackgroundResource(R.mipmap.class_item_adapter_lfte);
                                holder.classType.setVisibility(View.GONE);
                                holder.rightBiaoJiGkc.setBackgroundResource(R.mipmap.class_item_title_bg_gkc);
                                break;
                            case 1:
                                holder.leftBiaoji.setBackgroundResource(R.mipmap.item_class_naozhong);
                                holder.classType.setVisibility(View.GONE);
                                holder.rightBiaoJiGkc.setBackgroundResource(R.mipmap.class_item_title_bg_gkc);
                                break;
                            case 2://上课中
                                holder.leftBiaoji.setBackgroundResource(R.mipmap.class_item_adapter_lfted);
                                holder.classType.setVisibility(View.VISIBLE);
                                holder.rightBiaoJiGkc.setBackgroundResource(R.mipmap.class_item_title_bg_gkc_ed);
                                holder.classType.setBackgroundResource(R.mipmap.item_class_classed);
                                break;
                            case 3://已下课
                                holder.leftBiaoji.setBackgroundResource(R.mipmap.class_item_adapter_lfted);
                                holder.classType.setVisibility(View.GONE);
                                holder.rightBiaoJiGkc.setBackgroundResource(R.mipmap.class_item_title_bg_gkc_ed);
                                break;
                        }
                        //回放
                        if(data.getVideo_play_menu()==0){//未关联 /* 0：未关联；1可观看；*/
                            holder.mBackPlayLayout.setVisibility(View.VISIBLE);
                            holder.mBackPlayLayoutImage.setBackgroundResource(R.mipmap.item_back_played_ed);
                            holder.mBackPlayLayoutTv.setTextColor(Color.parseColor("#84858C"));
                            holder.mBackPlayLayout.setClickable(false);//回放按钮不可点
                        }else if(data.getVideo_play_menu()==1){
                            holder.mBackPlayLayout.setVisibility(View.VISIBLE);
                            holder.mBackPlayLayoutImage.setBackgroundResource(R.mipmap.item_back_played);
                            holder.mBackPlayLayoutTv.setTextColor(Color.parseColor("#45464D"));
                            holder.mBackPlayLayout.setClickable(true);//回放按钮可点
                            holder.mBackPlayLayout.setOnClickListener(v->{
                                if(!AppCheckPermission.setCheckPermission(reference.get())) {
                                    setPlayVedio(data);
                                }else {
                                    Permission.permissionAll(reference.get());
                                }
                            });
                        }
                        //上课显示和隐藏
                        if(data.getLesson_begin_menu()==0){
                            holder.goToClass.setVisibility(View.GONE);
                            holder.goToClass.setClickable(false);//不可点击上课
                        }else if(data.getLesson_begin_menu()==1){
                            holder.goToClass.setVisibility(View.VISIBLE);
                            holder.goToClass.setClickable(true);//可以点击上课
                            holder.goToClass.setOnClickListener(v->{
                                if(!AppCheckPermission.setCheckPermission(reference.get())) {
                                    setPlayVedio(data);
                                }else {
                                    Permission.permissionAll(reference.get());
                                }
                            });
                        }
                    }else if(data.getType()==2){//录播
                        // Recorded lessons have no join button and no handout section. The teacher
                        // line is hidden when Tools.isNull reports no teacher name.
                        holder.item_class_online_gkc.setText("录播");
                        holder.goToClass.setVisibility(View.GONE);
                        holder.mJyLayout.setVisibility(View.GONE);//没有讲义
                        if(!Tools.isNull(data.getTeacher_name())){
                            holder.item_class_teacher_name_gkc.setVisibility(View.VISIBLE);
                            holder.item_class_teacher_name_gkc.setText(data.getTeacher_name()+"老师");
                        }else {
                            holder.item_class_teacher_name_gkc.setVisibility(View.GONE);
                        }
                        holder.mBackPlayLayoutTv.setText("视频");
                        // Only video_status 1 enables the button. Its click opens VedioActivity
                        // directly with lesson_id and stu1's student code, with no permission
                        // check and no server request. Statuses 0 and 2 both show the disabled
                        // look.
                        switch (data.getVideo_status()){//0：未设置；1：可观看；2:不可观看
                            case 0:
                                holder.mBackPlayLayout.setVisibility(View.VISIBLE);
                                holder.mBackPlayLayoutImage.setBackgroundResource(R.mipmap.item_back_played_ed);
                                holder.mBackPlayLayoutTv.setTextColor(Color.parseColor("#84858C"));
                                holder.mBackPlayLayout.setClickable(false);//回放按钮不可点
                                break;
                            case 1:
                                holder.mBackPlayLayout.setVisibility(View.VISIBLE);
                                holder.mBackPlayLayoutImage.setBackgroundResource(R.mipmap.item_back_played);
                                holder.mBackPlayLayoutTv.setTextColor(Color.parseColor("#45464D"));
                                holder.mBackPlayLayout.setClickable(true);//回放按钮可点
                                holder.mBackPlayLayout.setOnClickListener(v->{
                                    Intent intent=new Intent(reference.get(), VedioActivity.class);
                                    intent.putExtra("lesson_id",data.getLesson_id());
                                    intent.putExtra("student_code",stu1.getStudent_code());
                                    reference.get().startActivity(intent);
                                });
                                break;
                            case 2:
                                holder.mBackPlayLayout.setVisibility(View.VISIBLE);
                                holder.mBackPlayLayoutImage.setBackgroundResource(R.mipmap.item_back_played_ed);
                                holder.mBackPlayLayoutTv.setTextColor(Color.parseColor("#84858C"));
                                holder.mBackPlayLayout.setClickable(false);//回放按钮不可点
                                break;
                        }
                        // A second pass over video_status sets the markers. 0 and 1 get the plain
                        // images and 2 gets the _ed images, and classType stays hidden for every
                        // value.
                        switch (data.getVideo_status()){//0未上课,1未上课,2已上课
                            case 0:
                                holder.leftBiaoji.setBackgroundResource(R.mipmap.class_item_adapter_lfte);
                                holder.classType.setVisibility(View.GONE);
                                holder.rightBiaoJiGkc.setBackgroundResource(R.mipmap.class_item_title_bg_gkc);
                                break;
                            case 1:
                                holder.leftBiaoji.setBackgroundResource(R.mipmap.class_item_adapter_lfte);
                                holder.classType.setVisibility(View.GONE);
                                holder.rightBiaoJiGkc.setBackgroundResource(R.mipmap.class_item_title_bg_gkc);
                                break;
                            case 2:
                                holder.leftBiaoji.setBackgroundResource(R.mipmap.class_item_adapter_lfted);
                                holder.classType.setVisibility(View.GONE);
                                holder.rightBiaoJiGkc.setBackgroundResource(R.mipmap.class_item_title_bg_gkc_ed);
                                break;
                        }
                    }
                }
                // Runs for every lesson card, both regular and public. On recorded public lessons
                // mJyLayout was already hidden, so this only styles a hidden view. Value 1 routes
                // clicks to setJyLayout, which picks the viewer by lesson_type.
                if(data.getLesson_lecture_status()==0){//0未关联
                    holder.mJyLayoutImage.setImageResource(R.mipmap.class_layout_jy_ed);
                    holder.mJyLayoutTv.setTextColor(Color.parseColor("#84858C"));
                    holder.mJyLayout.setClickable(false);//不可点击讲义
                }else if(data.getLesson_lecture_status()==1){//1可访问
                    holder.mJyLayoutImage.setImageResource(R.mipmap.class_layout_jy);
                    holder.mJyLayoutTv.setTextColor(Color.parseColor("#45464D"));
                    holder.mJyLayout.setClickable(true);//可点击讲义
                    holder.mJyLayout.setOnClickListener(v->setJyLayout(data));
                }
                try {
                    // Start and end times are in seconds, and the L suffix makes the product a
                    // long. For example, an int value of 3,000,000 seconds becomes 3,000,000,000
                    // ms, which would overflow int. If DateTime throws ParseException, the time
                    // label keeps its previous text.
                    holder.classTime.setText(DateTime.longToString(data.getStart_time()*1000L,"HH:mm")+"~"+DateTime.longToString(data.getEnd_time()*1000L,"HH:mm"));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }
    }
    @Override
    public int getItemCount() {
        // The count includes header and placeholder rows, since they are entries of the same list.
        return datas.size();
    }

    /**
     * Regular lessons (lesson_type other than -1) open LookJyActivity with type 1, and public
     * lessons open FileListActivity with type 2. Both get lesson_js_id and the constructor
     * student's code.
     */
    private void setJyLayout(ClassListData data) {//讲义
        Intent intent;
        if(data.getLesson_type()!=-1){
            intent=new Intent(reference.get(), LookJyActivity.class);
            intent.putExtra("type",1);//其他课
        }else {
            intent=new Intent(reference.get(), FileListActivity.class);
            intent.putExtra("type",2);//公开课
        }
        intent.putExtra("lesson_js_id",data.getLesson_js_id());
        intent.putExtra("student_code",stu1.getStudent_code());
        reference.get().startActivity(intent);
    }

    /**
     * 播放视频
     * */
    private List<NameValuePair> mPhoneList;
    /**
     * Does nothing, not even showing the dialog, when StorageManager has no student for key 101.
     * Otherwise it sends student_code, lesson_id and lesson_type as a GET to Api.CLASS_BACK_PLAY
     * and handles the reply in the handler below.
     */
    private void setPlayVedio(ClassListData data) {
        StudentData stu = StorageManager.loadStu(101);
        mPhoneList = new ArrayList<>();
        if (stu != null) {
            mPhoneList.add(new BasicNameValuePair("student_code",stu.getStudent_code()));
            mPhoneList.add(new BasicNameValuePair("lesson_id",String.valueOf(data.getLesson_id())));
            mPhoneList.add(new BasicNameValuePair("lesson_type",String.valueOf(data.getLesson_type())));
            new HttpConnectionUtils(new AbsHandler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    // The loading dialog is dismissed first, for every message, so it closes even
                    // when the reply is not a success or the activity is still alive but the body
                    // is empty.
                    BaseActivity activity = reference.get();
                    if (activity != null) activity.dissDialog();
                    String result= (String) msg.obj;
                    // Only what == 2 is parsed. Any other message just closes the dialog.
                    switch (msg.what){
                        case 2://网络成功
                            if(!Tools.isNull(result)){
                                try {
                                    JSONObject obj=new JSONObject(result);
                                    // A code of 0 means success. Any other code shows the reply's
                                    // message field as a toast.
                                    int code = obj.getInt("code");
                                    switch (code){
                                        case 0://返回成功
                                            // The data field is re-tokenised to check its shape.
                                            // An array payload starts nothing, while an object
                                            // payload makes Gson parse the whole reply into
                                            // ClassZbEntity, and its data block supplies the room
                                            // parameters.
                                            JSONTokener jsonParser = new JSONTokener(obj.getString("data"));
                                            Object json = jsonParser.nextValue();
                                            if (json instanceof JSONArray){

                                            }else {
                                                ClassZbEntity classZbEntity = new Gson().fromJson(result, ClassZbEntity.class);
                                                ClassZbData data = classZbEntity.getData();
                                                if (classZbEntity.getData()!= null){
                                                    LiveParams params = new LiveParams();
                                                    params.appId=data.getAppId();
                                                    params.liveId=data.getLiveId();
                                                    params.roomId=data.getRoomId();
                                                    params.userId=data.getUserFlag();
                                                    params.userName=data.getUserName();
                                                    // Long.valueOf needs a numeric expire string. A
                                                    // NumberFormatException here is not a JSONException,
                                                    // so the catch below does not cover it.
                                                    params.expire=Long.valueOf(data.getExpire());
                                                    params.requestId=data.getRequestId();
                                                    // Role and user group are fixed values. Every other
                                                    // field is copied as-is from the server reply.
                                                    params.role="student";
                                                    params.userGroup="all";
                                                    params.tokenExpire=data.getTokenExpire();
                                                    params.random=data.getRandom();
                                                    params.sign=data.getSign();
                                                    GsLiveManager.getInstance().start(reference.get(), params);
                                                }
                                            }
                                            break;
                                        default://返回失败
                                            Tools.showInfo(Latte.getApplication(),obj.getString("message"));
                                            break;
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    ExceptionUtil.handle(e);
                                }
                            }
                            break;
                    }
                }
            }).get(Api.CLASS_BACK_PLAY, mPhoneList);
            // The dialog is shown after the request has been issued. It is hidden again by the
            // first message the handler receives.
            reference.get().showDialog(reference.get());//开始加载
        }
    }

    /**
     * Builds a confirmation dialog asking whether to play over mobile data. Cancel only dismisses
     * it; continue dismisses it and then calls setPlayVedio for the same lesson.
     */
    private void setNetDialog(ClassListData data,BaseActivity act) {
        /**
         * 弹出提示使用流量观看视频
         * */
        Dialog dialog = Tools.showDialog(act);
        View view = Tools.showYzmDialog(act, R.layout.dialog_list_jy_del,dialog);
        TextView contentText = (TextView) view.findViewById(R.id.dialog_content);
        Button cancel = (Button) view.findViewById(R.id.dialog_cancel);
        contentText.setText("当前为非WiFi环境，是否使用流量观看视频？");
        Button confir = (Button) view.findViewById(R.id.dialog_submit);
        confir.setText("继续");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(dialog!=null&&dialog.isShowing()){
                    dialog.dismiss();
                }
            }
        });
        confir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(dialog!=null&&dialog.isShowing()){
                    dialog.dismiss();
                }
                setPlayVedio(data);
            }
        });
    }

    /**
     * Null until the host sets it. While it is null, header arrow clicks are ignored.
     */
    private OnClickJiantou mOnClickJiantou;
    public void setOnClickJiantou(OnClickJiantou onClickJiantou) {
        this.mOnClickJiantou=onClickJiantou;
    }
    /**
     * Receives the arrow state the header row held at click time.
     */
    public interface OnClickJiantou{
        void jiantou(boolean bool);
    }
    /**
     * Looks up each child view once per inflated row, so binding can switch sections without
     * repeated searches. It holds both the regular and the public-lesson badge views because one
     * layout serves every row kind.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView classZt;
        TextView teacherName;
        TextView gradeName;
        TextView subjectName;
        LinearLayout layoutData;//课程列表，无课程列表
        RelativeLayout layout;//表头
        RelativeLayout layoutNotData;//表尾
        ImageView layout_header_jiantou;
        View itemHeight;
        View item_view_zhanwei;
        ImageView leftBiaoji;
        TextView classTime;
        Button goToClass;
        RelativeLayout rightBiaoJi;//标记
        LinearLayout mJyLayout;//讲义布局
        ImageView mJyLayoutImage;
        TextView mJyLayoutTv;
        LinearLayout mBackPlayLayout;//回放布局
        ImageView mBackPlayLayoutImage;
        TextView mBackPlayLayoutTv;
        LinearLayout mEditLayout;//编辑布局
        ImageView mEditLayoutImage;
        TextView mEditLayoutTv;
        ImageView classType;//上课
        TextView onlineTv;
        RelativeLayout rightBiaoJiGkc;//标记公开课
        TextView item_class_name_gkc;//课程名字
        TextView item_class_clazz_gkc;//年级
        TextView item_class_type_zhangtai_gkc;//课程状态
        TextView item_class_online_gkc;//是否在线
        TextView item_class_teacher_name_gkc;//讲师姓名


        /**
         * Every id is looked up in item_class_adapter. A missing id leaves its field null, and the
         * first bind that touches that view would fail.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            this.item_class_name_gkc = (TextView) itemView.findViewById(R.id.item_class_name_gkc);//课程名字
            this.item_class_clazz_gkc = (TextView) itemView.findViewById(R.id.item_class_clazz_gkc);//年级
            this.item_class_teacher_name_gkc = (TextView) itemView.findViewById(R.id.item_class_teacher_name_gkc);//讲师名字
            this.item_class_online_gkc = (TextView) itemView.findViewById(R.id.item_class_online_gkc);
            this.item_class_type_zhangtai_gkc = (TextView) itemView.findViewById(R.id.item_class_type_zhangtai_gkc);

            this.classZt= (TextView) itemView.findViewById(R.id.item_class_type_zhangtai);//课程
            this.teacherName= (TextView) itemView.findViewById(R.id.item_class_teacher_name);//教师
            this.gradeName= (TextView) itemView.findViewById(R.id.item_class_clazz);//班级
            this.subjectName= (TextView) itemView.findViewById(R.id.item_class_name);//课程名字
            this.layout= itemView.findViewById(R.id.layout_header);
            this.layoutData= itemView.findViewById(R.id.item_have_data);
            this.layoutNotData= itemView.findViewById(R.id.item_not_have_data);
            this.layout_header_jiantou= itemView.findViewById(R.id.layout_header_jiantou);
            this.itemHeight= itemView.findViewById(R.id.item_view_height);
            this.item_view_zhanwei= itemView.findViewById(R.id.item_view_zhanwei);

            this.leftBiaoji= itemView.findViewById(R.id.item_left_biaoji);
            this.classTime= itemView.findViewById(R.id.item_class_time);
            this.rightBiaoJi= itemView.findViewById(R.id.item_right_biaoji);
            this.rightBiaoJiGkc= itemView.findViewById(R.id.item_right_biaoji_gkc);
            this.mJyLayout= itemView.findViewById(R.id.class_item_jy);//讲义布局
            this.mJyLayoutImage= itemView.findViewById(R.id.class_item_jy_img);
            this.mJyLayoutTv= itemView.findViewById(R.id.class_item_jy_tv);
            this.mBackPlayLayout= itemView.findViewById(R.id.class_item_backplay);//回放布局
            this.mBackPlayLayoutImage= itemView.findViewById(R.id.class_item_backplay_img);
            this.mBackPlayLayoutTv= itemView.findViewById(R.id.class_item_backplay_tv);
            this.mEditLayout= itemView.findViewById(R.id.class_item_edit);
            this.mEditLayoutImage= itemView.findViewById(R.id.class_item_edit_img);
            this.mEditLayoutTv= itemView.findViewById(R.id.class_item_edit_tv);//编辑布局
            this.goToClass= itemView.findViewById(R.id.item_playing_vedio);
            this.classType= itemView.findViewById(R.id.item_class_type);
            this.onlineTv= itemView.findViewById(R.id.item_class_online);
        }
    }

    @Override
    public boolean isStick(int position) {
        if (position==0){
            return true;
        }
        return false;
    }
}

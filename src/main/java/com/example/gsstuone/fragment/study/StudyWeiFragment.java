/*
 * Fetches and displays the current student's study items with examing_status 0, toggling between a
 * ListView and a no-data layout. initView creates the list shared with the adapter and binds the
 * views. initData installs the handler that parses each reply. onVisible posts the request every
 * time the fragment becomes user-visible and opens a progress dialog. The handler dismisses that
 * dialog first, then clears the list and, when code is 0, refills it from the data array parsed
 * with Gson.
 */
package com.example.gsstuone.fragment.study;

import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.example.getApplication.Latte;
import com.example.gsstuone.R;
import com.example.gsstuone.abs.AbsHandler;
import com.example.gsstuone.adapter.StudyFragAdapter;
import com.example.gsstuone.bean.JsonBean;
import com.example.gsstuone.bean.studyList.StudyListDataBean;
import com.example.gsstuone.data.Api;
import com.example.gsstuone.fragment.BaseFragment1;
import com.example.httpclick.HttpConnectionUtils;
import com.example.stuInfo.StudentData;
import com.example.utils.ExceptionUtil;
import com.example.utils.StorageManager;
import com.example.utils.Tools;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * 学习列表（examing_status = 0）
 */

public class StudyWeiFragment extends BaseFragment1 {
    ListView fragLseesion;
    StudyFragAdapter mFragment;
    private List<StudyListDataBean> beanList;
    private LinearLayout notData;
    /**
     * initData overwrites this instance with the parsing handler. onVisible passes the current
     * instance to HttpConnectionUtils, so initData needs to have run before the first request.
     */
    AbsHandler mHander =new AbsHandler();
    private int page=0;
    @Override
    public Object setLayout() {
        return R.layout.fragments_lesson;
    }

    @Override
    protected void initData() {
    mHander=new AbsHandler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            dissDialog();
            try {
                String response= (String) msg.obj;
                if(!Tools.isNull(response)){
                    // Each visit posts a new request, so the previous rows are removed; otherwise
                    // they would be duplicated when the page is revisited.
                    if(beanList.size()>0){
                        beanList.clear();
                    }
                    JSONObject object=new JSONObject(response);
                    // A missing or non-numeric code makes getInt throw, and the catch shows the
                    // no-data layout.
                    int code=object.getInt("code");
                    if(code==0){
                        Type type = new TypeToken<JsonBean<List<StudyListDataBean>>>() {}.getType();
                        Gson self = new Gson();
                        JsonBean<List<StudyListDataBean>> bean = (JsonBean<List<StudyListDataBean>>) self.fromJson(response, type);
                        // If getData returns null, addAll throws and the catch shows the no-data
                        // layout. Example: four items show four rows; an empty array shows the
                        // no-data layout.
                        beanList.addAll(bean.getData());
                        if(beanList.size()>0){
                            fragLseesion.setVisibility(View.VISIBLE);
                            notData.setVisibility(View.GONE);
                            mFragment.notifyDataSetChanged();
                        }else {
                            fragLseesion.setVisibility(View.GONE);
                            notData.setVisibility(View.VISIBLE);
                        }
                    }else {
                        fragLseesion.setVisibility(View.GONE);
                        notData.setVisibility(View.VISIBLE);
                        // A non-zero code hides the list and shows the server's message text as a
                        // toast.
                        Tools.showInfo(Latte.getApplication(),object.getString("message"));
                    }
                }

            } catch (Exception e) {
                ExceptionUtil.handle(e);
                fragLseesion.setVisibility(View.GONE);
                notData.setVisibility(View.VISIBLE);
            }
        }
    };
    }

    @Override
    protected void initView(View rootView) {
        // The adapter is built on this same list instance, which the handler clears and refills in
        // place before calling notifyDataSetChanged.
        beanList=new ArrayList<StudyListDataBean>();
        fragLseesion= (ListView) rootView.findViewById(R.id.fragment_lseesion);
        notData= (LinearLayout) rootView.findViewById(R.id.fragment_not_layout);
        mFragment=new StudyFragAdapter(getActivity(),beanList,R.layout.item_fragments_lession);
        fragLseesion.setAdapter(mFragment);
    }


    @Override
    protected void onVisible() {
        super.onVisible();
        // Skips the request unless this page is the one on screen. Sends the stored student code
        // with status "0".
        if (getUserVisibleHint()){
            StudentData data=StorageManager.loadStu(101);
            List<NameValuePair> list=new ArrayList<NameValuePair>();
            list.add(new BasicNameValuePair("student_code",data.getStudent_code()));
            list.add(new BasicNameValuePair("examing_status","0"));
            new HttpConnectionUtils(mHander).postParams(Api.STUDY_MIAN_LIST,list);
            showDialog(getActivity());
        }
    }

    @Override
    protected void onHidden() {
        super.onHidden();
    }
}

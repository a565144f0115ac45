/*
 * Shows one student's study list filtered by examing_status 1, in a ListView that gives way to an
 * empty-state layout when there is nothing to show. initView creates the backing list, finds the
 * views and attaches the adapter. initData installs the handler that parses replies. onVisible
 * posts the request each time the fragment becomes user-visible and opens a progress dialog. The
 * handler closes that dialog, clears the list and, on code 0, refills it from the Gson-parsed data
 * array.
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

public class StudyAllFragment extends BaseFragment1 {
    ListView fragLseesion;
    StudyFragAdapter mFragment;
    private List<StudyListDataBean> beanList;
    private LinearLayout notData;
    /**
     * initData replaces this instance with the parsing handler. onVisible hands whichever instance
     * is current to HttpConnectionUtils, so initData must run before the first request if its
     * reply is to reach the list.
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
                    // Every visit posts a fresh request, so the old rows are dropped first.
                    // Without this, returning to the page would append a second copy of each row.
                    if(beanList.size()>0){
                        beanList.clear();
                    }
                    JSONObject object=new JSONObject(response);
                    int code=object.getInt("code");
                    if(code==0){
                        Type type = new TypeToken<JsonBean<List<StudyListDataBean>>>() {}.getType();
                        Gson self = new Gson();
                        JsonBean<List<StudyListDataBean>> bean = (JsonBean<List<StudyListDataBean>>) self.fromJson(response, type);
                        // If getData returns null, addAll throws NullPointerException and the
                        // catch shows the empty layout. Example: code 0 with three items shows
                        // three rows, while code 0 with an empty array shows the empty layout.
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
                        // A non-zero code, such as 1, hides the list and shows the server's
                        // message text as a toast.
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
        // The adapter is given this same instance, and the handler clears and refills it in place
        // before calling notifyDataSetChanged.
        beanList=new ArrayList<StudyListDataBean>();
        fragLseesion= (ListView) rootView.findViewById(R.id.fragment_lseesion);
        notData= (LinearLayout) rootView.findViewById(R.id.fragment_not_layout);
        mFragment=new StudyFragAdapter(getActivity(),beanList,R.layout.item_fragments_lession);
        fragLseesion.setAdapter(mFragment);
    }


    @Override
    protected void onVisible() {
        super.onVisible();
        // Requests only while this page is the one the user sees. The request sends the stored
        // student's code with status "1".
        if (getUserVisibleHint()){
            StudentData data=StorageManager.loadStu(101);
            List<NameValuePair> list=new ArrayList<NameValuePair>();
            list.add(new BasicNameValuePair("student_code",data.getStudent_code()));
            list.add(new BasicNameValuePair("examing_status","1"));
            new HttpConnectionUtils(mHander).postParams(Api.STUDY_MIAN_LIST,list);
            showDialog(getActivity());
        }
    }

    @Override
    protected void onHidden() {
        super.onHidden();
    }

}

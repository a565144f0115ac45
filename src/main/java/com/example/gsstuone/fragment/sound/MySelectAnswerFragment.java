/*
 * Shows a group of multiple-choice questions in an ExpandableListView, one group per topic with
 * its options as children, and reports each accepted choice to the host activity. The choice list
 * and a position value travel in the arguments as JSON, so a re-created page rebuilds the same
 * data. Position 1 means the host is AnswerSelectSubjectActivity and 2 means
 * AnswerSelectSubjectOneActivity; that host decides through getSelectData whether a tap may change
 * the selection. Every group is expanded on load and group taps are swallowed, so all options stay
 * in view.
 */
package com.example.gsstuone.fragment.sound;

import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import androidx.appcompat.widget.AppCompatTextView;

import com.example.gsstuone.R;
import com.example.gsstuone.activity.soundModule.AnswerSelectSubjectActivity;
import com.example.gsstuone.activity.soundModule.AnswerSelectSubjectOneActivity;
import com.example.gsstuone.adapter.MySelectExpandableListView;
import com.example.gsstuone.bean.sound.choiceList.Choice_list;
import com.example.gsstuone.bean.sound.submitSelect.SubmitChoiceAnswerData;
import com.example.gsstuone.fragment.BaseFragment1;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class MySelectAnswerFragment extends BaseFragment1 {
    private Choice_list choice_list;
    private MySelectExpandableListView selectAdapter;
    private ExpandableListView expandableListView;
    private AppCompatTextView answer_read_frist_timu_tishi;
    private int mPosition;
    private AnswerSelectSubjectActivity mSelect;
    private AnswerSelectSubjectOneActivity mOneSelect;
    /**
     * Created in the no-argument constructor, which the two-argument one calls first, so it exists
     * however the fragment was built.
     */
    private List<SubmitChoiceAnswerData> lsitData;

    public static MySelectAnswerFragment newInstance(Choice_list mData, int position) {
        return new MySelectAnswerFragment(mData, position);
    }

    // The fragment manager re-creates the page with this constructor; initView takes the data
    // from the arguments.
    public MySelectAnswerFragment() {
        lsitData = new ArrayList<>();
    }

    public MySelectAnswerFragment(Choice_list mData, int position) {
        this();
        Bundle args = new Bundle();
        // The choice list is stored as JSON so it survives the fragment being re-created from its
        // arguments.
        args.putString("choice_list", new Gson().toJson(mData));
        args.putInt("position", position);
        setArguments(args);
    }

    @Override
    public Object setLayout() {
        return R.layout.item_include_frist_answer;
    }

    @Override
    protected void initView(View view) {
        mPosition = getArguments().getInt("position");
        choice_list = new Gson().fromJson(getArguments().getString("choice_list"), Choice_list.class);
        // Any position other than 1 or 2 sets neither host field, and then selection is always
        // allowed.
        if (mPosition == 1) {
            mSelect = (AnswerSelectSubjectActivity) getActivity();
        } else if (mPosition == 2) {
            mOneSelect = (AnswerSelectSubjectOneActivity) getActivity();
        }
        expandableListView = view.findViewById(R.id.expandableListView);
        selectAdapter = new MySelectExpandableListView(getActivity(), choice_list.topic);
        //设置是否隐藏 系统自带的 标示
        expandableListView.setGroupIndicator(null);
        //设置适配器
        expandableListView.setAdapter(selectAdapter);
        // Expands each topic so its options show at once; an empty topic list expands nothing.
        for (int i = 0; i < choice_list.topic.size(); i++) {
            expandableListView.expandGroup(i);
        }
        //拦截父级点击，分组始终保持展开
        expandableListView.setOnGroupClickListener((parent, v, groupPosition, id) -> {
            // Returning true consumes the group tap, which stops the list from collapsing the
            // group.
            return true;
        });
        //子布局的监听事件
        expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                //设置选中当前的子布局 完成相应的选中 或取消相应的选中
                boolean idxXuanData = true;
                // The host can refuse a change; on false the tap is ignored and nothing is sent.
                if (mPosition == 1) {
                   idxXuanData= mSelect.getSelectData();
                } else if (mPosition == 2) {
                   idxXuanData= mOneSelect.getSelectData();
                }
                if (idxXuanData){
                       // 1. 设置选中的子布局
                    selectAdapter.setChildPosi(childPosition, groupPosition);

                    //数据刷新
                    selectAdapter.notifyDataSetChanged();

                    if (getActivity() instanceof testDataCallback) {
                        // For a tap on child 2 of group 0 this sends topic 0's choice_id, the
                        // option text of its option_list entry 2, and topic 0's idx.
                        SubmitChoiceAnswerData mSubmitChoiceAnswerData = new SubmitChoiceAnswerData(choice_list.topic.get(groupPosition).choice_id, choice_list.topic.get(groupPosition).option_list.get(childPosition).option, choice_list.topic.get(groupPosition).idx);

                        ((testDataCallback)getActivity()).testData(mSubmitChoiceAnswerData);
                    }
                }


                // Returning false leaves the tap unconsumed, so the list's own child click
                // handling still runs.
                return false;
            }
        });

    }


    @Override
    protected void initData() {

    }


    /**
     * Receives each accepted choice as a SubmitChoiceAnswerData built from the tapped topic and
     * option.
     */
    public interface testDataCallback {
        void testData(SubmitChoiceAnswerData mIncidentBean);
    }
}

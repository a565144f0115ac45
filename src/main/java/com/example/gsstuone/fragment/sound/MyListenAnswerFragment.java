/*
 * Shows one listening question as its number and stem in bold, scrollable text, and reports that
 * question to the host activity when the page becomes the one the user sees. The question and
 * position arrive through the two-argument constructor and live only in fields. A fragment built
 * with the no-argument constructor has no question, so initView leaves the title empty and
 * onVisible sends nothing.
 */
package com.example.gsstuone.fragment.sound;

import android.graphics.Typeface;
import android.text.method.ScrollingMovementMethod;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.example.gsstuone.R;
import com.example.gsstuone.bean.sound.answering.Answering_list;
import com.example.gsstuone.fragment.BaseFragment1;

/**
 * The host activity receives the current question only if it implements ListenDataCallback; other
 * hosts are left alone.
 */
public class MyListenAnswerFragment extends BaseFragment1 {
    private AppCompatTextView answer_read_second_timu_tishi, answer_read_second_title;
    private int mPosition;
    private Answering_list mAnsweringList;
    private AppCompatTextView answer_read_second_timu;

    public static MyListenAnswerFragment newInstance(Answering_list mData,int position) {
        return new MyListenAnswerFragment(mData,position);
    }

    public MyListenAnswerFragment(Answering_list mData,int position) {
        this.mPosition = position;
        this.mAnsweringList = mData;
    }

    public MyListenAnswerFragment() {
    }

    @Override
    public Object setLayout() {
        return R.layout.item_include_second_answer;
    }

    @Override
    protected void initView(View view) {
        answer_read_second_timu = view.findViewById(R.id.answer_read_second_timu);
        answer_read_second_timu_tishi = view.findViewById(R.id.answer_read_second_timu_tishi);
        answer_read_second_title = view.findViewById(R.id.answer_read_second_title);
        answer_read_second_title.setTypeface(Typeface.DEFAULT_BOLD);
        // The scrolling movement method lets a long stem scroll inside the fixed-size title
        // instead of being cut off.
        answer_read_second_title.setMovementMethod(ScrollingMovementMethod.getInstance());
        if (mAnsweringList != null) {
            // The number and stem are joined with a dot, so idx 3 and stem "Where is the station"
            // show as "3.Where is the station".
            answer_read_second_title.setText(mAnsweringList.getIdx()+"."+mAnsweringList.getStem());
        }
    }


    @Override
    protected void initData() {

    }


    @Override
    protected void onVisible() {
        super.onVisible();
        // onVisible can fire for pages that are only prepared beside the shown one; the visible
        // hint limits the callback to the page actually on screen.
        if (getUserVisibleHint()){
            if (mAnsweringList != null && getActivity() instanceof ListenDataCallback) {
                ((ListenDataCallback)getActivity()).testData(mAnsweringList);
            }
        }
    }

    /**
     * Lets the host activity learn which question is on screen, so answers can be tied to that
     * question.
     */
    public interface ListenDataCallback{
        void testData(Answering_list mIncidentBean);
    }
}

/*
 * Shows one reading question as its number and stem in bold, scrollable text, and passes that
 * question to the host activity once the page is on screen. It reuses the article layout
 * item_include_fouth_answer but shows the answer_read_content text view. The question comes
 * through the one-argument constructor; without it the text stays empty and nothing is sent.
 */
package com.example.gsstuone.fragment.sound;

import android.graphics.Typeface;
import android.text.method.ScrollingMovementMethod;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.example.gsstuone.R;
import com.example.gsstuone.bean.sound.readAnswer.Answer_list;
import com.example.gsstuone.fragment.BaseFragment1;

public class MyReadAnsweringFragment extends BaseFragment1 {

    private AppCompatTextView answer_read_content;
    private Answer_list mReadlistData;

    public static MyReadAnsweringFragment newInstance(Answer_list mData) {
        return new MyReadAnsweringFragment(mData);
    }

    public MyReadAnsweringFragment() {
    }

    public MyReadAnsweringFragment(Answer_list mData) {
        this.mReadlistData = mData;
    }

    @Override
    public Object setLayout() {
        return R.layout.item_include_fouth_answer;
    }

    @Override
    protected void initView(View view) {
        answer_read_content = view.findViewById(R.id.answer_read_content);
        answer_read_content.setTypeface(Typeface.DEFAULT_BOLD);
        // The view is made visible here, so it may start hidden in the shared layout.
        answer_read_content.setVisibility(View.VISIBLE);
        answer_read_content.setMovementMethod(ScrollingMovementMethod.getInstance());
        if (mReadlistData != null) {
            // idx 2 and stem "Why did he leave" appear as "2.Why did he leave".
            answer_read_content.setText(mReadlistData.idx+"."+mReadlistData.stem);
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onVisible() {
        super.onVisible();
        // The host must implement ReadAnsweringDataCallback, since the cast throws
        // ClassCastException otherwise.
        if (getUserVisibleHint() && mReadlistData != null) {
            ((ReadAnsweringDataCallback)getActivity()).testData(mReadlistData);
        }
    }

    /**
     * Reports the question shown on the current page to the host.
     */
    public interface ReadAnsweringDataCallback{
        void testData(Answer_list mIncidentBean);
    }
}

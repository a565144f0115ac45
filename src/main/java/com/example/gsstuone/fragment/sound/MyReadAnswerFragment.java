/*
 * Shows a reading article in a WebView, wrapping its original_text through
 * UtilHtmlString.getStringHtml, and hands the article to the host activity when the page is on
 * screen. The article is passed through the one-argument constructor and kept in a field. Without
 * it, initView still shows the empty WebView and onVisible sends nothing.
 */
package com.example.gsstuone.fragment.sound;

import android.view.View;
import android.webkit.WebView;

import com.example.gsstuone.R;
import com.example.gsstuone.bean.sound.readArticle.ReadArticle;
import com.example.gsstuone.fragment.BaseFragment1;
import com.example.gsstuone.utils.UtilHtmlString;

public class MyReadAnswerFragment extends BaseFragment1 {

    private WebView answer_read_web;
    private ReadArticle mReadArticleData;

    public static MyReadAnswerFragment newInstance(ReadArticle mData) {
        return new MyReadAnswerFragment(mData);
    }

    public MyReadAnswerFragment() {
    }

    public MyReadAnswerFragment(ReadArticle mData) {
        this.mReadArticleData = mData;
    }

    @Override
    public Object setLayout() {
        return R.layout.item_include_fouth_answer;
    }

    @Override
    protected void initView(View view) {
        answer_read_web = view.findViewById(R.id.answer_read_web);
        answer_read_web.setVisibility(View.VISIBLE);
        // JavaScript is turned on before content loads so scripts in the wrapped HTML can run.
        answer_read_web.getSettings().setJavaScriptEnabled(true);
        answer_read_web.setVerticalScrollBarEnabled(false); //取消滚动条
        if (mReadArticleData == null) {
            return;
        }
        String content = mReadArticleData.original_text;
        // With a null base URL the page has no origin, so any relative links or images in the text
        // will not resolve.
        answer_read_web.loadDataWithBaseURL(null, UtilHtmlString.getStringHtml(content), "text/html", "utf-8", null);
    }

    @Override
    protected void initData() {

    }


    @Override
    protected void onVisible() {
        super.onVisible();
        // The host must implement ListenReadDataCallback; the cast throws ClassCastException
        // otherwise.
        if (getUserVisibleHint() && mReadArticleData != null) {
            ((ListenReadDataCallback) getActivity()).testData(mReadArticleData);
        }
    }

    /**
     * Tells the host which article is on screen.
     */
    public interface ListenReadDataCallback {
        void testData(ReadArticle mIncidentBean);
    }

}

/*
 * Downloads the contract named by the "contract_file" extra with RemotePDFViewPager and shows it
 * as swipeable pages. The activity is the download listener; onSuccess builds a page adapter from
 * the downloaded file's name and swaps the pager into the root layout.
 */
package com.example.gsstuone.activity.commonModule;

import android.os.Bundle;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.gsstuone.R;
import com.example.gsstuone.abs.BaseActivity;
import com.example.utils.Tools;

import es.voghdev.pdfviewpager.library.PDFViewPager;
import es.voghdev.pdfviewpager.library.RemotePDFViewPager;
import es.voghdev.pdfviewpager.library.adapter.PDFPagerAdapter;
import es.voghdev.pdfviewpager.library.remote.DownloadFile;
import es.voghdev.pdfviewpager.library.util.FileUtil;

public class TextPdfCommonActivity extends BaseActivity implements DownloadFile.Listener {
    PDFViewPager pdfView;
    String fileUrl;
    private PDFPagerAdapter adapter;
    private TextView pdf_tv;
    private String title;
    //合同文件地址
    private String mUrl;
    private RelativeLayout pdf_root;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.text_pdf_common_activity);
        initView();
        // Creating the pager starts the download, so mUrl must already be read from the intent in
        // initView.
        setDownloadListener();
    }

    protected void initView() {
        pdf_root = (RelativeLayout) findViewById(R.id.remote_pdf_root);
        title = getIntent().getStringExtra("title");
        mUrl = getIntent().getStringExtra("contract_file");
        if (Tools.isNull(title)) {
            title = "查看合同";
        }
        ((TextView) findViewById(R.id.main_top_time_username)).setText(title);
    }

    private RemotePDFViewPager remotePDFViewPager;

    protected void setDownloadListener() {
        remotePDFViewPager = new RemotePDFViewPager(this, mUrl, this);
        // Gives the pager created in code a view id from resources.
        remotePDFViewPager.setId(R.id.pdfViewPager);
    }

    @Override
    public void onSuccess(String url, String destinationPath) {
        // The adapter is given the file name taken from the URL, not the destinationPath it was
        // passed.
        adapter = new PDFPagerAdapter(this, FileUtil.extractFileNameFromURL(url));
        remotePDFViewPager.setAdapter(adapter);
        updateLayout();
    }

    @Override
    public void onFailure(Exception e) {

    }

    @Override
    public void onProgressUpdate(int progress, int total) {

    }

    private void updateLayout() {
        // Clears the root first so the pager is its only child.
        pdf_root.removeAllViewsInLayout();

        pdf_root.addView(remotePDFViewPager, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

    }
}

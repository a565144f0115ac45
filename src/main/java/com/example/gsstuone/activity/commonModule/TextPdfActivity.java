/*
 * Opens a contract PDF from the "contract_file" extra in the PDF view, with a title taken from the
 * intent or a default "view contract" title. The activity is its own listener: the load dialog
 * opens in displayFromFile1, closes in loadComplete, and onPageChanged keeps the page counter
 * current.
 */
package com.example.gsstuone.activity.commonModule;

import android.graphics.Canvas;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.example.getApplication.Latte;
import com.example.gsstuone.R;
import com.example.gsstuone.abs.BaseActivity;
import com.example.utils.Tools;
import com.lidong.pdf.PDFView;
import com.lidong.pdf.listener.OnDrawListener;
import com.lidong.pdf.listener.OnLoadCompleteListener;
import com.lidong.pdf.listener.OnPageChangeListener;

public class TextPdfActivity extends BaseActivity implements OnPageChangeListener,OnLoadCompleteListener,OnDrawListener {
    PDFView pdfView;
    String fileUrl;
    private TextView pdf_tv;
    private String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.text_pdf_activity);
        fileUrl = getIntent().getStringExtra("contract_file");
        pdfView = (PDFView) this.findViewById(R.id.pdfView);
        pdf_tv=this.findViewById(R.id.pdf_tv);
        title = getIntent().getStringExtra("title");
        if (Tools.isNull(title)) {
            title = "查看合同";
        }
        ((TextView) findViewById(R.id.main_top_time_username)).setText(title);
        //标题栏返回
        findViewById(R.id.main_top_time_back).setOnClickListener(v -> finish());
        // The local name is a fixed prefix, the current millis and the URL's last segment, so
        // every opening gets a new name, e.g. ".../c.pdf" at 12345 ms gives "vip-gaosi-online1" +
        // "12345" + "c.pdf".
        if (fileUrl.indexOf("/") != -1) {
            displayFromFile1(fileUrl, "vip-gaosi-online1" + System.currentTimeMillis() + fileUrl.substring(fileUrl.lastIndexOf("/") + 1));
        } else {
            displayFromFile1(fileUrl, "vip-gaosi-online1" + System.currentTimeMillis() + fileUrl);
        }
    }

    private void displayFromFile1(String url,String longname) {
        showDialog(this);
        pdfView.fileFromLocalStorage(TextPdfActivity.this, this,this, url, longname);
    }

    @Override
    public void onLayerDrawn(Canvas canvas, float pageWidth, float pageHeight, int displayedPage) {
    }

    @Override
    public void loadComplete(int nbPages) {
        dissDialog();
        // The counter and the zoom hint only appear for files with more than one page.
        if (nbPages>1){
            Tools.showInfo(Latte.getApplication(),"放大后可以双击缩小到原始大小,原始大小才可以切换");
            pdf_tv.setVisibility(View.VISIBLE);
        }else {
            pdf_tv.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPageChanged(int page, int pageCount) {
        pdf_tv.setText( page + "/" +pageCount);
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }
}

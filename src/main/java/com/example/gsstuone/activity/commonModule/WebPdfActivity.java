/*
 * Shows a contract PDF inside a WebView using the bundled pdf.js viewer page. The path from the
 * "contract_file" extra is Base64-encoded from its UTF-8 bytes and passed as the viewer's file
 * query parameter; links are opened in the same WebView.
 */
package com.example.gsstuone.activity.commonModule;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.example.gsstuone.R;
import com.example.gsstuone.abs.BaseActivity;
import com.example.utils.Tools;
import com.example.viewonlinepdf.util.BASE64Encoder;

import java.io.UnsupportedEncodingException;

public class WebPdfActivity extends BaseActivity{
    private String docPath = "http://files.example/enterPDF/20170927/%E9%87%8D%E5%BA%86%E7%99%BE%E5%BA%A6%E5%B0%8F%E9%A2%9D%E8%B4%B7%E6%AC%BE%E6%9C%89%E9%99%90%E5%85%AC%E5%8F%B8_%E6%8A%A5%E5%91%8A.pdf";
    private WebView pdfShowWebView;
    private String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_pdf_web);
        this.pdfShowWebView = (WebView) this.findViewById(R.id.home_pdf_web);
        // The field's initial value is always replaced by the intent extra here.
        this.docPath = getIntent().getStringExtra("contract_file");
        title = getIntent().getStringExtra("title");
        if (Tools.isNull(title)) {
            title = "查看合同";
        }
        ((TextView) this.findViewById(R.id.main_top_time_username)).setText(title);
        //标题栏返回
        findViewById(R.id.main_top_time_back).setOnClickListener(v -> finish());
        this.pdfShowWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // http and https links load in this same WebView; returning true drops links with
                // any other scheme.
                if (url != null && (url.startsWith("http://") || url.startsWith("https://"))) {
                    view.loadUrl(url);
                }
                return true;
            }
        });
        WebSettings webSettings = this.pdfShowWebView.getSettings();
        // JavaScript must be on for the pdf.js viewer page to run.
        webSettings.setJavaScriptEnabled(true);
//        设置JS可以直接访问整合文件系统中的文件，要在loadUrl之前
        webSettings.setAllowFileAccessFromFileURLs(true);
        webSettings.setAllowUniversalAccessFromFileURLs(true);
//        内置的放大和缩小功能
        webSettings.setBuiltInZoomControls(true);
        this.pdfShowWebView.setWebChromeClient(new WebChromeClient());
//        加载的是assets中PDFJS目录下的viewer.html。
//        pdf文件路径先做BASE64编码
        if(!"".equals(this.docPath)){
            byte[] bencodeBytes = null;
            try {
                bencodeBytes = this.docPath.getBytes("UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // If the UTF-8 conversion fails, the path is passed on unencoded.
            if(bencodeBytes != null){
                this.docPath = new BASE64Encoder().encode(bencodeBytes);
            }
        }
        this.pdfShowWebView.loadUrl("file:///android_asset/pdfjs/web/viewer.html?file="+this.docPath);
    }
}

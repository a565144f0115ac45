/*
 * Shows a contract PDF for an order and leads on to the signing screen. When the intent carries a
 * file address it is loaded at once. Otherwise the order detail endpoint is polled every two
 * seconds until it returns a contract file address, and then that address is loaded. The activity
 * is its own listener for the PDF view, so loadComplete, onPageChanged and onLayerDrawn update the
 * dialog, the page counter and the title. The sign button forwards the order id and file address,
 * and does nothing until fileUrl has a value.
 */
package com.example.gsstuone.activity.commonModule;

import android.content.Intent;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import com.example.getApplication.Latte;
import com.example.gsstuone.R;
import com.example.gsstuone.abs.AbsHandler;
import com.example.gsstuone.abs.BaseActivity;
import com.example.gsstuone.activity.orderModule.SignOneNameActivity;
import com.example.gsstuone.bean.orderxq.OrderXqBean;
import com.example.gsstuone.data.Api;
import com.example.httpclick.HttpConnectionUtils;
import com.example.stuInfo.StudentData;
import com.example.utils.DestroyActivityUtil;
import com.example.utils.ExceptionUtil;
import com.example.utils.LogUtil;
import com.example.utils.StorageManager;
import com.example.utils.Tools;
import com.google.gson.Gson;
import com.lidong.pdf.PDFView;
import com.lidong.pdf.listener.OnDrawListener;
import com.lidong.pdf.listener.OnLoadCompleteListener;
import com.lidong.pdf.listener.OnPageChangeListener;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public class PreviewPdfActivity extends BaseActivity implements OnPageChangeListener, OnLoadCompleteListener, OnDrawListener {
    private StudentData stuDate;
    String fileUrl;
    PDFView pdfView;
    private TextView pdf_tv;
    private AppCompatButton signNameBtn;
    //请求的订单id
    private long orderId;
    //pdf高度是否已设置过
    private Boolean pageHeightOne = false;
    /**
     * Number of delayed retries already run; polling gives up when it reaches 10.
     */
    private int countNet = 0;
    /**
     * Set once a polled response carries a file address, so a late duplicate response cannot load
     * the PDF a second time.
     */
    private boolean successBoolNet = false;
    /**
     * Holds the pending two-second retries; it is set to null after polling gives up.
     */
    private Handler handler = new Handler();
    private String title;
    private TextView title_content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.preview_pdf_activity);
        fileUrl = getIntent().getStringExtra("contract_file");
        orderId = getIntent().getLongExtra("orderId", 0);
        pdfView = (PDFView) this.findViewById(R.id.pdfView);
        pdf_tv = this.findViewById(R.id.pdf_tv);
        // Student record whose student code is sent with each detail request.
        stuDate = StorageManager.loadStu(101);
        signNameBtn = findViewById(R.id.sign_name_btn);
        title = getIntent().getStringExtra("title");
        if (Tools.isNull(title)) {
            title = "在线签约";
        }
        title_content = findViewById(R.id.main_top_time_username);
        title_content.setText(title);
        //标题栏返回
        findViewById(R.id.main_top_time_back).setOnClickListener(v -> finish());
        if (!Tools.isNull(fileUrl)) {
            loadPdf(fileUrl);
        } else {
            //获取可能没生成的pdf
            pdfNetUrl();
            // The dialog stays up across all retries and is dismissed on success, on error or when
            // polling gives up.
            showDialog(this);
        }
        signNameBtn.setOnClickListener(v -> {
            // fileUrl is empty until a contract address is known, so the button ignores taps until
            // then.
            if (Tools.isNull(fileUrl)) {
                return;
            }
            Intent intent = new Intent(PreviewPdfActivity.this, SignOneNameActivity.class);
            intent.putExtra("orderId", orderId);
            intent.putExtra("contract_file", fileUrl);
            // Registers this activity in DestroyActivityUtil's map under the key
            // "PreviewPdfActivity" before the signing screen opens.
            DestroyActivityUtil.addDestoryActivityToMap(PreviewPdfActivity.this, "PreviewPdfActivity");
            startActivity(intent);
        });
    }

    private void loadPdf(String url) {
        if (url.indexOf("/") != -1) {
            displayFromFile1(url, url.substring(url.lastIndexOf("/") + 1));
        } else {
            displayFromFile1(url, url);
        }
    }

    private void displayFromFile1(String url, String longname) {
        showDialog(this);
        // The activity is passed as context and as both listener arguments, since it implements
        // the library's listener interfaces.
        pdfView.fileFromLocalStorage(PreviewPdfActivity.this, this, this, url, longname);
    }

    @Override
    public void onLayerDrawn(Canvas canvas, float pageWidth, float pageHeight, int displayedPage) {
        LogUtil.i("aaaaa", "pageWidth==" + pageWidth + "pageHeight==" + pageHeight + " displayedPage==" + displayedPage);
    }

    @Override
    public void loadComplete(int nbPages) {
        dissDialog();
        // A multi-page file shows the zoom hint toast and the page counter; a single page hides
        // the counter.
        if (nbPages > 1) {
            Tools.showInfo(Latte.getApplication(), "放大后可以双击缩小到原始大小,原始大小才可以切换");
            pdf_tv.setVisibility(View.VISIBLE);
        } else {
            pdf_tv.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPageChanged(int page, int pageCount) {
        // The last page, e.g. page 5 of 5, gets the confirm title; every other page gets the
        // agreement title.
        if (pageCount == page) {
            title_content.setText("确认合同");
        } else {
            title_content.setText("用户培训协议");
        }
        // The counter reads page/total, e.g. "3/5".
        pdf_tv.setText(page + "/" + pageCount);
    }

    private void setLayoutPdfSize(float getPdfHeight) {
        // Applies the height only on the first call; later calls leave the layout as it is.
        if (!pageHeightOne) {
            pageHeightOne = true;
            LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) getPdfHeight);
            pdfView.setLayoutParams(linearParams);
        }
    }

    private void pdfNetUrl() {
        new HttpConnectionUtils(new AbsHandler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                try {
                    String str = (String) msg.obj;
                    // Only message type 2 is parsed; any other type just closes the dialog.
                    switch (msg.what) {
                        case 2:
                            //成功
                            if (!Tools.isNull(str)) {
                                try {
                                    JSONObject json = new JSONObject(str);
                                    int code = json.getInt("code");
                                    // Code 0 means success; any other code shows the server's
                                    // message.
                                    if (code == 0) {
                                        Object obj = new JSONTokener(json.getString("data")).nextValue();
                                        // The data field is peeked with JSONTokener because it may
                                        // be an array, and an array is not processed.
                                        if (obj instanceof JSONArray) {
                                            //数组数据不处理
                                        } else {
                                            // The whole response is parsed again into OrderXqBean
                                            // to read the contract address.
                                            OrderXqBean orderXqBean = new Gson().fromJson(str, OrderXqBean.class);
                                            //看合同文件访问地址有值无
                                            if (!Tools.isNull(orderXqBean.getData().getContract_file_office())) {
                                                dissDialog();
                                                if (!successBoolNet) {
                                                    successBoolNet = true;
                                                    if (handler != null) {
                                                        // Clears any retry that is still queued so no
                                                        // further request runs after success.
                                                        handler.removeCallbacksAndMessages(null);
                                                    }
                                                    fileUrl = orderXqBean.getData().getContract_file_office();
                                                    loadPdf(fileUrl);
                                                }
                                            } else {
                                                //两秒后再请求
                                                handler.postDelayed(() -> {
                                                    // Trace: the first request fails, then retries run
                                                    // with countNet 1 to 9, giving ten requests in all;
                                                    // on the next callback countNet reaches 10, so it
                                                    // gives up after about 20 seconds.
                                                    countNet++;
                                                    if (countNet < 10) {
                                                        LogUtil.i("aaaaaa", "aaaaaaaa" + countNet);
                                                        pdfNetUrl();
                                                    } else {
                                                        dissDialog();
                                                        Tools.showInfo(Latte.getApplication(), "合同生成失败，请联系学管师");
                                                        LogUtil.i("aaaaaa", "bbbbbbbbbbbbb" + countNet);
                                                        handler.removeCallbacksAndMessages(null);
                                                        // Clearing the handler stops any queued retry before
                                                        // the activity finishes.
                                                        handler = null;
                                                        finish();
                                                    }
                                                }, 2000);
                                            }
                                        }
                                    } else {
                                        dissDialog();
                                        String message = json.getString("message");
                                        Tools.showInfo(Latte.getApplication(), message);
                                    }
                                } catch (Exception e) {
                                    dissDialog();
                                    ExceptionUtil.handle(e);
                                }
                            }
                            break;
                        default:
                            dissDialog();
                    }
                } catch (Exception e) {
                    dissDialog();
                    ExceptionUtil.handle(e);
                }
            }
        })
                .get(Api.ORDER_LIST_XQ + "?order_id=" + orderId + "&student_code=" + (stuDate.getStudent_code()));
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }
}

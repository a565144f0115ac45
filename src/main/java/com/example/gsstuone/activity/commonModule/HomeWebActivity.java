/*
 * Shows a web page in a WebView, with its URL, title and feature flags read from the Intent
 * extras, and lets page JavaScript call native code through an object registered as "APP".
 * onCreate chooses which header or empty-state view to show and may call initWeb, which sets up
 * the WebView, its clients and a loading dialog, then loads the URL. Page calls can pick, compress
 * and upload photos, download and share a PDF, or close or replace this screen. Results go back to
 * the page through evaluateJavascript, driven by message codes on upHandler. Fields such as imgs,
 * listFiles, mProTv and updataSuccess carry one upload batch from onActivityResult through
 * compression to the handler, and delWeb destroys the WebView before finishing.
 */
package com.example.gsstuone.activity.commonModule;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.getApplication.Latte;
import com.example.gsstuone.R;
import com.example.gsstuone.abs.AbsHandler;
import com.example.gsstuone.abs.BaseActivity;
import com.example.gsstuone.activity.homeModule.StudyListCePingActivity;
import com.example.gsstuone.data.Api;
import com.example.gsstuone.data.SelectPhotoUtils;
import com.example.gsstuone.data.StatusData;
import com.example.gsstuone.utils.DownLoadFileUtil;
import com.example.gsstuone.utils.GlideImageLoader;
import com.example.gsstuone.utils.ImageLuBan;
import com.example.gsstuone.wxapi.Util;
import com.example.httpclick.HttpConnectionUtils;
import com.example.oss.UpDataPhotoOss;
import com.example.oss.oss.OssEntity;
import com.example.stuInfo.StudentData;
import com.example.utilMap.LocationUtils;
import com.example.utilMap.MapUtils;
import com.example.utils.Consts;
import com.example.utils.ExceptionUtil;
import com.example.utils.LogUtil;
import com.example.utils.ShareUtils;
import com.example.utils.StorageManager;
import com.example.utils.Tools;
import com.example.view.RoundProgressBar;
import com.google.gson.Gson;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.view.CropImageView;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * 通用h5页面
 */

public class HomeWebActivity extends BaseActivity {
    @BindView(R.id.home_web)
    WebView mWebView;
    @BindView(R.id.fragment_not_layout)
    LinearLayout fragment_not_layout;
    @BindView(R.id.fragment_not_tv)
    TextView fragment_not_tv;

    @BindView(R.id.home_web_title_layout)
    RelativeLayout home_web_title_layout;
    @BindView(R.id.home_web_title_layout_right)
    RelativeLayout home_web_title_layout_right;
    /**
     * 无数据
     */
    @BindView(R.id.home_web_not_stu)
    RelativeLayout notData;
    @BindView(R.id.title_right_img)
    ImageView title_right_img;
    //标题
    @BindView(R.id.title_back_right_content)
    ImageView title_back_right_content;
    @BindView(R.id.title_content_right)
    TextView title_content_right;
    @BindView(R.id.title_delete_right_content)
    AppCompatTextView title_delete_right_content;

    /**
     * title, url, id and class_time come from extras; psth holds the timestamped file name made
     * for each takeCamera call.
     */
    private String title, url, id, class_time, psth;
    /**
     * When 1, the header text follows the page's own title as reported in onReceivedTitle.
     */
    private int oneself_title;
    /**
     * Extra flags that default to 0. A value of 1 turns a feature on (share icon, location reply,
     * exam icon). idsType selects the header layout and back-key behavior, and onCreate and
     * onKeyDown test it for 2, 3 and 723.
     */
    private int homeBannerId, studyed_exam, coach_shared, report_url_shared, lunch_adv_id, start_exam, idsType;
    private StudentData stu;
    /**
     * Non-cancelable loading dialog with a round progress bar. It is built once in initWeb and
     * shown both while the page loads and during a PDF download.
     */
    private Dialog mDialog;
    private RoundProgressBar roundProgressBar;
    private AlertDialog.Builder mAlertDialog;
    // 微信
    private IWXAPI api;

    /**
     * Upload-progress dialog, rebuilt by setProgress for each new batch of picked images.
     */
    private Dialog mDialogPhoto;
    //图片上传
    private ImagePicker imagePicker;

    /**
     * imgs is the current picker selection and its size is the total in the upload counter;
     * listFiles collects the uploaded paths for the same batch.
     */
    private ArrayList<ImageItem> imgs;
    private List<String> listFiles = new ArrayList<>();
    //自定义式样显示进度
    private TextView mProTv;
    private ImageView img;
    /**
     * Cleared when the user cancels an upload (message 0), so that upload results arriving later
     * are ignored. onActivityResult sets it back to true for each new batch.
     */
    private boolean updataSuccess = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_web);
        ButterKnife.bind(this);
        // Student record used later to build the share titles for report pages.
        stu = StorageManager.loadStu(101);

        title = getIntent().getStringExtra("title");
        url = getIntent().getStringExtra("url");
        id = getIntent().getStringExtra("id");
        oneself_title = getIntent().getIntExtra("oneself_title", 0);
        class_time = getIntent().getStringExtra("class_time");
        homeBannerId = getIntent().getIntExtra("home_banner_id", 0);
        studyed_exam = getIntent().getIntExtra("studyed_exam", 0);
        coach_shared = getIntent().getIntExtra("coach_shared", 0);
        report_url_shared = getIntent().getIntExtra("report_url_shared", 0);
        start_exam = getIntent().getIntExtra("start_exam", 0);
        lunch_adv_id = getIntent().getIntExtra("lunch_adv_id", 0);
        idsType = getIntent().getIntExtra("idsType", 0);
        TextView home_web_title_text = findViewById(R.id.home_web_title_text);
        home_web_title_text.setText(title);
        // The back arrow tears down the WebView and finishes, the same as the default back-key
        // path.
        findViewById(R.id.home_web_title_layout_back_img).setOnClickListener(v -> {//返回
            delWeb();
        });
        // The right-hand header is hidden by default and only the idsType 3 branch shows it.
        home_web_title_layout_right.setVisibility(View.GONE);
        // When setZsOrFzs() is true the page always loads, and idsType picks the header: 2 hides
        // both headers, 3 shows the right-hand header with the title, and any other value shows
        // the standard header. Otherwise only idsType 723 swaps the page for a "buy a course"
        // empty state and skips initWeb, so no URL is loaded.
        if (StatusData.setZsOrFzs()) {
            if (idsType == 2) {
                home_web_title_layout.setVisibility(View.GONE);
            } else if (idsType == 3) {
                home_web_title_layout_right.setVisibility(View.VISIBLE);
                title_content_right.setText(title);
                home_web_title_layout.setVisibility(View.GONE);
            } else {
                home_web_title_layout.setVisibility(View.VISIBLE);
            }
            notData.setVisibility(View.GONE);
            mWebView.setVisibility(View.VISIBLE);
            initWeb();
        } else {
            if (idsType == 723) {
                notData.setVisibility(View.VISIBLE);
                mWebView.setVisibility(View.GONE);
                fragment_not_layout.setBackgroundResource(R.mipmap.student_tuijian_not_data);
                fragment_not_tv.setText("请购买课程后，体验多样化服务");
            } else {
                notData.setVisibility(View.GONE);
                mWebView.setVisibility(View.VISIBLE);
                initWeb();
            }
        }
        // Any of the four share flags set to 1 registers the WeChat API and shows the share icon.
        // wiexinShare depends on api being created here. If only start_exam is 1, the same icon
        // slot shows the exam icon.
        if (homeBannerId == 1 || studyed_exam == 1 || coach_shared == 1 || report_url_shared == 1) {
            api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", true);
            api.registerApp("YOUR_WX_APP_ID");
            title_right_img.setImageResource(R.mipmap.shared_home_pic);
            title_right_img.setVisibility(View.VISIBLE);
        } else if (start_exam == 1) {
            title_right_img.setImageResource(R.mipmap.start_exam_icon);
            title_right_img.setVisibility(View.VISIBLE);
        } else {
            title_right_img.setVisibility(View.GONE);
        }
        LogUtil.i("aaaaaa", url);
    }

    private void initWeb() {
        // Created once, so a repeated initWeb reuses the dialog. getPDFUrl also relies on
        // roundProgressBar being set here.
        if (mDialog == null) {
            mDialog = new Dialog(HomeWebActivity.this, R.style.dialogTrans);
            View view = LayoutInflater.from(HomeWebActivity.this).inflate(R.layout.show_load_dialog, null);
            mDialog.setCancelable(false);
            // 设置布局
            mDialog.setContentView(view);
            roundProgressBar = view.findViewById(R.id.roundProgressBar04_id);
        }
        WebSettings settings = mWebView.getSettings();
        // Remote debugging of page contents is turned on only for debuggable builds on API 19 and
        // above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                && (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
        //开启支持javascript脚本
        settings.setJavaScriptEnabled(true);
        // Caching is off, so each load fetches the page again from the network.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // 支持viewport
        settings.setUseWideViewPort(true);
        // 开启 Web SQL Database
        settings.setDatabaseEnabled(true);
        // 将图片调整到适合WebView大小
        settings.setLoadWithOverviewMode(true);
        // 开启地理定位
        settings.setGeolocationEnabled(true);
        settings.setDomStorageEnabled(true);
        if (Build.VERSION.SDK_INT >= 21) {
            // On API 21+, http resources are allowed inside https pages.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        // 绑定
        mWebView.addJavascriptInterface(new AndroidtoJs(this, mWebView), "APP");
        settings.setAllowFileAccess(true);
        settings.setPluginState(WebSettings.PluginState.ON);
        settings.setMediaPlaybackRequiresUserGesture(false);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtil.i(url);
                if (url.startsWith("alipays")) {
                    try {
                        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return true;
                }
                //微众银行链接交给外部应用打开
                if (url.indexOf("ida.webank.com") != -1) {
                    try {
                        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                        HomeWebActivity.this.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return true;
                }
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (idsType == 3) {
                    if (url.indexOf("sign?viewToken") != -1) {

                    } else {

                    }
                }
            }
        });
        //用来响应alert事件
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (newProgress >= 99) {
                    if (homeBannerId == 1 || lunch_adv_id == 1) {
                        //按隐私授权与定位权限状态向页面回传位置
                        if (StatusData.boolPrivacy()) {
                            if (!MapUtils.initPermission(HomeWebActivity.this)) {
                                upHandler.sendEmptyMessageDelayed(2, 1000);
                            } else {
                                upHandler.sendEmptyMessageDelayed(3, 1000);
                            }
                        } else {
                            upHandler.sendEmptyMessageDelayed(4, 1000);
                        }
                    }
                    dissDialog();
                } else {
                    showDialog(HomeWebActivity.this);
                }
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                mAlertDialog = new AlertDialog.Builder(HomeWebActivity.this);
                mAlertDialog.setTitle("温馨提示");
                mAlertDialog.setMessage(message);
                mAlertDialog.setPositiveButton(android.R.string.ok, (dialog, which) -> result.confirm());
                mAlertDialog.setCancelable(false);
                mAlertDialog.create().show();
                return true;
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                if (homeBannerId == 1) {
                    TextView title_tv = findViewById(R.id.home_web_title_text);
                    title_tv.setText(title);
                }
                if (oneself_title == 1) {
                    TextView title_tv = findViewById(R.id.home_web_title_text);
                    title_tv.setText(title);
                }
            }

            @Override
            public void onReceivedIcon(WebView view, Bitmap icon) {
                super.onReceivedIcon(view, icon);
            }
        });
        mWebView.loadUrl(url);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        dissDialog();
    }

    // 调整页面圆点元素的上边距
    private void imgReset() {
        if (mWebView != null) {
            String js = "javascript:(function(){" +
                    "var objas = document.getElementsByClassName('g-left-circle-y');" +
                    "var obja1 = document.getElementsByClassName('g-left-circle-b');" +
                    "for(let i=0;i<objas.length;i++) " +
                    " {" +
                    "let objs = objas[i];    objs.style.marginTop = '3px'; " +
                    "}" +
                    "for(let i=0;i<obja1.length;i++) " +
                    " {" +
                    "let obj = obja1[i];    obj.style.marginTop = '3px'; " +
                    "}" +
                    "})()";
            mWebView.loadUrl(js);
        }
    }

    class AndroidtoJs {
        BaseActivity mContext;
        WebView mWebView;

        public AndroidtoJs(BaseActivity mContext, WebView mWebView) {
            this.mContext = mContext;
            this.mWebView = mWebView;
        }

        @JavascriptInterface
        public void setCeping() {
            if (mWebView != null) {
                mContext.runOnUiThread(() -> {//WebView需在主线程清理销毁
                    mWebView.stopLoading();
                    mWebView.clearHistory();
                    mWebView.clearCache(true);
                    mWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
                    mWebView.removeAllViews();
                    mWebView.destroy();
                    mWebView = null;
                });
            }
            Intent intent = new Intent(mContext, HomeWebActivity.class);
            intent.putExtra("url", Api.CEPINGURLBAOGAO + "?id=" + id + "&app_version=" + LogUtil.APP_VERSION);
            intent.putExtra("title", title);
            mContext.startActivity(intent);
            mContext.finish();
        }

        @JavascriptInterface
        public void cepingSuccessList() {
            if (mWebView != null) {
                mContext.runOnUiThread(() -> {//WebView需在主线程清理销毁
                    mWebView.stopLoading();
                    mWebView.clearHistory();
                    mWebView.clearCache(true);
                    mWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
                    mWebView.removeAllViews();
                    mWebView.destroy();
                    mWebView = null;
                });
            }
            Intent intent = new Intent(mContext, StudyListCePingActivity.class);
            intent.putExtra("type", 3);
            mContext.startActivity(intent);
            mContext.finish();
        }

        @JavascriptInterface
        public void setStuTj() {
            delWeb();
        }

        @JavascriptInterface
        public void backToCenter() {
            finish();
        }

        //h5相册
        @JavascriptInterface
        public void takeCamera(String srt) {
            File upLoadFilePath = new File(Consts.PATH_IMAGE);
            //如果没有文件夹，创建文件夹
            if (!upLoadFilePath.exists()) {
                upLoadFilePath.mkdir();
            }
            psth = System.currentTimeMillis() + ".jpg";
            //oss监听
            UpDataPhotoOss.getInstance().setListenser(new UpDataPhotoOss.OnUpdataImageListener() {
                @Override
                public void updataImageOne(String path) {
                    Message message = new Message();
                    message.what = 1;
                    message.obj = path;
                    upHandler.sendMessage(message);
                }

                @Override
                public void dissErrorImage() {
                    upHandler.sendEmptyMessage(0);
                }

                @Override
                public void updataImage(List<String> strings) {

                }
            });
            initPicker(Integer.valueOf(srt));
            SelectPhotoUtils.selectLayoutPhoto(HomeWebActivity.this, mWebView, psth);
        }

        @JavascriptInterface
        public void getPDFUrl(String url) {
            url = url.split("\\?")[0];
            LogUtil.i(url);
            //获取文件名称
            String fileName = url.substring(url.lastIndexOf("/") + 1);
            roundProgressBar.setMax(100);
            LogUtil.i(url + fileName);
            DownLoadFileUtil.BuilderFile.getInsence()
                    .downLoadFile(url, fileName)
                    .setDownFileLinstener(new DownLoadFileUtil.DownFileLinstener() {
                        @Override
                        public void fileStart() {
                            mDialog.show();
                        }

                        @Override
                        public void fileLoading(long fileSize, long size, boolean isLoading) {
                            // Percent done as integer math: 512 of 2048 bytes gives 512*100/2048 =
                            // 25.
                            long postion = size * 100 / fileSize;
                            roundProgressBar.setProgress((int) postion);
                        }

                        @Override
                        public void fileSuccess(File path) {
                            mDialog.dismiss();
                            ShareUtils.shareWechatFriends(HomeWebActivity.this, path);
                        }

                        @Override
                        public void fileError() {
                            mDialog.dismiss();
                        }
                    });
        }

        @JavascriptInterface
        public void backToApp() {
            upHandler.sendEmptyMessage(10);
        }
    }

    /**
     * Created during construction with no Looper argument, so messages run on the main thread.
     * Codes: 0 cancel upload, 1 one uploaded path, 2/3/4 location replies, 10 close screen.
     */
    private Handler upHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String info = "";
            switch (msg.what) {
                case 0:
                    if (mDialogPhoto != null && mDialogPhoto.isShowing()) {
                        mDialogPhoto.dismiss();
                    }
                    // Stops later message-1 results from this batch from touching the counter or
                    // the page.
                    updataSuccess = false;
                    info = "取消图片上传";
                    Tools.showInfo(Latte.getApplication(), info);
                    break;
                case 10:
                    delWeb();
                    break;
                case 1:
                    // Each uploaded path is counted and sent to the page's scanResult, so the page
                    // gets one call per image. With 3 images the counter reads 1/3, 2/3, then 3/3,
                    // and the dialog closes.
                    if (updataSuccess) {
                        String path = (String) msg.obj;
                        listFiles.add(path);
                        mProTv.setText(listFiles.size() + "/" + imgs.size());
                        if (listFiles.size() == imgs.size() && mDialogPhoto != null && mDialogPhoto.isShowing()) {
                            mDialogPhoto.dismiss();
                        }
                        mWebView.evaluateJavascript("javascript:scanResult('" + path + "')", value -> {
                        });
                    }
                    break;
                case 2:
                    // One-shot network location: the listener is unregistered after the first fix
                    // or error, and a fix is sent to getGeo as "?longitude=..&latitude=..".
                    LocationUtils.INSTANCE.addLocationListener(HomeWebActivity.this, LocationManager.NETWORK_PROVIDER, new LocationUtils.ILocationListener() {
                        @Override
                        public void onSuccessLocation(final Location location) {
                            if (mWebView != null) {
                                String js = "?longitude=" + location.getLongitude()
                                        + "&latitude=" + location.getLatitude();
                                mWebView.evaluateJavascript("javascript:getGeo('" + js + "')", value -> {
                                });
                            }
                            LogUtil.i("&longitude=" + location.getLongitude() + "&latitude=" + location.getLatitude());
                            LocationUtils.INSTANCE.unRegisterListener(HomeWebActivity.this);
                        }
                        @Override
                        public void onEorrLocation() {
                            LocationUtils.INSTANCE.unRegisterListener(HomeWebActivity.this);
                        }
                    });
                    break;
                case 3:
                    if (mWebView != null) {
                        // Sends the query with both coordinates empty.
                        mWebView.evaluateJavascript("javascript:getGeo('" + "?longitude=&latitude=" + "')", value -> {
                        });
                    }
                    break;
                case 4:
                    if (mWebView != null) {
                        // Sends fixed coordinates without asking for a location.
                        mWebView.evaluateJavascript("javascript:getGeo('" + "?longitude=116.326726&latitude=39.983341" + "')", value -> {
                        });
                    }
                    LogUtil.i("?longitude=116.326726&latitude=39.983341");
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }
        if (idsType == 2) {
            if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
                mWebView.goBack();
                return true;
            } else {
                delWeb();
                return super.onKeyDown(keyCode, event);
            }
        } else if (idsType == 3) {
            backSignDialog();
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            delWeb();
        }
        return true;
    }

    private void delWeb() {
        // Detaches the WebView from its parent before destroying it, turns off JavaScript and
        // clears the cache. The field is set to null so a second call skips teardown, while
        // finish() runs on every call.
        if (mWebView != null) {
            ViewParent parent = mWebView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(mWebView);
            }
            mWebView.clearCache(true);
            mWebView.getSettings().setJavaScriptEnabled(false);
            mWebView.removeAllViews();
            mWebView.destroy();
            mWebView = null;
        }
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            if (data != null && requestCode == 1002) {//获取相册
                imgs = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                if (imgs.size() > 0) {
                    updataSuccess = true;
                    if (listFiles != null) {
                        listFiles.clear();
                    }
                    LogUtil.i(imgs.toString());
                    // setProgress must run before the counter text is set, because it creates
                    // mProTv.
                    setProgress();
                    mProTv.setText("0/" + imgs.size());
                    luban(ImageLuBan.setListString(imgs));
                }
            } else {
                Toast.makeText(this, "没有数据", Toast.LENGTH_SHORT).show();
            }
        }
    }

    //图片上传
    private void luban(List<String> strList) {
        Luban.with(this)
                .load(strList)
                .ignoreBy(100)
                .setTargetDir(Consts.PATH_IMAGE)
                .filter(path -> !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif")))
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(File file) {
                        LogUtil.i(new File(file.getAbsolutePath()).getAbsolutePath());
                        photoAddress(file);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                }).launch();
    }

    //获取图片地址
    private void photoAddress(final File file) {
        List<NameValuePair> mPars = new ArrayList<>();
        mPars.add(new BasicNameValuePair("type", "11"));
        HttpConnectionUtils mHttp = new HttpConnectionUtils(new AbsHandler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                try {
                    String result = (String) msg.obj;
                    switch (msg.what) {
                        case 2:
                            if (!Tools.isNull(result)) {
                                try {
                                    JSONObject obj = new JSONObject(result);
                                    if (obj.getInt("code") == 0) {
                                        OssEntity or = new Gson().fromJson(result, OssEntity.class);
                                        UpDataPhotoOss.getInstance().getOssImageOne(file, or.getData());
                                    } else {
                                        Tools.showInfo(Latte.getApplication(), obj.getString("message"));
                                    }
                                } catch (JSONException e) {
                                    ExceptionUtil.handle(e);
                                }
                            }
                            break;
                    }
                } catch (Exception e) {
                    ExceptionUtil.handle(e);
                }
            }
        });
        mHttp.postParams(Api.OSS_TYPE, mPars);
    }

    //分享微信
    @OnClick(R.id.title_right_img)
    public void sharedUrlWx() {
        if (start_exam == 1) {
            if (mWebView != null) {
                mWebView.loadUrl("javascript:showAnswerCardStatus()");
            }
        } else {
            TextView title_tv = findViewById(R.id.home_web_title_text);
            String title = title_tv.getText().toString();
            wiexinShare(url, title);
        }
    }

    /**
     * 微信分享
     */
    private void wiexinShare(String ceping_url, String share_title) {
        //  微信 url
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = ceping_url + "&bannerName=" + Uri.encode(share_title);
        //  微信 WXMediaMessage
        WXMediaMessage msg = new WXMediaMessage(webpage);
        Bitmap thumb = null;
        if (homeBannerId == 1) {
            msg.title = share_title;
            msg.description = "好习惯好成绩，懂考点更高效";
            thumb = BitmapFactory.decodeResource(getResources(), R.mipmap.share_logo);
        } else if (studyed_exam == 1) {
            msg.title = stu.getUname() + "同学的练习报告—" + share_title;
            msg.description = "叮咚 ~ 您有一份练习报告生成啦，赶快来查看哦~";
            thumb = BitmapFactory.decodeResource(getResources(), R.mipmap.shard_examing);
        } else if (coach_shared == 1) {
            msg.title = share_title;
            msg.description = "叮咚 ~ 您有一份专属辅导方案生成啦，赶快来查看哦~";
            thumb = BitmapFactory.decodeResource(getResources(), R.mipmap.shared_coaching);
        } else if (report_url_shared == 1) {
            msg.title = stu.getUname() + "同学的课节报告-" + class_time;
            msg.description = "叮咚 ~ 您有一份课节报告生成啦，赶快来查看哦~";
            thumb = BitmapFactory.decodeResource(getResources(), R.mipmap.shard_reporting);
        }
        if (thumb == null) {
            thumb = BitmapFactory.decodeResource(getResources(), R.mipmap.share_logo);
        }
        msg.thumbData = Util.bmpToByteArray(thumb, true);
        //  微信 SendMessageToWx.Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        int toFriend = 0;
        req.scene = toFriend;//分享给好友
        api.sendReq(req);
    }

    /**
     * Produces "webpage" followed by the current millisecond time, giving each share request its
     * own transaction id.
     */
    private String buildTransaction(String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * The shared picker is configured only once, but its limit is reset on every call to 3 -
     * picCount: 0 allows 3 images and 2 allows 1.
     */
    private void initPicker(int picCount) {
        if (imagePicker == null) {
            imagePicker = ImagePicker.getInstance();
            imagePicker.setImageLoader(new GlideImageLoader());
            imagePicker.setShowCamera(true);
            imagePicker.setCrop(false);
            imagePicker.setSaveRectangle(true);
            imagePicker.setStyle(CropImageView.Style.RECTANGLE);
            imagePicker.setFocusWidth(800);
            imagePicker.setFocusHeight(800);
            imagePicker.setOutPutX(300);
            imagePicker.setOutPutY(300);
        }
        imagePicker.setSelectLimit(3 - picCount);
    }

    /**
     * Builds a fresh progress dialog for each batch; tapping its close image posts message 0 to
     * cancel.
     */
    private void setProgress() {
        mDialogPhoto = Tools.showDialog(this);
        View view = Tools.showYzmDialog(this, R.layout.progressbar_layout, mDialogPhoto);
        mProTv = view.findViewById(R.id.progress_jindu);
        mProTv.setVisibility(View.VISIBLE);
        img = view.findViewById(R.id.dialog_close_img);
        img.setOnClickListener(v -> {
            upHandler.sendEmptyMessage(0);
        });
    }

    /**
     * Confirmation before leaving signing: the confirm button dismisses the dialog and tears down
     * the screen, while cancel only dismisses it.
     */
    private void backSignDialog() {
        final Dialog dialog = Tools.showDialog(this);
        View cancelView = Tools.showYzmDialog(this, R.layout.dialog_list_jy_del, dialog);
        Button cancelBtn = cancelView.findViewById(R.id.dialog_cancel);
        Button submitBtn = cancelView.findViewById(R.id.dialog_submit);
        TextView dialog_content = cancelView.findViewById(R.id.dialog_content);
        dialog_content.setText("是否退出签约？");
        cancelBtn.setOnClickListener(v -> {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        });
        submitBtn.setOnClickListener(v -> {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
                delWeb();
            }
        });
    }

    @OnClick(R.id.title_delete_right_content)
    public void signBackOrder() {
        backSignDialog();
    }
}

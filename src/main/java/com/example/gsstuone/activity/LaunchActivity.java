/*
 * Shows a launch screen with an optional advertisement image, passed in through intent extras,
 * then moves on to the next screen. When an image URL is present, loadImage fetches it with Glide
 * behind a progress dialog. Only a successful load starts a five-second countdown and reveals the
 * skip label. A failed load, a missing URL, the skip tap or the end of the countdown all lead to
 * goNext. Tapping the image opens its link in HomeWebActivity with request code 1026, and
 * returning from that screen also calls goNext, which picks MainActivity or PrivacyActivity and
 * finishes this activity.
 */
package com.example.gsstuone.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.example.gsstuone.R;
import com.example.gsstuone.abs.BaseActivity;
import com.example.gsstuone.activity.commonModule.HomeWebActivity;
import com.example.gsstuone.activity.yinsiModule.PrivacyActivity;
import com.example.gsstuone.data.AdvDataNetUtil;
import com.example.gsstuone.data.StatusData;
import com.example.gsstuone.utils.ProgressInterceptor;
import com.example.stuInfo.StudentData;
import com.example.utils.LogUtil;
import com.example.utils.SharedPreferenceTokenManager;
import com.example.utils.StorageManager;
import com.example.utils.Tools;

public class LaunchActivity extends BaseActivity {
    private AppCompatTextView launch_time;
    private ImageView luanch_img;
    /**
     * Image URL, click-through link, page title and ad id, all read from intent extras in onCreate
     * and possibly null.
     */
    private String urlImage;
    private String linkUrl;
    private int i = 0;
    private String name;
    private RelativeLayout mLayout;
    private boolean stopNext = false;
    private String id;

    /**
     * Total countdown of 5000 ms, ticking every 1000 ms.
     */
    static long duration = 5 * 1000;
    static long durationOne = 1000;
    private CountDownTimer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launch);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().setStatusBarColor(Color.BLACK);
        }
        urlImage = getIntent().getStringExtra("urlImage");
        linkUrl = getIntent().getStringExtra("link_url");
        name = getIntent().getStringExtra("name");
        id = getIntent().getStringExtra("id");


        // Views must be bound before the timer, loadImage and the click listeners use them.
        initId();
        // The timer is built here but only started in onResumeFailed-free success path of
        // loadImage. Each tick shows the remaining whole seconds by integer division, so 3999 ms
        // left shows 3.
        timer = new CountDownTimer(duration, durationOne) {
            @Override
            public void onTick(long l) {
                launch_time.setText("跳过 " + l / 1000);
            }

            @Override
            public void onFinish() {
                goNext();
            }
        };
        //先判断是否有广告
        if (!Tools.isNull(urlImage)) {
            loadImage(urlImage);
        } else {
            //没有广告直接跳转
            goNext();
        }
        // Records the skip for this ad id and cancels the countdown so that onFinish does not call
        // goNext a second time.
        launch_time.setOnClickListener(v -> {
            AdvDataNetUtil.Companion.getInstance(this).countIgnoreNum(id);
            if (timer != null) {
                timer.cancel();
            }
            goNext();
        });


        luanch_img.setOnClickListener(view -> {
            // Taps do nothing when the ad has no link.
            if (!Tools.isNull(linkUrl)) {
                AdvDataNetUtil.Companion.getInstance(this).countClickNum(id);
                Intent intent = new Intent(this, HomeWebActivity.class);
                intent.putExtra("title", name);
                intent.putExtra("lunch_adv_id", 1);
                StudentData studentData = StorageManager.loadStu(101);
                // When Tools.setLoginType() is false the link is passed unchanged. Otherwise the
                // stored student's token, name and code plus symbol=2 are appended as query
                // parameters.
                if (!Tools.setLoginType()) {
                    intent.putExtra("url", linkUrl);
                } else {
                    // Picks the separator from the link: "page?x=1" gains "&token=…", while "page"
                    // gains "?token=…".
                    if (linkUrl.indexOf("?") != -1) {
                        intent.putExtra("url", linkUrl + "&token=" + studentData.getToken() + "&studentName=" + studentData.getUname() + "&studentCode=" + studentData.getStudent_code() + "&symbol=2");
                    } else {
                        intent.putExtra("url", linkUrl + "?token=" + studentData.getToken() + "&studentName=" + studentData.getUname() + "&studentCode=" + studentData.getStudent_code() + "&symbol=2");
                    }
                }
                // Stops the countdown so the launch screen does not move on while the web page is
                // open. Its result comes back through onActivityResult.
                if (timer != null) {
                    timer.cancel();
                }
                startActivityForResult(intent, 1026);
            }
        });
    }
    private void loadImage(String url) {
        //一个自定义进度监听
        ProgressInterceptor.addListener(url, progress -> {
            LogUtil.i("onProgress: " + progress);
        });
        // DiskCacheStrategy.ALL keeps both the source and the decoded image on disk.
        RequestOptions options = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        showDialog(this);
        Glide.with(this)
                .load(url)
                .apply(options)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        ProgressInterceptor.removeListener(url);
                        LogUtil.i("onProgress: " + "加载失败");
                        dissDialog();
                        goNext();
                        // Returning false lets Glide go on with its default failure handling after
                        // the app has already moved on.
                        return false;
                    }
                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        //在成功的回调中移除
                        ProgressInterceptor.removeListener(url);
                        LogUtil.i("onProgress: " + "加载成功");
                        //显示跳转时间
                        dissDialog();
                        // The countdown begins only once the image is shown, so the five seconds
                        // count from its display.
                        timer.start();
                        launch_time.setVisibility(View.VISIBLE);
                        return false;
                    }
                }).into(luanch_img);
    }

    public static final String NETWORK_PROVIDER = LocationManager.NETWORK_PROVIDER;

    private void initId() {
        mLayout = findViewById(R.id.launch_main);
        launch_time = findViewById(R.id.launch_time);
        luanch_img = findViewById(R.id.luanch_img);
    }

    private void goNext() {
        SharedPreferenceTokenManager manager = SharedPreferenceTokenManager.getInstance();
        String tokenType = manager.getString("logintoken", "");
        Intent intent = new Intent();
        // MainActivity is opened when either StatusData.boolPrivacy() or
        // StatusData.boolLookingPrivacy() is true. Only when both are false does the user see
        // PrivacyActivity.
        if (StatusData.boolPrivacy()){
            intent.setClass(this, MainActivity.class);
        }else {
            LogUtil.i(StatusData.boolLookingPrivacy() + "  aaaaaaaaaaaaaaa");
            if (StatusData.boolLookingPrivacy()) {
                intent.setClass(this, MainActivity.class);
            }else {
                intent.setClass(this, PrivacyActivity.class);
            }
        }
        startActivity(intent);
        if (timer != null) {
            timer = null;
        }
        finish();
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result from the ad web page, whatever its result code, continues to the next screen.
        if (requestCode == 1026) {
            goNext();
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels a running countdown so onFinish cannot start goNext after the activity is gone.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }
}

/*
 * Runs the settings screen, where each tappable row opens another screen or starts a network call.
 * The version-check flow sends a GET request and parses the reply. If the reply's data field is
 * not an array, it shows an update dialog when the server version is higher than the installed
 * one. The logout flow asks the user to confirm, posts the student code, and on success clears the
 * stored login keys and restarts at the login screen. The student record is loaded in onCreate and
 * read later by the logout, student-manager and sign-info actions. The dialogGS field holds the
 * update dialog so that it can be reused across version checks.
 */
package com.example.gsstuone.activity.oneselfModule;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.example.getApplication.Latte;
import com.example.gsstuone.App;
import com.example.gsstuone.R;
import com.example.gsstuone.abs.AbsHandler;
import com.example.gsstuone.abs.BaseActivity;
import com.example.gsstuone.activity.commonModule.HomeWebActivity;
import com.example.gsstuone.activity.loginModule.LoginActivity;
import com.example.gsstuone.activity.updataPawModule.UpdataActivity;
import com.example.gsstuone.bean.updata.HomeUpData;
import com.example.gsstuone.bean.updata.HomeUpDataBean;
import com.example.gsstuone.data.Api;
import com.example.gsstuone.data.HomeDialog;
import com.example.gsstuone.utils.APKVersionCodeUtils;
import com.example.gsstuone.utils.DownLoadUtil;
import com.example.gsstuone.webview.ContractWebViewActivity;
import com.example.httpclick.HttpConnectionUtils;
import com.example.stuInfo.StudentData;
import com.example.utils.AppCheckPermission;
import com.example.utils.ExceptionUtil;
import com.example.utils.LogUtil;
import com.example.utils.Permission;
import com.example.utils.ScreenManager;
import com.example.utils.SharedPreferenceTokenManager;
import com.example.utils.StorageManager;
import com.example.utils.Tools;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class SettingActivity extends BaseActivity {
    @BindView(R.id.setting_updata_paw)
    TextView updataPaw;
    @BindView(R.id.setting_version_content)
    TextView updataVersion;
    @BindView(R.id.setting_updata_app)
    TextView updataApp;// 更新按钮
    @BindView(R.id.setting_exit_btn)
    AppCompatButton exitBtn;
    @BindView(R.id.setting_zhuxiao)
    TextView setting_zhuxiao;
    private StudentData stu;
    /**
     * Shared only by initUpdataDialog and its button handlers. initDialog declares its own local
     * dialog with the same name and does not touch this field.
     */
    private Dialog dialogGS = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        ButterKnife.bind(this);
        initView();
        // Must be loaded before any click handler runs, because the logout and student-manager
        // handlers call stu.getStudent_code().
        stu = StorageManager.loadStu(101);   //学生信息
    }

    private void initView() {
        TextView tv = findViewById(R.id.title_content);
        tv.setText("基础设置");
        findViewById(R.id.left_back).setOnClickListener(v -> finish());
        // Shows the installed version name with a "V" in front.
        updataVersion.setText("V" + APKVersionCodeUtils.getVerName(this)); //app版本

    }

    @OnClick(R.id.setting_updata_paw)
    public void updataPaw() {//修改密码
        // Tools.isFastClick filters rapid repeat taps; when it returns true, the action is
        // skipped.
        if (!Tools.isFastClick()) {
            Intent intent = new Intent(SettingActivity.this, UpdataActivity.class);
            intent.putExtra("setting_updata", 101);
            startActivity(intent);
        }
    }

    @OnClick(R.id.setting_updata_app)
    public void updataApp() {//版本更新
        if (!Tools.isFastClick()) {
            // The handler runs when the request completes. It first closes the loading dialog that
            // showDialog opens on the line after the request is sent.
            new HttpConnectionUtils(new AbsHandler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    try {
                        dissDialog();
                        String json = (String) msg.obj;
                        int what = msg.what;
                        // A what value of 2 marks a successful response; any other value only
                        // closes the loading dialog.
                        if (what == 2) {//请求成功
                            if (!Tools.isNull(json)) {
                                JSONObject object = new JSONObject(json);
                                int code = object.getInt("code");
                                if (code == 0) {
                                    // getString returns the data value as text even when it is an
                                    // object or an array, so JSONTokener can then tell the two
                                    // apart.
                                    Object data = object.getString("data");
                                    Object json1 = new JSONTokener((String) data).nextValue();
                                    // For example, data "[]" becomes a JSONArray and no dialog is
                                    // shown. Data "{...}" is an object, so the whole reply is
                                    // mapped through Gson to HomeUpDataBean and passed to
                                    // initUpdataDialog.
                                    if (!(json1 instanceof JSONArray)) {
                                        Gson gson = new Gson();
                                        final HomeUpDataBean bean = gson.fromJson(json, HomeUpDataBean.class);
                                        HomeUpData data1 = bean.getData();
                                        initUpdataDialog(data1);
                                    }
                                }
                            }
                        }
                    } catch (JSONException e) {
                        ExceptionUtil.handle(e);
                    }
                }
            }).get(Api.HOME_UPDATA + "?type=android");
            showDialog(this);
        }
    }

    @OnClick(R.id.setting_exit_btn)
    public void exitBtn() {//退出登录
        initDialog();
    }

    private void initDialog() {
        // Local dialog for the logout confirmation, independent of the dialogGS field.
        final Dialog dialogGS = Tools.showDialog(SettingActivity.this);
        View v = Tools.showYzmDialog(SettingActivity.this, R.layout.dialog_list_jy_del, dialogGS);
        final Button cancel = (Button) v.findViewById(R.id.dialog_cancel);
        final Button submit = (Button) v.findViewById(R.id.dialog_submit);
        cancel.setOnClickListener(v1 -> {
            if (dialogGS != null && dialogGS.isShowing()) {
                dialogGS.dismiss();
            }
        });
        // The confirmation dialog closes first. The logout request then goes out with the student
        // code as the only form parameter.
        submit.setOnClickListener(v12 -> {
            if (dialogGS != null && dialogGS.isShowing()) {
                dialogGS.dismiss();
            }
            //退出登录请求
            List<NameValuePair> l = new ArrayList<>();
            l.add(new BasicNameValuePair("student_code", stu.getStudent_code()));
            new HttpConnectionUtils(new AbsHandler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    dissDialog();
                    try {
                        LogUtil.i("aaaaa", "aaaaaaaa" + msg.obj);
                        int w = msg.what;
                        String json = (String) msg.obj;
                        if (w == 2) {//请求成功
                            if (!Tools.isNull(json)) {
                                try {
                                    JSONObject jsonObject = new JSONObject(json);
                                    int code = jsonObject.getInt("code");
                                    if (code == 0) {
                                        // After a reply with code 0, every tracked activity is
                                        // popped, the three login-related preference keys are
                                        // removed, and the login screen is started.
                                        ScreenManager.getScreenManager().popAll();
                                        Intent intent2 = new Intent(Latte.getApplication(), LoginActivity.class);
                                        // FLAG_ACTIVITY_NEW_TASK is required because the activity
                                        // is started from the application context, not from an
                                        // Activity.
                                        intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        SharedPreferenceTokenManager.getInstance().remove("logintoken");
                                        SharedPreferenceTokenManager.getInstance().remove("is_not_login");
                                        SharedPreferenceTokenManager.getInstance().remove("user_info");
                                        App.instance.startActivity(intent2);
                                        finish();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    ExceptionUtil.handle(e);
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        ExceptionUtil.handle(e);
                    }
                }
            }).postParams(Api.EXIT_APP, l);
            // Opens the loading dialog that the response handler closes through dissDialog.
            showDialog(this);
        });
    }

    //初始化更新弹框
    private void initUpdataDialog(HomeUpData data) {
        if (data != null) {
            // Both version strings are turned into ints by Tools.setString and compared. The
            // dialog appears only when the installed number is strictly lower; an equal or higher
            // number shows the "already new version" toast instead.
            int localVersion = Tools.setString(APKVersionCodeUtils.getVerName(Latte.getApplication()));
            int serverVersion = Tools.setString(data.getApp_version());
            if (localVersion < serverVersion) {
                // Reuses an existing dialog if one is kept. The download path sets the field back
                // to null, so the next check after a download builds a fresh dialog.
                if (dialogGS == null) {
                    dialogGS = Tools.showDialog(SettingActivity.this);
                }
                View v = Tools.showYzmDialog1(SettingActivity.this, R.layout.dialog_updata, dialogGS);
                Button versionBtn = (Button) v.findViewById(R.id.updata_version_btn);  //更新按钮
                TextView content = (TextView) v.findViewById(R.id.updata_app_content);
                ImageView closeImg = (ImageView) v.findViewById(R.id.updata_setting_close);
                content.setText(data.getContent());
                TextView appVer = (TextView) v.findViewById(R.id.updata_app_version);
                appVer.setText(data.getApp_version());
                versionBtn.setOnClickListener(v1 -> {
                    // When AppCheckPermission.loginPermission() returns false, the dialog is
                    // closed and the download starts with the server URL. Otherwise the app asks
                    // for permission and the update dialog stays open.
                    if (!AppCheckPermission.loginPermission()) { //更新文件权限
                        if (dialogGS != null && dialogGS.isShowing()) { //dismiss
                            dialogGS.dismiss();
                            dialogGS = null;
                        }
                        initUpdataProDialog(data.getDownload_url());
                    } else {
                        Permission.permission(SettingActivity.this);
                    }
                });
                // Closing only dismisses the dialog and keeps it in dialogGS, so a later check
                // shows the same dialog instance again.
                closeImg.setOnClickListener(v12 -> {
                    if (dialogGS != null && dialogGS.isShowing()) { //dismiss
                        dialogGS.dismiss();
                    }
                });
            } else {
                Tools.showInfo(Latte.getApplication(), "已是新版本！");
            }
        }
    }

    private void initUpdataProDialog(String url) {
        DownLoadUtil.downDialog(SettingActivity.this, url);
    }

    @OnClick(R.id.setting_sign_info)
    public void signInfo() {//签约信息
        Intent intent = new Intent(SettingActivity.this, ContractWebViewActivity.class);
        // Loads the student record again from storage instead of reading the stu field, and builds
        // the sign-info URL from its student code.
        intent.putExtra("intent_key_url", Api.signInfoList(StorageManager.loadStu(101).getStudent_code()));
        startActivity(intent);
    }

    @OnClick(R.id.setting_student_manager)
    public void studentManager() {//学生管理  多个学生
        // When Tools.setLoginType() is false, the login prompt is shown. Otherwise the app
        // navigates by route path to the student manager, passing the current student code.
        if (!Tools.setLoginType()) {
            HomeDialog.setLogin(SettingActivity.this);
        } else {
            ARouter.getInstance().build("/wholeModule/StudentManagerActivity").withString("studentCode", stu.getStudent_code()).navigation();
        }
    }

    @OnClick(R.id.setting_cancel)
    public void cancel() {//授权
        if (!Tools.isFastClick()) {
            Intent intent = new Intent();
            // Opens the system's app-details settings page for this package, where the user can
            // change permissions.
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            intent.setData(Uri.fromParts("package", getPackageName(), null));
            startActivity(intent);
        }
    }

    @OnClick(R.id.setting_zhuxiao)
    public void zhuxiao() {//注销
        if (!Tools.isFastClick()) {
            startActivity(new Intent(Latte.getApplication(), ZhuXiaoActivity.class));
        }
    }

    @OnClick(R.id.setting_policy)
    public void settingPolicy() {//隐私协议
        if (!Tools.isFastClick()) {
            Intent intent = new Intent(SettingActivity.this, PrivacySettingActivity.class);
            startActivity(intent);
        }
    }

    @OnClick(R.id.setting_user_policy)
    public void settingUserPolicy() {//用户协议
        if (!Tools.isFastClick()) {
            Intent intent = new Intent(SettingActivity.this, HomeWebActivity.class);
            intent.putExtra("url", Api.XIEYI);
            // This activity sends an "oneself_title" int, while aboutUsers sends a "title" string;
            // each must match whatever key HomeWebActivity reads.
            intent.putExtra("oneself_title", 1);
            startActivity(intent);
        }
    }

    @OnClick(R.id.setting_about_app)
    public void aboutUsers() {//关于我们
        if (!Tools.isFastClick()) {
            Intent intent = new Intent(SettingActivity.this, HomeWebActivity.class);
            intent.putExtra("url", Api.ABOUT_USERS);
            intent.putExtra("title", "联系我们");
            startActivity(intent);
        }
    }
}

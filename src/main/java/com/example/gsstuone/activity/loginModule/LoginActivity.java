/*
 * Runs a sign-in screen that logs in with a phone number and a code sent by SMS. Two text watchers
 * share mBoolPhone and mBoolYzm, and these flags decide whether the send and login buttons can be
 * pressed. The send button posts the phone to Api.SENDSMS. On code 0 it sets App.instance.count
 * and starts or wakes App.instance.reSendSafeCodeThread, and ResendReceiver then swaps the send
 * button and the countdown label on the threadstart and threadend broadcasts. The login button
 * asks HomeDialog for a login type, and loginDataPaw posts the form to Api.LOGINSMS. On success it
 * stores the result in SharedPreferenceTokenManager and moves to the next screen.
 */
package com.example.gsstuone.activity.loginModule;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.app.NotificationManagerCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.getApplication.Latte;
import com.example.gsstuone.App;
import com.example.gsstuone.R;
import com.example.gsstuone.abs.AbsHandler;
import com.example.gsstuone.abs.BaseActivity;
import com.example.gsstuone.activity.MainActivity;
import com.example.gsstuone.activity.commonModule.HomeWebActivity;
import com.example.gsstuone.bean.LoginSelectData;
import com.example.gsstuone.data.Api;
import com.example.gsstuone.data.HomeDialog;
import com.example.gsstuone.data.InitializeUtilsKt;
import com.example.gsstuone.data.StatusData;
import com.example.gsstuone.utils.ApkUtils;
import com.example.gsstuone.utils.EditTextListener;
import com.example.httpclick.HttpConnectionUtils;
import com.example.sms.SmsObserver;
import com.example.stuInfo.StudentDataBean;
import com.example.utils.AppCheckPermission;
import com.example.utils.DestroyActivityUtil;
import com.example.utils.ExceptionUtil;
import com.example.utils.Permission;
import com.example.utils.ScreenManager;
import com.example.utils.SharedPreferenceTokenManager;
import com.example.utils.SpUtil;
import com.example.utils.StorageManager;
import com.example.utils.Tools;
import com.example.view.InputEditext;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登陆模块
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.login_phone)
    public InputEditext loginPhone;
    @BindView(R.id.login_yzm)
    public AppCompatEditText loginYzm;
    @BindView(R.id.login_send_yam)
    public Button loginSend;
    @BindView(R.id.login_btn)
    public Button loginBtn;
    @BindView(R.id.login_send_yam_time)
    TextView yzmTime;//发送验证码点击倒计时
    @BindView(R.id.login_select_check)
    CheckBox checkBox;//选择框
    /**
     * Tapping this row flips bool and pushes it into checkBox, so the whole row acts as the
     * checkbox's touch target.
     */
    @BindView(R.id.login_select_check_layout)
    RelativeLayout login_select_check_layout;
    @BindView(R.id.login_password)
    TextView loginPaw;
    @BindView(R.id.login_answer)
    TextView loginAnswer;
    @BindView(R.id.login_title)
    AppCompatTextView loginTitle;

    @BindView(R.id.title_back)
    ImageView title_back;
    @BindView(R.id.title_content)
    TextView title_content;
    @BindView(R.id.login_xieyi)
    TextView loginXieyi;
    @BindView(R.id.login_yinsi)
    TextView loginYinsii;


    private ResendReceiver receiver;
    /**
     * Starts false, so the first tap on the row checks the box and the next tap clears it.
     */
    private boolean bool = false;


    /**
     * Each request builds a new list before it is posted, so parameters from an earlier send or
     * login never leak into the next one.
     */
    private List<NameValuePair> mPhoneList;
    /**
     * Set by the phone watcher when Tools.isCellphone accepts the text. The login button is
     * enabled only while this and mBoolYzm are both true.
     */
    private boolean mBoolPhone;
    /**
     * Set by the code watcher when Tools.isLengYzm accepts the text.
     */
    private boolean mBoolYzm;
    /**
     * A label that, when it has text, is shown near the code field as a suggestion; tapping it
     * copies the text into loginYzm.
     */
    @BindView(R.id.login_yam_content)
    TextView tvContent;


    /**
     * Created lazily by initDialog on its first call, then reused by later calls.
     */
    private Dialog dialogGS;


    private SmsObserver smsObserver;
    /**
     * Phone number passed in through the "loginPhoneStr" extra; initView uses it to prefill
     * loginPhone.
     */
    private String phoneStr;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Binding must happen before initView, because initView touches every bound view.
        ButterKnife.bind(this);
        phoneStr = getIntent().getStringExtra("loginPhoneStr");
        // Removing first and then adding keeps a single registry entry under this class's simple
        // name, so a newer LoginActivity replaces an older one.
        DestroyActivityUtil.removeActivity(LoginActivity.class.getSimpleName());
        DestroyActivityUtil.addDestoryActivityToMap(this, LoginActivity.class.getSimpleName());
        initView();
        // 版本判断。当手机系统大于 23 时，才有必要去判断权限是否获取
        if (Build.VERSION.SDK_INT >= 23) {
            // The && short-circuits, so setCheckPermission is not called when boolPrivacy is
            // false. Permissions are requested only when all three checks pass.
            if(StatusData.boolPrivacy()&& AppCheckPermission.setCheckPermission(this)){
                if (AppCheckPermission.loginPermission())
                    Permission.permissionAll(this);
            }
        }

        // Both countdown broadcasts go to one receiver; onDestroy unregisters it.
        receiver = new ResendReceiver();
        IntentFilter it = new IntentFilter("android.intent.myintent.threadend");
        it.addAction("android.intent.myintent.threadstart");
        registerReceiver(receiver, it);
    }


    private void initView() {
        loginTitle.setText("验证码登录");
        loginPaw.setText("密码登录");
        loginSend.setOnClickListener(this);
        loginBtn.setOnClickListener(this);
        tvContent.setOnClickListener(this);
        loginAnswer.setOnClickListener(this);
        loginPaw.setOnClickListener(this);
        loginPhone.setLength(10);
        // Both buttons start unclickable, and only the text watchers below turn them on.
        loginSend.setClickable(false);
        loginBtn.setClickable(false);

        //标题栏
        title_content.setText("密码登录");
        title_back.setImageResource(R.mipmap.login_sms_close);


        loginPhone.addTextChangedListener(new EditTextListener() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Example: with a valid code already typed (mBoolYzm true), completing a number
                // that isCellphone accepts enables send and sets login to alpha 1. Deleting one
                // digit then disables send and drops login back to alpha 0.5.
                if (Tools.isCellphone(s.toString().trim())) {
                    loginSend.setBackgroundResource(R.drawable.login_btn_bg);
                    loginSend.setClickable(true);
                    mBoolPhone = true;
                } else {
                    loginSend.setBackgroundResource(R.drawable.login_send_btn_bg);
                    loginSend.setClickable(false);
                    mBoolPhone = false;
                }

                if (mBoolYzm && mBoolPhone) {
                    loginBtn.setAlpha(1.0f);
                    loginBtn.setClickable(true);
                } else {
                    loginBtn.setAlpha(0.5f);
                    loginBtn.setClickable(false);
                }
            }
        });

        loginYzm.addTextChangedListener(new EditTextListener() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A valid code enables login only if the phone is also valid. An invalid code
                // always disables login, whatever the phone state.
                if (Tools.isLengYzm(s.toString().trim())) {
                    if (mBoolPhone) {
                        loginBtn.setAlpha(1.0f);
                        loginBtn.setClickable(true);
                    }
                    mBoolYzm = true;
                } else {
                    loginBtn.setAlpha(0.5f);
                    loginBtn.setClickable(false);
                    mBoolYzm = false;
                }

                // Empty input leaves the suggestion label as it is. Otherwise the label shows only
                // while the typed text is a substring of the suggestion and the code is not yet
                // valid. Example: with suggestion "123456", typing "12" gives indexOf 0 and shows
                // the label if isLengYzm rejects "12"; typing "99" gives -1 and hides it.
                if (!Tools.isNull(s.toString().trim())) {
                    int type = tvContent.getText().toString().trim().indexOf(s.toString().trim());
                    if (type != -1 && !mBoolYzm) {
                        if (tvContent.getVisibility() == View.GONE) {
                            tvContent.setVisibility(View.VISIBLE);
                        }
                    } else {
                        if (tvContent.getVisibility() == View.VISIBLE) {
                            tvContent.setVisibility(View.GONE);
                        }
                    }
                }

            }
        });


        // Runs after the phone watcher is attached, so the prefilled number also sets the send
        // button and mBoolPhone.
        if (!Tools.isNull(phoneStr))
            loginPhone.setText(phoneStr);


        loginYzm.setOnClickListener(this);

        // Gaining focus shows the suggestion whenever it has text; losing focus leaves it
        // unchanged.
        loginYzm.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus && !Tools.isNull(tvContent.getText().toString().trim())) {
                if (tvContent.getVisibility() == View.GONE) {
                    tvContent.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Time in milliseconds of the last login tap that was accepted; it is used to ignore repeat
     * taps.
     */
    private long lastClickTime = 0L;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_send_yam: {//发送验证码
                mPhoneList = new ArrayList<>();
                String phoneStr = loginPhone.getText().toString().trim();
                mPhoneList.add(new BasicNameValuePair("phone", phoneStr));
                // Type "1" and an empty uid are sent with every code request from this screen.
                mPhoneList.add(new BasicNameValuePair("type", "1"));
                mPhoneList.add(new BasicNameValuePair("uid", ""));
                new HttpConnectionUtils(new AbsHandler() {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        // The progress dialog is dismissed for every reply. Only msg.what == 2 is
                        // parsed; other values just close the dialog.
                        dissDialog();
                        try {
                            String response = (String) msg.obj;
                            if (msg.what == 2) {
                                try {
                                    if (!Tools.isNull(response)) {
                                        JSONObject object = new JSONObject(response);
                                        if (object.getInt("code") == 0) {
                                            // The counter is set before the thread is started or
                                            // woken, so the thread reads the new value.
                                            App.instance.count = 61;
                                            // notify requires holding the thread's monitor, hence
                                            // the synchronized block. A live thread is woken, and
                                            // a thread that is not alive is started.
                                            synchronized (App.instance.reSendSafeCodeThread) {
                                                if (App.instance.reSendSafeCodeThread.isAlive()) {
                                                    App.instance.reSendSafeCodeThread.notify();
                                                } else {
                                                    App.instance.reSendSafeCodeThread.start();
                                                }
                                            }
                                        } else {
                                            // A non-zero code shows the server's message text as a
                                            // toast.
                                            Tools.showInfo(Latte.getApplication(), object.getString("message"));
                                        }
                                    }
                                } catch (JSONException je) {
                                    ExceptionUtil.handle(je);
                                    je.printStackTrace();
                                }
                            }
                        } catch (Exception exception) {
                            ExceptionUtil.handle(exception);
                        }
                    }
                }).postParams(Api.SENDSMS, mPhoneList);
                // Shown right after posting; the handler above dismisses it when the reply
                // arrives.
                showDialog(this);
                break;
            }


            case R.id.login_btn://登录
                long currentTime = System.currentTimeMillis();
                // An unchecked agreement box blocks login and shows a toast instead.
                if (checkBox.isChecked()) {
                    // Example: taps at 5000 ms and 5600 ms differ by 600, so the second is
                    // ignored. A tap at 6100 differs by 1100 from the last accepted tap and goes
                    // through.
                    if (currentTime - lastClickTime > 1000) {
                        lastClickTime = currentTime;
                        String phoneStr = loginPhone.getText().toString().trim();

                        HomeDialog.Buildler.setInstance(this)
                                .setLoginType(phoneStr)
                                .setmListenerLoginType(loginType -> {
                                    // Type 1 first asks HomeDialog to choose a student for this
                                    // phone, and the chosen data reaches loginDataPaw through the
                                    // dialog listener. Any other type logs in at once with no
                                    // selection.
                                    if (loginType == 1) {
                                        HomeDialog.Buildler.setInstance(this).studentSF(phoneStr, 0);
                                        HomeDialog.Buildler.setInstance(this).setListenerDialog(data -> loginDataPaw(data, loginType));
                                    } else {
                                        loginDataPaw(null, loginType);
                                    }
                                });
                    }
                } else {
                    Tools.showInfo(Latte.getApplication(), "请勾选以下协议");
                }
                break;
            // Opens the password screen, passing the typed phone only if isCellphone accepts it
            // and an empty string otherwise; setLoginPaw does the same.
            case R.id.login_password:
                String login_phone = loginPhone.getText().toString().trim();
                Intent intent = new Intent(this, LoginPawActivity.class);
                if (Tools.isCellphone(login_phone)) {
                    intent.putExtra("login_phone", login_phone);
                } else {
                    intent.putExtra("login_phone", "");
                }
                startActivity(intent);
                break;

            case R.id.login_yzm:
                // Forces focus and opens the soft keyboard so a tap always brings up input, then
                // offers the suggestion if there is one.
                loginYzm.setFocusable(true);
                loginYzm.setFocusableInTouchMode(true);
                loginYzm.requestFocus();
                loginYzm.requestFocusFromTouch();
                InputMethodManager imm = (InputMethodManager) loginYzm.getContext().
                        getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(loginYzm, 0);

                if (!Tools.isNull(tvContent.getText().toString().trim())) {
                    if (tvContent.getVisibility() == View.GONE) {
                        tvContent.setVisibility(View.VISIBLE);
                    }
                }
                break;
            case R.id.login_answer://帮助


                // The help popup receives the current phone text, trimmed, even when it is empty.
                String loginPhoneStr = loginPhone.getText().toString().trim();
                HomeDialog.Buildler.setInstance(this)
                        .setPopuShow(loginPhoneStr);
                break;
            case R.id.login_yam_content:
                // setText fires the code watcher, which updates mBoolYzm and the login button.
                loginYzm.setText(tvContent.getText().toString().trim());
                if (tvContent.getVisibility() == View.VISIBLE) {
                    tvContent.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }
    }

    private void loginDataPaw(LoginSelectData selectData, int loginType) {
        mPhoneList = new ArrayList<>();
        // initApp runs before the token and parameters are built for each login attempt.
        InitializeUtilsKt.initApp();
        String phoneStr = loginPhone.getText().toString().trim();
        // A sign is made only when App.token is empty: the selected uid, or else the phone,
        // followed by "-" and the current milliseconds. Example: uid "42" at 1000 ms gives
        // "42-1000". Later logins reuse it unchanged.
        if (Tools.isNull(App.token)) {
            if (selectData != null) {
                App.token = selectData.getUid() + "-" + System.currentTimeMillis();
            } else
                App.token = phoneStr + "-" + System.currentTimeMillis();
        }
        mPhoneList.add(new BasicNameValuePair("phone", phoneStr));
        mPhoneList.add(new BasicNameValuePair("verify_code", loginYzm.getText().toString().trim()));

        // uid is an empty string when no student was selected, which is every login type other
        // than 1.
        if (selectData != null)
            mPhoneList.add(new BasicNameValuePair("uid", selectData.getUid()));
        else
            mPhoneList.add(new BasicNameValuePair("uid", ""));

        mPhoneList.add(new BasicNameValuePair("sign", App.token));

        mPhoneList.add(new BasicNameValuePair("type", String.valueOf(loginType)));
        // Extra device parameters from ApkUtils.getListPhone are added after the form fields.
        mPhoneList.addAll(ApkUtils.getListPhone());
        new HttpConnectionUtils(new AbsHandler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                dissDialog();
                try {
                    String response = (String) msg.obj;
                    if (msg.what == 2) {
                        try {
                            if (!Tools.isNull(response)) {
                                JSONObject object = new JSONObject(response);
                                if (object.getInt("code") == 0) {
                                    StudentDataBean bean = new Gson().fromJson(response, StudentDataBean.class);
                                    // A user type of 3 in the response is rewritten to 2 before
                                    // anything is stored.
                                    if (bean.getData() != null && bean.getData().getType() == 3) {
                                        bean.getData().setType(2);
                                    }

                                    // Local student storage under key 101 happens only when
                                    // loginPermission returns false.
                                    if (!AppCheckPermission.loginPermission()) {
                                        StorageManager.saveStu(bean.getData(), 101);
                                    }

                                    // Records the logged-in flag, the server token and the whole
                                    // response as JSON. SpUtil's store is then cleared.
                                    SharedPreferenceTokenManager.getInstance().putBoolean("is_not_login", true);
                                    SharedPreferenceTokenManager.getInstance().putString("logintoken", bean.getData().getToken());
                                    SharedPreferenceTokenManager.getInstance().putBoolean("login_token_privacy",true);
                                    SharedPreferenceTokenManager.getInstance().putString("user_info", new Gson().toJson(bean));
                                    SpUtil.INSTANCE.clearAll();

                                    // Types 1 and 2 open MainActivity and type 3 opens
                                    // OneSelfEditActivity. Any other type opens nothing, but the
                                    // screen still finishes.
                                    if (loginType == 1) {
                                        startActivity(new Intent(LoginActivity.this, MainActivity.class));
                                    } else if (loginType == 2) {
                                        startActivity(new Intent(LoginActivity.this, MainActivity.class));
                                    } else if (loginType == 3) {
                                        startActivity(new Intent(LoginActivity.this, OneSelfEditActivity.class));
                                    }
                                    finish();
                                } else {
                                    Tools.showInfo(Latte.getApplication(), object.getString("message"));
                                }
                            }
                        } catch (JSONException je) {
                            ExceptionUtil.handle(je);
                        }
                    }
                } catch (Exception exception) {
                    ExceptionUtil.handle(exception);
                    exception.printStackTrace();
                }
            }
        }).postParams(Api.LOGINSMS, mPhoneList);
        showDialog(this);
    }


    /**
     * The three policy links each open HomeWebActivity with a different Api URL and the same
     * oneself_title flag of 1.
     */
    @OnClick(R.id.login_xieyi)
    public void setUserXieyi() {
        Intent intent = new Intent(this, HomeWebActivity.class);
        intent.putExtra("url", Api.XIEYI);
        intent.putExtra("oneself_title", 1);
        startActivity(intent);
    }

    @OnClick(R.id.login_yinsi)
    public void setUserYinSi() {
        Intent intent = new Intent(this, HomeWebActivity.class);
        intent.putExtra("url", Api.YINSIXIEYI);
        intent.putExtra("oneself_title", 1);
        startActivity(intent);
    }


    @OnClick(R.id.login_yinsi_child)
    public void setUserChildYinSi() {
        Intent intent = new Intent(this, HomeWebActivity.class);
        intent.putExtra("url", Api.CHILD_POLICY);
        intent.putExtra("oneself_title", 1);
        startActivity(intent);
    }

    /**
     * Closing goes to MainActivity rather than just popping this screen, then finishes.
     */
    @OnClick(R.id.title_back)
    public void setLoginClose() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }


    @OnClick(R.id.title_content)
    public void setLoginPaw() {
        String login_phone = loginPhone.getText().toString().trim();
        Intent intent = new Intent(this, LoginPawActivity.class);
        if (Tools.isCellphone(login_phone)) {
            intent.putExtra("login_phone", login_phone);
        } else {
            intent.putExtra("login_phone", "");
        }
        startActivity(intent);
    }


    /**
     * Keeps checkBox in step with bool; every tap on the row inverts both.
     */
    @OnClick(R.id.login_select_check_layout)
    public void setClickCheckBox() {
        bool =!bool;
        checkBox.setChecked(bool);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // unregisterReceiver throws if the receiver is not registered, so the failure is caught
        // and passed to ExceptionUtil.
        try {
            unregisterReceiver(receiver);
        } catch (Exception e) {
            ExceptionUtil.handle(e);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Registered without a handler, so onReceive runs on the main thread and may touch views
     * directly.
     */
    private class ResendReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // On threadstart the send button is hidden and made unclickable, and the label shows
            // App.instance.count followed by "S".
            if ("android.intent.myintent.threadstart".equals(action)) {
                yzmTime.setVisibility(View.VISIBLE);
                loginSend.setVisibility(View.GONE);
                loginSend.setClickable(false);
                yzmTime.setText(App.instance.count + "S");
            } else if ("android.intent.myintent.threadend".equals(action)) {
                loginSend.setVisibility(View.VISIBLE);
                yzmTime.setVisibility(View.GONE);
                loginSend.setClickable(true);
                loginSend.setText("重新获取");
                loginSend.setTextColor(Color.parseColor("#FFFFFF"));
                loginSend.setBackgroundResource(R.drawable.login_btn_bg);
            }
        }
    }

    private void initDialog() {
        // Shown only until either button is pressed. Both set login_token_push_dialog to true, so
        // later calls do nothing.
        if (!SharedPreferenceTokenManager.getInstance().getBoolean("login_token_push_dialog", false)) {
            if (dialogGS == null) {
                dialogGS = Tools.showDialog(this);
            }

            // Tools.showYzmDialog inflates the notification layout into dialogGS and returns its
            // root view, which holds both buttons.
            View notifiView = Tools.showYzmDialog(this, R.layout.dialog_list_jy_notif, dialogGS);
            Button dialogTextCancel = (Button) notifiView.findViewById(R.id.dialog_cancel);
            Button dialogTextSubmit = (Button) notifiView.findViewById(R.id.dialog_submit);
            dialogTextSubmit.setText("允许");
            dialogTextCancel.setOnClickListener(v ->
            {
                if (dialogGS != null && dialogGS.isShowing())
                    dialogGS.dismiss();
                SharedPreferenceTokenManager.getInstance().putBoolean("login_token_push_dialog", true);
            });

            // Allow closes the dialog and opens the system notification settings through gotoSet.
            dialogTextSubmit.setOnClickListener(v -> {
                if (dialogGS != null && dialogGS.isShowing()) {
                    dialogGS.dismiss();
                }
                gotoSet();
                SharedPreferenceTokenManager.getInstance().putBoolean("login_token_push_dialog", true);
            });
        }
    }


    /**
     * Any exception from NotificationManagerCompat is logged and reported as disabled (false).
     */
    private boolean isNotificationEnabled() {
        boolean isOpened = false;
        try {
            isOpened = NotificationManagerCompat.from(this).areNotificationsEnabled();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return isOpened;
    }

    private void gotoSet() {
        Intent intent = new Intent();
        // API 26 and above target this app's notification page with the package extra. API 21 to
        // 25 use the app_package and app_uid extras. Older versions fall back to the app details
        // page using a package: URI.
        if (Build.VERSION.SDK_INT >= 26) {
            // android 8.0引导
            intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
            intent.putExtra("android.provider.extra.APP_PACKAGE", getPackageName());
        } else if (Build.VERSION.SDK_INT >= 21) {
            // android 5.0-7.1
            intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
            intent.putExtra("app_package", getPackageName());
            intent.putExtra("app_uid", getApplicationInfo().uid);
        } else {
            // 其他
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            intent.setData(Uri.fromParts("package", getPackageName(), null));
        }
        // NEW_TASK lets the settings screen open in its own task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }


    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only ACTION_DOWN is checked, so one back press exits once and not again on key up. The
        // event still goes to super afterwards.
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // Back on this screen exits the app through ScreenManager instead of returning to a
            // previous screen.
            ScreenManager.getScreenManager().AppExit(Latte.getApplication());
            finish();
        }
        return super.dispatchKeyEvent(event);
    }

}

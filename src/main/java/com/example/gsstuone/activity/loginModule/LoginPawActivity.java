/*
 * Drives phone-and-password login. Two text watchers enable the login button only while both the
 * phone and the password fields pass their checks. A click on the button goes through only when
 * the agreement box is ticked, and at most once a second; it asks HomeDialog for a login type and
 * then calls loginDataPaw. loginDataPaw builds the form, fills App.token when it is empty and
 * posts to Api.LOINGPAW; on a reply with code 0 it saves the login data, opens the screen for the
 * returned user type and finishes. The other handlers switch to the SMS-code screen, open password
 * reset or show agreement pages in HomeWebActivity.
 */
package com.example.gsstuone.activity.loginModule;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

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
import com.example.gsstuone.activity.updataPawModule.UpdataActivity;
import com.example.gsstuone.bean.LoginSelectData;
import com.example.gsstuone.data.Api;
import com.example.gsstuone.data.HomeDialog;
import com.example.gsstuone.data.InitializeUtilsKt;
import com.example.gsstuone.utils.ApkUtils;
import com.example.gsstuone.utils.EditTextListener;
import com.example.httpclick.HttpConnectionUtils;
import com.example.stuInfo.StudentDataBean;
import com.example.utils.AppCheckPermission;
import com.example.utils.ExceptionUtil;
import com.example.utils.SharedPreferenceTokenManager;
import com.example.utils.SpUtil;
import com.example.utils.StorageManager;
import com.example.utils.Tools;
import com.example.view.InputEditext;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginPawActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.login_title)
    AppCompatTextView loginTitle;
    @BindView(R.id.login_password)
    TextView loginPaw;
    @BindView(R.id.login_phone_content)
    InputEditext loginPhone;
    @BindView(R.id.input_password)
    TextInputLayout inputPassword;
    @BindView(R.id.login_paw_content)
    EditText loginPawCon;
    @BindView(R.id.login_paw_btn)
    Button loginPawBtn;
    @BindView(R.id.login_answer)
    TextView loginAnswer;

    @BindView(R.id.login_select_check)
    CheckBox checkBox;

    @BindView(R.id.title_back)
    ImageView title_back;
    @BindView(R.id.title_content)
    TextView title_content;
    private boolean bool = true;

    /**
     * Form for the login request, rebuilt on each loginDataPaw call.
     */
    private List<NameValuePair> mPhoneList;
    /**
     * Phone passed in by the caller under the "login_phone" extra; it may be null.
     */
    private String loginPhoneStr;
    /**
     * Last verdicts of the phone and password watchers; the button becomes clickable only when the
     * watcher that fires finds its own field valid and the other flag is already true.
     */
    private boolean mBoolPhone, mBoolPaw;
    @BindView(R.id.login_wrong_tishi)
    AppCompatTextView login_wrong_tishi;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paw_login);
        // bind must follow setContentView, since the binding searches the decor view for every id.
        ButterKnife.bind(this);
        // The key read here is "login_phone", while this screen sends the number to LoginActivity
        // under "loginPhoneStr".
        loginPhoneStr = getIntent().getStringExtra("login_phone");
        initView();

    }

    private void initView() {
        loginTitle.setText("密码登录");
        loginPaw.setText("验证码登录");
        title_content.setText("验证码登录");
        loginPaw.setOnClickListener(this);
        loginPawBtn.setOnClickListener(this);
        loginAnswer.setOnClickListener(this);
        loginPhone.setLength(10);
        // Starts disabled; only the watchers below turn it on.
        loginPawBtn.setClickable(false);
        inputPassword.setPasswordVisibilityToggleDrawable(R.drawable.pwd_selector);
        loginPhone.addTextChangedListener(new EditTextListener() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Example: a valid phone typed while the password still fails sets mBoolPhone but
                // leaves the button off; the first password edit that passes then finds mBoolPhone
                // true and enables the button. Any edit that fails its own check disables the
                // button at once.
                if (Tools.isCellphone(s.toString().trim())) {
                    if (mBoolPaw) {
                        loginPawBtn.setAlpha(1.0f);
                        loginPawBtn.setClickable(true);
                    }
                    mBoolPhone = true;
                } else {
                    loginPawBtn.setAlpha(0.5f);
                    loginPawBtn.setClickable(false);
                    mBoolPhone = false;
                }
            }
        });
        loginPawCon.addTextChangedListener(new EditTextListener() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (Tools.isLengUpdatePaw(s.toString().trim())) {
                    if (mBoolPhone) {
                        loginPawBtn.setAlpha(1.0f);
                        loginPawBtn.setClickable(true);
                    }
                    mBoolPaw = true;
                } else {
                    loginPawBtn.setAlpha(0.5f);
                    loginPawBtn.setClickable(false);
                    mBoolPaw = false;
                }
                // The show-password toggle follows the password verdict, so it is unavailable
                // while the field fails the check.
                inputPassword.setPasswordVisibilityToggleEnabled(mBoolPaw);
            }
        });
        // Runs after the watchers are attached, so setText fires the phone watcher and a prefilled
        // number sets mBoolPhone.
        if (!Tools.isNull(loginPhoneStr)) {
            loginPhone.setText(loginPhoneStr);
        }
    }

    /**
     * Time of the last accepted login click; the starting value 0 lets the first click through.
     */
    private long lastClickTime = 0;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_password:
                String loginPhone = this.loginPhone.getText().toString().trim();
                Intent intent2 = new Intent(LoginPawActivity.this, LoginActivity.class);
                // The typed number is handed on only when it is a valid cellphone, as the SMS
                // screen does the other way.
                if (Tools.isCellphone(loginPhone)) {
                    intent2.putExtra("loginPhoneStr", loginPhone);
                } else {
                    intent2.putExtra("loginPhoneStr", "");
                }
                startActivity(intent2);
                break;

            case R.id.login_answer:
                // Passes the raw trimmed text, even when it is not a valid phone.
                String answerPhone = this.loginPhone.getText().toString().trim();
                HomeDialog.Buildler.setInstance(LoginPawActivity.this).setPopuShow(answerPhone);
                break;
            case R.id.login_paw_btn:
                long currentTime = System.currentTimeMillis();
                if (checkBox.isChecked()) {
                    // Example: a click accepted at 5000 ms makes a click at 5600 be ignored (600 ≤
                    // 1000), while one at 6100 passes. The gap is measured from the last accepted
                    // click, not from the last tap.
                    if (currentTime - lastClickTime > 1000) {
                        lastClickTime = currentTime;
                        String login_phone = this.loginPhone.getText().toString().trim();
                        HomeDialog.Buildler.setInstance(LoginPawActivity.this)
                                .setLoginType(login_phone).setmListenerLoginType(i -> {
                            if (i == 1) {
                                HomeDialog.Buildler.setInstance(LoginPawActivity.this).studentSF(login_phone, 0);
                                HomeDialog.Buildler.setInstance(LoginPawActivity.this).setListenerDialog(data -> {
                                    loginDataPaw(data, i);
                                });
                            } else {
                                loginDataPaw(null, i);
                            }
                        });
                    }
                } else {
                    Tools.showInfo(Latte.getApplication(), "请勾选以下协议");
                }

                break;

        }
    }

    /**
     * Runs the password login for type i; data is null unless the type-1 path supplied one.
     * Nothing is sent when the password fails isLengUpdatePaw1, even though the watcher that
     * enables the button uses isLengUpdatePaw.
     */
    private void loginDataPaw(LoginSelectData data, int i) {
        // initApp runs before anything else, including the early return below.
        InitializeUtilsKt.initApp();
        mPhoneList = new ArrayList<>();
        String stringPhone = this.loginPhone.getText().toString().trim();
        String stringPaw = this.loginPawCon.getText().toString().trim();
        if (!Tools.isLengUpdatePaw1(stringPaw)) {
            Tools.showInfo(this, "为了您的账号安全，请修改密码为8-16位字母与数字组合");
            return;
        }
        // App.token is filled only when it is empty, so later logins in the same process reuse it.
        // Example: uid "u1" at 5000 ms gives "u1-5000"; without data, the phone text takes the
        // uid's place.
        if (Tools.isNull(App.token)) {
            if (data != null) {
                App.token = data.getUid() + "-" + System.currentTimeMillis();
            } else {
                App.token = stringPhone + "-" + System.currentTimeMillis();
            }
        }
        mPhoneList.add(new BasicNameValuePair("phone", stringPhone));
        mPhoneList.add(new BasicNameValuePair("password", stringPaw));
        // uid is sent as an empty string when no student was chosen, so the form always carries
        // the same keys.
        if (data != null) {
            mPhoneList.add(new BasicNameValuePair("uid", data.getUid()));
        } else {
            mPhoneList.add(new BasicNameValuePair("uid", ""));
        }
        mPhoneList.add(new BasicNameValuePair("sign", App.token));
        mPhoneList.add(new BasicNameValuePair("type", String.valueOf(i)));
        // Extra pairs from ApkUtils.getListPhone are appended after the login fields.
        mPhoneList.addAll(ApkUtils.getListPhone());
        new HttpConnectionUtils(new AbsHandler() {

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // The progress dialog is dismissed on every message, whatever its what code.
                dissDialog();
                try {
                    String obj = (String) msg.obj;
                    switch (msg.what) {
                        // Only what 2 is parsed; other codes and an empty body are ignored once
                        // the dialog is dismissed.
                        case 2:
                            try {
                                if (!Tools.isNull(obj)) {
                                    JSONObject jsonObject = new JSONObject(obj);
                                    int code = jsonObject.getInt("code");
                                    // code 0 means success; any other code shows the server's
                                    // message and keeps this screen open.
                                    if (code == 0) {
                                        Gson gson = new Gson();
                                        StudentDataBean studentDataBean = gson.fromJson(obj,
                                                StudentDataBean.class);
                                        SharedPreferenceTokenManager.getInstance().putBoolean("is_not_login", true);
                                        // The student record goes to StorageManager only when
                                        // loginPermission returns false; the token, the raw reply
                                        // and the flags are stored on every success.
                                        if (!AppCheckPermission.loginPermission()) {
                                            StorageManager.saveStu(studentDataBean.getData(), 101);

                                        }
                                        SharedPreferenceTokenManager.getInstance().putString("logintoken", studentDataBean.getData().getToken());
                                        SharedPreferenceTokenManager.getInstance().putString("user_info", obj);
                                        SharedPreferenceTokenManager.getInstance().putBoolean("login_token_privacy", true);
                                        SpUtil.INSTANCE.clearAll();
                                        // Types 1 and 2 both lead to MainActivity and 3 leads to
                                        // OneSelfEditActivity; any other type starts nothing, but
                                        // the screen still finishes.
                                        if (studentDataBean.getData().getType() == 1) {
                                            Intent intent5 = new Intent(LoginPawActivity.this,
                                                    MainActivity.class);
                                            LoginPawActivity.this.startActivity(intent5);
                                        } else if (studentDataBean.getData().getType() == 2) {
                                            Intent intent5 = new Intent(LoginPawActivity.this,
                                                    MainActivity.class);
                                            LoginPawActivity.this.startActivity(intent5);
                                        } else if (studentDataBean.getData().getType() == 3) {
                                            Intent intent5 = new Intent(LoginPawActivity.this, OneSelfEditActivity.class);
                                            LoginPawActivity.this.startActivity(intent5);
                                        }
                                        finish();
                                    } else {
                                        String message = jsonObject.getString("message");
                                        Tools.showInfo(Latte.getApplication(), message);
                                    }
                                }
                            } catch (JSONException e) {
                                ExceptionUtil.handle(e);
                            }
                            break;

                        default:
                            break;
                    }
                } catch (Exception e) {
                    ExceptionUtil.handle(e);
                }
            }

        }).postParams(Api.LOINGPAW, mPhoneList);
        // Shown after postParams returns; the handler above dismisses it when a message arrives.
        showDialog(LoginPawActivity.this);
    }

    @OnClick(R.id.login_xieyi)
    public void setUserXieyi() {
        // Each agreement page opens HomeWebActivity with the page URL and oneself_title set to 1.
        Intent intent = new Intent(LoginPawActivity.this, HomeWebActivity.class);
        intent.putExtra("url", Api.XIEYI);
        intent.putExtra("oneself_title",1);
        startActivity(intent);
    }

    @OnClick(R.id.login_forget_paw)
    public void setForgetPaw() {
        // Same valid-phone-or-empty rule as the screen switch, under the key "strPhone".
        String loginPhone = this.loginPhone.getText().toString().trim();
        Intent intent = new Intent(LoginPawActivity.this, UpdataActivity.class);
        if (Tools.isCellphone(loginPhone)) {
            intent.putExtra("strPhone", loginPhone);
        } else {
            intent.putExtra("strPhone", "");
        }
        startActivity(intent);
    }

    @OnClick(R.id.title_back)
    public void setLoginClose() {
        // Closes only this screen.
        finish();
    }

    @OnClick(R.id.title_content)
    public void setLoginPaw() {
        String loginPhone = LoginPawActivity.this.loginPhone.getText().toString().trim();
        Intent intent2 = new Intent(LoginPawActivity.this, LoginActivity.class);
        // Same rule as the login_password case in onClick.
        if (Tools.isCellphone(loginPhone)) {
            intent2.putExtra("loginPhoneStr", loginPhone);
        } else {
            intent2.putExtra("loginPhoneStr", "");
        }
        startActivity(intent2);
    }

    @OnClick(R.id.login_yinsi)
    public void setUserYinSi() {
        Intent intent = new Intent(LoginPawActivity.this, HomeWebActivity.class);
        intent.putExtra("url", Api.YINSIXIEYI);
        intent.putExtra("oneself_title",1);
        startActivity(intent);
    }

    @OnClick(R.id.login_yinsi_child)
    public void setUserChildYinSi() {
        Intent intent = new Intent(LoginPawActivity.this, HomeWebActivity.class);
        intent.putExtra("url", Api.CHILD_POLICY);
        intent.putExtra("oneself_title",1);
        startActivity(intent);
    }
}

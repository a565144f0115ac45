/*
 * Runs the first screen of the password reset. Two text watchers track whether the phone field
 * passes Tools.isCellphone and the code field passes Tools.isLengYzm, and setNextType enables the
 * next button only when both pass. The send button posts the phone to Api.SENDSMS. On success it
 * resets the shared counter in App and wakes or starts the application's resend thread, whose
 * broadcasts ResendReceiver turns into the countdown text or the restored button. The next button
 * posts phone and code to Api.UPDATA_YZ; on success it hands both to UpdataPawActivity and closes.
 * The receiver is registered in onCreate and unregistered in onDestroy.
 */
package com.example.gsstuone.activity.updataPawModule;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.getApplication.Latte;
import com.example.gsstuone.App;
import com.example.gsstuone.R;
import com.example.gsstuone.abs.AbsHandler;
import com.example.gsstuone.abs.BaseActivity;
import com.example.gsstuone.activity.loginModule.LoginPawActivity;
import com.example.gsstuone.data.Api;
import com.example.gsstuone.utils.EditTextListener;
import com.example.httpclick.HttpConnectionUtils;
import com.example.utils.CallTelUtils;
import com.example.utils.ExceptionUtil;
import com.example.utils.Tools;
import com.example.view.InputEditext;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * First step of the password reset: the phone number and the SMS code sent to it are checked
 * (/login/authVerifyCode), then UpdataPawActivity takes both to set the new password.
 */
public class UpdataActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.login_title)
    AppCompatTextView loginTitle;
    @BindView(R.id.updata_call_tel)
    TextView tvTel;
    @BindView(R.id.updata_phone)
    InputEditext updataPhone;
    @BindView(R.id.updata_yzm)
    AppCompatEditText editYzm;
    @BindView(R.id.updata_send_yam)
    Button updataSendYzm;
    @BindView(R.id.updata_send_yam_time)
    TextView updataTime;//发送验证码倒计时
    @BindView(R.id.updata_yam_content)
    TextView yzmContent;
    @BindView(R.id.updata_next_btn)
    Button nextBtn;
    @BindView(R.id.title_back)
    ImageView title_back;
    @BindView(R.id.title_content)
    TextView title_content;

    //为101时表示从设置界面进入
    private int setting_updata;
    /**
     * Only the two text watchers write these flags, and setNextType reads them together. Both
     * start false, so the next button stays off until each field has been edited into a valid
     * state.
     */
    private boolean mBoolPhone;
    private boolean mBoolYzm;
    /**
     * Kept so that onDestroy unregisters the same instance that onCreate registered.
     */
    private ResendReceiver receiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_updata);
        ButterKnife.bind(this);
        // Defaults to 0 when the extra is absent, which counts as not opened from settings. The
        // value is passed unchanged to UpdataPawActivity.
        setting_updata = getIntent().getIntExtra("setting_updata", 0);
        initView();

        // The countdown runs in the application's password thread and reaches this screen only
        // through these two broadcasts.
        receiver = new ResendReceiver();
        IntentFilter it = new IntentFilter("android.intent.myupdatanewintent.threadend");
        it.addAction("android.intent.myupdatanewintent.threadstart");
        registerReceiver(receiver, it);
    }

    private void initView() {
        loginTitle.setText("忘记密码");
        title_content.setText("密码登录");
        // Opened from settings the user is logged in, so the shortcut to password login is hidden.
        if (setting_updata == 101) {
            title_content.setVisibility(View.GONE);
        } else {
            title_content.setVisibility(View.VISIBLE);
        }
        // Only the text is styled here; the call is placed from onClick when tvTel is tapped.
        tvTel.setText(Html.fromHtml("<font color='#333340'>&thinsp;忘记手机号或者手机号已停机</font>" +
                "<font color='#333340'>请拨打客服电话</font>" +
                "<font color='#333340'>010-55550100</font>"));
        tvTel.setOnClickListener(this);
        updataSendYzm.setOnClickListener(this);
        nextBtn.setOnClickListener(this);
        yzmContent.setOnClickListener(this);
        updataPhone.setLength(10);
        // Both buttons start unclickable to match an empty form; the watchers below are the only
        // code that turns them on.
        updataSendYzm.setClickable(false);
        nextBtn.setClickable(false);

        updataPhone.addTextChangedListener(new EditTextListener() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every change. A valid number enables the send button with the active
                // background, and anything else disables it. setNextType then runs again, so the
                // next button also follows the phone field.
                if (Tools.isCellphone(s.toString().trim())) {
                    updataSendYzm.setBackgroundResource(R.drawable.login_btn_bg);
                    updataSendYzm.setClickable(true);
                    mBoolPhone = true;
                } else {
                    updataSendYzm.setBackgroundResource(R.drawable.login_send_btn_bg);
                    updataSendYzm.setClickable(false);
                    mBoolPhone = false;
                }
                setNextType();
            }
        });
        editYzm.addTextChangedListener(new EditTextListener() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Recomputed on each change, so deleting one character from a valid code disables
                // the next button again.
                mBoolYzm = Tools.isLengYzm(s.toString().trim());
                setNextType();
            }
        });

        // The prefill comes after the watchers are attached, so setText fires the phone watcher. A
        // valid number passed in therefore arrives with the send button already enabled.
        String strPhone = getIntent().getStringExtra("strPhone");
        if (!Tools.isNull(strPhone)) {
            updataPhone.setText(strPhone);
        }
    }

    private void setNextType() {
        // Alpha follows clickability: 1.0 when both flags are true, 0.5 otherwise.
        if (mBoolPhone && mBoolYzm) {
            nextBtn.setAlpha(1.0f);
            nextBtn.setClickable(true);
        } else {
            nextBtn.setAlpha(0.5f);
            nextBtn.setClickable(false);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.updata_send_yam://发送验证码
                sendYzm();
                break;
            case R.id.updata_next_btn://校验验证码
                // Tools.isFastClick drops a quick second tap, so one press sends only one check
                // request.
                if (!Tools.isFastClick()) {
                    checkYzm();
                }
                break;
            case R.id.updata_call_tel:
                CallTelUtils.callPhone("010-55550100", this);
                break;
            case R.id.updata_yam_content:
                // Setting the text fires the editYzm watcher, so mBoolYzm and the next button
                // update as if the user had typed the code.
                editYzm.setText(yzmContent.getText().toString().trim());
                yzmContent.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    private void sendYzm() {
        List<NameValuePair> list = new ArrayList<>();
        list.add(new BasicNameValuePair("phone", updataPhone.getText().toString().trim()));
        // "type" and an empty "uid" are sent as fixed values along with the phone.
        list.add(new BasicNameValuePair("type", "1"));
        list.add(new BasicNameValuePair("uid", ""));
        new HttpConnectionUtils(new AbsHandler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                dissDialog();
                try {
                    String response = (String) msg.obj;
                    // Only a message whose what is 2 and whose body is not empty is parsed; any
                    // other message just closes the dialog.
                    if (msg.what == 2 && !Tools.isNull(response)) {
                        JSONObject object = new JSONObject(response);
                        if (object.getInt("code") == 0) {
                            // countPaw lives in App, so the resend thread and ResendReceiver read
                            // the same value. Setting it here restarts the count, which is shown
                            // as countPaw followed by "S".
                            App.instance.countPaw = 61;
                            // notify may only be called while holding the thread object's monitor,
                            // hence the synchronized block. A live thread is woken; a thread that
                            // is not alive is started.
                            synchronized (App.instance.reSendSafeCodeThread1) {
                                if (App.instance.reSendSafeCodeThread1.isAlive()) {
                                    App.instance.reSendSafeCodeThread1.notify();
                                } else {
                                    App.instance.reSendSafeCodeThread1.start();
                                }
                            }
                        } else {
                            // A nonzero code shows the server's message through Tools.showInfo and
                            // leaves the countdown as it was.
                            Tools.showInfo(Latte.getApplication(), object.getString("message"));
                        }
                    }
                } catch (JSONException e) {
                    ExceptionUtil.handle(e);
                }
            }
        }).postParams(Api.SENDSMS, list);
        // The dialog opened here is closed by dissDialog at the top of the handler, on success and
        // on failure.
        showDialog(this);
    }

    private void checkYzm() {
        // phone and yzm are read once here and captured by the handler, so edits made while the
        // request is in flight do not change what is sent on.
        String phone = updataPhone.getText().toString().trim();
        String yzm = editYzm.getText().toString().trim();
        List<NameValuePair> list = new ArrayList<>();
        list.add(new BasicNameValuePair("phone", phone));
        list.add(new BasicNameValuePair("verify_code", yzm));
        new HttpConnectionUtils(new AbsHandler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                dissDialog();
                try {
                    String response = (String) msg.obj;
                    if (msg.what == 2 && !Tools.isNull(response)) {
                        JSONObject object = new JSONObject(response);
                        if (object.getInt("code") == 0) {
                            // The next screen receives the phone and code that passed the check,
                            // plus setting_updata. finish removes this screen, so back does not
                            // return to it.
                            Intent intent = new Intent(UpdataActivity.this, UpdataPawActivity.class);
                            intent.putExtra("updata_phone", phone);
                            intent.putExtra("updata_yzm", yzm);
                            intent.putExtra("setting_updata", setting_updata);
                            startActivity(intent);
                            finish();
                        } else {
                            Tools.showInfo(Latte.getApplication(), object.getString("message"));
                        }
                    }
                } catch (JSONException e) {
                    ExceptionUtil.handle(e);
                }
            }
        }).postParams(Api.UPDATA_YZ, list);
        showDialog(this);
    }

    /**
     * 用密码登录
     */
    public void setLoginPaw() {
        startActivity(new Intent(this, LoginPawActivity.class));
        finish();
    }

    /**
     * 关闭页面
     */
    public void setLoginClose() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // An exception from unregistering goes to ExceptionUtil, so onDestroy still completes.
            unregisterReceiver(receiver);
        } catch (Exception e) {
            ExceptionUtil.handle(e);
        }
    }

    private class ResendReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Each threadstart broadcast rebuilds the countdown text from App.instance.countPaw,
            // for example 61 shows as "61S". It also hides and disables the send button, so no
            // second request can start during the count.
            if ("android.intent.myupdatanewintent.threadstart".equals(action)) {
                updataTime.setVisibility(View.VISIBLE);
                updataSendYzm.setVisibility(View.GONE);
                updataSendYzm.setClickable(false);
                updataTime.setText(App.instance.countPaw + "S");
            } else if ("android.intent.myupdatanewintent.threadend".equals(action)) {
                // threadend brings the send button back with the re-fetch label and the active
                // background. In this class it is the only code that shows the button again after
                // a countdown.
                updataSendYzm.setVisibility(View.VISIBLE);
                updataTime.setVisibility(View.GONE);
                updataSendYzm.setClickable(true);
                updataSendYzm.setText("重新获取");
                updataSendYzm.setTextColor(Color.parseColor("#FFFFFF"));
                updataSendYzm.setBackgroundResource(R.drawable.login_btn_bg);
            }
        }
    }
}

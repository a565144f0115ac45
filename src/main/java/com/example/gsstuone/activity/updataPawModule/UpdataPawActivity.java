/*
 * Lets the user set a new password for a phone number and verification code received through the
 * intent, together with a flag that marks where the screen was opened from. Both password fields
 * are watched as the user types, and the submit button is enabled and fully opaque only while both
 * hold text that Tools.isLengUpdatePaw1 accepts. On submit the two entries must match; the phone,
 * code and new password are then posted to Api.UPDATA_PAW, and a handler reads the JSON reply. A
 * zero code opens the password login screen, and when the flag is 101 stored login data is cleared
 * first.
 */
package com.example.gsstuone.activity.updataPawModule;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.getApplication.Latte;
import com.example.gsstuone.R;
import com.example.gsstuone.abs.AbsHandler;
import com.example.gsstuone.abs.BaseActivity;
import com.example.gsstuone.activity.loginModule.LoginPawActivity;
import com.example.gsstuone.data.Api;
import com.example.gsstuone.utils.ApkUtils;
import com.example.gsstuone.utils.EditTextListener;
import com.example.httpclick.HttpConnectionUtils;
import com.example.utils.CallTelUtils;
import com.example.utils.ExceptionUtil;
import com.example.utils.ScreenManager;
import com.example.utils.SharedPreferenceTokenManager;
import com.example.utils.SpUtil;
import com.example.utils.Tools;
import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class UpdataPawActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.login_title)
    AppCompatTextView loginTitle;
    @BindView(R.id.updata_call_tel)
    TextView tvTel;
    //接受过来的电话号与短信验证码
    private String updata_phone;
    /**
     * Both come from intent extras; if the caller omits them they stay null and are still put into
     * the request.
     */
    private String updata_yzm;
    //两个输入框
    @BindView(R.id.input_password)
    TextInputLayout updataPaw;
    @BindView(R.id.input_password_new)
    TextInputLayout updataNewPaw;
    @BindView(R.id.title_content)
    TextView title_content;
    @BindView(R.id.updata_submit_btn)
    Button submitBtn;
    @BindView(R.id.updata_paw_content)
    EditText subPaw;
    @BindView(R.id.updata_paw_new_content)
    EditText subNewPaw;
    /**
     * Rebuilt on every submit, so each request carries only the current values.
     */
    private List<NameValuePair> mPhoneList;
    //为101时表示从设置界面进入，重置成功后清除登录信息
    private int setting_updata;
    //两个密码输入框的内容是否符合要求
    private boolean oneNewPaw=false;
    /**
     * Each flag tracks one field, and a change enables the button only when it leaves both flags
     * true. Example: the first field is valid (oneNewPaw true) and the second changes to valid
     * text, so the check against oneNewPaw enables the button and twoNewPaw becomes true.
     */
    private boolean twoNewPaw=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_updata_paw);
        ButterKnife.bind(this);
        updata_phone=getIntent().getStringExtra("updata_phone");
        updata_yzm=getIntent().getStringExtra("updata_yzm");
        // A missing extra gives a flag of 0, which is handled like any other value that is not
        // 101.
        setting_updata=getIntent().getIntExtra("setting_updata",0);
        initView();
    }

    private void initView() {
        tvTel.setOnClickListener(this);
        submitBtn.setOnClickListener(this);
        loginTitle.setText("重置密码");
        title_content.setText("密码登录");

        // Hidden when the flag is 101, so that entry path offers no jump to password login.
        if(setting_updata==101){
            title_content.setVisibility(View.GONE);
        }else{
            title_content.setVisibility(View.VISIBLE);
        }


        updataPaw.setPasswordVisibilityToggleDrawable(R.drawable.pwd_selector);
        updataNewPaw.setPasswordVisibilityToggleDrawable(R.drawable.pwd_selector);
        tvTel.setText(Html.fromHtml("<font color='#333340'>&thinsp;忘记手机号或者手机号已停机</font>" +
                "<font color='#333340'>请拨打客服电话</font>" +
                "<font color='#333340'>010-55550100</font>"));
        // Starts disabled because both fields begin empty. This comes after the click listener is
        // attached, because attaching a listener makes the view clickable again.
        submitBtn.setClickable(false);
        subPaw.addTextChangedListener(new EditTextListener() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only the trimmed text is checked, so leading or trailing spaces neither count
                // toward nor block a valid entry.
                if(Tools.isLengUpdatePaw1(s.toString().trim())){
                    // The button is enabled only if the other field is already valid; otherwise
                    // the flag is just recorded, and the other field's listener does the enabling
                    // later.
                    if(twoNewPaw==true){
                        submitBtn.setAlpha(1f);
                        submitBtn.setClickable(true);
                    }
                    oneNewPaw=true;
                }else{
                    // Any invalid entry disables the button at once, whatever the state of the
                    // other field.
                    submitBtn.setAlpha(0.5f);
                    submitBtn.setClickable(false);
                    oneNewPaw=false;
                }
                // The show-password toggle is offered only while this field's content passes the
                // check.
                updataPaw.setPasswordVisibilityToggleEnabled(oneNewPaw);
            }
        });
        subNewPaw.addTextChangedListener(new EditTextListener() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Mirrors the first listener with the two flags' roles swapped.
                if(Tools.isLengUpdatePaw1(s.toString().trim())){
                    if(oneNewPaw==true){
                        submitBtn.setAlpha(1f);
                        submitBtn.setClickable(true);
                    }
                    twoNewPaw=true;
                }else{
                    submitBtn.setAlpha(0.5f);
                    submitBtn.setClickable(false);
                    twoNewPaw=false;
                }
                updataNewPaw.setPasswordVisibilityToggleEnabled(twoNewPaw);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.updata_call_tel:
                CallTelUtils.callPhone("010-55550100",this);
                break;
            case R.id.updata_submit_btn:
                // When ApkUtils.isFastClick returns true, the tap is dropped before any request is
                // built.
                if(ApkUtils.isFastClick()){
                    return;
                }
                String content=subPaw.getText().toString().trim();
                String contentNew=subNewPaw.getText().toString().trim();
                // Trimmed text is compared; for example "abc123 " and "abc123" count as equal, and
                // "abc123" is sent.
                if(content.equals(contentNew)){
                    //提交新密码
                    mPhoneList=new ArrayList<>();
                    mPhoneList.add(new BasicNameValuePair("phone",updata_phone));
                    mPhoneList.add(new BasicNameValuePair("verify_code",updata_yzm));
                    mPhoneList.add(new BasicNameValuePair("new_password",content));
                    //处理服务器返回的数据
                    new HttpConnectionUtils(new AbsHandler() {
                        @Override
                        public void handleMessage(Message msg) {
                            super.handleMessage(msg);
                            dissDialog();
                            try {
                                String str = (String) msg.obj;
                                // Only messages whose what is 2 are parsed; any other value just
                                // closes the dialog.
                                if (msg.what == 2) {
                                    if (!Tools.isNull(str)) {
                                        try {
                                            JSONObject obj = new JSONObject(str);
                                            // The numeric code is turned into a string and
                                            // compared with "0". A missing or non-integer code
                                            // throws JSONException, which is logged and passed to
                                            // ExceptionUtil.
                                            String states=obj.getInt("code")+"";
                                            if (states.equals("0")){
                                                Intent intent=new Intent(Latte.getApplication(), LoginPawActivity.class);
                                                // When opened with flag 101, popAll is called, and
                                                // the login token, login flag and user info entries
                                                // plus all SpUtil data are removed before the login
                                                // screen opens.
                                                if(setting_updata==101) {
                                                    ScreenManager.getScreenManager().popAll();
                                                    SharedPreferenceTokenManager.getInstance().remove("logintoken");
                                                    SharedPreferenceTokenManager.getInstance().remove("is_not_login");
                                                    SharedPreferenceTokenManager.getInstance().remove("user_info");
                                                    SpUtil.INSTANCE.clearAll();
                                                }
                                                startActivity(intent);
                                                // Finishing after starting the login screen keeps
                                                // this screen out of the back stack.
                                                finish();
                                            }else {
                                                //重置失败
                                                Tools.showInfo(Latte.getApplication(), obj.getString("message"));
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                            ExceptionUtil.handle(e);
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                // Catches anything else thrown while handling the reply, such as
                                // msg.obj failing the cast to String.
                                e.printStackTrace();
                                ExceptionUtil.handle(e);
                            }
                        }
                    }).postParams(Api.UPDATA_PAW, mPhoneList);   //post方式请求
                    // The progress dialog is shown once the request is issued, and the handler
                    // dismisses it on any reply message.
                    showDialog(this);
                }else{
                    // Mismatched entries produce only a toast; nothing is sent and both fields
                    // keep their text.
                    Tools.showInfo(Latte.getApplication(),"两次密码不一致，请重新输入");
                }
                break;
        }
    }
    /**
     * 用密码登录
     *
     */
    @OnClick(R.id.title_content)
    public void setLoginPaw() {
        // Switches to password login and closes this screen without submitting anything.
        Intent intent=new Intent(this,LoginPawActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     *
     * 关闭页面
     */
    @OnClick(R.id.title_back)
    public void setLoginClose() {
        // Closes the screen and discards whatever passwords were entered.
        finish();
    }
}

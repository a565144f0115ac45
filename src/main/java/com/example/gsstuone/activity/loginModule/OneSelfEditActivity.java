/*
 * Collects a student's name, gender and grade during profile setup and posts them to the server
 * under the student code from local storage. The two gender options behave as a pair: tapping one
 * sets its flag, clears the other and restyles both views. The grade comes from a picker screen
 * opened with request code 17, and the result is accepted only when it returns result code 18. The
 * submit button and the skip link both build the same four parameters and hand them to
 * submitStudentInfo. On a reply with code 0, submitStudentInfo opens MainActivity and closes this
 * screen.
 */
package com.example.gsstuone.activity.loginModule;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.KeyEvent;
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
import com.example.gsstuone.activity.MainActivity;
import com.example.gsstuone.activity.oneselfModule.SelectOneClassActivity;
import com.example.gsstuone.data.Api;
import com.example.gsstuone.utils.EditTextListener;
import com.example.httpclick.HttpConnectionUtils;
import com.example.stuInfo.StudentData;
import com.example.utils.ExceptionUtil;
import com.example.utils.ScreenManager;
import com.example.utils.StorageManager;
import com.example.utils.Tools;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * 个性信息编辑界面 - 简单信息
 */

public class OneSelfEditActivity extends BaseActivity {

    @BindView(R.id.edit_select_nan)
    TextView edit_select_nan;
    @BindView(R.id.edit_select_nv)
    TextView edit_select_nv;
    @BindView(R.id.oneself_jump_edit)
    AppCompatTextView oneself_jump_edit;
    @BindView(R.id.oneselef_edit_class)
    TextView oneselef_edit_class;
    @BindView(R.id.oneself_edit_btn)
    Button loginBtn;
    @BindView(R.id.oneself_edit_name)
    EditText userName;

    /**
     * After any gender click at most one of these flags is true; both false means no gender has
     * been chosen yet.
     */
    private boolean selectNan = false;
    private boolean selectNv = false;
    /**
     * Grade index returned by the picker; -1 means none chosen, and submit then sends an empty
     * grade.
     */
    private int select_posi = -1;
    /**
     * 性别选择:男
     */
    @OnClick(R.id.edit_select_nan)
    public void setSelectOnClickNan() {
        // The flag is set before restyling because setSelectNan reads it to choose the selected or
        // unselected look.
        selectNan = true;
        setSelectNan(edit_select_nan);
        // The other option is restyled only if it was selected, and its flag is cleared first so
        // it redraws as unselected.
        if (selectNv) {
            selectNv = false;
            setSelectNv(edit_select_nv);
        }
        setButtonType();
    }
    /**
     * 性别选择:女
     */
    @OnClick(R.id.edit_select_nv)
    public void setSelectOnClickNv() {
        selectNv = true;
        setSelectNv(edit_select_nv);
        if (selectNan) {
            selectNan = false;
            setSelectNan(edit_select_nan);
        }
        setButtonType();
    }
    /**
     * 选择年级
     */
    @OnClick(R.id.oneselef_edit_class)
    public void setSelectClass() {
        String select_class_ed = oneselef_edit_class.getText().toString();//选择的年级文字
        Intent intent = new Intent(OneSelfEditActivity.this, SelectOneClassActivity.class);
        // When Tools.isNull judges the label empty, no earlier position is passed; otherwise
        // select_posi is sent as select_posi_ed.
        if (Tools.isNull(select_class_ed)) {
            //不传值
        } else {
            intent.putExtra("select_posi_ed", select_posi);
        }
        // Request code 17 is the value onActivityResult checks for.
        startActivityForResult(intent, 17);
    }
    /**
     * 确定提交后台
     */
    @OnClick(R.id.oneself_edit_btn)
    public void setSubmitInfo() {
        String name = userName.getText().toString().trim();
        List<NameValuePair> params_login = new ArrayList<>();
        StudentData studentData = StorageManager.loadStu(101);
        params_login.add(new BasicNameValuePair("student_code", studentData.getStudent_code()));
        params_login.add(new BasicNameValuePair("name", name));
        // Gender is encoded as "2" for 女 and "1" for 男, or an empty string when neither is chosen.
        if(selectNv){
            params_login.add(new BasicNameValuePair("gender", "2"));
        }else if(selectNan){
            params_login.add(new BasicNameValuePair("gender", "1"));
        }else {
            params_login.add(new BasicNameValuePair("gender", ""));
        }
        // The grade goes as the picker's index in text, e.g. select_posi 3 becomes "3"; -1 becomes
        // "".
        if(select_posi != -1){
            params_login.add(new BasicNameValuePair("grade", String.valueOf(select_posi)));
        }else {
            params_login.add(new BasicNameValuePair("grade", ""));
        }
        submitStudentInfo(params_login);
    }
    /**
     * 信息完善界面:跳过
     */
    @OnClick(R.id.oneself_jump_edit)
    public void setSubmitJumpInfo(){
        List<NameValuePair> params_login = new ArrayList<>();
        StudentData studentData = StorageManager.loadStu(101);
        params_login.add(new BasicNameValuePair("student_code", studentData.getStudent_code()));
        // Skipping still sends all four keys, with empty name, gender and grade, so the request
        // has the same shape as a full submit.
        params_login.add(new BasicNameValuePair("name", ""));
        params_login.add(new BasicNameValuePair("gender", ""));
        params_login.add(new BasicNameValuePair("grade", ""));
        submitStudentInfo(params_login);
    }
    //向後台提交編輯內容
    private void submitStudentInfo(final List<NameValuePair> params_login){
        final HttpConnectionUtils updateInfo = new HttpConnectionUtils(new AbsHandler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // The dialog is dismissed before anything else, so it closes on every reply,
                // including empty or unparsable ones.
                OneSelfEditActivity.this.dissDialog();
                try {
                    String returnStr = (String) msg.obj;
                    // An empty reply does nothing more, and the screen stays open.
                    if(Tools.isNull(returnStr)){

                    }else {
                        JSONObject jsonObject =new JSONObject(returnStr);
                        // getInt throws JSONException if "code" is absent, which the catch below
                        // handles.
                        int codeStu = jsonObject.getInt("code");
                        if(codeStu == 0){
                            Tools.showInfo(Latte.getApplication(),"示例学堂欢迎您~");
                            //跳轉主界面
                            startActivity(new Intent(OneSelfEditActivity.this, MainActivity.class));
                            // Finishing here means Back from MainActivity does not return to this
                            // form.
                            OneSelfEditActivity.this.finish();
                        }else {
                            // Any non-zero code shows the server's "message" text, and the user
                            // stays on the form to retry.
                            Tools.showInfo(Latte.getApplication(),jsonObject.getString("message"));
                        }
                    }
                }catch (Exception e){
                    ExceptionUtil.handle(e);
                }
            }
        });
        // The request is posted first, and the progress dialog is shown right after it.
        updateInfo.postParams(Api.UPDATE_INFO, params_login);
        showDialog(OneSelfEditActivity.this);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_oneself_edit);
        ButterKnife.bind(this);
        //创建过滤器,限制输入框只能输入汉字和字母
        InputFilter inputFilter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                String release = "[a-zA-Z|\u4E00-\u9FA5]+";
                Pattern p = Pattern.compile(release);
                Matcher m = p.matcher(source.toString());
                // Returning "" drops the whole inserted chunk, so pasting "ab1" loses all three
                // characters, not just "1". On deletion the source is empty and fails the pattern,
                // but "" equals the empty replacement, so deleting still works. Returning null
                // keeps the input as typed.
                if (!m.matches()) return "";
                return null;
            }
        };
        //过滤器数组: 字符过滤和最大字符长度20
        userName.setFilters(new InputFilter[]{inputFilter,new InputFilter.LengthFilter(20)});
        //输入变化时刷新按钮状态
        userName.addTextChangedListener(new EditTextListener() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The button state is refreshed on every text change.
                setButtonType();
            }
        });
    }
    //設置性別選擇狀態 -男
    private void setSelectNan(TextView target){
        Drawable drawable;
        // Selected means a filled background, white text and the _ed icon; unselected means a
        // bordered background, grey text and the plain icon.
        if(selectNan){
            drawable= getResources().getDrawable(R.mipmap.select_boy_ed);
            target.setBackgroundResource(R.drawable.oneself_edit_select_sex_bg);
            target.setTextColor(Color.parseColor("#ffffff"));
        }else {
            drawable= getResources().getDrawable(R.mipmap.select_boy);
            target.setBackgroundResource(R.drawable.shape_oneself_edit_gry_bian);
            target.setTextColor(Color.parseColor("#626273"));
        }
        // The icon sits to the left of the text at its own intrinsic size.
        target.setCompoundDrawablesWithIntrinsicBounds(drawable,null,null,null);
    }
    //設置性別選擇狀態 -女
    private void setSelectNv(TextView target){
        Drawable drawable;
        if(selectNv){
            drawable= getResources().getDrawable(R.mipmap.select_gril_ed);
            target.setBackgroundResource(R.drawable.oneself_edit_select_sex_bg);
            target.setTextColor(Color.parseColor("#ffffff"));
        }else {
            drawable= getResources().getDrawable(R.mipmap.select_gril);
            target.setBackgroundResource(R.drawable.shape_oneself_edit_gry_bian);
            target.setTextColor(Color.parseColor("#626273"));
        }
        target.setCompoundDrawablesWithIntrinsicBounds(drawable,null,null,null);
    }

    private void setButtonType(){

    }

    //返回選擇的年級
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both codes must match; any other result leaves the previous grade and label unchanged.
        if(requestCode ==17 && resultCode == 18){
            String select_class_one = data.getStringExtra("select_class");//选择的年级文字
            oneselef_edit_class.setText(select_class_one);
            // If the extra is missing it falls back to -1, which submit treats as no grade.
            select_posi = data.getIntExtra("select_posi",-1);
            setButtonType();
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        //返回键: 退出应用
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // Only ACTION_DOWN of Back triggers this: the whole app is exited through
            // ScreenManager and this screen finishes, and the event still goes on to super.
            ScreenManager.getScreenManager().AppExit(Latte.getApplication());
            finish();
        }
        return super.dispatchKeyEvent(event);
    }

    private boolean userNamebool(String cellphoneNum){
        // True when the text is not entirely ASCII letters, e.g. "abc" gives false and "ab中" gives
        // true; an empty string gives true because + needs at least one character.
        return !Pattern.compile("[a-zA-Z]+").matcher(cellphoneNum.toString()).matches();
    }
    private boolean userNameboolOne(String cellphoneNum){
        // Same test for the CJK range: "张三" gives false, while "张a" or an empty string gives true.
        return !Pattern.compile("[\u4E00-\u9FA5]+").matcher(cellphoneNum.toString()).matches();
    }

    //生成4位隨機小寫英文
    private String fourEnglish() {
        String key = "";
        for (int i = 0; i < 4; i++) {
            // Math.random() is in [0,1), so the offset is 0 to 25 after the char cast truncates,
            // giving 'a' to 'z' for each of the four characters.
            key =  key +(char)(Math.random() * 26 + 'a');
        }
        return key;
    }
}

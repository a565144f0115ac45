/*
 * Static helpers used across screens: checks on string length, phone numbers and e-mail, masking
 * of phone numbers and e-mail for display, centred toasts with a custom layout, dialog setup,
 * EditText focus and input filters, a weighted text length and two click throttles. Most checks
 * call isNull first, so null, empty and the literal text "null" all count as missing.
 * getContentSix depends on getLength, getPhoneXH on isCellphone, and the focus helpers on
 * showInfo. The only mutable state is the two static click timestamps, and every caller of
 * isFastClick or isSecondClick shares them.
 */
package com.example.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.example.getApplication.Latte;
import com.example.httpclick.R;
import com.example.toast.ToastUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class Tools {
    public static boolean isNull(String str) {
        // The literal "null" counts as missing as well as null and "", so a value written out as
        // the text null is handled like an absent one.
        return str == null || "".equals(str) || "null".equals(str);
    }

    public static boolean isNull(JSONObject jb) {
        return jb == null || "".equals(jb) || "null".equals(jb);
    }

    public static boolean isLeng(String str) {
        // Returns true when the length is outside 6..18, so true means the value is rejected; for
        // example "abc" gives true and "abcdef" gives false. str must not be null.
        if (str.length() < 6 || str.length() > 18) {
            return true;
        }
        return false;
    }

    public static boolean isLengYzm(String str) {
        // True only for exactly six characters; null, "" and "null" give false.
        if (!isNull(str) && str.length() == 6)
            return true;
        return false;
    }

    public static boolean isLengBankNum(String str) {
        // Accepts 10 to 19 characters inclusive; no check is made that they are digits.
        if (!isNull(str) && str.length() >= 10 && str.length() <= 19)
            return true;
        return false;
    }


    /**
     * 卡号位数
     *
     * @param str
     * @return
     */
    public static boolean isLengKh(String str) {
        // Accepts 14 to 19 characters inclusive; unlike the other length checks there is no isNull
        // guard, so str must not be null.
        if (str.length() >= 14 && str.length() <= 19) {
            return true;
        }
        return false;
    }

    public static boolean isLengUpdatePaw(String str) {
        // Only a lower bound of 6 characters applies here, while isLengUpdatePaw1 also caps the
        // length at 16 and starts at 8.
        if (!isNull(str) && str.length() >= 6)
            return true;
        return false;
    }

    public static boolean isLengUpdatePaw1(String str) {
        if (!isNull(str) && str.length() >= 8 && str.length() <= 16)
            return true;
        return false;
    }

    public static boolean isCellphone(String str) {
        // The length test runs before the regex, so any input that is not 11 characters is
        // rejected without compiling the pattern.
        if (!isNull(str) && str.length() == 11) {
            Pattern p = Pattern.compile("^1[2|3|4|5|6|7|8|9][0-9]\\d{8}$");
            Matcher m = p.matcher(str);
            return m.matches();
        }
        return false;
    }

    public static boolean isCellElePhone(String str) {
        if (!isNull(str) && str.length() == 11) {
            // Accepts any 11 digits starting with 1, which is looser than isCellphone and
            // isCellphoneYz, since those also restrict the second digit.
            Pattern p = Pattern.compile("^1\\d{10}$");
            Matcher m = p.matcher(str);
            return m.matches();
        }
        return false;
    }

    public static boolean isCellphoneYz(String str) {
        if (!isNull(str) && str.length() == 11) {
            // Same shape as isCellphone, but the second digit must come from 3..9.
            Pattern p = Pattern.compile("^1[3|4|5|6|7|8|9][0-9]\\d{8}$");
            Matcher m = p.matcher(str);
            return m.matches();
        }
        return false;
    }


    /**
     * 用全局Context，来显示Toast，来提示
     *
     * @param context 全局Context
     * @param str     要显示的内容
     */
    public static void showInfo(Context context, String str) {
        try {
            // The toast comes from ToastUtils, built on the application context so it does not
            // hold the caller's Activity; gravity 17 is Gravity.CENTER and duration 0 is
            // Toast.LENGTH_SHORT.
            Toast toast = ToastUtils.getInstance(context.getApplicationContext()).setObjToast();
            toast.setGravity(17, 0, 0);
            toast.setDuration(0);
            View view;
            // A view that the returned toast already carries is reused; otherwise R.layout.toast
            // is inflated, which must contain a TextView with id tv.
            if (toast.getView() == null) {
                view = LayoutInflater.from(context).inflate(R.layout.toast, null);
            } else {
                view = toast.getView();
            }
            TextView textView = (TextView) view.findViewById(R.id.tv);
            textView.setGravity(17);
            textView.setText(str);
            toast.setView(view);
            toast.show();
        } catch (Exception e) {
            // Any failure, such as a missing tv view, is passed to ExceptionUtil.handle and
            // nothing is shown.
            ExceptionUtil.handle(e);
        }
    }

    public static void showInfo(Context context, int str) {
        try {
            Toast toast = ToastUtils.getInstance(context.getApplicationContext()).setObjToast();
            toast.setGravity(17, 0, 0);
            toast.setDuration(0);
            View view;
            if (toast.getView() == null) {
                view = LayoutInflater.from(context).inflate(R.layout.toast, null);
            } else {
                view = toast.getView();
            }
            TextView textView = (TextView) view.findViewById(R.id.tv);
            textView.setGravity(17);
            // The int is turned into display text by LogUtil.setResoru before it is set; apart
            // from that this works exactly like the String overload.
            textView.setText(LogUtil.setResoru(context, str));
            toast.setView(view);
            toast.show();
        } catch (Exception e) {
            ExceptionUtil.handle(e);
        }
    }

    public static void showInfo(String str) {
        try {
            // Needs no caller Context, because it uses the application held by Latte, so it can be
            // called from code with no view or Activity.
            Toast toast = ToastUtils.getInstance(Latte.getApplication().getApplicationContext()).setObjToast();
            toast.setGravity(17, 0, 0);
            toast.setDuration(0);
            View view;
            if (toast.getView() == null) {
                view = LayoutInflater.from(Latte.getApplication()).inflate(R.layout.toast, null);
            } else {
                view = toast.getView();
            }
            TextView textView = (TextView) view.findViewById(R.id.tv);
            textView.setGravity(17);
            textView.setText(str);
            toast.setView(view);
            toast.show();
        } catch (Exception e) {
            ExceptionUtil.handle(e);
        }
    }


    /**
     * 用全局Context，来显示Toast，来提示
     *
     * @param context 全局Context
     * @param str     要显示的内容
     */
    public static void showShortInfo(Context context, String str) {
        try {
            // A new Toast is built on every call and gravity is never set, so it appears at the
            // default position, unlike showInfo, which centres it.
            Toast toast = new Toast(context.getApplicationContext());
            toast.setDuration(0);
            View view;
            if (toast.getView() == null) {
                view = LayoutInflater.from(context).inflate(R.layout.toast, null);
            } else {
                view = toast.getView();
            }
            TextView textView = (TextView) view.findViewById(R.id.tv);
            textView.setGravity(17);
            textView.setText(str);
            toast.setView(view);
            toast.show();
        } catch (Exception e) {
            ExceptionUtil.handle(e);
        }
    }


    public static String getPhoneXH(String phone) {
        // Only numbers that pass isCellphone are masked; anything else gives "".
        if (!Tools.isNull(phone) && Tools.isCellphone(phone)) {
            StringBuilder mPhoneStyle = new StringBuilder();
            for (int i = 0; i < phone.length(); i++) {
                char c = phone.charAt(i);
                // Indexes 3 to 6 become stars, so "13812345678" becomes "138****5678".
                if (i >= 3 && i <= 6) {
                    mPhoneStyle.append('*');
                } else {
                    mPhoneStyle.append(c);
                }
            }
            return mPhoneStyle.toString();
        }
        return "";
    }


    public static boolean isMobileNum(String mobiles) {
        // Allows 13x, 15x with any third digit except 4, and 18x, each followed by 8 digits;
        // mobiles must not be null.
        Pattern p = Pattern
                .compile("^((13[0-9])|(15[^4,\\D])|(18[0-9]))\\d{8}$");
        Matcher m = p.matcher(mobiles);
        return m.matches();
    }

    /**
     * 手机号显示
     *
     * @param phone
     * @return
     */
    public static String settingphone(String phone) {
        // The first 3-4-4 run of digits has its middle four replaced, so "13812345678" becomes
        // "138****5678"; text with no such run is returned unchanged.
        String trim_begin_phone = phone.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
        return trim_begin_phone;
    }

    public static String settingemail(String email) {
        String trim_email = email.replaceAll("(\\w?)(\\w+)(\\w)(@\\w+\\.[a-z]+(\\.[a-z]+)?)",
                "$1****$3$4");
        return trim_email;
    }

    public static Dialog showDialog(Context mContext) {
        // Only builds the dialog with the dialog style; it does not show it.
        Dialog myDialog = new Dialog(mContext, R.style.dialog);
        return myDialog;
    }

    public static void showYzmDialog(Context context, View view, Dialog dialog) {
        // A new dialog is created only when the caller passes none; otherwise the caller's dialog
        // is shown.
        if (dialog == null)
            dialog = showDialog(context);
        // Is reached only when showDialog returns null.
        if (dialog == null)
            return;
        // An already showing dialog is left as it is, so a repeated call does not swap its content
        // view.
        if (!dialog.isShowing()) {
            dialog.setContentView(view);
            // With setCancelable(false) neither the back key nor an outside touch closes the
            // dialog, so the caller must dismiss it.
            dialog.setCancelable(false);
            dialog.show();
        }
    }

    public static View showYzmDialog(Context context, int layout, Dialog dialog) {
        //构造一个view以便在dialog默认theme中弹出后正常显示
        View view = LayoutInflater.from(context).inflate(layout, null);
        // With no dialog the inflated view is still returned, so the caller can fill it in without
        // showing anything.
        if (dialog == null)
            return view;
        if (!dialog.isShowing()) {
            dialog.setContentView(view);
            dialog.setCancelable(false);
            dialog.show();
        }
        return view;
    }
    public static View showAnswerDialog(Context context, int layout, Dialog dialog) {
        //构造一个view以便在dialog默认theme中弹出后正常显示
        View view = LayoutInflater.from(context).inflate(layout, null);
        if (dialog == null)
            return view;
        // Sets the content but never calls show, so the caller must show the dialog once the
        // returned view is filled in.
        if (!dialog.isShowing()) {
            dialog.setContentView(view);
            dialog.setCancelable(false);
        }
        return view;
    }

    public static View showYzmDialog1(Context context, int layout, Dialog dialog) {
        //构造一个view以便在dialog默认theme中弹出后正常显示
        View view = LayoutInflater.from(context).inflate(layout, null);
        if (dialog == null)
            return view;
        if (!dialog.isShowing()) {
            dialog.setContentView(view);
            // Only outside touches are blocked here; the back key still cancels the dialog, unlike
            // showYzmDialog.
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }
        return view;
    }

    public static View showDialogCliackDismiss(Context context, int layout, Dialog dialog) {
        //构造一个view以便在dialog默认theme中弹出后正常显示
        View view = LayoutInflater.from(context).inflate(layout, null);
        if (dialog == null)
            return view;
        // Keeps the dialog's default cancel behaviour, so both back and an outside touch dismiss
        // it.
        if (!dialog.isShowing()) {
            dialog.setContentView(view);
            dialog.show();
        }
        return view;
    }

    /**
     *邮箱校验
     * @param strEmail
     * @return
     */
    public static boolean isEmail(String strEmail) {
        // Null and "" are rejected before matching; other text must match the whole pattern, since
        // matches() is used and not find().
        if (strEmail == null || "".equals(strEmail)) {
            return false;
        } else {
            String strPattern = "\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*";
            Pattern p = Pattern.compile(strPattern);
            Matcher m = p.matcher(strEmail);
            return m.matches();
        }
    }

    /**
     * 截取字符串，（只截取前几个字符）
     *
     * @param content
     * @return
     */
    public static String getContentSix(String content) {
        if (!Tools.isNull(content)) {
            // The cut-off uses the weighted getLength, but substring cuts six raw characters:
            // "abcdefghijklmn" weighs 7 and becomes "abcdef...", while 12 Latin characters weigh 6
            // and stay whole.
            if (getLength(content) > 6) {
                content = content.substring(0, 6) + "...";
            }
        } else {
            // Missing input, including the text "null", comes back as null and not as the original
            // value.
            content = null;
        }
        return content;
    }


    public static void getJiaodian(EditText one_view, View mView, Context mContext,boolean Jy){
        // This replaces any focus listener already set on one_view; gaining focus tints mView and
        // losing it sets it to grey.
        one_view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    mView.setBackgroundColor(mContext.getResources().getColor(R.color.login_duanxin_color_text));
                } else {
                    mView.setBackgroundColor(Color.parseColor("#EEEEEE"));
                    String content = one_view.getText().toString();
                    if(Jy){
                    // When Jy is true, a toast is shown only for text of 1 to 10 characters; empty
                    // text and 11 or more characters pass silently.
                    if (!Tools.isNull(content) && content.length() > 0
                            && content.length() < 11) {
                        Tools.showInfo(mContext, "手机号格式错误,请重新输入");
                    }
                    }
                }
            }
        });
    }

    public static void getJiaodian1(EditText one_view, View mView, Context mContext,boolean Jy){
        // Behaves the same as getJiaodian.
        one_view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    mView.setBackgroundColor(mContext.getResources().getColor(R.color.login_duanxin_color_text));
                } else {
                    mView.setBackgroundColor(Color.parseColor("#EEEEEE"));
                    String content = one_view.getText().toString();
                    if(Jy){
                        if (!Tools.isNull(content) && content.length() > 0
                                && content.length() < 11) {
                            Tools.showInfo(mContext, "手机号格式错误,请重新输入");
                        }
                    }
                }
            }
        });
    }

    /****************************************
     * 禁止EditText输入空格
     *****************************************/
    public static void setEditTextInhibitInputSpace(EditText editText) {
        InputFilter filter = new InputFilter() {

            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Input is dropped only when the inserted chunk is exactly one space; returning
                // null accepts the chunk as typed, so pasted text with spaces inside still gets
                // in.
                if (source.equals(" ")) return source.toString().replaceAll(" ", "");
                return null;
            }
        };
        // setFilters replaces the EditText's existing filters, including any length limit, with
        // this single filter.
        editText.setFilters(new InputFilter[]{filter});
    }


    /****************************************
     * 禁止EditText输入特殊字符
     *****************************************/
    public static void setEditTextInhibitInputSpeChat(EditText editText){
        InputFilter filter= new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

                String speChat="[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]";
                Pattern pattern = Pattern.compile(speChat);
                Matcher matcher = pattern.matcher(source.toString());
                // If any character in the inserted chunk is in the set, the whole chunk is dropped
                // by returning ""; otherwise null keeps it as typed.
                if(matcher.find())return "";
                else return null;
            }
        };
        editText.setFilters(new InputFilter[]{filter});
    }

    /**
     * 计算分享内容的字数，一个汉字=两个英文字母,一个中文标点=两个英文标点 注意:该函数的不适用于对单个字符进行计算,因为单个字符四舍五入后都是1
     *
     * @param temp
     * @return
     */
    public static double getLength(String temp) {
        double length = 0;
        for (int i = 0; i < temp.length(); i++) {
            // Characters in U+4E00..U+9FA5 count 1 and all others 0.5: "ab中" gives 0.5+0.5+1 = 2,
            // and "abc" gives 1.5, which rounds up to 2.
            if (temp.substring(i, i + 1).matches("[\u4E00-\u9FA5]")) {// 判断是否为中文字符
                length++;
            } else {
                length += 0.5;
            }
        }
        return Math.ceil(length);// 对小数向上取整
    }

    /**
     * 删除特殊字符后转为整数
     *
     * @param sequence
     */

    public static int setString(String sequence) {
        String regEx = "[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]";
        Pattern pattern = Pattern.compile(regEx);
        Matcher matcher = pattern.matcher(sequence);
        // Strips the listed punctuation and then parses, so "1,234" gives 1234 and "12.5" gives
        // 125; any other leftover character throws NumberFormatException.
        String strs = matcher.replaceAll("").trim();
        int nage = Integer.parseInt(strs);
        return nage;

    }

    public static boolean setLoginType() {
        // Reads the stored "is_not_login" flag and returns false when it has never been written.
        boolean login = SharedPreferenceTokenManager.getInstance().getBoolean("is_not_login", false);
        return login;
    }

    /*    防连点   */
    private static final int FAST_CLICK_DELAY_TIME = 1000;  // 快速点击间隔
    /**
     * Shared by every caller: a click on one button is throttled against a click on another.
     */
    private static long lastClickTime;
    private static final int SECOND_CLICK_DELAY_TIME = 2000;  // 快速点击间隔
    private static long lastSecondClickTime;
    public static boolean isFastClick() {
        long time = System.currentTimeMillis();
        boolean fast = time - lastClickTime < FAST_CLICK_DELAY_TIME;
        // The timestamp is updated even when the click is judged fast, so clicks less than 1000 ms
        // apart keep returning true; the first call compares against 0 and returns false.
        lastClickTime = time;
        return fast;
    }

    /*    防连点   2s以后才能点击    */
    public static boolean isSecondClick() {
        long time = System.currentTimeMillis();
        // Same scheme as isFastClick, with its own timestamp and a 2000 ms window, so the two
        // throttles do not affect each other.
        boolean fast = time - lastSecondClickTime < SECOND_CLICK_DELAY_TIME;
        lastSecondClickTime = time;
        return fast;
    }
}

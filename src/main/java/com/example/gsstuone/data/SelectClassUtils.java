/*
 * Builds the booking form for a selected class and supplies small text and popup helpers for the
 * class-selection screens. The form fetches user info first and then fills its fields from it and
 * from the passed SelectClassListData. Its pickers write the chosen district, school, grade and
 * subject into static fields, and the submit step reads those fields back into the request. The
 * SMS button wakes or starts a shared countdown thread, and ResendReceiver turns that thread's
 * broadcasts into countdown text. The remaining static helpers put icon spans or colours on
 * TextViews and set how popups reset their trigger views when closed.
 */
package com.example.gsstuone.data;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.example.getApplication.Latte;
import com.example.gsstuone.App;
import com.example.gsstuone.R;
import com.example.gsstuone.abs.AbsHandler;
import com.example.gsstuone.abs.BaseActivity;
import com.example.gsstuone.adapter.DialogItemAdapter;
import com.example.gsstuone.bean.JsonBean;
import com.example.gsstuone.bean.SchoolQuListBean;
import com.example.gsstuone.bean.clazz.ClassListEntity;
import com.example.gsstuone.bean.selectclasslist.SelectClassListData;
import com.example.gsstuone.bean.subject.SubjectListEntity;
import com.example.gsstuone.utils.EditTextListener;
import com.example.httpclick.HttpConnectionUtils;
import com.example.utilMap.LocationUtils;
import com.example.utils.AppCheckPermission;
import com.example.utils.CenterAlignImageSpan;
import com.example.utils.DensityUtil;
import com.example.utils.ExceptionUtil;
import com.example.utils.Tools;
import com.example.view.PopupWindowGS;
import com.example.view.TakePhotoPopWin;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class SelectClassUtils {

    /**
     * Returns a new object on every call rather than a shared one, so each object holds its own
     * school-list listener. A getCampusList result reaches only the listener set on that same
     * object.
     */
    public static SelectClassUtils instance() {
        return new SelectClassUtils();
    }

    public static void initTv(Context context, String content, int imgid1, int imgid2,
                              TextView textView) {
        // Three leading spaces are added so that indexes 0 and 1 can each be covered by an image
        // span, while the third space stays as a visible gap before the text.
        content = "   " + content;
        SpannableString spannableString = new SpannableString(content);
        Drawable drawable1 = context.getResources().getDrawable(imgid1);
        // The first icon is drawn 28dp wide and 17dp high from the origin. If dp2px doubled its
        // input, this would be 56 by 34 pixels.
        drawable1.setBounds(0, 0, DensityUtil.dp2px(context, 28), DensityUtil.dp2px(context, 17));
        CenterAlignImageSpan span1 = new CenterAlignImageSpan(drawable1);
        spannableString.setSpan(span1, 0, 1, 1);
        Drawable drawable2 = context.getResources().getDrawable(imgid2);
        // The second icon's left edge starts 5dp in, and its right edge is 18dp past that, so it
        // is 18dp wide with a 5dp gap after the first icon. At a doubling scale the bounds would
        // run from 10 to 46 pixels.
        drawable2.setBounds(DensityUtil.dp2px(context, 5), 0, DensityUtil.dp2px(context, 18)
                + DensityUtil.dp2px(context, 5), DensityUtil.dp2px(context, 17));
        CenterAlignImageSpan span2 = new CenterAlignImageSpan(drawable2);
        spannableString.setSpan(span2, 1, 2, 1);
        // Adds 6 pixels of extra spacing with a multiplier of 1, so that lines wrapped under the
        // 17dp icons do not crowd each other.
        textView.setLineSpacing(6, 1);
        textView.setText(spannableString);
    }

    public static void initTvOne(Context context, String content, int imgid1,
                                TextView textView) {
        // Same layout as initTv but with a single leading icon at index 0. The two remaining
        // spaces separate it from the text.
        content = "   " + content;
        SpannableString spannableString = new SpannableString(content);
        Drawable drawable1 = context.getResources().getDrawable(imgid1);
        drawable1.setBounds(0, 0, DensityUtil.dp2px(context, 28), DensityUtil.dp2px(context, 17));
        CenterAlignImageSpan span1 = new CenterAlignImageSpan(drawable1);
        spannableString.setSpan(span1, 0, 1, 1);
        textView.setLineSpacing(6, 1);
        textView.setText(spannableString);
    }

    public static void initTvGk(Context context, String content, int imgid1, int imgid2,
                              TextView textView) {
        content = "   " + content;
        SpannableString spannableString = new SpannableString(content);
        Drawable drawable1 = context.getResources().getDrawable(imgid1);
        drawable1.setBounds(0, 0, DensityUtil.dp2px(context, 28), DensityUtil.dp2px(context, 17));
        CenterAlignImageSpan span1 = new CenterAlignImageSpan(drawable1);
        spannableString.setSpan(span1, 0, 1, 1);
        Drawable drawable2 = context.getResources().getDrawable(imgid2);
        // Same as initTv except that the second icon is 40dp wide instead of 18dp. With the 5dp
        // offset, its right edge lands at 45dp.
        drawable2.setBounds(DensityUtil.dp2px(context, 5), 0, DensityUtil.dp2px(context, 40)
                + DensityUtil.dp2px(context, 5), DensityUtil.dp2px(context, 17));
        CenterAlignImageSpan span2 = new CenterAlignImageSpan(drawable2);
        spannableString.setSpan(span2, 1, 2, 1);
        textView.setLineSpacing(6, 1);
        textView.setText(spannableString);
    }

    public static void setTextAndImg(AppCompatTextView sendTimeTvone, AppCompatImageView schoollistimgone, int picSelect) {
        // Value 0 gives green text with the uparr image, and value 1 gives grey text with the down
        // icon. Any other value leaves both views unchanged.
        switch (picSelect) {
            case 0:
                sendTimeTvone.setTextColor(Color.parseColor("#14CC61"));
                schoollistimgone.setImageResource(R.mipmap.uparr);
                break;
            case 1:
                sendTimeTvone.setTextColor(Color.parseColor("#626273"));
                schoollistimgone.setImageResource(R.mipmap.selectclass_down_icon);
                break;
        }
    }

    /**
     * Callback through which getCampusList hands over the parsed school list.
     */
    public static interface GetOnSchoolListListener {
        void setOnSchoolList(List<SchoolQuListBean> schoolQuListBeans);
    }

    /**
     * Sends a GET for the schools of one district and returns this object so that
     * setOnSchoolListListener can be chained onto the call. The listener must be set before the
     * handler runs, because a null listener makes the handler drop the parsed data.
     */
    public SelectClassUtils getCampusList(BaseActivity mContext, String district_id) {
        new HttpConnectionUtils(new AbsHandler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // The loading dialog is dismissed for every message, including the non-success
                // ones that are otherwise ignored.
                mContext.dissDialog();
                try {
                    String result = (String) msg.obj;
                    switch (msg.what) {
                        // Only message code 2 is parsed. Any other code just closes the dialog.
                        case 2://请求成功
                            try {
                                if (!Tools.isNull(result)) {
                                    JSONObject jsonObject = new JSONObject(result);
                                    int code = jsonObject.getInt("code");
                                    // A body code of 0 means success. The whole body is parsed
                                    // again with Gson, because JSONObject was used only to read
                                    // the code.
                                    if (code == 0) {
                                        JsonBean<List<SchoolQuListBean>> jsonBean = new Gson().fromJson(result, new TypeToken<JsonBean<List<SchoolQuListBean>>>() {
                                        }.getType());
                                        if (mGetOnSchoolListListener != null) {
                                            mGetOnSchoolListListener.setOnSchoolList(jsonBean.getData());
                                        }
                                    } else {
                                        // On a non-zero code, the server's message text is shown
                                        // as a toast on the application context.
                                        String msgeee = jsonObject.getString("message");
                                        Tools.showInfo(Latte.getApplication(), msgeee);
                                    }
                                }
                            } catch (Exception e) {
                                ExceptionUtil.handle(e);
                            }
                            break;
                    }
                } catch (Exception e) {
                    ExceptionUtil.handle(e);
                }
            }
        }).get(Api.YUYUE_GET_SCHOOL_LIST + "?district_id=" + district_id);
        // The loading dialog is shown after the request is issued. The handler closes it again.
        mContext.showDialog(mContext);
        return this;
    }

    /**
     * Sets two ways to close the popup. Both close it and switch the trigger text and arrow back
     * to style 1 (grey with the down icon).
     */
    public static void setPopuWindowDiss(PopupWindowGS popupWindow, AppCompatTextView sendTimeTvone,
                                         AppCompatImageView schoollistimgone) {
        // A click on this layout inside the popup's content closes the popup, but only while it is
        // showing.
        popupWindow.getContentView().findViewById(R.id.one_opne_jidu_layout)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (popupWindow != null && popupWindow.isShowing()) {
                            popupWindow.dismiss();
                            setTextAndImg(sendTimeTvone, schoollistimgone, 1);
                        }
                    }
                });
        // Also restores the style when the popup is closed by other means, such as an outside
        // touch, so the arrow cannot stay in its open state.
        popupWindow.setOnDismissListener(() -> {
            popupWindow.dismiss();
            setTextAndImg(sendTimeTvone, schoollistimgone, 1);
        });
    }

    /**
     * Same closing behaviour as the overload above, but with no trigger views to restyle.
     */
    public static void setPopuWindowDiss(PopupWindowGS popupWindow) {
        popupWindow.getContentView().findViewById(R.id.one_opne_jidu_layout)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (popupWindow != null && popupWindow.isShowing()) {
                            popupWindow.dismiss();
                        }
                    }
                });
        popupWindow.setOnDismissListener(() -> {
            popupWindow.dismiss();
        });
    }

    /**
     * Adds FLAG_DIM_BEHIND and sets the alpha of the whole activity window. For example, 0.5 makes
     * it half transparent and 1.0 makes it opaque again. The change lasts until the method is
     * called again.
     */
    public void setBackgroundAlpha(float bgAlpha, Activity activity) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        lp.alpha = bgAlpha;
        activity.getWindow().setAttributes(lp);
    }

    /**
     * District id chosen in showDialogList. getCampusList uses it as the district_id query value.
     */
    private static String deptCodeid;
    /**
     * School code sent as dept_code. It is written by initSchool, by the SchoolListPopWin callback
     * and by showDialogListSchool, and the last writer wins.
     */
    private static String deptCode;//学校code
    /**
     * Grade id sent as grade_id. It starts from the class data and changes when a grade is picked.
     */
    private static String classGradeid;
    /**
     * Subject id sent as subject_id. It starts from the class data and changes when a subject is
     * picked.
     */
    private static String classSunbjectId;
    /**
     * Position of the last school picked in SchoolListPopWin. It is passed back in when that list
     * is opened again.
     */
    private static int posi = 0;
    private GetOnSchoolListListener mGetOnSchoolListListener;
    private static InputMethodManager mInputMethodManager;

    /**
     * These statics are shared by every form, so only deptCodeid and posi are reset here.
     * deptCode, classGradeid and classSunbjectId are overwritten later, inside the user-info
     * callback.
     */
    public static void showPopu(Button view, Activity mContext, int bali,
                                SelectClassListData selectClassListData) {
        deptCodeid = "";
        posi = 0;
        List<SchoolQuListBean> hsjlist = new ArrayList<>();
        // The whole form is built inside the user-info callback, so nothing is shown until that
        // data arrives. Name and phone are prefilled from it.
        HomeDialog.Buildler.setInstance((BaseActivity) mContext).gteUserInfo().setListenerUserInfo(data -> {
            mInputMethodManager = ((InputMethodManager) (mContext.getSystemService(Context.INPUT_METHOD_SERVICE)));
            View mPopView01 = LayoutInflater.from(mContext)
                    .inflate(R.layout.select_class_yuyue_tankuang, null);
            AppCompatTextView tv_title_yuyue_class = mPopView01.findViewById(R.id.tv_title_yuyue_class);
            AppCompatImageView yuyue_class_close = mPopView01.findViewById(R.id.yuyue_class_close);
            EditText yuyue_stu_name = mPopView01.findViewById(R.id.yuyue_stu_name);

            AppCompatTextView yuyue_stu_address = mPopView01.findViewById(R.id.yuyue_stu_address);

            AppCompatTextView yuyue_stu_yixiang_school = mPopView01.findViewById(R.id.yuyue_stu_yixiang_school);
            AppCompatButton yuyue_submit_btn = mPopView01.findViewById(R.id.yuyue_submit_btn);
            AppCompatTextView yuyue_stu_class = mPopView01.findViewById(R.id.yuyue_stu_class);
            AppCompatTextView yuyue_stu_subject = mPopView01.findViewById(R.id.yuyue_stu_subject);
            EditText yuyue_stu_tel = mPopView01.findViewById(R.id.yuyue_stu_tel);
            EditText yuyue_stu_tel_yzm = mPopView01.findViewById(R.id.yuyue_stu_tel_yzm);
            AppCompatTextView yuyue_stu_send_yzm = mPopView01.findViewById(R.id.yuyue_stu_send_yzm);

            //学校位置信息
            LinearLayoutCompat yuyue_stu_yixiang_school_layout = mPopView01.findViewById(R.id.yuyue_stu_yixiang_school_layout);
            AppCompatTextView yuyue_stu_yixiang_school_name = mPopView01.findViewById(R.id.yuyue_stu_yixiang_school_name);
            AppCompatTextView yuyue_stu_yixiang_school_address = mPopView01.findViewById(R.id.yuyue_stu_yixiang_school_address);

            ResendReceiver receiver1 = new ResendReceiver();
            // The popup is given the close view and the receiver along with the inflated layout.
            TakePhotoPopWin codePopwindow = new TakePhotoPopWin(mPopView01, yuyue_class_close, mContext, receiver1);

            // The receiver listens for the start and end broadcasts of the countdown thread. It
            // has to be registered before a code is requested, or the countdown would not show.
            IntentFilter intentFilter5 = new IntentFilter("android.intent.myyyintent.threadend");
            intentFilter5.addAction("android.intent.myyyintent.threadstart");
            mContext.registerReceiver(receiver1, intentFilter5);
            // The target view is set after registration, which is why onReceive checks for null.
            receiver1.setSendTimeTv(yuyue_stu_send_yzm);
            yuyue_stu_name.setText(data.getUname());
            tv_title_yuyue_class.setText(selectClassListData.getCourse_name());

            yuyue_stu_tel.setText(data.getLogin_phone());

            yuyue_stu_subject.setText(selectClassListData.getSubject_name());
            // The first grade in the class data is shown. If the grade list is empty, the text is
            // left blank and the id falls back to "0".
            yuyue_stu_class.setText(selectClassListData.getGrade_name().isEmpty() ? "" : selectClassListData.getGrade_name().get(0).getGrade_name());
            classGradeid = selectClassListData.getGrade_name().isEmpty() ? "0" : String.valueOf(selectClassListData.getGrade_name().get(0).getId());
            classSunbjectId = String.valueOf(selectClassListData.getSubject_id());

            OpenClassNetUtils openClassNetUtils = new OpenClassNetUtils((BaseActivity) mContext);

            yuyue_stu_class.setOnClickListener(v -> {
                // Before a picker opens, the text fields are made non-focusable so they cannot
                // keep focus or the keyboard. Their click listeners make them focusable again.
                yuyue_stu_tel.setFocusable(false);
                yuyue_stu_tel_yzm.setFocusable(false);
                openClassNetUtils.openClassNianjiList().setMOpenClassNianjiListener(mClassListEntities -> {
                    showDialogClassGrade(mContext, mClassListEntities, yuyue_stu_class);
                });
            });

            yuyue_stu_subject.setOnClickListener(v -> {
                yuyue_stu_tel.setFocusable(false);
                yuyue_stu_tel_yzm.setFocusable(false);
                SelectClassNetUtil.Builder.setInstance((BaseActivity) mContext).getSubjectList().
                        setmGetSubjectListListener(mSubjectListEntities -> {
                            showDialogClassSubject(mContext, mSubjectListEntities, yuyue_stu_subject);
                        });
            });

            // Requests an SMS code only when the phone passes isCellphone. Otherwise a hint is
            // shown.
            yuyue_stu_send_yzm.setOnClickListener(v -> {
                String mobile = yuyue_stu_tel.getText().toString().trim();
                if (Tools.isCellphone(mobile)) {
                    List<NameValuePair> params = new ArrayList<>();
                    params.add(new BasicNameValuePair("phone", yuyue_stu_tel.getText().toString().trim()));
                    // The request always sends type "3" with the phone number.
                    params.add(new BasicNameValuePair("type", "3"));
                    new HttpConnectionUtils(new AbsHandler() {
                        @Override
                        public void handleMessage(Message msg) {
                            super.handleMessage(msg);
                            ((BaseActivity) mContext).dissDialog();
                            try {
                                String result = (String) msg.obj;
                                switch (msg.what) {
                                    case 2:
                                        try {
                                            if (!Tools.isNull(result)) {
                                                JSONObject jsonObject = new JSONObject(result);
                                                int code = jsonObject.getInt("code");
                                                if (code == 0) {
                                                    // The countdown starts at 61, and the thread counts
                                                    // down from it.
                                                    App.instance.sendTime = 61;
                                                    // The lock on the thread object is required, because
                                                    // notify throws IllegalMonitorStateException unless
                                                    // the caller holds that object's monitor.
                                                    synchronized (App.instance.reSendSafeCodeThreadOne) {
                                                        // A live thread is woken. A thread that is not alive
                                                        // is started, because calling start on a running
                                                        // thread throws IllegalThreadStateException.
                                                        if (App.instance.reSendSafeCodeThreadOne.isAlive()) {
                                                            App.instance.reSendSafeCodeThreadOne.notify();
                                                        } else {
                                                            App.instance.reSendSafeCodeThreadOne.start();
                                                        }
                                                    }

                                                } else {
                                                    String msgeee = jsonObject.getString("message");
                                                    Tools.showInfo(Latte.getApplication(), msgeee);
                                                }
                                            }
                                        } catch (JSONException e) {
                                            ExceptionUtil.handle(e);
                                            e.printStackTrace();
                                        }
                                        break;
                                }
                            } catch (Exception e) {
                                ExceptionUtil.handle(e);
                            }
                        }
                    }).postParams(Api.SENDSMS, params);
                    ((BaseActivity) mContext).showDialog((BaseActivity) mContext);
                } else {
                    Tools.showInfo(mContext, "请输入手机号");
                }
            });

            // Fills the school name and address before the form is shown. See initSchool for how
            // the location is chosen.
            initSchool(mContext, yuyue_stu_yixiang_school_name, yuyue_stu_yixiang_school_address);
            //选择学校
            yuyue_stu_yixiang_school_layout.setOnClickListener(v -> {
                yuyue_stu_tel.setFocusable(false);
                yuyue_stu_tel_yzm.setFocusable(false);
                SchoolListPopWin.showSchoolList(yuyue_stu_yixiang_school_layout, mContext,posi);
            });
            // The callback parameter posi hides the static field here, so the static one has to be
            // named through the class.
            SchoolListPopWin.setSelectSchoolListener((entity, posi) -> {
                yuyue_stu_yixiang_school_name.setText(entity.name);
                yuyue_stu_yixiang_school_address.setText(entity.address);
                deptCode = entity.code;
                SelectClassUtils.posi = posi;
            });

            // Makes the name field focusable again after a picker has turned it off, then asks for
            // the keyboard with flag 2 (SHOW_FORCED).
            yuyue_stu_name.setOnClickListener(v -> {
                yuyue_stu_name.setFocusable(true);
                yuyue_stu_name.setFocusableInTouchMode(true);
                yuyue_stu_name.requestFocus();
                yuyue_stu_name.findFocus();
                mInputMethodManager.showSoftInput(yuyue_stu_name, 2);
            });
            yuyue_stu_tel.setOnClickListener(v -> {
                yuyue_stu_tel.setFocusable(true);
                yuyue_stu_tel.setFocusableInTouchMode(true);
                yuyue_stu_tel.requestFocus();
                yuyue_stu_tel.findFocus();
                mInputMethodManager.showSoftInput(yuyue_stu_tel, 2);
            });
            yuyue_stu_tel_yzm.setOnClickListener(v -> {
                yuyue_stu_tel_yzm.setFocusable(true);
                yuyue_stu_tel_yzm.setFocusableInTouchMode(true);
                yuyue_stu_tel_yzm.requestFocus();
                yuyue_stu_tel_yzm.findFocus();
                mInputMethodManager.showSoftInput(yuyue_stu_tel_yzm, 2);
            });

            // The button's look reflects only whether both phone and code are non-blank. It does
            // not stop clicks, because the submit handler checks the fields itself.
            yuyue_stu_tel.addTextChangedListener(new EditTextListener() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (backEditBool(yuyue_stu_tel, yuyue_stu_tel_yzm)) {
                        yuyue_submit_btn.setBackgroundResource(R.drawable.yuyue_dialog_btn);
                        yuyue_submit_btn.setTextColor(Color.parseColor("#ffffff"));
                    } else {
                        yuyue_submit_btn.setBackgroundResource(R.drawable.yuyue_dialog_btn_not);
                        yuyue_submit_btn.setTextColor(Color.parseColor("#9595A6"));
                    }
                }
            });

            // Same restyling for changes to the code field, so that editing either field keeps the
            // button's look current.
            yuyue_stu_tel_yzm.addTextChangedListener(new EditTextListener() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (backEditBool(yuyue_stu_tel, yuyue_stu_tel_yzm)) {
                        yuyue_submit_btn.setBackgroundResource(R.drawable.yuyue_dialog_btn);
                        yuyue_submit_btn.setTextColor(Color.parseColor("#ffffff"));
                    } else {
                        yuyue_submit_btn.setBackgroundResource(R.drawable.yuyue_dialog_btn_not);
                        yuyue_submit_btn.setTextColor(Color.parseColor("#9595A6"));
                    }
                }
            });

            // Shows the form at the bottom centre of the window, anchored on the button that
            // opened it.
            codePopwindow.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

            yuyue_stu_address.setOnClickListener(v -> {
                yuyue_stu_name.setFocusable(false);
                yuyue_stu_tel.setFocusable(false);

                // The school text is cleared when the district is being chosen again, so a school
                // from the previous district is not left showing.
                yuyue_stu_yixiang_school.setText("");

                SchoolAddressNetUtil.Builder.setInstance((BaseActivity) mContext).getSchoolQu().setOnSchoolAddressQuListener(mSchoolQuListBeans -> {
                    showDialogList(mContext, mSchoolQuListBeans, yuyue_stu_address);

                });
            });

            yuyue_stu_yixiang_school.setOnClickListener(v -> {
                yuyue_stu_name.setFocusable(false);
                yuyue_stu_tel.setFocusable(false);

                // A school list needs a district. If the district text is blank, only a hint is
                // shown. The request uses deptCodeid, set by showDialogList.
                if (!Tools.isNull(yuyue_stu_address.getText().toString().trim())) {
                    instance().getCampusList((BaseActivity) mContext, deptCodeid).setOnSchoolListListener(mSchoolQuListBeans -> {

                        showDialogListSchool(mContext, mSchoolQuListBeans, yuyue_stu_yixiang_school);
                    });
                } else {
                    Tools.showInfo(mContext, "请您先选择区域");
                }

            });
            //提交预约
            yuyue_submit_btn.setOnClickListener(v -> {
                String stu_tel = yuyue_stu_tel.getText().toString().trim();
                String stu_yzm = yuyue_stu_tel_yzm.getText().toString().trim();
                // Checks run in order: empty phone, then phone format, then isLengYzm on the code.
                // Only the first failure is shown.
                if (Tools.isNull(stu_tel)) {
                    Tools.showInfo(mContext, "手机号不能为空");
                } else if (!Tools.isCellphone(stu_tel)) {
                    Tools.showInfo(mContext, "手机号格式不正确");
                } else if (!Tools.isLengYzm(stu_yzm)) {
                    Tools.showInfo(mContext, "请输入正确的验证码");
                } else {
                    List<NameValuePair> params = new ArrayList<>();
                    params.add(new BasicNameValuePair("student_name", yuyue_stu_name.getText().toString().trim()));
                    params.add(new BasicNameValuePair("phone", stu_tel));
                    // A null or blank class code is sent as an empty string, so the key is always
                    // present. course_code is handled the same way.
                    if (!Tools.isNull(selectClassListData.getClass_code())) {
                        params.add(new BasicNameValuePair("class_code", selectClassListData.getClass_code()));
                    } else {
                        params.add(new BasicNameValuePair("class_code", ""));
                    }
                    params.add(new BasicNameValuePair("class_type", "" + selectClassListData.getClass_type()));
                    params.add(new BasicNameValuePair("course_type", String.valueOf(selectClassListData.getCourse_type())));
                    if (!Tools.isNull(selectClassListData.getCourse_code())) {
                        params.add(new BasicNameValuePair("course_code", selectClassListData.getCourse_code()));
                    } else {
                        params.add(new BasicNameValuePair("course_code", ""));
                    }
                    params.add(new BasicNameValuePair("course_name", selectClassListData.getCourse_name()));
                    // These three values come from the static fields, so they hold whatever the
                    // last picker or initSchool stored.
                    params.add(new BasicNameValuePair("dept_code", deptCode));
                    params.add(new BasicNameValuePair("grade_id", classGradeid));
                    params.add(new BasicNameValuePair("subject_id", classSunbjectId));
                    params.add(new BasicNameValuePair("code", stu_yzm));
                    new HttpConnectionUtils(new AbsHandler() {
                        @Override
                        public void handleMessage(Message msg) {
                            super.handleMessage(msg);
                            ((BaseActivity) mContext).dissDialog();
                            try {
                                String result = (String) msg.obj;
                                switch (msg.what) {
                                    case 2://请求成功
                                        try {
                                            if (!Tools.isNull(result)) {
                                                JSONObject jsonObject = new JSONObject(result);
                                                int code = jsonObject.getInt("code");
                                                if (code == 0) {
                                                    // On success the popup closes, the location listener
                                                    // and the countdown receiver are unregistered, and a
                                                    // confirmation is shown. On failure the form stays
                                                    // open with the server message.
                                                    codePopwindow.dismiss();
                                                    LocationUtils.INSTANCE.unRegisterListener(mContext);
                                                    try {
                                                        mContext.unregisterReceiver(receiver1);
                                                    } catch (Exception e) {
                                                        // receiver may already be unregistered
                                                    }
                                                    Tools.showInfo(mContext, "预约成功");
                                                } else {
                                                    String msgeee = jsonObject.getString("message");
                                                    Tools.showInfo(mContext, msgeee);
                                                }
                                            }
                                        } catch (Exception e) {
                                            ExceptionUtil.handle(e);
                                        }
                                        break;
                                }
                            } catch (Exception e) {
                                ExceptionUtil.handle(e);
                            }
                        }
                    }).postParams(Api.YUYUE_SUBCCRIBE, params);
                    ((BaseActivity) mContext).showDialog((BaseActivity) mContext);
                }
            });
        });
    }

    /**
     * Updates the send-code view from the countdown thread's broadcasts. The two actions are
     * checked separately, so each intent touches the view at most once.
     */
    static class ResendReceiver extends BroadcastReceiver {

        private AppCompatTextView sendTimeTv;

        public void setSendTimeTv(AppCompatTextView sendTimeTv) {
            this.sendTimeTv = sendTimeTv;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (sendTimeTv != null) {
                String action = intent.getAction();
                // On a start broadcast, the view is made unclickable and shows the current
                // App.instance.sendTime with an "s" suffix. For example, 61 shows "61s".
                if ("android.intent.myyyintent.threadstart".equals(action)) {
                    sendTimeTv.setClickable(false);
                    sendTimeTv.setText(App.instance.sendTime + "s");
                    sendTimeTv.setTextColor(Color.parseColor("#ff9595a6"));
                }
                // On an end broadcast, the view becomes clickable again, turns green and shows the
                // re-send text.
                if ("android.intent.myyyintent.threadend".equals(action)) {
                    sendTimeTv.setClickable(true);
                    sendTimeTv.setText("重新获取");
                    sendTimeTv.setTextColor(Color.parseColor("#ff14cc61"));
                }
            }
        }
    }

    /**
     * True only when both fields are non-blank after trimming. For example, a phone of "  " with
     * any code gives false.
     */
    private static boolean backEditBool(EditText yuyue_stu_tel, EditText yuyue_stu_tel_yzm) {
        return !Tools.isNull(yuyue_stu_tel.getText().toString().trim())
                && !Tools.isNull(yuyue_stu_tel_yzm.getText().toString().trim());
    }

    public void setOnSchoolListListener(GetOnSchoolListListener mGetOnSchoolListListener) {
        this.mGetOnSchoolListListener = mGetOnSchoolListListener;
    }

    /**
     * Single-choice dialog with the first item pre-checked. Picking a row shows its name and
     * stores its id as the district id through string concatenation, then closes the dialog.
     */
    public static void showDialogList(Context context, List<SchoolQuListBean> mSchoolQuListBeans, AppCompatTextView yuyue_stu_yixiang_shuke) {
        DialogItemAdapter dialogItemAdapter = new DialogItemAdapter(context, mSchoolQuListBeans);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setSingleChoiceItems(dialogItemAdapter, 0, (dialog, which) -> {
            yuyue_stu_yixiang_shuke.setText(mSchoolQuListBeans.get(which).getName());
            deptCodeid = "" + mSchoolQuListBeans.get(which).getId();
            dialog.dismiss();
        });
        builder.create().show();
    }


    /**
     * Same dialog as showDialogList, but the pick stores the school's code into deptCode, which is
     * sent as dept_code.
     */
    public static void showDialogListSchool(Context context, List<SchoolQuListBean> mSchoolQuListBeans, AppCompatTextView yuyue_stu_yixiang_shuke) {
        DialogItemAdapter dialogItemAdapter = new DialogItemAdapter(context, mSchoolQuListBeans);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setSingleChoiceItems(dialogItemAdapter, 0, (dialog, which) -> {
            yuyue_stu_yixiang_shuke.setText(mSchoolQuListBeans.get(which).getName());
            deptCode = mSchoolQuListBeans.get(which).getCode();
            dialog.dismiss();
        });
        builder.create().show();
    }

    /**
     * Grades are wrapped in SchoolQuListBean so the same adapter can show them. The list is new,
     * so the clear call leaves it empty as before.
     */
    public static void showDialogClassGrade(Context context, List<ClassListEntity> mClassListEntities, AppCompatTextView yuyue_stu_class) {
        List<SchoolQuListBean> mDatas = new ArrayList<>();
        mDatas.clear();
        for (ClassListEntity entity : mClassListEntities) {
            mDatas.add(new SchoolQuListBean(entity.getId(), entity.getName()));
        }
        DialogItemAdapter dialogItemAdapter = new DialogItemAdapter(context, mDatas);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setSingleChoiceItems(dialogItemAdapter, 0, (dialog, which) -> {
            yuyue_stu_class.setText(mDatas.get(which).getName());
            // The grade id is stored as String.valueOf of whatever type getId returns.
            classGradeid = String.valueOf(mDatas.get(which).getId());
            dialog.dismiss();
        });
        builder.create().show();
    }

    public static void showDialogClassSubject(Context context, List<SubjectListEntity> mSubjectListEntities, AppCompatTextView yuyue_stu_class_subject) {
        List<SchoolQuListBean> mDatas = new ArrayList<>();
        mDatas.clear();
        for (SubjectListEntity entity : mSubjectListEntities) {
            // Subjects with a null id are skipped, so the dialog's "which" index refers to this
            // filtered list, not the original one.
            if (entity.getId() != null) {
                mDatas.add(new SchoolQuListBean(entity.getId(), entity.getSubject_name()));
            }
        }
        DialogItemAdapter dialogItemAdapter = new DialogItemAdapter(context, mDatas);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setSingleChoiceItems(dialogItemAdapter, 0, (dialog, which) -> {
            // The cast requires the stored id to be a Double at runtime. intValue turns 3.0 into
            // "3" instead of "3.0".
            Double idsub = (Double) mDatas.get(which).getId();
            yuyue_stu_class_subject.setText(mDatas.get(which).getName());
            classSunbjectId = String.valueOf(idsub.intValue());
            dialog.dismiss();
        });
        builder.create().show();
    }

    /**
     * Returns font-tag markup with the number in red between two grey segments. For example, 5
     * gives ...<font color='#F24949'>5</font>... The text shows colours only if the caller parses
     * it as HTML.
     */
    public static String setHtmlSYNum(int i) {
        return "<font color='#9595A6'>剩余</font>"
                + "<font color='#F24949'>" + i + "</font>" + "<font color='#9595A6'>个名额</font>";
    }

    public static void setTextViewContent() {//注意span的模式就好了
        SpannableStringBuilder builder = new SpannableStringBuilder("这是设置TextView部分文字背景颜色和前景颜色的demo!");
        BackgroundColorSpan redSpan = new BackgroundColorSpan(Color.RED);//设置背景为红色
        // EXCLUSIVE_EXCLUSIVE means text inserted at either edge of characters 16 to 18 does not
        // take the red background.
        builder.setSpan(redSpan, 16, 18, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan blueSpan = new ForegroundColorSpan(Color.RED);//设置前景为红色
        // EXCLUSIVE_INCLUSIVE means text inserted right after character 23 takes the foreground
        // colour, but text inserted before 21 does not.
        builder.setSpan(blueSpan, 21, 23, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
    }


    /**
     * Maps jidu 1 to 4 to a mipmap icon. Any other value keeps the chj icon set as the default.
     * The result is passed to initTv as the second icon, after teachingTypeIcon.
     */
    public static void getPanduanJiDu(Context applicationContext, int jidu, String nianji, TextView
            gkyjdTvone, int teachingTypeIcon) {
        int zhuangtai = R.mipmap.chj;
        switch (jidu) {
            case 1:
                zhuangtai = R.mipmap.chj;
                break;
            case 2:
                zhuangtai = R.mipmap.sj;
                break;
            case 3:
                zhuangtai = R.mipmap.qj;
                break;
            case 4:
                zhuangtai = R.mipmap.hj;
                break;
        }
        SelectClassUtils.initTv(applicationContext, nianji, teachingTypeIcon,
                zhuangtai, gkyjdTvone);
    }

    /**
     * Fills the form with the first school the server returns, then stores that school's code in
     * deptCode. Every branch reads element 0, so the response must hold at least one school.
     */
    private static void initSchool(Activity mContext, AppCompatTextView yuyue_stu_yixiang_school_name, AppCompatTextView yuyue_stu_yixiang_school_address) {
        if (!StatusData.boolPrivacy()) {
            // fixed default coordinates used until the privacy terms are accepted
            SchoolAddressNetUtil.Builder.setInstance((BaseActivity) mContext).getSchoolAddressList("116.326726", "39.983341").setOnSchoolListListener(list -> {
                yuyue_stu_yixiang_school_name.setText(list.get(0).name);
                yuyue_stu_yixiang_school_address.setText(list.get(0).address);
                deptCode = list.get(0).code;
            });
        } else {
            // When locationPermission returns true, the school list is requested with empty
            // coordinates.
            if (AppCheckPermission.locationPermission(mContext)) {
                SchoolAddressNetUtil.Builder.setInstance((BaseActivity) mContext).getSchoolAddressList("", "").setOnSchoolListListener(list -> {
                    yuyue_stu_yixiang_school_name.setText(list.get(0).name);
                    yuyue_stu_yixiang_school_address.setText(list.get(0).address);
                    deptCode = list.get(0).code;
                });
            } else {
                // Otherwise a network-provider fix is awaited. Longitude is passed before
                // latitude, and the listener is removed once the list arrives.
                LocationUtils.INSTANCE.addLocationListener(mContext, LocationManager.NETWORK_PROVIDER, new LocationUtils.ILocationListener() {
                    @Override
                    public void onSuccessLocation(Location location) {
                        // A null location sends no request, and the listener stays registered.
                        if (location != null) {
                            SchoolAddressNetUtil.Builder.setInstance((BaseActivity) mContext).getSchoolAddressList(location.getLongitude() + "", location.getLatitude() + "").setOnSchoolListListener(list -> {
                                yuyue_stu_yixiang_school_name.setText(list.get(0).name);
                                yuyue_stu_yixiang_school_address.setText(list.get(0).address);
                                deptCode = list.get(0).code;
                                LocationUtils.INSTANCE.unRegisterListener(mContext);
                            });
                        }
                    }

                    // A location error leaves the school name and address as the layout shows
                    // them, and deptCode keeps its previous value.
                    @Override
                    public void onEorrLocation() {
                    }
                });
            }
        }
    }
}

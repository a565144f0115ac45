/*
 * Shared UI helpers: centered and bottom-sheet dialogs for choosing an identity, contacting
 * support, dialing a campus, picking a campus and picking an employee, plus network fetches whose
 * JSON replies are parsed and handed to listener callbacks. Most methods reach their activity
 * through the static weak reference, which each constructor overwrites, so the most recently built
 * HomeDialog supplies the activity for every instance and for static setStatus. Fetch methods
 * start an HttpConnectionUtils request and then show the activity's loading dialog. Their handlers
 * dismiss that dialog and act only on messages whose what is 2 and whose JSON code is 0; any other
 * code shows the server's message as a toast. Listener setters must run before a reply arrives,
 * because each callback field is checked for null only when the reply is handled.
 */
package com.example.gsstuone.data;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.getApplication.Latte;
import com.example.gsstuone.R;
import com.example.gsstuone.abs.AbsHandler;
import com.example.gsstuone.abs.BaseActivity;
import com.example.gsstuone.activity.loginModule.LoginActivity;
import com.example.gsstuone.activity.updataPawModule.UpdataActivity;
import com.example.gsstuone.adapter.LoginStatusAdapter;
import com.example.gsstuone.adapter.MyOneSelfDialogManagerAdapter;
import com.example.gsstuone.adapter.shard.InviteStudentButtomAdapter;
import com.example.gsstuone.adapter.shard.InviteStudentButtomOneAdapter;
import com.example.gsstuone.adapter.shard.InviteStudentButtomRightAdapter;
import com.example.gsstuone.bean.GetClassBean;
import com.example.gsstuone.bean.HomeHotBean;
import com.example.gsstuone.bean.HomeYingXiaoBean;
import com.example.gsstuone.bean.LoginSelectData;
import com.example.gsstuone.bean.LoginSelectSfBean;
import com.example.gsstuone.bean.MapListDataEntity;
import com.example.gsstuone.bean.oneself.OneSelfEntity;
import com.example.gsstuone.bean.oneself.OneselfData;
import com.example.gsstuone.bean.oneself.OneselfDataSchoolList;
import com.example.gsstuone.bean.shared.AreaLocaltionInfinity;
import com.example.gsstuone.bean.shared.AreaLocationListData;
import com.example.gsstuone.bean.shared.EmployeeListData;
import com.example.gsstuone.data.shop.GoodListAndInviteNet;
import com.example.httpclick.HttpConnectionUtils;
import com.example.stuInfo.StudentData;
import com.example.utils.CallTelUtils;
import com.example.utils.ExceptionUtil;
import com.example.utils.LogUtil;
import com.example.utils.StorageManager;
import com.example.utils.Tools;
import com.example.utils.UtilsPopu;
import com.google.gson.Gson;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

// UI共用功能
public class HomeDialog {
    /**
     * Static, so it is shared by all instances. It is weak, so get() returns null once the
     * activity is collected, and the handlers check for that before calling dissDialog.
     */
    private static WeakReference<BaseActivity> reference;
    private ListenerClassList listenerClassList;
    private ListenerUserInfo listenerUserInfo;
    private ListenerHomeHot listenerHomeHot;
    private ListenerYingXiao listenerYingXiao;
    /**
     * Both static listeners outlive any single instance. Calling the setter on any HomeDialog
     * replaces the callback that every instance and static setStatus will call.
     */
    private static ListenerDialog mListenerDialog;
    private static ListenerLoginType mListenerLoginType;
    /**
     * Right-column data for the campus picker. Each campus popup replaces it with a new list, and
     * later clicks and network replies clear and refill that list in place.
     */
    private List<MapListDataEntity> mSchoolQuListBeans;

    private InviteStudentButtomListener studentButtomListener;
    /**
     * Static and assigned only by the employee picker. The campus picker declares a local variable
     * with the same name, and that local hides this field inside that method.
     */
    private static InviteStudentButtomOneAdapter leftAdapter;
    private SelectEmployeeListListener mSelectEmployeeListListener;

    /**
     * Rebinds the shared static reference, so any dialog already built now also points at this
     * activity.
     */
    public HomeDialog(BaseActivity activity) {
        reference = new WeakReference<>(activity);
    }

    public static class Buildler {
        /**
         * Returns a new instance on every call, which also rebinds the static activity reference.
         */
        public static HomeDialog setInstance(BaseActivity activity) {
            return new HomeDialog(activity);
        }
    }

    // 判断学生身份
    public void studentSF(String phone, final int statu) {
        // The handler runs when the request completes. A parse failure inside case 2 shows the "no
        // user" toast, and any other exception is only passed to ExceptionUtil.
        HttpConnectionUtils http = new HttpConnectionUtils(new AbsHandler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                try {
                    String returnStr = (String) msg.obj;
                    switch (msg.what) {
                        case 2:
                            try {
                                // An empty reply does nothing: no toast and no callback.
                                if (!Tools.isNull(returnStr)) {
                                    JSONObject objec = new JSONObject(returnStr);
                                    int code = objec.getInt("code");
                                    if (code == 0) {
                                        LoginSelectSfBean sfBean = new Gson().fromJson(returnStr, LoginSelectSfBean.class);
                                        LogUtil.i(sfBean.getData().size() + "");
                                        // The result is chosen by the number of matches. With
                                        // three entries the picker dialog opens through setStatus.
                                        // With one entry it goes straight to the listener, but
                                        // only when statu is 0. With zero entries a toast appears.
                                        if (sfBean.getData().size() > 0) {
                                            if (sfBean.getData().size() > 1) {
                                                setStatus(statu, sfBean.getData());
                                            } else {
                                                // A single match with any statu other than 0 is
                                                // silently dropped, so that caller gets no callback.
                                                if (statu == 0) {
                                                    if (mListenerDialog != null) {
                                                        mListenerDialog.setDialogSubmit(sfBean.getData().get(0));
                                                    }
                                                }
                                            }
                                        } else {
                                            Tools.showInfo(Latte.getApplication(), "没有此手机号的用户信息");
                                        }
                                    } else {
                                        String message = objec.getString("message");
                                        Tools.showInfo(Latte.getApplication(), message);
                                    }
                                }
                            } catch (JSONException e) {
                                ExceptionUtil.handle(e);
                                // A malformed reply shows the same message as an empty result, so
                                // the user cannot tell the two cases apart.
                                Tools.showInfo(Latte.getApplication(), "没有此手机号的用户信息");
                            }
                            break;
                    }

                } catch (Exception e) {
                    ExceptionUtil.handle(e);
                }
            }
        });
        // The phone is appended to the query as given, without any encoding.
        String url = Api.STUDENT_SF + "?phone=" + phone;
        http.get(url);
    }

    /**
     * Static because it reads only static state, namely the weak activity reference and
     * mListenerDialog. It opens a two-column grid of identities and calls back with the chosen
     * one.
     */
    public static void setStatus(int statu, List<LoginSelectData> list) {
        final Dialog dialog = Tools.showDialog(reference.get());
        List<LoginSelectData> registerList = new ArrayList<>();
        View inflate = Tools.showYzmDialog(reference.get(), R.layout.dialog_stu_num, dialog);
        RecyclerView dialog_rv = inflate.findViewById(R.id.dialog_rv);
        TextView dialog_tv_content = inflate.findViewById(R.id.dialog_tv_content);
        Button dialog_btn_submit = inflate.findViewById(R.id.dialog_btn_submit);
        ImageView updata_close = inflate.findViewById(R.id.updata_setting_close);

        // The submit button starts dimmed at half alpha. It becomes fully opaque only after the
        // adapter reports a selection.
        dialog_btn_submit.setClickable(false);
        dialog_btn_submit.setAlpha(0.5f);

        GridLayoutManager manager = new GridLayoutManager(reference.get(), 2);
        manager.setOrientation(GridLayoutManager.VERTICAL);
        dialog_rv.setLayoutManager(manager);
        // The value 222 switches the layout: the hint text is hidden and a close icon is shown
        // with a different button background. Every other value shows the hint and hides the close
        // icon.
        if (statu == 222) {
            dialog_tv_content.setVisibility(View.GONE);
            updata_close.setVisibility(View.VISIBLE);
            dialog_btn_submit.setBackgroundResource(R.drawable.shape_dialog_submit_clr);
        } else {
            dialog_tv_content.setVisibility(View.VISIBLE);
            updata_close.setVisibility(View.GONE);
            dialog_btn_submit.setBackgroundResource(R.drawable.shape_dialog_submit);
        }
        dialog_tv_content.setText(Html.fromHtml("<font color='#000000'>在</font><font color='#FD7A12'>我的-切换身份</font>" +
                "<font color='#000000'>功能支持身份切换哦！</font>"));
        LoginStatusAdapter adapter = new LoginStatusAdapter(reference.get(),
                R.layout.dialog_listview, list);
        dialog_rv.setAdapter(adapter);
        adapter.setSetCheckListener(new LoginStatusAdapter.SetCheckListener() {
            @Override
            public void selectData(List<LoginSelectData> alreadySelectData) {
                // Each selection report replaces the whole list with the adapter's current
                // selection, rather than adding to it.
                dialog_btn_submit.setClickable(true);
                dialog_btn_submit.setAlpha(1.0f);
                if (registerList.size() > 0) {
                    registerList.clear();
                }
                registerList.addAll(alreadySelectData);
            }
            @Override
            public void selectDeleteData(LoginSelectData alreadySelectData) {
                // A deselect removes that entry and dims the button again, even if other entries
                // remain in the list.
                registerList.remove(alreadySelectData);
                dialog_btn_submit.setClickable(false);
                dialog_btn_submit.setAlpha(0.5f);
            }
        });

        dialog_btn_submit.setOnClickListener(view -> {
            // The tap does nothing until something has been selected. Only the first selected
            // entry is passed to the listener, and the list is emptied afterward so a later reopen
            // starts clean.
            if (registerList.size() > 0) {
                if ((dialog != null) && dialog.isShowing()) {
                    dialog.dismiss();
                }
                if (mListenerDialog != null) {
                    mListenerDialog.setDialogSubmit(registerList.get(0));
                }
                if (registerList != null && registerList.size() > 0) {
                    registerList.clear();
                }
            }
        });

        // Closing drops any pending selection without notifying mListenerDialog.
        updata_close.setOnClickListener(view -> {
            if ((dialog != null) && dialog.isShowing()) {
                if (registerList != null && registerList.size() > 0) {
                    registerList.clear();
                }
                dialog.dismiss();
            }
        });
    }

    // 联系客服Popu
    public void setPopuShow(String phone) {
        final Dialog dialogButtom = UtilsPopu.getDialogButtom(reference.get());
        View inflate = UtilsPopu.showDialogButtom(dialogButtom, reference.get());
        TextView update_password = inflate.findViewById(R.id.update_password);
        TextView call_kefu = inflate.findViewById(R.id.call_kefu);
        TextView choose_quxiao = inflate.findViewById(R.id.choose_quxiao);

        // Opens the password screen with the strPhone extra. The extra holds the phone only if
        // Tools.isCellphone accepts it, and an empty string otherwise.
        update_password.setOnClickListener(view -> {
            if (dialogButtom != null && dialogButtom.isShowing()) {
                dialogButtom.dismiss();
            }
            Intent intent = new Intent(reference.get(), UpdataActivity.class);
            if (Tools.isCellphone(phone)) {
                intent.putExtra("strPhone",phone);
            } else {
                intent.putExtra("strPhone","");
            }
            reference.get().startActivity(intent);
        });

        call_kefu.setOnClickListener(view -> {
            if (dialogButtom != null && dialogButtom.isShowing()) {
                dialogButtom.dismiss();
            }
            // Dials a fixed support number, whatever phone this popup was given.
            CallTelUtils.callPhone("010-55550100", reference.get());
        });

        choose_quxiao.setOnClickListener(view -> {
            if (dialogButtom != null && dialogButtom.isShowing()) {
                dialogButtom.dismiss();
            }
        });
    }

    // 拨打电话
    public void setPopuShow(List<OneselfDataSchoolList> list) {
        final Dialog dialogButtom = UtilsPopu.getDialogButtom(reference.get());
        View inflate = UtilsPopu.showDialogButtomListView(dialogButtom, reference.get());
        TextView down_list_cancel = inflate.findViewById(R.id.down_list_cancel);
        RecyclerView down_list_view = inflate.findViewById(R.id.down_list_view);
        down_list_view.setLayoutManager(new LinearLayoutManager(reference.get()));
        // An empty list gets one fallback entry with that fixed number. The fallback is added to
        // the caller's own list, so that list is no longer empty after this call.
        if (list.size() == 0) {
            list.add(new OneselfDataSchoolList("010-55550100",""));
        }
        MyOneSelfDialogManagerAdapter adapter = new MyOneSelfDialogManagerAdapter(reference.get(),
                R.layout.oneself_school_manger,list);
        down_list_view.setAdapter(adapter);
        // Tapping a row closes the sheet first and then dials that row's phone.
        adapter.setOnCliackItemLinster(item->{
            if (dialogButtom != null && dialogButtom.isShowing()) {
                dialogButtom.dismiss();
            }
            CallTelUtils.callPhone(item.getPhone(),reference.get());
        });
        down_list_cancel.setOnClickListener(view -> {
            if (dialogButtom != null && dialogButtom.isShowing()) {
                dialogButtom.dismiss();
            }
        });
    }

    // 选择校区
    public HomeDialog setInviteButtomPopuShow(List<AreaLocationListData> list, String lat, String lon, AreaLocaltionInfinity entity,String source) {
        // Builds a two-column picker: areas on the left and campuses on the right. It returns this
        // so the caller can chain setStudentButtomListener.
        final Dialog dialogButtom = UtilsPopu.getDialogButtom(reference.get());
        View inflate = UtilsPopu.showDialogInviteButtomListView(dialogButtom, reference.get(),
                R.layout.dialog_invite_student_listview);
        mSchoolQuListBeans = new ArrayList<>();
        ImageView invite_student_class_close = inflate.findViewById(R.id.invite_student_class_close);
        ListView dialog_invite_student_left_lv = inflate.findViewById(R.id.dialog_invite_student_left_lv);
        ListView dialog_invite_student_right_lv = inflate.findViewById(R.id.dialog_invite_student_right_lv);
        TextView down_invite_student_list_cancel = inflate.findViewById(R.id.down_invite_student_list_cancel);

        InviteStudentButtomAdapter leftAdapter = new InviteStudentButtomAdapter(reference.get(),
                R.layout.item_invite_student_dialog_buttom, list);
        InviteStudentButtomRightAdapter rightAdapter = new InviteStudentButtomRightAdapter(reference.get(),
                R.layout.item_invite_student_dialog_buttom, mSchoolQuListBeans);
        dialog_invite_student_left_lv.setAdapter(leftAdapter);
        dialog_invite_student_right_lv.setAdapter(rightAdapter);
        // The first load fetches campuses for index 1, so list must hold at least two entries or
        // get(1) throws. Index 0 is filled locally from entity when clicked.
        getListSchoolList(list.get(1).getId(), rightAdapter, lat, lon,source);
        // The left-click handler object receives this instance plus every value that
        // onInviteAreaItemClick takes after its adapter arguments.
        dialog_invite_student_left_lv.setOnItemClickListener(new HomeDialogInviteItemClickListener(this, entity,
                rightAdapter, list, lat, lon, source, dialog_invite_student_left_lv, leftAdapter));

        // A right-column tap only moves the highlight. The choice is committed only by the confirm
        // button.
        dialog_invite_student_right_lv.setOnItemClickListener((adapterView, view, i, l) -> {
            rightAdapter.setPosi(i);
            rightAdapter.notifyDataSetChanged();
        });

        invite_student_class_close.setOnClickListener(view -> dialogButtom.dismiss());

        // Confirm reads both current positions. If the right list is empty (for example, before a
        // request returns), the tap is ignored.
        down_invite_student_list_cancel.setOnClickListener(view -> {
            if (mSchoolQuListBeans.isEmpty()) {
                return;
            }
            // areaName is used only for the log line. The callback receives the campus name and
            // code read at the right adapter's current position.
            String areaName = list.get(leftAdapter.getPosi()).getName();
            String schoolName = mSchoolQuListBeans.get(rightAdapter.getPosi()).getName();
            if (studentButtomListener != null) {
                studentButtomListener.selectAddressSchool(schoolName,
                        mSchoolQuListBeans.get(rightAdapter.getPosi()).getCode());
            }
            LogUtil.i(areaName + "   " + schoolName);
            dialogButtom.dismiss();
        });

        return this;
    }

    // 校区左列点击
    void onInviteAreaItemClick(AreaLocaltionInfinity entity, InviteStudentButtomRightAdapter rightAdapter,
                                                     List<AreaLocationListData> list, String lat, String lon, String source,
                                                     ListView dialog_invite_student_left_lv, InviteStudentButtomAdapter leftAdapter,
                                                     AdapterView adapterView, View view, int i, long l) {
        // Index 0 is filled synchronously from the children of entity, with no request, and the
        // highlight is reset to the first row.
        if (i == 0) {
            mSchoolQuListBeans.clear();
            for (int child = 0; child < entity.getChilds().size(); child++) {
                MapListDataEntity mapListDataEntity = new MapListDataEntity(entity.getChilds().get(child).getCode(),
                        entity.getChilds().get(child).getName());
                mSchoolQuListBeans.add(mapListDataEntity);
            }
            rightAdapter.setPosi(0);
            rightAdapter.notifyDataSetChanged();
        } else {
            // Any other index triggers a fetch. The right column keeps its old rows until that
            // reply replaces them.
            getListSchoolList(list.get(i).getId(), rightAdapter, lat, lon,source);
        }
        // The left highlight moves immediately, even when the right column is still waiting for a
        // network reply.
        dialog_invite_student_left_lv.setSelection(i);
        leftAdapter.setPosi(i);
        leftAdapter.notifyDataSetChanged();
    }

    // 获取校区列表数据
    private void getListSchoolList(int id, InviteStudentButtomRightAdapter rightAdapter,
                                   String lat, String lon,String source) {
        // getDeptLocationList returns the shared instance, and the reply listener is assigned
        // right after the request is made. The reply clears the right list, resets the highlight
        // to row 0 and adds every returned location.
        GoodListAndInviteNet.getInstance(reference.get())
                .getDeptLocationList(lat, lon, String.valueOf(id),source).deptlocationlistlistener =
                locations -> {
                    mSchoolQuListBeans.clear();
                    rightAdapter.setPosi(0);
                    mSchoolQuListBeans.addAll(locations);
                    rightAdapter.notifyDataSetChanged();
                };
    }

    public void setStudentButtomListener(InviteStudentButtomListener studentButtomListener) {
        this.studentButtomListener = studentButtomListener;
    }

    /**
     * Callers pass the campus name first and the campus code second, as the confirm handler does.
     */
    public interface InviteStudentButtomListener {
        void selectAddressSchool(String kid, String sid);
    }

    // 选择员工
    public HomeDialog setInviteButtomOnePopuShow(List<EmployeeListData> list,
                                                         BaseActivity activity, TextView
                                                                 textView) {
        // Uses the activity passed in rather than the weak reference, so it works for any activity
        // the caller supplies.
        final Dialog dialogButtom = UtilsPopu.getDialogButtom(activity);
        View inflate = UtilsPopu.showDialogInviteButtomListView(dialogButtom, activity,
                R.layout.dialog_invite_student_listview_one);
        ImageView invite_student_class_close = inflate.findViewById(R.id.invite_student_class_close);
        ListView dialog_invite_student_one_lv = inflate.findViewById(R.id.dialog_invite_student_one_lv);
        leftAdapter = new InviteStudentButtomOneAdapter(activity, R.layout.item_invite_student_dialog_buttom, list);
        dialog_invite_student_one_lv.setAdapter(leftAdapter);

        // A tap notifies the listener, writes the employee name into textView, moves the highlight
        // and closes the sheet, all with the same index i.
        dialog_invite_student_one_lv.setOnItemClickListener((adapterView, view, i, l) -> {
            if (mSelectEmployeeListListener != null) {
                mSelectEmployeeListListener.selectEmployee(list.get(i));
            }
            textView.setText(list.get(i).getName());
            leftAdapter.setPosi(i);
            leftAdapter.notifyDataSetChanged();
            dialogButtom.dismiss();
        });
        invite_student_class_close.setOnClickListener(view -> dialogButtom.dismiss());
        return this;
    }

    public interface SelectEmployeeListListener {
        void selectEmployee(EmployeeListData employeeListData);
    }

    public void setSelectEmployeeListListener(SelectEmployeeListListener selectEmployeeListListener) {
        mSelectEmployeeListListener = selectEmployeeListListener;
    }

    // 密码登录的类型判断
    public HomeDialog setLoginType(String phone) {
        // The phone goes as a single name/value pair to Api.LOGIN_PHOTO_TYPE.
        List<NameValuePair> data = new ArrayList<>();
        NameValuePair pairEntity = new BasicNameValuePair("phone", phone);
        data.add(pairEntity);
        HttpConnectionUtils http = new HttpConnectionUtils(new AbsHandler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // The activity may be gone by the time the reply arrives, so the loading dialog is
                // dismissed only when the reference still resolves.
                BaseActivity activity = reference.get();
                if (activity != null) activity.dissDialog();
                try {
                    String returnStr = (String) msg.obj;
                    switch (msg.what) {
                        case 2:
                            if (!Tools.isNull(returnStr)) {
                                JSONObject objec = new JSONObject(returnStr);
                                int code = objec.getInt("code");
                                if (code == 0) {
                                    if (mListenerLoginType != null) {
                                        // data.type is read only when a listener is set. A missing
                                        // data object or missing type throws and is passed to
                                        // ExceptionUtil, with no toast.
                                        int type = objec.getJSONObject("data").getInt("type");
                                        mListenerLoginType.setLoginType(type);
                                    }
                                } else {
                                    String message = objec.getString("message");
                                    Tools.showInfo(Latte.getApplication(), message);
                                }
                            }
                            break;
                    }

                } catch (Exception e) {
                    ExceptionUtil.handle(e);
                }
            }
        });
        http.get(Api.LOGIN_PHOTO_TYPE, data);
        // The loading dialog is shown after the request starts. reference.get() must not be null
        // at this point.
        reference.get().showDialog(reference.get());
        return this;
    }

    /**
     * These four setters store per-instance callbacks. The matching fetch must be called on the
     * same instance for the callbacks to fire.
     */
    public void setListenerYingXiao(ListenerYingXiao listenerYingXiao) {
        this.listenerYingXiao = listenerYingXiao;
    }

    public void setListenerHomeHot(ListenerHomeHot listenerHomeHot) {
        this.listenerHomeHot = listenerHomeHot;
    }

    public void setListenerUserInfo(ListenerUserInfo listenerUserInfo) {
        this.listenerUserInfo = listenerUserInfo;
    }

    public void setListenerClassList(ListenerClassList listenerClassList) {
        this.listenerClassList = listenerClassList;
    }

    /**
     * Writes a static field, so it replaces the login-type callback for every HomeDialog.
     */
    public void setmListenerLoginType(ListenerLoginType listenerLoginType) {
        mListenerLoginType = listenerLoginType;
    }

    /**
     * Also static: the callback here is the one that studentSF and setStatus report to.
     */
    public void setListenerDialog(ListenerDialog listenerDialog) {
        mListenerDialog = listenerDialog;
    }

    public interface ListenerYingXiao {
        void setYingXiao(List<HomeYingXiaoBean.HomeYingXiaoData> beans);
    }

    public interface ListenerHomeHot {
        void setHomeHot(List<HomeHotBean.HomeHotBeanData> beans);
    }

    public interface ListenerUserInfo {
        void setLayoutData(OneselfData oneselfData);
    }

    public interface ListenerClassList {
        void setClassList(List<GetClassBean.MyDataList> myDataLists);
    }

    public interface ListenerLoginType {
        void setLoginType(int type);
    }

    public interface ListenerDialog {
        void setDialogSubmit(LoginSelectData loginAuthorize);
    }

    // 跳转登陆页面【静态方法】
    public static synchronized void setLogin(Activity activity) {
        // Opens the login screen and finishes the current activity, so the back button does not
        // return to it. Synchronized on the class, like the other static helpers here.
        Intent intent = new Intent(activity, LoginActivity.class);
        activity.startActivity(intent);
        activity.finish();
    }

    // 跳转登陆页面【静态方法】
    public static synchronized void setLoginNot(Activity activity) {
        // Behaves exactly like setLogin, using the same intent and finish call.
        Intent intent = new Intent(activity, LoginActivity.class);
        activity.startActivity(intent);
        activity.finish();
    }

    // 获取手机号的方法
    public static synchronized String setPhone() {
        String phone = null;
        // Reads the student record stored under key 101. When it is absent the method returns
        // null.
        StudentData stu = StorageManager.loadStu(101);
        if (stu != null) {
            String refundPhone = stu.getPhone_for_refund();
            // A refund phone rejected by Tools.isNull also leaves the result null, so callers must
            // handle null.
            if (!Tools.isNull(refundPhone)) {
                phone = refundPhone;
            }
        }
        return phone;
    }

    // 获取班级数据
    public synchronized HomeDialog getClassList() {
        // Synchronized on this instance, so two threads cannot start the request at the same time.
        // The reply is handled later on the handler and is not covered by that lock.
        HttpConnectionUtils http = new HttpConnectionUtils(new AbsHandler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                BaseActivity activity = reference.get();
                if (activity != null) activity.dissDialog();
                try {
                    String returnStr = (String) msg.obj;
                    switch (msg.what) {
                        case 2:
                            if (!Tools.isNull(returnStr)) {
                                JSONObject objec = new JSONObject(returnStr);
                                int code = objec.getInt("code");
                                if (code == 0) {
                                    GetClassBean classBean = new Gson().fromJson(returnStr, GetClassBean.class);
                                    // A parsed bean with null data still reaches the listener as
                                    // null.
                                    if (classBean != null) {
                                        if (listenerClassList != null) {
                                            listenerClassList.setClassList(classBean.getData());
                                        }
                                    }
                                } else {
                                    String message = objec.getString("message");
                                    Tools.showInfo(Latte.getApplication(), message);
                                }
                            }
                            break;
                    }

                } catch (Exception e) {
                    ExceptionUtil.handle(e);
                }
            }
        });

        String url = Api.GETCLASS_LIST;
        http.get(url);
        reference.get().showDialog(reference.get());
        return this;
    }

    // 获取用户信息
    public HomeDialog gteUserInfo() {
        // Without a stored student, no request is made and no loading dialog appears. The instance
        // is still returned for chaining.
        StudentData stu = StorageManager.loadStu(101);
        if (stu != null) {
            HttpConnectionUtils http = new HttpConnectionUtils(new AbsHandler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    BaseActivity activity = reference.get();
                    if (activity != null) activity.dissDialog();
                    try {
                        String returnStr = (String) msg.obj;
                        switch (msg.what) {
                            case 2:
                                try {
                                    if (!Tools.isNull(returnStr)) {
                                        JSONObject objec = new JSONObject(returnStr);
                                        int code = objec.getInt("code");
                                        if (code == 0) {
                                            // The data field is inspected before full parsing. An
                                            // array there, for example an empty [], is skipped
                                            // silently, and only an object is mapped to
                                            // OneSelfEntity and delivered.
                                            Object oneSelfData = new JSONTokener(objec.getString("data")).nextValue();
                                            if (!(oneSelfData instanceof JSONArray)) {
                                                OneSelfEntity entity = new Gson().fromJson(returnStr, OneSelfEntity.class);
                                                if (listenerUserInfo != null) {
                                                    listenerUserInfo.setLayoutData(entity.getData());
                                                }
                                            }
                                        } else {
                                            String message = objec.getString("message");
                                            Tools.showInfo(Latte.getApplication(), message);
                                        }
                                    }
                                } catch (JSONException e) {
                                    ExceptionUtil.handle(e);
                                }
                                break;
                        }

                    } catch (Exception e) {
                        ExceptionUtil.handle(e);
                    }
                }
            });

            // uid, login phone and type from the stored record are concatenated into the query
            // string.
            String url = Api.ONESELEF_INFO + "?uid=" + stu.getUid() + "&phone=" + stu.getLogin_phone() +
                    "&type=" + stu.getType();
            http.get(url);
            reference.get().showDialog(reference.get());
        }

        return this;
    }


    // 获得火爆排行列表
    public HomeDialog setHotHome() {
        // Fetches Api.HOME_HOT and passes its data list to listenerHomeHot. The reply handling
        // follows the same steps as getClassList.
        HttpConnectionUtils http = new HttpConnectionUtils(new AbsHandler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                BaseActivity activity = reference.get();
                if (activity != null) activity.dissDialog();
                try {
                    String returnStr = (String) msg.obj;
                    switch (msg.what) {
                        case 2:
                            try {
                                if (!Tools.isNull(returnStr)) {
                                    JSONObject objec = new JSONObject(returnStr);
                                    int code = objec.getInt("code");
                                    if (code == 0) {
                                        HomeHotBean classBean = new Gson().fromJson(returnStr, HomeHotBean.class);
                                        if (listenerHomeHot != null) {
                                            listenerHomeHot.setHomeHot(classBean.getData());
                                        }
                                    } else {
                                        String message = objec.getString("message");
                                        Tools.showInfo(Latte.getApplication(), message);
                                    }
                                }
                            } catch (JSONException e) {
                                ExceptionUtil.handle(e);
                            }
                            break;
                    }

                } catch (Exception e) {
                    ExceptionUtil.handle(e);
                }
            }
        });

        String url = Api.HOME_HOT;
        http.get(url);
        reference.get().showDialog(reference.get());
        return this;
    }

    // 获得营销数据
    public HomeDialog setYingXiaoHome() {
        // Fetches Api.HOME_YINGXIAO and delivers it to listenerYingXiao. A JSON error inside case
        // 2 is reported to ExceptionUtil without a toast.
        HttpConnectionUtils http = new HttpConnectionUtils(new AbsHandler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                BaseActivity activity = reference.get();
                if (activity != null) activity.dissDialog();
                try {
                    String returnStr = (String) msg.obj;
                    switch (msg.what) {
                        case 2:
                            try {
                                if (!Tools.isNull(returnStr)) {
                                    JSONObject objec = new JSONObject(returnStr);
                                    int code = objec.getInt("code");
                                    if (code == 0) {
                                        HomeYingXiaoBean classBean = new Gson().fromJson(returnStr, HomeYingXiaoBean.class);
                                        if (listenerYingXiao != null) {
                                            listenerYingXiao.setYingXiao(classBean.getData());
                                        }
                                    } else {
                                        String message = objec.getString("message");
                                        Tools.showInfo(Latte.getApplication(), message);
                                    }
                                }
                            } catch (JSONException e) {
                                ExceptionUtil.handle(e);
                            }
                            break;
                    }

                } catch (Exception e) {
                    ExceptionUtil.handle(e);
                }
            }
        });

        String url = Api.HOME_YINGXIAO;
        http.get(url);
        reference.get().showDialog(reference.get());
        return this;
    }
}

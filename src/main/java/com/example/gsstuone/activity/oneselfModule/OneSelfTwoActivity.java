/*
 * Drives the personal-center screen: three grids of shortcut items, a profile header that switches
 * between logged-in and logged-out layouts, and buttons for the shop, invitations, settings,
 * switching student and logging out. The current student is read from StorageManager.loadStu(101)
 * into stu1 on each resume, and the profile fetched through HomeDialog is cached in mOneselfData.
 * Most click handlers read both, and several shortcuts do nothing until the profile has arrived.
 * Network calls go through HttpConnectionUtils with an AbsHandler callback: showDialog is called
 * right after the request starts, and dissDialog runs in the handler. Entries that need a session
 * first check Tools.setLoginType() and open the login dialog when it returns false.
 */
package com.example.gsstuone.activity.oneselfModule;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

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
import com.example.gsstuone.activity.contractModule.ContractListActivity;
import com.example.gsstuone.activity.countMoudle.DiscountListActivity;
import com.example.gsstuone.activity.homeModule.StudyListCePingActivity;
import com.example.gsstuone.activity.loginModule.LoginActivity;
import com.example.gsstuone.activity.orderModule.OrderActivity;
import com.example.gsstuone.activity.shardModule.InviteStudentActivity;
import com.example.gsstuone.activity.shopModule.GrowthShopActivity;
import com.example.gsstuone.activity.soundModule.EnglishSoundActivity;
import com.example.gsstuone.adapter.MyItemOneSelfAdapter;
import com.example.gsstuone.bean.LoginSelectData;
import com.example.gsstuone.bean.LoginSelectSfBean;
import com.example.gsstuone.bean.MyOneItemBean;
import com.example.gsstuone.bean.oneself.OneselfData;
import com.example.gsstuone.data.Api;
import com.example.gsstuone.data.HomeDialog;
import com.example.gsstuone.data.OneSelfDataNet;
import com.example.gsstuone.data.OneSelfDataUtil;
import com.example.gsstuone.data.TongJiUtils;
import com.example.gsstuone.utils.ApkUtils;
import com.example.httpclick.HttpConnectionUtils;
import com.example.imageloader.ImageLoaderManager;
import com.example.stuInfo.StudentData;
import com.example.stuInfo.StudentDataBean;
import com.example.toast.ToastUtils;
import com.example.utils.AppCheckPermission;
import com.example.utils.ExceptionUtil;
import com.example.utils.LogUtil;
import com.example.utils.ScreenManager;
import com.example.utils.SharedPreferenceTokenManager;
import com.example.utils.SpUtil;
import com.example.utils.StorageManager;
import com.example.utils.Tools;
import com.example.view.MyGridView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class OneSelfTwoActivity extends BaseActivity {
    /**
     * Holds the adapter last assigned in initData, which is the second grid's. setLayoutData
     * replaces it again when the grade range swaps the second grid's item list; the first grid
     * keeps its own adapter instance through its view.
     */
    private MyItemOneSelfAdapter itemOneSelfAdapter;
    /**
     * Adapter of the third grid, kept so setLayoutData can call notifyDataSetChanged after
     * updating the last item of listOther.
     */
    private MyItemOneSelfAdapter itemOneSelfOtherAdapter;
    @BindView(R.id.oneself_grid_dingdan)
    MyGridView oneGrid;
    @BindView(R.id.oneself_grid_gongju)
    MyGridView twoGrid;
    @BindView(R.id.oneself_grid_qita)
    MyGridView threeGrid;

    @BindView(R.id.oneself_wei_login)
    RelativeLayout weiLogin;
    @BindView(R.id.oneself_yi_login)
    RelativeLayout yiLogin;
    @BindView(R.id.oneself_stu_name)
    TextView mStuName;
    @BindView(R.id.oneself_stu_class)
    TextView mStuClass;
    @BindView(R.id.oneself_stu_phone)
    TextView mStuPhone;
    @BindView(R.id.oneself_stu_img)
    ImageView mStuImg;
    @BindView(R.id.oneself_stu_qiehuan)
    ImageView stuQiehuan;
    @BindView(R.id.oneself_exit_login)
    AppCompatTextView oneself_exit_login;
    @BindView(R.id.oneself_shop_layout)
    AppCompatTextView oneself_shop_layout;
    @BindView(R.id.oneself_student_shard_layout)
    AppCompatTextView oneself_student_shard_layout;
    @BindView(R.id.oneself_wechat_official_account_layout)
    RelativeLayout oneselfWechatOfficialAccount;
    /**
     * Profile returned by getUserInfo. It is null until the first reply arrives, and the grid
     * handlers that need grade, term or phone-list data skip their action while it is null.
     */
    private OneselfData mOneselfData;
    /**
     * Current student. It is reloaded from StorageManager.loadStu(101) in onResume, in getUserList
     * and after a successful switch, and it supplies the student code, phone, token and type sent
     * with requests and extras.
     */
    private StudentData stu1;
    /**
     * Item list of the third grid; its last element carries the signing state written by
     * setLayoutData.
     */
    private List<MyOneItemBean> listOther;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_oneself_one);
        // Binding must follow setContentView, because ButterKnife looks up the annotated views in
        // the inflated layout; initData then uses them.
        ButterKnife.bind(this);
        initData();
    }
    /**
     * Runs once per creation: it fills the three grids, installs their click handlers and decides
     * whether the public-account row is shown. Data that changes per visit is loaded in onResume
     * instead.
     */
    private void initData() {
        itemOneSelfAdapter = new MyItemOneSelfAdapter(this,R.layout.item_oneself_layout, OneSelfDataUtil.oneListOneItemBean());
        oneGrid.setAdapter(itemOneSelfAdapter);
        // Reassigning the field leaves oneGrid holding the first adapter, while the field now
        // refers to the second grid's adapter.
        itemOneSelfAdapter = new MyItemOneSelfAdapter(this,R.layout.item_oneself_layout, OneSelfDataUtil.twoListOneItemBeanNotSound());
        twoGrid.setAdapter(itemOneSelfAdapter);
         // Kept in a field rather than passed inline, so setLayoutData can later mark its last
         // element.
         listOther=OneSelfDataUtil.thridListOneItemBean();
        itemOneSelfOtherAdapter = new MyItemOneSelfAdapter(this,R.layout.item_oneself_layout, listOther);
        threeGrid.setAdapter(itemOneSelfOtherAdapter);
        //第一个
            oneGrid.setOnItemClickListener((parent, view, position, id) -> {
                // When Tools.isFastClick() returns true the tap is dropped, so a double tap does
                // not open a screen twice.
                if(!Tools.isFastClick()) {
                if (!Tools.setLoginType()){
                    HomeDialog.setLogin(OneSelfTwoActivity.this);
                }else {
                    // Each case only sets the target class; the single startActivity below runs
                    // only when a component was set.
                    Intent intent=new Intent();
                    switch (position){
                        case 0:
                            intent.setClass(OneSelfTwoActivity.this,OrderActivity.class);
                            break;
                        case 1:
                            intent.setClass(OneSelfTwoActivity.this,ReturnPriceListActivity.class);
                            break;
                        case 2:
                            intent.setClass(OneSelfTwoActivity.this,AddAdressActivity.class);
                            break;
                        case 3:
                            // The account screen needs the repair flag taken from the profile,
                            // so it opens only once the profile has loaded.
                            if (mOneselfData!=null) {
                                intent.setClass(OneSelfTwoActivity.this, MyAccountActivity.class);
                                intent.putExtra("show_repair_flag",mOneselfData.getShow_repair_flag());
                            }
                            break;
                        case 4:
                            intent.setClass(OneSelfTwoActivity.this,MyOneReceiptActivity.class);
                            break;
                        case 5:
                            intent.setClass(OneSelfTwoActivity.this,DiscountListActivity.class);
                            break;
                        case 6:
                            intent.setClass(OneSelfTwoActivity.this, ContractListActivity.class);
                            break;
                    }
                    // A missing component means nothing was chosen: either a position outside 0 to
                    // 6, or position 3 before the profile loaded. In both cases no activity is
                    // started.
                    if (intent.getComponent() != null) {
                        startActivity(intent);
                    }
                }
            }});
             //第二个学习工具
            twoGrid.setOnItemClickListener((parent, view, position, id) -> {
                // Same fast-click and session gate as the first grid, but each case starts its own
                // screen because some of them depend on the profile.
                if(!Tools.isFastClick()) {
                if (!Tools.setLoginType()){
                    HomeDialog.setLogin(OneSelfTwoActivity.this);
                }else {
                    Intent intent = new Intent();
                    switch (position) {
                        case 0:
                            intent.setClass(OneSelfTwoActivity.this, StudyListCePingActivity.class);
                            startActivity(intent);
                            break;
                        case 1:
                            intent.setClass(OneSelfTwoActivity.this, HomeWebActivity.class);
                            // idsType 2 is passed to HomeWebActivity together with the built url.
                            intent.putExtra("idsType",2);
                            if (mOneselfData!=null) {
                                // The page address is Api.WRONG_HTML with a query string of
                                // student code, grade id, name, grade name, token, app version and
                                // a fixed app_symbol of 2. Because several values come from the
                                // profile, this entry opens only once mOneselfData is set.
                                String url=Api.WRONG_HTML+"?student_code="+ stu1.getStudent_code()+"&grade="+mOneselfData.getGrade_id()+ "&student_name="+mOneselfData.getUname()+"&grade_name="+mOneselfData.getGrade_name()+"&token="+stu1.getToken()+"&app_version="+ LogUtil.APP_VERSION +"&app_symbol=2";
                                intent.putExtra("url",url);
                                startActivity(intent);
                            }
                            break;
                        case 2:
                            // Leaves without opening a screen when the profile is missing, because
                            // the period below depends on its grade id.
                            if (mOneselfData == null) {
                                break;
                            }
                            intent.setClass(OneSelfTwoActivity.this, EnglishSoundActivity.class);
                            // The period extra follows the grade id: 7 to 9 gives 1 and 10 to 12
                            // gives 2. A grade id of 8 sends period 1, 11 sends period 2, and a
                            // grade id such as 5 sends no period at all.
                            if (mOneselfData.getGrade_id() >6&&mOneselfData.getGrade_id()<10) {
                                intent.putExtra("period", 1);
                            } else if (mOneselfData.getGrade_id()>9&&mOneselfData.getGrade_id()<13) {
                                intent.putExtra("period", 2);
                            }
                            intent.putExtra("student_code", stu1.getStudent_code());
                            startActivity(intent);
                            break;
                    }
                }
            }});
        //第三个
            threeGrid.setOnItemClickListener((parent, view, position, id) -> {
                if(!Tools.isFastClick()) {
                    // Unlike the other grids, the session check here is made per case, so
                    // positions 2 and 3 open their web pages without one.
                    Intent intent=new Intent();
                switch (position){
                    case 0:
                        if (!Tools.setLoginType()){
                            HomeDialog.setLogin(OneSelfTwoActivity.this);
                        }else {
                            intent.setClass(OneSelfTwoActivity.this, SpitslotActivity.class);
                            startActivity(intent);
                        }
                        break;
                    case 1:
                        if (!Tools.setLoginType()){
                            HomeDialog.setLogin(OneSelfTwoActivity.this);
                        }else {
                            if (mOneselfData!=null) {
                                // Shows a popup built from the school manager phone list in the
                                // loaded profile; nothing happens before the profile arrives.
                                HomeDialog.Buildler.setInstance(OneSelfTwoActivity.this).setPopuShow(mOneselfData.getSchool_manager_phone_list());
                            }
                        }
                        break;
                    case 2:

                        intent.setClass(OneSelfTwoActivity.this,HomeWebActivity.class);
                        intent.putExtra("url", Api.BUSINESS_LICENSE);
                        // oneself_title 1 is passed to HomeWebActivity with each of these fixed
                        // page addresses.
                        intent.putExtra("oneself_title", 1);
                        startActivity(intent);
                        break;
                    case 3:
                        intent.setClass(OneSelfTwoActivity.this, HomeWebActivity.class);
                        intent.putExtra("url", Api.TEAHCERINFO);
                        intent.putExtra("oneself_title", 1);
                        startActivity(intent);
                        break;
                    case 4:
                        if (!Tools.setLoginType()){
                            HomeDialog.setLogin(OneSelfTwoActivity.this);
                        }else {
                            // Both the profile and its school term must be present, because the
                            // term picks which route is built.
                            if(mOneselfData!=null&&mOneselfData.getSchool_term()!=null){
                                ARouter routerSubmitClassActivity = ARouter.getInstance();
                                // SUMMER_TERM or WINTER_TERM opens the vacation submission route,
                                // and any other term value opens the monthly class time route.
                                // Both routes receive the student code.
                                if(mOneselfData.getSchool_term().equals("SUMMER_TERM") || mOneselfData.getSchool_term().equals("WINTER_TERM")){
                                    routerSubmitClassActivity.build("/submitClass/SumOrWinterVacationActivity")
                                            .withString("studentCode",stu1.getStudent_code())
                                            .navigation();
                                }else{
                                    routerSubmitClassActivity.build("/submitClass/SubmitMonthClassTimeActivity")
                                            .withString("studentCode",stu1.getStudent_code())
                                            .navigation();
                                }
                            }
                        }
                        break;
                }
            }});
        // The public-account follow state is checked once here, using the login phone of the
        // stored student. The listener shows the row only when isFollow is false, and without a
        // session the row stays hidden.
        if (Tools.setLoginType()) {
            stu1 = StorageManager.loadStu(101);
            if (stu1!=null) {
             OneSelfDataNet.INSTANCE.judgeFollow(stu1.getLogin_phone()).setJudgefollowlistener(isFollow -> {
                 if (!isFollow) {
                     oneselfWechatOfficialAccount.setVisibility(View.VISIBLE);
                 }else {
                     oneselfWechatOfficialAccount.setVisibility(View.GONE);
                 }
             });
            }
        }else {
            oneselfWechatOfficialAccount.setVisibility(View.GONE);
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Reloaded on every resume, so a login, switch or logout done on another screen is picked
        // up before the profile and student list are requested.
        stu1 = StorageManager.loadStu(101);
        if (stu1!=null) {
            // Both requests run only when a stored student exists. getUserInfo fills mOneselfData
            // and the header, and getUserList decides whether the switch icon is shown.
            getUserInfo();
            getUserList();
        }
            //是否登录
            if (Tools.setLoginType()) {
                yiLogin.setVisibility(View.VISIBLE);
                weiLogin.setVisibility(View.GONE);
                oneself_exit_login.setVisibility(View.VISIBLE);

            } else {
                weiLogin.setVisibility(View.VISIBLE);
                yiLogin.setVisibility(View.GONE);
                oneself_exit_login.setVisibility(View.GONE);
            }
    }
    /**
     * Opens the login dialog from the logged-out header, behind the same fast-click check.
     */
    @OnClick(R.id.oneself_go_login)
    public void mySubmitLogin() {
      if(!Tools.isFastClick()) {
        HomeDialog.setLogin(OneSelfTwoActivity.this);
      }

    }
    @OnClick(R.id.oneself_yi_login)
    public void setYiLogin() {
        if(!Tools.isFastClick()) {
            Intent intent=new Intent();
            // The intent is built with the application context from Latte and carries the stored
            // student's type as login_type.
            intent.setClass(Latte.getApplication(), OneSelfInfoActivity.class);
            intent.putExtra("login_type",stu1.getType());
            startActivity(intent);
        }
    }
    @OnClick(R.id.oneself_shop_layout)
    public void clickShop() {
        if(!Tools.isFastClick()) {
            if (!Tools.setLoginType()) {
                HomeDialog.setLogin(OneSelfTwoActivity.this);
            }else {
                Intent intent=new Intent();
                intent.setClass(Latte.getApplication(), GrowthShopActivity.class);
                // The shop screen receives the current student's code.
                intent.putExtra("student_code",stu1.getStudent_code());
                startActivity(intent);

            }
        }
    }
    @OnClick(R.id.oneself_student_shard_layout)
    public void clickShard() {
        if(!Tools.isFastClick()) {
            if (!Tools.setLoginType()) {
                HomeDialog.setLogin(OneSelfTwoActivity.this);
            }else {
                // Records a statistics event before opening the invitation screen.
                TongJiUtils.census("stu_pic_tuijian",this);
            Intent intent=new Intent();
            intent.setClass(Latte.getApplication(), InviteStudentActivity.class);
            startActivity(intent);
            }
        }
    }
    /**
     * 关注微信公众号
     */
    @OnClick(R.id.oneself_parent_label)
    public void followWechat() {
        // Copies a fixed label to the clipboard, shows a copied notice, then opens the external
        // app a second later.
        ClipboardManager clip = (ClipboardManager)
                getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = ClipData.newPlainText("text", "示例课堂");
        clip.setPrimaryClip(clipData);
        if (clip.hasPrimaryClip()) {
            //取值。
            ClipData.Item item = clip.getPrimaryClip().getItemAt(0);
            item.getText();
        }
        Tools.showInfo(Latte.getApplication(),"公众号已复制");

        // The 1000 ms delay on the main looper lets the notice be seen before getWechatApi cancels
        // it and leaves the app.
        Handler mHandler = new Handler(getMainLooper());
        mHandler.postDelayed(this::getWechatApi, 1000);
    }
    /**
     * HomeDialog performs the fetch. The listener caches the profile and redraws the header, which
     * also unlocks the grid entries that wait on mOneselfData.
     */
    final void getUserInfo() {
        HomeDialog.Buildler.setInstance( OneSelfTwoActivity.this).gteUserInfo().setListenerUserInfo(data -> {
            mOneselfData = data;
            setLayoutData(data);
        });
    }
    /*
    集团中的家长判断
    * */
    private void getUserList() {
        // Reloads the stored student so the phone in the query matches the current one.
        stu1 = StorageManager.loadStu(101);
        HttpConnectionUtils httpConnectionUtils = new HttpConnectionUtils(new AbsHandler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // The loading dialog opened after the request is closed on every reply, whatever
                // its code.
                dissDialog();
                try {
                    String json = (String) msg.obj;
                    switch (msg.what) {
                        // Only message code 2 is parsed; any other code leaves the switch icon
                        // unchanged.
                        case 2: {
                            try {
                                if (!Tools.isNull(json)) {
                                    JSONObject jsonObject = new JSONObject(json);
                                    if (jsonObject.getInt("code") == 0) {
                                        Gson gson = new Gson();
                                        LoginSelectSfBean lsBean = gson.fromJson(json, LoginSelectSfBean.class);
                                        List<LoginSelectData> studentData = lsBean.getData();
                                        // More than one entry in the returned data means there is
                                        // another student to switch to, so the icon is shown. A
                                        // single entry hides it, as do a non-zero code, a JSON
                                        // error or any other exception, while an empty json string
                                        // changes nothing.
                                        if (studentData.size() > 1) {
                                            stuQiehuan.setVisibility(View.VISIBLE);
                                        } else {
                                            stuQiehuan.setVisibility(View.GONE);
                                        }
                                    } else {
                                        stuQiehuan.setVisibility(View.GONE);
                                    }
                                }
                            } catch (JSONException e) {
                                stuQiehuan.setVisibility(View.GONE);
                                ExceptionUtil.handle(e);
                            }
                        }
                        break;

                        default:
                            break;
                    }
                } catch (Exception e) {
                    stuQiehuan.setVisibility(View.GONE);
                    ExceptionUtil.handle(e);
                }
            }
        });
        // The request is started before showDialog, and the handler above dismisses the dialog.
        httpConnectionUtils.get(Api.STUDENT_SF + "?phone=" + stu1.getLogin_phone());
        showDialog( OneSelfTwoActivity.this);
    }
    private void setLayoutData(OneselfData data){
            // A null profile leaves the header untouched.
            if (data != null) {
                    ImageLoaderManager.getInstance(OneSelfTwoActivity.this).diaplay(mStuImg, data.getIcon());
                    mStuName.setText(data.getUname());
                    // An empty grade name hides the class label. A present one shows the label
                    // again if an earlier reply had hidden it.
                    if (!Tools.isNull(data.getGrade_name())) {
                        if (mStuClass.getVisibility() == View.GONE) {
                            mStuClass.setVisibility(View.VISIBLE);
                        }
                        mStuClass.setText(data.getGrade_name());
                    } else {
                        mStuClass.setVisibility(View.GONE);
                    }
                    // Only values that pass Tools.isCellphone are masked and shown: the first
                    // three characters, four asterisks, then everything from index 7. An
                    // eleven-character value abcdefghijk therefore shows as abc****hijk.
                    if (Tools.isCellphone(data.getLogin_phone())) {
                        mStuPhone.setText(data.getLogin_phone().substring(0, 3) + "****" + data.getLogin_phone().substring(7));
                    }
                    // For grade ids 7 to 12, the second grid gets the list from twoListOneItemBean
                    // in place of the twoListOneItemBeanNotSound list set in initData. Outside
                    // that range the earlier adapter stays.
                    if(data.getGrade_id()>6&&data.getGrade_id()<13) {
                        itemOneSelfAdapter = new MyItemOneSelfAdapter(this, R.layout.item_oneself_layout, OneSelfDataUtil.twoListOneItemBean());
                        twoGrid.setAdapter(itemOneSelfAdapter);
                    }
                    //最后一项标记签约状态
                listOther.get(listOther.size()-1).sign = data.getSure_state();
                itemOneSelfOtherAdapter.notifyDataSetChanged();
            }

    }
    @OnClick({R.id.oneself_seeting_phone_layout, R.id.oneself_seeting_img})
    public void mySetting(){
          if(!Tools.isFastClick()) {
              if (!Tools.setLoginType()) {
                  HomeDialog.setLogin(OneSelfTwoActivity.this);
              }else {
                  startActivity(new Intent(this, SettingActivity.class));
              }
          }
        }
    @OnClick(R.id.oneself_stu_qiehuan)
    public void stuQieHuan(){
        // When setReadSDKA() returns false the switch goes ahead; when it returns true, the
        // permission message is shown instead.
        if (!ApkUtils.isFastClick()) {
            if (!AppCheckPermission.setReadSDKA()) {
                // studentSF shows the student picker for the login phone, and the listener
                // registered next receives the chosen entry.
                HomeDialog.Buildler.setInstance( OneSelfTwoActivity.this).studentSF(stu1.getLogin_phone(), 222);
                HomeDialog.Buildler.setInstance( OneSelfTwoActivity.this).setListenerDialog(data -> {
                    // The switch request sends the login phone, the chosen uid, App.token as sign,
                    // and the entries from ApkUtils.getListPhone.
                    List<NameValuePair> listStu = new ArrayList<>();
                    listStu.add(new BasicNameValuePair("phone", stu1.getLogin_phone()));
                    listStu.add(new BasicNameValuePair("uid", data.getUid()));
                    listStu.add(new BasicNameValuePair("sign", App.token));
                    listStu.addAll(ApkUtils.getListPhone());
                    HttpConnectionUtils httpConnectionUtils = new HttpConnectionUtils(new AbsHandler() {
                        @Override
                        public void handleMessage(Message msg) {
                            super.handleMessage(msg);
                            dissDialog();
                            String json = (String) msg.obj;
                            switch (msg.what) {
                                case 2: {
                                    try {
                                        if (!Tools.isNull(json)) {
                                            JSONObject jsonObject = new JSONObject(json);
                                            if (jsonObject.getInt("code") == 0) {
                                                Gson gson = new Gson();
                                                Object objData = new JSONTokener(jsonObject.getString("data")).nextValue();
                                                // A data field that parses as a JSONArray is
                                                // ignored; an object is read as a StudentDataBean.
                                                if (!(objData instanceof JSONArray)) {
                                                    StudentDataBean lsBean = gson.fromJson(json, StudentDataBean.class);
                                                    // The reply is saved with saveStu under 101 only
                                                    // when loginPermission() returns false. stu1 is then
                                                    // reloaded either way, so it reflects what storage
                                                    // holds.
                                                    if(!AppCheckPermission.loginPermission()) {
                                                        StorageManager.saveStu(lsBean.getData(), 101);
                                                    }
                                                    StudentData studentData = StorageManager.loadStu(101);
                                                    stu1 = studentData;
                                                    // The raw reply and the new token are stored under
                                                    // user_info and logintoken, the same keys the logout
                                                    // path removes, and the profile is fetched again for
                                                    // the header.
                                                    SharedPreferenceTokenManager.getInstance().putString("user_info", json);
                                                    SharedPreferenceTokenManager.getInstance().putString("logintoken", studentData.getToken());
                                                    getUserInfo();
                                                }
                                            } else {
                                                // A non-zero code shows the server's message to the
                                                // user.
                                                Tools.showInfo(Latte.getApplication(),jsonObject.getString("message"));
                                            }
                                        }
                                    } catch (JSONException e) {
                                        ExceptionUtil.handle(e);
                                    }
                                }
                                break;
                                default:
                                    break;
                            }
                        }
                    });
                    httpConnectionUtils.postParams(Api.ONESELEF_TOKEN, listStu);
                    showDialog( OneSelfTwoActivity.this);

                });
            }else{
                Tools.showInfo(Latte.getApplication(),"请您去设置中允许app所需要的权限");
            }
        }
    }
    @OnClick(R.id.oneself_exit_login)
    public void  exitBtn(){
        // Without a session the login dialog opens instead of the logout confirmation.
        if(!Tools.setLoginType()){
            HomeDialog.setLogin(OneSelfTwoActivity.this);
        }else {
            initDialog();
        }
    }
    /**
     * Builds a confirmation dialog. Cancel only closes it; submit closes it and sends the logout
     * request for the current student's code.
     */
    private void initDialog() {
        final Dialog dialog = Tools.showDialog(OneSelfTwoActivity.this);
        View v = Tools.showYzmDialog(OneSelfTwoActivity.this, R.layout.dialog_list_jy_del, dialog);
        Button btnCancel = (Button) v.findViewById(R.id.dialog_cancel);
        Button btnSubmit = (Button) v.findViewById(R.id.dialog_submit);
        btnCancel.setOnClickListener(v1 -> {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        });
        btnSubmit.setOnClickListener(v1 -> {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            List<NameValuePair> list = new ArrayList<NameValuePair>();
            list.add(new BasicNameValuePair("student_code",stu1.getStudent_code()));
            HttpConnectionUtils httpConnectionUtils = new HttpConnectionUtils(new AbsHandler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    dissDialog();
                    try {
                        LogUtil.i("aaaaa","aaaaaaaa"+(String) msg.obj);
                        String json = (String) msg.obj;
                        switch (msg.what) {
                            case 2: {
                                // An empty reply returns early; the loading dialog was already
                                // dismissed above.
                                if (Tools.isNull(json)) {
                                    return;
                                }
                                try {
                                    JSONObject jsonObject = new JSONObject(json);
                                    if (jsonObject.getInt("code") == 0) {
                                        // On code 0, every tracked screen is popped, the stored
                                        // token, login marker and user info are removed, SpUtil
                                        // storage is cleared, and the login screen starts. Other
                                        // codes leave the session in place.
                                        ScreenManager.getScreenManager().popAll();
                                        Intent intent = new Intent(Latte.getApplication(), LoginActivity.class);
                                        // NEW_TASK is needed because the login screen is started
                                        // from the application instance rather than from an
                                        // activity.
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        SharedPreferenceTokenManager.getInstance().remove("logintoken");
                                        SharedPreferenceTokenManager.getInstance().remove("is_not_login");
                                        SharedPreferenceTokenManager.getInstance().remove("user_info");
                                        SpUtil.INSTANCE.clearAll();
                                        App.instance.startActivity(intent);
                                        OneSelfTwoActivity.this.finish();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    ExceptionUtil.handle(e);
                                }
                            }
                            break;
                            default:
                                break;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        ExceptionUtil.handle(e);
                    }
                }
            });
            httpConnectionUtils.postParams(Api.EXIT_APP, list);
            showDialog( OneSelfTwoActivity.this);

        });
    }
    /**
     * 拉起微信
     * */
    private void getWechatApi(){
        // Cancels the pending notice, then starts the app's launcher activity through an explicit
        // component name; NEW_TASK puts it in its own task.
        try {
            ToastUtils.getInstance(Latte.getApplication()).cancel();
            Intent intent = new Intent(Intent.ACTION_MAIN);
            ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(cmp);
            startActivity(intent);
        }catch (ActivityNotFoundException ex){
            Tools.showInfo(Latte.getApplication(),"检查到您手机没有安装微信，请安装后使用该功能");
        }
    }
}

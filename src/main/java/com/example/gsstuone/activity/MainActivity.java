/*
 * Hosts five tabs, each backed by its own activity, and switches them from a RadioGroup of five
 * buttons. The tab host and radio group are stored in static fields of App. The start tab depends
 * on a signType extra. onResume reads a one-shot shared-preference flag that jumps to the
 * class-selection tab. The study-task and study-center tabs need a login; otherwise LoginActivity
 * opens and this host finishes. A second back press within two seconds exits the app.
 */
package com.example.gsstuone.activity;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.RadioGroup;
import android.widget.TabHost;

import com.example.getApplication.Latte;
import com.example.gsstuone.App;
import com.example.gsstuone.R;
import com.example.gsstuone.activity.classModule.StudyTaskActivity;
import com.example.gsstuone.activity.homeModule.HomePageActivity;
import com.example.gsstuone.activity.homeModule.StudyActivity;
import com.example.gsstuone.activity.loginModule.LoginActivity;
import com.example.gsstuone.activity.oneselfModule.OneSelfTwoActivity;
import com.example.gsstuone.activity.selectClassModule.SelectClassNewDataActivity;
import com.example.toast.ToastUtils;
import com.example.utils.ScreenManager;
import com.example.utils.SharedPreferenceTokenManager;
import com.example.utils.Tools;

public class MainActivity extends TabActivity {
    /**
     * Tag strings double as the tab indicators. Tabs are added in this order, and the first added,
     * home, is current by default.
     */
    public static final String TAB_HOME = "tabHome";
    public static final String TAB_XILIE = "tabxilie";
    public static final String TAB_MYCLASS = "tab_myclass";
    public static final String TAB_MY = "tab_my";
    public static final String TAB_STUDY_CENTER = "tab_study_center";
    private TabHost tabHost;
    private Intent intentClassList;
    private Intent intentHome;
    private Intent intentOneself;
    private RadioGroup group;
    private Intent intentStudyCenter;
    private Intent intentSelectClass;
    private int signType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        tabHost = getTabHost();
        group = findViewById(R.id.main_radio);
        App.onlyTabHost = tabHost;
        App.onlyRadioGroup = group;
        App.id = R.id.radio_button1;
        App.bq = R.id.radio_button2;
        intentHome = new Intent();
        intentHome.setClass(this, HomePageActivity.class);
        tabHost.addTab(tabHost.newTabSpec(TAB_HOME).setIndicator(TAB_HOME)
                .setContent(intentHome));
        intentClassList = new Intent();
        intentClassList.setClass(this, StudyTaskActivity.class);
        tabHost.addTab(tabHost.newTabSpec(TAB_XILIE).setIndicator(TAB_XILIE)
                .setContent(intentClassList));
        intentSelectClass = new Intent();
        intentSelectClass.setClass(this, SelectClassNewDataActivity.class);
        tabHost.addTab(tabHost.newTabSpec(TAB_MYCLASS).setIndicator(TAB_MYCLASS)
                .setContent(intentSelectClass));
        intentOneself = new Intent();
        intentOneself.setClass(this, OneSelfTwoActivity.class);
        tabHost.addTab(tabHost.newTabSpec(TAB_MY).setIndicator(TAB_MY)
                .setContent(intentOneself));
        intentStudyCenter = new Intent();
        intentStudyCenter.setClass(this, StudyActivity.class);
        tabHost.addTab(tabHost.newTabSpec(TAB_STUDY_CENTER).setIndicator(TAB_STUDY_CENTER)
                .setContent(intentStudyCenter));
        // signType defaults to 0 when the extra is missing. Only the value 2 opens the
        // class-selection tab.
        signType = getIntent().getIntExtra("signType",0);
        if (signType==2){
            // The check happens before the listener is set at the next step, so it does not switch
            // tabs. That is why the tab is also set explicitly here.
            group.check(R.id.radio_button2);
            tabHost.setCurrentTabByTag(TAB_MYCLASS);
        }else {
            group.check(R.id.radio_button0);
        }
        group.setOnCheckedChangeListener((group, checkedId) -> {
            switch (checkedId) {
                // The mapping is button0 to home, button1 to study tasks, button2 to class
                // selection, button3 to the personal tab and button4 to study center.
                case R.id.radio_button0:
                    MainActivity.this.tabHost.setCurrentTabByTag(TAB_HOME);
                    break;
                case R.id.radio_button1:
                    if (Tools.setLoginType()) {
                        MainActivity.this.tabHost.setCurrentTabByTag(TAB_XILIE);
                    } else {
                        // Without a login the whole tab host is finished, not just the tab change
                        // refused.
                        startActivity(new Intent(this, LoginActivity.class));
                        finish();
                    }
                    break;
                case R.id.radio_button2:
                    MainActivity.this.tabHost.setCurrentTabByTag(TAB_MYCLASS);
                    break;
                case R.id.radio_button3:
                    MainActivity.this.tabHost.setCurrentTabByTag(TAB_MY);
                    break;
                case R.id.radio_button4:
                    if (Tools.setLoginType()) {
                        MainActivity.this.tabHost.setCurrentTabByTag(TAB_STUDY_CENTER);
                    } else {
                        startActivity(new Intent(this, LoginActivity.class));
                        finish();
                    }
                    break;
                default:
                    break;
            }
        });
    }
    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared before switching, so it acts once per time it is set. Here check()
        // does fire the listener, which also selects TAB_MYCLASS.
        if (SharedPreferenceTokenManager.getInstance().getBoolean("back_main_select_class", false)) {
            SharedPreferenceTokenManager.getInstance().putBoolean("back_main_select_class", false);
            group.check(R.id.radio_button2);
            tabHost.setCurrentTabByTag(TAB_MYCLASS);
        }
    }
    /**
     * Time of the last back press that showed the exit hint. It starts at 0, so the first press
     * always shows the hint.
     */
    private long exitTime = 0;
    //double back to exit app
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // A press at 10,000 ms followed by one at 11,500 ms differs by 1500, so the app exits.
            // A second press at 12,500 ms differs by 2500, so the hint shows again and the time
            // resets.
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                Tools.showShortInfo(Latte.getApplication(), "再按一次退出");
                exitTime = System.currentTimeMillis();
            } else {
                ToastUtils.getInstance(MainActivity.this).cancel();
                ScreenManager.getScreenManager().AppExit(Latte.getApplication());
                finish();
            }
            // Consumes only the ACTION_DOWN of back. The matching key-up still reaches super.
            return true;
        }
        return super.dispatchKeyEvent(event);
    }
    @Override
    protected void onNewIntent(Intent intent) {
        // setIntent is not called, so getIntent() keeps returning the first intent, and signType
        // is not read again.
        super.onNewIntent(intent);
    }
}

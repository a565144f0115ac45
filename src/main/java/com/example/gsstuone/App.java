/*
 * Application subclass that sets up the app at process start. attachBaseContext installs multidex
 * and the crash-defense library. onCreate then records the static instance, sets up routing,
 * lifecycle and foreground/background tracking, fills the Latte configuration with hosts, version
 * and network type, builds three countdown threads and initializes MMKV. The threads share one
 * pattern: each decrements its own public counter and broadcasts a tick action about once a second
 * while the counter is at least 1. It then broadcasts an end action and waits on itself.
 * Task-switch callbacks forward to the current activity when it is a BaseActivity.
 */
package com.example.gsstuone;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.util.Log;
import android.widget.RadioGroup;
import android.widget.TabHost;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.alibaba.android.arouter.launcher.ARouter;
import com.android.tony.defenselib.DefenseCrash;
import com.android.tony.defenselib.handler.IExceptionHandler;
import com.example.getApplication.Latte;
import com.example.gsstuone.abs.BaseActivity;
import com.example.gsstuone.abs.BaseTaskSwitch;
import com.example.gsstuone.data.InitializeUtilsKt;
import com.example.gsstuone.data.StatusData;
import com.example.gsstuone.ext.MyActivityLifecycleCallbacks;
import com.example.utils.ExceptionUtil;
import com.example.utils.NetworkUtil;
import com.example.utils.ScreenManager;
import com.tencent.mmkv.MMKV;
import com.umeng.message.PushAgent;

public class App extends MultiDexApplication implements IExceptionHandler, BaseTaskSwitch.OnTaskSwitchListener {
       /**
        * Set in onCreate through host(), so url and urlHtml follow the gsstuone.server setting.
        */
       public static String url;
       public static String urlHtml;
       public static String token;
       public static String grdeId;
       public static String gradeName;
       public static RadioGroup onlyRadioGroup;
       public static TabHost onlyTabHost;
       /**
        * Countdown value read by reSendSafeCodeThread; countPaw and sendTime play the same role
        * for the other two threads.
        */
       public int count = 0;



    public int countPaw = 0;
    public int sendTime = 0;
    public Thread reSendSafeCodeThread;
    public Thread reSendSafeCodeThread1;
    public Thread reSendSafeCodeThreadOne;
    public static PushAgent mPushAgent;

    public static App instance;
    /**
     * Created while the App object is built, so it is bound to the looper of the thread
     * constructing the application.
     */
    private Handler mHandler = new Handler();
    public static int id;
    public static int bq;

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before ARouter.init, which is handed this same instance.
        instance = this;
        ARouter.init(instance);
        registerActivityLifecycleCallbacks(new MyActivityLifecycleCallbacks());
        BaseTaskSwitch.init(this).setOnTaskSwitchListener(this);
        PackageManager manager = this.getPackageManager();
        // Stays empty if the package lookup fails, and that empty string is then stored as the app
        // version.
        String version = "";
        try {
            PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
            version = info.versionName;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        urlHtml = host("http://api.tutorsite.example/examingApi/wechat/batchHome?share_id=30739");
        url = host("https://online.vipsite.example/apis");
        // configure() ends the chain so the checked Configurator.getConfiguration lookups stop
        // throwing the not-ready error.
        Latte.init(this)
                .setApp(this)
                .withApiHost(host("https://api.tutorsite.example/gsvipStu/index"))
                .withApiHtmlUrl(host("http://jiaoshi.tutorsite.example/gsvipStu/"))
                .withAppVersion(version)
                .withAppNetType(NetworkUtil.getNetworkType(this))
                .withLog(false)
                .configure();

        // Constructed but not started here. Example: with count at 4 when the loop begins, it
        // broadcasts the start action at 3, 2 and 1 about a second apart, then at 0 broadcasts the
        // end action and waits.
        reSendSafeCodeThread = new Thread() {
            @Override
            public void run() {
                super.run();

                while (true) {
                    count--;
                    if (count >= 1) {
                        Intent intent = new Intent();
                        intent.setAction("android.intent.myintent.threadstart");
                        sendBroadcast(intent);
                        try {
                            sleep(1000);
                        } catch (InterruptedException e) {
                            // An interrupt during sleep is handed to ExceptionUtil and the loop
                            // keeps running.
                            ExceptionUtil.handle(e);
                        }
                    } else {
                        // this is the thread object itself, so wait() blocks until notify or
                        // notifyAll is called on this same thread. If count was not raised first,
                        // the next pass decrements it below zero, sends another end broadcast and
                        // waits again.
                        synchronized (this) {
                            try {
                                Intent intent = new Intent();
                                intent.setAction("android.intent.myintent.threadend");
                                sendBroadcast(intent);
                                wait();
                            } catch (InterruptedException e) {
                                ExceptionUtil.handle(e);
                            }
                        }
                    }
                }

            }
        };

        // Same countdown as above, driven by countPaw with its own pair of broadcast actions.
        reSendSafeCodeThread1 = new Thread() {
            @Override
            public void run() {
                super.run();
                while (true) {
                    countPaw--;
                    if (countPaw >= 1) {
                        Intent intent = new Intent();
                        intent.setAction("android.intent.myupdatanewintent.threadstart");
                        sendBroadcast(intent);
                        try {
                            sleep(1000);
                        } catch (InterruptedException e) {
                            ExceptionUtil.handle(e);
                        }
                    } else {
                        synchronized (this) {
                            try {
                                Intent intent = new Intent();
                                intent.setAction("android.intent.myupdatanewintent.threadend");
                                sendBroadcast(intent);
                                wait();
                            } catch (InterruptedException e) {
                                ExceptionUtil.handle(e);
                            }
                        }
                    }
                }

            }
        };
        // Same countdown again, driven by sendTime with its own pair of broadcast actions.
        reSendSafeCodeThreadOne = new Thread() {
            @Override
            public void run() {
                super.run();
                while (true) {
                    sendTime--;
                    if (sendTime >= 1) {
                        Intent intent = new Intent();
                        intent.setAction("android.intent.myyyintent.threadstart");
                        sendBroadcast(intent);
                        try {
                            sleep(1000);
                        } catch (InterruptedException e) {
                            ExceptionUtil.handle(e);
                        }
                    } else {
                        synchronized (this) {
                            try {
                                Intent intent = new Intent();
                                intent.setAction("android.intent.myyyintent.threadend");
                                sendBroadcast(intent);
                                wait();
                            } catch (InterruptedException e) {
                                ExceptionUtil.handle(e);
                            }
                        }
                    }
                }

            }
        };
        //初始化腾讯mmkv
        MMKV.initialize(this);
        if (StatusData.boolPrivacy()){
            // Runs only when StatusData.boolPrivacy() returns true.
            InitializeUtilsKt.initApp();
        }

    }


    /**
     * The setting gsstuone.server (a system property such as http://127.0.0.1:8080) points a host
     * at that server, keeping the address's path; without it the address stays as given.
     */
    public static String host(String address) {
        // Read on every call, so each address in onCreate follows the same setting.
        String server = System.getProperty("gsstuone.server");
        if (server == null || server.isEmpty()) {
            return address;
        }
        int path = address.indexOf('/', address.indexOf("//") + 2);
        return server + (path < 0 ? "" : address.substring(path));
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        ARouter.getInstance().destroy();
    }

    @Override
    protected void attachBaseContext(Context base) {
        MultiDex.install(base);
        super.attachBaseContext(base);

        // install is given this App as its IExceptionHandler, so caught exceptions are reported to
        // onCaughtException below.
        DefenseCrash.initialize(this);
        DefenseCrash.install(this);

    }

    @Override
    public void onCaughtException(Thread thread, Throwable ex, boolean onBackgroundThread, boolean isRecativeCrash) throws Throwable {
        // Only the message is logged; the throwable is not rethrown here.
        Log.i("MyApp", "onCaughtException:" + ex.getMessage());
    }

    /**
     * app 切换到前台时触发
     **/
    @Override
    public void onTaskSwitchToForeground() {
        // Uses whatever ScreenManager reports as the current activity; an activity that is not a
        // BaseActivity is not notified.
        Activity activity = ScreenManager.getScreenManager().currentActivity();
        if (null != activity && activity instanceof BaseActivity) {
            ((BaseActivity) activity).onTaskSwitchToForeground();// 通知当前的Activity app切换到前台
        }
    }

    /**
     * app 切换到后台时触发
     **/
    @Override
    public void onTaskSwitchToBackground() {
        Activity activity = ScreenManager.getScreenManager().currentActivity();
        if (null != activity && activity instanceof BaseActivity) {
            ((BaseActivity) activity).onTaskSwitchToBackground();// 通知当前的Activty app切换到后台
        }
    }

    /**
     * These activity callbacks do nothing.
     */
    @Override
    public void onActivityCreated(Activity activity) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

}

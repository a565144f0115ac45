/*
 * Holds top-level helpers for app start-up and stored student data. initApp sets up, in order: the
 * live instance, the file downloader, a Firebase app, Umeng analytics and Umeng push registration.
 * The push device token lands in App.token asynchronously, after initApp has returned. studentCode
 * and studentPhone read the stored student record, and channelId reads the channel from manifest
 * meta-data. Each of these three returns an empty string when nothing can be read.
 */
package com.example.gsstuone.data

import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import com.example.getApplication.Latte
import com.example.gsstuone.App
import com.example.gsstuone.ext.GsLiveInstance
import com.example.utils.AppUtils
import com.example.utils.LogUtil
import com.example.utils.StorageManager
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.liulishuo.filedownloader.FileDownloader
import com.liulishuo.filedownloader.connection.FileDownloadUrlConnection
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure
import com.umeng.message.IUmengRegisterCallback
import com.umeng.message.PushAgent

fun initApp() {
    GsLiveInstance.gsLiveInstance()
    // Both connect and read timeouts are 15000 ms, i.e. 15 seconds per download connection.
    FileDownloader.setupOnApplicationOnCreate(App.instance)
            .connectionCreator(FileDownloadUrlConnection
                    .Creator(FileDownloadUrlConnection.Configuration()
                            .connectTimeout(15000)
                            .readTimeout(15000)))
            .commit()
    LogUtil.i("aaaaaaaa bbbbbbbbbbbbbbbbbbbbbbbbb ================")
    val options = FirebaseOptions.Builder()
            .setProjectId("YOUR_FIREBASE_PROJECT_ID")
            .setStorageBucket("YOUR_FIREBASE_STORAGE_BUCKET")
            .setApplicationId("YOUR_FIREBASE_APPLICATION_ID")
            .setApiKey("YOUR_FIREBASE_API_KEY")
            .build()
    // The app name gets the current time appended, so each call registers a distinct name. This
    // matters because FirebaseApp.initializeApp throws if a name is already in use.
    FirebaseApp.initializeApp(Latte.getApplication(), options, "1v1" + System.currentTimeMillis())

    //设置组件化的Log开关
    //参数: boolean 默认为false，如需查看LOG设置为true
    UMConfigure.setLogEnabled(false);
    /**
     * 初始化:context--上下文，请务必传入Application Context,否则可能会因为Context被释放导致后续流程出现空指针异常。
     */
    UMConfigure.preInit(Latte.getApplication(), "YOUR_UMENG_APP_KEY", "Umeng")

    // preInit above runs first with the same key and channel; init then adds the device type and
    // push secret.
    UMConfigure.init(Latte.getApplication(), "YOUR_UMENG_APP_KEY", "Umeng", UMConfigure.DEVICE_TYPE_PHONE, "YOUR_UMENG_PUSH_SECRET")

    MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.LEGACY_AUTO)
    /**
     * 设置是否对日志信息进行加密, 默认false(不加密)
     */
    UMConfigure.setEncryptEnabled(true);
    // Stored on App so other code can reach the push agent after start-up.
    App.mPushAgent = PushAgent.getInstance(Latte.getApplication())
    App.mPushAgent.register(object : IUmengRegisterCallback {
        override fun onSuccess(deviceToken: String) {
            LogUtil.i("aaaaaa", "注册成功：deviceToken：-------->  " + deviceToken)
            // App.token keeps its earlier value until this callback runs, and on failure it is
            // never set here.
            App.token = deviceToken
        }

        override fun onFailure(s: String, s1: String) {
            LogUtil.e("aaaaaa", "注册失败：-------->  " + "s:" + s + ",s1:" + s1)
        }
    })
}

/**
 * Returns "" when no student record is stored under 101.
 */
fun studentCode(): String {
    val gsStuInfoSql = StorageManager.loadStu(101)
    if (gsStuInfoSql != null) {
        return gsStuInfoSql.student_code
    }
    return ""
}

/**
 * Same lookup as studentCode; returns "" when no record is stored.
 */
fun studentPhone(): String{
    val gsStuInfoSql = StorageManager.loadStu(101)
    if (gsStuInfoSql != null) {
        return gsStuInfoSql.login_phone
    }
    return ""
}

/**
 * Any exception, such as the package not being found, is printed and leaves CHANNEL as "".
 */
fun channelId(): String {
    var CHANNEL = ""
    try {
        val appInfo: ApplicationInfo? = Latte.getApplication().getPackageManager().getApplicationInfo(AppUtils.getPackageName(Latte.getApplication()), PackageManager.GET_META_DATA)
        if (null != appInfo) {
            if (appInfo.metaData != null) {
                CHANNEL = appInfo.metaData.getString("UMENG_CHANNEL").toString()
            }
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
    return CHANNEL;
}

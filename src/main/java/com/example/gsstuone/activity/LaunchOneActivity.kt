/*
 * Splash screen that races two delayed tasks on one Handler. After duration ms, message 0 opens
 * MainActivity or PrivacyActivity, or, when StatusData.boolPrivacy holds, asks for an open-screen
 * ad. After dataImage ms, message 1 opens LaunchActivity without an image, unless the ad reply
 * arrived first. The flags dataImageNet and dataImageBool record which side won. Every exit clears
 * the Handler's queue, nulls it and finishes, so only one next screen is started. On Android 8.0
 * with a translucent or floating theme, orientation handling is bypassed by reflection.
 */
package com.example.gsstuone.activity

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.TypedArray
import android.os.Build
import android.os.Bundle
import android.os.Message
import com.example.gsstuone.R
import com.example.gsstuone.abs.AbsHandler
import com.example.gsstuone.abs.BaseActivity
import com.example.gsstuone.activity.yinsiModule.PrivacyActivity
import com.example.gsstuone.bean.OpenScreen
import com.example.gsstuone.data.AdvDataNetUtil
import com.example.gsstuone.data.StatusData
import com.example.utils.LogUtil
import com.example.utils.SharedPreferenceTokenManager
import java.lang.reflect.Field
import java.lang.reflect.Method

class LaunchOneActivity : BaseActivity() {
    var handler: AbsHandler? = null
    /**
     * Set once the timeout message 1 has launched LaunchActivity, so the ad listener ignores any
     * later reply.
     */
    private var dataImageNet = false
    /**
     * Set once the ad reply has been used, so the timeout task no longer sends message 1.
     */
    private var dataImageBool = false

    //图片加载时长
    private var dataImage: Long = 3500

    //第一次加载的时间
    var duration: Long = 500

    override fun onCreate(savedInstanceState: Bundle?) {

        // On API 26 with a translucent or floating theme, this clears the manifest orientation
        // before super.onCreate. The log shows whether the reflection succeeded.
        if (Build.VERSION.SDK_INT == 26 && isTranslucentOrFloating()) {
            LogUtil.i(
                "onCreate fixOrientation when Oreo, result = " + fixOrientation()
            )
        }

        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_launch_one)
        handler = object : AbsHandler() {
            override fun handleMessage(msg: Message?) {
                super.handleMessage(msg)
                LogUtil.i(msg!!.what.toString())
                when (msg.what) {
                    // With duration 500, this runs at about 0.5 s. In the ad branch the 3.5 s
                    // timeout is still pending and races the ad reply.
                    0 -> if (StatusData.boolPrivacy()) {
                        goNext()
                    } else {
                        val intent = Intent()
                        if (StatusData.boolLookingPrivacy()) {
                            intent.setClass(this@LaunchOneActivity, MainActivity::class.java)
                        } else {
                            intent.setClass(this@LaunchOneActivity, PrivacyActivity::class.java)
                        }
                        startActivity(intent)
                        // Removing callbacks drops the pending 3500 ms task, so message 1 cannot
                        // start a second screen after this one.
                        if (handler != null) {
                            handler!!.removeCallbacksAndMessages(null)
                            handler = null
                        }
                        finish()
                    }
                    1 -> {
                        val intent = Intent()
                        //未反回数据加载
                        dataImageNet = true
                        intent.putExtra("urlImage", "")
                        intent.setClass(this@LaunchOneActivity, LaunchActivity::class.java)
                        startActivity(intent)
                        if (handler != null) {
                            handler!!.removeCallbacksAndMessages(null)
                            handler = null
                        }
                        finish()
                    }
                }
            }
        }
        handler!!.postDelayed({
            handler!!.sendEmptyMessage(0)
            LogUtil.i("1111111111111111111111")
        }, duration)
        handler!!.postDelayed({
            // 判断是否执行
            if (!dataImageBool) {
                handler!!.sendEmptyMessage(1)
            }
            LogUtil.i("2222222222222222222")
        }, dataImage)
    }

    private fun goNext() {
        AdvDataNetUtil.getInstance(this).getOpenScreen()
            .setOpenScreenLinster { openScreen: OpenScreen? ->
                if (!dataImageNet && handler != null) {
                    val intent = Intent()
                    //返回数据展示图片
                    dataImageBool = true
                    if (openScreen != null) {
                        SharedPreferenceTokenManager.getInstance().getString("logintoken", "")
                        SharedPreferenceTokenManager.getInstance()
                            .getBoolean("login_token_privacy", false)
                        intent.putExtra("urlImage", openScreen.phone_img)
                        intent.putExtra("link_url", openScreen.link_url)
                        intent.putExtra("name", openScreen.name)
                        intent.putExtra("id", openScreen.id)
                    } else {
                        intent.putExtra("urlImage", "")
                    }
                    intent.setClass(this@LaunchOneActivity, LaunchActivity::class.java)
                    startActivity(intent)
                    if (handler != null) {
                        handler!!.removeCallbacksAndMessages(null)
                        handler = null
                    }
                    finish()
                }
            }
    }

    protected override fun onDestroy() {
        super.onDestroy()
        // Stops both delayed tasks if the activity is destroyed before either fires. The null
        // handler also turns a late ad reply into a no-op.
        if (handler != null) {
            handler!!.removeCallbacksAndMessages(null)
            handler = null
        }
    }


    /**
     * android 8.0 (API 26) 处理了这个问题，
     * 如果在Manifest给Activity指定了 android:screenOrientation属性，
     * 而主题中又是透明或者浮动的话，在调用 setRequestedOrientation 会抛出异常。
     */
    override fun setRequestedOrientation(requestedOrientation: Int) {
        if (Build.VERSION.SDK_INT == 26 && isTranslucentOrFloating()) {
            LogUtil.i("avoid calling setRequestedOrientation when Oreo.")
            return
        }
        super.setRequestedOrientation(requestedOrientation)
    }

    /**
     * Reads the hidden Window styleable array and invokes the hidden static
     * ActivityInfo.isTranslucentOrFloating on the activity's styled attributes. Any reflection
     * failure is printed and yields false, so both workarounds are skipped.
     */
    private fun isTranslucentOrFloating(): Boolean {
        var isTranslucentOrFloating = false
        try {
            val styleableRes =
                Class.forName("com.android.internal.R\$styleable").getField("Window")[null] as IntArray
            val ta = obtainStyledAttributes(styleableRes)
            val m: Method = ActivityInfo::class.java.getMethod(
                "isTranslucentOrFloating",
                TypedArray::class.java
            )
            m.setAccessible(true)
            isTranslucentOrFloating = m.invoke(null, ta) as Boolean
            m.setAccessible(false)
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        return isTranslucentOrFloating
    }

    /**
     * Sets this activity's private mActivityInfo.screenOrientation to unspecified, clearing the
     * manifest's fixed orientation for this instance. Returns true on success and false if the
     * field cannot be reached.
     */
    private fun fixOrientation(): Boolean {
        try {
            val field: Field = Activity::class.java.getDeclaredField("mActivityInfo")
            field.setAccessible(true)
            val o: ActivityInfo = field.get(this) as ActivityInfo
            o.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
            field.setAccessible(false)
            return true
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        return false
    }
}

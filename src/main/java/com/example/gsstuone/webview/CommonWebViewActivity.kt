/*
 * Hosts one WebView that loads the URL passed under INTENT_KEY_URL and keeps the toolbar title in
 * step with the page's title. When the page asks for a file, the pending ValueCallback is stored
 * in uploadMessage. The photo picker (request 200) or, once camera and audio permissions are held,
 * the video recorder (request 400) is then launched. onActivityResult or a permission denial
 * answers that callback and clears it. Back navigation walks the WebView history first and
 * destroys the WebView before finishing; page script can also close it through the APP bridge.
 */
package com.example.gsstuone.webview

import android.Manifest
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.net.http.SslError
import android.os.Bundle
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.webkit.SslErrorHandler
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout

import com.example.gsstuone.R
import com.example.gsstuone.abs.BaseActivity
import com.example.gsstuone.activity.photo.CameraParams
import com.example.gsstuone.activity.photo.CropImageView
import com.example.gsstuone.activity.photo.PhotoPickActivity
import com.example.utils.LogUtil

import kotlinx.android.synthetic.main.activity_common_webview.*

import pub.devrel.easypermissions.AfterPermissionGranted
import pub.devrel.easypermissions.EasyPermissions

open class CommonWebViewActivity : BaseActivity() {

    /**
     * Set by onShowFileChooser and cleared once the picker or recorder result arrives or
     * permission is denied; null when no chooser is waiting.
     */
    private var uploadMessage: ValueCallback<Array<Uri>>? = null
    /**
     * Starts as the launch URL and is replaced by each finished page's URL; after the first
     * loadUrl it is only logged.
     */
    private var mUrl = ""

    companion object {
        private const val RC_CAMERA_AND_RECORD_AUDIO = 1000
        const val INTENT_KEY_URL = "intent_key_url"
        private const val TAG = "CommonWebViewActivity"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_common_webview)

        title_content.setText("")
        title_back.setOnClickListener {
            back()
        }

        // A missing extra becomes an empty string, so loadUrl still runs rather than failing on
        // null.
        mUrl = intent.getStringExtra(INTENT_KEY_URL) ?: ""
        // Settings and clients are installed before loadUrl so the first load already uses them.
        initWebView()
        LogUtil.i(TAG, "访问url:$mUrl")
        webView.loadUrl(mUrl)
    }

    private fun initWebView() {

        var webSetting = webView.settings
        webSetting.javaScriptEnabled = true
        webSetting.useWideViewPort = true
        webSetting.domStorageEnabled = true
        webSetting.setSupportZoom(false)
        webSetting.builtInZoomControls = false
        webSetting.databaseEnabled = true
        webSetting.setDatabasePath(this.applicationContext.cacheDir.absolutePath)
        webSetting.allowFileAccess = true

        webView.webChromeClient = object : WebChromeClient() {
            override fun onHideCustomView() {}

            override fun onShowCustomView(view: View, callback: WebChromeClient.CustomViewCallback) {}

            override fun getVideoLoadingProgressView(): View? {
                val frameLayout = FrameLayout(this@CommonWebViewActivity)
                frameLayout.layoutParams = FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
                return super.getVideoLoadingProgressView()
            }

            override fun onReceivedTitle(view: WebView?, title: String?) {
                LogUtil.i(TAG, "H5标题:$title")
                super.onReceivedTitle(view, title)
                // A page without a real title can report the literal text "undefined"; that case
                // keeps the previous toolbar title.
                if ("undefined" == title)
                    return
                title_content.setText(title)
            }

            override fun onShowFileChooser(webView: WebView, filePathCallback: ValueCallback<Array<Uri>>, fileChooserParams: FileChooserParams): Boolean {
                // A second chooser while one is pending first answers the old callback with null,
                // so the earlier request ends before the new one replaces it.
                if (uploadMessage != null) {
                    uploadMessage!!.onReceiveValue(null)
                    uploadMessage = null
                }
                uploadMessage = filePathCallback

                try {
                    val intent = fileChooserParams.createIntent()

                    if (intent.type == "video/*") {
                        methodRequiresTwoPermission()
                    } else {
                        jumpImgSelectPage()
                    }

                } catch (e: ActivityNotFoundException) {
                    // With nothing to handle the intent, the callback is dropped and false tells
                    // WebView no chooser was shown.
                    uploadMessage = null
                    return false
                }

                // True means the callback will be answered later from onActivityResult or
                // onRequestPermissionsResult.
                return true
            }
        }
        webView.webViewClient = object : WebViewClient() {
            override fun onReceivedSslError(view: WebView, handler: SslErrorHandler, error: SslError) {
                // Any certificate error cancels the load instead of proceeding.
                handler.cancel()
            }

            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                // These schemes are handed to the OS as ACTION_VIEW intents, and returning true
                // stops the WebView from loading them itself.
                if (url.startsWith("mailto:") || url.startsWith("geo:") || url.startsWith("tel:") || url.startsWith("smsto:")) {
                    // Allow the OS to handle it
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                    startActivity(intent)
                    return true
                } else if (url.startsWith("weixin://wap/pay?")) {
                    //调起微信
                    val intent = Intent()
                    // The weixin pay and alipays URLs are likewise opened as ACTION_VIEW intents
                    // for whichever app handles those schemes.
                    intent.action = Intent.ACTION_VIEW
                    intent.data = Uri.parse(url)
                    startActivity(intent)
                    return true
                } else if (url.startsWith("alipays://platformapi/startapp")) {
                    //调起阿里支付
                    val intent = Intent()
                    intent.action = Intent.ACTION_VIEW
                    intent.data = Uri.parse(url)
                    startActivity(intent)
                    return true
                } else

                    return super.shouldOverrideUrlLoading(view, url)
            }

            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
                // Keeps the URL actually shown, after any redirects, for the back-press log.
                mUrl = url

                LogUtil.i(TAG, "--->H5加载完成,url:$mUrl")

            }
        }

        // Downloads are not handled in-app; the URL is passed to any activity that views it.
        webView.setDownloadListener { url, _, _, _, _ ->
            LogUtil.i(TAG, "下载链接url:$url")

            val uri = Uri.parse(url)
            val intent = Intent(Intent.ACTION_VIEW, uri)
            startActivity(intent)
        }

        // Exposes this activity's @JavascriptInterface methods, including any in subclasses, to
        // page script as window.APP.
        webView.addJavascriptInterface(this, "APP")
    }

    override fun onBackPressed() {
        back()
    }

    /**
     * Steps back through WebView history while any exists. Only at the first page does it detach
     * the WebView, clear its cache, disable JavaScript and destroy it before finishing, so a
     * destroyed WebView is never navigated.
     */
    private fun back() {
        LogUtil.i(TAG, "按返回键,url:$mUrl")

        if (webView != null) {
            if (webView.canGoBack()) {
                LogUtil.i(TAG, "H5页面后退")
                webView.goBack()// 返回前一个H5页面
            } else {
                LogUtil.i(TAG, "H5页面关闭")

                val parent = webView.parent
                if (parent != null) {
                    (parent as ViewGroup).removeView(webView)
                }
                webView.clearCache(true)
                val webSetting = webView.settings
                webSetting.javaScriptEnabled = false
                webView.removeAllViews()
                webView.destroy()
                finish()
            }
        }
    }

    /**
     * Opens the photo picker in single-selection mode with cropping off; the result returns under
     * request code 200.
     */
    private fun jumpImgSelectPage() {
        val params = CameraParams()
        params.single_mode = true
        params.croper_image = false
        params.cropMode = CropImageView.CropMode.RATIO_1_1

        val bundle = Bundle()
        bundle.putSerializable("extra_camerasdk_parameter", params)

        val intent = Intent(this, PhotoPickActivity::class.java)
        intent.putExtras(bundle)
        startActivityForResult(intent, 200)
    }

    /**
     * Starts the capture only when both CAMERA and RECORD_AUDIO are held; otherwise it requests
     * them, and on grant the annotation makes EasyPermissions call this method again.
     */
    @AfterPermissionGranted(RC_CAMERA_AND_RECORD_AUDIO)
    private fun methodRequiresTwoPermission() {
        val perms = arrayOf(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
        if (EasyPermissions.hasPermissions(this, *perms)) {
            // Have permission, do the thing!
            val intent = Intent(MediaStore.ACTION_VIDEO_CAPTURE)
            // 设置视频的清晰度 1表示高，0表示低
            intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0)
            // 设置拍摄视频时长
            intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 3)
            // 设置摄像头，1：前置摄像头  0：后置摄像头
            intent.putExtra("android.intent.extras.CAMERA_FACING", 1)
            // The recording comes back under request code 400 and shares the upload path with the
            // picker.
            startActivityForResult(intent, 400)
        } else {
            // Ask for both permissions
            EasyPermissions.requestPermissions(
                    this,
                    "视频认证需要照相机和录音权限",
                    RC_CAMERA_AND_RECORD_AUDIO,
                    *perms)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Both the picker (200) and the recorder (400) complete the pending upload; parseResult
        // yields null for a non-OK result, which tells the page nothing was chosen.
        if (requestCode == 200 || requestCode == 400) {
            uploadMessage?.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data))
            uploadMessage = null
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // all() over an empty array is true, so an interrupted request with no results is not
        // treated as a denial.
        val isGrant = grantResults.all {
            it == PackageManager.PERMISSION_GRANTED
        }
        // On any denial the pending chooser is answered with null; otherwise the page would keep
        // waiting for a file that never comes.
        if (!isGrant) {
            uploadMessage?.onReceiveValue(null)
            uploadMessage = null
        }

        // Forwarding lets EasyPermissions run the @AfterPermissionGranted retry when both
        // permissions were granted.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    // H5调用，关闭网页
    @JavascriptInterface
    fun backToApp() {
        // JavaScript bridge calls arrive off the main thread, so teardown is posted to the UI
        // thread.
        runOnUiThread(Runnable { delWeb() })
    }

    /**
     * Unlike back(), this ignores history and does not clear the cache; it detaches and destroys
     * the WebView and then finishes, and subclasses call it directly.
     */
    protected fun delWeb() {
        if (webView != null) {

            val parent = webView.parent as ViewGroup
            parent.removeView(webView)

            val webSetting = webView.settings
            webSetting.javaScriptEnabled = false

            webView.removeAllViews()
            webView.destroy()
            finish()


        } else {
            finish()
        }
    }
}

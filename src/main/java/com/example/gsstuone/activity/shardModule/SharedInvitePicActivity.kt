/*
 * Shows an invite poster with a downloaded background image and a generated QR code, and lets the
 * user copy invite text, save the poster, or share it to WeChat. The background arrives through an
 * ImageDataNet callback. The QR link is built only after both the share-content callback and the
 * user-info callback have fired. The save, friend-share and moment-share buttons all use
 * viewSaveToImage, which draws the poster layout into a file and returns its path; type 1 only
 * adds a success toast. The rules dialog is built once and reused.
 */
package com.example.gsstuone.activity.shardModule

import android.app.Dialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.media.MediaScannerConnection
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.text.TextUtils
import android.view.View
import android.webkit.MimeTypeMap
import android.webkit.WebView
import android.widget.RelativeLayout

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView

import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.example.gsstuone.R
import com.example.gsstuone.abs.BaseActivity
import com.example.gsstuone.bean.ImageBean
import com.example.gsstuone.data.Api
import com.example.gsstuone.data.HomeDialog
import com.example.gsstuone.data.ImageDataNet
import com.example.gsstuone.data.LogIntroduceAdd
import com.example.gsstuone.data.SharedPicNetUtils
import com.example.gsstuone.data.TongJiUtils
import com.example.stuInfo.StudentData
import com.example.utils.AppCheckPermission
import com.example.utils.DensityUtil
import com.example.utils.LogUtil
import com.example.utils.Permission
import com.example.utils.ShareUtils
import com.example.utils.StorageManager
import com.example.utils.Tools
import com.example.utils.ZXingUtils
import com.example.view.RoundAngleImageView

import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.util.Calendar

class SharedInvitePicActivity : BaseActivity() {
    /**
     * ButterKnife fills these lateinit views in onCreate, so touching them before bind throws
     * UninitializedPropertyAccessException.
     */
    @BindView(R.id.title_content)
    lateinit var titleContent: AppCompatTextView
    @BindView(R.id.shared_price_pic_layout)
    lateinit var sharedPricePicLayout: RelativeLayout
    @BindView(R.id.shared_price_img_bg)
    lateinit var shardImagebg: AppCompatImageView
    @BindView(R.id.shared_price_erweima)
    lateinit var sharedPriceQr: RoundAngleImageView
    @BindView(R.id.shard_price_info)
    lateinit var sharedPriceInfo: AppCompatTextView
    @BindView(R.id.shard_price_guize)
    lateinit var sharedPriceGuize: AppCompatTextView

    /**
     * Loaded from StorageManager with key 101 and may be null; string concatenation then puts the
     * literal text "null" into the share URL.
     */
    private var stuData: StudentData? = null
    /**
     * Cached rules dialog, created on the first showGzDialog call and reused after that.
     */
    private var mDialog: Dialog? = null
    private var acceptorNo: String? = null
    private var acceptorCode: String? = null
    private var acceptorName: String? = null
    private var schoolCode: String? = null
    /**
     * An empty value means the acceptorNo parameter is left out of the share URL.
     */
    private var workCode: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_shared_invite_pic)
        ButterKnife.bind(this)
        // A missing extra falls back to "", which selects the link without acceptorNo.
        workCode = intent.getStringExtra("workCode") ?: ""


        // Must run after ButterKnife.bind, because initView writes to bound views.
        initView()
        stuData = StorageManager.loadStu(101)
        val options = RequestOptions().error(R.mipmap.home_lunbo_zhanwei)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
        // When the picture callback fires, Glide loads recommend_share_url into the background
        // with full disk caching, and shows the placeholder mipmap on error.
        ImageDataNet.picture().picturelistener = object : ImageDataNet.PictureListener {
            override fun picture(imgs: ImageBean) {
                Glide.with(this@SharedInvitePicActivity).load(imgs.recommend_share_url).apply(options).into(shardImagebg)
            }
        }
        // The user-info request starts only after share content arrives, and the QR is drawn only
        // inside its callback, so both responses are needed before a code appears.
        SharedPicNetUtils.Builder.setInstance(this).sharedPicInfo().setSharedPicContentLinstener { bean ->
            HomeDialog.Buildler.setInstance(this).gteUserInfo().setListenerUserInfo {
                val time = System.currentTimeMillis().toString()
                val t = time.substring(6)
                val url: String
                // Example: link "L", student code "S1", workCode "W" gives
                // "L?studentCode=S1&acceptorNo=W"; with an empty workCode it gives
                // "L?studentCode=S1".
                url = if (TextUtils.isEmpty(workCode)) {
                    bean.link + "?studentCode=" + stuData?.student_code
                } else {
                    bean.link + "?studentCode=" + stuData?.student_code + "&acceptorNo=" + workCode
                }

                // The QR bitmap is a 60dp square, converted to pixels for this device.
                sharedPriceQr.setImageBitmap(ZXingUtils.createQRImage(url, DensityUtil.dp2px(this,60f), DensityUtil.dp2px(this,60f)))
                LogUtil.i(url)
            }
        }
    }

    private fun initView() {
        titleContent.text = "邀请有礼"
        sharedPriceInfo.text = "分享海报给好友，邀请好友上课即可获得多重优惠，福利享不停，详情可见活动规则。"

    }

    @OnClick(R.id.title_img_back)
    fun backImg() {
        finish()
    }

    @OnClick(R.id.shared_price_fuzhi)
    fun fuzhi() {
        // The statistics event is recorded before the copy, so it counts taps and not successful
        // copies.
        TongJiUtils.census("shared_fuzhiyu_num", this)
        val myClipboard = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
        // The copied text is fixed and does not depend on the student or workCode.
        var myClip = ClipData.newPlainText("text", "我在星学帮你领取了2小时的1对1正价课，快来一起进步吧！")
        myClipboard.primaryClip = myClip

        if (myClipboard.hasPrimaryClip()) {
            val clipData = myClipboard.primaryClip
            val item = clipData!!.getItemAt(0)

            val text = item.text
        }
        // The toast is shown without checking the clipboard result.
        Tools.showInfo(this, "复制成功")
    }

    @OnClick(R.id.shared_price_btn_download)
    fun download() {
        TongJiUtils.census("shared_baocun_num", this)
        // Type 1 adds the success toast; the returned path is not used here.
        viewSaveToImage(sharedPricePicLayout, 1)
        // The log call happens after the save call without checking its result.
        LogIntroduceAdd.introduceAdd(stuData?.student_code ?: "", 3)
    }

    @OnClick(R.id.shared_price_btn_shard)
    fun sharedPic() {
        TongJiUtils.census("shared_haoyou_num", this)
        // Type 0 saves without a toast; viewSaveToImage returns "" on failure or when it only
        // requests permission.
        val path = viewSaveToImage(sharedPricePicLayout, 0)
        if (!Tools.isNull(path)) {
            ShareUtils.shareWechatFriend(this, path)
            LogIntroduceAdd.introduceAdd(stuData?.student_code ?: "", 3)
        }
    }

    @OnClick(R.id.shared_price_btn_pengyouquan)
    fun sharedPyPic() {
        TongJiUtils.census("shared_pengyou_num", this)
        // Same flow as sharedPic, but the path is handed to the moments share instead of a friend
        // chat.
        val path = viewSaveToImage(sharedPricePicLayout, 0)
        if (!Tools.isNull(path)) {
            ShareUtils.shareWechatMoment(this, path)
            LogIntroduceAdd.introduceAdd(stuData?.student_code ?: "", 3)
        }
    }

    @OnClick(R.id.shared_price_gz)
    fun sharedPicGz() {
        showGzDialog()


    }


    /**
     * Downloads imgUrl with a blocking Glide call on the IO scheduler, then copies it into
     * xingxue1v1/Image under external storage and asks the media scanner to index it. The success
     * toast runs on the main thread.
     */
    fun saveImgToGallery(context: Context, imgUrl: String) {
        Observable.create(ObservableOnSubscribe<File> { e ->
            // 下载图片
            val file = Glide.with(context)
                    .download(imgUrl)
                    .submit()
                    .get()
            // 保存到相册
            val sdCardDir = Environment.getExternalStorageDirectory()
            val sdPath = sdCardDir.absolutePath + "/xingxue1v1/Image"
            val fileDir = File(sdPath)
            if (!fileDir.exists()) {
                fileDir.mkdirs()
            }
            val fis = FileInputStream(file)
            // The name is "xt" followed by the current millis, so saves made in separate
            // milliseconds do not overwrite each other.
            val storeImg = "xt" + System.currentTimeMillis() + ".jpg"
            val saveImg = File(fileDir, storeImg)
            val fos = FileOutputStream(saveImg)

            // Copies in 8 KB chunks until read returns -1 at end of stream.
            val buffer = ByteArray(8192)
            var len = 0
            while (fis.read(buffer).also { len = it } != -1) {
                fos.write(buffer, 0, len)
            }
            fos.flush()
            //关闭输入流
            fis.close()
            //关闭输出流
            fos.close()


            // The MIME type comes from the file extension ("jpg"), so the scanner indexes the file
            // as an image.
            val extension = MimeTypeMap.getFileExtensionFromUrl(saveImg.absolutePath)
            val mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension)
            MediaScannerConnection.scanFile(context, arrayOf(saveImg.absolutePath), arrayOf(mimeType), null)
            // Emits the saved file once; onComplete is never signalled.
            e.onNext(saveImg)

        })
                .subscribeOn(Schedulers.io())//在IO线程进行网络请求(非UI线程)
                .observeOn(AndroidSchedulers.mainThread())//回到主线程
                .subscribe(object : Consumer<File> {
                    // Runs on the main thread because of observeOn, so showing a toast here is
                    // allowed.
                    override fun accept(t: File?) {
                        // 提示保存结果
                        Tools.showInfo(this@SharedInvitePicActivity, "保存图片成功")
                    }
                })
    }


    /**
     * Returns the absolute path of the written poster, or "" if nothing was written.
     */
    private fun viewSaveToImage(view: View, type: Int): String {

        var path = ""

        // When loginPermission() returns true, only the permission request runs and "" is
        // returned, so the user has to tap again.
        if (AppCheckPermission.loginPermission()) {
            Permission.permission(this)
        } else {

            // Sets drawing-cache options; the bitmap itself is produced by createViewBitmap
            // through View.draw.
            view.isDrawingCacheEnabled = true
            view.drawingCacheQuality = View.DRAWING_CACHE_QUALITY_HIGH
            view.setDrawingCacheBackgroundColor(Color.WHITE)

            // 把一个View转换成图片
            val cachebmp = createViewBitmap(view)

            var fos: FileOutputStream? = null
            try {
                if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
                    // The file goes into Pictures/ under external storage, named with the current
                    // millis; the folder is not created here.
                    val file = File(Environment.getExternalStorageDirectory(), "Pictures/" + Calendar.getInstance().timeInMillis + ".jpeg")
                    fos = FileOutputStream(file)
                    path = file.absolutePath
                    if (type == 1) {
                        Tools.showInfo(this, "保存图片成功")
                    }
                    // Writes the bitmap to the file and then inserts a second copy into MediaStore
                    // through addPictureToAlbum.
                    cachebmp.compress(Bitmap.CompressFormat.PNG, 90, fos)
                    addPictureToAlbum(this, cachebmp, file.absolutePath)
                    fos.flush()
                    fos!!.close()
                } else {
                    // Unmounted storage is routed into the catch block, which clears path.
                    throw Exception("创建文件失败!")
                }

            } catch (e: Exception) {
                // Any exception, including one thrown after path was set, makes the method return
                // "".
                path = ""
                e.printStackTrace()
            } finally {
                // 释放资源
                view.destroyDrawingCache()
            }
        }

        return path
    }

    /**
     * Renders the view at its current laid-out size; a width or height of 0 makes
     * Bitmap.createBitmap throw IllegalArgumentException.
     */
    fun createViewBitmap(v: View): Bitmap {
        val bitmap = Bitmap.createBitmap(v.width, v.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        v.draw(canvas)
        return bitmap
    }

    /**
     * Inserts a MediaStore row whose display name and description are the full file path, then
     * streams the bitmap into it as JPEG at quality 100. A null URI fails the !! inside try and
     * returns false, like any other exception.
     */
    fun addPictureToAlbum(context: Context, bitmap: Bitmap, fileName: String): Boolean {
        val value = ContentValues()
        value.put(MediaStore.Images.Media.DISPLAY_NAME, fileName)
        value.put(MediaStore.Images.Media.DESCRIPTION, fileName)
        value.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
        val contentUri = context.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, value)
        return try {
            val fos = context.contentResolver.openOutputStream(contentUri!!)
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)
            fos!!.close()
            true
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
            false
        }
    }

    /**
     * On the first call, builds the dialog with a JavaScript-enabled WebView loading
     * Api.SHARED_PIC_GA_HTML and a close button that dismisses it only while it is showing. Later
     * calls skip setup and reuse the same instance.
     */
    private fun showGzDialog() {
        if (mDialog == null) {
            mDialog = Tools.showDialog(this)
            val dialog = Tools.showYzmDialog(this, R.layout.dialog_shared_pic_gz, mDialog)
            val button = dialog.findViewById<AppCompatButton>(R.id.shared_pic_btn)
            val webView = dialog.findViewById<WebView>(R.id.shared_pic_web)
            val webSettings = webView.settings
            webSettings.javaScriptEnabled = true
            webView.loadUrl(Api.SHARED_PIC_GA_HTML)

            button.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if (mDialog != null && mDialog!!.isShowing) {
                        mDialog!!.dismiss()
                    }
                }

            })
        }
        // Runs on every call, so a dismissed dialog shows again with its WebView already loaded.
        mDialog!!.show()
    }
}

/*
 * Builds and handles a share poster screen. On create it loads a poster background and, only after
 * the poster info arrives, requests user info and draws a QR code from the poster link, the stored
 * student code and the user name, because the QR text needs both results. Clicks copy a promo
 * text, save the poster, share it to a WeChat friend or to WeChat moments, or open a rules dialog.
 * Saving and sharing both go through viewSaveToImage, which captures the poster layout as a
 * bitmap, writes a file and returns its path for sharing. mDialog keeps the rules dialog across
 * clicks.
 */
package com.example.gsstuone.activity.homeModule

import android.app.Dialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.text.Html
import android.view.View
import android.webkit.MimeTypeMap
import android.webkit.WebView
import android.media.MediaScannerConnection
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
import com.example.gsstuone.bean.oneself.OneselfData
import com.example.gsstuone.data.Api
import com.example.gsstuone.data.HomeDialog
import com.example.gsstuone.data.SharedPicNetUtils
import com.example.gsstuone.data.TongJiUtils
import com.example.utils.DensityUtil
import com.example.utils.ShareUtils
import com.example.utils.StorageManager
import com.example.utils.Tools
import com.example.utils.ZXingUtils

import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream

class SharedPicActivity : BaseActivity() {


    @BindView(R.id.title_content)
    lateinit var titleContent: AppCompatTextView

    @BindView(R.id.shared_price_img_bg)
    lateinit var shardImagebg: AppCompatImageView

    @BindView(R.id.shared_price_pic_layout)
    lateinit var sharedPricePicLayout: RelativeLayout

    @BindView(R.id.shard_price_guize)
    lateinit var sharedPriceGuize: AppCompatTextView

    @BindView(R.id.shard_price_info)
    lateinit var sharedPriceInfo: AppCompatTextView

    @BindView(R.id.shared_price_erweima)
    lateinit var sharedPriceQr: AppCompatImageView


    /**
     * Rules dialog, built on the first click by showGzDialog and reused after that, so its WebView
     * page loads only once.
     */
    private var mDialog: Dialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_shared_price)
        ButterKnife.bind(this)

        initView()

        // Shows the placeholder if loading fails and skips Glide's disk cache, so the background
        // is not read from a disk copy.
        val options = RequestOptions().error(R.mipmap.home_lunbo_zhanwei).diskCacheStrategy(DiskCacheStrategy.NONE)

        // The user-info request is nested inside this callback because the QR text needs bean.link
        // from this response.
        SharedPicNetUtils.Builder.setInstance(this).sharedPicInfo().setSharedPicContentLinstener { bean ->
            val imgUrl = bean.img
            Glide.with(this@SharedPicActivity).load(imgUrl).apply(options).into(shardImagebg)

            //设置动态二维码
            HomeDialog.Buildler.setInstance(this@SharedPicActivity).gteUserInfo().setListenerUserInfo(object : HomeDialog.ListenerUserInfo {
                override fun setLayoutData(data: OneselfData) {
                    val storageStu = StorageManager.loadStu(101)
                    // With link L, student code C and user name N, the QR text is
                    // "L#/share?student_code=C&student_name=N".
                    val qrInfo: String = (bean.link + "#/share?student_code=" +
                            storageStu.student_code + "&student_name=" + data.uname)
                    // Renders a square QR bitmap 60 dp on each side, converted to pixels for this
                    // screen.
                    val qrBitmap = ZXingUtils.createQRImage(qrInfo, DensityUtil.dp2px(this@SharedPicActivity, 60f), DensityUtil.dp2px(this@SharedPicActivity, 60f))
                    sharedPriceQr.setImageBitmap(qrBitmap)
                }
            })
        }

    }


    private fun initView() {
        titleContent.text = "分享赚课时"
        // Html.fromHtml colors each span separately, so the reward phrases show in orange and the
        // rest in dark gray.
        sharedPriceInfo.text = Html.fromHtml("<font color='#333340'>分享海报给好友，邀请好友上课即可获得</font><font color='#FF9900'>免费正价课</font><font color='#333340'> 和</font><font color='#FF9900'>高思大礼包</font><font color='#333340'>，奖励可累计哦，详见活动规则</font>")

    }

    @OnClick(R.id.title_image)
    fun backImg() {
        finish()
    }

    @OnClick(R.id.shard_price_dyz)
    fun fuzhi() {
        // 复制
        TongJiUtils.census("shared_fuzhiyu_num", this)
        val msg = "我在高思帮你领取了2小时的1对1正价课，快来一起进步吧！"
        val cmb = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clipData = ClipData.newPlainText("text", msg)
        cmb.setPrimaryClip(clipData)

        if (cmb.hasPrimaryClip()) {
            cmb.primaryClip!!.getItemAt(0).text
        }
        Tools.showInfo(this@SharedPicActivity, "复制成功")
    }

    @OnClick(R.id.shared_pic_download)
    fun download() {
        TongJiUtils.census("shared_baocun_num", this)

        // Type 1 makes viewSaveToImage show the success toast, while the share paths pass 0 and
        // save silently.
        viewSaveToImage(sharedPricePicLayout, 1)

    }

    @OnClick(R.id.shard_price_shared_haoyou)
    fun sharedPic() {
        TongJiUtils.census("shared_haoyou_num", this)
        // Each share captures the poster again and writes a new timestamped file. viewSaveToImage
        // returns an empty string when it fails, and the share only runs when Tools.isNull accepts
        // the path.
        val path = viewSaveToImage(sharedPricePicLayout, 0)
        if (!Tools.isNull(path)) {
            ShareUtils.shareWechatFriend(this, path)
        }
    }

    @OnClick(R.id.shard_price_shared_pengyou)
    fun sharedPyPic() {
        TongJiUtils.census("shared_pengyou_num", this)
        val path = viewSaveToImage(sharedPricePicLayout, 0)
        if (!Tools.isNull(path)) {
            ShareUtils.shareWechatMoment(this, path)
        }
    }

    @OnClick(R.id.shared_pic_gz)
    fun sharedPicGz() {
        showGzDialog()
    }

    fun saveImgToGallery(context:Context, imgUrl:String) {
        // Does the download and copy on the io scheduler, then shows the toast on the main thread
        // after the file is emitted.
        var subscribe = Observable.create(object: ObservableOnSubscribe<File> {
            override fun subscribe(it: ObservableEmitter<File>) {
                // Blocks this worker thread until Glide has downloaded the image to its cache and
                // returned that file.
                var f = Glide.with(context)
                    .download(imgUrl)
                    .submit()
                    .get()
                var rootDir = Environment.getExternalStorageDirectory().getAbsolutePath()
                var dir:File = File("$rootDir/gaosi1v1/Image")
                if(!dir.exists()) {
                    dir.mkdirs()
                }
                var fis = FileInputStream(f)
                var temp = ByteArray(1024 * 8)
                var len = 0
                // The name is "xt" plus the current milliseconds, so saves made at different
                // milliseconds do not overwrite each other.
                var filename:String = "xt" + System.currentTimeMillis() +".jpg"
                var resultFile:File = File(dir, filename)
                var fos = FileOutputStream(resultFile)
                // Copies in 8 KB chunks until read returns -1 at the end of the stream.
                while (true) {
                    len = fis.read(temp)
                    if(len != -1) {
                        fos.write(temp, 0, len)
                    } else {
                        break
                    }
                }
                fos.flush()
                fis.close()
                fos.close()
                // 最后通知图库更新，否则图库不会更新
                var v:String = MimeTypeMap.getFileExtensionFromUrl(resultFile.absolutePath)
                var mimType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(v)
                MediaScannerConnection.scanFile(context, arrayOf<String>(resultFile.absolutePath), arrayOf<String?>(mimType), null)
                it.onNext(resultFile)
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        subscribe.subscribe(object: Consumer<File> {
            override fun accept(t: File) {
                Tools.showInfo(this@SharedPicActivity, "保存图片成功")
            }
        })

    }

    /**
     * Returns the absolute path of the written file, or an empty string when any step throws.
     */
    private fun viewSaveToImage(view: View, type: Int): String {
        view.setDrawingCacheEnabled(true)
        view.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH)
        view.setDrawingCacheBackgroundColor(Color.WHITE)

        var bitmap = createViewBitmap(view)
        val fileName: String
        try {
            val storageState = Environment.getExternalStorageState()
            // When storage is not mounted, the throw sends control to the catch block, which
            // returns the empty string.
            if (storageState == Environment.MEDIA_MOUNTED) {
                val path = Environment.getExternalStorageDirectory()
                // Writes to the root of external storage as "Pictures" plus the current
                // milliseconds plus ".jpg".
                val file = File(path, "Pictures" + System.currentTimeMillis() + ".jpg")

                val fos = FileOutputStream(file)
                fileName = file!!.absolutePath
                // The toast appears before the bitmap is written, so it shows even if the writes
                // below then throw.
                if (type == 1) {
                    Tools.showInfo(this, "保存图片成功")
                }

                // PNG is lossless, so the quality value 90 has no effect here.
                bitmap.compress(Bitmap.CompressFormat.PNG, 90, fos)
                //更新相册
                addPictureToAlbum(this, bitmap, fileName)

                fos.flush()
                fos.close()
                // The drawing cache is released on both the success and the failure path.
                view.destroyDrawingCache()
                return fileName
            } else {
                throw Exception("创建文件失败!")
            }
        } catch (e: Exception) {
            e.printStackTrace()
            view.destroyDrawingCache()
            return ""
        }

    }

    /**
     * 截取控件
     */

    fun createViewBitmap(v: View): Bitmap {
        // The bitmap takes the view's current size, so the view must already be laid out. A zero
        // width or height makes createBitmap throw.
        val bitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(),
                Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        v.draw(canvas)

        return bitmap
    }

    /**
     * 添加Bitmap至相册
     */
    fun addPictureToAlbum(context: Context, bitmap: Bitmap, fileName:String):Boolean

    {
        // 插入图库
        var values = ContentValues()
        // The display name and description get the full absolute path, not just the file name.
        values.put("_display_name", fileName)
        values.put("description", fileName)
        values.put("mime_type", "image/jpeg")
        var resolver = context.getContentResolver()
        // insert can return null. The uri!! below then throws inside the try, and the method
        // returns false.
        var uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
        try {
            var outputStream = resolver.openOutputStream(uri!!)
            // Writes a full-quality JPEG, separate from the PNG bytes that viewSaveToImage writes
            // to its own file.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream)
            outputStream!!.close()
            return true
        } catch (e:Exception) {
            e.printStackTrace()
            return false
        }
    }

    private fun showGzDialog() {

        // The dialog, its WebView settings and the page load are set up only on the first call.
        // Later calls only show it again.
        if (mDialog == null) {
            mDialog = Tools.showDialog(this)
            val dialog = Tools.showYzmDialog(this, R.layout.dialog_shared_pic_gz, mDialog)
            val confirm = dialog.findViewById<View>(R.id.shared_pic_btn) as AppCompatButton
            val webView = dialog.findViewById<View>(R.id.shared_pic_web) as WebView
            val webSettings = webView.settings
            webSettings.javaScriptEnabled = true
            webView.loadUrl( Api.SHARED_PIC_GA_HTML)
            confirm.setOnClickListener {
                // The dialog is dismissed rather than cleared, so the next click shows the same
                // instance without reloading the page.
                if (mDialog != null && mDialog!!.isShowing) {
                    mDialog!!.dismiss()
                }
            }
        }
        mDialog!!.show();
    }

}

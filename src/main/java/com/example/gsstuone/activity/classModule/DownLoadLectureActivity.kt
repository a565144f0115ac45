/*
 * Lists the lectures of one lesson for a student, downloads the one the user selects, and passes
 * the file to a share call. onCreate fetches the list from Api.HOME_JY into the adapter's backing
 * list. For teacher_paper and teacher_lecture entries, the confirm button requests a PDF job from
 * Api.DOWN_PDF_TYPE and polls Api.DOWN_PDF_URL every second until the file is ready; other entries
 * download their upload_url directly. Downloads go through DownLoadFileUtil with a progress
 * dialog, and files under 10 MB are renamed and shared. The delayed poll lives on handler, and
 * pollPending plus typeBean let onResume restart a poll that onPause cancelled.
 */
package com.example.gsstuone.activity.classModule

import android.app.Dialog
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick

import com.example.anzhuang.SDCardUtils
import com.example.getApplication.Latte
import com.example.gsstuone.R
import com.example.gsstuone.abs.AbsHandler
import com.example.gsstuone.abs.BaseActivity
import com.example.gsstuone.adapter.DownLectureAdapter
import com.example.gsstuone.bean.DataDownLaodBean
import com.example.gsstuone.bean.DownPdfTypeBean
import com.example.gsstuone.bean.DownPdfUrlBean
import com.example.gsstuone.bean.JsonBean
import com.example.gsstuone.bean.jy.LookJyData
import com.example.gsstuone.bean.jy.LookJyEntity
import com.example.gsstuone.data.Api
import com.example.gsstuone.utils.DownLoadFileUtil
import com.example.httpclick.HttpConnectionUtils
import com.example.stuInfo.StudentData
import com.example.utils.AppCheckPermission
import com.example.utils.ExceptionUtil
import com.example.utils.FileSizeUtil
import com.example.utils.LogUtil
import com.example.utils.Permission
import com.example.utils.ShareUtils
import com.example.utils.StorageManager
import com.example.utils.Tools
import com.example.view.RoundProgressBar
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import java.io.File

import org.apache.http.NameValuePair
import org.apache.http.message.BasicNameValuePair
import org.json.JSONException
import org.json.JSONObject

/**
 * 下载讲义
 */
class DownLoadLectureActivity : BaseActivity() {

    @BindView(R.id.title_content)
    lateinit var titleContent: TextView
    @BindView(R.id.download_lect_recycler)
    lateinit var recycler: RecyclerView
    @BindView(R.id.select_class_xq_jy)
    lateinit var select_class_xq_jy: AppCompatButton

    /**
     * Read from the intent in onCreate and sent unchanged as a query parameter of the lecture list
     * request.
     */
    private var lesson_js_id: Long = 0
    private var student_code: String? = null
    /**
     * Lecture list type from the intent (default 0), sent only as the type query parameter; it is
     * unrelated to the type parameter of downUrlFile.
     */
    private var type: Int = 0
    /**
     * Last PDF generation job returned by downPdf; the polling runnable and onResume reuse it
     * instead of the argument passed to downPdfUrl.
     */
    var typeBean: DownPdfTypeBean? = null
    /**
     * Progress dialog built once in initView; it is not cancelable, so only fileSuccess or
     * fileError closes it.
     */
    private var mDialog: Dialog? = null
    private var roundProgressBar: RoundProgressBar? = null
    private var lectureAdapter: DownLectureAdapter? = null
    /**
     * Backing list shared with lectureAdapter; the adapter's posi field indexes into it, and -1
     * means nothing is selected.
     */
    private var data: MutableList<LookJyData>? = null
    /**
     * Carries the one-second poll delay. onPause clears its callbacks, and leaving the screen sets
     * it to null.
     */
    private var handler: Handler? = Handler()
    /**
     * True while a delayed poll runnable is scheduled; onPause removes the runnable but leaves
     * this flag set so onResume can start the poll again.
     */
    private var pollPending = false

    /**
     * Receives results from worker threads on the main thread, dispatching on arg1 rather than
     * what.
     */
    var mHandler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            // Drops messages that arrive after the activity is destroyed, so no download or toast
            // starts on a finished screen.
            if (isDestroyed) return
            when (msg.arg1) {
                1 -> Tools.showInfo(Latte.getApplication(), "文件过大不能通过微信分享")
                2 -> {
                    val strPath = msg.obj as String
                    downUrlFile(strPath, strPath, 1)
                }
                // Sent by downFileUrl with sign 2 after the bean is built off the main thread; its
                // two fields become the url and urlDown arguments of downUrlFile with type 2.
                3 -> {
                    val bean = msg.obj as DataDownLaodBean
                    downUrlFile(bean.filename, bean.url, 2)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_download_lecture)
        window.setBackgroundDrawable(null)
        // Binding must come before initView, because initView writes to the bound titleContent and
        // recycler.
        ButterKnife.bind(this)
        // Creates data and lectureAdapter, which the list response handler below relies on through
        // the non-null assertions in initData.
        initView()
        lesson_js_id = intent.getLongExtra("lesson_js_id", 0)
        student_code = intent.getStringExtra("student_code")
        type = intent.getIntExtra("type", 0)

        // Response handler: what 2 with a non-empty body is parsed. A code of 0 fills the list;
        // any other code shows the server's message. Every message closes the loading dialog
        // first.
        HttpConnectionUtils(object : AbsHandler() {
            override fun handleMessage(msg: Message) {
                super.handleMessage(msg)
                dissDialog()
                try {
                    val obj = msg.obj as String
                    when (msg.what) {
                        2 -> if (!Tools.isNull(obj)) {
                            try {
                                val `object` = JSONObject(obj)
                                if (`object`.getInt("code") == 0) {
                                    val entity = Gson().fromJson(obj, LookJyEntity::class.java)
                                    initData(entity.data)
                                } else {
                                    Tools.showInfo(Latte.getApplication(), `object`.getString("message"))
                                }
                            } catch (e: JSONException) {
                                ExceptionUtil.handle(e)
                            }
                        }
                    }
                } catch (e: Exception) {
                    ExceptionUtil.handle(e)
                }
            }
        }).get("${Api.HOME_JY}?lesson_js_id=$lesson_js_id&student_code=$student_code&type=$type")
        // Opens the loading dialog after the request starts; the response handler closes it with
        // dissDialog.
        showDialog(this@DownLoadLectureActivity)

    }

    /**
     * Appends to the existing list rather than replacing it, then refreshes the whole adapter.
     */
    private fun initData(dataJy: List<LookJyData>) {
        data!!.addAll(dataJy)
        lectureAdapter!!.notifyDataSetChanged()
    }

    private fun initView() {
        titleContent.text = "下载讲义"
        if (null == mDialog) { //创建下载进度条Dialog
            mDialog = Dialog(this, R.style.dialogTrans)
            val view = LayoutInflater.from(this).inflate(R.layout.show_load_dialog, null)
            mDialog!!.setCancelable(false)
            mDialog!!.setContentView(view)
            roundProgressBar = view.findViewById(R.id.roundProgressBar04_id)
        }
        recycler.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        data = ArrayList()
        lectureAdapter = DownLectureAdapter(this, R.layout.item_download_lect, data!!)
        recycler.adapter = lectureAdapter
        // Tapping an item's arrow marks that row as selected and redraws every row so the previous
        // selection is cleared.
        lectureAdapter!!.setOnClickJiantou(object : DownLectureAdapter.OnClickJiantou {
            override fun onClickJt(data: LookJyData, position: Int) {
                lectureAdapter!!.posi = position
                lectureAdapter!!.notifyDataSetChanged()
            }
        })
    }

    @OnClick(R.id.back_img, R.id.select_class_xq_jy)
    fun backImg(v: View) {
        when (v.id) {
            // Stops any pending poll and drops handler before finishing the screen.
            R.id.back_img, R.id.title_left -> {
                if (handler != null) {
                    handler!!.removeCallbacksAndMessages(null)
                    handler = null
                }
                finish()
            }
            R.id.select_class_xq_jy -> {
                // If the permission check returns true, Permission.permission is called instead of
                // starting a download.
                if (AppCheckPermission.loginPermission()) {
                    Permission.permission(this)
                    return
                }
                if (lectureAdapter!!.posi == -1) {
                    Tools.showInfo(this, "请您先选择要下载的讲义")
                    return
                }

                // Teacher papers and lectures have no ready file and go through server-side PDF
                // generation. Every other type downloads upload_url directly with sign 1, so the
                // file name comes from its last path segment.
                if (data!![lectureAdapter!!.posi].lecture_type.equals("teacher_paper") || data!![lectureAdapter!!.posi].lecture_type.equals("teacher_lecture")) {
                    downPdf(data!![lectureAdapter!!.posi])
                    return
                }

                val upload_url = data!![lectureAdapter!!.posi].upload_url
                downFileUrl(upload_url, 1)
            }
        }
    }

    /*******
     * 获取pdf的文件Lid
     */
    fun downPdf(t: LookJyData?) {
        // Form parameters for the generation job: lecture id, lecture type, the stored student's
        // name and the lecture's pdf_html as url.
        val params = ArrayList<NameValuePair>()
        val data: StudentData = StorageManager.loadStu(101)

        params.add(BasicNameValuePair("file_id", t!!.lecture_id))
        params.add(BasicNameValuePair("type", t.lecture_type))
        params.add(BasicNameValuePair("student_name", data.uname))
        params.add(BasicNameValuePair("url", t.pdf_html))
        HttpConnectionUtils(object : AbsHandler() {
            override fun handleMessage(msg: Message) {
                super.handleMessage(msg)
                dissDialog()
                try {
                    val obj = msg.obj as String
                    when (msg.what) {
                        2 -> if (!Tools.isNull(obj)) {
                            try {
                                val `object` = JSONObject(obj)
                                if (`object`.getInt("code") == 0) {
                                    val bean = Gson().fromJson<JsonBean<*>>(obj,
                                            object : TypeToken<JsonBean<DownPdfTypeBean>>() {

                                            }.type)
                                    // Stored in the field so the poll loop and onResume can ask
                                    // about the same job again.
                                    typeBean = bean.data as DownPdfTypeBean
                                    // sign 1 reopens the loading dialog, which stays open through
                                    // every status-0 poll until a final status closes it.
                                    downPdfUrl(typeBean!!, 1)
                                } else {
                                    Tools.showInfo(Latte.getApplication(), `object`.getString("message"))
                                }
                            } catch (e: JSONException) {
                                ExceptionUtil.handle(e)
                            }
                        }
                    }
                } catch (e: Exception) {
                    ExceptionUtil.handle(e)
                }
            }
        }).postParams(Api.DOWN_PDF_TYPE, params)
        showDialog(this@DownLoadLectureActivity)
    }

    /*******
     * 获取pdf的Url
     */
    fun downPdfUrl(entity: DownPdfTypeBean, sign: Int) {
        HttpConnectionUtils(object : AbsHandler() {
            override fun handleMessage(msg: Message) {
                super.handleMessage(msg)
                try {
                    val obj = msg.obj as String
                    when (msg.what) {
                        1 -> dissDialog()
                        2 -> if (!Tools.isNull(obj)) {
                            try {
                                val `object` = JSONObject(obj)
                                if (`object`.getInt("code") == 0) {
                                    val bean = Gson().fromJson<JsonBean<*>>(obj,
                                            object : TypeToken<JsonBean<DownPdfUrlBean>>() {

                                            }.type)
                                    // Generation status: 0 means still running, 1 means ready with
                                    // pdf_url, 2 means generation failed, and 3 means the file
                                    // exceeds the size limit.
                                    when ((bean.data as DownPdfUrlBean).status) {
                                        // 仍在生成中，1秒后再次查询
                                        0 -> {
                                            pollPending = true
                                            // Polls again with sign 0, so no second dialog opens.
                                            // Example: if the job takes three seconds, roughly
                                            // three status-0 replies arrive before status 1.
                                            handler!!.postDelayed(Runnable { pollPending = false; downPdfUrl(typeBean!!, 0) }, 1000)
                                        }
                                        1 -> {
                                            dissDialog()
                                            downFileUrl((bean.data as DownPdfUrlBean).pdf_url, 2)
                                        }
                                        2 -> {
                                            dissDialog()
                                            Tools.showInfo(this@DownLoadLectureActivity, "生成失败")
                                        }
                                        3 -> {
                                            dissDialog()
                                            Tools.showInfo(this@DownLoadLectureActivity, "文件超过限制大小")
                                        }
                                    }
                                } else {
                                    dissDialog()
                                    Tools.showInfo(Latte.getApplication(), `object`.getString("message"))
                                }
                            } catch (e: JSONException) {
                                dissDialog()
                                ExceptionUtil.handle(e)
                            }
                        }
                        // Other result codes from HttpConnectionUtils only close the dialog; no
                        // retry is scheduled for them.
                        3 -> dissDialog()
                        4 -> dissDialog()
                        -1 -> dissDialog()
                        5 -> dissDialog()
                    }
                } catch (e: Exception) {
                    dissDialog()
                    ExceptionUtil.handle(e)
                }
            }
        }).get("${Api.DOWN_PDF_URL}?code=${entity.code}&md5_key=${entity.md5}")
        // Only the first request of a poll series opens the dialog; later polls use sign 0 and
        // reuse the one already shown.
        if (sign == 1) {
            showDialog(this@DownLoadLectureActivity)
        }
    }

    fun downFileUrl(urlDown: String, sign: Int) {
        if (sign == 2) {
            val strPath = urlDown.split("\\?".toRegex()).toTypedArray()[0]
            // The file name is computed on a background thread, and the result is posted to
            // mHandler as arg1 3 so downUrlFile runs on the main thread.
            Thread(object : Runnable {
                override fun run() {
                    val msg = Message.obtain()
                    msg.arg1 = 3
                    msg.obj = DataDownLaodBean(urlDown, DownLoadFileUtil.getName(urlDown))
                    mHandler.sendMessage(msg)
                }
            }).start()
        } else {
            // sign 1 downloads the URL as given and passes it as both the name source and the
            // download address.
            downUrlFile(urlDown, urlDown, 1)
        }

    }

    /*下载文件并分享到微信*/
    fun downUrlFile(url: String, urlDown: String, type: Int) {
        // Drops any queued mHandler message so an older request cannot start a second download
        // after this one.
        mHandler.removeCallbacksAndMessages(null)
        val path: String
        if (type == 1) {
            path = url.substring(url.lastIndexOf("/") + 1)
        } else {
            path = url
        }
        roundProgressBar!!.max = 100
        DownLoadFileUtil.BuilderFile.getInsence()
                .downLoadFile(urlDown, fileNameOf(DownLoadFileUtil.toURLDecoded(path)))
                .setDownFileLinstener(object : DownLoadFileUtil.DownFileLinstener {
                    override fun fileStart() {
                        mDialog!!.show()
                    }

                    override fun fileLoading(total: Long, current: Long, isUploading: Boolean) {
                        // Integer percentage, e.g. 2_500 of 10_000 bytes gives 25.
                        val percent = (current * 100 / total).toInt()
                        roundProgressBar!!.progress = percent
                    }

                    override fun fileSuccess(flie: File) {
                        mDialog!!.dismiss()
                        // Only files below 10 MB are handed to WeChat
                        // sharing. Larger ones are kept and only a message is shown.
                        if (FileSizeUtil.getFileOrFilesSize(flie.absolutePath, FileSizeUtil.SIZETYPE_MB) < 10) {
                            LogUtil.i(DownLoadFileUtil.toURLDecoded(flie.absolutePath))
                            if (type == 1) {
                                // type 1 renames the download, within its own folder, to its
                                // URL-decoded name before sharing it.
                                val file = File(flie.parentFile, fileNameOf(DownLoadFileUtil.toURLDecoded(flie.name)))
                                DownLoadFileUtil.renameFile(flie.absolutePath, file.absolutePath)
                                ShareUtils.shareWechatFriends(this@DownLoadLectureActivity, file)
                            } else {
                                // type 2 moves the file into gaosi_download under the SD card
                                // root, named by fileNameOf(path).
                                DownLoadFileUtil.renameFile(flie.absolutePath, SDCardUtils.getRootDirectory() + "/gaosi_download/"+ fileNameOf(path))
                                val file = File(DownLoadFileUtil.toURLDecoded(flie.absolutePath))
                                ShareUtils.shareWechatFriends(this@DownLoadLectureActivity, file)
                            }
                        } else {
                            Tools.showInfo(Latte.getApplication(), "文件过大不能通过微信分享")
                        }

                    }

                    // A failed download only closes the dialog; no message is shown and no retry
                    // is made.
                    override fun fileError() {
                        mDialog!!.dismiss()
                    }
                })
    }

    /**
     * Keeps only the last segment after '/' or '\\', e.g. "a\\b/c.pdf" gives "c.pdf". "." and ".."
     * become "_" and "__", so the result has no separator and is never a directory reference.
     */
    private fun fileNameOf(path: String): String {
        val name = path.substring(maxOf(path.lastIndexOf('/'), path.lastIndexOf('\\')) + 1)
        return if (name == "." || name == "..") name.replace('.', '_') else name
    }

    //拦截返回键
    override fun dispatchKeyEvent(event: KeyEvent?): Boolean {
        // On back-key down, any pending poll is stopped and the screen finishes; the event is
        // still passed to the superclass afterwards.
        if (event!!.action == KeyEvent.ACTION_DOWN) {
            when (event.keyCode) {
                KeyEvent.KEYCODE_BACK -> {
                    if (handler != null) {
                        handler!!.removeCallbacksAndMessages(null)
                        handler = null
                    }
                    finish()
                }
            }
        }
        return super.dispatchKeyEvent(event)
    }

    override fun onPause() {
        super.onPause()
        // Pausing cancels the scheduled poll but keeps handler, so polling can resume when the
        // screen returns.
        if (handler != null) {
            handler!!.removeCallbacksAndMessages(null)
        }
    }

    override fun onResume() {
        super.onResume()
        // Restarts polling right away, with sign 0, only if a poll was pending when the screen
        // paused, handler still exists and a job is known.
        if (pollPending && handler != null && typeBean != null) {
            pollPending = false
            handler!!.removeCallbacksAndMessages(null)
            downPdfUrl(typeBean!!, 0)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears both handlers so no delayed poll or queued download runs after destruction.
        mHandler.removeCallbacksAndMessages(null)
        if (handler != null) {
            handler!!.removeCallbacksAndMessages(null)
            handler = null
        }
    }


}

/*
 * Runs a feedback screen where the user picks a category, types up to 500 characters and attaches
 * up to three photos before posting everything to Api.SPILSLOT_TITILE_ADDINFO. Each photo goes
 * through a chain: the camera or gallery result arrives in onActivityResult, luban compresses it,
 * and photoAddress fetches OSS credentials. UpDataPhotoOss then receives the file, and its
 * updataImageOne callback, registered in initView, appends a name to listImage. listImage,
 * type_id, type_name and path are shared across these callbacks, and submitVolley reads their
 * values at the moment of submission.
 */
package com.example.gsstuone.activity.oneselfModule

import android.content.Intent
import android.os.Bundle
import android.os.Message
import android.text.TextUtils
import android.view.View
import android.widget.AdapterView
import android.widget.EditText
import android.widget.GridView
import android.widget.TextView
import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick
import com.example.getApplication.Latte
import com.example.gsstuone.R
import com.example.gsstuone.abs.AbsHandler
import com.example.gsstuone.abs.BaseActivity
import com.example.gsstuone.adapter.ItemSpitslotAdapter
import com.example.gsstuone.adapter.MyPhotoAdapter
import com.example.gsstuone.bean.SpitslotTitleBean
import com.example.gsstuone.data.Api
import com.example.gsstuone.data.SelectPhotoUtils
import com.example.gsstuone.data.SpitslotDataUtils
import com.example.gsstuone.utils.DownLoadFileUtil
import com.example.gsstuone.utils.MaxLengthWatcher
import com.example.httpclick.HttpConnectionUtils
import com.example.oss.UpDataPhotoOss
import com.example.oss.oss.OssEntity
import com.example.stuInfo.StudentData
import com.example.utils.Consts
import com.example.utils.ExceptionUtil
import com.example.utils.FileSizeUtil
import com.example.utils.ImgUtil
import com.example.utils.LogUtil
import com.example.utils.StorageManager
import com.example.utils.Tools
import com.google.gson.Gson
import org.apache.http.NameValuePair
import org.apache.http.message.BasicNameValuePair
import org.json.JSONException
import org.json.JSONObject
import top.zibin.luban.CompressionPredicate
import top.zibin.luban.Luban
import top.zibin.luban.OnCompressListener
import java.io.File
import java.util.ArrayList

class SpitslotActivity : BaseActivity(){

    @BindView(R.id.spitslot_grid)
    lateinit var spitslotGrid:GridView

    @BindView(R.id.etContent)
    lateinit var etContent:EditText

    @BindView(R.id.tvCount)
    lateinit var tvCount:TextView

    @BindView(R.id.edit_baogao_grid_photo)
    lateinit var edit_baogao_grid_photo:GridView

    @BindView(R.id.title_content)
    lateinit var title_content:TextView

    @BindView(R.id.tvNumber)
    lateinit var tvNumber:TextView

    /**
     * Shared by reference with ItemSpitslotAdapter, so filling this list and notifying the adapter
     * redraws the category grid.
     */
    private var listTitle: MutableList<SpitslotTitleBean>? = null

    /**
     * Both stay null until a category cell is tapped and are sent as they are by submitVolley.
     */
    var type_id:String?=null
    var type_name:String?=null
    private var stu1:StudentData?=null

    /**
     * Backs MyPhotoAdapter and is the list serialised as img_url; its size also decides whether a
     * photo-grid tap is the add action.
     */
    private var listImage: MutableList<String>? = null
    private var mPhotoAdapter: MyPhotoAdapter?=null
    /**
     * Camera file name generated on each add tap and read back in onActivityResult to find the
     * capture.
     */
    var path:String?=null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.setBackgroundDrawable(null)
        setContentView(R.layout.activity_spitslot)
        ButterKnife.bind(this@SpitslotActivity)
        // May be null, in which case submitVolley leaves out student_code, mobile and name.
        stu1=StorageManager.loadStu(101)
        initView()
    }
    private fun initView(){
        listImage= ArrayList<String>()
        title_content.text="我要吐槽"

        listTitle= ArrayList<SpitslotTitleBean>()
        val mAdapter=ItemSpitslotAdapter(this,R.layout.item_spitslot_header,listTitle)
        spitslotGrid.adapter=mAdapter
        spitslotGrid.onItemClickListener= object : AdapterView.OnItemClickListener {
            override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // The tapped position is stored on the adapter before notifying so it can redraw
                // the selection.
                mAdapter.posi = position
                type_id=listTitle!![position].id
                type_name=listTitle!![position].name
                mAdapter.notifyDataSetChanged()
            }

        }
        // Titles arrive asynchronously and are appended to the list the adapter already holds.
        SpitslotDataUtils.getInstance(this).title().setSpitslotTitleListenerr {
            listTitle!!.addAll(it)
            mAdapter.notifyDataSetChanged()
        }
        etContent.addTextChangedListener(MaxLengthWatcher(500,etContent,tvCount))//设置可输入的最大字符数目
        etContent.setHint("您的建议对我们很重要呦~")

        mPhotoAdapter= MyPhotoAdapter(this,listImage)
        edit_baogao_grid_photo.adapter=mPhotoAdapter
        edit_baogao_grid_photo.onItemClickListener=object : AdapterView.OnItemClickListener{
            override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                val size:Int=listImage!!.size
                // Only a tap whose position equals the image count counts as the add action, e.g.
                // position 2 while two images are attached; taps on existing images do nothing
                // here.
                if (size==position){
                    // At three or more images the tap is ignored, which caps attachments at three.
                    if (size>=3){

                    }else{
                        // The image directory must exist before the camera writes
                        // Consts.PATH_IMAGE/path; mkdir creates only the last directory level.
                        val file=File(Consts.PATH_IMAGE)
                         if (!file.exists()){
                             file.mkdir()
                          }
                        path=System.currentTimeMillis().toString()+".jpg"
                        SelectPhotoUtils.selectLayoutPhotoSpit(this@SpitslotActivity,edit_baogao_grid_photo,path)
                    }
                }
            }
        }
        mPhotoAdapter?.setDelLis(object : MyPhotoAdapter.OnDelImgListion {
            override fun delImg(posi: Int) {
                // Removes by value, so if two equal names are present the first match is removed,
                // not necessarily the one at posi.
                listImage?.remove(listImage!![posi])
                mPhotoAdapter!!.notifyDataSetChanged()
            }

        })
        // The listener is set on the shared UpDataPhotoOss instance; updates are posted to the UI
        // thread because listImage and the adapter are touched from the callback.
        UpDataPhotoOss.getInstance().setListenser(object : UpDataPhotoOss.OnUpdataImageListener{
            override fun updataImageOne(fileName: String){
                this@SpitslotActivity.runOnUiThread {
                    listImage!!.add(fileName)
                    mPhotoAdapter!!.notifyDataSetChanged()
                }
            }

            override fun dissErrorImage() {
                this@SpitslotActivity.runOnUiThread {
                    Tools.showInfo(Latte.getApplication(),"上传图片失败")
                }
            }

            override fun updataImage(json: MutableList<String>?) {

            }

        })
    }

    @OnClick(R.id.back, R.id.submit_spitslot)
    fun backAndSubmit(v: View) {
        when (v.id) {
            R.id.back-> this@SpitslotActivity.finish()
            // isFastClick filters repeated taps so one press does not post the feedback twice.
            R.id.submit_spitslot->if (!Tools.isFastClick()) submitVolley()
        }
    }
    private fun submitVolley(){
        val list = ArrayList<NameValuePair>()
        val str=etContent.text.toString()
        // Empty content stops the request and shows a prompt; category and photos are optional at
        // this point.
        if (!Tools.isNull(str))
        {
           if (stu1!=null){
           list.add(BasicNameValuePair("student_code", stu1!!.student_code))
           list.add(BasicNameValuePair("mobile", stu1!!.login_phone))
           list.add(BasicNameValuePair("name", stu1!!.uname))
           }
        list.add(BasicNameValuePair("type_id",type_id))
        list.add(BasicNameValuePair("type_name", type_name))
        list.add(BasicNameValuePair("content", str))
        // Serialised as a JSON array, e.g. ["a.jpg","b.jpg"], or "[]" when no photo has been
        // attached.
        list.add(BasicNameValuePair("img_url", Gson().toJson(listImage)))
        val mConnect=HttpConnectionUtils(object : AbsHandler(){
            override fun handleMessage(msg: Message) {
                super.handleMessage(msg)
                try {
                    // The dialog is dismissed before parsing, so it closes even if the cast or
                    // JSON parsing throws.
                    this@SpitslotActivity.dissDialog()
                   val json = msg.obj as String
                    // Only msg.what == 2 is parsed; a body with code 0 shows a thanks toast and
                    // closes the screen, while any other code shows the server's message.
                    if (msg.what == 2) {
                        if (!Tools.isNull(json)) {
                            val jsonObject = JSONObject(json)
                            val code = jsonObject.getInt("code")
                            if (code == 0) {
                                Tools.showInfo(Latte.getApplication(), "反馈成功，我们将及时与您联系")
                                this@SpitslotActivity.finish()
                            } else {
                                Tools.showInfo(Latte.getApplication(), jsonObject.getString("message"))
                              }
                        }
                    }
                }catch (e:Exception){
                    ExceptionUtil.handle(e)
                }
            }
        })
        mConnect.postParams(Api.SPILSLOT_TITILE_ADDINFO,list)
        // The dialog opens right after the request is queued and stays until handleMessage runs.
        this@SpitslotActivity.showDialog(this@SpitslotActivity)
      }else{
         Tools.showInfo(Latte.getApplication(),"请填写问题描述")
        }
    }
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when(requestCode){
            // TAKE_PHOTO is the camera capture written to Consts.PATH_IMAGE/path; CHOOSE_PHOTO is a
            // gallery pick delivered as a content URI.
            ImgUtil.TAKE_PHOTO-> if (resultCode== RESULT_OK){
                    // path is the name generated on the last add tap, so a second tap before this
                    // result would point elsewhere.
                    val file=File(Consts.PATH_IMAGE,path)
                    if (!file.exists()){
                        LogUtil.i("aaaaaaaaaaaaaaaaaaaaa")
                    }else{
                        // Size is read in KB; files at or below 10 KB are
                        // deleted and not uploaded.
                        val fileSize=FileSizeUtil.getFileOrFilesSize(file.absolutePath,FileSizeUtil.SIZETYPE_KB)
                        // Size is compared in KB, e.g. a 50 KB photo goes on to compression while
                        // an 8 KB one is deleted.
                        if (fileSize > 10) {
                            luban(Consts.PATH_IMAGE+"/"+path)
                        }else{
                            DownLoadFileUtil.delete(file)
                            LogUtil.i("aaaaaaaaaaaaaaaaaaaaa")
                        }
                        }
                }
            // Gallery picks are converted to a file path through ImgUtil before the same
            // compression and upload path as camera shots.
            ImgUtil.CHOOSE_PHOTO-> if (data!=null&&data.data!=null){
                val dataUriStartActivity = data.data
                LogUtil.i(ImgUtil.getRealPathFromUri(this,dataUriStartActivity))
                val realPathFromUri = ImgUtil.getRealPathFromUri(this, dataUriStartActivity)
                luban(realPathFromUri)
            }
        }
    }
    private fun luban(filepath: String) {
        // ignoreBy(100) tells Luban to leave images under 100 KB uncompressed, and the filter also
        // skips empty paths and .gif files; output is written to Consts.PATH_IMAGE.
        Luban.with(this).load(filepath).ignoreBy(100).setTargetDir(Consts.PATH_IMAGE)
                .filter(CompressionPredicate { path ->
                    !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"))
                }).setCompressListener(object : OnCompressListener {
                   override fun onStart() {

                    }

                 override fun onSuccess(file: File) {
                          val filea = File(file.absolutePath)
                            LogUtil.i(filea.absolutePath)
                         // Each compressed file starts its own credential request, so several
                         // photos give several independent uploads.
                         photoAddress(filea)
                        }

                  override fun onError(e: Throwable) {

                    }

                }).launch()
    }
    /**
     * Posts type "0" to Api.OSS_TOKEN; on code 0 the whole body is parsed as OssEntity and its
     * data, together with the file, is handed to UpDataPhotoOss, whose outcome comes back through
     * the listener set in initView.
     */
    private fun photoAddress(file: File){
        val list=ArrayList<NameValuePair>()
        list.add(BasicNameValuePair("type", "0"))
        val mConnect=HttpConnectionUtils(object :AbsHandler(){
            override fun handleMessage(msg: Message) {
                super.handleMessage(msg)
                // Dismissed as soon as any message arrives, before parsing, like the submit
                // handler.
                this@SpitslotActivity.dissDialog()
                try {
                   val json = msg.obj as String
                    if (msg.what== 2){
                        if (!Tools.isNull(json)){
                            // The inner catch covers malformed JSON from the server, while the
                            // outer catch covers a failed cast of msg.obj and errors from the Gson
                            // or upload calls.
                            try {
                                val jsonObject = JSONObject(json)
                                val code = jsonObject.getInt("code")
                                if (code==0){
                                val ossEntify = Gson().fromJson(json, OssEntity::class.java)
                                  UpDataPhotoOss.getInstance().getOssImageOne(file,ossEntify.data)
                                }else{
                                    Tools.showInfo(Latte.getApplication(),jsonObject.getString("message"))
                                   }
                                }catch (e:JSONException){
                                 ExceptionUtil.handle(e)
                                 }
                            }
                    }
                }catch (e:Exception){
                    ExceptionUtil.handle(e)
                }
            }
        })
        mConnect.postParams(Api.OSS_TOKEN,list)
        this@SpitslotActivity.showDialog(this@SpitslotActivity)
    }
}

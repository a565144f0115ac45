/*
 * Collects a parent's evaluation of a lesson and posts it to the server: three five-star ratings
 * plus free text. initView wires each star ImageView to a click listener. The listener redraws
 * that star's row through ratingbarAndGif, sets the row's caption and stores the score in
 * oneXingNum, twoXingNum or threeXingNum. submitContent checks that every row has a score, then
 * combines the scores and text with the stored student and the lesson passed in the intent. It
 * sends them with HttpConnectionUtils, and the anonymous AbsHandler closes the progress dialog and
 * finishes the activity when the server answers with code 0.
 */
package com.example.gsstuone.activity.classModule

import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.os.Message
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick
import com.example.getApplication.Latte
import com.example.gsstuone.R
import com.example.gsstuone.abs.AbsHandler
import com.example.gsstuone.abs.BaseActivity
import com.example.gsstuone.bean.classlist.ClassListData
import com.example.gsstuone.data.Api
import com.example.gsstuone.utils.MaxLengthWatcher
import com.example.httpclick.HttpConnectionUtils
import com.example.stuInfo.StudentData
import com.example.utils.ExceptionUtil
import com.example.utils.LogUtil
import com.example.utils.StorageManager
import com.example.utils.Tools
import org.apache.http.NameValuePair
import org.apache.http.message.BasicNameValuePair
import org.json.JSONObject

class ClassPingJiaActivity : BaseActivity() {

    @BindView(R.id.submit_pingjia)
    lateinit var submit_pingjia:TextView
    /**
     * Free-text evaluation; initView attaches a MaxLengthWatcher built with the limit 500, this
     * field and tvCount.
     */
    @BindView(R.id.etContent)
    lateinit var etContent:EditText
    @BindView(R.id.tvCount)
    lateinit var tvCount:TextView
    @BindView(R.id.tvNumber)
    lateinit var tvNumber:TextView
    /**
     * Loaded in onCreate from StorageManager with the key 101; submitContent dereferences it with
     * !!, so a null here makes submission throw.
     */
    private var stu:StudentData? = null
    /**
     * Lesson passed by the caller under the extra "class_info"; it stays null if the extra is
     * missing, and submitContent needs it non-null.
     */
    private var classInfo:ClassListData? = null
    /**
     * Star views of the first row in left-to-right order; ratingbarAndGif indexes 0..4, so each
     * row list must hold exactly its five stars in this order.
     */
    private var listImage= mutableListOf<ImageView>()
    private var oneContent:TextView? = null
    /**
     * Score of the first row, 0 while unrated and 1..5 after a star is tapped; submitContent
     * treats any value <=0 as unanswered and sends it as the earnestly field.
     */
    private var oneXingNum=0
    private var listImageSecond = mutableListOf<ImageView>()
    private var twoContent:TextView? = null
    /**
     * Score of the second row with the same 0..5 range, sent as clear_easy.
     */
    private var twoXingNum=0
    private var listImageThrid = mutableListOf<ImageView>()
    private var threeContent:TextView? = null
    /**
     * Score of the third row with the same 0..5 range, sent as summary.
     */
    private var threeXingNum=0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ping_jia)
        ButterKnife.bind(this)
        // Nothing initView sets up reads classInfo or stu, which are only needed once the submit
        // button is tapped, so it can run before they are loaded.
        initView()

        val intent=intent;
        // The as ClassListData? cast turns a missing extra into null but throws ClassCastException
        // if the extra is some other Serializable type.
        classInfo=intent.getSerializableExtra("class_info") as ClassListData?
        stu = StorageManager.loadStu(101)
    }

    fun initView(){
        val tvTitleContent=findViewById<TextView>(R.id.title_content)
        tvTitleContent.text="家长评价"
        val oneXing1=findViewById<ImageView>(R.id.item_pj_one_one)
        val oneXing2=findViewById<ImageView>(R.id.item_pj_one_two)
        val oneXing3=findViewById<ImageView>(R.id.item_pj_one_three)
        val oneXing4=findViewById<ImageView>(R.id.item_pj_one_four)
        val oneXing5=findViewById<ImageView>(R.id.item_pj_one_five)
        oneContent=findViewById<TextView>(R.id.item_pj_one_content)

        val twoXing1=findViewById<ImageView>(R.id.item_pj_two_one)
        val twoXing2=findViewById<ImageView>(R.id.item_pj_two_two)
        val twoXing3=findViewById<ImageView>(R.id.item_pj_two_three)
        val twoXing4=findViewById<ImageView>(R.id.item_pj_two_four)
        val twoXing5=findViewById<ImageView>(R.id.item_pj_two_five)
        twoContent=findViewById<TextView>(R.id.item_pj_two_content)
        val threeXing1=findViewById<ImageView>(R.id.item_pj_three_one)
        val threeXing2=findViewById<ImageView>(R.id.item_pj_three_two)
        val threeXing3=findViewById<ImageView>(R.id.item_pj_three_three)
        val threeXing4=findViewById<ImageView>(R.id.item_pj_three_four)
        val threeXing5=findViewById<ImageView>(R.id.item_pj_three_five)
        threeContent=findViewById<TextView>(R.id.item_pj_three_content)
        // The third row's list is filled before its listeners are set and the other two after;
        // either order works because the lists are only read when a star is tapped, after initView
        // returns.
        listImageThrid.add(threeXing1)
        listImageThrid.add(threeXing2)
        listImageThrid.add(threeXing3)
        listImageThrid.add(threeXing4)
        listImageThrid.add(threeXing5)
        threeXing1.setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                // Star index is the score minus one: tapping the first star passes 0 and stores 1.
                // Captions are grouped so scores 1 and 2 show pingjie_one_two, 3 and 4 show
                // pingjie_thrid_four and 5 shows pingjie_five; the same mapping repeats for every
                // row.
                ratingbarAndGif(0,listImageThrid)
                threeContent!!.text=resources.getString(R.string.pingjie_one_two)
                threeXingNum=1
            }
        })
        threeXing2.setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                ratingbarAndGif(1,listImageThrid)
                threeContent!!.text=resources.getString(R.string.pingjie_one_two)
                threeXingNum=2
            }
        })
        threeXing3.setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                ratingbarAndGif(2,listImageThrid)
                threeContent!!.text=resources.getString(R.string.pingjie_thrid_four)
                threeXingNum=3
            }
        })
        threeXing4.setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                ratingbarAndGif(3,listImageThrid)
                threeContent!!.text=resources.getString(R.string.pingjie_thrid_four)
                threeXingNum=4
            }
        })
        threeXing5.setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                ratingbarAndGif(4,listImageThrid)
                threeContent!!.text=resources.getString(R.string.pingjie_five)
                threeXingNum=5
            }
        })
        // First row, same pattern, writing oneContent and oneXingNum.
        oneXing1.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                ratingbarAndGif(0,listImage)
                oneContent!!.text=resources.getString(R.string.pingjie_one_two)
                oneXingNum=1
            }
        })
        oneXing2.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                ratingbarAndGif(1,listImage)
                oneContent!!.text=resources.getString(R.string.pingjie_one_two)
                oneXingNum=2

            }
        })
        oneXing3.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                ratingbarAndGif(2,listImage)
                oneContent!!.text=resources.getString(R.string.pingjie_thrid_four)
                oneXingNum=3
            }
        })
        oneXing4.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                ratingbarAndGif(3,listImage)
                oneContent!!.text=resources.getString(R.string.pingjie_thrid_four)
                oneXingNum=4
            }
        })
        oneXing5.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                ratingbarAndGif(4,listImage)
                oneContent!!.text=resources.getString(R.string.pingjie_five)
                oneXingNum=5
            }
        })

        // Second row, same pattern, writing twoContent and twoXingNum.
        twoXing1.setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                ratingbarAndGif(0,listImageSecond)
                twoContent!!.text=resources.getString(R.string.pingjie_one_two)
                twoXingNum=1
            }
        })
        twoXing2.setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                ratingbarAndGif(1,listImageSecond)
                twoContent!!.text=resources.getString(R.string.pingjie_one_two)
                twoXingNum=2
            }
        })
        twoXing3.setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                ratingbarAndGif(2,listImageSecond)
                twoContent!!.text=resources.getString(R.string.pingjie_thrid_four)
                twoXingNum=3
            }
        })
        twoXing4.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                ratingbarAndGif(3,listImageSecond)
                twoContent!!.text=resources.getString(R.string.pingjie_thrid_four)
                twoXingNum=4
            }
        })
        twoXing5.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                ratingbarAndGif(4,listImageSecond)
                twoContent!!.text=resources.getString(R.string.pingjie_five)
                twoXingNum=5
            }
        })

        listImage.add(oneXing1)
        listImage.add(oneXing2)
        listImage.add(oneXing3)
        listImage.add(oneXing4)
        listImage.add(oneXing5)

        listImageSecond.add(twoXing1)
        listImageSecond.add(twoXing2)
        listImageSecond.add(twoXing3)
        listImageSecond.add(twoXing4)
        listImageSecond.add(twoXing5)
        etContent.hint="请输入您对老师或课程的评价或建议"
        etContent.addTextChangedListener(MaxLengthWatcher(500, etContent,tvCount))

    }

    // Animates the stars up to and including index sign, the rest are shown as off
    fun ratingbarAndGif(sign:Int,list: MutableList<ImageView>){
        // Example: sign 2 gives i = 0, 1, 2 the animated drawable and 3, 4 the off icon, so
        // tapping a lower star after a higher one turns the higher stars back off. The list must
        // hold at least five entries or list[i] throws.
        for (i in 0..4){
            if (i<=sign){
                list[i].setImageResource(R.drawable.abunation_list)
                // The cast requires abunation_list to inflate as an AnimationDrawable; each lit
                // star gets a fresh drawable and starts its own animation on every tap.
                val mAnimation=list[i].getDrawable() as AnimationDrawable
                mAnimation.start()
            }else{
                list[i].setImageResource(R.mipmap.ic_stars_off)
            }
        }
    }


    @OnClick(R.id.ivMessageBack)
    fun back(){
        finish()
    }
    @OnClick(R.id.submit_pingjia)
    fun submitContent(){
        // Checks run in row order, so each tap shows only the prompt for the first unrated row;
        // nothing is sent until all three scores are at least 1.
        if (oneXingNum<=0){
            Tools.showInfo(Latte.getApplication(),"请您对老师的备课进行评价")
        }else if (twoXingNum<=0){
            Tools.showInfo(Latte.getApplication(),"请您对老师的授课状态进行评价")
        }else if (threeXingNum<=0){
            Tools.showInfo(Latte.getApplication(),"请您对老师的反馈总结进行评价")
        }else{
            val listParams= mutableListOf<NameValuePair>()
            // stu and classInfo are force-unwrapped here, so a missing student or intent extra
            // throws NullPointerException before any request is made.
            listParams.add(BasicNameValuePair("student_code",stu!!.student_code))
            listParams.add(BasicNameValuePair("earnestly",oneXingNum.toString()))
            listParams.add(BasicNameValuePair("clear_easy",twoXingNum.toString()))
            listParams.add(BasicNameValuePair("summary",threeXingNum.toString()))
            // The text is trimmed and sent even when empty; only the star scores are required.
            listParams.add(BasicNameValuePair("content",etContent.text.toString().trim()))
            listParams.add(BasicNameValuePair("student_name",stu!!.uname))
            listParams.add(BasicNameValuePair("phone",stu!!.login_phone))
            listParams.add(BasicNameValuePair("course_name",classInfo!!.course_name))
            // course_id is always sent as the constant "0", while lesson_type and lesson_id are
            // converted with toString.
            listParams.add(BasicNameValuePair("course_id","0"))
            listParams.add(BasicNameValuePair("lesson_type",classInfo!!.lesson_type.toString()))
            listParams.add(BasicNameValuePair("teacher_id",classInfo!!.teacher_id))
            listParams.add(BasicNameValuePair("lesson_id",classInfo!!.lesson_id.toString()))
            listParams.add(BasicNameValuePair("lesson_name",classInfo!!.segment_name))
            HttpConnectionUtils(object : AbsHandler(){
                override fun handleMessage(msg: Message) {
                   super.handleMessage(msg)
                    // The progress dialog is closed first for every message the handler receives,
                    // whatever its what code or payload.
                    dissDialog()
                    try {
                        // If obj is not a String, for example null, the cast throws and the outer
                        // catch handles it, so the dialog is still dismissed but no toast is
                        // shown.
                        val json=msg.obj as String
                        when(msg.what){
                            // Only what == 2 is acted on; any other code just ends with the dialog
                            // closed and the activity still open, so the user can tap submit
                            // again.
                            2->{
                                try {
                                    if (!Tools.isNull(json)){
                                        val jsonObject=JSONObject(json)
                                        // Server code 0 means success, so a toast is shown and the
                                        // activity closes; any other code shows the server's
                                        // message field, and a missing code or message key throws
                                        // JSONException into the inner catch.
                                        if (jsonObject.getInt("code")==0){
                                            Tools.showInfo(Latte.getApplication(),"评价成功")
                                            finish()
                                        }else{
                                            Tools.showInfo(Latte.getApplication(),jsonObject.getString("message"))
                                        }
                                    }
                                }catch (e:Exception){
                                    ExceptionUtil.handle(e)
                                }
                            }
                        }
                    }catch (e:Exception){
                        ExceptionUtil.handle(e)
                    }

                }
            }).postParams(Api.CLASS_ECALUATION_ADD,listParams)
            // The dialog is shown right after postParams returns; handleMessage closes it with
            // dissDialog.
            showDialog(this)
            LogUtil.i(""+oneXingNum+" "+twoXingNum+"  "+threeXingNum+" "+etContent.text.toString().trim())
        }
    }
}

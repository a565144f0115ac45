/*
 * Shows the invite screen for the stored student, lets them enter an optional staff code, and
 * opens the share-picture screen. onCreate loads the student, builds the static views in initView,
 * then registers two listeners that fill in the banner image and title and the referral counters
 * when network results arrive. The recommend button either shares straight away or sends the
 * entered code to the server first, through netCheckInput. The server reply decides whether
 * onShare runs or warDialog asks the user to enter the code again.
 */
package com.example.gsstuone.activity.shardModule

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.os.Message
import android.text.Html
import android.text.TextUtils
import android.view.View
import android.webkit.WebView
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.LinearLayoutCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.example.getApplication.Latte
import com.example.gsstuone.R
import com.example.gsstuone.abs.AbsHandler
import com.example.gsstuone.abs.BaseActivity
import com.example.gsstuone.activity.commonModule.HomeWebActivity
import com.example.gsstuone.activity.shopModule.GrowthShopActivity
import com.example.gsstuone.activity.shopModule.PriceInfoListTabActivity
import com.example.gsstuone.bean.ImageBean
import com.example.gsstuone.bean.shop.AccountEntity
import com.example.gsstuone.data.Api
import com.example.gsstuone.data.HomeDialog
import com.example.gsstuone.data.ImageDataNet
import com.example.gsstuone.data.LogIntroduceAdd
import com.example.gsstuone.data.TongJiUtils
import com.example.gsstuone.data.shop.GoodListAndInviteNet
import com.example.httpclick.HttpConnectionUtils
import com.example.imageloader.ImageLoaderManager
import com.example.stuInfo.StudentData
import com.example.utilMap.LocationUtils
import com.example.utils.ExceptionUtil
import com.example.utils.StorageManager
import com.example.utils.Tools
import com.callerex.gsl.gsl_saas.utils.animClick
import org.apache.http.NameValuePair
import org.apache.http.message.BasicNameValuePair
import org.json.JSONObject

/**
 * 邀请有礼
 */
class InviteStudentActivity : BaseActivity() {
    // 登录用户数据
    private var stuData: StudentData? = null
    // 用户总成长币
    private var mAccountEntity: AccountEntity? = null
    // 首页弹窗
    private var mHomeDialog: HomeDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_invite_student)
        // stuData can be null. Every later read uses a safe call or falls back to an empty student
        // code, so the screen still builds without a stored student.
        stuData = StorageManager.loadStu(101)

        // initView sets the fixed title first. The picture callback below overwrites the same
        // title_content view with activity_name once the image data arrives.
        initView()



        //图片请求
        @Suppress("DEPRECATION") val options = RequestOptions()
                .error(R.mipmap.home_lunbo_zhanwei)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
        // The picture callback loads recommend_invite_url into the header with full disk caching.
        // If the load fails, the home_lunbo_zhanwei placeholder is shown.
        ImageDataNet.picture().picturelistener = object : ImageDataNet.PictureListener {
            override fun picture(imgs: ImageBean) {
                Glide.with(this@InviteStudentActivity)
                        .load(imgs.recommend_invite_url)
                        .apply(options)
                        .into(findViewById<View>(R.id.invite_header_img) as ImageView)
                val titleContext = findViewById<TextView>(R.id.title_content)
                titleContext.text = imgs.activity_name

            }
        }

        //邀请有礼统计
        LogIntroduceAdd.introduceAdd(stuData?.student_code ?: "", 1)

        //查询用户总成长币
        GoodListAndInviteNet.getInstance(this).getStudentGrowthCoin(stuData?.student_code
                ?: "")
                .growthCoinListener = object : GoodListAndInviteNet.GrowthCoinListener {
                    // The growth-coin callback fills the four referral counters from the same
                    // AccountEntity. The header label reuses recommendCount with the suffix 人, so
                    // a count of 3 shows as "3人".
                    override fun growthCoin(data: AccountEntity) {
                        val inviteGrowthCoin = findViewById<TextView>(R.id.exchange_shop_info_title_price)
                        inviteGrowthCoin.text = data.recommendCount.toString() + "人"

                        val recommendCount = findViewById<TextView>(R.id.exchange_invite_friend_num)
                        recommendCount.text = data.recommendCount.toString()

                        val paymentCount = findViewById<TextView>(R.id.exchange_invite_friend_buyclass)
                        paymentCount.text = data.paymentCount.toString()

                        val attendCount = findViewById<TextView>(R.id.exchange_invite_friend_gotoclass)
                        attendCount.text = data.attendCount.toString()

                        val auditionCount = findViewById<TextView>(R.id.exchange_invite_friend_sound)
                        auditionCount.text = data.auditionCount.toString()

                        // The latest result is kept in mAccountEntity. Each new callback replaces
                        // it.
                        mAccountEntity = data
                    }
                }
    }

    private fun initView() {
        //标题内容
        val titleContent = findViewById<TextView>(R.id.title_content)
        titleContent.text = "邀请有礼"
        //返回按钮
        val back = findViewById<ImageView>(R.id.title_back)
        // The location listener is unregistered before finish(). onDestroy unregisters it again.
        back.setOnClickListener {
            LocationUtils.unRegisterListener(this)
            this@InviteStudentActivity.finish()
        }
        mHomeDialog = HomeDialog(this)

        //推荐成功即得成长币
        val inviteStudentPrice = findViewById<TextView>(R.id.invite_student_price)
        // The reward figure 100 is fixed in this HTML markup. It is not read from mAccountEntity.
        inviteStudentPrice.setText(Html.fromHtml("<font color='#333340'>推荐成功即得</font><font color='#14CC61'>100</font><font color='#333340'>成长币</font>"))
        //名字
        val inviteStudentHeaderName = findViewById<TextView>(R.id.invite_student_header_name)
        inviteStudentHeaderName.text = stuData?.uname

        //头像
        ImageLoaderManager.getInstance(this).diaplay(findViewById<View>(R.id.invite_student_header) as ImageView, stuData?.icon)

        // The GIF is loaded without disk caching, so each visit decodes it from the bundled mipmap
        // resource.
        val options = RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.NONE)
        Glide.with(this).asGif()
                .load(R.mipmap.shangcheng_xiaokuohu)
                .apply(options)
                .into(findViewById<View>(R.id.invite_student_right_img) as ImageView)

        //成长币商城
        findViewById<ImageView>(R.id.invite_student_right_img).setOnClickListener {
            val intent = Intent(applicationContext, GrowthShopActivity::class.java)
            startActivity(intent)
        }
        // 小关闭按钮
        findViewById<LinearLayout>(R.id.invite_student_right_close).setOnClickListener { findViewById<LinearLayout>(R.id.invite_student_right_layout).visibility = View.GONE }

        findViewById<TextView>(R.id.invite_share_mx).setOnClickListener { }
        //开通学校
        findViewById<TextView>(R.id.invite_student_school).setOnClickListener { }
        //开通顾问
        findViewById<TextView>(R.id.invite_student_guwen).setOnClickListener { }

        // 立即推荐
        findViewById<LinearLayoutCompat>(R.id.invite_student_goto_layout).setOnClickListener {
            val ed = findViewById<EditText>(R.id.invite_student_ed)
            // The entered code is trimmed first, so input made only of spaces counts as empty and
            // shares without a code.
            val editCode = ed.text.toString()
                    .trim()
            if (TextUtils.isEmpty(editCode)) {
                onShare()
            } else {
                // The alternation is not grouped. It matches either GS or gs plus six digits at
                // the start, or any text ending in six digits. For example, "GS123456", "gs654321"
                // and "ab123456" all pass and are sent to the server.
                val isPhone = Regex("^(GS|gs)\\d{6}|\\d{6}$").find(editCode)
                if (isPhone != null) {
                    // The code is checked on the server first. onShare receives it only through
                    // the callback, once the server accepts it.
                    netCheckInput(editCode) { onShare(editCode) }
                } else {
                    warDialog()
                }
            }
        }

        val rules = findViewById<TextView>(R.id.invite_student_guize)
        rules.setOnClickListener {
            val intent = Intent(Latte.getApplication(), HomeWebActivity::class.java)
            // HomeWebActivity receives the rules page address and its title through these two
            // extras.
            intent.putExtra("url", Api.RULES_INVITIONG)
            intent.putExtra("title", "活动规则")
            startActivity(intent)
        }

        /**
         * 查看被推荐列表
         */
        findViewById<LinearLayoutCompat>(R.id.inviteCount)?.animClick {
            val intent = Intent(this, PriceInfoListTabActivity::class.java)
            // The extra keys "sudent_code" and "position" are passed exactly as written. Position
            // 1 is sent with no other meaning given here.
            intent.putExtra("sudent_code", stuData?.student_code ?: "")
            intent.putExtra("position", 1)
            startActivity(intent)
        }
    }

    /**
     * 推荐码校验
     */
    internal fun netCheckInput(inputData: String, action: () -> Unit) {
        // The entered code is sent as the single work_code parameter of a GET request to
        // RECOMMEND_CHECK.
        val params = ArrayList<NameValuePair>()
        params.add(BasicNameValuePair("work_code", inputData))
        HttpConnectionUtils(@SuppressLint("HandlerLeak")
        object : AbsHandler() {
            override fun handleMessage(msg: Message) {
                super.handleMessage(msg)
                try {
                    // The loading dialog is dismissed before anything else. This way it closes
                    // whatever message arrives, even if parsing later throws.
                    dissDialog()
                    val result = msg.obj as String
                    // Only messages with what equal to 2 are parsed. For any other value, the
                    // handler just dismisses the loader.
                    if (msg.what == 2) {
                        if (!Tools.isNull(result)) {
                            val obj = JSONObject(result)
                            val code = obj.getInt("code")
                            // A code of 0 runs the caller's action, for example onShare(editCode).
                            // Any other code opens warDialog. A null or empty result does neither.
                            if (code == 0) {
                                action()
                            } else {
                                warDialog()
                            }
                        }
                    }
                } catch (e: Exception) {
                    // A non-String msg.obj, malformed JSON or a missing "code" key lands here and
                    // is passed to ExceptionUtil. No dialog is shown.
                    ExceptionUtil.handle(e)
                }

            }
        }).get(Api.RECOMMEND_CHECK, params)
        // The loader is shown after the request is handed off. The handler above closes it when
        // the reply arrives.
        showDialog(this)
    }


    //警告
    internal fun warDialog() {
        // 提示
        val dialogGS = Tools.showDialog(this@InviteStudentActivity)
        // The warning dialog is built by inflating dialog_war_invate into the dialog from
        // Tools.showDialog. Its buttons and text are then overwritten below.
        val view = Tools.showYzmDialog(this@InviteStudentActivity, R.layout.dialog_war_invate, dialogGS)

        val cancel = view.findViewById<Button>(R.id.dialog_cancel)
        cancel.text = "关闭"
        val submit = view.findViewById<Button>(R.id.dialog_submit)
        submit.setText("重新填写")
        val content = view.findViewById<View>(R.id.dialog_content) as TextView
        content.text = "抱歉，您填写的业务人员信息有误"
        cancel.setOnClickListener {
            if (dialogGS != null && dialogGS.isShowing) {
                dialogGS.dismiss()
            }
        }
        // "Retry" dismisses the dialog, clears the invite code field and gives it focus so the
        // user can type a new code.
        submit.setOnClickListener {
            if (dialogGS != null && dialogGS.isShowing) {
                dialogGS.dismiss()
                val idedit = findViewById<EditText>(R.id.invite_student_ed)
                idedit?.editableText?.clear()
                idedit?.requestFocus()
            }
        }
    }

    /**
     * 分享
     */
    internal fun onShare(workCode: String = "") {
        // 统计邀请有礼版块立即推荐按钮点击量
        LogIntroduceAdd.introduceAdd(stuData?.student_code ?: "", 2)
        // This is a second statistics call, made after the LogIntroduceAdd event. It records the
        // share button click under the key share_recommend_btn.
        TongJiUtils.census("share_recommend_btn", this)
        // workCode is empty when no code was entered. Otherwise it holds the code the server
        // accepted, and SharedInvitePicActivity receives it as the "workCode" extra.
        val intent = Intent(applicationContext, SharedInvitePicActivity::class.java)
        intent.putExtra("workCode", workCode)
        startActivity(intent)
    }

    //活动规则弹窗
    private var mDialog: Dialog? = null
    private fun showGzDialog() {
        if (mDialog == null) {
            mDialog = Tools.showDialog(this)
            val view = Tools.showYzmDialog(this, R.layout.dialog_invite_student_gz, mDialog)

            val btn = view.findViewById<AppCompatButton>(R.id.shared_pic_btn)
            val webView = view.findViewById<WebView>(R.id.shared_pic_web)
            val webSettings = webView.settings
            webSettings.setJavaScriptEnabled(true)
            webView.loadUrl("file:///android_asset/web_invite_student_info.html")
            btn.setOnClickListener {
                if (mDialog != null) {
                    if (mDialog!!.isShowing) {
                        mDialog!!.dismiss()
                    }
                }
            }
        }
        mDialog!!.show()
    }
    override fun onDestroy() {
        super.onDestroy()
        // The location listener is unregistered here as well, so leaving the screen by any route,
        // not only the back button, releases it.
        LocationUtils.unRegisterListener(this)
    }


}

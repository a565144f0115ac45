/*
 * Runs a classroom vote on screen: it puts a result overlay and an option panel into host
 * containers, listens for vote open, finish and result signals in live and playback, and sends the
 * user's single choice to the room. pluginParentViewIdentifier must run first, because it inflates
 * both views, wires clicks in initVote and registers handlers in initSignal. openVote parses
 * VoteInfo into voteinfo and fills up to four buttons. The user's pick enables submit, and
 * voteSubmit sends it and shows a short-lived result; closeVote submits for the user if needed.
 * receiveVoteResult shows the ranking, and state flows through voteinfo, hashSubmit and mySelect.
 */
package com.callerex.gsl.gsl_saas.plugin.vote

import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.GsonUtils
import com.callerex.gsl.common.config.GslGlobalConfigurator
import com.callerex.gsl.gsl_saas.R
import com.callerex.gsl.gsl_saas.bean.PluginParams
import com.callerex.gsl.gsl_saas.plugin.BasePlugin
import com.callerex.gsl.gsl_saas.plugin.PluginManager
import com.callerex.gsl.gsl_saas.plugin.PluginMessage
import com.callerex.gsl.gsl_saas.plugin.vote.adapter.GSLLiveVoteRankAdapter
import com.callerex.gsl.gsl_saas.plugin.vote.bean.VoteFinish
import com.callerex.gsl.gsl_saas.plugin.vote.bean.VoteInfo
import com.callerex.gsl.gsl_saas.plugin.vote.bean.VoteResult
import com.callerex.gsl.gsl_saas.plugin.vote.bean.VoteSubmit
import com.callerex.gsl.gsl_saas.utils.GslSaasLog
import com.callerex.gsl.manager.live.GslLiveSignalMessageType
import com.callerex.gsl.manager.playback.IGslPlaybackManager
import com.callerex.gsl.manager.room.GslSignalCommonMessageHandler
import com.callerex.gsl.manager.signal.GslSignalMessage
import com.callerex.gsl.manager.signal.GslSignalMessageScope
import com.callerex.gsl.manager.signal.IGslSignalManager
import kotlin.LazyThreadSafetyMode

class VotePlugin : BasePlugin() {

    private var context: Context? = null
    private var plugincontainer_result: ViewGroup? = null
    private var plugincontainer_select: ViewGroup? = null
    private var resultView: View? = null
    private var selectView: View? = null
    /**
     * Set to false by openVote and to true at the start of voteSubmit; closeVote reads it so the
     * automatic submit happens at most once per opened vote.
     */
    var hashSubmit = false
    /**
     * Text of the chosen button, captured in voteSubmit and cleared to empty on each openVote.
     */
    var mySelect = ""
    /**
     * Latest vote parsed in openVote; closeVote checks isInitialized first because a finish signal
     * can arrive before any vote was opened.
     */
    lateinit var voteinfo: VoteInfo

    /**
     * 每个插件必须指定它的父View，才能将自己渲染到Activity或者Fragment上（通过addView和removeView），
     * 否则视为无效，不予渲染
     * @param pluginContainers FrameLayout数组，请按照优先级顺序排列,优先级高的在前，低的在后
     */
    override fun pluginParentViewIdentifier(
        context : Context,
        params : PluginParams,
        vararg pluginContainers: FrameLayout
    ) {
        // The superclass handling runs before this plugin looks for its own containers.
        super.pluginParentViewIdentifier(context, params, *pluginContainers)
        if (pluginContainers.isEmpty()) {
            return
        }

        // Setup continues only if some container carries the tag "vote_select_tag"; without one,
        // no views are inflated and no signal handlers are registered.
        var flag = false
        for (layout in pluginContainers) {
            if ("vote_select_tag" == layout.tag) {
                plugincontainer_select = layout
                flag = true
                break
            }
        }
        if (!flag) {
            return
        }
        this.context = context
        // The result overlay always goes into the first container, the highest priority one; this
        // can be the same container as the select panel if that one is listed first.
        plugincontainer_result = pluginContainers[0]
        //初始化答题结果
        resultView = View.inflate(context, R.layout.gsl_saas_plugin_result, null)
        plugincontainer_result?.addView(resultView)
        //初始化答题页面
        selectView = View.inflate(context, R.layout.gsl_saas_dialog_vote_select, null)
        plugincontainer_select?.addView(selectView)

        // initVote runs before initSignal so that click listeners and the hidden starting state
        // exist before any signal can show the views.
        initVote()
        initSignal()
    }

    override fun onReceiveMessage(msg: PluginMessage) {
        // Only type "close" is handled; it hides both views but leaves voteinfo and hashSubmit as
        // they are.
        if (msg.type == "close") {
            resultView?.visibility = View.GONE
            selectView?.visibility = View.GONE
        }
    }

    private fun initVote() {
        /*
         * 初始化点击选项
         */
        selectView?.findViewById<TextView>(R.id.btn_a)?.setOnClickListener { v -> setBtnSelect(v as TextView) }
        selectView?.findViewById<TextView>(R.id.btn_b)?.setOnClickListener { v -> setBtnSelect(v as TextView) }
        selectView?.findViewById<TextView>(R.id.btn_c)?.setOnClickListener { v -> setBtnSelect(v as TextView) }
        selectView?.findViewById<TextView>(R.id.btn_d)?.setOnClickListener { v -> setBtnSelect(v as TextView) }
        /*
         * 初始化点击事件
         */
        selectView?.findViewById<ImageView>(R.id.vote_submit)?.isEnabled = false
        selectView?.findViewById<ImageView>(R.id.vote_submit)?.setOnClickListener { v -> voteSubmit() }
        // The arrow collapses or expands the options and the submit button together, and its image
        // swaps to show which state is active.
        selectView?.findViewById<ImageView>(R.id.arrow)?.setOnClickListener {

            if (selectView?.findViewById<RelativeLayout>(R.id.vote_abcd_layout)?.visibility == View.GONE) {
                selectView?.findViewById<RelativeLayout>(R.id.vote_abcd_layout)?.visibility = View.VISIBLE
                selectView?.findViewById<ImageView>(R.id.vote_submit)?.visibility = View.VISIBLE
                selectView?.findViewById<ImageView>(R.id.arrow)?.setImageResource(R.mipmap.gsl_saas_vote_arrow)
            } else {
                selectView?.findViewById<RelativeLayout>(R.id.vote_abcd_layout)?.visibility = View.GONE
                selectView?.findViewById<ImageView>(R.id.vote_submit)?.visibility = View.GONE
                selectView?.findViewById<ImageView>(R.id.arrow)?.setImageResource(R.mipmap.gsl_saas_vote_arrow_toright)
            }
        }

        // Both views start hidden and appear only when a signal arrives.
        selectView?.visibility = View.GONE
        resultView?.visibility = View.GONE
    }

    private fun initSignal() {
        // Each handler runs the superclass handling, stops if isForwardJSDeal returns true, and
        // otherwise calls this plugin's method for that signal type.
        val openHandler = object : GslSignalCommonMessageHandler() {
            override fun onMessage(message: GslSignalMessage<*>) {
                super.onMessage(message)
                if (isForwardJSDeal(message)) return
                openVote(message)
            }
        }
        val closeHandler = object : GslSignalCommonMessageHandler() {
            override fun onMessage(message: GslSignalMessage<*>) {
                super.onMessage(message)
                if (isForwardJSDeal(message)) return
                closeVote(message)
            }
        }
        val resultHandler = object : GslSignalCommonMessageHandler() {
            override fun onMessage(message: GslSignalMessage<*>) {
                super.onMessage(message)
                if (isForwardJSDeal(message)) return
                receiveVoteResult(message)
            }
        }
        IGslSignalManager.registerMessageHandler(GslLiveSignalMessageType.VOTE_INFO, openHandler)
        IGslSignalManager.registerMessageHandler(GslLiveSignalMessageType.VOTE_FINISH, closeHandler)
        IGslSignalManager.registerMessageHandler(GslLiveSignalMessageType.VOTE_RESULT, resultHandler)


        // The same handler objects are also registered with the playback timer when one exists; if
        // playbackTimer is null, the safe call skips playback registration.
        IGslPlaybackManager.playbackTimer?.registerSignalMessageHandler(GslLiveSignalMessageType.VOTE_INFO, openHandler)
        IGslPlaybackManager.playbackTimer?.registerSignalMessageHandler(GslLiveSignalMessageType.VOTE_FINISH, closeHandler)
        IGslPlaybackManager.playbackTimer?.registerSignalMessageHandler(GslLiveSignalMessageType.VOTE_RESULT, resultHandler)

        // The handlers are also stored in signalHandlerList under the same three types.
        signalHandlerList.put(GslLiveSignalMessageType.VOTE_INFO, openHandler)
        signalHandlerList.put(GslLiveSignalMessageType.VOTE_FINISH, closeHandler)
        signalHandlerList.put(GslLiveSignalMessageType.VOTE_RESULT, resultHandler)
    }

    /**
     * 监听投票
     */
    private fun openVote(message: GslSignalMessage<*>) {
        receivedSignalPostPoint(message.body.toString())

        GslSaasLog.d("收到老师发送投票内容:body:" + message.body)
        // A new vote replaces any result overlay and resets the submitted flag for this topic.
        selectView?.visibility = View.VISIBLE
        resultView?.visibility = View.GONE
        hashSubmit = false

        //初始化selectView
        selectView?.findViewById<RelativeLayout>(R.id.vote_abcd_layout)?.visibility = View.VISIBLE
        selectView?.findViewById<ImageView>(R.id.vote_submit)?.visibility = View.VISIBLE
        selectView?.findViewById<ImageView>(R.id.arrow)?.setImageResource(R.mipmap.gsl_saas_vote_arrow)
        voteinfo = GsonUtils.fromJson(message.body.toString(), VoteInfo::class.java)
        GslSaasLog.d("voteinfo:$voteinfo")
        // Clearing the selection here disables submit, so a pick from a previous vote does not
        // carry over.
        setBtnDefault()
        mySelect = ""
        // All four buttons are hidden, and then only the first options.size are shown with their
        // item text; for example, three options show A, B and C and leave D hidden.
        selectView?.findViewById<TextView>(R.id.btn_a)?.visibility = View.GONE
        selectView?.findViewById<TextView>(R.id.btn_b)?.visibility = View.GONE
        selectView?.findViewById<TextView>(R.id.btn_c)?.visibility = View.GONE
        selectView?.findViewById<TextView>(R.id.btn_d)?.visibility = View.GONE
        val btnList = ArrayList<TextView>()
        btnList.add(selectView?.findViewById<TextView>(R.id.btn_a)!!)
        btnList.add(selectView?.findViewById<TextView>(R.id.btn_b)!!)
        btnList.add(selectView?.findViewById<TextView>(R.id.btn_c)!!)
        btnList.add(selectView?.findViewById<TextView>(R.id.btn_d)!!)
        for (i in voteinfo.options!!.indices) {
            btnList[i].visibility = View.VISIBLE
            btnList[i].text = voteinfo.options!![i].item
        }

        // Tells the gold plugin to add 10 each time a vote is received.
        val addMessage = PluginMessage()
        addMessage.targetPluginName = "pluginGold"
        addMessage.type = "addcoins"
        // Each received vote sends an addcoins message with value 10 to the gold plugin.
        addMessage.value = 10
        PluginManager.instance.sendMessage(addMessage)
        // Also sends a close message to pluginIQ, as receiveVoteResult does.
        val closeIQMessage = PluginMessage()
        closeIQMessage.targetPluginName = "pluginIQ"
        closeIQMessage.type = "close"
        closeIQMessage.value = ""
        PluginManager.instance.sendMessage(closeIQMessage)


        mExpress.post(
            pluginName, "vote.onReceiveShow",
            "topicId" to voteinfo.topicId
        )
    }

    private fun closeVote(message: GslSignalMessage<*>) {
        receivedSignalPostPoint(message.body.toString())
        GslSaasLog.d("收到老师收题:body:" + message.body)
        // The raw body is posted before it is parsed.
        mExpress.post(
            pluginName,
            "closeVote",
            "message" to message.body.toString()
        )
        // The option panel is hidden for any finish signal, whatever its topicId.
        selectView?.visibility = View.GONE
        val voteFinish = GsonUtils.fromJson(message.body.toString(), VoteFinish::class.java)
        // With no vote opened yet, this returns after hiding, so nothing is submitted and no
        // onReceiveClose event is posted.
        if (!this::voteinfo.isInitialized) {
            return
        }
        // Example: if vote 5 is open and the user picked B without pressing submit, a finish for
        // topic 5 sends B; a finish for topic 6 sends nothing. voteSubmit also returns without
        // sending if no button is selected.
        if (voteinfo.topicId == voteFinish.topicId && !hashSubmit) {
            //收到收题消息后，topicid与当前的投票id相同，并且未提交时，默认为用户未做任何操作，需要帮用户自动提交一次数据
            voteSubmit()
        }
        mExpress.post(
            pluginName,
            "vote.onReceiveClose",
            "topicId" to voteFinish.topicId
        )
    }

    /**
     * 收到老师发送的投票结果
     */
    private fun receiveVoteResult(message: GslSignalMessage<*>) {
        receivedSignalPostPoint(message.body.toString())

        GslSaasLog.d("收到老师发送投票结果:body:" + message.body)
        mExpress.post(
            pluginName,
            "receiveVoteResult",
            "message" to message.body.toString()
        )
        val voteresult = GsonUtils.fromJson(message.body.toString(), VoteResult::class.java)
        GslSaasLog.d("voteresult:$voteresult")
        // Switches the overlay into ranking mode by hiding the submit-result section.
        resultView?.visibility = View.VISIBLE
        resultView?.findViewById<View>(R.id.vote_submit_result)?.visibility = View.GONE
        resultView?.findViewById<View>(R.id.vote_rank)?.visibility = View.VISIBLE
        // The close listener is replaced on every result, so it always posts the topicId of the
        // latest result.
        resultView?.findViewById<ImageButton>(R.id.btn_close)?.setOnClickListener {
            resultView?.visibility = View.GONE
            mExpress.post(
                pluginName, "vote.userCloseResult",
                "topicId" to voteresult.topicId
            )
        }

        //显示答题结果
        if (!voteresult.ranking.isNullOrEmpty()) {
            resultView?.findViewById<LinearLayout>(R.id.layout_rank_list)?.visibility = View.VISIBLE
            resultView?.findViewById<FrameLayout>(R.id.layout_rank_none)?.visibility = View.GONE
            resultView?.findViewById<TextView>(R.id.tv_rank_title)?.text = "TOP " + voteresult.ranking.size
            resultView?.findViewById<RecyclerView>(R.id.recycler_rank)?.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            // A new adapter is created for every result; context is non-null only after
            // pluginParentViewIdentifier has run.
            resultView?.findViewById<RecyclerView>(R.id.recycler_rank)?.adapter = GSLLiveVoteRankAdapter(context!!)
            (resultView?.findViewById<RecyclerView>(R.id.recycler_rank)?.adapter as GSLLiveVoteRankAdapter).setData(voteresult.ranking) // 排名数据
        } else {
            resultView?.findViewById<LinearLayout>(R.id.layout_rank_list)?.visibility = View.GONE
            resultView?.findViewById<FrameLayout>(R.id.layout_rank_none)?.visibility = View.VISIBLE
        }

        val closeIQMessage = PluginMessage()
        closeIQMessage.targetPluginName = "pluginIQ"
        closeIQMessage.type = "close"
        closeIQMessage.value = ""
        PluginManager.instance.sendMessage(closeIQMessage)

        mExpress.post(
            pluginName, "vote.onReceiveResult",
            "topicId" to voteresult.topicId
        )
    }

    private fun setBtnSelect(tv: TextView) {
        // All buttons are reset first, so this button becomes the only one selected.
        setBtnDefault()
        tv.isSelected = true
        tv.setTextColor(Color.parseColor("#59C6FF"))
        //允许提交
        selectView?.findViewById<ImageView>(R.id.vote_submit)?.isEnabled = true
    }

    /**
     * 设置默认按钮
     */
    private fun setBtnDefault() {
        // Resets selection and text colour on all four buttons and disables submit; both openVote
        // and setBtnSelect depend on this.
        selectView?.findViewById<TextView>(R.id.btn_a)?.isSelected = false
        selectView?.findViewById<TextView>(R.id.btn_b)?.isSelected = false
        selectView?.findViewById<TextView>(R.id.btn_c)?.isSelected = false
        selectView?.findViewById<TextView>(R.id.btn_d)?.isSelected = false
        selectView?.findViewById<TextView>(R.id.btn_a)?.setTextColor(Color.BLACK)
        selectView?.findViewById<TextView>(R.id.btn_b)?.setTextColor(Color.BLACK)
        selectView?.findViewById<TextView>(R.id.btn_c)?.setTextColor(Color.BLACK)
        selectView?.findViewById<TextView>(R.id.btn_d)?.setTextColor(Color.BLACK)
        //不提交
        selectView?.findViewById<ImageView>(R.id.vote_submit)?.isEnabled = false
    }

    /**
     * 提交答案
     */
    private fun voteSubmit() {
        //提交后隐藏投票页面，显示提交结果，3秒后自动隐藏

        hashSubmit = true
        if (null == voteinfo) {
            return
        }
        // The message carries a VoteSubmit body and is built with a fixed numeric message type.
        val message = GslSignalMessage<VoteSubmit>(1010104)
        val voteSubmit = VoteSubmit()
        voteSubmit.topicId = voteinfo.topicId
        voteSubmit.options = ArrayList()

        // Holds the chosen option's isValidity flag, which sets the result image when topicType is
        // 2.
        var validity = false
        val optionsBean = VoteSubmit.OptionsBean()
        // Buttons are checked in A to D order, and button i maps to voteinfo.options[i], the same
        // order openVote used to fill the texts.
        if (selectView?.findViewById<TextView>(R.id.btn_a)!!.isSelected) {
            optionsBean.itemId = voteinfo.options!![0].itemId
            mySelect = selectView?.findViewById<TextView>(R.id.btn_a)?.text.toString()
            validity = voteinfo.options!![0].isValidity
        } else if (selectView?.findViewById<TextView>(R.id.btn_b)!!.isSelected) {
            optionsBean.itemId = voteinfo.options!![1].itemId
            mySelect = selectView?.findViewById<TextView>(R.id.btn_b)?.text.toString()
            validity = voteinfo.options!![1].isValidity
        } else if (selectView?.findViewById<TextView>(R.id.btn_c)!!.isSelected) {
            optionsBean.itemId = voteinfo.options!![2].itemId
            mySelect = selectView?.findViewById<TextView>(R.id.btn_c)?.text.toString()
            validity = voteinfo.options!![2].isValidity
        } else if (selectView?.findViewById<TextView>(R.id.btn_d)!!.isSelected) {
            optionsBean.itemId = voteinfo.options!![3].itemId
            mySelect = selectView?.findViewById<TextView>(R.id.btn_d)?.text.toString()
            validity = voteinfo.options!![3].isValidity
        } else {
            //未选择答案
            return
        }
        voteSubmit.options!!.add(optionsBean)
        // User id and name come from the global configurator at send time.
        voteSubmit.userId = GslGlobalConfigurator.getInstance().globalInfo.userId
        voteSubmit.userName = GslGlobalConfigurator.getInstance().globalInfo.userName

        message.body = voteSubmit
        // The submission is sent with ROOM scope.
        message.scope = GslSignalMessageScope.ROOM
        IGslSignalManager.sendMessage(message)

        // After sending, the option panel gives way to the submit-result section of the overlay.
        selectView?.visibility = View.GONE
        resultView?.visibility = View.VISIBLE
        resultView?.findViewById<View>(R.id.vote_rank)?.visibility = View.GONE
        resultView?.findViewById<View>(R.id.vote_submit_result)?.visibility = View.VISIBLE
        // topicType 1 always shows the success image, and topicType 2 shows the right or wrong
        // image from validity; any other type leaves the image as it was.
        if (voteinfo.topicType == 1) {
            resultView?.findViewById<ImageView>(R.id.vote_submit_result_iv)?.setImageResource(R.mipmap.gsl_saas_submit_success)
        } else if (voteinfo.topicType == 2) {
            if (validity) {
                resultView?.findViewById<ImageView>(R.id.vote_submit_result_iv)?.setImageResource(R.mipmap.gsl_saas_submit_validity)
            } else {
                resultView?.findViewById<ImageView>(R.id.vote_submit_result_iv)?.setImageResource(R.mipmap.gsl_saas_submit_wrong)
            }
        }

        // Tapping the result image dismisses it early.
        resultView?.findViewById<ImageView>(R.id.vote_submit_result_iv)?.setOnClickListener {
            resultView?.findViewById<View>(R.id.vote_submit_result)?.visibility = View.GONE
            resultView?.visibility = View.GONE
        }
        // Handler() with no argument uses the calling thread's looper, and this posted task hides
        // the overlay after 3000 ms.
        Handler().postDelayed({
            resultView?.findViewById<View>(R.id.vote_submit_result)?.visibility = View.GONE
            resultView?.visibility = View.GONE
        }, 3000)

        // The event is posted only after the message has been sent and the overlay updated.
        mExpress.post(pluginName, "vote.submit", "topicId" to voteinfo.topicId)
    }

    override fun release() {
        // Removes both views from their containers and drops all view and context references; any
        // exception during removal is swallowed.
        try {
            plugincontainer_result?.removeView(resultView)
            plugincontainer_select?.removeView(selectView)
            context = null
            plugincontainer_result = null
            plugincontainer_select = null
            resultView = null
            selectView = null
        } catch (e: Exception) {
        }
    }

    /**
     * The constant name sent as the source of every mExpress post in this class.
     */
    override val pluginName: String get() {
        return "pluginVote"
    }


    companion object {
        /**
         * Created lazily on first access, and SYNCHRONIZED mode means concurrent first accesses
         * still create only one instance.
         */
        val instance: VotePlugin by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED){
            VotePlugin()
        }
    }

}

/*
 * Shows a bottom-anchored popup with a text field, a send button and a face panel, and keeps it in
 * step with the soft keyboard. The constructor inflates the layout, then wires three paths:
 * keyboard height reports either size the face panel or close the popup, the face button swaps
 * keyboard and panel, and send hands the text to the listener. Faces are picked in a 14-column
 * grid whose items call insertFace, which puts an image span over bracketed text at the cursor.
 * Dismissal hides the keyboard and passes any non-blank text to onSoftDiss, which showSelf can
 * later restore.
 */
package com.callerex.gsl.gsl_saas.view

import android.app.Activity
import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.Selection
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.PopupWindow

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.callerex.gsl.gsl_saas.R
import com.callerex.gsl.gsl_saas.utils.GslSaasLog
import com.callerex.gsl.gslsaascore.utils.KeyBoardUtil
import com.callerex.gsl.gsl_saas.utils.ToastUtil
import com.callerex.gsl.gsl_saas.utils.Tools

/**
 * 自定义的咨询输入框的PopUpWindow
 */
class GSLInputSoftWindow(context: Context) : PopupWindow(context) {

    private lateinit var ivFace: View
    /**
     * Face panel height in pixels; stays 200 until the keyboard first reports a non-zero height.
     */
    private var softHeight = 200

    //PopupWinow中的控件
    private lateinit var gvFaces: RecyclerView
    private lateinit var etSaySomething: EditText
    private lateinit var vSendMsg: View

    /**
     * Receives the send and dismiss callbacks; while it is null both are skipped through the safe
     * calls.
     */
    private var monClickSendListener: onClickSendListener? = null

    /**
     * Reused buffer holding one face; cleared at the start of every insertFace call.
     */
    private var sb = SpannableStringBuilder("")

    var context: Context = context
    /**
     * Last keyboard state seen by the height listener; it chooses how the dismiss listener hides
     * the keyboard.
     */
    private var isShowSoft = true

    init {
        val v = LayoutInflater.from(context.applicationContext)
                .inflate(R.layout.gsl_saas_layout_inputwindow, null)
        setContentView(v)
        width = WindowManager.LayoutParams.MATCH_PARENT
        height = WindowManager.LayoutParams.WRAP_CONTENT
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        isOutsideTouchable = false
        // Focusable so the EditText inside the popup can take keyboard input.
        isFocusable = true
        isTouchable = true
        softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE or
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
        ivFace = v.findViewById(R.id.vFaces)
        gvFaces = v.findViewById(R.id.gvFaces)
        etSaySomething = v.findViewById(R.id.etSaySomePop)
        vSendMsg = v.findViewById(R.id.vSendMsg)
        // Runs on every dismiss, including the one started by the send button.
        setOnDismissListener {
            if (isShowSoft) {
                val im = this.context.getSystemService(Context.INPUT_METHOD_SERVICE) as
                        InputMethodManager
                // When the keyboard was last reported shown, toggling hides it; Meizu devices get
                // the variant bound to the field's window token.
                if (Tools.isOS("meizu")) {
                    im.toggleSoftInputFromWindow(etSaySomething.windowToken, 0,
                            InputMethodManager.HIDE_NOT_ALWAYS)
                } else {
                    im.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS)
                }
            } else {
                KeyBoardUtil.hideSoftInput(etSaySomething)
            }
            // Text of only spaces counts as empty; non-blank text is handed back unchanged, spaces
            // included, so the caller can pass it to showSelf next time.
            if (etSaySomething.text.toString().trim().isNotEmpty()) {
                monClickSendListener?.onSoftDiss(etSaySomething.text.toString())
            }
        }
        // The constructor's context must be an Activity, or this cast throws.
        KeyBoardUtil.registerSoftInputChangedListener(context as Activity,
                object : KeyBoardUtil.OnSoftInputChangedListener {
                    override fun onSoftInputChanged(height: Int) {
                        // Height 0 means the keyboard closed; the popup closes too unless the face
                        // button is selected, which is how the face panel stays open after the
                        // keyboard hides.
                        if (height == 0) {
                            isShowSoft = false
                            if (!ivFace.isSelected) {
                                dismiss()
                            }
                        } else {
                            //当键盘弹出时，获取键盘高度
                            isShowSoft = true
                            // For example, a 760 px keyboard makes the face panel 760 px tall, so
                            // switching to faces keeps the input row in the same place.
                            softHeight = height
                            var pl: ViewGroup.LayoutParams? = null
                            if (gvFaces != null) {
                                pl = gvFaces.layoutParams
                            }
                            if (pl != null) {
                                pl.height = softHeight
                            }
                            gvFaces.layoutParams = pl
                        }
                    }
                })

        // Tapping the field clears the face state, so a later keyboard hide dismisses the popup
        // again.
        etSaySomething.setOnClickListener { ivFace.isSelected = false }

        ivFace.setOnClickListener {
            //点击了表情按钮
            ivFace.isSelected = !ivFace.isSelected
            if (!ivFace.isSelected) {
                //取消选中表情按钮时，让输入框重新获得焦点
                etSaySomething?.isFocusableInTouchMode = true
                etSaySomething?.requestFocus()
            } else {
                //选中表情按钮，显示表情面板
                gvFaces.visibility = View.VISIBLE
                //输入框不再通过触摸获取焦点
                etSaySomething.isFocusableInTouchMode = false
            }
            val im = this.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            // Flips the keyboard: selecting faces hides it (height 0, but the popup stays because
            // the button is selected), and deselecting shows it again.
            im.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0)
        }

        // dismiss() runs the dismiss listener first, so with non-blank text onSoftDiss is called
        // before onSend with the same text.
        vSendMsg.setOnClickListener {
            //按钮发送消息,获得输入栏的文字，发送给聊天界面进行消化
            dismiss()
            KeyBoardUtil.hideSoftInput(etSaySomething)
            if (etSaySomething.text.toString().trim().isNotEmpty()) {
                monClickSendListener?.onSend(etSaySomething.text.toString())
            } else {
                ToastUtil.toastCenter(this.context, "不能发送空消息")
            }
        }

        initData()
    }

    /**
     * 初始化数据
     * 初始化表情选择设置
     *
     */
    private fun initData() {

        // 14 faces per row; the 15 names in emojiSimpleFiles fill one row and one cell of the
        // next.
        val linearLayoutManager =  GridLayoutManager(context,14)
        gvFaces.layoutManager = linearLayoutManager
        gvFaces.adapter =  FaceAdapter(context)


    }


    /**
     * 显示自身，添加了一个输入框输入之前遗留的消息 的功能
     */
    fun showSelf(context: Context, preInputText: String? = null) {
        // The context must be an Activity; the popup sits at the bottom of its content view.
        showAtLocation((context as Activity).findViewById<View>(
                android.R.id.content), Gravity.BOTTOM, 0, 0)
        // INVISIBLE rather than GONE keeps the panel's height reserved while the keyboard is up.
        gvFaces.visibility = View.INVISIBLE
        etSaySomething.setText(preInputText ?: "")
        KeyBoardUtil.showSoftInput(etSaySomething)
    }

    override fun showAtLocation(parent: View?, gravity: Int, x: Int, y: Int) {
        super.showAtLocation(parent, gravity, x, y)
    }

    override fun dismiss() {
        super.dismiss()
    }

    /**
     * 向输入框里添加表情
     */
    fun insertFace(file: String) {
        sb.clear()
        GslSaasLog.d("insertFace:file:${Tools.emojiEnglishToChinese(file)}")
        val facePattern = "[${Tools.emojiEnglishToChinese(file)}]"
        sb.append(facePattern)

        // The face name is the asset's base name under gsl_face/; open throws if the file is
        // absent.
        val ims = context.assets.open("gsl_face/$file.png")
        val bitmap = BitmapFactory.decodeStream(ims)
        val imageSpan = GSLImageSpan(context, bitmap)
        // The image covers the whole bracketed text, so the field shows the picture while its text
        // still holds the bracketed name.
        sb.setSpan(imageSpan, 0, sb.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        val start = Selection.getSelectionStart(etSaySomething.text)
        val end = Selection.getSelectionEnd(etSaySomething.text)
        val index = Selection.getSelectionEnd(etSaySomething.text)
        // Inserted at the end of the current selection, which is the cursor when nothing is
        // selected.
        etSaySomething.text.insert(index, sb)
    }


    fun setOnClickSendListener(onClickSendListener: onClickSendListener) {
        monClickSendListener = onClickSendListener
    }

    fun getImageStrings(){
    }

    /**
     * onSend fires from the send button with non-blank text; onSoftDiss fires on any dismiss with
     * non-blank text.
     */
    interface onClickSendListener {
        fun onSend(content: String)

        fun onSoftDiss(preInputText:String)
    }

    inner class FaceAdapter(context: Context) :
            RecyclerView.Adapter<FaceAdapter.ViewHolder>() {

        var context: Context = context
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val v = LayoutInflater.from(parent.context)
                    .inflate(R.layout.gsl_saas_item_gv_faces, null)
            return ViewHolder(v)
        }

        override fun getItemCount(): Int {
            // One cell per name in emojiSimpleFiles.
            return emojiSimpleFiles.size
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            // Each bind decodes the asset again; nothing is cached.
            val ims = context.assets.open("gsl_face/" + emojiSimpleFiles[position] + ".png")
            val bitmap = BitmapFactory.decodeStream(ims)
            holder.ivFace.setImageBitmap(bitmap)

            // The clicked face's file name goes straight to insertFace of the enclosing popup.
            holder.ivFace.setOnClickListener { insertFace(emojiSimpleFiles[position]) }
        }

        inner class ViewHolder(item: View) : RecyclerView.ViewHolder(item) {
            var ivFace: ImageView = item.findViewById(R.id.ivItemFace)

        }

    }

    companion object {

        /**
         * Base names of PNG files under assets/gsl_face/, shown in this order in the grid.
         */
        private val emojiSimpleFiles = arrayOf("gsl_saas_happy", "gsl_saas_hey_ha", "gsl_saas_cry_loudly",
                "gsl_saas_complacent", "gsl_saas_lovely", "gsl_saas_stare", "gsl_saas_tired",
                "gsl_saas_like", "gsl_saas_handup", "gsl_saas_smile", "gsl_saas_applaud", "1",
                "2", "666", "gsl_saas_no_problem")
    }

}

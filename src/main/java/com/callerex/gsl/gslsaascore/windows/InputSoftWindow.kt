/*
 * Shows a bottom-anchored input bar with a text field, a send button and a grid of face images
 * read from the gslface assets folder. The constructor inflates the layout, wires the click
 * handlers and registers a keyboard-height listener on the hosting Activity, so the context passed
 * in must be an Activity. The keyboard listener and the face toggle share isShowSoft, softHeight
 * and the face button's selected state. The face grid is sized to the last reported keyboard
 * height, and the window closes when the keyboard hides unless face mode is selected. Tapping a
 * face inserts its bracketed name, drawn as an image, at the cursor, and send passes the text to
 * the registered listener.
 */
package com.callerex.gsl.gslsaascore.windows

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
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

import com.callerex.gsl.gsl_saas.utils.GslSaasLog
import com.callerex.gsl.gslsaascore.R
import com.callerex.gsl.gsl_saas.utils.catch as catch_
import com.callerex.gsl.gslsaascore.logD
import com.callerex.gsl.gslsaascore.toastCenter
import com.callerex.gsl.gslsaascore.utils.KeyBoardUtil
import com.callerex.gsl.gslsaascore.utils.Tools
import com.callerex.gsl.gsl_saas.view.GSLImageSpan as ImageSpan
import java.io.InputStream

class InputSoftWindow(context: Context) : PopupWindow(context) {
    /**
     * Overwritten by each non-zero keyboard height the listener reports, then applied as the face
     * grid's height.
     */
    private var softHeight = 200
    private lateinit var etSaySomething: EditText
    /**
     * Holds one face token and is reused; insertFace clears it at the start of each call.
     */
    private lateinit var sb: SpannableStringBuilder
    private lateinit var gvFaces: RecyclerView
    private lateinit var vSendMsg: View
    private lateinit var ivFace: View
    var context: Context = context
    /**
     * Records whether the keyboard was last reported shown, and the dismiss listener uses it to
     * choose how to hide the keyboard.
     */
    private var isShowSoft = true
    private var monClickSendListener: onClickSendListener? = null

    init {
        sb = SpannableStringBuilder()
        val view = LayoutInflater.from(context.applicationContext)
            .inflate(R.layout.gsl_sass_core_layout_inputwindow, null)
        contentView = view
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        setBackgroundDrawable(ColorDrawable(0x00000000))
        isOutsideTouchable = false
        isFocusable = true
        isTouchable = true
        // Keeps the keyboard visible while the window has focus and pans so the bar stays above
        // it.
        softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE or
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
        this.ivFace = view.findViewById<ImageView>(R.id.vFaces)
        this.gvFaces = view.findViewById<RecyclerView>(R.id.gvFaces)
        this.etSaySomething = view.findViewById<EditText>(R.id.etSaySomePop)
        this.vSendMsg = view.findViewById<ImageView>(R.id.vSendMsg)

        // When the keyboard is believed shown, toggleSoftInput with HIDE_NOT_ALWAYS flips it off;
        // otherwise hideSoftInput is called on the text field directly.
        setOnDismissListener {
            logD("onDismiss")
            if (isShowSoft) {
                val mInputMethodManager = this.context.getSystemService(
                    Context.INPUT_METHOD_SERVICE
                ) as InputMethodManager
                mInputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS)
            } else {
                KeyBoardUtil.hideSoftInput(etSaySomething)
            }
        }

        // The cast throws ClassCastException if the window was built from a non-Activity context
        // such as the application context.
        KeyBoardUtil.registerSoftInputChangedListener(
            this.context as Activity,
            object : KeyBoardUtil.OnSoftInputChangedListener {
                override fun onSoftInputChanged(height: Int) {
                    GslSaasLog.d("onSoftInputChanged height:$height")
                    // A height of 0 means the keyboard closed. Outside face mode the window
                    // dismisses; in face mode it stays open with the grid showing instead.
                    if (height == 0) {
                        //说明隐藏了
                        isShowSoft = false
                        if (!ivFace!!.isSelected) {
                            dismiss()
                        }
                    } else {
                        //说明显示了
                        isShowSoft = true
                        // For example, a reported height of 700 makes the face grid 700 pixels
                        // tall, so it fills the space the keyboard used.
                        softHeight = height
                        val params = gvFaces!!.layoutParams
                        params?.height = softHeight
                        gvFaces!!.layoutParams = params
                    }
                }
            })



        // Tapping the text field leaves face mode, so a later keyboard hide dismisses the window
        // again.
        etSaySomething.setOnClickListener(View.OnClickListener {

            ivFace!!.isSelected = false
        })
        // Toggles face mode. Leaving it refocuses the text field, and entering it shows the grid
        // and stops the field from taking touch focus. In both cases the keyboard's visibility is
        // flipped.
        ivFace.setOnClickListener(View.OnClickListener {
            ivFace!!.isSelected = !ivFace!!.isSelected
            if (!ivFace!!.isSelected) {
                etSaySomething!!.isFocusableInTouchMode = true
                etSaySomething!!.requestFocus()
            } else {
                gvFaces!!.visibility = View.VISIBLE
                etSaySomething!!.isFocusableInTouchMode = false
            }
            val mInputMethodManager = this.context.getSystemService(
                Context.INPUT_METHOD_SERVICE
            ) as InputMethodManager
            mInputMethodManager.toggleSoftInput(
                InputMethodManager.SHOW_IMPLICIT,
                0
            )
        })
        // The window is dismissed and the keyboard hidden before the length check, so even an
        // empty message closes the bar. Only text that is non-blank after trimming reaches onSend,
        // and it is passed untrimmed.
        vSendMsg.setOnClickListener(View.OnClickListener {

            dismiss()
            KeyBoardUtil.hideSoftInput(etSaySomething)
            if (etSaySomething.text.toString().trim().length > 0) {

                monClickSendListener?.onSend(etSaySomething.text.toString())


            } else {
                this.context.toastCenter("不能发送空消息")
            }
        })
        initData()
    }

    /**
     * Lays the faces out 14 per row; the adapter lists the asset folder once, when it is created.
     */
    private fun initData() {
        val manager = GridLayoutManager(context, 14)
        gvFaces!!.layoutManager = manager
        //emoji的适配器
        gvFaces!!.adapter = FaceAdapter(context)
    }

    fun showSelf(context: Context) {
        this.showAtLocation(
            (context as Activity).findViewById<View>(android.R.id.content), Gravity.BOTTOM, 0,
            0
        )
        // INVISIBLE still takes its layout space, so the bar keeps the grid height from the last
        // keyboard report while the keyboard covers that area.
        gvFaces!!.visibility = View.INVISIBLE
        KeyBoardUtil.showSoftInput(etSaySomething)
    }


    override fun showAtLocation(parent: View?, gravity: Int, x: Int, y: Int) {
        super.showAtLocation(parent, gravity, x, y)
    }

    override fun dismiss() {
        super.dismiss()
    }


    /**
     * The token is the file name up to its first dot, passed through Tools.emojiEnglishToChinese
     * and wrapped in brackets; for example smile.png gives "[" + converted "smile" + "]". One
     * image span decoded from the same asset covers the whole token, so it shows as a picture but
     * stays plain text.
     */
    fun insertFace(file: String) {
        var indexFacetemp = Tools.emojiEnglishToChinese(
            file.split(".")[0]
        )
        sb.clear()
        val start: Int = etSaySomething.getSelectionStart()
        val end = start + indexFacetemp.length
        var mTemp = etSaySomething.getText().toString()
        sb.append("[" + indexFacetemp + "]")
        var bm: Bitmap = BitmapFactory.decodeStream(context.getAssets().open("gslface/" + file))
        val imageSpan = ImageSpan(context, bm)
        sb.setSpan(imageSpan, 0, sb.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        //获得光标所处位置
        var start1 = Selection.getSelectionStart(etSaySomething.text);
        var end1 = Selection.getSelectionEnd(etSaySomething.text);

        //在光标所处位置插入准备好的字符串
        val selectionEnd = Selection.getSelectionEnd(etSaySomething.text)
        etSaySomething.text.insert(selectionEnd, sb)

    }

    fun setOnClickSendListener(onClickSendListener: onClickSendListener) {
        monClickSendListener = onClickSendListener
    }


    inner class FaceAdapter(context: Context) :
        RecyclerView.Adapter<FaceAdapter.ViewHolder>() {
        var context: Context
        var emojiFiles: Array<String>

        init {
            this.context = context
            // A null listing falls back to an empty array, so getItemCount is 0 and the grid stays
            // empty.
            emojiFiles = catch_ {
                this.context.assets.list("gslface")
            } ?: arrayOf()

        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            return ViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.gsl_sass_core_item_gv_faces, null)
            )
        }

        override fun getItemCount(): Int {
            return emojiFiles.size
        }

        /**
         * Each bind opens and decodes the asset again by file name. The click handler captures
         * that position and inserts the same file.
         */
        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val emoji: InputStream = context.getAssets().open("gslface/" + emojiFiles[position])
            val bitmap: Bitmap = BitmapFactory.decodeStream(emoji)
            holder.ivFace.setImageBitmap(bitmap)
            holder.ivFace.setOnClickListener {
                GslSaasLog.d("--->InputSoftWindow-emoji onClick:${emojiFiles[position]}")
                GslSaasLog.d("--->InputSoftWindow-emoji onClick change:${Tools.emojiEnglishToChinese(emojiFiles[position])}")
                insertFace(emojiFiles[position])
            }
        }



        inner class ViewHolder(item: View) : RecyclerView.ViewHolder(item) {
            var ivFace: ImageView = item.findViewById<View>(R.id.ivItemFace) as ImageView

        }
    }

    fun getImageStrings() {
    }

    /**
     * Receives the full text of a non-blank message after the window has already been dismissed.
     */
    interface onClickSendListener {
        fun onSend(content: String)
    }
}

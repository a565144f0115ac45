/*
 * Shows a dialog of emoji image buttons laid out five per horizontal row, with images loaded from
 * assets under gsl_face, and reports taps through a listener. onCreate inflates the layout and
 * then builds the rows inside dialog_contain. Each button keeps its emoji name in its tag. A tap
 * maps that tag through emojiEnglishToChinese and passes the result, wrapped in square brackets,
 * to onClickEmoji. The close button calls onClickBtnClose, and if no listener is set, taps do
 * nothing.
 */
package com.callerex.gsl.gsl_saas.im.view

import android.app.Dialog
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Bundle
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout

import com.callerex.gsl.gsl_saas.R
import com.callerex.gsl.gsl_saas.utils.GslSaasLog
import com.callerex.gsl.gsl_saas.utils.Tools

import java.io.IOException
import java.io.InputStream

class GSLHotWordDialog(context: Context) : Dialog(context, R.style.gsl_saas_hotword_dialog) {
    private var onClickListener: OnClickListener? = null
    /**
     * The order sets each button's grid position. Each name is used both as the asset file name
     * and as the button tag. Names with no mapping, such as "666", pass through unchanged and are
     * sent as "[666]".
     */
    private val emojiFileNameList = arrayOf(
        "gsl_saas_smile",
        "gsl_saas_applaud",
        "1",
        "2",
        "666",
        "gsl_saas_like",
        "gsl_saas_no_problem"
    )

    /**
     * Returns the dialog so the call can be chained after the constructor. The listener is read
     * when a tap happens, so it can be set before or after the dialog is shown.
     */
    fun setOnClickListener(onClickListener: OnClickListener?): GSLHotWordDialog {
        this.onClickListener = onClickListener
        return this
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.gsl_saas_im_hotword_dialog)
        setCanceledOnTouchOutside(false)
        initHotWordDialog()
    }

    private fun initHotWordDialog() {
        var ll: LinearLayout? = null
        emojiFileNameList.forEachIndexed { index, imageName ->
            if (index % singleLineEmojiCount == 0){
                ll = LinearLayout(context)
                ll?.orientation = LinearLayout.HORIZONTAL
                val params = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
                val marginSmallPadding = Tools.dp2px(context, 20)
                params.setMargins(marginSmallPadding, 0, marginSmallPadding, 0)
                ll?.layoutParams = params
                findViewById<LinearLayout>(R.id.dialog_contain).addView(ll)
            }
            val emoji = ImageButton(context)
            // A fully transparent background leaves only the image visible.
            emoji.setBackgroundColor(Color.parseColor("#00000000"))
            emoji.scaleType = ImageView.ScaleType.FIT_XY
            emoji.tag = imageName
            emoji.setOnClickListener { v ->
                onClickListener?.let {
                    it.onClickEmoji(
                        "[${
                            emojiEnglishToChinese(
                                v?.tag?.toString()
                            )
                        }]"
                    )
                }
            }
            val itemWidth = Tools.dp2px(context, 40)
            val itemHeight = Tools.dp2px(context, 40)
            val thp = Tools.dp2px(context, 8)
            val rlp = Tools.dp2px(context, 8)
            val trp = Tools.dp2px(context, 8)
            val brp = Tools.dp2px(context, 8)
            val layoutParams =
                ViewGroup.LayoutParams(itemWidth, itemHeight)
            // Insets the image by 8dp on every side inside the 40dp square.
            emoji.setPadding(thp, rlp, trp, brp)
            emoji.layoutParams = layoutParams
            emoji.setImageBitmap(getEmojiBitmap("gsl_face/$imageName.png"))
            ll!!.addView(emoji)
        }
        findViewById<ImageButton>(R.id.btn_close).setOnClickListener {
            onClickListener?.onClickBtnClose()
        }
    }

    /**
     * Returns null when the asset cannot be opened or decoded, and the button then shows no image.
     * The stream is closed in finally whether or not decoding succeeds.
     */
    private fun getEmojiBitmap(fileName: String): Bitmap? {
        //获取assets资源管理器
        val assetManager = context.assets
        var bitmap: Bitmap? = null
        //通过管理器打开文件并读取
        var inputStream: InputStream? = null
        try {
            inputStream = assetManager.open(fileName)
            bitmap = BitmapFactory.decodeStream(inputStream)
        } catch (e: IOException) {
            e.printStackTrace()
        } finally {
            if (inputStream != null) inputStream.close()
        }
        return bitmap
    }

    interface OnClickListener {
        fun onClickBtnClose()
        fun onClickEmoji(text: String)
    }

    companion object {
        /**
         * Number of buttons per row; changing it reflows the grid.
         */
        private val singleLineEmojiCount = 5
    }

    /**
     * Known names map to Chinese labels and any other name is returned unchanged. A null input
     * comes back as the string "null" through Kotlin's nullable toString, so a button with no tag
     * would send "[null]".
     */
    fun emojiEnglishToChinese(emojiEnglish: String?): String {
        GslSaasLog.d("--->GSLHotWordDialog#emojiEnglishToChinese before:$emojiEnglish")
        var emojiChinese = emojiEnglish
        emojiEnglish?.let {
            when (emojiEnglish) {
                "gsl_saas_smile" -> emojiChinese = "微笑"
                "gsl_saas_applaud" -> emojiChinese = "鼓掌"
                "gsl_saas_no_problem" -> emojiChinese = "没问题"
                "gsl_saas_like" -> emojiChinese = "点赞"
                "gsl_saas_complacent" -> emojiChinese = "得意"
                "gsl_saas_handup" -> emojiChinese = "举手"
                "gsl_saas_hey_ha" -> emojiChinese = "嘿哈"
                "gsl_saas_lovely" -> emojiChinese = "可爱"
                "gsl_saas_cry_loudly" -> emojiChinese = "大哭"
                "gsl_saas_happy" -> emojiChinese = "开心"
                "gsl_saas_stare" -> emojiChinese = "发呆"
                "gsl_saas_tired" -> emojiChinese = "困"
                else -> {}
            }

        }
        GslSaasLog.d("--->GSLHotWordDialog#emojiEnglishToChinese after:$emojiChinese")
        return emojiChinese.toString()
    }
}

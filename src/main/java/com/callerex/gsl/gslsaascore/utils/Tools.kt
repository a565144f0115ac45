/*
 * Stateless helpers for chat views: a hit test of a touch point against a view's window rectangle,
 * and the conversion of bracketed emoji tokens in message text into image spans. getFace finds
 * each token and adds ".png" to the name inside the brackets. It passes that through
 * emojiChineseToEnglishWithPng to get an asset file name, then decodes the image from the gslface
 * asset folder; emojiEnglishToChinese maps asset base names back to token names.
 */
package com.callerex.gsl.gslsaascore.utils

import android.content.Context
import android.graphics.BitmapFactory
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.view.MotionEvent
import android.view.View
import com.callerex.gsl.gsl_saas.utils.GslSaasLog
import com.callerex.gsl.gsl_saas.utils.catch as catch_
import com.callerex.gsl.gsl_saas.view.GSLImageSpan as ImageSpan
import java.util.regex.Pattern

object Tools {
    /**
     * 触摸点是否在view的范围内
     */
    fun isInView(event: MotionEvent?, view: View?): Boolean {
        if (event == null || view == null) {
            return false
        }
        // Window coordinates of the view's top-left corner; the rectangle is that corner plus the
        // view's width and height.
        val viewLoc = intArrayOf(0, 0)
        //获取视图在窗口的位置
        view.getLocationInWindow(viewLoc)
        val left = viewLoc[0]
        val top = viewLoc[1]
        val right = left + view.width
        val bottom = top + view.height

        // Comparisons are strict, so a point exactly on an edge counts as outside.
        return if (event.x > left && event.x < right && event.y > top && event.y < bottom) {
            //正常判断的在view内部的返回true
            true
        } else {
            false
        }
    }

    /**
     * 根据asset中的表情对应符号显示图片
     */
    fun getFace(context: Context?, content: String?): SpannableStringBuilder {
        // Null context, null text or empty text returns the text unchanged, or an empty builder
        // for null text.
        if (context == null || content == null || content.isEmpty()) {
            return SpannableStringBuilder(content ?: "")
        }
        val contentRet = SpannableStringBuilder(content)
        //正则匹配
        val p = Pattern.compile("\\[.{1,3}\\]")
        val m = p.matcher(content)
        while (m.find()) {
            val tempText = m.group()
            catch_ {
                var pngName = tempText.substring(1, tempText.length - 1)
                pngName += ".png"
                //对应的资源文件处理
                val bmp = BitmapFactory.decodeStream(context.assets.open("gslface/${emojiChineseToEnglishWithPng(pngName)}"))
                val imageSpan = ImageSpan(context, bmp)
                // The span covers the whole token, brackets included, so the image replaces the
                // token on display.
                contentRet.setSpan(imageSpan, m.start(), m.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }
        return contentRet
    }

    fun emojiChineseToEnglishWithPng(pngStr: String): String {
        GslSaasLog.d("--->msg-Content#getFace#png:$pngStr")
        var result = pngStr
        // Names not in this table pass through unchanged, so "[ok]" looks for gslface/ok.png.
        when (pngStr) {
            "点赞.png" -> {
                result = "gsl_saas_like.png"
            }
            "得意.png" -> {
                result = "gsl_saas_complacent.png"
            }
            "举手.png" -> {
                result = "gsl_saas_handup.png"
            }
            "嘿哈.png" -> {
                result = "gsl_saas_hey_ha.png"
            }
            "可爱.png" -> {
                result = "gsl_saas_lovely.png"
            }
            "大哭.png" -> {
                result = "gsl_saas_cry_loudly.png"
            }
            "开心.png" -> {
                result = "gsl_saas_happy.png"
            }
            "发呆.png" -> {
                result = "gsl_saas_stare.png"
            }
            "困.png" -> {
                result = "gsl_saas_tired.png"
            }
        }
        GslSaasLog.d("--->msg-Content#getFace#pngOut:${result}")
        return result
    }

    fun emojiEnglishToChinese(emojiEnglish: String):String{
        var result=""
        GslSaasLog.d("--->emojiEnglishToChinese before:${emojiEnglish}")
        // Takes the base name without ".png"; any name not listed returns an empty string.
        when(emojiEnglish){
            "gsl_saas_like"->result="点赞"
            "gsl_saas_complacent"->result="得意"
            "gsl_saas_handup"->result="举手"
            "gsl_saas_hey_ha"->result="嘿哈"
            "gsl_saas_lovely"->result="可爱"
            "gsl_saas_cry_loudly"->result="大哭"
            "gsl_saas_happy"->result="开心"
            "gsl_saas_stare"->result="发呆"
            "gsl_saas_tired"->result="困"
        }
        GslSaasLog.d("--->emojiEnglishToChinese after:${result}")
        return result
    }
}

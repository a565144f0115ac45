/*
 * Groups Android helpers with no state of their own: touch hit-testing, screen size and dp
 * conversion, a foreground check, elapsed-time formatting, and turning bracketed emoji names in
 * text into image spans. To render emoji, getFace passes each bracketed name to
 * emojiChineseToEnglishWithPng, which maps it to a file under the gsl_face assets folder.
 * emojiEnglishToChinese does the reverse mapping, without the file extension.
 */
package com.callerex.gsl.gsl_saas.utils

import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import android.graphics.BitmapFactory
import android.os.Build
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.util.DisplayMetrics
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import com.callerex.gsl.gsl_saas.view.GSLImageSpan
import java.util.Formatter
import java.util.Locale
import java.util.regex.Matcher
import java.util.regex.Pattern

object Tools {
  /**
   * 点击事件是否在视图内
   *
   * @param ev
   * @param view
   * @return
   */
  fun isInView(ev: MotionEvent?, view: View?): Boolean {
    if (ev == null || view == null) {
      return false
    }
    // The view's window position is compared directly with ev.x and ev.y, so the event must carry
    // window-relative coordinates.
    val location = IntArray(2)
    view.getLocationInWindow(location)

    // Comparisons are strict, so a touch exactly on the view's border counts as outside.
    return ev.x > location[0]
        && ev.x < location[0] + view.width
        && ev.y > location[1]
        && ev.y < location[1] + view.height
  }

  fun getFace(context: Context?, content: String?): SpannableStringBuilder {
    // A null context still returns the text, just with no images; null content gives an empty
    // builder.
    context ?: return SpannableStringBuilder(content ?: "")
    content ?: return SpannableStringBuilder("")
    if (content.isEmpty()) return SpannableStringBuilder(content)

    val spanBuilder = SpannableStringBuilder(content)

    // 匹配 [xx] 形式的表情文本，替换为 assets 中对应的图片
    val pattern: Pattern = Pattern.compile("\\[.{1,3}\\]")
    val matcher: Matcher = pattern.matcher(content)
    // Each match is handled on its own and the image span covers only that match's range, so the
    // surrounding text is left as plain characters.
    while (matcher.find()) {
      val tempText = matcher.group()
      catch {

        val tempName = tempText.substring(1, tempText.length - 1)
        val icoStr = tempName.plus(".png")
        val inputStream = context.assets.open("gsl_face/${emojiChineseToEnglishWithPng(icoStr)}")
        var bitmap = BitmapFactory.decodeStream(inputStream)
        val imageSpan = GSLImageSpan(
            context, bitmap
        )
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either end of the match from being
        // pulled under the image.
        spanBuilder.setSpan(
            imageSpan,
            matcher.start(),
            matcher.end(),
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
      }
    }
    return spanBuilder
  }

  fun dp2px(context: Context, dp: Long): Int {
    val scale = context.resources.displayMetrics.density
    // The result is truncated, not rounded: 3 dp at density 2.75 gives 8.25, returned as 8.
    return (dp * scale).toInt()
  }

  /**
   * 判断App是否是前台
   *
   * @param activity
   * @return
   */
  fun appIsForegroud(activity: Activity): Boolean {
    val activityManager = activity.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager?
    val runnings = activityManager?.runningAppProcesses
    // A missing ActivityManager or process list is treated as not in the foreground.
    if (runnings == null) {
      return false
    }
    for (process in runnings) {
      // Only the process whose name equals the package name can match, so the app's other
      // processes, such as those named with a ':' suffix, never count.
      if (process.processName == activity.packageName
          && process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
        return true
      }
    }

    return false
  }


  fun getScreenWidth(context: Context?): Int {
    // A null context yields 0 instead of an exception; getScreenHeight follows the same rule.
    if (context == null) {
      return 0
    }

    val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
    val outMetrics = DisplayMetrics()
    wm.defaultDisplay.getMetrics(outMetrics)
    return outMetrics.widthPixels
  }

  fun getScreenHeight(context: Context?): Int {
    if (context == null) {
      return 0
    }

    val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
    val outMetrics = DisplayMetrics()
    wm.defaultDisplay.getMetrics(outMetrics)
    return outMetrics.heightPixels
  }

  fun emojiEnglishToChinese(emojiEnglish: String): String {
    var emojiChinese = emojiEnglish
    GslSaasLog.d("--->emojiEnglishToChinese before:$emojiChinese")
    // Names not listed here are returned unchanged. The twelve entries are the inverse of those in
    // emojiChineseToEnglishWithPng, minus the .png suffix.
    when (emojiChinese) {
      "gsl_saas_no_problem" -> {
        emojiChinese = "没问题"
      }
      "gsl_saas_like" -> {
        emojiChinese = "点赞"
      }
      "gsl_saas_complacent" -> {
        emojiChinese = "得意"
      }
      "gsl_saas_handup" -> {
        emojiChinese = "举手"
      }
      "gsl_saas_hey_ha" -> {
        emojiChinese = "嘿哈"
      }
      "gsl_saas_lovely" -> {
        emojiChinese = "可爱"
      }
      "gsl_saas_cry_loudly" -> {
        emojiChinese = "大哭"
      }
      "gsl_saas_happy" -> {
        emojiChinese = "开心"
      }
      "gsl_saas_smile" -> {
        emojiChinese = "微笑"
      }
      "gsl_saas_stare" -> {
        emojiChinese = "发呆"
      }
      "gsl_saas_tired" -> {
        emojiChinese = "困"
      }
      "gsl_saas_applaud" -> {
        emojiChinese = "鼓掌"
      }
    }
    GslSaasLog.d("--->emojiEnglishToChinese after:$emojiChinese")
    return emojiChinese
  }

  fun emojiChineseToEnglishWithPng(pngStr: String): String {
    var emojiPng = pngStr
    GslSaasLog.d("--->emojiChineseToEnglishWithPng before:$emojiPng")
    // The key must include the .png suffix. An unmatched name is returned as is, and getFace then
    // tries to open that name directly under gsl_face.
    when (emojiPng) {
      "可爱.png" -> {
        emojiPng = "gsl_saas_lovely.png"
      }
      "没问题.png" -> {
        emojiPng = "gsl_saas_no_problem.png"
      }
      "发呆.png" -> {
        emojiPng = "gsl_saas_stare.png"
      }
      "困.png" -> {
        emojiPng = "gsl_saas_tired.png"
      }
      "大哭.png" -> {
        emojiPng = "gsl_saas_cry_loudly.png"
      }
      "嘿哈.png" -> {
        emojiPng = "gsl_saas_hey_ha.png"
      }
      "举手.png" -> {
        emojiPng = "gsl_saas_handup.png"
      }
      "鼓掌.png" -> {
        emojiPng = "gsl_saas_applaud.png"
      }
      "微笑.png" -> {
        emojiPng = "gsl_saas_smile.png"
      }
      "点赞.png" -> {
        emojiPng = "gsl_saas_like.png"
      }
      "开心.png" -> {
        emojiPng = "gsl_saas_happy.png"
      }
      "得意.png" -> {
        emojiPng = "gsl_saas_complacent.png"
      }
    }
    GslSaasLog.d("--->emojiChineseToEnglishWithPng after:$emojiPng")
    return emojiPng
  }

  /**
   * 判断手机厂商
   * @param os
   * @return
   */
  fun isOS(os: String) = os == Build.MANUFACTURER

  fun timeFormat(time: Long): String {
    // Only values strictly between 0 and one day are formatted; anything else, including exactly
    // 86,400,000 ms, gives 00:00.
    if (time <= 0 || time >= (24L * 60 * 60 * 1000)) {//一天以内
      return "00:00"
    }
    val seconds = (time / 1000 % 60).toInt()
    val minutes = (time / 1000 / 60 % 60).toInt()
    val hours = (time / 1000 / 60 / 60).toInt()
    var stringBuilder: StringBuilder? = StringBuilder()
    // Each call creates a fresh StringBuilder, so output from earlier calls never accumulates in
    // the result.
    val mFormatter = Formatter(stringBuilder, Locale.getDefault())
    // For example, 3,725,000 ms gives 1:02:05 and 65,000 ms gives 00:01:05. The hour is not
    // zero-padded, while results under an hour always carry a literal 00 prefix.
    return if (hours > 0) {
      mFormatter.format("%d:%02d:%02d", hours, minutes, seconds).toString()
    } else {
      mFormatter.format("00:%02d:%02d", minutes, seconds).toString()
    }
  }
}

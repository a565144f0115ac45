/*
 * Reads and clears the system clipboard. paste and getClipboardContent each read only the first
 * item of the primary clip. paste answers "" when nothing is found, while getClipboardContent
 * answers null.
 */
package com.example.gsstuone.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

import com.example.gsstuone.App;

/**
 * 剪切板 管理 工具类
 */

public class ClipBoardUtil {

    /**
     * 获取剪切板内容
     */
    public static String paste() {
        // 得到剪贴板管理器
        ClipboardManager cmb = (ClipboardManager) App.instance
                .getSystemService(Context.CLIPBOARD_SERVICE);
        if (cmb == null)
            return "";
        // With no primary clip, or one with no items, there is no item 0 to read, so "" is
        // returned.
        if (!(cmb.hasPrimaryClip()
                && cmb.getPrimaryClip().getItemCount() > 0)) {
            return "";
        }
        String str = String.valueOf(cmb.getPrimaryClip().getItemAt(0).getText());
        if (TextUtils.isEmpty(str))
            return "";
        return str;
    }

    /**
     * 清空剪切板
     */
    public static void clear() {

        // 得到剪贴板管理器
        ClipboardManager cmb = (ClipboardManager) App.instance
                .getSystemService(Context.CLIPBOARD_SERVICE);
        if (cmb == null)
            return;
        try {
            ClipData data = cmb.getPrimaryClip();
            cmb.setPrimaryClip(data);
            // The last call leaves an empty plain-text clip in place. Exceptions from either call
            // are printed and swallowed.
            cmb.setPrimaryClip(ClipData.newPlainText("", ""));

        } catch (Exception e) {

            e.printStackTrace();
        }
    }


    /**
     * 获取剪切板的内容
     */
    public static String getClipboardContent(Context mContext) {

        // Uses the caller's context instead of App.instance.
        ClipboardManager clipboard = (ClipboardManager) mContext.getSystemService(mContext.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            ClipData clip = clipboard.getPrimaryClip();
            if (clip != null && clip.getItemCount() > 0) {
                ClipData.Item item = clip.getItemAt(0);
                if (item != null) {
                    // coerceToText also turns URI or intent items into text, so such clips still
                    // yield a string.
                    CharSequence sequence = item.coerceToText(mContext);
                    if (sequence != null) {
                        return sequence.toString();
                    }
                }
            }
        }
        // Reached when there is no manager, clip, item or text.
        return null;
    }
}

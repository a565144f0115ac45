/*
 * Null content yields an empty body. Otherwise the fragment is inserted unescaped so its tags
 * render, and the style caps images at screen width while keeping their ratio.
 */
package com.example.gsstuone.utils;

/**
 * 把接口返回的 HTML 片段包成适配手机宽度的完整页面
 */
public class UtilHtmlString {

    public static String getStringHtml(String content) {
        return "<html><head><meta name=\"viewport\" content=\"width=device-width,initial-scale=1,user-scalable=no\">"
                + "<style>body{margin:0;padding:0;color:#333333;font-size:15px;line-height:1.6;word-wrap:break-word;}"
                + "img{max-width:100%;height:auto;}</style></head><body>"
                + (content == null ? "" : content)
                + "</body></html>";
    }
}

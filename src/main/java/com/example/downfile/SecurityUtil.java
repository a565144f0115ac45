package com.example.downfile;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * 下载文件以地址的 MD5 命名
 */
public class SecurityUtil {

    /** 32 位小写十六进制 MD5；null 按空串计算 */
    public static String encodeByMD5(String str) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] digest = md.digest((str == null ? "" : str).getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}

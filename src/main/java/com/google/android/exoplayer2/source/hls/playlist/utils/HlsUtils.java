/*
 * Hex helpers for rearranging key bytes: encryKeyConvert turns the bytes into lowercase hex with
 * bytesToHex, reorders 8-character chunks and parses the result back with hexToByteArray.
 */
package com.google.android.exoplayer2.source.hls.playlist.utils;

import java.util.ArrayList;
import java.util.List;

public class HlsUtils {

    public static String bytesToHex(byte[] bytes) {
        StringBuffer sb = new StringBuffer();
        for(int i = 0; i < bytes.length; i++) {
            // Masking with 0xFF maps a negative byte into 0..255, so -1 gives ff; values under 16,
            // such as 10, give a and get a leading 0.
            String hex = Integer.toHexString(bytes[i] & 0xFF);
            if(hex.length() < 2){
                sb.append(0);
            }
            sb.append(hex);
        }
        return sb.toString();
    }

    public static byte hexToByte(String inHex){
        return (byte)Integer.parseInt(inHex,16);
    }

    public static byte[] hexToByteArray(String inHex){
        int hexlen = inHex.length();
        byte[] result;
        // An odd-length input gets a leading 0, so abc becomes 0abc and parses to 0x0a, 0xbc.
        if (hexlen % 2 == 1){
            //奇数
            hexlen++;
            result = new byte[(hexlen/2)];
            inHex="0"+inHex;
        }else {
            //偶数
            result = new byte[(hexlen/2)];
        }
        int j=0;
        for (int i=0;i<hexlen;i+=2){
            result[j]=hexToByte(inHex.substring(i,i+2));
            j++;
        }
        return result;
    }


    // 将密钥按 8 个十六进制字符分段，共 4 段时交换第 3、4 段
    public static byte[] encryKeyConvert(byte[] bytes) {
        String keyStr = HlsUtils.bytesToHex(bytes);
        List<String>  listkey = new ArrayList<>();
        // Needs a hex length that is a multiple of 8, or the last substring throws
        // StringIndexOutOfBoundsException; 16 bytes give 32 characters in four chunks.
        for (int i = 0; i < keyStr.length(); i+=8 ) {
            listkey.add(keyStr.substring(i,i+8));
        }
        StringBuilder sb = new StringBuilder();
        // Any other chunk count leaves the builder empty, so the method returns a zero-length
        // array.
        if(listkey.size()==4){
            String temp = listkey.get(2);
            listkey.set(2,listkey.get(3));
            listkey.set(3,temp);
            for (String str : listkey) {
                sb.append(str);
            }
        }
        byte[] result = HlsUtils.hexToByteArray(sb.toString());
        return result;
    }

}

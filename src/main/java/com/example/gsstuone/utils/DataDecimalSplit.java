/*
 * Formats numeric strings for display, mapping missing input to "0".
 */
package com.example.gsstuone.utils;

import com.example.utils.Tools;

import java.text.DecimalFormat;

/**
 * 数据处理的类
 *
 */
public class DataDecimalSplit {
    // 如果小数点后不为0就不处理，如果小数点后为0，则不显示小数点
    public static String getSpiltDeci(String str) {
        if (!Tools.isNull(str)) {
            if (str.indexOf(".") != -1) {
                String[] mValue = str.split("\\.");
                // Only a fraction of exactly "0" or "00" is dropped. "12.00" becomes "12", while
                // "12.50" and "12.000" stay as given.
                if (mValue[1].equals("0") || mValue[1].equals("00")) {
                    str = mValue[0];
                }
            }

        } else {
            str = "0";
        }
        return str;
    }

    // 如果数据太长，数据后面缩短
    public static String getDecimalFormat(String str) {
        if (!Tools.isNull(str)) {
            Double d = Double.valueOf(str);
            // With no grouping and up to 11 fraction digits, "3.1400" formats as "3.14" and "5.0"
            // as "5".
            DecimalFormat df = new DecimalFormat("###################.###########");
            return df.format(d);
        }
        return "0";
    }
}

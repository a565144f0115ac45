/*
 * Static helpers for app state and display: privacy flags from two preference stores, the fixed
 * grade list, score formatting, the stored student's type and whether location is enabled. The
 * number helpers format with DecimalFormat ".00" or ".000000" and split the text at the dot, so
 * the integer and fractional parts can be shown separately; setNumber3 joins them again.
 */
package com.example.gsstuone.data;

import android.content.Context;
import android.location.LocationManager;

import com.example.gsstuone.bean.SelectTitleClassListBean;
import com.example.stuInfo.StudentData;
import com.example.utils.SharedPreferenceTokenManager;
import com.example.utils.SpUtil;
import com.example.utils.StorageManager;
import com.example.utils.Tools;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class StatusData {
    /**
     * The string is HTML markup, and the 3-5 span has its own colour, so it must go through an
     * HTML parser for the colours to show.
     */
    public static final String strHtml="<font color='#626273'>您已提交修改申请，请耐心等待</font><font color='#FF8C00'>3-5</font><font color='#626273'>个工作日，如需再次申请，请2天后重新操作！</font>";

    public static boolean boolPrivacy() {
        SharedPreferenceTokenManager tokenManager = SharedPreferenceTokenManager.getInstance();
        // Returns false when the key has never been stored.
        return tokenManager.getBoolean("login_token_privacy", false);
    }

    public static boolean boolLookingPrivacy() {
        return SpUtil.INSTANCE.decodeBoolean("looking_app_privacy");
    }

    /**
     * Builds a new list on each call. The third argument puts ids 1–6 in group 0, ids 7–9 in group
     * 1 and ids 10–12 in group 2.
     */
    public static List<SelectTitleClassListBean> setSelectTitleClass() {
        List<SelectTitleClassListBean> beanList = new ArrayList<>();
        beanList.add(new SelectTitleClassListBean(1, "一年级", 0));
        beanList.add(new SelectTitleClassListBean(2, "二年级", 0));
        beanList.add(new SelectTitleClassListBean(3, "三年级", 0));
        beanList.add(new SelectTitleClassListBean(4, "四年级", 0));
        beanList.add(new SelectTitleClassListBean(5, "五年级", 0));
        beanList.add(new SelectTitleClassListBean(6, "六年级", 0));
        beanList.add(new SelectTitleClassListBean(7, "初一", 1));
        beanList.add(new SelectTitleClassListBean(8, "初二", 1));
        beanList.add(new SelectTitleClassListBean(9, "初三", 1));
        beanList.add(new SelectTitleClassListBean(10, "高一", 2));
        beanList.add(new SelectTitleClassListBean(11, "高二", 2));
        beanList.add(new SelectTitleClassListBean(12, "高三", 2));
        return beanList;
    }


    //保留两位小数后取整数部分，非正数或无整数部分时为0
    public static String setNumber(float SrcFloat) {
        // Rounding can carry into the integer part: 9.999f formats as 10.00 and returns 10. A
        // value below 1 such as 0.5f formats as .50 with nothing before the dot, so 0 is returned.
        if (SrcFloat > 0) {
            DecimalFormat fnum = new DecimalFormat(".00");//格式即为只保留两位小数
            String decimalFormat = fnum.format(SrcFloat);
            if (Tools.isNull(decimalFormat.substring(0, decimalFormat.indexOf(".")))) {
                String score = String.valueOf(0);
                return score;
            } else {
                return decimalFormat.substring(0, decimalFormat.indexOf("."));
            }
        }else {
            String score = String.valueOf(0);
            return score;
        }

    }

    //保留两位小数后取小数部分  例：.00
    public static String setNumber1(float SrcFloat) {
        DecimalFormat fnum = new DecimalFormat(".00");//格式即为只保留两位小数
        String decimalFormat = fnum.format(SrcFloat);
        // The sign stays in front of the dot, so -1.5f formats as -1.50 and returns .50, the same
        // as 1.5f.
        String finalScore = decimalFormat.substring(decimalFormat.indexOf("."));
        return finalScore;
    }

    //保留两位小数后取整数部分，非正数或无整数部分时为0
    public static String setDoubleNumber(double SrcFloat) {
        // Same steps as setNumber, but for a double.
        if (SrcFloat > 0) {
            DecimalFormat fnum = new DecimalFormat(".00");//格式即为只保留两位小数
            String decimalFormat = fnum.format(SrcFloat);
            if (Tools.isNull(decimalFormat.substring(0, decimalFormat.indexOf(".")))) {
                String score = String.valueOf(0);
                return score;
            } else {
                return decimalFormat.substring(0, decimalFormat.indexOf("."));
            }
        }else {
            String score = String.valueOf(0);
            return score;
        }
    }


    public static String setNumberDouble(double SrcFloat) {
        // 小数保留两位（0左补齐）
        DecimalFormat fnum = new DecimalFormat(".00");
        // 小数位以后去掉，不四舍五入
        fnum.setRoundingMode(RoundingMode.FLOOR);
        // FLOOR rounds toward negative infinity. So 2.789 gives 2.78 and returns .78, while -2.781
        // gives -2.79 and returns .79.
        String finalScore = fnum.format(SrcFloat);
        finalScore = finalScore.substring(finalScore.indexOf("."));
        return finalScore;
    }

    //保留两位小数后取小数部分，小数部分为.00时返回空串
    public static String setNumber4(float SrcFloat) {
        String finalScore;
        DecimalFormat fnum = new DecimalFormat(".00");//格式即为只保留两位小数
        String decimalFormat = fnum.format(SrcFloat);
        // For example, 3.0f gives 3.00 and returns an empty string, and 3.456f gives 3.46 and
        // returns .46.
        if (!(decimalFormat.substring(decimalFormat.indexOf(".")).equals(".00"))) {
            finalScore = decimalFormat.substring(decimalFormat.indexOf("."));
            return finalScore;
        } else return "";
    }

    //保留两位小数
    public static String setNumber2(float SrcFloat) {
        DecimalFormat fnum = new DecimalFormat(".00");//格式即为只保留两位小数
        return fnum.format(SrcFloat);
    }

    //保留六位小数  例：.000000
    public static String setNumber6(double SrcFloat) {
        DecimalFormat fnum = new DecimalFormat(".000000");//格式即为只保留六位小数
        // There is no leading zero, so 0.5 gives .500000.
        return fnum.format(SrcFloat);
    }


    //整数部分与两位小数部分拼接
    public static String setNumber3(float SrcFloat) {
        // setNumber returns 0 for input that is not positive, while setNumber1 keeps the fraction.
        // So -1.5f gives 0.50, and 0.5f also gives 0.50.
        return setNumber(SrcFloat) + setNumber1(SrcFloat);
    }

    public static boolean setZsOrFzs() {
        // Only type 1 yields true. Type 2, any other type, or no stored student all return false.
        boolean type=false;
        StudentData studentData = StorageManager.loadStu(101);
        if(studentData!=null) {
            if (studentData.getType() == 1) {
                type = true;
            } else if (studentData.getType() == 2) {
                type = false;
            }
        }
        return type;
    }

    /**
     * 判断定位服务是否开启，GPS或者网络定位开启一个就认为是开启的
     *
     * @return true 表示开启
     */
    public static boolean isLocServiceEnable(Context context) {
        LocationManager locationManager
                = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean network = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        if (gps || network) {
            return true;
        }

        return false;
    }
}

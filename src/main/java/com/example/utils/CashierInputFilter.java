/*
 * Builds the text an edit would produce and rejects the whole edit, by returning an empty string,
 * when that text breaks the rules; null keeps the edit as typed, and an empty result is always
 * allowed.
 */
package com.example.utils;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * 金额输入：只能输入数字和一个小数点，小数点后最多两位，整数部分不以多个0开头，不超过MAX_VALUE
 */
public class CashierInputFilter implements InputFilter {
    private static final double MAX_VALUE = 999999.99;
    private static final int POINTER_LENGTH = 2;

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String inserted = source.subSequence(start, end).toString();
        String result = dest.subSequence(0, dstart) + inserted + dest.subSequence(dend, dest.length());
        if (result.isEmpty()) {
            return null;
        }
        if (!result.matches("\\d*(\\.\\d{0," + POINTER_LENGTH + "})?")) {
            return "";
        }
        // Rejects ".5" and "05", while "0" and "0.5" pass.
        if (result.startsWith(".") || (result.length() > 1 && result.startsWith("0") && result.charAt(1) != '.')) {
            return "";
        }
        // Only digits and at most one point reach here, so parsing succeeds; 1000000 is rejected.
        if (Double.parseDouble(result) > MAX_VALUE) {
            return "";
        }
        return null;
    }
}

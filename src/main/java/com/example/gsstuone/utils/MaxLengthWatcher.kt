package com.example.gsstuone.utils

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import android.widget.TextView

/**
 * 输入框最多 maxLen 个字符，超出部分截掉；countView 显示当前字数
 */
class MaxLengthWatcher(private val maxLen: Int, private val editText: EditText, private val countView: TextView) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable) {
        if (s.length > maxLen) {
            s.delete(maxLen, s.length)
            editText.setSelection(maxLen)
        }
        countView.text = s.length.toString()
    }
}

/*
 * Attach this as the EditText's TextWatcher. It trims overflow by resetting the text, which fires
 * the watcher again.
 */
package com.example.gsstuone.utils;

import android.text.Editable;
import android.text.Selection;
import android.widget.EditText;
import android.widget.TextView;

/**
 * 限制输入的最大字数，超出的部分删掉，并在countView中显示已输入字数
 */
public class MaxLengthWatcher extends EditTextListener {
    private final int maxLen;
    private final EditText editText;
    private final TextView countView;

    public MaxLengthWatcher(int maxLen, EditText editText, TextView countView) {
        this.maxLen = maxLen;
        this.editText = editText;
        this.countView = countView;
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s.length() > maxLen) {
            // The cursor is clamped to the new end: with maxLen 10 and 13 characters pasted with
            // the cursor at 13, the text becomes 10 characters and the cursor 10.
            int selEnd = Math.min(Selection.getSelectionEnd(s), maxLen);
            editText.setText(s.subSequence(0, maxLen));
            editText.setSelection(selEnd);
            // When this watcher is attached to editText, setText has already re-run this method
            // with the trimmed text, which updated the count.
            return;
        }
        countView.setText(String.valueOf(s.length()));
    }
}

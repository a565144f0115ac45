/*
 * Subclasses such as MaxLengthWatcher extend this and override only afterTextChanged; the three
 * callbacks here do nothing.
 */
package com.example.gsstuone.utils;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * TextWatcher的空实现，只需重写用到的方法
 */
public class EditTextListener implements TextWatcher {
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}

/*
 * Reformats its own text after every edit so that a space follows each group of four characters.
 * The watcher strips existing spaces, rebuilds the grouped text and writes it back only when it
 * differs. The formatting flag stops that write-back from being formatted a second time.
 */
package com.example.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * 银行卡号输入框：每 4 位数字之间自动加一个空格
 */
public class ContentWithSpaceEditText extends AppCompatEditText {
    private boolean formatting;

    public ContentWithSpaceEditText(Context context) {
        super(context);
        init();
    }

    public ContentWithSpaceEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ContentWithSpaceEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (formatting) {
                    return;
                }
                // Only spaces are removed; any other character is kept and counted toward the
                // groups of four.
                String digits = s.toString().replace(" ", "");
                StringBuilder builder = new StringBuilder();
                for (int i = 0; i < digits.length(); i++) {
                    // A space goes before each character at index 4, 8, 12 and so on, so
                    // "123456789" becomes "1234 5678 9".
                    if (i > 0 && i % 4 == 0) {
                        builder.append(' ');
                    }
                    builder.append(digits.charAt(i));
                }
                // Skipping the replace when the text is already grouped ends the cycle, since each
                // replace fires this watcher again.
                if (!builder.toString().equals(s.toString())) {
                    // Set around the replace because the edit calls afterTextChanged re-entrantly.
                    formatting = true;
                    s.replace(0, s.length(), builder);
                    formatting = false;
                }
            }
        });
    }
}

package com.example.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * 带清除按钮的输入框
 */
public class InputEditext extends AppCompatEditText {
    private Drawable mClearDrawable;
    private boolean closeEnabled = true;

    public InputEditext(Context context) {
        this(context, null);
    }

    public InputEditext(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.editTextStyle);
        GradientDrawable clear = new GradientDrawable();
        clear.setShape(GradientDrawable.OVAL);
        clear.setColor(0xFFCCCCCC);
        int size = (int) (16 * context.getResources().getDisplayMetrics().density);
        clear.setSize(size, size);
        clear.setBounds(0, 0, size, size);
        mClearDrawable = clear;
        setClearIconVisible(false);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                setClearIconVisible(closeEnabled && s.length() > 0);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /** 最后一位的下标(从0起)，如 10 可输入 11 位手机号 */
    public void setLength(int length) {
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(length + 1)});
    }

    /** 是否显示清除按钮 */
    public void setCloseEnabled(boolean enabled) {
        closeEnabled = enabled;
        setClearIconVisible(enabled && getText() != null && getText().length() > 0);
    }

    private void setClearIconVisible(boolean visible) {
        Drawable[] d = getCompoundDrawables();
        setCompoundDrawables(d[0], d[1], visible ? mClearDrawable : null, d[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
            boolean touchable = event.getX() > (getWidth() - getTotalPaddingRight())
                    && event.getX() < (getWidth() - getPaddingRight());
            if (touchable) {
                setText("");
            }
        }
        return super.onTouchEvent(event);
    }
}

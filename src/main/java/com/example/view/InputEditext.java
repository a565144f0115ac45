/*
 * Puts the clear icon in the end slot of the compound drawables and empties the text when a touch
 * ends on it. updateClose chooses the icon from closeEnabled and the current length. It reruns
 * from the constructor, from every text change and from setCloseEnabled. onTouchEvent tests the
 * released touch against the strip the icon occupies.
 */
package com.example.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

import com.example.gsstuone.R;

/**
 * Edit box with a clear icon at its end: the icon shows while the box has text and clearing is
 * enabled; tapping it empties the box.
 */
public class InputEditext extends AppCompatEditText {

    private Drawable closeDrawable;
    private boolean closeEnabled = true;

    public InputEditext(Context context) {
        super(context);
        init();
    }

    public InputEditext(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public InputEditext(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Loaded once per view; setCompoundDrawables uses the drawable's own bounds, hence the
        // setBounds to its intrinsic size below.
        closeDrawable = ContextCompat.getDrawable(getContext(), R.mipmap.login_sms_close);
        if (closeDrawable != null) {
            closeDrawable.setBounds(0, 0, closeDrawable.getIntrinsicWidth(), closeDrawable.getIntrinsicHeight());
        }
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reacting here keeps the icon in step with any change, including setText("") from
                // the touch handler, which hides it again.
                updateClose();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Sets the initial icon state for text supplied before the watcher was added, such as text
        // from XML.
        updateClose();
    }

    /**
     * The highest index a character may take: setLength(10) lets 11 characters in, a phone number.
     */
    public void setLength(int length) {
        // Replaces every existing input filter with this single length filter.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(length + 1)});
    }

    public void setCloseEnabled(boolean enabled) {
        closeEnabled = enabled;
        updateClose();
    }

    private void updateClose() {
        Drawable end = closeEnabled && length() > 0 ? closeDrawable : null;
        Drawable[] d = getCompoundDrawables();
        // The start, top and bottom drawables are kept; only the end slot changes.
        setCompoundDrawables(d[0], d[1], end, d[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While the icon is hidden the end slot is null, so touches fall through to normal
        // editing.
        Drawable end = getCompoundDrawables()[2];
        // The hit area runs from the icon's left edge to the view's right edge: at width 600,
        // right padding 20 and a 40-pixel icon, a release at x 540 or more clears the text. Only
        // ACTION_UP is consumed, so the down event still reaches the normal handler.
        if (end != null && event.getAction() == MotionEvent.ACTION_UP
                && event.getX() >= getWidth() - getPaddingRight() - end.getBounds().width()) {
            setText("");
            return true;
        }
        return super.onTouchEvent(event);
    }
}

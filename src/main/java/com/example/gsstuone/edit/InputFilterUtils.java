package com.example.gsstuone.edit;

import android.text.InputFilter;
import android.widget.EditText;

/**
 * Input filters for edit boxes.
 */
public class InputFilterUtils {

    /**
     * Drops spaces from whatever is typed or pasted; the box's other filters stay.
     */
    public static void setEditTextInhibitInputSpace(EditText editText) {
        InputFilter noSpace = (source, start, end, dest, dstart, dend) -> {
            String text = source.subSequence(start, end).toString();
            // Returning null keeps the input as typed; otherwise the spaces go, e.g. pasting "a b"
            // inserts "ab".
            return text.contains(" ") ? text.replace(" ", "") : null;
        };
        InputFilter[] old = editText.getFilters();
        InputFilter[] filters = new InputFilter[old.length + 1];
        System.arraycopy(old, 0, filters, 0, old.length);
        // Appended last, so existing filters such as a length limit still apply.
        filters[old.length] = noSpace;
        editText.setFilters(filters);
    }
}

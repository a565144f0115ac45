/*
 * Binds one numbered answer field per list row and saves what the user types into a map keyed by
 * the row position as a string. Each row's EditText has two tags: the plain tag holds the current
 * position, and the tag keyed by R.id.answer_edit_content holds the TextWatcher from the last
 * bind. Each bind replaces that watcher, restores any saved text and passes every edit to an
 * optional MapEditListener.
 */
package com.example.gsstuone.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;

import com.example.gsstuone.R;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.HashMap;
import java.util.List;

public class MyEditSubjectAdapter extends CommonAdapter<String> {

    /**
     * Answers by position key, for example "0" for the first row; getMap returns this same live
     * map.
     */
    private HashMap<String, String> map = new HashMap<>();
    private MapEditListener mapEditListener;

    public MyEditSubjectAdapter(Context context, int layoutId, List<String> datas) {
        super(context, layoutId, datas);
    }

    public HashMap<String, String> getMap() {
        return map;
    }

    @Override
    protected void convert(ViewHolder holder, String s, final int position) {
        AppCompatTextView textView = (AppCompatTextView) holder.getView(R.id.answer_edit_num);
        final AppCompatEditText answer_edit_content = (AppCompatEditText) holder.getView(R.id.answer_edit_content);
        textView.setText(s);
        // The old watcher is removed before setText, so restoring text for the new position
        // neither fires a watcher nor leaves several watchers stacked on a recycled view. A
        // position with no saved answer gets null, and the field shows empty.
        Object oldWatcher = answer_edit_content.getTag(R.id.answer_edit_content);
        if (oldWatcher instanceof TextWatcher) {
            answer_edit_content.removeTextChangedListener((TextWatcher) oldWatcher);
        }
        answer_edit_content.setTag(position);
        settingHint(answer_edit_content);
        answer_edit_content.setText(map.get(String.valueOf(answer_edit_content.getTag())));

        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                map.put(String.valueOf(answer_edit_content.getTag()), s.toString());
                if (mapEditListener != null) {
                    // The position is read back from the plain tag, which convert set to an
                    // Integer, and passed as the listener's type argument.
                    mapEditListener.editListener(map, (Integer) answer_edit_content.getTag());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        answer_edit_content.addTextChangedListener(watcher);
        answer_edit_content.setTag(R.id.answer_edit_content, watcher);
    }

    private void settingHint(AppCompatEditText edit) {
        SpannableString ss = new SpannableString("请输入相应题号答案");
        // Size 14 in dip units, applied over the whole hint, so the hint keeps this size whatever
        // text size the field uses for typed text.
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(14, true);
        ss.setSpan(ass, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannedString ss1 = new SpannedString(ss);
        edit.setHint(ss1);
    }


    public void setMapEditListener(MapEditListener mapEditListener) {
        this.mapEditListener = mapEditListener;
    }

    public interface MapEditListener {
        void editListener(HashMap<String, String> map, int type);
    }
}

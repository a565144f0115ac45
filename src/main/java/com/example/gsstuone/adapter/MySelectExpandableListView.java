/*
 * Shows listening-choice questions in an ExpandableListView. Each Topic is a group headed by its
 * idx and stem, and each entry of its option_list is a child row. The selected map records one
 * chosen child per group, and getChildView draws that option with a green background and white
 * text. All rows are plain TextViews built in code, reused when the recycled view is a TextView.
 */
package com.example.gsstuone.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.example.gsstuone.bean.sound.choiceList.Topic;
import com.example.utils.DensityUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 听后选择：每组是一道小题（题干），子项是它的选项；每组只记一个选中项
 */
public class MySelectExpandableListView extends BaseExpandableListAdapter {
    private final Context context;
    private final List<Topic> topics;
    /** 组序号 -> 选中的子序号 */
    private final Map<Integer, Integer> selected = new HashMap<>();

    public MySelectExpandableListView(Context context, List<Topic> topics) {
        this.context = context;
        this.topics = topics;
    }

    /** 选中 group 组的第 child 项 */
    public void setChildPosi(int child, int group) {
        // A new choice for the same group replaces the old one, so a group keeps at most one. The
        // list redraws only after the caller notifies the adapter.
        selected.put(group, child);
    }

    @Override
    public int getGroupCount() {
        // A null topics list counts as zero groups.
        return topics == null ? 0 : topics.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        Topic t = topics.get(groupPosition);
        // A topic whose option_list is null has no children.
        return t.option_list == null ? 0 : t.option_list.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return topics.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return topics.get(groupPosition).option_list.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        TextView tv = textView(convertView);
        Topic t = topics.get(groupPosition);
        // A null idx or null stem is left out instead of printing "null": idx 3 with stem "Where"
        // gives "3. Where", and a null idx gives just the stem.
        tv.setText((t.idx == null ? "" : t.idx + ". ") + (t.stem == null ? "" : t.stem));
        // Colours are set on every bind because a recycled TextView may last have been a child row
        // with selection colours.
        tv.setTextColor(Color.parseColor("#333333"));
        tv.setBackgroundColor(Color.TRANSPARENT);
        return tv;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        TextView tv = textView(convertView);
        com.example.gsstuone.bean.sound.choiceList.Option_list o = topics.get(groupPosition).option_list.get(childPosition);
        tv.setText(o.option + ". " + (o.answer == null ? "" : o.answer));
        Integer chosen = selected.get(groupPosition);
        // The null check keeps a group with no choice from unboxing null; otherwise the stored
        // index is compared as an int with childPosition.
        boolean isChosen = chosen != null && chosen == childPosition;
        tv.setSelected(isChosen);
        tv.setTextColor(Color.parseColor(isChosen ? "#FFFFFF" : "#555566"));
        tv.setBackgroundColor(Color.parseColor(isChosen ? "#14CC61" : "#F2F2F5"));
        return tv;
    }

    private TextView textView(View convertView) {
        if (convertView instanceof TextView) {
            return (TextView) convertView;
        }
        // Only a new view gets this setup: 10dp padding converted to pixels and 15sp text.
        // Recycled TextViews keep these settings.
        TextView tv = new TextView(context);
        int pad = DensityUtil.dp2px(context, 10);
        tv.setPadding(pad, pad, pad, pad);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        return tv;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true lets taps on options reach the list's child click handling.
        return true;
    }
}

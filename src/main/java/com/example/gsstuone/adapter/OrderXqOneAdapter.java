/*
 * Lists the course lines of an order in a ListView, one row per OrderXqList, showing course name,
 * grade and whether the lesson is online or face to face. The row layout is passed in, so any
 * layout that has the three item_orderxq_one ids can be used. Rows are reused through a ViewHolder
 * kept in the view's tag.
 */
package com.example.gsstuone.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.gsstuone.R;
import com.example.gsstuone.bean.orderxq.OrderXqList;

import java.util.List;

/**
 * 订单详情：课程明细（课程名称、年级、授课方式）
 */
public class OrderXqOneAdapter extends BaseAdapter {

    private List<OrderXqList> list;
    private LayoutInflater inflater;
    /**
     * The layout must contain item_orderxq_one_classname, item_orderxq_one_class and
     * item_orderxq_one_type; otherwise the holder fields are null.
     */
    private int layoutId;

    public OrderXqOneAdapter(Context context, List<OrderXqList> courseList, int layoutId) {
        list = courseList;
        this.layoutId = layoutId;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list shows no rows.
        return list == null ? 0 : list.size();
    }

    @Override
    public OrderXqList getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View view;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated against the parent without attaching it, so the row's layout params are
            // built for that parent.
            view = inflater.inflate(layoutId, parent, false);
            holder.className = view.findViewById(R.id.item_orderxq_one_classname);
            holder.grade = view.findViewById(R.id.item_orderxq_one_class);
            holder.type = view.findViewById(R.id.item_orderxq_one_type);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }
        OrderXqList item = getItem(position);
        holder.className.setText(item.getCourse_name());
        holder.grade.setText(item.getGrade_name());
        // Only status 1 shows 在线; every other value, 0 included, shows 面授.
        holder.type.setText(item.getLesson_online_status() == 1 ? "在线" : "面授");
        return view;
    }

    static class ViewHolder {
        TextView className;
        TextView grade;
        TextView type;
    }
}

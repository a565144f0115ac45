/*
 * Fills a dialog list with one text row per SchoolQuListBean, showing its getName() value. getView
 * reuses a recycled row when one is given, taking its TextView from the ViewHolder kept in the
 * view tag, and inflates dialog_item only otherwise.
 */
package com.example.gsstuone.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.gsstuone.R;
import com.example.gsstuone.bean.SchoolQuListBean;

import java.util.List;

/**
 * dialog adapter
 */
public class DialogItemAdapter extends BaseAdapter {

    /**
     * Held by reference, not copied, so changes to the caller's list show after
     * notifyDataSetChanged.
     */
    public List<? extends SchoolQuListBean> list;
    LayoutInflater inflater;

    public DialogItemAdapter(Context context, List<? extends SchoolQuListBean> deptLists) {
        list = deptLists;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public SchoolQuListBean getItem(int position) {
        // A position equal to the count yields null instead of an element.
        if (position != getCount()) {
            if (list != null) {
                return list.get(position);
            }
        }
        return null;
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
            // Inflated with no parent, so root layout attributes that need a parent are not
            // applied; the tag keeps the holder for reuse.
            view = inflater.inflate(R.layout.dialog_item, null);
            holder.typeTextview = (TextView) view.findViewById(R.id.typeTextview);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }
        SchoolQuListBean typeinfo = getItem(position);
        holder.typeTextview.setText(typeinfo.getName());
        return view;
    }

    public static class ViewHolder {
        public TextView typeTextview;

    }

}

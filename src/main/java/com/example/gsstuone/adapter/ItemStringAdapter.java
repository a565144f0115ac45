/*
 * Shows each string of the list as one dialog_item row in a ListView. Rows are recycled, and each
 * row's TextView is cached in a ViewHolder set as the view's tag.
 */
package com.example.gsstuone.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.gsstuone.R;

import java.util.List;

/**
 * dialog adapter：单选弹窗中的文字列表
 */
public class ItemStringAdapter extends BaseAdapter {

    /**
     * getCount and getItem read this list directly each time, so callers that change it must call
     * notifyDataSetChanged before the list redraws.
     */
    public List<String> list;
    LayoutInflater inflater;

    public ItemStringAdapter(Context context, List<String> list) {
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public String getItem(int position) {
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
        // Only a new row pays for inflation and findViewById; a recycled convertView already
        // carries its holder in its tag.
        if (convertView == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.dialog_item, null);
            holder.typeTextview = (TextView) view.findViewById(R.id.typeTextview);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }
        holder.typeTextview.setText(getItem(position));
        return view;
    }

    public static class ViewHolder {
        public TextView typeTextview;
    }
}

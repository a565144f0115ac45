/*
 * Fills a dialog list with one text row per SchoolPjEntity, showing its getSName() value. Recycled
 * rows are reused through the ViewHolder stored in the view tag, and dialog_item is inflated only
 * when no row is given.
 */
package com.example.gsstuone.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.gsstuone.R;
import com.example.gsstuone.data.SchoolPjEntity;

import java.util.List;

/**
 * dialog adapter
 */
public class DialogXqeItemAdapter extends BaseAdapter {

    /**
     * Held by reference, not copied, so edits to the caller's list appear after
     * notifyDataSetChanged.
     */
    public List<SchoolPjEntity> list;
    LayoutInflater inflater;

    public DialogXqeItemAdapter(Context context, List<SchoolPjEntity> deptLists) {
        list = deptLists;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public SchoolPjEntity getItem(int position) {
        // Asking for the position equal to the count returns null rather than an element.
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
            // No parent is passed, so root layout attributes that depend on one are ignored; the
            // holder is stored in the tag for reuse.
            view = inflater.inflate(R.layout.dialog_item, null);
            holder.typeTextview = (TextView) view.findViewById(R.id.typeTextview);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }
        SchoolPjEntity typeinfo = getItem(position);
        holder.typeTextview.setText(typeinfo.getSName());
        return view;
    }

    public static class ViewHolder {
        public TextView typeTextview;

    }

}

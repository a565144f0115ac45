/*
 * Lays out at most three image cells from a list of strings that Glide loads. When there are fewer
 * than three, one more cell shows the add icon. Tapping a cell's delete icon reports its position
 * to the OnDelImgListion set through setDelLis. The adapter never changes the list itself.
 */
package com.example.gsstuone.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.example.gsstuone.R;

import java.util.List;

/**
 * 吐槽页图片格子：已上传的图片（可删除），不足 3 张时最后一格为“添加”
 */
public class MyPhotoAdapter extends BaseAdapter {
    private static final int MAX = 3;
    private final Context context;
    private final List<String> list;
    private OnDelImgListion delLis;

    public MyPhotoAdapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;
    }

    public void setDelLis(OnDelImgListion delLis) {
        this.delLis = delLis;
    }

    @Override
    public int getCount() {
        // Examples: 0 items give 1 cell (only the add cell), 2 items give 3 cells (two images plus
        // add), and 3 or more items give 3 cells with no add cell. Items past the third are not
        // shown.
        return list.size() < MAX ? list.size() + 1 : MAX;
    }

    @Override
    public Object getItem(int position) {
        // The add cell has no item and returns null.
        return position < list.size() ? list.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_photo_grid, parent, false);
        ImageView img = view.findViewById(R.id.item_photo_img);
        ImageView del = view.findViewById(R.id.item_photo_del);
        if (position < list.size()) {
            Glide.with(context).load(list.get(position)).placeholder(R.drawable.shape_photo_placeholder).into(img);
            del.setVisibility(View.VISIBLE);
            // The listener is set again on each bind because views are recycled. It captures this
            // bind's position, so a reused view reports its current index.
            del.setOnClickListener(v -> {
                if (delLis != null) {
                    delLis.delImg(position);
                }
            });
        } else {
            // Clearing the Glide request first stops a load still pending for a recycled cell from
            // replacing the add icon.
            Glide.with(context).clear(img);
            img.setImageResource(R.drawable.shape_photo_add);
            del.setVisibility(View.GONE);
            del.setOnClickListener(null);
        }
        return view;
    }

    public interface OnDelImgListion {
        void delImg(int posi);
    }
}

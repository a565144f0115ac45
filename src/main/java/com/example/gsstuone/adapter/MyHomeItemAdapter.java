/*
 * Binds home-page hot items: a title, a type name, a keyword split over two labels, and a badge
 * background whose color cycles through eight values by position.
 */
package com.example.gsstuone.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.RelativeLayout;

import com.example.adapter.CommonAdapter;
import com.example.adapter.ViewHolder;
import com.example.gsstuone.R;
import com.example.gsstuone.bean.HotDataBean;

import java.util.List;

public class MyHomeItemAdapter extends CommonAdapter<HotDataBean> {

    private Context mContext;
    private String[] ids = {"#FFB7AF", "#82C0F7", "#FFCB83", "#9ADE83", "#B4B3FF", "#DFA6BA", "#97CDFE", "#CEC3C8"};


    public MyHomeItemAdapter(Context context, List<HotDataBean> datas, int layoutId) {
        super(context, datas, layoutId);
        mContext = context;
    }

    @Override
    public void convert(ViewHolder helper, HotDataBean item, int position) {
        helper.setText(R.id.item_home_title, item.title);
        helper.setText(R.id.item_home_content, item.information_type_name);
        RelativeLayout right_layout = (RelativeLayout) helper.getView(R.id.item_home_right_layout);
        // Keywords of 3 or 4 characters are split after the second character, so "ABCD" shows "AB"
        // and "CD". Keywords of 2 or fewer go whole into the first label, and longer ones clear
        // both labels.
        if (item.keyword.length() > 2 && item.keyword.length() <= 4) {
            helper.setText(R.id.item_home_right_content, item.keyword.substring(0, 2));
            helper.setText(R.id.item_home_right_content_1, item.keyword.substring(2));
        } else if (item.keyword.length() <= 2) {
            helper.setText(R.id.item_home_right_content, item.keyword);
            helper.setText(R.id.item_home_right_content_1, "");
        } else {
            helper.setText(R.id.item_home_right_content, "");
            helper.setText(R.id.item_home_right_content_1, "");
        }
        // Only the first row shows the title view; setting GONE explicitly resets recycled rows.
        if (position == 0) {
            helper.getView(R.id.item_home_title_view).setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.item_home_title_view).setVisibility(View.GONE);
        }
        // The background must be a GradientDrawable. Its color is picked by position modulo 8, so
        // position 9 uses ids[1].
        GradientDrawable gd = (GradientDrawable) right_layout.getBackground();
        gd.setColor(Color.parseColor(ids[position % 8]));
    }
}

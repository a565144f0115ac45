/*
 * Fills select_class_item_name cells with grade names. The entry whose id equals posi gets the
 * selected background and white text, and all others get the grey outline.
 */
package com.example.gsstuone.adapter;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import com.example.gsstuone.R;
import com.example.gsstuone.bean.GetClassBean;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.List;

/**
 * 年级选择：the grade whose id equals posi is drawn as selected.
 */
public class SelectClassAdapter extends CommonAdapter<GetClassBean.MyDataList> {

    /**
     * -1 by default, so no cell is highlighted until setPosi is called.
     */
    private int posi = -1;

    public SelectClassAdapter(Context context, int layoutId, List<GetClassBean.MyDataList> datas) {
        super(context, layoutId, datas);
    }

    /**
     * posi is a grade id, not a grid position; -1 selects nothing.
     */
    public void setPosi(int posi) {
        this.posi = posi;
    }

    @Override
    protected void convert(ViewHolder viewHolder, GetClassBean.MyDataList item, int position) {
        TextView name = viewHolder.getView(R.id.select_class_item_name);
        name.setText(item.getName());
        // Matches on the item's id, not its position, so posi 5 marks the entry with id 5 wherever
        // it sits. Both branches set background and colour, so a recycled cell never keeps an old
        // highlight.
        if (item.getId() == posi) {
            name.setBackgroundResource(R.drawable.oneself_edit_select_sex_bg);
            name.setTextColor(Color.parseColor("#ffffff"));
        } else {
            name.setBackgroundResource(R.drawable.shape_oneself_edit_gry_bian);
            name.setTextColor(Color.parseColor("#626273"));
        }
    }
}

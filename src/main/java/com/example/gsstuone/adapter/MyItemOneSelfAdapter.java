/*
 * Binds a menu row's icon and title, and shows the extra icon view only when the item's sign
 * equals 1.
 */
package com.example.gsstuone.adapter;

import android.content.Context;

import com.example.gsstuone.R;
import com.example.gsstuone.bean.MyOneItemBean;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.List;

public class MyItemOneSelfAdapter extends CommonAdapter<MyOneItemBean> {


    public MyItemOneSelfAdapter(Context context, int layoutId, List<MyOneItemBean> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, MyOneItemBean s, int position) {
        holder.setImageResource(R.id.item_icon, s.icon);
        holder.setText(R.id.item_title, s.title);
        // Both branches set visibility, so a recycled row never keeps the previous item's state.
        if(s.sign==1){
            holder.setVisible(R.id.item_icon_view,true);
        }else{
            holder.setVisible(R.id.item_icon_view,false);
        }
    }
}

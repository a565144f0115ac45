/*
 * Binds each county AreaBean to a list row, showing its name and a selection mark driven by its
 * status flag.
 */
package com.example.addressUtils;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.httpclick.R;

import java.util.List;

public class AreaAdapter extends BaseQuickAdapter<AddressBean.CityBean.AreaBean, BaseViewHolder> {

    public AreaAdapter(int layoutResId, List<AddressBean.CityBean.AreaBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, AddressBean.CityBean.AreaBean item) {
        helper.setText(R.id.textview,item.getName());
        // Both branches set the visibility because rows are reused, and setting only one would
        // leave a stale mark on recycled rows.
        if(item.isStatus()){
            helper.getView(R.id.img_selected).setVisibility(View.VISIBLE);
        }else {
            helper.getView(R.id.img_selected).setVisibility(View.GONE);
        }
    }
}

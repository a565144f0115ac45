/*
 * Fills an AbsListView with one image per HomeYingXiaoData item, loaded by Glide from getImg()
 * into home_lj_img.
 */
package com.example.gsstuone.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.example.gsstuone.R;
import com.example.gsstuone.bean.HomeYingXiaoBean;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.List;

public class HomeLjAdapter extends CommonAdapter<HomeYingXiaoBean.HomeYingXiaoData> {

    private Context mContext;

    public HomeLjAdapter(Context context, int layoutId, List<HomeYingXiaoBean.HomeYingXiaoData> datas) {
        super(context, layoutId, datas);
        mContext = context;
    }

    @Override
    protected void convert(ViewHolder holder, HomeYingXiaoBean.HomeYingXiaoData item, int position) {
        ImageView imageView = holder.getView(R.id.home_lj_img);

        // A failed load shows home_lunbo_zhanwei, and DiskCacheStrategy.ALL keeps both the
        // original download and the transformed result on disk for later loads.
        RequestOptions options = new RequestOptions().error(R.mipmap.home_lunbo_zhanwei)
                .diskCacheStrategy(DiskCacheStrategy.ALL);

        // Bound to the adapter's context, so when that is an activity, loads follow its lifecycle.
        Glide.with(mContext).load(item.getImg()).apply(options).into(imageView);
    }
}

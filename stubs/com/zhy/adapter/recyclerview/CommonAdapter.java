// Stand-in for the zhy base-adapter CommonAdapter of RecyclerView: one row layout, rows bound by convert().
package com.zhy.adapter.recyclerview;

import android.content.Context;

import java.util.List;

public abstract class CommonAdapter<T> extends MultiItemTypeAdapter<T> {
    protected int mLayoutId;

    public CommonAdapter(Context context, int layoutId, List<T> datas) {
        super(context, datas);
        this.mLayoutId = layoutId;
    }

    @Override
    protected int layoutFor(int viewType) {
        return mLayoutId;
    }
}

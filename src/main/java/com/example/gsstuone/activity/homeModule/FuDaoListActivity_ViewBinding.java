/*
 * Connects FuDaoListActivity to its layout: the constructor finds the list, title and empty-state
 * views under a root view, stores them in the activity's fields, and attaches a debounced back
 * click that calls backView. unbind undoes this once, clearing those fields and the listener.
 */
package com.example.gsstuone.activity.homeModule;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.gsstuone.R;

public final class FuDaoListActivity_ViewBinding implements Unbinder {
    private FuDaoListActivity target;

    private View view2131298317;

    public FuDaoListActivity_ViewBinding(FuDaoListActivity target) {
        // Uses the window's decor view as the search root, so the layout must already be set.
        this(target, target.getWindow().getDecorView());
    }

    public FuDaoListActivity_ViewBinding(final FuDaoListActivity target, View source) {
        this.target = target;
        View view;
        // Each lookup fails with an exception if the id is absent or the wrong type; the text
        // labels the error.
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.fudao_recycle_list, "field 'mRecyclerView'", RecyclerView.class);
        target.mTiltle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'mTiltle'", TextView.class);
        target.mNotFudao = Utils.findRequiredViewAsType(source, R.id.not_fudao_list, "field 'mNotFudao'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.back_view, "method 'backView'");
        // Kept so unbind can later remove this listener.
        this.view2131298317 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.backView();
            }
        });
    }

    @Override
    public void unbind() {
        FuDaoListActivity target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
        target.mTiltle = null;
        target.mNotFudao = null;

        // Removing the listener stops the view from keeping the activity reachable.
        view2131298317.setOnClickListener(null);
        view2131298317 = null;
    }
}

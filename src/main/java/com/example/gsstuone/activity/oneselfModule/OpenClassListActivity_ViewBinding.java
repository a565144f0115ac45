/*
 * Connects OpenClassListActivity's list screen to its fields. These cover the title, an empty-data
 * layout and its text, a drawer layout, a pull-to-refresh list and a right-hand menu with two
 * grids. It also wires four views that have click handlers but no fields: the title back arrow
 * calls backView, the title right menu calls rightIconMenu, and two buttons call rightMenuSubmit
 * and rightMenuCz. Each of those four views is kept in a holder so unbind can remove its listener.
 * unbind must run once; it clears the fields and listeners, and a repeat call throws.
 */
package com.example.gsstuone.activity.oneselfModule;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.gsstuone.R;
import com.example.view.MyGridView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

/**
 * 开放课程列表
 * butterKnife
 */
public final class OpenClassListActivity_ViewBinding implements Unbinder {
    private OpenClassListActivity target;

    /**
     * Each holder keeps one click-only view; the activity has no field for these, so unbind
     * reaches them only through the holders.
     */
    private View view7f090326;

    private View view7f09032d;

    private View view7f09035e;

    private View view7f09035b;

    /**
     * Uses the decor view as the search root, so it needs the activity's content view to be set
     * first; otherwise the required lookups fail.
     */
    public OpenClassListActivity_ViewBinding(OpenClassListActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public OpenClassListActivity_ViewBinding(final OpenClassListActivity target, View source) {
        this.target = target;

        View view;
        // The activity's title field is bound to the title_content id of the screen's title bar.
        target.title = Utils.findRequiredViewAsType(source, R.id.title_content, "field 'title'", TextView.class);
        target.notDataLayout = Utils.findRequiredViewAsType(source, R.id.open_class_not_layout, "field 'notDataLayout'", RelativeLayout.class);
        target.notDataContent = Utils.findRequiredViewAsType(source, R.id.feizhengshi_layout_content, "field 'notDataContent'", AppCompatTextView.class);
        target.mDrawerlayout = Utils.findRequiredViewAsType(source, R.id.main_drawer_layout, "field 'mDrawerlayout'", DrawerLayout.class);
        // The list is a PullToRefreshListView, so the layout element under this id must have that
        // type or the cast check fails.
        target.openClassLv = Utils.findRequiredViewAsType(source, R.id.opne_class_listview, "field 'openClassLv'", PullToRefreshListView.class);
        target.rightMenu = Utils.findRequiredViewAsType(source, R.id.right_menu, "field 'rightMenu'", RelativeLayout.class);
        target.rightClassGrid = Utils.findRequiredViewAsType(source, R.id.right_open_class_nianji_grid, "field 'rightClassGrid'", MyGridView.class);
        target.rightSubjectGrid = Utils.findRequiredViewAsType(source, R.id.right_open_class_subject_grid, "field 'rightSubjectGrid'", MyGridView.class);
        // Click-only views are found without a cast, because only the listener needs them.
        view = Utils.findRequiredView(source, R.id.title_back, "method 'backView'");
        view7f090326 = view;
        // The debouncing listener drops a repeat tap that comes before the previous tap is
        // re-enabled, so each handler runs once per burst.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.backView();
            }
        });
        view = Utils.findRequiredView(source, R.id.title_right_menu, "method 'rightIconMenu'");
        view7f09032d = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.rightIconMenu();
            }
        });
        view = Utils.findRequiredView(source, R.id.open_class_submit_btn, "method 'rightMenuSubmit'");
        view7f09035e = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.rightMenuSubmit();
            }
        });
        view = Utils.findRequiredView(source, R.id.open_class_chengzhi_btn, "method 'rightMenuCz'");
        view7f09035b = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.rightMenuCz();
            }
        });
    }

    @Override
    public void unbind() {
        OpenClassListActivity target = this.target;
        // A null target shows unbind already ran; clearing it first makes any repeat call fail
        // here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Only the eight fields set by the constructor are cleared; the four click-only views
        // never had fields.
        target.title = null;
        target.notDataLayout = null;
        target.notDataContent = null;
        target.mDrawerlayout = null;
        target.openClassLv = null;
        target.rightMenu = null;
        target.rightClassGrid = null;
        target.rightSubjectGrid = null;

        // Listeners are removed because each captures the activity, and the views would otherwise
        // keep it reachable.
        view7f090326.setOnClickListener(null);
        view7f090326 = null;
        view7f09032d.setOnClickListener(null);
        view7f09032d = null;
        view7f09035e.setOnClickListener(null);
        view7f09035e = null;
        view7f09035b.setOnClickListener(null);
        view7f09035b = null;
    }
}

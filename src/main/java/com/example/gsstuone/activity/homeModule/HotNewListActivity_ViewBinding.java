/*
 * Binds a HotNewListActivity's title text, empty-state layout and text, and pull-to-refresh list
 * to its fields, and sends debounced taps on the back view to backImg. Unbind clears the four
 * fields and the listener, and throws if it is called twice.
 */
package com.example.gsstuone.activity.homeModule;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.gsstuone.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public final class HotNewListActivity_ViewBinding implements Unbinder {
  private HotNewListActivity target;

  /**
   * The back view is kept only so unbind can detach its listener.
   */
  private View view2131298317;

  public HotNewListActivity_ViewBinding(HotNewListActivity target) {
    // Uses the decor view as the root, so the content view must be set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  public HotNewListActivity_ViewBinding(final HotNewListActivity target, View source) {
    this.target = target;

    View view;
    target.titleContent = Utils.findRequiredViewAsType(source, R.id.title_content, "field 'titleContent'", AppCompatTextView.class);
    target.notHotNewLayout = Utils.findRequiredViewAsType(source, R.id.hot_new_not_layout, "field 'notHotNewLayout'", RelativeLayout.class);
    target.notHotNewTv = Utils.findRequiredViewAsType(source, R.id.fragment_not_tv, "field 'notHotNewTv'", TextView.class);
    target.mHotNewList = Utils.findRequiredViewAsType(source, R.id.hot_new_listview, "field 'mHotNewList'", PullToRefreshListView.class);
    view = Utils.findRequiredView(source, R.id.title_back, "method 'backImg'");
    view2131298317 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backImg();
      }
    });
  }

  @Override
  public void unbind() {
    HotNewListActivity target = this.target;
    // A second call throws here, before the null view field below could be used.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleContent = null;
    target.notHotNewLayout = null;
    target.notHotNewTv = null;
    target.mHotNewList = null;

    view2131298317.setOnClickListener(null);
    view2131298317 = null;
  }
}

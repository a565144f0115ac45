/*
 * Wires the views of SelectXiaoClassFragment's layout into that fragment's fields and sends clicks
 * on the class and subject title areas to its clickClass and clickSubject methods. The constructor
 * performs every lookup against the root view it is given, and unbind clears those fields and
 * detaches both listeners. The two View fields exist only so unbind can reach the clickable views
 * again. The order of use is fixed: construct once for an inflated view, then unbind once when
 * that view is destroyed.
 */
package com.example.gsstuone.fragment.selectClass;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.gsstuone.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public final class SelectXiaoClassFragment_ViewBinding implements Unbinder {
  /**
   * Null once unbind has run; a second unbind relies on this to detect the repeat.
   */
  private SelectXiaoClassFragment target;

  private View selectClassView;

  private View selectSubView;

  public SelectXiaoClassFragment_ViewBinding(final SelectXiaoClassFragment target, View source) {
    this.target = target;

    // A required lookup throws when the id is absent or the view is not of the stated class; the
    // description string ends up in that error.
    target.mAlllv = Utils.findRequiredViewAsType(source, R.id.class_listview, "field 'mAlllv'", PullToRefreshListView.class);
    target.select_class_not_layout = Utils.findRequiredViewAsType(source, R.id.select_class_not_layout, "field 'select_class_not_layout'", RelativeLayout.class);
    target.fragment_not_tv = Utils.findRequiredViewAsType(source, R.id.fragment_not_tv, "field 'fragment_not_tv'", TextView.class);
    View view;
    // The same view is both stored in selectClass and given the click handler, so it is looked up
    // once and kept for unbind.
    view = Utils.findRequiredView(source, R.id.title_select_class, "field 'selectClass' and method 'clickClass'");
    target.selectClass = Utils.castView(view, R.id.title_select_class, "field 'selectClass'", RelativeLayout.class);
    selectClassView = view;
    // Debouncing means a rapid second tap, arriving before the first was handled, does not call
    // clickClass again.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickClass();
      }
    });
    target.tvSelectClass = Utils.findRequiredViewAsType(source, R.id.title_select_class_tv, "field 'tvSelectClass'", AppCompatTextView.class);
    target.tvSelectClassImg = Utils.findRequiredViewAsType(source, R.id.title_select_class_img, "field 'tvSelectClassImg'", AppCompatImageView.class);
    target.tvSelectSubImg = Utils.findRequiredViewAsType(source, R.id.title_select_sub_img, "field 'tvSelectSubImg'", AppCompatImageView.class);
    target.tvSelectSub = Utils.findRequiredViewAsType(source, R.id.title_select_sub_tv, "field 'tvSelectSub'", AppCompatTextView.class);
    // Only a click handler is bound here; the fragment keeps no field for this view.
    view = Utils.findRequiredView(source, R.id.title_select_sub, "method 'clickSubject'");
    selectSubView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSubject();
      }
    });
  }

  @Override
  public void unbind() {
    SelectXiaoClassFragment target = this.target;
    // Calling unbind twice is an error; the first call leaves target null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAlllv = null;
    target.select_class_not_layout = null;
    target.fragment_not_tv = null;
    target.selectClass = null;
    target.tvSelectClass = null;
    target.tvSelectClassImg = null;
    target.tvSelectSubImg = null;
    target.tvSelectSub = null;

    // Both listeners hold the fragment, so detaching them lets the views outlive the fragment
    // without keeping it alive.
    selectClassView.setOnClickListener(null);
    selectClassView = null;
    selectSubView.setOnClickListener(null);
    selectSubView = null;
  }
}

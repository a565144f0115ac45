/*
 * Binds a MapListActivity's list, drop-down menu, district text, empty-state layouts, title and
 * call image to its fields, and gives five views debounced click listeners that call its handlers.
 * The call image is both a field and a click target. The other four clickable views are kept only
 * so unbind can detach their listeners. Unbind nulls the eight fields, removes the five listeners
 * and throws if it runs twice.
 */
package com.example.gsstuone.activity.homeModule;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.gsstuone.R;

public final class MapListActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind. A null value means the bindings were cleared.
   */
  private MapListActivity target;

  private View view2131298295;

  private View view2131298317;

  private View view2131298320;

  private View view2131298308;

  private View view2131298293;

  public MapListActivity_ViewBinding(MapListActivity target) {
    // Roots the search at the decor view, so setContentView must have run first or the required
    // lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  public MapListActivity_ViewBinding(final MapListActivity target, View source) {
    this.target = target;

    View view;
    // One untyped lookup serves both the callTel field and the callTel click. The field and the
    // method share a name but are separate members of the activity.
    view = Utils.findRequiredView(source, R.id.map_list_school_tel, "field 'callTel' and method 'callTel'");
    target.callTel = Utils.castView(view, R.id.map_list_school_tel, "field 'callTel'", AppCompatImageView.class);
    view2131298295 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.callTel();
      }
    });
    target.mRecycler = Utils.findRequiredViewAsType(source, R.id.recycler_map_list, "field 'mRecycler'", RecyclerView.class);
    // downMenu is both a field, set to the map_list_select_down_menu layout, and a method, run by
    // taps on the separate map_list_down_list view. The field and the method do not share a view.
    target.downMenu = Utils.findRequiredViewAsType(source, R.id.map_list_select_down_menu, "field 'downMenu'", RelativeLayout.class);
    target.addressQu = Utils.findRequiredViewAsType(source, R.id.map_select_address_qu, "field 'addressQu'", AppCompatTextView.class);
    target.zwTitleLayout = Utils.findRequiredViewAsType(source, R.id.zanwu_title_layout, "field 'zwTitleLayout'", RelativeLayout.class);
    target.zwLayout = Utils.findRequiredViewAsType(source, R.id.zanwu_layout, "field 'zwLayout'", RelativeLayout.class);
    target.haveDataList = Utils.findRequiredViewAsType(source, R.id.recycler_map_list_layout, "field 'haveDataList'", RelativeLayout.class);
    target.title_content = Utils.findRequiredViewAsType(source, R.id.title_content, "field 'title_content'", TextView.class);
    view = Utils.findRequiredView(source, R.id.title_back, "method 'backView'");
    view2131298317 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backView();
      }
    });
    // title_back and title_back_img are different views with different handlers, backView and
    // backHaveView.
    view = Utils.findRequiredView(source, R.id.title_back_img, "method 'backHaveView'");
    view2131298320 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backHaveView();
      }
    });
    view = Utils.findRequiredView(source, R.id.not_data_dingwei_btn, "method 'quanxian'");
    view2131298308 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.quanxian();
      }
    });
    view = Utils.findRequiredView(source, R.id.map_list_down_list, "method 'downMenu'");
    view2131298293 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.downMenu();
      }
    });
  }

  @Override
  public void unbind() {
    MapListActivity target = this.target;
    // Throws on a second call, before any view field that is already null could be used.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.callTel = null;
    target.mRecycler = null;
    target.downMenu = null;
    target.addressQu = null;
    target.zwTitleLayout = null;
    target.zwLayout = null;
    target.haveDataList = null;
    target.title_content = null;

    // Each listener holds target, so it is removed before the view reference is dropped.
    view2131298295.setOnClickListener(null);
    view2131298295 = null;
    view2131298317.setOnClickListener(null);
    view2131298317 = null;
    view2131298320.setOnClickListener(null);
    view2131298320 = null;
    view2131298308.setOnClickListener(null);
    view2131298308 = null;
    view2131298293.setOnClickListener(null);
    view2131298293 = null;
  }
}

/*
 * Fills twenty-six view fields of a HomePageBackUpActivity from a root view and gives eight views
 * debounced click listeners that call handler methods on the activity. Three clickable views also
 * back fields. The other five clickable views are kept only in this class's view fields, so unbind
 * can reach them. Unbind reverses the constructor: it nulls every field, detaches all eight
 * listeners and leaves the binding unusable.
 */
package com.example.gsstuone.activity.homeModule;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.gsstuone.R;
import com.example.view.MyGridView;
import com.example.view.MyListView;
import com.example.view.MyViewPagerTransformerAnim;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

public class HomePageBackUpActivity_ViewBinding implements Unbinder {
  /**
   * Set once by the constructor and nulled by unbind. A null value means the bindings were
   * cleared.
   */
  private HomePageBackUpActivity target;

  /**
   * Each view field below holds one clickable view so unbind can remove its listener. For five of
   * them this is the only reference anywhere in this class.
   */
  private View view2131298433;

  private View view2131298424;

  private View view2131298328;

  private View view2131298316;

  private View view2131298323;

  private View view2131298330;

  private View view2131298322;

  private View view2131298306;

  public HomePageBackUpActivity_ViewBinding(HomePageBackUpActivity target) {
    // Searches from the decor view, so the activity's content must already be set or the required
    // lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  public HomePageBackUpActivity_ViewBinding(final HomePageBackUpActivity target, View source) {
    this.target = target;

    View view;
    // Every lookup is required. A missing id, or a view of another class, raises an error that
    // names the quoted field.
    target.homeScrollviewDown = Utils.findRequiredViewAsType(source, R.id.home_scrollview_down, "field 'homeScrollviewDown'", PullToRefreshScrollView.class);
    target.viewAnim = Utils.findRequiredViewAsType(source, R.id.home_viewpager, "field 'viewAnim'", MyViewPagerTransformerAnim.class);
    target.mPointHome = Utils.findRequiredViewAsType(source, R.id.home_point_group, "field 'mPointHome'", LinearLayout.class);
    target.mDanNum = Utils.findRequiredViewAsType(source, R.id.home_dingdan_num, "field 'mDanNum'", TextView.class);
    target.mHaveClassLayout = Utils.findRequiredViewAsType(source, R.id.home_have_class_layout, "field 'mHaveClassLayout'", LinearLayoutCompat.class);
    target.home_stu_tuijian_img = Utils.findRequiredViewAsType(source, R.id.home_stu_tuijian_img, "field 'home_stu_tuijian_img'", ImageView.class);
    target.home_stu_tuijian_content = Utils.findRequiredViewAsType(source, R.id.home_stu_tuijian_content, "field 'home_stu_tuijian_content'", TextView.class);
    target.mUserPhoto = Utils.findRequiredViewAsType(source, R.id.home_header_photo, "field 'mUserPhoto'", AppCompatImageView.class);
    target.home_header_down = Utils.findRequiredViewAsType(source, R.id.home_header_down, "field 'home_header_down'", AppCompatImageView.class);
    // The name view is found untyped so the same instance can be cast into mUserName and also
    // given the setLogin listener.
    view = Utils.findRequiredView(source, R.id.home_header_stuname, "field 'mUserName' and method 'setLogin'");
    target.mUserName = Utils.castView(view, R.id.home_header_stuname, "field 'mUserName'", TextView.class);
    view2131298433 = view;
    // Taps that arrive before the listener re-enables itself are dropped, so a fast double tap
    // runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setLogin();
      }
    });
    target.item_class_classname = Utils.findRequiredViewAsType(source, R.id.item_class_classname, "field 'item_class_classname'", AppCompatTextView.class);
    target.item_class_classinfo = Utils.findRequiredViewAsType(source, R.id.item_class_classinfo, "field 'item_class_classinfo'", AppCompatTextView.class);
    target.item_class_class_teacher = Utils.findRequiredViewAsType(source, R.id.item_class_class_teacher, "field 'item_class_class_teacher'", AppCompatTextView.class);
    target.home_newest_class_time = Utils.findRequiredViewAsType(source, R.id.home_newest_class_time, "field 'home_newest_class_time'", AppCompatTextView.class);
    // Same pattern as the name view: the home_look_jy field and the setLookJy click share one
    // lookup.
    view = Utils.findRequiredView(source, R.id.home_look_jy, "field 'home_look_jy' and method 'setLookJy'");
    target.home_look_jy = Utils.castView(view, R.id.home_look_jy, "field 'home_look_jy'", AppCompatTextView.class);
    view2131298424 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setLookJy();
      }
    });
    target.openClassLayout = Utils.findRequiredViewAsType(source, R.id.home_open_class_layout, "field 'openClassLayout'", RelativeLayout.class);
    target.home_hot_new_more_layout = Utils.findRequiredViewAsType(source, R.id.home_hot_new_more_layout, "field 'home_hot_new_more_layout'", RelativeLayout.class);
    // The image field and the homeOnLine click share this view.
    view = Utils.findRequiredView(source, R.id.home_stu_new_img, "field 'home_stu_new_img' and method 'homeOnLine'");
    target.home_stu_new_img = Utils.castView(view, R.id.home_stu_new_img, "field 'home_stu_new_img'", AppCompatImageView.class);
    // This view is stored in view2131298323, and the open-class-more view uses view2131298322
    // below. When editing unbind, pair each field with the view it actually holds.
    view2131298323 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.homeOnLine();
      }
    });
    target.homeLjGrid = Utils.findRequiredViewAsType(source, R.id.home_my_grid, "field 'homeLjGrid'", MyGridView.class);
    target.homeSecondView = Utils.findRequiredViewAsType(source, R.id.home_second_menu_gridview, "field 'homeSecondView'", MyGridView.class);
    target.homeThridView = Utils.findRequiredViewAsType(source, R.id.home_thrid_menu_gridview, "field 'homeThridView'", MyGridView.class);
    target.homeHotList = Utils.findRequiredViewAsType(source, R.id.home_have_hot_list, "field 'homeHotList'", MyListView.class);
    target.homeServiceList = Utils.findRequiredViewAsType(source, R.id.home_service_gridview, "field 'homeServiceList'", MyGridView.class);
    // Lookup order does not matter. Each call reads its own id from the same root and sets a
    // single field.
    target.headImage = Utils.findRequiredViewAsType(source, R.id.home_viewpager_img, "field 'headImage'", ImageView.class);
    target.homeLv = Utils.findRequiredViewAsType(source, R.id.home_lv_jieshao, "field 'homeLv'", MyListView.class);
    target.mOpenClassLv = Utils.findRequiredViewAsType(source, R.id.home_open_class_jieshao, "field 'mOpenClassLv'", MyListView.class);
    // From here on, views are bound only for clicks. None of these five gets a field on the
    // activity.
    view = Utils.findRequiredView(source, R.id.home_title_ceping, "method 'homeMainShow'");
    view2131298330 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.homeMainShow();
      }
    });
    view = Utils.findRequiredView(source, R.id.home_my_dingdan, "method 'homeDingdan'");
    view2131298328 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.homeDingdan();
      }
    });
    view = Utils.findRequiredView(source, R.id.home_title_school, "method 'setDingWei'");
    view2131298316 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setDingWei();
      }
    });
    // The hot-news more link calls hotNewMore. Its surrounding layout is bound separately, as
    // home_hot_new_more_layout.
    view = Utils.findRequiredView(source, R.id.home_hot_new_more, "method 'hotNewMore'");
    view2131298306 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.hotNewMore();
      }
    });
    view = Utils.findRequiredView(source, R.id.home_open_class_more, "method 'openClassMore'");
    view2131298322 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openClassMore();
      }
    });
  }

  @Override
  public void unbind() {
    HomePageBackUpActivity target = this.target;
    // Guards against a second unbind, which would otherwise call setOnClickListener on view fields
    // that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first marks the binding spent before any field is touched.
    this.target = null;

    // Clears all twenty-six fields set in the constructor. A field added to the constructor must
    // also be cleared here, or the activity keeps that view after teardown.
    target.homeScrollviewDown = null;
    target.viewAnim = null;
    target.mPointHome = null;
    target.mDanNum = null;
    target.mHaveClassLayout = null;
    target.home_stu_tuijian_img = null;
    target.home_stu_tuijian_content = null;
    target.mUserPhoto = null;
    target.home_header_down = null;
    target.mUserName = null;
    target.item_class_classname = null;
    target.item_class_classinfo = null;
    target.item_class_class_teacher = null;
    target.home_newest_class_time = null;
    target.home_look_jy = null;
    target.openClassLayout = null;
    target.home_hot_new_more_layout = null;
    target.home_stu_new_img = null;
    target.homeLjGrid = null;
    target.homeSecondView = null;
    target.homeThridView = null;
    target.homeHotList = null;
    target.homeServiceList = null;
    target.headImage = null;
    target.homeLv = null;
    target.mOpenClassLv = null;

    // Detaches all eight listeners. Each one captures target, so a view that outlives this binding
    // would otherwise keep the activity reachable.
    view2131298433.setOnClickListener(null);
    view2131298433 = null;
    view2131298424.setOnClickListener(null);
    view2131298424 = null;
    view2131298323.setOnClickListener(null);
    view2131298323 = null;
    view2131298330.setOnClickListener(null);
    view2131298330 = null;
    view2131298328.setOnClickListener(null);
    view2131298328 = null;
    view2131298316.setOnClickListener(null);
    view2131298316 = null;
    view2131298306.setOnClickListener(null);
    view2131298306 = null;
    view2131298322.setOnClickListener(null);
    view2131298322 = null;
  }
}

/*
 * Fills a HomePageActivity's view fields from a root view and sends taps on the student-name text
 * and the order entry to its setLogin and homeDingdan methods. A binding is built once, through
 * either constructor, and undone once by unbind. Unbind clears every field it set and removes both
 * click listeners, so the activity stops holding its views after teardown. The two clickable views
 * are kept in fields here only so unbind can detach their listeners. A second unbind throws
 * IllegalStateException because target is already null.
 */
package com.example.gsstuone.activity.homeModule;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.gsstuone.R;
import com.example.view.MyGridView;
import com.example.view.MyListView;
import com.example.view.MyViewPagerTransformerAnim;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

public class HomePageActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled. Unbind sets this to null, and a null value marks the binding
   * as spent.
   */
  private HomePageActivity target;

  /**
   * Holds the clickable name view so unbind can later detach the listener it gets.
   */
  private View view2131298433;

  private View view2131298328;

  public HomePageActivity_ViewBinding(HomePageActivity target) {
    // Searches from the window's decor view, so every id below must be in the activity's content.
    // Call this after setContentView, or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  public HomePageActivity_ViewBinding(final HomePageActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is absent or the view is not of the given class. The
    // quoted text names the field in that error.
    target.homeScrollviewDown = Utils.findRequiredViewAsType(source, R.id.home_scrollview_down, "field 'homeScrollviewDown'", PullToRefreshScrollView.class);
    target.viewAnim = Utils.findRequiredViewAsType(source, R.id.home_viewpager, "field 'viewAnim'", MyViewPagerTransformerAnim.class);
    target.mPointHome = Utils.findRequiredViewAsType(source, R.id.home_point_group, "field 'mPointHome'", LinearLayout.class);
    target.headImage = Utils.findRequiredViewAsType(source, R.id.home_viewpager_img, "field 'headImage'", ImageView.class);
    target.adViewPagerLayout = Utils.findRequiredViewAsType(source, R.id.home_adv_viewpager_layout, "field 'adViewPagerLayout'", RelativeLayout.class);
    target.adViewPager = Utils.findRequiredViewAsType(source, R.id.home_adv_viewpager, "field 'adViewPager'", MyViewPagerTransformerAnim.class);
    target.mPointSecondHome = Utils.findRequiredViewAsType(source, R.id.home_adv_viewpager_point, "field 'mPointSecondHome'", LinearLayout.class);
    target.mDanNum = Utils.findRequiredViewAsType(source, R.id.home_dingdan_num, "field 'mDanNum'", TextView.class);
    target.mUserPhoto = Utils.findRequiredViewAsType(source, R.id.home_header_photo, "field 'mUserPhoto'", AppCompatImageView.class);
    target.home_header_down = Utils.findRequiredViewAsType(source, R.id.home_header_down, "field 'home_header_down'", AppCompatImageView.class);
    // One view serves both a field and a click. It is looked up untyped, cast into mUserName, and
    // then given a listener.
    view = Utils.findRequiredView(source, R.id.home_header_stuname, "field 'mUserName' and method 'setLogin'");
    target.mUserName = Utils.castView(view, R.id.home_header_stuname, "field 'mUserName'", TextView.class);
    view2131298433 = view;
    // The debouncing listener drops clicks that arrive before it re-enables itself, so a quick
    // double tap runs setLogin once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setLogin();
      }
    });
    target.homeSecondView = Utils.findRequiredViewAsType(source, R.id.home_second_menu_gridview, "field 'homeSecondView'", MyGridView.class);
    target.homeThridView = Utils.findRequiredViewAsType(source, R.id.home_thrid_menu_gridview, "field 'homeThridView'", MyGridView.class);
    target.homeHotListLayout = Utils.findRequiredViewAsType(source, R.id.home_have_hot_recommend, "field 'homeHotListLayout'", LinearLayoutCompat.class);
    target.homeHotList = Utils.findRequiredViewAsType(source, R.id.home_have_hot_list, "field 'homeHotList'", MyListView.class);
    target.homeServiceList = Utils.findRequiredViewAsType(source, R.id.home_service_gridview, "field 'homeServiceList'", MyGridView.class);
    target.homeServiceListLayout = Utils.findRequiredViewAsType(source, R.id.home_service_gridview_layout, "field 'homeServiceListLayout'", LinearLayoutCompat.class);
    // Only a click is bound here. The order view has no field on the activity, so view2131298328
    // is its only reference, kept for unbind.
    view = Utils.findRequiredView(source, R.id.home_my_dingdan, "method 'homeDingdan'");
    view2131298328 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.homeDingdan();
      }
    });
  }

  @Override
  public void unbind() {
    HomePageActivity target = this.target;
    // A second unbind finds target null and throws, instead of calling setOnClickListener on view
    // fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled before the fields so the binding counts as spent even if a later step fails.
    this.target = null;

    target.homeScrollviewDown = null;
    target.viewAnim = null;
    target.mPointHome = null;
    target.headImage = null;
    target.adViewPagerLayout = null;
    target.adViewPager = null;
    target.mPointSecondHome = null;
    target.mDanNum = null;
    target.mUserPhoto = null;
    target.home_header_down = null;
    target.mUserName = null;
    target.homeSecondView = null;
    target.homeThridView = null;
    target.homeHotListLayout = null;
    target.homeHotList = null;
    target.homeServiceList = null;
    target.homeServiceListLayout = null;

    // Listeners are detached explicitly because each anonymous listener captures target. A view
    // that outlives the activity would otherwise keep the activity reachable.
    view2131298433.setOnClickListener(null);
    view2131298433 = null;
    view2131298328.setOnClickListener(null);
    view2131298328 = null;
  }
}

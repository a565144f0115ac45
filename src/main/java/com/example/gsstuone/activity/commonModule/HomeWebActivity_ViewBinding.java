/*
 * Binds HomeWebActivity's views under a root view to its fields and connects two click handlers.
 * title_right_img calls sharedUrlWx and title_delete_right_content calls signBackOrder. Each
 * lookup is required, so a missing id stops construction with an exception. unbind nulls every
 * bound field, removes both listeners and forgets both clickable views, which lets the activity's
 * views be released.
 */
package com.example.gsstuone.activity.commonModule;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.gsstuone.R;

public class HomeWebActivity_ViewBinding implements Unbinder {
  private HomeWebActivity target;

  /**
   * Holds the title_right_img view so that unbind can detach its click listener.
   */
  private View view2131298325;

  /**
   * Holds the title_delete_right_content view so that unbind can detach its click listener.
   */
  private View view2131298323;

  /**
   * The decor view is used as the search root, so this constructor must run after the activity's
   * content view has been set.
   */
  public HomeWebActivity_ViewBinding(HomeWebActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public HomeWebActivity_ViewBinding(final HomeWebActivity target, View source) {
    this.target = target;

    View view;
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.home_web, "field 'mWebView'", WebView.class);
    target.notData = Utils.findRequiredViewAsType(source, R.id.home_web_not_stu, "field 'notData'", RelativeLayout.class);
    target.fragment_not_layout = Utils.findRequiredViewAsType(source, R.id.fragment_not_layout, "field 'fragment_not_layout'", LinearLayout.class);
    target.fragment_not_tv = Utils.findRequiredViewAsType(source, R.id.fragment_not_tv, "field 'fragment_not_tv'", TextView.class);
    target.home_web_title_layout = Utils.findRequiredViewAsType(source, R.id.home_web_title_layout, "field 'home_web_title_layout'", RelativeLayout.class);
    // Views that carry a click handler are found first as plain Views, then cast to their field
    // type. The uncast View is kept for the listener.
    view = Utils.findRequiredView(source, R.id.title_right_img, "field 'title_right_img' and method 'sharedUrlWx'");
    target.title_right_img = Utils.castView(view, R.id.title_right_img, "field 'title_right_img'", ImageView.class);
    view2131298325 = view;
    // DebouncingOnClickListener ignores a second click that arrives before the first one has been
    // handled, so sharedUrlWx is not run twice by a quick double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.sharedUrlWx();
      }
    });
    target.home_web_title_layout_right = Utils.findRequiredViewAsType(source, R.id.home_web_title_layout_right, "field 'home_web_title_layout_right'", RelativeLayout.class);
    target.title_back_right_content = Utils.findRequiredViewAsType(source, R.id.title_back_right_content, "field 'title_back_right_content'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.title_delete_right_content, "field 'title_delete_right_content' and method 'signBackOrder'");
    target.title_delete_right_content = Utils.castView(view, R.id.title_delete_right_content, "field 'title_delete_right_content'", AppCompatTextView.class);
    view2131298323 = view;
    // The same debouncing guards signBackOrder against repeated taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.signBackOrder();
      }
    });
    target.title_content_right = Utils.findRequiredViewAsType(source, R.id.title_content_right, "field 'title_content_right'", TextView.class);
  }

  @Override
  public void unbind() {
    HomeWebActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWebView = null;
    target.notData = null;
    target.fragment_not_layout = null;
    target.fragment_not_tv = null;
    target.home_web_title_layout = null;
    target.title_right_img = null;
    target.home_web_title_layout_right = null;
    target.title_back_right_content = null;
    target.title_delete_right_content = null;
    target.title_content_right = null;

    // The listeners are cleared so the views no longer reference the activity through these
    // anonymous classes.
    view2131298325.setOnClickListener(null);
    view2131298325 = null;
    view2131298323.setOnClickListener(null);
    view2131298323 = null;
  }
}

/*
 * Connects SharedPicActivity's fields to views in its layout and sends six view clicks to its
 * methods. The one-argument constructor searches for views under the window's decor view, and the
 * two-argument one searches under any root it is given. Each clickable view is kept in a field so
 * that unbind can remove its listener. unbind may run only once, and afterwards the target's view
 * fields are null.
 */
package com.example.gsstuone.activity.homeModule;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.gsstuone.R;

public final class SharedPicActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, and a null value is how a second unbind call is detected.
   */
  private SharedPicActivity target;

  /**
   * Each of these fields holds the same object that gets a click listener below, kept only so
   * unbind can detach it.
   */
  private View view2131298119;

  private View view2131298317;

  private View view2131298126;

  private View view2131298124;

  private View view2131298130;

  private View view2131298128;

  public SharedPicActivity_ViewBinding(SharedPicActivity target) {
    // Searches from the decor view, so any id anywhere in the activity's window is found.
    this(target, target.getWindow().getDecorView());
  }

  public SharedPicActivity_ViewBinding(final SharedPicActivity target, View source) {
    this.target = target;

    View view;
    target.titleContent = Utils.findRequiredViewAsType(source, R.id.title_content, "field 'titleContent'", AppCompatTextView.class);
    target.sharedPriceInfo = Utils.findRequiredViewAsType(source, R.id.shard_price_info, "field 'sharedPriceInfo'", AppCompatTextView.class);
    // This view is looked up once, cast into the field and then given a click handler. The
    // description string names both uses in the IllegalStateException thrown if the id is absent.
    view = Utils.findRequiredView(source, R.id.shard_price_guize, "field 'sharedPriceGuize' and method 'sharedPicGz'");
    target.sharedPriceGuize = Utils.castView(view, R.id.shard_price_guize, "field 'sharedPriceGuize'", AppCompatTextView.class);
    view2131298119 = view;
    // The debouncing listener ignores a tap that comes in before it has re-enabled itself after
    // the previous one, so rapid taps call sharedPicGz only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sharedPicGz();
      }
    });
    target.sharedPriceQr = Utils.findRequiredViewAsType(source, R.id.shared_price_erweima, "field 'sharedPriceQr'", AppCompatImageView.class);
    target.shardImagebg = Utils.findRequiredViewAsType(source, R.id.shared_price_img_bg, "field 'shardImagebg'", AppCompatImageView.class);
    target.sharedPricePicLayout = Utils.findRequiredViewAsType(source, R.id.shared_price_pic_layout, "field 'sharedPricePicLayout'", RelativeLayout.class);
    // Views bound only for clicks get no field on the target, and their reference lives only in
    // this binding.
    view = Utils.findRequiredView(source, R.id.back_img, "method 'backImg'");
    view2131298317 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backImg();
      }
    });
    view = Utils.findRequiredView(source, R.id.shared_price_fuzhi, "method 'fuzhi'");
    view2131298126 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.fuzhi();
      }
    });
    view = Utils.findRequiredView(source, R.id.shared_price_download, "method 'download'");
    view2131298124 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.download();
      }
    });
    view = Utils.findRequiredView(source, R.id.shared_price_weixin, "method 'sharedPic'");
    view2131298130 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sharedPic();
      }
    });
    view = Utils.findRequiredView(source, R.id.shared_price_pengyou, "method 'sharedPyPic'");
    view2131298128 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sharedPyPic();
      }
    });
  }

  @Override
  public void unbind() {
    SharedPicActivity target = this.target;
    // A second unbind finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleContent = null;
    target.sharedPriceInfo = null;
    target.sharedPriceGuize = null;
    target.sharedPriceQr = null;
    target.shardImagebg = null;
    target.sharedPricePicLayout = null;

    // Removing each listener drops the anonymous class that references target, so the views no
    // longer keep the activity reachable.
    view2131298119.setOnClickListener(null);
    view2131298119 = null;
    view2131298317.setOnClickListener(null);
    view2131298317 = null;
    view2131298126.setOnClickListener(null);
    view2131298126 = null;
    view2131298124.setOnClickListener(null);
    view2131298124 = null;
    view2131298130.setOnClickListener(null);
    view2131298130 = null;
    view2131298128.setOnClickListener(null);
    view2131298128 = null;
  }
}

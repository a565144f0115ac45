/*
 * Connects the shop_info_submit_exchange view of BuyShopInfoActivity to its exchangeShop method,
 * and later detaches it. Construction finds the view and installs a debouncing listener; unbind
 * drops the activity reference and the listener, and may run only once per instance.
 */
package com.example.gsstuone.activity.shopModule;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.gsstuone.R;

public final class BuyShopInfoActivity_ViewBinding implements Unbinder {
  private BuyShopInfoActivity target;

  private View view2131298134;

  /**
   * Searches from the window's decor view, so it should run after the activity's content view is
   * set.
   */
  public BuyShopInfoActivity_ViewBinding(BuyShopInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public BuyShopInfoActivity_ViewBinding(final BuyShopInfoActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the layout has no shop_info_submit_exchange, naming the exchangeShop method in the error.
    view = Utils.findRequiredView(source, R.id.shop_info_submit_exchange, "method 'exchangeShop'");
    view2131298134 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.exchangeShop();
      }
    });
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    view2131298134.setOnClickListener(null);
    view2131298134 = null;
  }
}

/*
 * Binds HomeWebActivity2's mWebView to the home_web view found under a root view, which by default
 * is the window's decor view. unbind clears that field, and calling unbind a second time throws.
 */
package com.example.gsstuone.activity.commonModule;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.gsstuone.R;

public class HomeWebActivity2_ViewBinding implements Unbinder {
  private HomeWebActivity2 target;

  public HomeWebActivity2_ViewBinding(HomeWebActivity2 target) {
    this(target, target.getWindow().getDecorView());
  }

  public HomeWebActivity2_ViewBinding(HomeWebActivity2 target, View source) {
    this.target = target;

    target.mWebView = Utils.findRequiredViewAsType(source, R.id.home_web, "field 'mWebView'", WebView.class);
  }

  @Override
  public void unbind() {
    HomeWebActivity2 target = this.target;
    // The target is cleared before the fields, so any second unbind call fails at this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWebView = null;
  }
}

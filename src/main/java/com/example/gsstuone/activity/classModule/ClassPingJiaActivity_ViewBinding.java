/*
 * Binds a ClassPingJiaActivity's text fields and buttons from its layout via ButterKnife.
 * etContent, tvNumber, tvCount and submit_pingjia go into activity fields. A debounced click on
 * submit_pingjia calls submitContent, and one on title_left calls back. unbind nulls those fields,
 * detaches both listeners and throws if called twice.
 */
package com.example.gsstuone.activity.classModule;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.gsstuone.R;

public final class ClassPingJiaActivity_ViewBinding implements Unbinder {
  private ClassPingJiaActivity target;

  private View submitPingjiaView;

  private View backView;

  /**
   * Looks views up under the window's decor view, which requires the content view to be set
   * already.
   */
  public ClassPingJiaActivity_ViewBinding(ClassPingJiaActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ClassPingJiaActivity_ViewBinding(final ClassPingJiaActivity target, View source) {
    this.target = target;

    target.etContent = Utils.findRequiredViewAsType(source, R.id.etContent, "field 'etContent'", EditText.class);
    target.tvNumber = Utils.findRequiredViewAsType(source, R.id.tvNumber, "field 'tvNumber'", TextView.class);
    target.tvCount = Utils.findRequiredViewAsType(source, R.id.tvCount, "field 'tvCount'", TextView.class);
    View view;
    // submit_pingjia is fetched once and serves both as the activity field and as the click
    // source, so both refer to one instance.
    view = Utils.findRequiredView(source, R.id.submit_pingjia, "field 'submit_pingjia' and method 'submitContent'");
    target.submit_pingjia = Utils.castView(view, R.id.submit_pingjia, "field 'submit_pingjia'", TextView.class);
    submitPingjiaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submitContent();
      }
    });
    // title_left is bound only for its click and has no activity field, so backView is its sole
    // reference for unbind.
    view = Utils.findRequiredView(source, R.id.title_left, "method 'back'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
  }

  @Override
  public void unbind() {
    ClassPingJiaActivity target = this.target;
    // Clearing target first makes any later unbind throw rather than act on released views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etContent = null;
    target.tvNumber = null;
    target.tvCount = null;
    target.submit_pingjia = null;

    submitPingjiaView.setOnClickListener(null);
    submitPingjiaView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}

/*
 * Wires dialog_cancel, dialog_sound_start and dialog_sound_play in AuditionActivity to one
 * itemOnClick handler, each through its own debouncing listener and field. The constructor binds
 * them in that order; unbind checks that target is still set, nulls it, then detaches and forgets
 * the three views in the same order.
 */
package com.example.gsstuone.activity.soundModule;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.gsstuone.R;

/**
 * dialog_cancel, dialog_sound_start and dialog_sound_play share itemOnClick, which must switch on the
 * passed view.
 */
public final class AuditionActivity_ViewBinding implements Unbinder {
  private AuditionActivity target;

  private View view2131298317;

  private View view2131296695;

  private View view2131296694;

  public AuditionActivity_ViewBinding(AuditionActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AuditionActivity_ViewBinding(final AuditionActivity target, View source) {
    this.target = target;

    View view;
    // Each of the three lookups throws, naming itemOnClick, if its view is missing; a later
    // failure leaves the earlier listeners attached.
    view = Utils.findRequiredView(source, R.id.dialog_cancel, "method 'itemOnClick'");
    view2131298317 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.itemOnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.dialog_sound_start, "method 'itemOnClick'");
    view2131296695 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.itemOnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.dialog_sound_play, "method 'itemOnClick'");
    view2131296694 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.itemOnClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    view2131298317.setOnClickListener(null);
    view2131298317 = null;
    view2131296695.setOnClickListener(null);
    view2131296695 = null;
    // Detaching every listener is what releases the activity, because each listener holds it
    // through the final constructor parameter rather than the field nulled above.
    view2131296694.setOnClickListener(null);
    view2131296694 = null;
  }
}

/*
 * Binds SpitslotActivity's six view fields and routes taps on two views to its single
 * backAndSubmit method. Each handler passes the tapped view, so backAndSubmit can tell the two
 * apart. unbind clears the fields and both listeners, and throws if called twice.
 */
package com.example.gsstuone.activity.oneselfModule;

import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.gsstuone.R;

public final class SpitslotActivity_ViewBinding implements Unbinder {
  private SpitslotActivity target;

  private View backView;

  private View submitView;

  public SpitslotActivity_ViewBinding(SpitslotActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SpitslotActivity_ViewBinding(final SpitslotActivity target, View source) {
    this.target = target;

    View view;
    // The id is given as a raw integer instead of through R.id, so it must still match the layout
    // or findRequiredViewAsType throws.
    target.title_content = Utils.findRequiredViewAsType(source, 2131298320, "field 'title_content'", TextView.class);
    target.spitslotGrid = Utils.findRequiredViewAsType(source, R.id.spitslot_grid, "field 'spitslotGrid'", GridView.class);
    target.edit_baogao_grid_photo = Utils.findRequiredViewAsType(source, R.id.edit_baogao_grid_photo, "field 'edit_baogao_grid_photo'", GridView.class);
    target.etContent = Utils.findRequiredViewAsType(source, R.id.etContent, "field 'etContent'", EditText.class);
    target.tvNumber = Utils.findRequiredViewAsType(source, R.id.tvNumber, "field 'tvNumber'", TextView.class);
    target.tvCount = Utils.findRequiredViewAsType(source, R.id.tvCount, "field 'tvCount'", TextView.class);
    // This view and the submit view share one handler. The view argument p0 is the only thing that
    // tells the two taps apart.
    view = Utils.findRequiredView(source, 2131298317, "method 'backAndSubmit'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backAndSubmit(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.submit_spitslot, "method 'backAndSubmit'");
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backAndSubmit(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SpitslotActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title_content = null;
    target.spitslotGrid = null;
    target.edit_baogao_grid_photo = null;
    target.etContent = null;
    target.tvNumber = null;
    target.tvCount = null;

    // Both listeners are cleared so that the views no longer point back to the activity.
    backView.setOnClickListener(null);
    backView = null;
    submitView.setOnClickListener(null);
    submitView = null;
  }
}

/*
 * Binds OneSelfEditActivity's annotated fields to views in its layout and routes clicks on five of
 * them to the activity's handler methods. Each view is looked up as a required view, cast to the
 * field's type, and, where it has a handler, given a debouncing click listener. That listener
 * suppresses rapid repeat clicks. unbind undoes all of this, first nulling the activity's fields
 * and then removing the listeners.
 */
package com.example.gsstuone.activity.loginModule;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.gsstuone.R;

public class OneSelfEditActivity_ViewBinding implements Unbinder {
  /**
   * Cleared in unbind; null here marks the bindings as already released.
   */
  private OneSelfEditActivity target;

  /**
   * Clickable views are kept only so unbind can detach their listeners; userName has no click
   * handler and so no field here.
   */
  private View editSelectNanView;

  private View editSelectNvView;

  private View oneselefEditClassView;

  private View oneselfEditBtnView;

  private View oneselfJumpEditView;

  public OneSelfEditActivity_ViewBinding(OneSelfEditActivity target) {
    // The activity's decor view is the root of its whole window, so every id in the content layout
    // can be found under it.
    this(target, target.getWindow().getDecorView());
  }

  public OneSelfEditActivity_ViewBinding(final OneSelfEditActivity target, View source) {
    this.target = target;

    View view;
    // The description string is used only in the error raised if the id is absent from the layout.
    view = Utils.findRequiredView(source, R.id.edit_select_nan, "field 'edit_select_nan' and method 'setSelectOnClickNan'");
    target.edit_select_nan = Utils.castView(view, R.id.edit_select_nan, "field 'edit_select_nan'", TextView.class);
    editSelectNanView = view;
    // Each click calls the matching activity method, and rapid repeat taps are suppressed rather
    // than queued.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setSelectOnClickNan();
      }
    });
    view = Utils.findRequiredView(source, R.id.edit_select_nv, "field 'edit_select_nv' and method 'setSelectOnClickNv'");
    target.edit_select_nv = Utils.castView(view, R.id.edit_select_nv, "field 'edit_select_nv'", TextView.class);
    editSelectNvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setSelectOnClickNv();
      }
    });
    view = Utils.findRequiredView(source, R.id.oneselef_edit_class, "field 'oneselef_edit_class' and method 'setSelectClass'");
    target.oneselef_edit_class = Utils.castView(view, R.id.oneselef_edit_class, "field 'oneselef_edit_class'", TextView.class);
    oneselefEditClassView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setSelectClass();
      }
    });
    view = Utils.findRequiredView(source, R.id.oneself_edit_btn, "field 'loginBtn' and method 'setSubmitInfo'");
    target.loginBtn = Utils.castView(view, R.id.oneself_edit_btn, "field 'loginBtn'", Button.class);
    oneselfEditBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setSubmitInfo();
      }
    });
    // The name field is bound without a listener, so no view reference is kept for it.
    target.userName = Utils.findRequiredViewAsType(source, R.id.oneself_edit_name, "field 'userName'", EditText.class);
    view = Utils.findRequiredView(source, R.id.oneself_jump_edit, "field 'oneself_jump_edit' and method 'setSubmitJumpInfo'");
    target.oneself_jump_edit = Utils.castView(view, R.id.oneself_jump_edit, "field 'oneself_jump_edit'", AppCompatTextView.class);
    oneselfJumpEditView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setSubmitJumpInfo();
      }
    });
  }

  @Override
  public void unbind() {
    OneSelfEditActivity target = this.target;
    // A second unbind call fails here instead of clearing bindings twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The activity's view fields are nulled so the views are no longer reachable through it.
    target.edit_select_nan = null;
    target.edit_select_nv = null;
    target.oneselef_edit_class = null;
    target.loginBtn = null;
    target.userName = null;
    target.oneself_jump_edit = null;

    // The listeners are removed because each one holds a reference to the activity.
    editSelectNanView.setOnClickListener(null);
    editSelectNanView = null;
    editSelectNvView.setOnClickListener(null);
    editSelectNvView = null;
    oneselefEditClassView.setOnClickListener(null);
    oneselefEditClassView = null;
    oneselfEditBtnView.setOnClickListener(null);
    oneselfEditBtnView = null;
    oneselfJumpEditView.setOnClickListener(null);
    oneselfJumpEditView = null;
  }
}

/*
 * Routes taps on tv_commit and btn_next_shiting in AnswerSubjectActivity to a single itemOnClick
 * handler, which receives the tapped view to tell them apart. The constructor wires the two in
 * that order with debouncing listeners; unbind, allowed once, clears target and then both
 * listeners.
 */
package com.example.gsstuone.activity.soundModule;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.gsstuone.R;

public final class AnswerSubjectActivity_ViewBinding implements Unbinder {
  private AnswerSubjectActivity target;

  private View view2131298317;

  private View view2131296427;

  public AnswerSubjectActivity_ViewBinding(AnswerSubjectActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AnswerSubjectActivity_ViewBinding(final AnswerSubjectActivity target, View source) {
    this.target = target;

    View view;
    // Throws naming itemOnClick if tv_commit is absent from the layout.
    view = Utils.findRequiredView(source, R.id.tv_commit, "method 'itemOnClick'");
    view2131298317 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.itemOnClick(p0);
      }
    });
    // If btn_next_shiting is missing, this throws with tv_commit already wired and no binding
    // object returned.
    view = Utils.findRequiredView(source, R.id.btn_next_shiting, "method 'itemOnClick'");
    view2131296427 = view;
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
    view2131296427.setOnClickListener(null);
    view2131296427 = null;
  }
}

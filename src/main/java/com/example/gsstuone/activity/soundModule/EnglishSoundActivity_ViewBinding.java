/*
 * Connects an EnglishSoundActivity to its layout. The constructor finds six views by id, stores
 * each in a field and gives it a debounced click listener that calls back into the activity.
 * unbind later removes those listeners. The one-argument constructor searches the activity's
 * window decor view, while the two-argument one takes any root view. unbind may run once per
 * instance, and afterwards the binding holds no view and no activity.
 */
package com.example.gsstuone.activity.soundModule;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.gsstuone.R;

/**
 * Binds title_back to backClick and the five question-type rows to onClickItem.
 */
public final class EnglishSoundActivity_ViewBinding implements Unbinder {
  /**
   * Used only to detect a second unbind; the click listeners capture the constructor parameter,
   * not this field.
   */
  private EnglishSoundActivity target;

  /**
   * Each view is kept so that unbind can remove its listener. The listeners hold the activity, so
   * while they stay set the activity can be reached from the views.
   */
  private View view_title_back;
  private View view_english_sound_select_layout;
  private View view_english_sound_answer_layout;
  private View view_english_sound_recording_layout;
  private View view_english_sound_test_layout;
  private View view_english_sound_read_layout;

  public EnglishSoundActivity_ViewBinding(EnglishSoundActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public EnglishSoundActivity_ViewBinding(final EnglishSoundActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws an exception that names the description text if source has no view
    // with this id. Binding a layout without title_back therefore stops here, not at the first
    // click.
    view = Utils.findRequiredView(source, R.id.title_back, "method 'backClick'");
    view_title_back = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backClick();
      }
    });
    // All five rows share onClickItem and pass the clicked view, so the activity must tell the
    // rows apart by the id of p0.
    view = Utils.findRequiredView(source, R.id.english_sound_select_layout, "method 'onClickItem'");
    view_english_sound_select_layout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickItem(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.english_sound_answer_layout, "method 'onClickItem'");
    view_english_sound_answer_layout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickItem(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.english_sound_recording_layout, "method 'onClickItem'");
    view_english_sound_recording_layout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickItem(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.english_sound_test_layout, "method 'onClickItem'");
    view_english_sound_test_layout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickItem(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.english_sound_read_layout, "method 'onClickItem'");
    view_english_sound_read_layout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickItem(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // target is set to null first, so this check throws on every unbind after the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Each listener is removed before its field is cleared, because the field is this object's
    // only reference to that view.
    view_title_back.setOnClickListener(null);
    view_title_back = null;
    view_english_sound_select_layout.setOnClickListener(null);
    view_english_sound_select_layout = null;
    view_english_sound_answer_layout.setOnClickListener(null);
    view_english_sound_answer_layout = null;
    view_english_sound_recording_layout.setOnClickListener(null);
    view_english_sound_recording_layout = null;
    view_english_sound_test_layout.setOnClickListener(null);
    view_english_sound_test_layout = null;
    view_english_sound_read_layout.setOnClickListener(null);
    view_english_sound_read_layout = null;
  }
}

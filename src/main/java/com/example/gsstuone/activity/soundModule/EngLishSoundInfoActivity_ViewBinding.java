/*
 * Connects four views of EngLishSoundInfoActivity to its onClickItem method and disconnects them
 * on unbind. No view is handed to the activity as a field. Each one is looked up, given a
 * debouncing listener that passes the tapped view to onClickItem, and remembered here so unbind
 * can remove that listener.
 */
package com.example.gsstuone.activity.soundModule;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.gsstuone.R;

/**
 * Binds back, the microphone test and the two difficulty tabs to onClickItem.
 */
public final class EngLishSoundInfoActivity_ViewBinding implements Unbinder {
  private EngLishSoundInfoActivity target;

  /**
   * These are the only references to the four clickable views, and unbind needs them to detach the
   * listeners.
   */
  private View view_english_sound_back;
  private View view_english_sound_right_sound;
  private View view_english_sound_data_one_tv;
  private View view_english_sound_data_two_tv;

  /**
   * Uses the window's decor view as root, so the layout must be set before binding.
   */
  public EngLishSoundInfoActivity_ViewBinding(EngLishSoundInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * A missing id throws IllegalStateException naming onClickItem, and listeners attached before
   * the failure stay on their views.
   */
  public EngLishSoundInfoActivity_ViewBinding(final EngLishSoundInfoActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.english_sound_back, "method 'onClickItem'");
    view_english_sound_back = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All four listeners call the same method with the tapped view as its argument.
        target.onClickItem(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.english_sound_right_sound, "method 'onClickItem'");
    view_english_sound_right_sound = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickItem(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.english_sound_data_one_tv, "method 'onClickItem'");
    view_english_sound_data_one_tv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickItem(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.english_sound_data_two_tv, "method 'onClickItem'");
    view_english_sound_data_two_tv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickItem(p0);
      }
    });
  }

  /**
   * Needs no local copy of target because there are no activity fields to clear. target is still
   * nulled first so a repeated call throws.
   */
  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    view_english_sound_back.setOnClickListener(null);
    view_english_sound_back = null;
    view_english_sound_right_sound.setOnClickListener(null);
    view_english_sound_right_sound = null;
    view_english_sound_data_one_tv.setOnClickListener(null);
    view_english_sound_data_one_tv = null;
    view_english_sound_data_two_tv.setOnClickListener(null);
    view_english_sound_data_two_tv = null;
  }
}

/*
 * Connects StudyActivity's twelve view fields to its layout and sends taps on the evaluation,
 * sound, wrong-question and coaching cards to its click methods. The one-argument constructor
 * searches from the window's decor view, and the two-argument one searches under any root it is
 * given. The four clickable views are kept in fields only so that unbind can remove their
 * listeners. unbind may run only once.
 */
package com.example.gsstuone.activity.homeModule;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.gsstuone.R;

public class StudyActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, and a null value marks the bindings as already cleared.
   */
  private StudyActivity target;

  /**
   * Each of these four fields holds a clickable card so unbind can detach its listener.
   * view2131298222 receives the wrong-question card and view2131298219 the coaching card, which
   * are assigned out of declaration order below.
   */
  private View view2131297289;

  private View view2131297292;

  private View view2131298219;

  private View view2131298222;

  public StudyActivity_ViewBinding(StudyActivity target) {
    // Searches from the decor view, so any id in the activity's window is found.
    this(target, target.getWindow().getDecorView());
  }

  public StudyActivity_ViewBinding(final StudyActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException naming the field if the id is absent or
    // the view is of another type, so a layout mismatch fails here at bind time.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.main_swipe, "field 'refreshLayout'", LinearLayoutCompat.class);
    target.feizhengshi_layout = Utils.findRequiredViewAsType(source, R.id.study_center_not_layout, "field 'feizhengshi_layout'", RelativeLayout.class);
    target.fragment_not_layout = Utils.findRequiredViewAsType(source, R.id.fragment_not_layout, "field 'fragment_not_layout'", LinearLayout.class);
    target.fragment_not_tv = Utils.findRequiredViewAsType(source, R.id.fragment_not_tv, "field 'fragment_not_tv'", TextView.class);
    target.tvContentNum = Utils.findRequiredViewAsType(source, R.id.item_study_ceping_content_num, "field 'tvContentNum'", TextView.class);
    // Each clickable card is found once, cast into its field and then given the listener. The
    // description names both the field and the method for the error message.
    view = Utils.findRequiredView(source, R.id.item_study_ceping_layout, "field 'mItemCePingLayout' and method 'onClickCePing'");
    target.mItemCePingLayout = Utils.castView(view, R.id.item_study_ceping_layout, "field 'mItemCePingLayout'", RelativeLayout.class);
    view2131297289 = view;
    // The debouncing listener ignores a tap that comes in before it has re-enabled itself after
    // the previous one, so a quick double tap calls onClickCePing once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCePing();
      }
    });
    target.item_study_sound_content_num = Utils.findRequiredViewAsType(source, R.id.item_study_sound_content_num, "field 'item_study_sound_content_num'", TextView.class);
    view = Utils.findRequiredView(source, R.id.item_study_sound_layout, "field 'item_study_sound_layout' and method 'onClickSound'");
    // The sound card bound here is later shown or hidden by StudyActivity according to the
    // student's grade.
    target.item_study_sound_layout = Utils.castView(view, R.id.item_study_sound_layout, "field 'item_study_sound_layout'", RelativeLayout.class);
    view2131297292 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSound();
      }
    });
    target.mWrongNum = Utils.findRequiredViewAsType(source, R.id.study_center_wrong_num, "field 'mWrongNum'", AppCompatTextView.class);
    view = Utils.findRequiredView(source, R.id.study_center_wrong_layout, "field 'mWrongLayout' and method 'onClickWrong'");
    target.mWrongLayout = Utils.castView(view, R.id.study_center_wrong_layout, "field 'mWrongLayout'", RelativeLayout.class);
    view2131298222 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickWrong();
      }
    });
    target.mCoachNum = Utils.findRequiredViewAsType(source, R.id.study_center_fudao_num, "field 'mCoachNum'", AppCompatTextView.class);
    view = Utils.findRequiredView(source, R.id.study_center_fudao_layout, "field 'mCoachLayout' and method 'onClickFudao'");
    target.mCoachLayout = Utils.castView(view, R.id.study_center_fudao_layout, "field 'mCoachLayout'", RelativeLayout.class);
    view2131298219 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickFudao();
      }
    });
  }

  @Override
  public void unbind() {
    StudyActivity target = this.target;
    // A second call throws rather than clearing the views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields lets the activity drop its views after unbind.
    target.refreshLayout = null;
    target.feizhengshi_layout = null;
    target.fragment_not_layout = null;
    target.fragment_not_tv = null;
    target.tvContentNum = null;
    target.mItemCePingLayout = null;
    target.item_study_sound_content_num = null;
    target.item_study_sound_layout = null;
    target.mWrongNum = null;
    target.mWrongLayout = null;
    target.mCoachNum = null;
    target.mCoachLayout = null;

    // Listeners are removed so the views stop holding the anonymous classes, which reference
    // target.
    view2131297289.setOnClickListener(null);
    view2131297289 = null;
    view2131297292.setOnClickListener(null);
    view2131297292 = null;
    view2131298222.setOnClickListener(null);
    view2131298222 = null;
    view2131298219.setOnClickListener(null);
    view2131298219 = null;
  }
}

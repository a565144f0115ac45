/*
 * Wires a ClassActivity to its layout with ButterKnife. The constructor looks up each required
 * view under a root view and stores it in the activity's package-visible fields. It also attaches
 * debounced click listeners that forward to goToPrevious, goToNext and clickToday. unbind reverses
 * this by nulling the activity fields and detaching those listeners. It can run only once per
 * binding, because it clears the stored target and throws on a second call.
 */
package com.example.gsstuone.activity.classModule;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.amy.monthweek.materialcalendarview.MonthWeekMaterialCalendarView;
import com.example.httpclick.R;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

public class ClassActivity_ViewBinding implements Unbinder {
  private ClassActivity target;

  /**
   * Views that receive click listeners are kept here so unbind can detach them. tvTodayView has no
   * matching activity field, so this is its only reference.
   */
  private View tvSelectLeftView;

  private View tvSelectRightView;

  private View tvTodayView;

  /**
   * Uses the window's decor view as the lookup root, so the activity must have called
   * setContentView before binding.
   */
  public ClassActivity_ViewBinding(ClassActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ClassActivity_ViewBinding(final ClassActivity target, View source) {
    this.target = target;

    // Each lookup fails with the quoted field description if the id is absent or the view is not
    // of the requested class. A layout that drops one of these ids therefore makes the whole
    // constructor fail.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.monthWeekMaterialCalendarView = Utils.findRequiredViewAsType(source, com.example.gsstuone.R.id.slidelayout, "field 'monthWeekMaterialCalendarView'", MonthWeekMaterialCalendarView.class);
    target._tv_select_week = Utils.findRequiredViewAsType(source, com.example.gsstuone.R.id.tv_select_week, "field '_tv_select_week'", TextView.class);
    target._tv_select_ym = Utils.findRequiredViewAsType(source, com.example.gsstuone.R.id.tv_select_ym, "field '_tv_select_ym'", TextView.class);
    target.calendarViewMonth = Utils.findRequiredViewAsType(source, com.example.gsstuone.R.id.calendarView_month_mode, "field 'calendarViewMonth'", MaterialCalendarView.class);
    target.feizhengshi_layout = Utils.findRequiredViewAsType(source, com.example.gsstuone.R.id.feizhengshi_layout, "field 'feizhengshi_layout'", RelativeLayout.class);
    target.have_data = Utils.findRequiredViewAsType(source, com.example.gsstuone.R.id.class_have_data, "field 'have_data'", RelativeLayout.class);
    View view;
    // The left arrow is looked up once as a plain View, then cast for the field and reused for the
    // listener, so the field and the listener always refer to the same instance.
    view = Utils.findRequiredView(source, com.example.gsstuone.R.id.tv_select_left, "field 'tv_select_left' and method 'goToPrevious'");
    target.tv_select_left = Utils.castView(view, com.example.gsstuone.R.id.tv_select_left, "field 'tv_select_left'", AppCompatImageView.class);
    tvSelectLeftView = view;
    // The debouncing listener drops a repeat click that arrives before the previous one has been
    // handled, so a rapid double tap calls goToPrevious once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goToPrevious();
      }
    });
    target.tv_select_year_month = Utils.findRequiredViewAsType(source, com.example.gsstuone.R.id.tv_select_year_month, "field 'tv_select_year_month'", AppCompatTextView.class);
    view = Utils.findRequiredView(source, com.example.gsstuone.R.id.tv_select_right, "field 'tv_select_right' and method 'goToNext'");
    target.tv_select_right = Utils.castView(view, com.example.gsstuone.R.id.tv_select_right, "field 'tv_select_right'", AppCompatImageView.class);
    tvSelectRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goToNext();
      }
    });
    // The today view is bound only for its click; no activity field receives it.
    view = Utils.findRequiredView(source, com.example.gsstuone.R.id.tv_today, "method 'clickToday'");
    tvTodayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickToday();
      }
    });
  }

  @Override
  public void unbind() {
    ClassActivity target = this.target;
    // The target is cleared before anything else, so a second call to unbind throws instead of
    // touching views that are already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.monthWeekMaterialCalendarView = null;
    target._tv_select_week = null;
    target._tv_select_ym = null;
    target.calendarViewMonth = null;
    target.feizhengshi_layout = null;
    target.have_data = null;
    target.tv_select_left = null;
    target.tv_select_year_month = null;
    target.tv_select_right = null;

    // Listeners are removed through the saved views, not through activity fields, because the
    // today view has no field and the activity's references were just nulled.
    tvSelectLeftView.setOnClickListener(null);
    tvSelectLeftView = null;
    tvSelectRightView.setOnClickListener(null);
    tvSelectRightView = null;
    tvTodayView.setOnClickListener(null);
    tvTodayView = null;
  }
}

/*
 * Connects each @BindView field of the activity to its view by id and later drops those
 * references. The one-argument constructor uses the activity's window decor view as the search
 * root, and the two-argument constructor does all the lookups. unbind sets every bound field back
 * to null.
 */
package com.example.gsstuone.activity.homeModule;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.gsstuone.R;
import com.example.view.NoScrollViewPager;

public class StudyListCePingActivity_ViewBinding implements Unbinder {
  private StudyListCePingActivity target;

  public StudyListCePingActivity_ViewBinding(StudyListCePingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public StudyListCePingActivity_ViewBinding(StudyListCePingActivity target, View source) {
    this.target = target;

    // Each lookup finds the id under source and casts the view to the given class; the quoted
    // field name appears in the error if the view is missing or of another type.
    target.lessonViewpage = Utils.findRequiredViewAsType(source, R.id.vp, "field 'lessonViewpage'", NoScrollViewPager.class);
    target.linearLayout1 = Utils.findRequiredViewAsType(source, R.id.linearLayout_one, "field 'linearLayout1'", LinearLayout.class);
    target.linearLayout2 = Utils.findRequiredViewAsType(source, R.id.linearLayout_two, "field 'linearLayout2'", LinearLayout.class);
    target.linearLayout3 = Utils.findRequiredViewAsType(source, R.id.linearLayout_thrid, "field 'linearLayout3'", LinearLayout.class);
    target.linearLayout4 = Utils.findRequiredViewAsType(source, R.id.linearLayout_fuor, "field 'linearLayout4'", LinearLayout.class);
    target.text1 = Utils.findRequiredViewAsType(source, R.id.text_one, "field 'text1'", TextView.class);
    target.text2 = Utils.findRequiredViewAsType(source, R.id.text_two, "field 'text2'", TextView.class);
    target.text3 = Utils.findRequiredViewAsType(source, R.id.text_thrid, "field 'text3'", TextView.class);
    target.text4 = Utils.findRequiredViewAsType(source, R.id.text_fuor, "field 'text4'", TextView.class);
    // Cursor fields are plain View, so these lookups do no cast.
    target.cursor1 = Utils.findRequiredView(source, R.id.cursor_one, "field 'cursor1'");
    target.cursor2 = Utils.findRequiredView(source, R.id.cursor_two, "field 'cursor2'");
    target.cursor3 = Utils.findRequiredView(source, R.id.cursor_thrid, "field 'cursor3'");
    target.cursor4 = Utils.findRequiredView(source, R.id.cursor_fuor, "field 'cursor4'");
  }

  @Override
  public void unbind() {
    StudyListCePingActivity target = this.target;
    // A second call to unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears the same thirteen fields that the constructor set.
    target.lessonViewpage = null;
    target.linearLayout1 = null;
    target.linearLayout2 = null;
    target.linearLayout3 = null;
    target.linearLayout4 = null;
    target.text1 = null;
    target.text2 = null;
    target.text3 = null;
    target.text4 = null;
    target.cursor1 = null;
    target.cursor2 = null;
    target.cursor3 = null;
    target.cursor4 = null;
  }
}

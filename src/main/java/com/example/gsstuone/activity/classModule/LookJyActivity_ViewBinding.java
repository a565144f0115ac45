package com.example.gsstuone.activity.classModule;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.gsstuone.R;
import com.example.view.NoScrollViewPager;

/**
 * Binds the handout pager, its four tabs and the download button; the title bar's back button is
 * wired by hand in LookJyActivity.
 */
public class LookJyActivity_ViewBinding implements Unbinder {
  private LookJyActivity target;

  public LookJyActivity_ViewBinding(LookJyActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public LookJyActivity_ViewBinding(LookJyActivity target, View source) {
    this.target = target;

    target.lessonViewpage = Utils.findRequiredViewAsType(source, R.id.vp, "field 'lessonViewpage'", NoScrollViewPager.class);
    target.linearLayout1 = Utils.findRequiredViewAsType(source, R.id.linearLayout1, "field 'linearLayout1'", LinearLayout.class);
    target.linearLayout2 = Utils.findRequiredViewAsType(source, R.id.linearLayout2, "field 'linearLayout2'", LinearLayout.class);
    target.linearLayout3 = Utils.findRequiredViewAsType(source, R.id.linearLayout3, "field 'linearLayout3'", LinearLayout.class);
    target.linearLayout4 = Utils.findRequiredViewAsType(source, R.id.linearLayout4, "field 'linearLayout4'", LinearLayout.class);
    target.linearLayoutTitle = Utils.findRequiredViewAsType(source, R.id.linearLayout_title, "field 'linearLayoutTitle'", LinearLayoutCompat.class);
    target.text1 = Utils.findRequiredViewAsType(source, R.id.text1, "field 'text1'", TextView.class);
    target.text2 = Utils.findRequiredViewAsType(source, R.id.text2, "field 'text2'", TextView.class);
    target.text3 = Utils.findRequiredViewAsType(source, R.id.text3, "field 'text3'", TextView.class);
    target.text4 = Utils.findRequiredViewAsType(source, R.id.text4, "field 'text4'", TextView.class);
    target.cursor1 = Utils.findRequiredView(source, R.id.cursor1, "field 'cursor1'");
    target.cursor2 = Utils.findRequiredView(source, R.id.cursor2, "field 'cursor2'");
    target.cursor3 = Utils.findRequiredView(source, R.id.cursor3, "field 'cursor3'");
    target.cursor4 = Utils.findRequiredView(source, R.id.cursor4, "field 'cursor4'");
    target.title_right_img = Utils.findRequiredViewAsType(source, R.id.title_right_img, "field 'title_right_img'", ImageView.class);
  }

  @Override
  public void unbind() {
    LookJyActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lessonViewpage = null;
    target.linearLayout1 = null;
    target.linearLayout2 = null;
    target.linearLayout3 = null;
    target.linearLayout4 = null;
    target.linearLayoutTitle = null;
    target.text1 = null;
    target.text2 = null;
    target.text3 = null;
    target.text4 = null;
    target.cursor1 = null;
    target.cursor2 = null;
    target.cursor3 = null;
    target.cursor4 = null;
    target.title_right_img = null;
  }
}

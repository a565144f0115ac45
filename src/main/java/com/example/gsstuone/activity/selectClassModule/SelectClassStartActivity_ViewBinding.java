/*
 * Binds the text views and three click targets of a SelectClassStartActivity, and undoes the
 * binding in unbind. The three targets are item_one_img_layout, select_class_starting_class and
 * title_back_layout. Each forwards the tapped view as the argument to the single onClickListener
 * method. The private view_* fields exist so unbind can detach those listeners, and for
 * title_back_layout that field is the only reference kept.
 */
package com.example.gsstuone.activity.selectClassModule;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.example.gsstuone.R;

public class SelectClassStartActivity_ViewBinding implements Unbinder {
  private SelectClassStartActivity target;

  private View view_select_class_starting_class;

  private View view_item_one_img_layout;

  private View view_title_back_layout;

  /**
   * Uses the window's decor view as the root, so the activity's content view must be set before
   * this runs.
   */
  public SelectClassStartActivity_ViewBinding(SelectClassStartActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup throws IllegalStateException on a missing id or wrong type, naming the field or
   * method in its message. Views bound before the failure keep their fields and listeners.
   */
  public SelectClassStartActivity_ViewBinding(final SelectClassStartActivity target, View source) {
    this.target = target;

    View view;
    target.title_content = Utils.findRequiredViewAsType(source, R.id.title_content, "field 'title_content'", TextView.class);
    target.starting_class_name_title = Utils.findRequiredViewAsType(source, R.id.starting_class_name_title, "field 'starting_class_name_title'", AppCompatTextView.class);
    target.starting_class_time = Utils.findRequiredViewAsType(source, R.id.starting_class_time, "field 'starting_class_time'", AppCompatTextView.class);
    target.starting_class_class_keshi = Utils.findRequiredViewAsType(source, R.id.starting_class_class_keshi, "field 'starting_class_class_keshi'", AppCompatTextView.class);
    target.starting_class_class_school = Utils.findRequiredViewAsType(source, R.id.starting_class_class_school, "field 'starting_class_class_school'", AppCompatTextView.class);
    target.starting_class_class_me = Utils.findRequiredViewAsType(source, R.id.starting_class_class_me, "field 'starting_class_class_me'", AppCompatTextView.class);
    target.starting_class_xq_price = Utils.findRequiredViewAsType(source, R.id.starting_class_xq_price, "field 'starting_class_xq_price'", AppCompatTextView.class);
    target.item_chaban_content = Utils.findRequiredViewAsType(source, R.id.item_chaban_content, "field 'item_chaban_content'", AppCompatTextView.class);
    target.item_xiaoqu = Utils.findRequiredViewAsType(source, R.id.item_xiaoqu, "field 'item_xiaoqu'", AppCompatTextView.class);
    view = Utils.findRequiredView(source, R.id.item_one_img_layout, "field 'item_one_img_layout' and method 'onClickListener'");
    target.item_one_img_layout = Utils.castView(view, R.id.item_one_img_layout, "field 'item_one_img_layout'", RelativeLayout.class);
    view_item_one_img_layout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All three listeners call the same method with the tapped view, so telling them apart is
        // left to onClickListener's handling of its argument.
        target.onClickListener(p0);
      }
    });
    target.item_school_layout = Utils.findRequiredViewAsType(source, R.id.item_school_layout, "field 'item_school_layout'", LinearLayoutCompat.class);
    // select_class_starting_class must be an AppCompatButton or a subclass in the layout, since
    // castView checks the type.
    view = Utils.findRequiredView(source, R.id.select_class_starting_class, "field 'select_class_starting_class' and method 'onClickListener'");
    target.select_class_starting_class = Utils.castView(view, R.id.select_class_starting_class, "field 'select_class_starting_class'", AppCompatButton.class);
    view_select_class_starting_class = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickListener(p0);
      }
    });
    // title_back_layout has no field on the activity, so view_title_back_layout is the only handle
    // unbind has on it.
    view = Utils.findRequiredView(source, R.id.title_back_layout, "method 'onClickListener'");
    view_title_back_layout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickListener(p0);
      }
    });
  }

  /**
   * Clears target before anything else so a repeated call throws. It then nulls the activity's
   * fields, and finally removes the listeners, whose handlers reach the activity through the
   * captured constructor parameter.
   */
  @Override
  public void unbind() {
    SelectClassStartActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title_content = null;
    target.starting_class_name_title = null;
    target.starting_class_time = null;
    target.starting_class_class_keshi = null;
    target.starting_class_class_school = null;
    target.starting_class_class_me = null;
    target.starting_class_xq_price = null;
    target.item_chaban_content = null;
    target.item_xiaoqu = null;
    target.item_one_img_layout = null;
    target.item_school_layout = null;
    target.select_class_starting_class = null;

    view_select_class_starting_class.setOnClickListener(null);
    view_select_class_starting_class = null;
    view_item_one_img_layout.setOnClickListener(null);
    view_item_one_img_layout = null;
    view_title_back_layout.setOnClickListener(null);
    view_title_back_layout = null;
  }
}

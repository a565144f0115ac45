/*
 * Wires the open-class detail screen to its layout with ButterKnife. The constructor looks up each
 * required view in the given root and stores it in the activity's fields. It also attaches
 * debounced click listeners that call the activity's participate method and its two back methods.
 * The three clicked views are kept here so that unbind can detach their listeners. Binding needs
 * the activity's content view to exist already, and unbind may run only once.
 */
package com.example.gsstuone.activity.oneselfModule;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.gsstuone.R;
import com.example.view.MyListView;

public class OpenClassListXqActivity_ViewBinding implements Unbinder {
  /**
   * The screen being bound. unbind reads it and then sets it to null, and that null is how a
   * second unbind call is detected.
   */
  private OpenClassListXqActivity target;

  /**
   * Kept only so unbind can remove the listener. The participate button gets no field on the
   * activity, because its lookup string names just the method.
   */
  private View viewParticpate;

  private View viewTitleBack;

  private View viewBack;

  /**
   * Uses the window's decor view as the root, so ids are searched across the whole window. Call it
   * only after setContentView, or the required lookups throw.
   */
  public OpenClassListXqActivity_ViewBinding(OpenClassListXqActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * An absent id or a wrong view type throws IllegalStateException, and the message includes the
   * quoted field or method string. Fields assigned before that point stay set.
   */
  public OpenClassListXqActivity_ViewBinding(final OpenClassListXqActivity target, View source) {
    this.target = target;

    View view;
    target.mOpenClassXqButtomLayout = Utils.findRequiredViewAsType(source, R.id.open_class_xq_buttom_layout, "field 'mOpenClassXqButtomLayout'", RelativeLayout.class);
    target.mOpenClassXqClassInfo = Utils.findRequiredViewAsType(source, R.id.open_class_xq_class_info, "field 'mOpenClassXqClassInfo'", AppCompatTextView.class);
    target.mOpenClassXqClassLst = Utils.findRequiredViewAsType(source, R.id.open_class_xq_class_list, "field 'mOpenClassXqClassLst'", MyListView.class);
    view = Utils.findRequiredView(source, R.id.btn_openClassXq_particpate, "method 'particpateBtn'");
    viewParticpate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.particpateBtn();
      }
    });
    target.mOpenClassXqClassNum = Utils.findRequiredViewAsType(source, R.id.open_class_xq_class_num, "field 'mOpenClassXqClassNum'", AppCompatTextView.class);
    target.mOpenClassXqClassTitle = Utils.findRequiredViewAsType(source, R.id.open_class_xq_class_title, "field 'mOpenClassXqClassTitle'", AppCompatTextView.class);
    // This view serves as both a field and a click source. It is looked up once, and castView then
    // checks that it is an AppCompatImageView before it is stored.
    view = Utils.findRequiredView(source, R.id.open_class_xq_title_back, "field 'mOpenClassXqTitleBack' and method 'backImag'");
    target.mOpenClassXqTitleBack = Utils.castView(view, R.id.open_class_xq_title_back, "field 'mOpenClassXqTitleBack'", AppCompatImageView.class);
    viewTitleBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backImag();
      }
    });
    target.mOpenClassXqTitleImage = Utils.findRequiredViewAsType(source, R.id.open_class_xq_title_img, "field 'mOpenClassXqTitleImage'", AppCompatImageView.class);
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.open_class_xq_scroll, "field 'mScrollView'", NestedScrollView.class);
    // A second back view, title_back, goes to backImage, which is a different method from backImag
    // above. Each listener calls only its own method.
    view = Utils.findRequiredView(source, R.id.title_back, "field 'mTitleBackImage' and method 'backImage'");
    target.mTitleBackImage = Utils.castView(view, R.id.title_back, "field 'mTitleBackImage'", AppCompatImageView.class);
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backImage();
      }
    });
    target.mTitleContent = Utils.findRequiredViewAsType(source, R.id.title_content, "field 'mTitleContent'", AppCompatTextView.class);
    target.mTitleLayout = Utils.findRequiredViewAsType(source, R.id.open_class_xq_title_layout, "field 'mTitleLayout'", RelativeLayout.class);
    target.mView = Utils.findRequiredView(source, R.id.title_view, "field 'mView'");
  }

  /**
   * Clears the twelve activity fields and then the three listeners. A second call finds target
   * null and throws.
   */
  @Override
  public void unbind() {
    OpenClassListXqActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mOpenClassXqButtomLayout = null;
    target.mOpenClassXqClassInfo = null;
    target.mOpenClassXqClassLst = null;
    target.mOpenClassXqClassNum = null;
    target.mOpenClassXqClassTitle = null;
    target.mOpenClassXqTitleBack = null;
    target.mOpenClassXqTitleImage = null;
    target.mScrollView = null;
    target.mTitleBackImage = null;
    target.mTitleContent = null;
    target.mTitleLayout = null;
    target.mView = null;

    // Detaching the listeners means a view that outlives the binding no longer calls into the
    // activity.
    viewParticpate.setOnClickListener(null);
    viewParticpate = null;
    viewTitleBack.setOnClickListener(null);
    viewTitleBack = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}

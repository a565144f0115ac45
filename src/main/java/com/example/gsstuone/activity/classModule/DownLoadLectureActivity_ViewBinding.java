/*
 * Attaches a DownLoadLectureActivity to its layout with ButterKnife, filling titleContent,
 * recycler and select_class_xq_jy. Clicks on select_class_xq_jy and on title_left both go to the
 * same backImg method. The clicked view is passed as the argument, so backImg receives which of
 * the two was tapped. unbind nulls the fields, detaches both listeners and works only once.
 */
package com.example.gsstuone.activity.classModule;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.gsstuone.R;

public final class DownLoadLectureActivity_ViewBinding implements Unbinder {
  private DownLoadLectureActivity target;

  private View selectClassXqJyView;

  private View backView;

  /**
   * Uses the window's decor view as root, so the layout must already be set.
   */
  public DownLoadLectureActivity_ViewBinding(DownLoadLectureActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public DownLoadLectureActivity_ViewBinding(final DownLoadLectureActivity target, View source) {
    this.target = target;

    target.titleContent = Utils.findRequiredViewAsType(source, R.id.title_content, "field 'titleContent'", TextView.class);
    target.recycler = Utils.findRequiredViewAsType(source, R.id.download_lect_recycler, "field 'recycler'", RecyclerView.class);
    View view;
    // select_class_xq_jy is both a field and a click source; its listener passes the clicked view
    // on to backImg.
    view = Utils.findRequiredView(source, R.id.select_class_xq_jy, "field 'select_class_xq_jy' and method 'backImg'");
    target.select_class_xq_jy = Utils.castView(view, R.id.select_class_xq_jy, "field 'select_class_xq_jy'", AppCompatButton.class);
    selectClassXqJyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backImg(p0);
      }
    });
    // title_left shares the backImg handler but is kept only in backView so unbind can detach it.
    view = Utils.findRequiredView(source, R.id.title_left, "method 'backImg'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backImg(p0);
      }
    });
  }

  @Override
  public void unbind() {
    DownLoadLectureActivity target = this.target;
    // A null target means unbind already ran, so a repeat call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleContent = null;
    target.recycler = null;
    target.select_class_xq_jy = null;

    selectClassXqJyView.setOnClickListener(null);
    selectClassXqJyView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}

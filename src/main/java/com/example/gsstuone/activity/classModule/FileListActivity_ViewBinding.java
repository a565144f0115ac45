/*
 * Binds the recycler_vedio_list view of a FileListActivity into its recyclerVedioList field with
 * ButterKnife. When no root is given it searches the window's decor view. unbind nulls that field
 * and throws if called a second time.
 */
package com.example.gsstuone.activity.classModule;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.gsstuone.R;

public class FileListActivity_ViewBinding implements Unbinder {
  private FileListActivity target;

  public FileListActivity_ViewBinding(FileListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public FileListActivity_ViewBinding(FileListActivity target, View source) {
    this.target = target;

    target.recyclerVedioList = Utils.findRequiredViewAsType(source, R.id.recycler_vedio_list, "field 'recyclerVedioList'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    FileListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerVedioList = null;
  }
}

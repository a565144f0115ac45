/*
 * Gives a SharedInvitePicActivity its six display views and routes six buttons to six no-argument
 * handler methods on it. The constructor does all lookups and listener setup in one pass. unbind
 * clears the activity's fields first and then the listeners. None of the buttons becomes a field
 * on the activity, so the view* fields here are the only references through which their listeners
 * can be removed.
 */
package com.example.gsstuone.activity.shardModule;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.gsstuone.R;
import com.example.view.RoundAngleImageView;

/**
 * Binds the poster screen's fields and click handlers; each view is required, so a layout missing
 * one of these ids fails while binding.
 */
public final class SharedInvitePicActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind; a second unbind call sees that and throws.
   */
  private SharedInvitePicActivity target;

  /**
   * One field per button, kept only so unbind can detach its listener.
   */
  private View viewBack;

  private View viewFuzhi;

  private View viewDownload;

  private View viewShard;

  private View viewPengyouquan;

  private View viewGz;

  /**
   * Binds under the window's decor view, so the activity's layout must already be set.
   */
  public SharedInvitePicActivity_ViewBinding(SharedInvitePicActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SharedInvitePicActivity_ViewBinding(final SharedInvitePicActivity target, View source) {
    this.target = target;

    View view;
    // Field names differ from the ids, such as shared_price_erweima into sharedPriceQr and
    // title_content into titleContent. Renaming an id means updating the lookup that uses it.
    target.titleContent = Utils.findRequiredViewAsType(source, R.id.title_content, "field 'titleContent'", AppCompatTextView.class);
    target.sharedPricePicLayout = Utils.findRequiredViewAsType(source, R.id.shared_price_pic_layout, "field 'sharedPricePicLayout'", RelativeLayout.class);
    target.shardImagebg = Utils.findRequiredViewAsType(source, R.id.shared_price_img_bg, "field 'shardImagebg'", AppCompatImageView.class);
    // sharedPriceQr must be a RoundAngleImageView or a subclass in the layout, or the type check
    // throws.
    target.sharedPriceQr = Utils.findRequiredViewAsType(source, R.id.shared_price_erweima, "field 'sharedPriceQr'", RoundAngleImageView.class);
    target.sharedPriceInfo = Utils.findRequiredViewAsType(source, R.id.shard_price_info, "field 'sharedPriceInfo'", AppCompatTextView.class);
    target.sharedPriceGuize = Utils.findRequiredViewAsType(source, R.id.shard_price_guize, "field 'sharedPriceGuize'", AppCompatTextView.class);
    // Each button's listener calls a method with no arguments, so the handlers never receive the
    // tapped view; every button has its own method.
    view = Utils.findRequiredView(source, R.id.title_img_back, "method 'backImg'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backImg();
      }
    });
    view = Utils.findRequiredView(source, R.id.shared_price_fuzhi, "method 'fuzhi'");
    viewFuzhi = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.fuzhi();
      }
    });
    view = Utils.findRequiredView(source, R.id.shared_price_btn_download, "method 'download'");
    viewDownload = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.download();
      }
    });
    view = Utils.findRequiredView(source, R.id.shared_price_btn_shard, "method 'sharedPic'");
    viewShard = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sharedPic();
      }
    });
    view = Utils.findRequiredView(source, R.id.shared_price_btn_pengyouquan, "method 'sharedPyPic'");
    viewPengyouquan = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sharedPyPic();
      }
    });
    view = Utils.findRequiredView(source, R.id.shared_price_gz, "method 'sharedPicGz'");
    viewGz = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sharedPicGz();
      }
    });
  }

  @Override
  public void unbind() {
    // A local copy lets the activity's fields be cleared after this.target has been nulled.
    SharedInvitePicActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleContent = null;
    target.sharedPricePicLayout = null;
    target.shardImagebg = null;
    target.sharedPriceQr = null;
    target.sharedPriceInfo = null;
    target.sharedPriceGuize = null;

    // Detaching each listener releases the anonymous handler that holds the activity through the
    // captured constructor parameter.
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewFuzhi.setOnClickListener(null);
    viewFuzhi = null;
    viewDownload.setOnClickListener(null);
    viewDownload = null;
    viewShard.setOnClickListener(null);
    viewShard = null;
    viewPengyouquan.setOnClickListener(null);
    viewPengyouquan = null;
    viewGz.setOnClickListener(null);
    viewGz = null;
  }
}

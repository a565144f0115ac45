/*
 * Looks up each view UpdataActivity needs by resource id, stores it in the activity's fields, and
 * attaches debounced click listeners that pass taps on the back icon to setLoginClose and taps on
 * the title text to setLoginPaw. Every lookup is required and fails when the id is absent, so
 * binding must run after the activity's layout is set. unbind reverses the work: it nulls the
 * fields, detaches both listeners, and may run only once per binding.
 */
package com.example.gsstuone.activity.updataPawModule;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.gsstuone.R;
import com.example.view.InputEditext;

public class UpdataActivity_ViewBinding implements Unbinder {
  /**
   * Held so unbind can clear the activity's fields; unbind sets it to null, which is how a second
   * call is detected.
   */
  private UpdataActivity target;

  /**
   * Keeps the back-icon view so unbind can remove its click listener later.
   */
  private View view2131298317;

  private View view2131298320;

  public UpdataActivity_ViewBinding(UpdataActivity target) {
    // Searches the whole window's decor view, so ids anywhere in the activity's layout are found.
    this(target, target.getWindow().getDecorView());
  }

  public UpdataActivity_ViewBinding(final UpdataActivity target, View source) {
    this.target = target;

    View view;
    target.loginTitle = Utils.findRequiredViewAsType(source, R.id.login_title, "field 'loginTitle'", AppCompatTextView.class);
    target.tvTel = Utils.findRequiredViewAsType(source, R.id.updata_call_tel, "field 'tvTel'", TextView.class);
    target.updataPhone = Utils.findRequiredViewAsType(source, R.id.updata_phone, "field 'updataPhone'", InputEditext.class);
    target.editYzm = Utils.findRequiredViewAsType(source, R.id.updata_yzm, "field 'editYzm'", AppCompatEditText.class);
    target.updataSendYzm = Utils.findRequiredViewAsType(source, R.id.updata_send_yam, "field 'updataSendYzm'", Button.class);
    target.updataTime = Utils.findRequiredViewAsType(source, R.id.updata_send_yam_time, "field 'updataTime'", TextView.class);
    target.yzmContent = Utils.findRequiredViewAsType(source, R.id.updata_yam_content, "field 'yzmContent'", TextView.class);
    target.nextBtn = Utils.findRequiredViewAsType(source, R.id.updata_next_btn, "field 'nextBtn'", Button.class);
    // The back icon is first fetched as a plain View because the same instance is both cast into a
    // field and given a listener.
    view = Utils.findRequiredView(source, R.id.title_back, "field 'title_back' and method 'setLoginClose'");
    target.title_back = Utils.castView(view, R.id.title_back, "field 'title_back'", ImageView.class);
    view2131298317 = view;
    // A debouncing listener filters rapid repeat taps before they reach setLoginClose.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setLoginClose();
      }
    });
    view = Utils.findRequiredView(source, R.id.title_content, "field 'title_content' and method 'setLoginPaw'");
    target.title_content = Utils.castView(view, R.id.title_content, "field 'title_content'", TextView.class);
    view2131298320 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setLoginPaw();
      }
    });
  }

  @Override
  public void unbind() {
    UpdataActivity target = this.target;
    // A second unbind finds target already null and throws instead of touching the views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loginTitle = null;
    target.tvTel = null;
    target.updataPhone = null;
    target.editYzm = null;
    target.updataSendYzm = null;
    target.updataTime = null;
    target.yzmContent = null;
    target.nextBtn = null;
    target.title_back = null;
    target.title_content = null;

    // Removing the listeners means the views no longer hold references back to the activity.
    view2131298317.setOnClickListener(null);
    view2131298317 = null;
    view2131298320.setOnClickListener(null);
    view2131298320 = null;
  }
}

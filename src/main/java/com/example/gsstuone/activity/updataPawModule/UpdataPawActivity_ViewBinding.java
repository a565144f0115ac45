/*
 * Wires UpdataPawActivity to its layout by looking up the required title, phone hint, both
 * password layouts, their edit fields and the submit button by id and storing them in the
 * activity's fields. The title text and back icon get debounced listeners that call setLoginPaw
 * and setLoginClose. The back icon is bound only for its click, with no field. unbind clears the
 * fields, detaches both listeners, and throws if called again.
 */
package com.example.gsstuone.activity.updataPawModule;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.gsstuone.R;
import com.google.android.material.textfield.TextInputLayout;

public class UpdataPawActivity_ViewBinding implements Unbinder {
  private UpdataPawActivity target;

  /**
   * Kept so unbind can detach the listener from the title text view.
   */
  private View view2131298320;

  private View view2131298317;

  public UpdataPawActivity_ViewBinding(UpdataPawActivity target) {
    // Uses the decor view, so the layout must already be set; onCreate calls ButterKnife.bind
    // right after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  public UpdataPawActivity_ViewBinding(final UpdataPawActivity target, View source) {
    this.target = target;

    View view;
    target.loginTitle = Utils.findRequiredViewAsType(source, R.id.login_title, "field 'loginTitle'", AppCompatTextView.class);
    target.tvTel = Utils.findRequiredViewAsType(source, R.id.updata_call_tel, "field 'tvTel'", TextView.class);
    // The TextInputLayout wrappers and the EditTexts inside them are bound separately, because the
    // activity toggles the password icon on the wrappers and reads text from the inner fields.
    target.updataPaw = Utils.findRequiredViewAsType(source, R.id.input_password, "field 'updataPaw'", TextInputLayout.class);
    target.updataNewPaw = Utils.findRequiredViewAsType(source, R.id.input_password_new, "field 'updataNewPaw'", TextInputLayout.class);
    target.submitBtn = Utils.findRequiredViewAsType(source, R.id.updata_submit_btn, "field 'submitBtn'", Button.class);
    target.subPaw = Utils.findRequiredViewAsType(source, R.id.updata_paw_content, "field 'subPaw'", EditText.class);
    target.subNewPaw = Utils.findRequiredViewAsType(source, R.id.updata_paw_new_content, "field 'subNewPaw'", EditText.class);
    view = Utils.findRequiredView(source, R.id.title_content, "field 'title_content' and method 'setLoginPaw'");
    target.title_content = Utils.castView(view, R.id.title_content, "field 'title_content'", TextView.class);
    view2131298320 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setLoginPaw();
      }
    });
    // No cast here, since the back icon has no field in the activity, only the setLoginClose
    // handler.
    view = Utils.findRequiredView(source, R.id.title_back, "method 'setLoginClose'");
    view2131298317 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setLoginClose();
      }
    });
  }

  @Override
  public void unbind() {
    UpdataPawActivity target = this.target;
    // A repeated unbind throws rather than clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loginTitle = null;
    target.tvTel = null;
    target.updataPaw = null;
    target.updataNewPaw = null;
    target.submitBtn = null;
    target.subPaw = null;
    target.subNewPaw = null;
    target.title_content = null;

    // Removing the listeners drops their references to the activity.
    view2131298320.setOnClickListener(null);
    view2131298320 = null;
    view2131298317.setOnClickListener(null);
    view2131298317 = null;
  }
}

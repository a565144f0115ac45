/*
 * Connects a LoginPawActivity to its layout. The constructor finds each required view by id,
 * writes it into the activity's fields and wires six clickable views to the activity's handler
 * methods; unbind clears both again. Four of those views (agreement, forgot password, privacy and
 * child privacy) get no activity field and are reached only through the fields kept here. The
 * login button, answer and password-mode views are bound as fields only; the activity itself
 * points their listeners at its onClick.
 */
package com.example.gsstuone.activity.loginModule;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.gsstuone.R;
import com.example.view.InputEditext;
import com.google.android.material.textfield.TextInputLayout;

public class LoginPawActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which is how a repeated unbind is detected.
   */
  private LoginPawActivity target;

  private View xieyiClick;
  private View forgetPawClick;
  private View yinsiClick;
  private View yinsiChildClick;
  private View titleBackClick;
  private View titleContentClick;

  /**
   * Searches the window's decor view, so the layout must already be set.
   */
  public LoginPawActivity_ViewBinding(LoginPawActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public LoginPawActivity_ViewBinding(final LoginPawActivity target, View source) {
    this.target = target;

    View view;
    // A missing id or a view of another class makes the lookup throw, with the quoted field name
    // in the message.
    target.loginTitle = Utils.findRequiredViewAsType(source, R.id.login_title, "field 'loginTitle'", AppCompatTextView.class);
    target.loginPaw = Utils.findRequiredViewAsType(source, R.id.login_password, "field 'loginPaw'", TextView.class);
    target.loginPhone = Utils.findRequiredViewAsType(source, R.id.login_phone_content, "field 'loginPhone'", InputEditext.class);
    target.inputPassword = Utils.findRequiredViewAsType(source, R.id.input_password, "field 'inputPassword'", TextInputLayout.class);
    target.loginPawCon = Utils.findRequiredViewAsType(source, R.id.login_paw_content, "field 'loginPawCon'", EditText.class);
    target.loginPawBtn = Utils.findRequiredViewAsType(source, R.id.login_paw_btn, "field 'loginPawBtn'", Button.class);
    target.loginAnswer = Utils.findRequiredViewAsType(source, R.id.login_answer, "field 'loginAnswer'", TextView.class);
    target.checkBox = Utils.findRequiredViewAsType(source, R.id.login_select_check, "field 'checkBox'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.title_back, "field 'title_back' and method 'setLoginClose'");
    target.title_back = Utils.castView(view, R.id.title_back, "field 'title_back'", ImageView.class);
    titleBackClick = view;
    // Debouncing drops rapid repeat taps, so a burst of taps closes the screen or switches screens
    // only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setLoginClose();
      }
    });
    view = Utils.findRequiredView(source, R.id.title_content, "field 'title_content' and method 'setLoginPaw'");
    target.title_content = Utils.castView(view, R.id.title_content, "field 'title_content'", TextView.class);
    titleContentClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setLoginPaw();
      }
    });
    // Bound as a field only; it gets no listener here.
    target.login_wrong_tishi = Utils.findRequiredViewAsType(source, R.id.login_wrong_tishi, "field 'login_wrong_tishi'", AppCompatTextView.class);
    // Only the click method is bound for this id, so the view is kept solely in xieyiClick.
    view = Utils.findRequiredView(source, R.id.login_xieyi, "method 'setUserXieyi'");
    xieyiClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setUserXieyi();
      }
    });
    view = Utils.findRequiredView(source, R.id.login_forget_paw, "method 'setForgetPaw'");
    forgetPawClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setForgetPaw();
      }
    });
    view = Utils.findRequiredView(source, R.id.login_yinsi, "method 'setUserYinSi'");
    yinsiClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setUserYinSi();
      }
    });
    view = Utils.findRequiredView(source, R.id.login_yinsi_child, "method 'setUserChildYinSi'");
    yinsiChildClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setUserChildYinSi();
      }
    });
  }

  @Override
  public void unbind() {
    LoginPawActivity target = this.target;
    // A second call throws rather than repeating the clearing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are cleared so the activity holds no views from its old layout after unbind.
    target.loginTitle = null;
    target.loginPaw = null;
    target.loginPhone = null;
    target.inputPassword = null;
    target.loginPawCon = null;
    target.loginPawBtn = null;
    target.loginAnswer = null;
    target.checkBox = null;
    target.title_back = null;
    target.title_content = null;
    target.login_wrong_tishi = null;

    // Removing the listeners drops their captured reference to the activity.
    titleBackClick.setOnClickListener(null);
    titleBackClick = null;
    titleContentClick.setOnClickListener(null);
    titleContentClick = null;
    xieyiClick.setOnClickListener(null);
    xieyiClick = null;
    forgetPawClick.setOnClickListener(null);
    forgetPawClick = null;
    yinsiClick.setOnClickListener(null);
    yinsiClick = null;
    yinsiChildClick.setOnClickListener(null);
    yinsiChildClick = null;
  }
}

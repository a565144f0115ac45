/*
 * Connects a LoginActivity to its layout. The constructor looks up each view by id, stores it in
 * the activity's fields and attaches click listeners that call the activity's handler methods;
 * unbind reverses all of this. Lookups use the required-view helpers, so a missing id or a wrong
 * widget class fails during construction rather than later. Views that carry a listener are also
 * kept here, because unbind must reach them after the activity's fields are cleared. A second call
 * to unbind throws.
 */
package com.example.gsstuone.activity.loginModule;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.gsstuone.R;
import com.example.view.InputEditext;

/**
 * Holds the bound activity until unbind; null afterwards marks the binding as spent.
 */
public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  /**
   * Views that got a click listener, kept so unbind can remove each listener; login_yinsi_child
   * has no activity field, so its field here is its only reference.
   */
  private View xieyiClick;
  private View yinsiChildClick;
  private View yinsiClick;
  private View titleBackClick;
  private View titleContentClick;
  private View checkLayoutClick;

  /**
   * Uses the window's decor view as the search root, so every id must already be in the activity's
   * content hierarchy, which means setContentView must have run.
   */
  public LoginActivity_ViewBinding(LoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is absent or the view is not of the given class; the quoted
    // text names the field in that error message.
    target.loginBtn = Utils.findRequiredViewAsType(source, R.id.login_btn, "field 'loginBtn'", Button.class);
    target.loginSend = Utils.findRequiredViewAsType(source, R.id.login_send_yam, "field 'loginSend'", Button.class);
    target.loginPhone = Utils.findRequiredViewAsType(source, R.id.login_phone, "field 'loginPhone'", InputEditext.class);
    target.loginYzm = Utils.findRequiredViewAsType(source, R.id.login_yzm, "field 'loginYzm'", AppCompatEditText.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.login_yam_content, "field 'tvContent'", TextView.class);
    target.yzmTime = Utils.findRequiredViewAsType(source, R.id.login_send_yam_time, "field 'yzmTime'", TextView.class);
    target.loginAnswer = Utils.findRequiredViewAsType(source, R.id.login_answer, "field 'loginAnswer'", TextView.class);
    target.loginTitle = Utils.findRequiredViewAsType(source, R.id.login_title, "field 'loginTitle'", AppCompatTextView.class);
    target.loginPaw = Utils.findRequiredViewAsType(source, R.id.login_password, "field 'loginPaw'", TextView.class);
    // For a view with both a field and a click method, the view is fetched once untyped, then cast
    // for the field, and the same instance gets the listener.
    view = Utils.findRequiredView(source, R.id.login_xieyi, "field 'loginXieyi' and method 'setUserXieyi'");
    target.loginXieyi = Utils.castView(view, R.id.login_xieyi, "field 'loginXieyi'", TextView.class);
    xieyiClick = view;
    // The debouncing listener drops rapid repeat taps, so a double tap does not run the handler
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setUserXieyi();
      }
    });
    view = Utils.findRequiredView(source, R.id.login_yinsi, "field 'loginYinsii' and method 'setUserYinSi'");
    target.loginYinsii = Utils.castView(view, R.id.login_yinsi, "field 'loginYinsii'", TextView.class);
    yinsiClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setUserYinSi();
      }
    });
    view = Utils.findRequiredView(source, R.id.title_back, "field 'title_back' and method 'setLoginClose'");
    target.title_back = Utils.castView(view, R.id.title_back, "field 'title_back'", ImageView.class);
    titleBackClick = view;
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
    // The check box itself gets no listener here; taps on its surrounding layout go to
    // setClickCheckBox.
    target.checkBox = Utils.findRequiredViewAsType(source, R.id.login_select_check, "field 'checkBox'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.login_select_check_layout, "field 'login_select_check_layout' and method 'setClickCheckBox'");
    target.login_select_check_layout = Utils.castView(view, R.id.login_select_check_layout, "field 'login_select_check_layout'", RelativeLayout.class);
    checkLayoutClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setClickCheckBox();
      }
    });
    // Bound for its click only, with no activity field.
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
    LoginActivity target = this.target;
    // Reading and then clearing target first makes a second unbind fail fast instead of nulling
    // the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the activity's references to views of the old layout.
    target.loginBtn = null;
    target.loginSend = null;
    target.loginPhone = null;
    target.loginYzm = null;
    target.tvContent = null;
    target.yzmTime = null;
    target.loginAnswer = null;
    target.loginTitle = null;
    target.loginPaw = null;
    target.loginXieyi = null;
    target.loginYinsii = null;
    target.title_back = null;
    target.title_content = null;
    target.checkBox = null;
    target.login_select_check_layout = null;

    // The listeners capture the activity, so detaching them stops the views from holding it after
    // unbind.
    xieyiClick.setOnClickListener(null);
    xieyiClick = null;
    yinsiClick.setOnClickListener(null);
    yinsiClick = null;
    titleBackClick.setOnClickListener(null);
    titleBackClick = null;
    titleContentClick.setOnClickListener(null);
    titleContentClick = null;
    checkLayoutClick.setOnClickListener(null);
    checkLayoutClick = null;
    yinsiChildClick.setOnClickListener(null);
    yinsiChildClick = null;
  }
}

/*
 * Declares the typed binding for the bottom IM input toolbar. It exposes four controls (hot word,
 * close input, private, input text) plus the inputLayout container, a bindable GslHomeDataObs
 * model and an IActByCloudEnjoyListener that receives clicks. The concrete subclass implements
 * setModel and setListener and writes the views. The static inflate and bind overloads resolve to
 * R.layout.gsl_saas_toolbar_bottom_im_input, and use DataBindingUtil's default component when none
 * is given.
 */
package com.callerex.gsl.gsl_saas.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.callerex.gsl.gsl_saas.R;
import com.callerex.gsl.gsl_saas.live.bean.GslHomeDataObs;
import com.callerex.gsl.gsl_saas.live.control.IActByCloudEnjoyListener;

public abstract class GslSaasToolbarBottomImInputBinding extends ViewDataBinding {
  /**
   * These public views are the same objects the concrete binding writes, so values set on them
   * directly can be overwritten at the next rebind.
   */
  @NonNull
  public final ImageView barIvHotWord;

  @NonNull
  public final ImageView barIvcCloseInput;

  @NonNull
  public final ImageView barPrivateIv;

  @NonNull
  public final TextView barTvInput;

  /**
   * The concrete binding's bind pass never writes to inputLayout; the field only gives callers
   * direct access to it.
   */
  @NonNull
  public final LinearLayout inputLayout;

  /**
   * Null until setModel is called; the concrete binding reads it at each bind pass.
   */
  @Bindable
  protected GslHomeDataObs mModel;

  /**
   * Read at click time by the concrete binding, so it can be set or replaced after inflation and
   * takes effect on the next click.
   */
  @Bindable
  protected IActByCloudEnjoyListener mListener;

  /**
   * The concrete binding passes the views in this parameter order, taken from fixed indexes of its
   * bindings array.
   */
  protected GslSaasToolbarBottomImInputBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView barIvHotWord, ImageView barIvcCloseInput,
      ImageView barPrivateIv, TextView barTvInput, LinearLayout inputLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.barIvHotWord = barIvHotWord;
    this.barIvcCloseInput = barIvcCloseInput;
    this.barPrivateIv = barPrivateIv;
    this.barTvInput = barTvInput;
    this.inputLayout = inputLayout;
  }

  /**
   * Implementations must store and observe the model and schedule a rebind.
   */
  public abstract void setModel(@Nullable GslHomeDataObs model);

  @Nullable
  public GslHomeDataObs getModel() {
    return mModel;
  }

  public abstract void setListener(@Nullable IActByCloudEnjoyListener listener);

  @Nullable
  public IActByCloudEnjoyListener getListener() {
    return mListener;
  }

  @NonNull
  public static GslSaasToolbarBottomImInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static GslSaasToolbarBottomImInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates into root, attaching only when attachToRoot is true, and returns
    // the binding for the new views.
    return ViewDataBinding.<GslSaasToolbarBottomImInputBinding>inflateInternal(inflater, R.layout.gsl_saas_toolbar_bottom_im_input, root, attachToRoot, component);
  }

  @NonNull
  public static GslSaasToolbarBottomImInputBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static GslSaasToolbarBottomImInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, the caller has to add getRoot() to a view hierarchy itself.
    return ViewDataBinding.<GslSaasToolbarBottomImInputBinding>inflateInternal(inflater, R.layout.gsl_saas_toolbar_bottom_im_input, null, false, component);
  }

  @NonNull
  public static GslSaasToolbarBottomImInputBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static GslSaasToolbarBottomImInputBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Binds an already inflated view against this layout id and casts the result to this type.
    return (GslSaasToolbarBottomImInputBinding)bind(component, view, R.layout.gsl_saas_toolbar_bottom_im_input);
  }
}

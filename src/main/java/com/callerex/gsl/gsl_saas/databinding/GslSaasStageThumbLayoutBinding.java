/*
 * Declares the typed binding for the stage thumb layout: it exposes the voice ImageView and a
 * bindable GslLinkAreaDataObs model, and leaves setModel to the concrete subclass that writes the
 * view. The inflate and bind overloads all resolve to R.layout.gsl_saas_stage_thumb_layout through
 * ViewDataBinding. The overloads that take no component pass DataBindingUtil's default one.
 */
package com.callerex.gsl.gsl_saas.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.callerex.gsl.gsl_saas.R;
import com.callerex.gsl.gsl_saas.live.bean.GslLinkAreaDataObs;

public abstract class GslSaasStageThumbLayoutBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivVoice;

  /**
   * Holds the model last passed to setModel and is null until then; getModel returns it unchanged.
   */
  @Bindable
  protected GslLinkAreaDataObs mModel;

  protected GslSaasStageThumbLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivVoice) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivVoice = ivVoice;
  }

  /**
   * Implementations must store the model, observe it and schedule a rebind so ivVoice follows it.
   */
  public abstract void setModel(@Nullable GslLinkAreaDataObs model);

  @Nullable
  public GslLinkAreaDataObs getModel() {
    return mModel;
  }

  @NonNull
  public static GslSaasStageThumbLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static GslSaasStageThumbLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout into root, attaching it only when attachToRoot is true,
    // and returns the binding for the new views.
    return ViewDataBinding.<GslSaasStageThumbLayoutBinding>inflateInternal(inflater, R.layout.gsl_saas_stage_thumb_layout, root, attachToRoot, component);
  }

  @NonNull
  public static GslSaasStageThumbLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static GslSaasStageThumbLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, the caller has to add getRoot() to a view hierarchy itself.
    return ViewDataBinding.<GslSaasStageThumbLayoutBinding>inflateInternal(inflater, R.layout.gsl_saas_stage_thumb_layout, null, false, component);
  }

  @NonNull
  public static GslSaasStageThumbLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static GslSaasStageThumbLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds an already inflated view against this layout id and casts the result to this type.
    return (GslSaasStageThumbLayoutBinding)bind(component, view, R.layout.gsl_saas_stage_thumb_layout);
  }
}

/*
 * Typed access to the stage placeholder layout, which exposes no views and no variables; it only
 * inflates gsl_saas_layout_stu_stage_placeholder or binds an existing view to it. Overloads
 * without a component use DataBindingUtil's default component and forward to the deprecated ones,
 * which pass the layout id to ViewDataBinding. In the link container this binding fills
 * backLayout.
 */
package com.callerex.gsl.gsl_saas.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.callerex.gsl.gsl_saas.R;

public abstract class GslSaasLayoutStuStagePlaceholderBinding extends ViewDataBinding {
  /**
   * Only forwards to ViewDataBinding; the local field count comes from the caller.
   */
  protected GslSaasLayoutStuStagePlaceholderBinding(Object _bindingComponent, View _root,
      int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static GslSaasLayoutStuStagePlaceholderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static GslSaasLayoutStuStagePlaceholderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root may be null; attachToRoot decides whether the inflated view is added to it.
    return ViewDataBinding.<GslSaasLayoutStuStagePlaceholderBinding>inflateInternal(inflater, R.layout.gsl_saas_layout_stu_stage_placeholder, root, attachToRoot, component);
  }

  @NonNull
  public static GslSaasLayoutStuStagePlaceholderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static GslSaasLayoutStuStagePlaceholderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Same as above with no parent, so the root stays detached.
    return ViewDataBinding.<GslSaasLayoutStuStagePlaceholderBinding>inflateInternal(inflater, R.layout.gsl_saas_layout_stu_stage_placeholder, null, false, component);
  }

  public static GslSaasLayoutStuStagePlaceholderBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static GslSaasLayoutStuStagePlaceholderBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (GslSaasLayoutStuStagePlaceholderBinding)bind(component, view, R.layout.gsl_saas_layout_stu_stage_placeholder);
  }
}

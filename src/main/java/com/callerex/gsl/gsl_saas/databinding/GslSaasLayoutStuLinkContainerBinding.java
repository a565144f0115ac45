/*
 * Typed access to the stu link container layout: two public fields hold the nested bindings for
 * the stage placeholder (backLayout) and the live view (frontLayout), and static methods inflate
 * that layout or bind an existing view to it. Each overload without a component argument supplies
 * DataBindingUtil's default component and forwards to the deprecated overload, which passes this
 * layout's resource id to ViewDataBinding. The concrete subclass calls the constructor with child
 * bindings it has already found.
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

public abstract class GslSaasLayoutStuLinkContainerBinding extends ViewDataBinding {
  @NonNull
  public final GslSaasLayoutStuStagePlaceholderBinding backLayout;

  @NonNull
  public final GslSaasLayoutStuLiveviewNewBinding frontLayout;

  protected GslSaasLayoutStuLinkContainerBinding(Object _bindingComponent, View _root,
      int _localFieldCount, GslSaasLayoutStuStagePlaceholderBinding backLayout,
      GslSaasLayoutStuLiveviewNewBinding frontLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backLayout = backLayout;
    // Registering each child as contained makes this binding its container, so the child's rebind
    // requests and lifecycle follow the parent; each field is assigned before the call that uses
    // it.
    setContainedBinding(this.backLayout);
    this.frontLayout = frontLayout;
    setContainedBinding(this.frontLayout);
  }

  @NonNull
  public static GslSaasLayoutStuLinkContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static GslSaasLayoutStuLinkContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<GslSaasLayoutStuLinkContainerBinding>inflateInternal(inflater, R.layout.gsl_saas_layout_stu_link_container, root, attachToRoot, component);
  }

  @NonNull
  public static GslSaasLayoutStuLinkContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static GslSaasLayoutStuLinkContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent ViewGroup the inflated root is left detached and gets no layout params from a
    // parent.
    return ViewDataBinding.<GslSaasLayoutStuLinkContainerBinding>inflateInternal(inflater, R.layout.gsl_saas_layout_stu_link_container, null, false, component);
  }

  public static GslSaasLayoutStuLinkContainerBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static GslSaasLayoutStuLinkContainerBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (GslSaasLayoutStuLinkContainerBinding)bind(component, view, R.layout.gsl_saas_layout_stu_link_container);
  }
}

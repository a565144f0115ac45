/*
 * Declares the typed view references of the gsl_saas_activity_live_1v6_new layout, and the static
 * entry points that inflate that layout or bind an existing view. Every entry point ends in
 * ViewDataBinding.inflateInternal or bind with this layout id, which leads to the mapper that
 * builds the Impl subclass. The included sit layout is exposed as its own nested binding, liveSit,
 * rather than as a plain view.
 */
package com.callerex.gsl.gsl_saas.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.callerex.gsl.gsl_saas.R;
import com.callerex.gsl.gsl_saas.live.view.GSLLiveToolBarNew;

public abstract class GslSaasActivityLive1v6NewBinding extends ViewDataBinding {
  @NonNull
  public final GSLLiveToolBarNew gslLiveToolBar;

  @NonNull
  public final GslSaasActivityLiveSit1v6NewBinding liveSit;

  @NonNull
  public final FrameLayout plugincontainer;

  @NonNull
  public final FrameLayout plugincontainerDiagnosePlugin;

  /**
   * _localFieldCount tells the base class how many observed fields the subclass tracks. The view
   * arguments are stored unchanged.
   */
  protected GslSaasActivityLive1v6NewBinding(Object _bindingComponent, View _root,
      int _localFieldCount, GSLLiveToolBarNew gslLiveToolBar,
      GslSaasActivityLiveSit1v6NewBinding liveSit, FrameLayout plugincontainer,
      FrameLayout plugincontainerDiagnosePlugin) {
    super(_bindingComponent, _root, _localFieldCount);
    this.gslLiveToolBar = gslLiveToolBar;
    this.liveSit = liveSit;
    // Links the included binding to this one as its container. This must run after liveSit is
    // assigned, since it reads the field.
    setContainedBinding(this.liveSit);
    this.plugincontainer = plugincontainer;
    this.plugincontainerDiagnosePlugin = plugincontainerDiagnosePlugin;
  }

  public static GslSaasActivityLive1v6NewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes the default component held by DataBindingUtil, like the other non-deprecated
    // overloads.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static GslSaasActivityLive1v6NewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<GslSaasActivityLive1v6NewBinding>inflateInternal(inflater, R.layout.gsl_saas_activity_live_1v6_new, root, attachToRoot, component);
  }

  @NonNull
  public static GslSaasActivityLive1v6NewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static GslSaasActivityLive1v6NewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the root is not attached and gets no layout params from a
    // container.
    return ViewDataBinding.<GslSaasActivityLive1v6NewBinding>inflateInternal(inflater, R.layout.gsl_saas_activity_live_1v6_new, null, false, component);
  }

  public static GslSaasActivityLive1v6NewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static GslSaasActivityLive1v6NewBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast only sees the matching type, because the mapper throws when the view's tag is
    // missing or names another layout.
    return (GslSaasActivityLive1v6NewBinding)bind(component, view, R.layout.gsl_saas_activity_live_1v6_new);
  }
}

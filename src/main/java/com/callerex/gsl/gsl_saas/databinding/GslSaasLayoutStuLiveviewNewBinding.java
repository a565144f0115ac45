/*
 * Typed access to the student live-view layout: public fields expose its card, icon, mute row,
 * animation view, audio ProgressBar, root frame, name text and a nested thumbnail binding, and one
 * bindable model of type GslLinkAreaDataObs drives them. Static inflate and bind methods fall back
 * to DataBindingUtil's default component and forward to the overloads that pass this layout's id.
 * Callers set the model through setModel, whose concrete version also registers for the model's
 * property changes.
 */
package com.callerex.gsl.gsl_saas.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.callerex.gsl.gsl_saas.R;
import com.callerex.gsl.gsl_saas.live.bean.GslLinkAreaDataObs;

public abstract class GslSaasLayoutStuLiveviewNewBinding extends ViewDataBinding {
  @NonNull
  public final androidx.cardview.widget.CardView gsLiveview;

  @NonNull
  public final android.widget.ImageView ivAuthorize;

  @NonNull
  public final android.widget.LinearLayout llStuVideoMute;

  @NonNull
  public final com.airbnb.lottie.LottieAnimationView lottieView;

  @NonNull
  public final android.widget.ProgressBar pbAudio;

  @NonNull
  public final android.widget.FrameLayout stuRootCardView;

  @NonNull
  public final GslSaasStageThumbLayoutBinding thumbLayout;

  @NonNull
  public final android.widget.TextView tvLinkName;

  /**
   * Holds the model last given to setModel; getModel returns it as is, null until one is set.
   */
  @Bindable
  protected GslLinkAreaDataObs mModel;

  protected GslSaasLayoutStuLiveviewNewBinding(Object _bindingComponent, View _root,
      int _localFieldCount, androidx.cardview.widget.CardView gsLiveview,
      android.widget.ImageView ivAuthorize, android.widget.LinearLayout llStuVideoMute,
      com.airbnb.lottie.LottieAnimationView lottieView, android.widget.ProgressBar pbAudio,
      android.widget.FrameLayout stuRootCardView, GslSaasStageThumbLayoutBinding thumbLayout,
      android.widget.TextView tvLinkName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.gsLiveview = gsLiveview;
    this.ivAuthorize = ivAuthorize;
    this.llStuVideoMute = llStuVideoMute;
    this.lottieView = lottieView;
    this.pbAudio = pbAudio;
    this.stuRootCardView = stuRootCardView;
    this.thumbLayout = thumbLayout;
    // Only thumbLayout is a nested binding, so only it is registered as contained; the other
    // fields are plain views.
    setContainedBinding(this.thumbLayout);
    this.tvLinkName = tvLinkName;
  }

  /**
   * Null is accepted; the concrete binding then shows the defaults that a missing model yields.
   */
  public abstract void setModel(@Nullable GslLinkAreaDataObs model);

  @Nullable
  public GslLinkAreaDataObs getModel() {
    return mModel;
  }

  @NonNull
  public static GslSaasLayoutStuLiveviewNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static GslSaasLayoutStuLiveviewNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<GslSaasLayoutStuLiveviewNewBinding>inflateInternal(inflater, R.layout.gsl_saas_layout_stu_liveview_new, root, attachToRoot, component);
  }

  @NonNull
  public static GslSaasLayoutStuLiveviewNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static GslSaasLayoutStuLiveviewNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent, so the root is detached and has no parent layout params.
    return ViewDataBinding.<GslSaasLayoutStuLiveviewNewBinding>inflateInternal(inflater, R.layout.gsl_saas_layout_stu_liveview_new, null, false, component);
  }

  public static GslSaasLayoutStuLiveviewNewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static GslSaasLayoutStuLiveviewNewBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (GslSaasLayoutStuLiveviewNewBinding)bind(component, view, R.layout.gsl_saas_layout_stu_liveview_new);
  }
}

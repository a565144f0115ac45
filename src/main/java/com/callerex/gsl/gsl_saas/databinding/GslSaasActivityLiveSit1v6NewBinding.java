/*
 * Declares the view fields of the gsl_saas_activity_live_sit_1v6_new layout and its two bindable
 * variables: a GslHomeDataObs model and an IActByCloudEnjoyListener listener. Subclasses must
 * implement setModel and setListener. The getters only return mModel and mListener, so they
 * reflect whatever those setters stored. The inflate and bind entry points mirror those of the
 * outer live binding and resolve through this layout id. When this layout is included in the live
 * 1v6 layout, an instance becomes that binding's liveSit field.
 */
package com.callerex.gsl.gsl_saas.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.callerex.gsl.gsl_saas.R;
import com.callerex.gsl.gsl_saas.im.view.GSLIMView;
import com.callerex.gsl.gsl_saas.im.view.GSLNoticeView;
import com.callerex.gsl.gsl_saas.live.bean.GslHomeDataObs;
import com.callerex.gsl.gsl_saas.live.control.IActByCloudEnjoyListener;

public abstract class GslSaasActivityLiveSit1v6NewBinding extends ViewDataBinding {
  /**
   * Each view field is final and non-null, and is assigned exactly once in the constructor.
   */
  @NonNull
  public final FrameLayout backLinkAreaGroup;

  @NonNull
  public final FrameLayout flPlaceHolder;

  @NonNull
  public final FrameLayout frontLinkAreaGroup;

  @NonNull
  public final LinearLayout imContainer;

  @NonNull
  public final TextView imInputTv;

  @NonNull
  public final GSLIMView imView;

  @NonNull
  public final ImageView ivHotWord;

  @NonNull
  public final FrameLayout leftContainerFl;

  @NonNull
  public final LinearLayout llBaseLeft;

  @NonNull
  public final LinearLayout llVideoStu;

  @NonNull
  public final LottieAnimationView lottieView;

  @NonNull
  public final LinearLayout noticeContainer;

  @NonNull
  public final GSLNoticeView noticeView;

  @NonNull
  public final FrameLayout plugincontainerVoteSelect;

  @NonNull
  public final ImageView privateIv;

  @NonNull
  public final LinearLayout rightLayout;

  @NonNull
  public final FrameLayout sitLeftLiveContainer;

  @NonNull
  public final TextView tabIm;

  @NonNull
  public final TextView tabNotice;

  @NonNull
  public final FrameLayout teaViewLL;

  @NonNull
  public final TextView tvPlaceHolderTip;

  @NonNull
  public final View viewDivider;

  /**
   * The BR ids model (12) and listener (5) name these two variables in setVariable calls and
   * change notices.
   */
  @Bindable
  protected GslHomeDataObs mModel;

  @Bindable
  protected IActByCloudEnjoyListener mListener;

  /**
   * Parameters follow the alphabetical order of the field names, and each view is stored
   * unchanged. _localFieldCount tells the base class how many observed fields the subclass tracks.
   */
  protected GslSaasActivityLiveSit1v6NewBinding(Object _bindingComponent, View _root,
      int _localFieldCount, FrameLayout backLinkAreaGroup, FrameLayout flPlaceHolder,
      FrameLayout frontLinkAreaGroup, LinearLayout imContainer, TextView imInputTv,
      GSLIMView imView, ImageView ivHotWord, FrameLayout leftContainerFl, LinearLayout llBaseLeft,
      LinearLayout llVideoStu, LottieAnimationView lottieView, LinearLayout noticeContainer,
      GSLNoticeView noticeView, FrameLayout plugincontainerVoteSelect, ImageView privateIv,
      LinearLayout rightLayout, FrameLayout sitLeftLiveContainer, TextView tabIm, TextView tabNotice,
      FrameLayout teaViewLL, TextView tvPlaceHolderTip, View viewDivider) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backLinkAreaGroup = backLinkAreaGroup;
    this.flPlaceHolder = flPlaceHolder;
    this.frontLinkAreaGroup = frontLinkAreaGroup;
    this.imContainer = imContainer;
    this.imInputTv = imInputTv;
    this.imView = imView;
    this.ivHotWord = ivHotWord;
    this.leftContainerFl = leftContainerFl;
    this.llBaseLeft = llBaseLeft;
    this.llVideoStu = llVideoStu;
    this.lottieView = lottieView;
    this.noticeContainer = noticeContainer;
    this.noticeView = noticeView;
    this.plugincontainerVoteSelect = plugincontainerVoteSelect;
    this.privateIv = privateIv;
    this.rightLayout = rightLayout;
    this.sitLeftLiveContainer = sitLeftLiveContainer;
    this.tabIm = tabIm;
    this.tabNotice = tabNotice;
    this.teaViewLL = teaViewLL;
    this.tvPlaceHolderTip = tvPlaceHolderTip;
    this.viewDivider = viewDivider;
  }

  /**
   * Abstract, so each subclass decides how a new model is stored and rebound. Null is allowed.
   */
  public abstract void setModel(@Nullable GslHomeDataObs model);

  @Nullable
  public GslHomeDataObs getModel() {
    return mModel;
  }

  /**
   * Abstract, like setModel. Null is allowed, and getListener returns whatever the subclass
   * stored.
   */
  public abstract void setListener(@Nullable IActByCloudEnjoyListener listener);

  @Nullable
  public IActByCloudEnjoyListener getListener() {
    return mListener;
  }

  @NonNull
  public static GslSaasActivityLiveSit1v6NewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes the default component held by DataBindingUtil to the deprecated overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static GslSaasActivityLiveSit1v6NewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // A null root with attachToRoot true cannot attach, so callers pass a parent whenever they ask
    // to attach.
    return ViewDataBinding.<GslSaasActivityLiveSit1v6NewBinding>inflateInternal(inflater, R.layout.gsl_saas_activity_live_sit_1v6_new, root, attachToRoot, component);
  }

  @NonNull
  public static GslSaasActivityLiveSit1v6NewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static GslSaasActivityLiveSit1v6NewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the root is not attached and gets no layout params from a
    // container.
    return ViewDataBinding.<GslSaasActivityLiveSit1v6NewBinding>inflateInternal(inflater, R.layout.gsl_saas_activity_live_sit_1v6_new, null, false, component);
  }

  public static GslSaasActivityLiveSit1v6NewBinding bind(@NonNull View view) {
    // Binds an already inflated view using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static GslSaasActivityLiveSit1v6NewBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The mapper checks the view's tag against this layout and throws when it is missing or
    // different, so the cast only sees GslSaasActivityLiveSit1v6NewBindingImpl.
    return (GslSaasActivityLiveSit1v6NewBinding)bind(component, view, R.layout.gsl_saas_activity_live_sit_1v6_new);
  }
}

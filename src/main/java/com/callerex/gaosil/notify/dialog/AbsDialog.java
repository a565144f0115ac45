/*
 * Base dialog that wraps a subclass layout in two LinearLayouts: a full-size root whose clicks can
 * dismiss the dialog, and an inner layout sized from widthScale and heightScale against the screen
 * size minus the status bar. The constructor sets a title-less, transparent window and builds the
 * views, and onCreate then hands a non-null Bundle to onCreateData. When the dialog is attached to
 * its window, it sizes the inner layout and plays an optional show animation; dismiss plays an
 * optional dismiss animation before the real close. The shared flags isShowing, isDismissing and
 * isAutoDismiss block touches and Back, and an optional timer closes the dialog after it appears.
 */
package com.callerex.gaosil.notify.dialog;

import android.animation.Animator;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.callerex.gaosil.notify.dialog.anim.BaseAnimatorSet;
import com.callerex.gaosil.notify.dialog.entity.LiteDialogInterface;
import com.callerex.gaosil.notify.dialog.entity.OnDialogClickListener;
import com.callerex.gaosil.notify.dialog.entity.SimpleOnKeyListener;

public abstract class AbsDialog extends Dialog implements LiteDialogInterface, View.OnClickListener {

    /**
     * Called from onCreate with the saved state, or with an empty Bundle when there is none.
     */
    public abstract void onCreateData(Bundle savedInstanceState);

    protected Context context;
    /**
     * Optional animations, played on controlHeightLayout when the dialog is attached and when it
     * is dismissed; null means no animation.
     */
    private BaseAnimatorSet showAnim;
    private BaseAnimatorSet dismissAnim;
    /**
     * Main-looper handler for the delayed auto-dismiss, so dismiss runs on the UI thread.
     */
    private Handler handler;

    /**
     * True while the show animation runs; touches and Back are ignored during that time.
     */
    private boolean isShowing;
    /**
     * True while the dismiss animation runs; touches and Back are ignored during that time.
     */
    private boolean isDismissing;
    /**
     * Set only by the two-argument constructor; it selects wrap-content sizing and enables
     * positioning through showAtLocation.
     */
    private boolean isPopupStyle;
    /**
     * While this is on, touches and Back are always ignored, so the dialog closes only by its
     * timer or from code.
     */
    private boolean isAutoDismiss;
    /**
     * Delay in milliseconds before the auto-dismiss; a value of 0 or less disables the timer.
     */
    private long autoDismissDelay = 1500;
    /**
     * Defaults to the simple name of the concrete class, and tag(Object) never replaces it with
     * null.
     */
    public Object tag = getClass().getSimpleName();

    protected LinearLayout rootLayout;
    protected LinearLayout controlHeightLayout;
    protected DisplayMetrics displayMetrics;
    /**
     * Fraction of the screen width: 1 gives full width and 0 gives wrap content.
     */
    protected float widthScale = 1.0f;
    /**
     * Fraction of maxHeight: 0 (the default) gives wrap content and 1 gives exactly maxHeight.
     */
    protected float heightScale;
    protected float maxHeight;
    /**
     * Mirrors setCanceledOnTouchOutside so that the root click listener can follow the same
     * setting.
     */
    protected boolean isTouchOutsideDismiss;
    protected View childView;

    public OnDialogClickListener onDialogClickListener;


    /**
     * Builds a non-popup dialog. initDialogTheme must run before initView, because a window
     * feature has to be requested before setContentView is called.
     */
    public AbsDialog(Context context) {
        super(context);
        this.context = context;
        this.handler = new Handler(Looper.getMainLooper());
        this.initDialogTheme();
        this.initView();
    }

    /**
     * Same as the one-argument constructor, except that isPopupStyle is set before initView, so
     * the content is sized to wrap.
     */
    public AbsDialog(Context context, boolean isPopupStyle) {
        super(context);
        this.context = context;
        this.isPopupStyle = isPopupStyle;
        this.handler = new Handler(Looper.getMainLooper());
        this.initDialogTheme();
        this.initView();
    }

    private void initDialogTheme() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    private void initView() {
        displayMetrics = context.getResources().getDisplayMetrics();
        // Example: a 2340 px screen with a 72 px status bar gives maxHeight 2268.
        maxHeight = displayMetrics.heightPixels - DialogViewHelper.getInstance().getHeight(context);
        rootLayout = new LinearLayout(context);
        rootLayout.setGravity(Gravity.CENTER);
        controlHeightLayout = new LinearLayout(context);
        controlHeightLayout.setOrientation(LinearLayout.VERTICAL);
        // layoutId() is called here during construction, before any subclass field initialisers
        // have run; a value of 0 or less inflates nothing and leaves childView null, ready for
        // setDialogView.
        if (layoutId() > 0) {
            childView = LayoutInflater.from(getContext()).inflate(layoutId(), null);
            controlHeightLayout.addView(childView);
        }
        rootLayout.addView(controlHeightLayout);
        // Popup style wraps its content; otherwise the root covers the screen width by maxHeight,
        // so taps outside the child land on the root.
        if (isPopupStyle) {
            setContentView(rootLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        } else {
            setContentView(rootLayout, new ViewGroup.LayoutParams(displayMetrics.widthPixels, (int) maxHeight));
        }
        // Root clicks dismiss the dialog; making childView clickable keeps taps on the dialog
        // content from reaching the root and closing it.
        rootLayout.setOnClickListener(new DismissOnClickListener());
        if (childView != null) {
            childView.setClickable(true);
        }
        // Goes through the override below, so isTouchOutsideDismiss starts out true.
        this.setCanceledOnTouchOutside(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        onCreateData(savedInstanceState == null ? new Bundle() : savedInstanceState);
    }

    public View getDialogView() {
        return childView;
    }

    /**
     * Adds the view to controlHeightLayout next to any view inflated from layoutId(); childView
     * then points to this new view, which findView searches. Passing null throws.
     */
    public void setDialogView(View dialogView) {
        childView = dialogView;
        childView.setClickable(true);
        controlHeightLayout.addView(childView);
    }


    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Example: widthScale 0.8 on a 1080 px screen gives 864 px, and heightScale 0.5 with
        // maxHeight 2268 gives 1134 px.
        int width = widthScale == 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : (int) (displayMetrics.widthPixels * widthScale);
        int height = heightScale == 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : (int) (heightScale == 1 ? maxHeight : maxHeight * heightScale);
        controlHeightLayout.setLayoutParams(new LinearLayout.LayoutParams(width, height));
        // With a show animation, the auto-dismiss timer starts only when the animation ends; a
        // cancelled animation clears isShowing but starts no timer.
        if (showAnim != null) {
            showAnim.listener(new BaseAnimatorSet.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    isShowing = true;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    isShowing = false;
                    delayDismiss();
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    isShowing = false;
                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            }).playOn(controlHeightLayout);
        } else {
            // Without a show animation, BaseAnimatorSet.reset is applied to the layout and the
            // timer starts at once.
            BaseAnimatorSet.reset(controlHeightLayout);
            delayDismiss();
        }
    }

    @Override
    public void setCanceledOnTouchOutside(boolean cancel) {
        // The flag is stored before calling super, so the root click listener sees the same
        // setting as the window.
        isTouchOutsideDismiss = cancel;
        super.setCanceledOnTouchOutside(cancel);
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public void dismiss() {
        // The real close runs when the animation either ends or is cancelled, so a cancelled
        // animation still closes the dialog; with no animation the dialog closes at once.
        if (dismissAnim != null) {
            dismissAnim.listener(new BaseAnimatorSet.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    isDismissing = true;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    isDismissing = false;
                    superDismiss();
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    isDismissing = false;
                    superDismiss();
                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            }).playOn(controlHeightLayout);
        } else {
            superDismiss();
        }
    }

    /**
     * Closes through Dialog.dismiss directly, skipping any dismiss animation.
     */
    public void superDismiss() {
        super.dismiss();
    }

    /**
     * animStyle is a window animation style resource, applied before the dialog is shown.
     */
    public void show(int animStyle) {
        getWindow().setWindowAnimations(animStyle);
        show();
    }

    public void showAtLocation(int gravity, int x, int y) {
        // Position is applied only in popup style; otherwise the dialog just shows in its default
        // place. x and y are offsets relative to the gravity.
        if (isPopupStyle) {
            Window window = getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            window.setGravity(gravity);
            params.x = x;
            params.y = y;
        }
        show();
    }

    /**
     * Anchors at the top-left corner, so x and y are offsets from that corner.
     */
    public void showAtLocation(int x, int y) {
        showAtLocation(Gravity.LEFT | Gravity.TOP, x, y);
    }

    public void setWindowDim(boolean isDim) {
        if (isDim) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
    }

    public void setWidthScale(float widthScale) {
        this.widthScale = widthScale;
    }

    public void setHeightScale(float heightScale) {
        this.heightScale = heightScale;
    }

    public void setShowAnim(BaseAnimatorSet showAnim) {
        this.showAnim = showAnim;
    }

    public void setDismissAnim(BaseAnimatorSet dismissAnim) {
        this.dismissAnim = dismissAnim;
    }

    public void autoDismiss(boolean autoDismiss) {
        this.isAutoDismiss = autoDismiss;
    }

    /**
     * The delay is read when the timer is posted, that is, on attach or when the show animation
     * ends.
     */
    public void autoDismissDelay(long delay) {
        this.autoDismissDelay = delay;
    }

    private void delayDismiss() {
        // The timer calls dismiss(), so any dismiss animation still plays. Example: with
        // autoDismiss(true) and the default 1500, the dialog closes 1.5 s after it appears.
        if (isAutoDismiss && autoDismissDelay > 0) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    dismiss();
                }
            }, autoDismissDelay);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Consumes every touch while an animation runs or auto-dismiss is on, so neither the
        // content nor the outside-tap dismiss reacts.
        if (isDismissing || isShowing || isAutoDismiss) {
            return true;
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void onBackPressed() {
        // Back is ignored under the same conditions in which touches are swallowed.
        if (!isDismissing && !isShowing && !isAutoDismiss) {
            super.onBackPressed();
        }
    }

    protected int dp2px(float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds to the nearest pixel: 10 dp at density 2.75 gives 27.5 + 0.5, which
        // truncates to 28 px.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Both lookups search only childView, not the wrapping layouts, so a dialog view must already
     * be set.
     */
    public <V extends View> V findView(int id) {
        return getDialogView().findViewById(id);
    }

    @Override
    public View findViewById(int id) {
        return getDialogView().findViewById(id);
    }

    /**
     * Layout resource inflated into the dialog; returning 0 or less lets a subclass supply its
     * view through setDialogView instead.
     */
    public abstract int layoutId();

    public void setText(int id, Object text) {
        setText(findView(id), text);
    }

    public void setText(View v, Object text) {
        DialogViewHelper.getInstance().setText(v, text);
    }

    public void tag(Object tag) {
        if (tag != null) {
            this.tag = tag;
        }
    }

    public Object tag() {
        return this.tag;
    }

    /**
     * Reports a button action with this dialog and the given tag; does nothing when no listener is
     * set.
     */
    public void onClickDialogPanel(String buttonTag) {
        if (null != onDialogClickListener) {
            onDialogClickListener.onClickDialogPanel(this, buttonTag);
        }

    }

    public void setOnDialogClickListener(OnDialogClickListener listener) {
        onDialogClickListener = listener;
    }



    public void setOnKeyListener(SimpleOnKeyListener onKeyListener) {
        super.setOnKeyListener(onKeyListener);
    }

    /**
     * Closes without the dismiss animation and drops the context, root layout, metrics and click
     * listener; methods that read these fields, such as dp2px, find them null afterwards.
     */
    public void doDestody() {
        super.dismiss();
        context = null;
        if (null != rootLayout) {
            rootLayout.destroyDrawingCache();
            rootLayout = null;
        }
        displayMetrics = null;
        onDialogClickListener = null;
    }

    @Override
    public void onClick(View view){
        onClickEvent(view);
    }

    protected void onClickEvent(View view){

    }


    /**
     * Listener for rootLayout: a click there falls outside childView, and it dismisses only while
     * touch-outside cancel is enabled.
     */
    private final class DismissOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (isTouchOutsideDismiss) {
                dismiss();
            }
        }
    }

}

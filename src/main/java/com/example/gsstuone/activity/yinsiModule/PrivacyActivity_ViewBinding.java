/*
 * Wires the privacy screen's views into PrivacyActivity and routes its two button clicks to the
 * activity's handlers, then undoes that wiring on unbind. The constructor looks up the web view
 * and both buttons under a root view, stores them in the activity's fields and keeps each button
 * so unbind can detach its listener. unbind may be called only once, after construction.
 */
package com.example.gsstuone.activity.yinsiModule;

import android.view.View;
import android.webkit.WebView;

import androidx.appcompat.widget.AppCompatButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.gsstuone.R;

public final class PrivacyActivity_ViewBinding implements Unbinder {
    private PrivacyActivity target;

    private View view7f090639;
    private View view7f090637;

    public PrivacyActivity_ViewBinding(PrivacyActivity target) {
        // Uses the window's decor view as the search root, so the ids are found anywhere in the
        // activity's layout.
        this(target, target.getWindow().getDecorView());
    }

    public PrivacyActivity_ViewBinding(final PrivacyActivity target, View source) {
        this.target = target;

        View view;
        // The quoted label is only used in the exception thrown when the id is missing or the view
        // has the wrong type.
        target.privacyWeb = Utils.findRequiredViewAsType(source, R.id.privacy_web, "field 'privacyWeb'", WebView.class);
        view = Utils.findRequiredView(source, R.id.privacy_not_agree_btn, "field 'privacyNotAgreeBtn' and method 'privacyNotAgreeBtn'");
        target.privacyNotAgreeBtn = Utils.castView(view, R.id.privacy_not_agree_btn, "field 'privacyNotAgreeBtn'", AppCompatButton.class);
        view7f090639 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.privacyNotAgreeBtn();
            }
        });
        view = Utils.findRequiredView(source, R.id.privacy_agree_btn, "field 'privacyAgreeBtn' and method 'privacyAgreeBtnn'");
        target.privacyAgreeBtn = Utils.castView(view, R.id.privacy_agree_btn, "field 'privacyAgreeBtn'", AppCompatButton.class);
        view7f090637 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.privacyAgreeBtnn();
            }
        });
    }

    @Override
    public void unbind() {
        PrivacyActivity target = this.target;
        // A second call finds target null and throws, so the same binding cannot be cleared twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.privacyWeb = null;
        target.privacyNotAgreeBtn = null;
        target.privacyAgreeBtn = null;

        view7f090639.setOnClickListener(null);
        view7f090639 = null;
        view7f090637.setOnClickListener(null);
        view7f090637 = null;
    }
}

/*
 * Connects SettingActivity's five view fields and ten click methods to the layout. Each clickable
 * view gets a DebouncingOnClickListener that calls the matching method on the activity. The view
 * is also kept in a field of its own so that unbind can remove the listener. Five of the click
 * targets have no field in the activity and are looked up only to attach a listener. unbind clears
 * both the activity's fields and every kept listener.
 */
package com.example.gsstuone.activity.oneselfModule;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.gsstuone.R;

public class SettingActivity_ViewBinding implements Unbinder {
    private SettingActivity target;

    /**
     * One field per clicked view, so that unbind can set each listener back to null.
     */
    private View updataPawView;
    private View updataAppView;
    private View exitBtnView;
    private View zhuxiaoView;
    private View signInfoView;
    private View studentManagerView;
    private View cancelView;
    private View policyView;
    private View userPolicyView;
    private View aboutView;

    public SettingActivity_ViewBinding(SettingActivity target) {
        // Uses the window's decor view as the lookup root, so setContentView must already have
        // run.
        this(target, target.getWindow().getDecorView());
    }

    public SettingActivity_ViewBinding(final SettingActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws when the id is not in the layout. The text argument names the
        // field and method in that error message.
        view = Utils.findRequiredView(source, R.id.setting_updata_paw, "field 'updataPaw' and method 'updataPaw'");
        // castView checks that the view found is a TextView before it is stored in the activity.
        target.updataPaw = Utils.castView(view, R.id.setting_updata_paw, "field 'updataPaw'", TextView.class);
        updataPawView = view;
        // The debouncing listener drops clicks that come too close together, on top of any
        // Tools.isFastClick check inside the target method.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.updataPaw();
            }
        });
        // This view is bound as a field only and gets no click listener.
        target.updataVersion = Utils.findRequiredViewAsType(source, R.id.setting_version_content, "field 'updataVersion'", TextView.class);
        view = Utils.findRequiredView(source, R.id.setting_updata_app, "field 'updataApp' and method 'updataApp'");
        target.updataApp = Utils.castView(view, R.id.setting_updata_app, "field 'updataApp'", TextView.class);
        updataAppView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.updataApp();
            }
        });
        view = Utils.findRequiredView(source, R.id.setting_exit_btn, "field 'exitBtn' and method 'exitBtn'");
        target.exitBtn = Utils.castView(view, R.id.setting_exit_btn, "field 'exitBtn'", AppCompatButton.class);
        exitBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.exitBtn();
            }
        });
        view = Utils.findRequiredView(source, R.id.setting_zhuxiao, "field 'setting_zhuxiao' and method 'zhuxiao'");
        target.setting_zhuxiao = Utils.castView(view, R.id.setting_zhuxiao, "field 'setting_zhuxiao'", TextView.class);
        zhuxiaoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.zhuxiao();
            }
        });
        // From here on, the views are looked up only to attach a click listener; no activity field
        // is assigned.
        view = Utils.findRequiredView(source, R.id.setting_sign_info, "method 'signInfo'");
        signInfoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.signInfo();
            }
        });
        view = Utils.findRequiredView(source, R.id.setting_student_manager, "method 'studentManager'");
        studentManagerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.studentManager();
            }
        });
        view = Utils.findRequiredView(source, R.id.setting_cancel, "method 'cancel'");
        cancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.cancel();
            }
        });
        view = Utils.findRequiredView(source, R.id.setting_policy, "method 'settingPolicy'");
        policyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.settingPolicy();
            }
        });
        view = Utils.findRequiredView(source, R.id.setting_user_policy, "method 'settingUserPolicy'");
        userPolicyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.settingUserPolicy();
            }
        });
        view = Utils.findRequiredView(source, R.id.setting_about_app, "method 'aboutUsers'");
        aboutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.aboutUsers();
            }
        });
    }

    @Override
    public void unbind() {
        SettingActivity target = this.target;
        // A second unbind call throws, because the first call already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.updataPaw = null;
        target.updataVersion = null;
        target.updataApp = null;
        target.exitBtn = null;
        target.setting_zhuxiao = null;

        // Removing the listeners drops their references to the activity, so a view that outlives
        // unbind does not keep it reachable.
        updataPawView.setOnClickListener(null);
        updataPawView = null;
        updataAppView.setOnClickListener(null);
        updataAppView = null;
        exitBtnView.setOnClickListener(null);
        exitBtnView = null;
        zhuxiaoView.setOnClickListener(null);
        zhuxiaoView = null;
        signInfoView.setOnClickListener(null);
        signInfoView = null;
        studentManagerView.setOnClickListener(null);
        studentManagerView = null;
        cancelView.setOnClickListener(null);
        cancelView = null;
        policyView.setOnClickListener(null);
        policyView = null;
        userPolicyView.setOnClickListener(null);
        userPolicyView = null;
        aboutView.setOnClickListener(null);
        aboutView = null;
    }
}

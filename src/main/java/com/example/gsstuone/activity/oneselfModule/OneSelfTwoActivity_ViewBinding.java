/*
 * Connects OneSelfTwoActivity's layout views to its fields and sends clicks on nine views to its
 * handler methods. The constructor looks up each id under a root view, casts the view and stores
 * it on the activity. Each view that gets a click listener is also kept in one of the private View
 * fields, so that unbind can remove the listener again. unbind may run only once: it nulls the
 * activity's fields, detaches every listener, and a second call throws IllegalStateException.
 */
package com.example.gsstuone.activity.oneselfModule;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.gsstuone.R;
import com.example.view.MyGridView;

/**
 * Holds the activity until unbind and one reference per click-bound view; unbind is the only place
 * these references are read.
 */
public class OneSelfTwoActivity_ViewBinding implements Unbinder {
    private OneSelfTwoActivity target;

    /**
     * These nine holders exist only so unbind can call setOnClickListener(null) on the same views
     * the constructor wired up.
     */
    private View view7f090118;
    private View view7f090140;
    private View view7f0901e3;
    private View view7f090174;
    private View view7f090164;
    private View view7f09013d;
    private View view7f090139;
    private View view7f090134;
    private View view7f090131;

    /**
     * Uses the window's decor view as the search root, so it must run after the activity has set
     * its content view; otherwise the required lookups below fail.
     */
    public OneSelfTwoActivity_ViewBinding(OneSelfTwoActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public OneSelfTwoActivity_ViewBinding(final OneSelfTwoActivity target, View source) {
        this.target = target;

        View view;
        // Utils.findRequiredViewAsType fails with an exception carrying the quoted description
        // when the id is missing or the view has the wrong type, so a layout change surfaces here
        // rather than as a later null field.
        target.oneGrid = Utils.findRequiredViewAsType(source, R.id.oneself_grid_dingdan, "field 'oneGrid'", MyGridView.class);
        target.twoGrid = Utils.findRequiredViewAsType(source, R.id.oneself_grid_gongju, "field 'twoGrid'", MyGridView.class);
        target.threeGrid = Utils.findRequiredViewAsType(source, R.id.oneself_grid_qita, "field 'threeGrid'", MyGridView.class);
        target.mStuImg = Utils.findRequiredViewAsType(source, R.id.oneself_stu_img, "field 'mStuImg'", ImageView.class);
        target.mStuName = Utils.findRequiredViewAsType(source, R.id.oneself_stu_name, "field 'mStuName'", TextView.class);
        target.mStuClass = Utils.findRequiredViewAsType(source, R.id.oneself_stu_class, "field 'mStuClass'", TextView.class);
        target.mStuPhone = Utils.findRequiredViewAsType(source, R.id.oneself_stu_phone, "field 'mStuPhone'", TextView.class);
        // For a view that is both a field and a click target, the lookup and the cast are separate
        // steps, so one View instance is stored on the activity, kept in a holder and given the
        // listener.
        view = Utils.findRequiredView(source, R.id.oneself_stu_qiehuan, "field 'stuQiehuan' and method 'stuQieHuan'");
        target.stuQiehuan = Utils.castView(view, R.id.oneself_stu_qiehuan, "field 'stuQiehuan'", ImageView.class);
        view7f090118 = view;
        // DebouncingOnClickListener drops a second click that arrives before the first has been
        // re-enabled, so a fast double tap calls stuQieHuan only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.stuQieHuan();
            }
        });
        view = Utils.findRequiredView(source, R.id.oneself_yi_login, "field 'yiLogin' and method 'setYiLogin'");
        target.yiLogin = Utils.castView(view, R.id.oneself_yi_login, "field 'yiLogin'", RelativeLayout.class);
        view7f090140 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.setYiLogin();
            }
        });
        // The not-logged-in layout starts the login flow through mySubmitLogin, while the
        // logged-in layout above goes to setYiLogin.
        view = Utils.findRequiredView(source, R.id.oneself_wei_login, "field 'weiLogin' and method 'mySubmitLogin'");
        target.weiLogin = Utils.castView(view, R.id.oneself_wei_login, "field 'weiLogin'", RelativeLayout.class);
        view7f0901e3 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.mySubmitLogin();
            }
        });
        view = Utils.findRequiredView(source, R.id.oneself_exit_login, "field 'oneself_exit_login' and method 'exitBtn'");
        target.oneself_exit_login = Utils.castView(view, R.id.oneself_exit_login, "field 'oneself_exit_login'", AppCompatTextView.class);
        view7f090174 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.exitBtn();
            }
        });
        view = Utils.findRequiredView(source, R.id.oneself_shop_layout, "field 'oneself_shop_layout' and method 'clickShop'");
        target.oneself_shop_layout = Utils.castView(view, R.id.oneself_shop_layout, "field 'oneself_shop_layout'", AppCompatTextView.class);
        view7f090164 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickShop();
            }
        });
        view = Utils.findRequiredView(source, R.id.oneself_student_shard_layout, "field 'oneself_student_shard_layout' and method 'clickShard'");
        target.oneself_student_shard_layout = Utils.castView(view, R.id.oneself_student_shard_layout, "field 'oneself_student_shard_layout'", AppCompatTextView.class);
        view7f09013d = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickShard();
            }
        });
        // This layout is only stored on the activity; it gets no listener, so no holder field is
        // kept for it.
        target.oneselfWechatOfficialAccount = Utils.findRequiredViewAsType(source, R.id.oneself_wechat_official_account_layout, "field 'oneselfWechatOfficialAccount'", RelativeLayout.class);
        // The follow view has a click handler but no field on the activity, so only
        // findRequiredView is used and no cast is done.
        view = Utils.findRequiredView(source, R.id.oneself_follow_wechat, "method 'followWechat'");
        view7f090139 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.followWechat();
            }
        });
        // The logged-in and not-logged-in settings views both call mySetting, so changing that one
        // method affects both entries.
        view = Utils.findRequiredView(source, R.id.oneself_stu_setting, "method 'mySetting'");
        view7f090134 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.mySetting();
            }
        });
        view = Utils.findRequiredView(source, R.id.oneself_stu_nologin_setting, "method 'mySetting'");
        view7f090131 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.mySetting();
            }
        });
    }

    @Override
    public void unbind() {
        OneSelfTwoActivity target = this.target;
        // A null target means unbind already ran; clearing it next is what makes a repeat call
        // land here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this the activity holds no view references from this binding, so any use of these
        // fields after unbind meets null.
        target.oneGrid = null;
        target.twoGrid = null;
        target.threeGrid = null;
        target.mStuImg = null;
        target.mStuName = null;
        target.mStuClass = null;
        target.mStuPhone = null;
        target.stuQiehuan = null;
        target.yiLogin = null;
        target.weiLogin = null;
        target.oneself_exit_login = null;
        target.oneself_shop_layout = null;
        target.oneself_student_shard_layout = null;
        target.oneselfWechatOfficialAccount = null;

        // Each anonymous listener captures target, so the listeners are detached as well;
        // otherwise the views would keep the activity reachable.
        view7f090118.setOnClickListener(null);
        view7f090118 = null;
        view7f090140.setOnClickListener(null);
        view7f090140 = null;
        view7f0901e3.setOnClickListener(null);
        view7f0901e3 = null;
        view7f090174.setOnClickListener(null);
        view7f090174 = null;
        view7f090164.setOnClickListener(null);
        view7f090164 = null;
        view7f09013d.setOnClickListener(null);
        view7f09013d = null;
        view7f090139.setOnClickListener(null);
        view7f090139 = null;
        view7f090134.setOnClickListener(null);
        view7f090134 = null;
        view7f090131.setOnClickListener(null);
        view7f090131 = null;
    }
}

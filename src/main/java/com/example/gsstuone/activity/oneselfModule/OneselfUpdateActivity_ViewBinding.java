/*
 * Connects OneselfUpdateActivity's seven view fields to its layout. Three of those views also get
 * click listeners: the male option calls selectNan, the female option calls selectNv, and the
 * title back arrow calls back. Because a button that is both a field and a click target is found
 * once and then cast, the same View instance gets the field and the listener. unbind nulls all
 * seven fields and removes the three listeners, and a second call throws IllegalStateException.
 */
package com.example.gsstuone.activity.oneselfModule;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.gsstuone.R;

public class OneselfUpdateActivity_ViewBinding implements Unbinder {
    private OneselfUpdateActivity target;

    /**
     * Holders for the three clickable views, read only by unbind to detach their listeners.
     */
    private View view7f090361;
    private View view7f090362;
    private View view7f090338;

    /**
     * Searches under the decor view, so it must run after setContentView; the activity meets this
     * by calling ButterKnife.bind(this) right after setContentView.
     */
    public OneselfUpdateActivity_ViewBinding(OneselfUpdateActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public OneselfUpdateActivity_ViewBinding(final OneselfUpdateActivity target, View source) {
        this.target = target;

        View view;
        target.updataNameLayout = Utils.findRequiredViewAsType(source, R.id.updata_stu_name_layout, "field 'updataNameLayout'", LinearLayoutCompat.class);
        target.updataSexLayout = Utils.findRequiredViewAsType(source, R.id.updata_stu_sex_layout, "field 'updataSexLayout'", LinearLayoutCompat.class);
        target.updata_stu_name = Utils.findRequiredViewAsType(source, R.id.updata_stu_name, "field 'updata_stu_name'", EditText.class);
        view = Utils.findRequiredView(source, R.id.updata_select_nan, "field 'updata_select_nan' and method 'selectNan'");
        target.updata_select_nan = Utils.castView(view, R.id.updata_select_nan, "field 'updata_select_nan'", TextView.class);
        view7f090362 = view;
        // The debouncing listener ignores a rapid repeat tap, which matters here because selectNan
        // sets a result and finishes the activity.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.selectNan();
            }
        });
        view = Utils.findRequiredView(source, R.id.updata_select_nv, "field 'updata_select_nv' and method 'selectNv'");
        target.updata_select_nv = Utils.castView(view, R.id.updata_select_nv, "field 'updata_select_nv'", TextView.class);
        view7f090361 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.selectNv();
            }
        });
        target.title_content = Utils.findRequiredViewAsType(source, R.id.title_content, "field 'title_content'", TextView.class);
        view = Utils.findRequiredView(source, R.id.title_back, "field 'title_back' and method 'back'");
        target.title_back = Utils.castView(view, R.id.title_back, "field 'title_back'", ImageView.class);
        view7f090338 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.back();
            }
        });
    }

    @Override
    public void unbind() {
        OneselfUpdateActivity target = this.target;
        // A cleared target marks an earlier unbind; repeating it is an error rather than a no-op.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.updataNameLayout = null;
        target.updataSexLayout = null;
        target.updata_stu_name = null;
        target.updata_select_nan = null;
        target.updata_select_nv = null;
        target.title_content = null;
        target.title_back = null;

        // The listeners capture the activity, so removing them keeps the views from holding the
        // finished activity.
        view7f090362.setOnClickListener(null);
        view7f090362 = null;
        view7f090361.setOnClickListener(null);
        view7f090361 = null;
        view7f090338.setOnClickListener(null);
        view7f090338 = null;
    }
}

/*
 * Connects SelectOneClassActivity's gridClass field to its view in the layout, and clears that
 * field again on unbind.
 */
package com.example.gsstuone.activity.oneselfModule;

import android.view.View;
import android.widget.GridView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.gsstuone.R;

public class SelectOneClassActivity_ViewBinding implements Unbinder {
    private SelectOneClassActivity target;

    public SelectOneClassActivity_ViewBinding(SelectOneClassActivity target) {
        // Uses the window's decor view as the root for looking up views.
        this(target, target.getWindow().getDecorView());
    }

    public SelectOneClassActivity_ViewBinding(SelectOneClassActivity target, View source) {
        this.target = target;

        target.gridClass = Utils.findRequiredViewAsType(source, R.id.select_calss_grid, "field 'gridClass'", GridView.class);
    }

    @Override
    public void unbind() {
        SelectOneClassActivity target = this.target;
        // A second unbind call throws here, because target was set to null by the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.gridClass = null;
    }
}

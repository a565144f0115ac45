/*
 * Forwards list item clicks to HomeDialog.onInviteAreaItemClick, adding nine values captured when
 * the listener is built. The fields are final, so every click sends the same area data, adapters,
 * list, coordinates and source, together with that click's own arguments.
 */
package com.example.gsstuone.data;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.example.gsstuone.adapter.shard.InviteStudentButtomAdapter;
import com.example.gsstuone.adapter.shard.InviteStudentButtomRightAdapter;
import com.example.gsstuone.bean.shared.AreaLocaltionInfinity;

import java.util.List;

public final class HomeDialogInviteItemClickListener implements AdapterView.OnItemClickListener {
    private final HomeDialog             dialog;
    private final AreaLocaltionInfinity  infinity;
    private final InviteStudentButtomRightAdapter   rightAdapter;
    /**
     * This is a raw List with no element type, and it is handed on exactly as the caller passed
     * it.
     */
    private final List                   list;
    private final String                 lat;
    private final String                 lon;
    private final String                 source;
    private final ListView               listView;
    private final InviteStudentButtomAdapter        adapter;

    public HomeDialogInviteItemClickListener(
            HomeDialog dialog,
            AreaLocaltionInfinity  infinity,
            InviteStudentButtomRightAdapter  rightAdapter,
            List                   list,
            String                 lat,
            String                 lon,
            String                 source,
            ListView               listView,
            InviteStudentButtomAdapter       adapter) {
        this.dialog     = dialog;
        this.infinity   = infinity;
        this.rightAdapter = rightAdapter;
        this.list         = list;
        this.lat          = lat;
        this.lon          = lon;
        this.source       = source;
        this.listView  = listView;
        this.adapter = adapter;

    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int i, long l) {
        this.dialog.onInviteAreaItemClick(
                this.infinity, this.rightAdapter, this.list, this.lat, this.lon, this.source, this.listView, this.adapter, adapterView, view, i, l
        );
    }
}

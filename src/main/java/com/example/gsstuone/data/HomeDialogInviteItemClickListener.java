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
    private final List                   list;
    private final String                 value1;
    private final String                 value2;
    private final String                 value3;
    private final ListView               listView;
    private final InviteStudentButtomAdapter        adapter;

    public HomeDialogInviteItemClickListener(
            HomeDialog dialog,
            AreaLocaltionInfinity  infinity,
            InviteStudentButtomRightAdapter  rightAdapter,
            List                   list,
            String                 value1,
            String                 value2,
            String                 value3,
            ListView               listView,
            InviteStudentButtomAdapter       adapter) {
        this.dialog     = dialog;
        this.infinity   = infinity;
        this.rightAdapter = rightAdapter;
        this.list         = list;
        this.value1       = value1;
        this.value2       = value2;
        this.value3       = value3;
        this.listView  = listView;
        this.adapter = adapter;

    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int i, long l) {
        this.dialog.onInviteAreaItemClick(
                this.infinity, this.rightAdapter, this.list, this.value1, this.value2, this.value3, this.listView, this.adapter, adapterView, view, i, l
        );
    }
}

/*
 * Lets the user pick a grade from a grid and returns the choice to the activity that started this
 * screen. The grade list comes through a callback from HomeDialog's builder and is copied into a
 * local list that the click listener also reads. The previously chosen id arrives as the
 * "select_posi_ed" extra and is passed to the adapter. A tap sends back the item's name and id
 * with result code 18, then closes the screen.
 */
package com.example.gsstuone.activity.oneselfModule;

import android.content.Intent;
import android.os.Bundle;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.gsstuone.R;
import com.example.gsstuone.abs.BaseActivity;
import com.example.gsstuone.adapter.SelectClassAdapter;
import com.example.gsstuone.bean.GetClassBean;
import com.example.gsstuone.data.HomeDialog;

import java.util.ArrayList;
import java.util.List;

public class SelectOneClassActivity extends BaseActivity {
    @BindView(R.id.select_calss_grid)
    GridView gridClass;
    private SelectClassAdapter classAdapter;
    /**
     * Holds a grade id from the list, not a grid position; the adapter receives this value through
     * setPosi.
     */
    private int select_posi_ed = -1;  //默认-1   有选择时是id
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_one_select_class);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        TextView tv = findViewById(R.id.title_content);
        tv.setText("修改年级");
        findViewById(R.id.left_back).setOnClickListener(v -> finish());
        Intent intent = getIntent();
        // Falls back to -1 when the caller sends no extra.
        select_posi_ed = intent.getIntExtra("select_posi_ed",-1);
        List<GetClassBean.MyDataList> list1 = new ArrayList<>();
        // Each delivery replaces the list's contents and builds a new adapter, so a repeated
        // callback does not add duplicate rows.
        HomeDialog.Buildler.setInstance(this).getClassList().setListenerClassList(list -> {
            if (list1.size()>0){
                list1.clear();
            }
            list1.addAll(list);
            classAdapter = new SelectClassAdapter(SelectOneClassActivity.this, R.layout.select_class_iten, list1);
            classAdapter.setPosi(select_posi_ed);
            gridClass.setAdapter(classAdapter);
        });
        gridClass.setOnItemClickListener((parent, view, position, id) -> {
            // The grid position indexes into list1, the same list that backs the adapter, so the
            // id and name sent back belong to the tapped cell.
            classAdapter.setPosi(list1.get(position).getId());
            classAdapter.notifyDataSetChanged();
            Intent intent1 = new Intent(SelectOneClassActivity.this, OneSelfInfoActivity.class);
            intent1.putExtra("select_class", list1.get(position).getName());
            intent1.putExtra("select_posi", list1.get(position).getId());
            setResult(18, intent1);
            finish();
        });
    }
}

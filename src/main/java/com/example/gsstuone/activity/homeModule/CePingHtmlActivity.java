/*
 * Shows a titled screen whose heading text comes from the "ceping_title" intent extra, with a back
 * view that closes the activity; the "ceping_id" and "paper_id" extras are read into fields during
 * onCreate.
 */
package com.example.gsstuone.activity.homeModule;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.example.gsstuone.R;
import com.example.gsstuone.abs.BaseActivity;

public class CePingHtmlActivity extends BaseActivity {

    private String title;
    private String cid;
    private String paper_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ceping_html);
        // Binding must follow setContentView, because the views it looks up exist only once the
        // layout is inflated.
        ButterKnife.bind(this);
        title = getIntent().getStringExtra("ceping_title");
        cid = getIntent().getStringExtra("ceping_id");
        paper_id = getIntent().getStringExtra("paper_id");

        // Runs after the extras are read, so the title field is already set when applied.
        initView();

    }


    private void initView(){
        TextView tv = findViewById(R.id.txt_title);
        tv.setText(title);

        findViewById(R.id.back_view).setOnClickListener(view -> finish());
    }
}

/*
 * Shows a vertical list of lecture files for one lesson and student. onCreate reads lesson_js_id,
 * student_code and type from the intent, requests the HOME_JY endpoint with them as query
 * parameters and shows a progress dialog. The response handler dismisses the dialog and parses the
 * JSON. When the code is 0 and the data list is non-empty, it hands the list to initData, which
 * builds a FileListAdapter for the RecyclerView.
 */
package com.example.gsstuone.activity.classModule;

import android.os.Bundle;
import android.os.Message;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.getApplication.Latte;
import com.example.gsstuone.R;
import com.example.gsstuone.abs.AbsHandler;
import com.example.gsstuone.abs.BaseActivity;
import com.example.gsstuone.adapter.FileListAdapter;
import com.example.gsstuone.bean.jy.LookJyData;
import com.example.gsstuone.bean.jy.LookJyEntity;
import com.example.gsstuone.data.Api;
import com.example.httpclick.HttpConnectionUtils;
import com.example.utils.ExceptionUtil;
import com.example.utils.Tools;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FileListActivity extends BaseActivity {
    @BindView(R.id.recycler_vedio_list)
    RecyclerView recyclerVedioList;
    private FileListAdapter adapter;
    private List<String> strs = new ArrayList<>();
    private int type;
    private String student_code;
    private long lesson_js_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vedio);
        ButterKnife.bind(this);
        // Missing extras fall back to 0 for the numeric values. A missing student_code stays null
        // and is concatenated into the query as the text null.
        lesson_js_id = getIntent().getLongExtra("lesson_js_id", 0);
        student_code = getIntent().getStringExtra("student_code");
        type = getIntent().getIntExtra("type", 0);
        initView();
        new HttpConnectionUtils(new AbsHandler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // The dialog is dismissed for every message, whatever its outcome.
                dissDialog();
                try {
                    String json = (String) msg.obj;
                    // Only a message whose what equals 2 and whose payload is non-empty is parsed.
                    // Any other message just closes the dialog, and exceptions at either level go
                    // to ExceptionUtil.
                    if (msg.what == 2 && !Tools.isNull(json)) {
                        try {
                            JSONObject jsonObject = new JSONObject(json);
                            if (jsonObject.getInt("code") == 0) {
                                Gson gson = new Gson();
                                LookJyEntity lookEntity = gson.fromJson(json, LookJyEntity.class);
                                // An empty data list shows a toast instead of an empty list. A
                                // response with a non-zero code shows nothing at all.
                                if (lookEntity.getData().size() > 0) {
                                    initData(lookEntity.getData());
                                } else {
                                    Tools.showInfo(Latte.getApplication(), "课件正在加紧上传中，请您稍后再试");
                                }
                            }
                        } catch (JSONException e) {
                            ExceptionUtil.handle(e);
                        }
                    }
                } catch (Exception e) {
                    ExceptionUtil.handle(e);
                }
            }
        })
                .get(Api.HOME_JY + "?lesson_js_id=" + lesson_js_id + "&student_code=" + student_code + "&type=" + type);
        // The dialog is shown after the request is started and stays up until the handler receives
        // a message.
        showDialog(this);
    }

    private void initData(List<LookJyData> list) {
        // Each call creates a new adapter and layout manager, replacing whatever the list held
        // before.
        adapter = new FileListAdapter(FileListActivity.this, R.layout.item_class_file_adapter, list);
        recyclerVedioList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        recyclerVedioList.setAdapter(adapter);
    }

    /**
     * Sets the title text and makes the title-bar back view close this screen.
     */
    private void initView() {
        ((TextView)findViewById(R.id.title_content)).setText("我的课程");
        findViewById(R.id.title_left).setOnClickListener(view->{
            finish();
        });
    }

}

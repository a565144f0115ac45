package com.example.gsstuone.activity.classModule;

import android.os.Bundle;
import android.os.Message;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.getApplication.Latte;
import com.example.gsstuone.R;
import com.example.gsstuone.abs.AbsHandler;
import com.example.gsstuone.abs.BaseActivity;
import com.example.gsstuone.adapter.VedioAdapter;
import com.example.gsstuone.bean.video.Data;
import com.example.gsstuone.data.Api;
import com.example.httpclick.HttpConnectionUtils;
import com.example.utils.ExceptionUtil;
import com.example.utils.Tools;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.JSONObject;

/**
 * 课程回放视频列表：按 lesson_id、student_code 取 /lesson/recordingList，点标题用系统播放器打开
 */
public class VedioActivity extends BaseActivity {
    private RecyclerView recyclerVedioList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vedio);
        recyclerVedioList = findViewById(R.id.recycler_vedio_list);
        ((TextView) findViewById(R.id.title_content)).setText("课程回放");
        findViewById(R.id.title_left).setOnClickListener(view -> finish());
        String lessonId = getIntent().getStringExtra("lesson_id");
        String studentCode = getIntent().getStringExtra("student_code");
        new HttpConnectionUtils(new AbsHandler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                dissDialog();
                try {
                    String json = (String) msg.obj;
                    if (msg.what == 2 && !Tools.isNull(json)) {
                        JSONObject jsonObject = new JSONObject(json);
                        if (jsonObject.getInt("code") == 0) {
                            List<Data> list = new Gson().fromJson(jsonObject.getJSONArray("data").toString(),
                                    new TypeToken<List<Data>>() {
                                    }.getType());
                            if (list.size() > 0) {
                                recyclerVedioList.setLayoutManager(new LinearLayoutManager(VedioActivity.this, RecyclerView.VERTICAL, false));
                                recyclerVedioList.setAdapter(new VedioAdapter(VedioActivity.this, R.layout.item_vedio_list, list));
                            } else {
                                Tools.showInfo(Latte.getApplication(), "回放视频正在生成中，请您稍后再试");
                            }
                        } else {
                            Tools.showInfo(Latte.getApplication(), jsonObject.getString("message"));
                        }
                    }
                } catch (Exception e) {
                    ExceptionUtil.handle(e);
                }
            }
        }).get(Api.CLASS__PLAY_VIDEO + "?lesson_id=" + lessonId + "&student_code=" + studentCode);
        showDialog(this);
    }
}

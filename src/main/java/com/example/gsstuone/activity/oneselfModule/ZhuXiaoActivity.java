package com.example.gsstuone.activity.oneselfModule;

import android.os.Bundle;
import android.widget.TextView;

import com.example.gsstuone.R;
import com.example.gsstuone.abs.BaseActivity;
import com.example.utils.CallTelUtils;
import com.example.utils.Tools;

/**
 * 注销账号: what cancelling the account means; the cancellation itself is done by customer service,
 * reached through the call button.
 */
public class ZhuXiaoActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zhuxiao);
        TextView tv = findViewById(R.id.title_content);
        tv.setText("注销账号");
        findViewById(R.id.title_back).setOnClickListener(v -> finish());
        findViewById(R.id.zhuxiao_call).setOnClickListener(v -> {
            // The call is placed only when Tools.isFastClick() returns false, so quick repeated
            // taps on the call button don't start the call more than once.
            if (!Tools.isFastClick()) {
                CallTelUtils.callPhone("010-55550100", this);
            }
        });
    }
}

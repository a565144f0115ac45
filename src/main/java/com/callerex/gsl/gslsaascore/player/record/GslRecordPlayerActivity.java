/*
 * Full-screen Activity that plays a recording described by a GslHybridDataSource passed in the
 * launching Intent. onCreate reads the source and builds a standard controller titled from it. It
 * attaches that controller to the GslHybridPlayView from the layout and starts playback. onPause
 * pauses the player and onDestroy releases it.
 */
package com.callerex.gsl.gslsaascore.player.record;

import android.app.Activity;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.Toast;

import com.callerex.gaosil.recordplayer.controller.GslHybridStandardController;
import com.callerex.gaosil.recordplayer.view.GslHybridPlayView;
import com.callerex.gaosil.recordplayer.view.model.GslHybridDataSource;
import com.callerex.gsl.gsl_saas.utils.GslSaasLog;
import com.callerex.gsl.gslsaascore.R;

/**
 * 录制文件类型的回放：路由页传入 GslHybridDataSource（GslRouterActivity.RECORD_PLAYER_PARAMS），由录制播放器
 * GslHybridPlayView 播放（回放页面 + 原生视频 + 聊天回放）
 */
public class GslRecordPlayerActivity extends Activity {

    private GslHybridPlayView playView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hides the status bar and keeps the screen on for the whole playback.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.gsl_sass_core_activity_record_player);

        // With no such extra this is null, and the screen closes just below.
        GslHybridDataSource dataSource = (GslHybridDataSource) getIntent().getSerializableExtra("RecordPlayerParams");
        if (dataSource == null) {
            GslSaasLog.e("入参异常");
            Toast.makeText(this, "回放参数为 null", Toast.LENGTH_LONG).show();
            finish();
            // Returning here leaves playView null, which is why onPause and onDestroy check it
            // first.
            return;
        }
        playView = findViewById(R.id.hybridPlayView);
        GslHybridStandardController controller = new GslHybridStandardController(this);
        controller.setTitle(dataSource.title);
        playView.setVideoController(controller);
        playView.setDataSource(dataSource);
        playView.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (playView != null) {
            playView.pause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (playView != null) {
            playView.release();
        }
    }
}

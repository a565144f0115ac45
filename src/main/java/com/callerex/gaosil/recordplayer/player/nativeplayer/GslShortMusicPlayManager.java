/*
 * Plays short sound clips from the app's assets through one SoundPool shared by the lazily created
 * singleton. The pool is built once in the private constructor with room for one stream on the
 * music stream type. Each playSound call loads the named asset and starts it from the
 * load-complete callback once decoding succeeds.
 */
package com.callerex.gaosil.recordplayer.player.nativeplayer;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;

import java.io.IOException;

public class GslShortMusicPlayManager {

    public static GslShortMusicPlayManager getInstance() {
        return GslShortMusicPlayManager.InstanceHolder.instance;
    }

    /**
     * Created once in the constructor and reused by every playSound call; with one stream allowed,
     * starting a new clip takes over that single stream.
     */
    private SoundPool soundPool;

    private GslShortMusicPlayManager() {
        initSoundPool();
    }

    private void initSoundPool() {
        // On API level 22 and up the pool is configured through the builders; older levels use the
        // three-argument constructor with the same stream count and stream type.
        if (Build.VERSION.SDK_INT >= 22) {
            SoundPool.Builder builder = new SoundPool.Builder();
            /**
             * 传入音频数量
             * 最多支持的stream数，即最多能同时播放的音频数
             */
            builder.setMaxStreams(1);
            AudioAttributes.Builder attrBuilder = new AudioAttributes.Builder();
            /**
             * 设置音频流的合适属性
             */
            attrBuilder.setLegacyStreamType(AudioManager.STREAM_MUSIC);
            builder.setAudioAttributes(attrBuilder.build());
            soundPool = builder.build();
        } else {
            /**
             * 第一个参数：int maxStreams：SoundPool对象的最大并发流数
             * 第二个参数：int streamType：AudioManager中描述的音频流类型
             * 第三个参数：int srcQuality：采样率转换器的质量。 目前没有效果。 使用0作为默认值。
             */
            soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
        }
    }

    public void playSound(final Context context, String wav) {
        try {
            AssetFileDescriptor afd = context.getAssets().openFd(wav);
            /**
             * 返回值定义成final类型，方便后面回调函数使用
             * 第二个参数：priority 流的优先级，值越大优先级高，不起作用
             */
            final int voiceId = soundPool.load(afd, 1);
            // The descriptor is closed right after load returns, and playback waits for the
            // callback below.
            afd.close();

            // The listener is replaced on each call and plays the voiceId captured from that same
            // call; status 0 means the sample loaded.
            soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                @Override
                public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                    if (status == 0) {
                        /**
                         * 第一个参数：Sound ID
                         * 第二个和第三个参数：left和right volumn
                         * 第四个参数：priority 流的优先级，值越大优先级高，不起作用
                         * 第五个参数：loop 循环次数，0无不循环，-1循环
                         * 第六个参数：rate 回放速度 ，该值在0.5-2.0之间 1为正常速度
                         */
                        soundPool.play(voiceId, 1, 1, 1, 0, 1);
                    }
                }
            });
        } catch (IOException e) {
            // A missing or unreadable asset makes openFd throw, so nothing is loaded or played.
            e.printStackTrace();
        }
    }

    /**
     * The JVM initialises the holder on the first getInstance call, which creates the single
     * instance at that point.
     */
    private static class InstanceHolder {
        public static GslShortMusicPlayManager instance = new GslShortMusicPlayManager();
    }
}

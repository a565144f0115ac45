/*
 * An Android service that, when created, passes a slash-separated class path to native code and
 * stores itself in static fields, so getInstance returns the running service from then on. It
 * cannot be bound, since onBind returns null.
 */
package com.huawei.media.audio;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

public class AudioDeviceAndroidService extends Service {
    private static Service mServie;

    /**
     * Starts as an object built with new; onCreate replaces it with the instance the system
     * actually created.
     */
    private static AudioDeviceAndroidService instance = new AudioDeviceAndroidService();
    private static AudioDeviceAndroid Boradcast = new AudioDeviceAndroid();

    public static AudioDeviceAndroidService getInstance() {
        if (instance != null) {
            return instance;
        } else {
            return null;
        }
    }

    public void onCreate() {
        Log.i("VoipService", "AudioDeviceAndroidService onCreate in");
        // The argument uses the JNI class-name form, with slashes instead of dots.
        setAndroidObjects("com/huawei/media/audio/AudioDeviceAndroid");
        mServie = (Service) this;
        instance = this;
        Log.i("VoipService", "AudioDeviceAndroidService onCreate out");
    }

    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.i("VoipService", "AudioDeviceAndroidService onStartCommand");
        // START_NOT_STICKY means the system does not recreate the service after killing it unless
        // a new start intent arrives.
        return Service.START_NOT_STICKY;
    }

    public void onDestroy() {
        Log.i("VoipService", "AudioDeviceAndroidService onDestroy in");
        Log.i("VoipService", "AudioDeviceAndroidService onDestroy out");
    }

    public IBinder onBind(Intent intent) {
        return null;
    }

    private native void setAndroidObjects(String paramString);

}

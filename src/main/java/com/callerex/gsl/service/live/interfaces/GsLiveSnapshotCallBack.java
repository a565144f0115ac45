package com.callerex.gsl.service.live.interfaces;

import android.graphics.Bitmap;

/**
 * Receives the result of a live-view snapshot request.
 */
public interface GsLiveSnapshotCallBack {
    /**
     * 截屏回调方法
     * @param bitmap <p> 资源图片 </p>
     */
    void onSnapshotComplete(Bitmap bitmap);

}

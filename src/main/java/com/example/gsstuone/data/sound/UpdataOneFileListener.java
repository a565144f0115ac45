/*
 * Callback for a single String result, failure, and progress given as two longs.
 */
package com.example.gsstuone.data.sound;

/**
 * 单条
 */

public interface UpdataOneFileListener {
    public void onSuccess(String result);//传递的状态
    public void onFailure();
    public void loadProgress(long index,long error);
}

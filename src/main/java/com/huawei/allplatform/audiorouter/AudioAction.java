/*
 * Holds a current audio mode and a stored alternate mode; changeMode swaps the two and returns the
 * new current one. The plugin getters treat a value above 1 as the plugged mode. getPluginMode
 * returns that value, and getUnPluginMode returns the other slot. Both return 0 when neither slot
 * exceeds 1, and the one-argument constructor leaves the alternate at 0.
 */
package com.huawei.allplatform.audiorouter;

class AudioAction {

    private int mAudioMode;

    private int mBackgroundAudioMode;

    public AudioAction(int audioMode) {
        mAudioMode = audioMode;
    }

    public AudioAction(int audioMode, int backgroundAudioMode) {
        mAudioMode = audioMode;
        mBackgroundAudioMode = backgroundAudioMode;
    }

    public int getAudioMode() {
        return mAudioMode;
    }

    public int changeMode() {

        int old = mAudioMode;

        mAudioMode = mBackgroundAudioMode;
        mBackgroundAudioMode = old;
        return mAudioMode;

    }

    public int getPluginMode() {
        if (mAudioMode > 1)
            return mAudioMode;

        if (mBackgroundAudioMode > 1)
            return mBackgroundAudioMode;

        return 0;
    }

    public int getUnPluginMode() {
        if (mAudioMode > 1)
            return mBackgroundAudioMode;

        if (mBackgroundAudioMode > 1)
            return mAudioMode;

        return 0;
    }

}

package com.huawei.media.video.gip;

/**
 * A video process that runs a filter chain on its own GL thread.
 */
public interface GLVideoProcess {

    /** Told on the GL thread when the filters are to be made, remade or dropped. */
    interface Callback extends GLFilter.FilterProcessEndCallback {
        void onCreateFilters();

        void onDestroyFilters();

        void onResettingFilters();
    }

    void configureOutputSize(int width, int height);

    void start();

    void stop();

    void processNV21(byte[] data, int rotation);
}

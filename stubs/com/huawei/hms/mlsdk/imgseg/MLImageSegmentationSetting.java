// Stand-in for HMS ML Kit image segmentation: analyzer settings.
package com.huawei.hms.mlsdk.imgseg;

public class MLImageSegmentationSetting {
    /**
     * No analyzer here reads these; HMS uses them to pick the model and what the result holds.
     */
    final boolean exact;
    final int analyzerType;
    final int scene;

    private MLImageSegmentationSetting(boolean exact, int analyzerType, int scene) {
        this.exact = exact;
        this.analyzerType = analyzerType;
        this.scene = scene;
    }

    public static class Factory {
        private boolean exact = true;
        private int analyzerType;
        private int scene;

        public Factory setExact(boolean exact) { this.exact = exact; return this; }

        public Factory setAnalyzerType(int type) { analyzerType = type; return this; }

        public Factory setScene(int scene) { this.scene = scene; return this; }

        public MLImageSegmentationSetting create() { return new MLImageSegmentationSetting(exact, analyzerType, scene); }
    }
}

package com.huawei.media.video.gip;

import static org.junit.Assert.assertEquals;

import android.opengl.EGLContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.nio.Buffer;
import java.util.ArrayList;
import java.util.List;

/**
 * The camera process hands each processed frame to its consumer in the output format asked for.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class GLCameraProcessTest {

    @Test
    public void pboOutputHandsTheI420FrameToTheConsumer() {
        final List<Integer> sizes = new ArrayList<>();
        GLCameraProcess process = new GLCameraProcess(new GLCameraProcess.Callback() {
            @Override
            public void onProcessEnd(byte[] data, int size) {
            }

            @Override
            public void onProcessEnd(Buffer buf, int size) {
                sizes.add(size);
            }

            @Override
            public void onProcessEndWithTexture(EGLContext eglContext, int textureId, boolean transformMatrixEnabled, int width, int height, int format) {
            }
        });
        process.setOutputFormat(GLCameraProcess.OutputFormat.PBO);
        // The last step of the PBO chain, as setupFilters builds it for a 16x8 output.
        process.filtersRunner = new GLFiltersRunner(16, 8);
        process.filtersRunner.addFilter(new GLFilterI444ToCompactI420());

        process.onFilterProcessEnd(1, 0);

        assertEquals("one 16x8 I420 frame", 1, sizes.size());
        assertEquals(16 * 8 * 3 / 2, (int) sizes.get(0));
    }
}

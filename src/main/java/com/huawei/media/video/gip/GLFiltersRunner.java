/*
 * Runs a list of filters in order, each drawing into its own frame buffer, and passes each output
 * texture on as the next filter's input. The last filter's first texture is then reported to the
 * callback with the stored rotation. Filters and frame buffers are matched by index, so both lists
 * grow and are cleared together.
 */
package com.huawei.media.video.gip;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs a chain of filters, each drawing into its own frame buffer, and tells the callback the
 * last output texture.
 */
public class GLFiltersRunner {
    private final int width;
    private final int height;
    private final List<GLFilter> filters = new ArrayList<>();
    private final List<GLFrameBuffer> frameBuffers = new ArrayList<>();
    private GLFilter.FilterProcessEndCallback callback;
    private int rotation;

    public GLFiltersRunner(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void addFilter(GLFilter filter) {
        // Every filter gets the runner's size when added; changing it later means calling
        // modifyOutputSize on that filter.
        filter.modifyOutputSize(width, height);
        filters.add(filter);
        // One frame buffer per filter, at the same index, so each step writes to its own target
        // while reading the previous step's texture.
        frameBuffers.add(new GLFrameBuffer());
    }

    public List<GLFilter> getFilters() {
        return filters;
    }

    public GLFilter getFirstFilter() {
        return filters.isEmpty() ? null : filters.get(0);
    }

    public GLFilter getLastFilter() {
        return filters.isEmpty() ? null : filters.get(filters.size() - 1);
    }

    public void setProcessEndCallback(GLFilter.FilterProcessEndCallback callback) {
        this.callback = callback;
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }

    public void process(int[] textures) {
        int[] current = textures;
        for (int i = 0; i < filters.size(); i++) {
            // The output of filter i becomes the input of filter i+1. With no filters, the input
            // array itself reaches the callback.
            current = filters.get(i).process(current, frameBuffers.get(i));
        }
        // Only the first texture is reported, and nothing is reported for a null or empty result.
        if (callback != null && current != null && current.length > 0) {
            callback.onFilterProcessEnd(current[0], rotation);
        }
    }

    /**
     * Deletes GL programs, textures and frame buffers, so it has to run where the same GL context
     * is current. Afterwards the runner has no filters.
     */
    public void destroy() {
        for (GLFilter f : filters) {
            f.destroy();
        }
        for (GLFrameBuffer fb : frameBuffers) {
            fb.release();
        }
        filters.clear();
        frameBuffers.clear();
    }
}

/*
 * Describes one quality level of a media source (label, resolution, priority, play URLs and MIME
 * types), and orders these levels by priority.
 */
package com.callerex.gaosil.model.media_resource;

import java.util.ArrayList;
import java.util.List;

/**
 * 清晰度媒体地址
 */
public class DefinitionMediaResource implements Comparable<DefinitionMediaResource> {

    /**
     * 清晰度编码
     */
    public String label = "";
    /**
     * 分辨率
     */
    public String resolution = "";
    /**
     * 清晰度 优先级
     */
    public Integer priority = 0;
    /**
     * 媒体播放地址
     */
    public List<String> urls = new ArrayList<>();

    /**
     * 清晰度类型
     */
    public List<String> mimeTypes = new ArrayList<>();

    /**
     * Sorts by priority ascending, so a level with priority 0 comes before one with 2; priority
     * must not be null, because Integer.compareTo is called on it.
     */
    @Override
    public int compareTo(DefinitionMediaResource definitionMediaResource) {
        return priority.compareTo(definitionMediaResource.priority);
    }
}

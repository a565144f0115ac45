/*
 * Insertion-ordered map that drops its oldest entry once it grows past a fixed limit. put,
 * containsKey and clear lock on the map itself.
 */
package com.velmeren.signaling.entity;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 容量有限的缓存，超出后淘汰最早放入的项（用于消息去重）
 */
public class CacheMap<K, V> extends LinkedHashMap<K, V> {
    private static final int MAX_SIZE = 1000;

    @Override
    protected boolean removeEldestEntry(Map.Entry<K, V> eldest) {
        // Checked after each insertion: the 1001st distinct key evicts the eldest, keeping the
        // size at 1000. Re-putting an existing key does not move it.
        return size() > MAX_SIZE;
    }

    @Override
    public synchronized V put(K key, V value) {
        return super.put(key, value);
    }

    @Override
    public synchronized boolean containsKey(Object key) {
        return super.containsKey(key);
    }

    @Override
    public synchronized void clear() {
        super.clear();
    }
}

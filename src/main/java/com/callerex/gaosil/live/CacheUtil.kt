package com.callerex.gaosil.live

import android.util.SparseArray

/**
 * 此对象集合，只能用于create 频繁 但是不会频繁销毁的实体(如：绘制轻量级的，不继承 View )
 * 在创建频繁堆积内存时使用 如：view lv rv
 */
internal class CacheUtil<T> {

    /**
     * cacheData : 缓存对象集合
     * index : 当前索引值
     * max : 最大长度
     */
    private var cacheData: SparseArray<T>? = null
    private var index = 0
    private var max = 10

    init {
        cacheData = SparseArray(max)
    }

    /**
     * Writes only while index is below max; index is never advanced here, the caller advances it
     * after each write.
     */
    private fun putEntity(t: T) {
        if (this.index < max) {
            cacheData!!.put(index, t)
        }
    }

    /**
     * 获取内部对象，如果没有，则根据传入的 根据字节码文件创建实体
     */
    fun  getEntity(clz: Class<T>): T {
        // Within range, the slot at index is reused and index then advances to the next slot;
        // reset() sets it back to 0.
        if (this.index < max) {
            var t = cacheData!!.get(index)
            if (t == null) {
                // Class.newInstance needs an accessible no-arg constructor, otherwise it throws.
                t = clz.newInstance()
                putEntity(t)
            }
            this.index++
            return t
        }
        // Past max, a fresh uncached instance is returned on every call.
        return clz.newInstance()
    }

    /**
     * 重置索引值
     */
    fun reset() {
        this.index = 0
    }
}

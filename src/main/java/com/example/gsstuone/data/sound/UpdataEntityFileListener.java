/*
 * Callback that hands back one result object of type T, or signals failure.
 */
package com.example.gsstuone.data.sound;

/**
 * 单条
 */

public interface UpdataEntityFileListener<T> {
    public void onSuccess(T uploadBatchResults);//传递的一个对象
    public void onFailure();
}

/*
 * Callback for batch results: a list on success, failure, string updates and two-long progress.
 */
package com.example.gsstuone.data.sound;

import java.util.List;

public interface UpdataFileListener<T>{
    public void onSuccess(List<T> uploadBatchResults);//获取结果集
    public void onFailure();//传递加载失败

    public void onLoading(String value);  //传递字符串
    public void loadProgress(long index,long error);
}

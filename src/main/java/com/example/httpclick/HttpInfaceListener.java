package com.example.httpclick;

/**
 * 访问网络，实现接口
 */
public interface HttpInfaceListener {
    /***请求成功，回调函数*/
    void ISuccess(String data);

    /***请求失败，回调函数*/
    void onError(Exception e);

    /***请求失败(自定义错误)，回调函数*/
    void onErrorCode(int status);
}

package com.velmeren.signaling;

/**
 * 信令连接参数基类
 */
public class SignalingParams {
}

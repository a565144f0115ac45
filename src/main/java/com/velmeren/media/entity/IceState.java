/*
 * TKPeerConnection converts native ICE states by constant name, so these names must match them.
 */
package com.velmeren.media.entity;

/**
 * ICE 连接状态
 */
public enum IceState {
    NEW, CHECKING, CONNECTED, COMPLETED, FAILED, DISCONNECTED, CLOSED
}

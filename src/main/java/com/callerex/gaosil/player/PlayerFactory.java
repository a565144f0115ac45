/*
 * A generic factory that produces one playback engine of type P per createPlayer call.
 */
package com.callerex.gaosil.player;

/**
 * 创建播放内核
 */
public abstract class PlayerFactory<P extends AbstractPlayer> {

    public abstract P createPlayer();
}

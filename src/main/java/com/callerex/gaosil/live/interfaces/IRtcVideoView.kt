package com.callerex.gaosil.live.interfaces

/*
 *  IRtcVideoView
 *
 *  播放SDK回调的视频画面
 */
interface IRtcVideoView

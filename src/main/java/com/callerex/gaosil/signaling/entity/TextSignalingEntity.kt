package com.callerex.gaosil.signaling.entity

import java.io.Serializable

//文本通道，content 为 string 类型
class TextSignalingEntity(userFlag: String, roomId: String, parentType: String, subType: String, targetGroupFlag: String, targetUserFlag: String, content: String, sendTime: String, code: String)
    : SignalingEntity<String>(userFlag, roomId, parentType, subType, targetGroupFlag, targetUserFlag, content, sendTime, code), Serializable {}

/*
 * Fixes SignalingEntity's content type to ImageContent and passes all nine arguments through
 * unchanged. None of the parent's defaults apply here, since every argument is required.
 * ImageContent is itself Serializable, so serializing the entity also covers its content.
 */
package com.callerex.gaosil.signaling.entity

import java.io.Serializable

class ImageSignalingEntity(userFlag      : String,
                                roomId        : String,
                                parentType    : String,
                                subType       : String,
                                targetGroupFlag: String,
                                targetUserFlag: String,
                                content       : ImageContent,
                                sendTime      : String,
                                code          : String) : SignalingEntity<ImageContent>(userFlag, roomId, parentType, subType, targetGroupFlag, targetUserFlag, content, sendTime, code),Serializable

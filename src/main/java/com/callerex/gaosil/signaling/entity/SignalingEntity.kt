/*
 * Generic Serializable envelope with fields like Signal's, but parentType is a String and nothing
 * is nullable. Every field except content defaults to an empty string, and content of type T must
 * always be given.
 */
package com.callerex.gaosil.signaling.entity

import java.io.Serializable

open class SignalingEntity<T>(var userFlag       : String = "",
                                var roomId         : String = "",
                                var parentType     : String = "",
                                var subType        : String = "",
                                var targetGroupFlag: String = "",
                                var targetUserFlag : String = "",
                                var content        : T,
                                var sendTime       : String = "",
                                var code           : String = "") : Serializable

/*
 * Serializable image holder; every field defaults to an empty string or 0, so a no-argument
 * instance can be built.
 */
package com.callerex.gaosil.signaling.entity

import java.io.Serializable

class ImageContent(var localFilepath: String = "",
                                  var remoteUrl: String = "",
                                  var width    : Int = 0,
                                  var height   : Int = 0,
                                  var mmSize   : Int = 0) : Serializable

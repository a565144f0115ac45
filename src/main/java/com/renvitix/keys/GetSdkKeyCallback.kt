/*
 * Receives the decrypted key set when an SDKKeys load that was given this callback succeeds.
 */
package com.renvitix.keys

import com.alibaba.fastjson.JSONObject

interface GetSdkKeyCallback {


    fun onSuccess(sdkKey: JSONObject?)

}

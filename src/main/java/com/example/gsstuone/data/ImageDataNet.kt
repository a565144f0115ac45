/*
 * Posts a form request with type "1" to NET_IMG_URL and passes the parsed ImageBean to
 * picturelistener. Being a Kotlin object, it holds one shared listener, so the last assignment
 * receives every later response. The listener can be assigned after picture() is called, as long
 * as this happens before the response is handled.
 */
package com.example.gsstuone.data

import com.example.gsstuone.abs.BaseHandler
import com.example.gsstuone.bean.ImageBean
import com.example.gsstuone.bean.JsonBean
import com.example.httpclick.HttpConnectionUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import org.apache.http.NameValuePair
import org.apache.http.message.BasicNameValuePair

object ImageDataNet {
    fun picture(): ImageDataNet {
        val list: MutableList<NameValuePair> = ArrayList()
        // Sent as a form pair with the POST; this is the only parameter.
        list.add(BasicNameValuePair("type","1"))
        HttpConnectionUtils(object : BaseHandler() {
            override fun successData(data: String) {
                val formUser = Gson().fromJson<JsonBean<ImageBean>>(
                        data,
                        object : TypeToken<JsonBean<ImageBean>>() {}.type
                )
                // Reading picturelistener before it is assigned throws
                // UninitializedPropertyAccessException, as it is lateinit; the isInitialized check
                // skips the call in that case.
                if (this@ImageDataNet::picturelistener.isInitialized) {
                    picturelistener.picture(formUser.data)
                }
            }

            // Left empty: this request shows no dialog, so there is nothing to dismiss.
            override fun dissHandlerDialog() {

            }

            // Left empty, so a failed request produces no callback at all.
            override fun errorException() {

            }
        }).postParams(Api.NET_IMG_URL, list)
        return this
    }

    /**
     * Shared by every picture() call; it has no default value.
     */
    lateinit var picturelistener: PictureListener

    interface PictureListener {
        fun picture(imgs: ImageBean)
    }


}

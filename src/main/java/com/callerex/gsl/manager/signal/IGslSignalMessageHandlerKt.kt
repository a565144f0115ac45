/*
 * Adapts plain lambdas into IGslSignalMessageHandler instances that parse the message body as JSON
 * with Gson. Both builders are inline with reified types, so the target classes are fixed at the
 * call site, and each adapter builds its own Gson with JsonTo.TYPE_ADAPTER_FACTORY registered. The
 * first form deserializes directly into T. The second assembles the parameterized type
 * TMessage<TBody>, so Gson knows the concrete body type, and then passes both the message and its
 * body to the lambda.
 */
package com.callerex.gsl.manager.signal

import com.callerex.gsl.common.utils.JsonTo
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

@Suppress("FunctionName")
inline fun <reified T : GslSignalMessage<*>> ((T) -> Unit).asIGslSignalMessageHandler(): IGslSignalMessageHandler<T> =
        object : IGslSignalMessageHandler<T> {
            val gson: Gson = GsonBuilder()
                        .registerTypeAdapterFactory(JsonTo.TYPE_ADAPTER_FACTORY)
                        .create()

            override fun parseMessage(message: String) = gson.fromJson(message, T::class.java)

            override fun onMessage(message: T) = this@asIGslSignalMessageHandler(message)
        }


@Suppress("FunctionName")
inline fun <reified TBody, reified TMessage : GslSignalMessage<out TBody>> ((TMessage, TBody?) -> Unit).asIGslSignalMessageHandler(): IGslSignalMessageHandler<TMessage> =
        object : IGslSignalMessageHandler<TMessage> {
            val gson: Gson = GsonBuilder()
                        .registerTypeAdapterFactory(JsonTo.TYPE_ADAPTER_FACTORY)
                        .create()
            // 运行时拼出 TMessage<TBody> 的泛型类型，供 Gson 解析消息体
            val type: Type = object : ParameterizedType {
                    override fun getOwnerType() = null
                    // Exactly one type argument is supplied, and TBody is used as a raw class, so
                    // any generic arguments of TBody itself are not carried.
                    override fun getRawType() = TMessage::class.java
                    override fun getActualTypeArguments() = arrayOf<Type>(TBody::class.java)
                }

            override fun parseMessage(message: String) = gson.fromJson<TMessage>(message, type)

            // The body is passed as nullable, so JSON without a body reaches the lambda as null.
            override fun onMessage(message: TMessage) = this@asIGslSignalMessageHandler(message, message.body)
        }

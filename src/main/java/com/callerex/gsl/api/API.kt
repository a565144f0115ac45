/*
 * Builds one Retrofit instance over an OkHttp client and hands out service proxies from it, so
 * reset must run before either create, because retrofit is lateinit. A private call adapter
 * factory turns Single and Completable service methods into an Observable that runs the call
 * synchronously on the io scheduler and delivers on the Android main thread. Before emitting, it
 * posts a "success" or "fail" tracking event under MOD, carrying the request details from
 * GSApiUtils. Methods marked OriginalConvert receive the parsed body as it is. All other methods
 * expect a BaseResponse envelope and receive either its data or a GslException built from its
 * message and code.
 */
package com.callerex.gsl.api

import com.callerex.gsl.api.interceptor.AliHttpDns
import com.callerex.gsl.api.interceptor.GslHttpEventListener
import com.callerex.gsl.api.interceptor.LogInterceptor
import com.callerex.gsl.api.interceptor.MockInterceptor
import com.callerex.gsl.common.GslCommon
import com.callerex.gsl.common.GslException
import com.callerex.gsl.common.api.BaseResponse
import com.callerex.gsl.common.asGslException
import com.callerex.gsl.common.express.GslBuriedPointExpress
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import java.lang.reflect.Type
import java.util.concurrent.TimeUnit
import kotlin.reflect.KClass
import okhttp3.OkHttpClient
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object API {

    /**
     * Module tag passed as the first argument of every tracking event the adapters post.
     */
    const val MOD = "http"

    /**
     * Assigned only by reset; reading it earlier throws, so create fails until reset has run.
     */
    private lateinit var retrofit: Retrofit

    private var retrofit2: Retrofit? = null

    /**
     * Rebuilds the whole client stack for the given base URL; services created before a later
     * reset stay bound to the old instance.
     */
    fun reset(host: String) {

        // Global for the whole app: undeliverable RxJava errors, such as those raised after a
        // subscriber disposed, are only printed instead of crashing.
        RxJavaPlugins.setErrorHandler { it.printStackTrace() }

        val retrofit2 = Retrofit.Builder()
        retrofit2.addCallAdapterFactory(APIRxJava2CallAdapterFactory())
        retrofit2.addConverterFactory(GsonConverterFactory.create())

        val okHttp = OkHttpClient.Builder()
        // Interceptors from GslCommon are added first, in list order, so they run ahead of the
        // debug-only ones.
        GslCommon.interceptArr.forEach {
            okHttp.addInterceptor(it)
        }
        // MockInterceptor is added before LogInterceptor, so it sees each outgoing request first.
        if (GslCommon.debug) {
            okHttp.addInterceptor(MockInterceptor)
            okHttp.addInterceptor(LogInterceptor())
        }
        okHttp.dns(AliHttpDns())
        okHttp.eventListener(GslHttpEventListener())
        // Connect, write and read are each limited to 10 seconds separately.
        okHttp.connectTimeout(10, TimeUnit.SECONDS)
        okHttp.writeTimeout(10, TimeUnit.SECONDS)
        okHttp.readTimeout(10, TimeUnit.SECONDS)
        val client = okHttp.build()
        // Retrofit rejects a host that is not a valid HTTP(S) URL, or a base URL with path
        // segments that does not end in '/'.
        this.retrofit = retrofit2.client(client).baseUrl(host).build()

    }

    fun <T> create(service: Class<T>): T {
        return retrofit.create(service)
    }

    fun <T : Any> create(service: KClass<T>): T {
        return retrofit.create(service.java)
    }

    /**
     * Adapts Single/Completable service methods; results are unwrapped from [BaseResponse]
     * unless the method is annotated with [OriginalConvert].
     */
    private class APIRxJava2CallAdapterFactory : CallAdapter.Factory() {
        /**
         * Returning null leaves every other return type to the next registered adapter factory;
         * for a Single<User> the payload type is User, and a raw type or Completable falls back to
         * Any.
         */
        override fun get(
            returnType: Type, annotations: Array<Annotation>, retrofit: Retrofit
        ): CallAdapter<*, *>? {
            val rawType = getRawType(returnType)
            if (rawType != Single::class.java && rawType != Completable::class.java) {
                return null
            }
            if (annotations.any { it is OriginalConvert }) {
                val responseType = if (returnType is java.lang.reflect.ParameterizedType) {
                    getParameterUpperBound(0, returnType)
                } else Any::class.java
                return APIOriginalRxJava2CallAdapter<Any>(rawType, responseType)
            }
            val responseType = if (returnType is java.lang.reflect.ParameterizedType) {
                getParameterUpperBound(0, returnType)
            } else Any::class.java
            return APIRxJava2CallAdapter<Any>(rawType, responseType)

        }

        /**
         * Emits the converted body exactly as Gson parsed it, with no envelope check.
         */
        private class APIOriginalRxJava2CallAdapter<T>(
            val callType: Class<*>, val responseType: Type
        ) : CallAdapter<T, Any> {

            /**
             * The Observable is cold, so the request runs once per subscription; an IOException
             * from execute is routed by Observable.create to onError, and no tracking event is
             * posted for it.
             */
            override fun adapt(call: Call<T>): Any {
                val observable =
                    Observable.create { emitter: ObservableEmitter<T> ->
                        val response = call.execute()
                        val responseBody: T
                        try {
                            // Retrofit leaves body null for non-2xx responses, so the !! failure
                            // is how HTTP errors are detected and tracked with their status code.
                            responseBody = response.body()!!
                        } catch (e: Exception) {
                            try {
                                if (!emitter.isDisposed) {
                                    // tryOnError drops the error instead of passing it to the
                                    // global handler when the stream is already disposed.
                                    emitter.tryOnError(e.asGslException(""))
                                }
                            } catch (e1: Exception) {
                                e1.printStackTrace()
                            }

                            GslBuriedPointExpress.post(MOD, "fail",
                                *GSApiUtils.commonRequest(call.request()).toTypedArray(),
                                "errorCode" to response.code(), "error" to e.fillInStackTrace())

                            e.printStackTrace()
                            // Ends without onComplete, because the error has already terminated
                            // the stream.
                            return@create
                        }


                        GslBuriedPointExpress.post(MOD, "success",
                            *GSApiUtils.commonRequest(call.request()).toTypedArray(),
                            "responseData" to GSApiUtils.getResponseData(responseBody)
                        )

                        emitter.onNext(responseBody)
                        emitter.onComplete()

                    }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                // Completable discards the value; Single needs exactly one item and fails if the
                // stream completes empty.
                return when (callType) {
                    Completable::class.java -> observable.ignoreElements()
                    Single::class.java -> observable.singleOrError()
                    else -> observable
                }
            }

            /**
             * This is the type the Gson converter is asked to parse.
             */
            override fun responseType(): Type {
                return responseType
            }
        }

        /**
         * Parses a BaseResponse envelope and emits only its data when the success flag is set.
         */
        private class APIRxJava2CallAdapter<T>(
            val callType: Class<*>, val responseType: Type
        ) : CallAdapter<BaseResponse<T>, Any> {

            override fun adapt(call: Call<BaseResponse<T>>): Any {
                val observable =
                    Observable.create { emitter: ObservableEmitter<T> ->
                        var type = "fail"
                        val response = call.execute()
                        val responseBody: BaseResponse<T>
                        try {
                            responseBody = response.body()!!
                        } catch (e: Exception) {
                            try {
                                if (!emitter.isDisposed) {
                                    emitter.tryOnError(e.asGslException(""))
                                }
                            } catch (e1: Exception) {
                                e1.printStackTrace()
                            }

                            GslBuriedPointExpress.post(MOD, "fail",
                                *GSApiUtils.commonRequest(call.request()).toTypedArray(),
                                "errorCode" to response.code(), "error" to e.fillInStackTrace())

                            e.printStackTrace()
                            return@create

                        }

                        if (responseBody.success) {
                            type = "success"
                        }

                        GslBuriedPointExpress.post(MOD, type,
                            *GSApiUtils.commonRequest(call.request()).toTypedArray(),
                            "responseData" to GSApiUtils.getResponseData(responseBody)
                        )

                        if (!responseBody.success) {
                            // For example, message "denied" with code 403 becomes the error text
                            // "denied(403)".
                            emitter.onError(GslException("${responseBody.message}(${responseBody.code})"))
                        } else {
                            // Null data completes with no item, so a Single subscriber receives
                            // NoSuchElementException while a Completable completes normally.
                            responseBody.data?.let { emitter.onNext(it) }
                            emitter.onComplete()
                        }

                    }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                return when (callType) {
                    Completable::class.java -> observable.ignoreElements()
                    Single::class.java -> observable.singleOrError()
                    else -> observable
                }
            }

            override fun responseType(): Type {
                // Makes the converter parse BaseResponse<responseType>, e.g. BaseResponse<User>
                // for Single<User>, although the method declares only the payload type.
                return object : java.lang.reflect.ParameterizedType {
                    override fun getActualTypeArguments(): Array<Type> {
                        return arrayOf(responseType)
                    }

                    override fun getRawType(): Type {
                        return BaseResponse::class.java
                    }

                    override fun getOwnerType(): Type? {
                        return null
                    }
                }
            }
        }
    }

}

/*
 * Re-sends the same request when the response status is not successful, up to count extra
 * attempts, and returns the last response whatever its status. Each discarded response is closed
 * before the next attempt, and an IOException thrown by proceed is passed on rather than retried.
 */
package com.callerex.gsl.gslsaascore.utils.okhttp;

import android.util.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class RetryInterceptor implements Interceptor {

    private final static String TAG = "RetryInterceptor";

    private final int count;

    public RetryInterceptor(int count) {
        this.count = count;
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {

        Request request = chain.request();
        Response response = chain.proceed(request);

        int retry = 0;
        // With count 2 and three failures, the request is sent three times and the third failed
        // response is returned. A count of zero or less sends it only once.
        while (retry < count && !response.isSuccessful()) {
            Log.d(TAG, "retry : " + retry + " : " + request);
            response.close();
            response = chain.proceed(request);
            retry++;
        }

        return response;
    }
}

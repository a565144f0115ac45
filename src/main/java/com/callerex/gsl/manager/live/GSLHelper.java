/*
 * Fetches the server's current time by creating GslLiveAPI from the shared API instance and
 * subscribing to getServerTime. It passes the response's time field, or
 * GS_ERR_HELPER_GET_SERVER_TIME_FAIL with the exception message, to the callback.
 */
package com.callerex.gsl.manager.live;

import com.callerex.gsl.api.API;

import com.callerex.gsl.common.GslErrorCode;
import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

public class GSLHelper {

    /**
     * No scheduler is set here, so the callback runs on whatever thread the Single signals on. The
     * callback is invoked without a null check.
     */
    public static void getServerTime(IGslServerTimeCallback callback){
        API api = API.INSTANCE;

        api.create(GslLiveAPI.class).getServerTime()
                .subscribe(new SingleObserver<ServerTimeResultBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(ServerTimeResultBean serverTime) {
                        callback.onSuccess(serverTime.time);
                    }

                    @Override
                    public void onError(Throwable e) {
                        callback.onFailure(GslErrorCode.GS_ERR_HELPER_GET_SERVER_TIME_FAIL, e.getMessage());
                    }
                });
    }
}

/*
 * Holds the result codes and the callback through which Net delivers a parsed reply or an error.
 */
package com.velmeren.base.net;

public interface NetService {
	static final int SUCCESS = 0;
	static final int ERROR_REQUEST_FAIL = -2;
	static final int ERROR_RESPOSE_EXCEPTION = -1;

	interface Respose<T> {
		void onSuccess(int code, String message, String json, T obj);

		void onError(int code, String message);
	}

}

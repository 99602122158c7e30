/*
 * Adapts Retrofit's callback to two outcomes. onSuccess gets a non-null body from a 2xx response,
 * and onError gets everything else.
 */
package com.prilano.utils;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class CallBackRetrofit<T> implements Callback<T> {

    public abstract void onSuccess(T body, int code);

    public abstract void onError(ResponseBody responseBody, int code);

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        if (response.isSuccessful() && response.body() != null) {
            onSuccess(response.body(), response.code());
        } else {
            // A 2xx reply with an empty body also lands here, with a null error body and its real
            // code, such as 204.
            onError(response.errorBody(), response.code());
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        // No HTTP response exists on this path, so the code is -1 and the body null.
        onError(null, -1);
    }
}

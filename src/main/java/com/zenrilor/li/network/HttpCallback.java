/*
 * Retrofit callback that turns each response into one HttpDelegate outcome. A body whose
 * isSucceeded is true counts as success. Anything else becomes an error DTO, built from the HTTP
 * status when there is no body. A transport failure becomes a network failure. A stale delegate
 * gets no calls at all.
 */
package com.zenrilor.li.network;

import android.text.TextUtils;
import android.widget.Toast;

import com.zenrilor.li.application.MyApplication;
import com.zenrilor.li.dto.BaseDTO;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HttpCallback<T extends BaseDTO> implements Callback<T> {

    private final HttpDelegate<T> mDelegate;

    public HttpCallback(HttpDelegate<T> delegate) {
        mDelegate = delegate;
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        if (mDelegate.isStale()) {
            return;
        }
        T body = response.body();
        if (body != null && body.isSucceeded()) {
            mDelegate.onRequestSuccess(body);
        } else {
            // A body that parsed but reports failure is passed on as the error itself.
            BaseDTO error = body;
            if (error == null) {
                // An HTTP error status carries no DTO: report its status code and message.
                error = new BaseDTO();
                error.code = response.code();
                error.msg = response.message();
            }
            if (mDelegate.needShowError() && !TextUtils.isEmpty(error.msg)) {
                Toast.makeText(MyApplication.getInstance(), error.msg, Toast.LENGTH_SHORT).show();
            }
            mDelegate.onRequestError(error);
        }
        mDelegate.onRequestFinish();
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        if (mDelegate.isStale()) {
            return;
        }
        // Throwables that are not Exceptions, such as Errors, are wrapped, so the delegate always
        // receives an Exception.
        mDelegate.onNetworkFailure(t instanceof Exception ? (Exception) t : new Exception(t));
        mDelegate.onRequestFinish();
    }
}

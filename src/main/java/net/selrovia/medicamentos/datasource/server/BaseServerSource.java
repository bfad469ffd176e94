/*
 * Turns each Retrofit call into asynchronous ResultCallback events for the repository sources that
 * extend this class.
 */
package net.selrovia.medicamentos.datasource.server;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import repository.ErrorMapper;
import app.repository.ResultCallback;

public abstract class BaseServerSource {

    /**
     * Each outcome runs onStart, then onSuccess or onError, then onFinish; onStart fires when the
     * result arrives, not when the call is queued.
     */
    public final <S> void enqueue(final Call<S> call, final ResultCallback<S> callback) {
        call.enqueue(new Callback<S>() {
            @Override
            public void onResponse(Call<S> call, Response<S> response) {
                callback.onStart();

                // Only 2xx codes count as success, and a Void endpoint passes null to onSuccess;
                // for a 404, the error body text, or null if there is none, goes to
                // ErrorMapper.fromBody.
                if (response.isSuccessful()) {
                    callback.onSuccess(response.body());
                } else {
                    try {
                        callback.onError(ErrorMapper.fromBody(response.errorBody() != null ? response.errorBody().string() : null));
                    } catch (Throwable t) {
                        callback.onError(ErrorMapper.fromThrowable(t));
                    }
                }
                callback.onFinish();
            }

            @Override
            public void onFailure(Call<S> call, Throwable t) {
                callback.onStart();
                callback.onError(ErrorMapper.fromThrowable(t));
                callback.onFinish();
            }
        });
    }
}

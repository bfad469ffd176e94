/*
 * The callback of one asynchronous repository request. Implementers must handle onSuccess and
 * onError, while onStart and onFinish do nothing unless overridden.
 */
package app.repository;

import net.selrovia.medicamentos.model.error.ErrorResponse;

/**
 * What a repository call reports: onStart and onFinish around exactly one of onSuccess and
 * onError (see BaseServerSource.enqueue for the order).
 */
public interface ResultCallback<T> {

    default void onStart() {
    }

    void onSuccess(T result);

    void onError(ErrorResponse error);

    default void onFinish() {
    }
}

package com.adsdk;

/**
 * Callbacks of the models.
 */
public class Callbacks {

    /**
     * A model's result: onSuccess, onFailure with the server's code and message, or onError.
     */
    public interface ResultCallback<T> {
        void onError();

        void onSuccess(T result);

        void onFailure(int code, String msg, T data);
    }
}

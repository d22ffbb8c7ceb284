// Stand-in for RxErrorHandler's listener (me.jessyan.rxerrorhandler), not served by any registry: receives the errors of a stream.
package me.jessyan.rxerrorhandler.handler.listener;

import android.content.Context;

public interface ResponseErroListener {

    /** Ignores every error. */
    ResponseErroListener EMPTY = (context, error) -> { };

    void handleResponseError(Context context, Throwable error);
}

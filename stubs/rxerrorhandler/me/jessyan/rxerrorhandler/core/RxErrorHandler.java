// Stand-in for RxErrorHandler (me.jessyan.rxerrorhandler), not served by any registry: hands stream errors to one listener with a context.
package me.jessyan.rxerrorhandler.core;

import android.content.Context;

import me.jessyan.rxerrorhandler.handler.listener.ResponseErroListener;

public class RxErrorHandler {

    private final Context context;
    private final ResponseErroListener listener;

    private RxErrorHandler(Builder builder) {
        this.context = builder.context;
        this.listener = builder.listener;
    }

    public static Builder builder() {
        return new Builder();
    }

    public void handleError(Throwable error) {
        listener.handleResponseError(context, error);
    }

    public static final class Builder {
        private Context context;
        private ResponseErroListener listener = ResponseErroListener.EMPTY;

        public Builder with(Context context) {
            this.context = context;
            return this;
        }

        public Builder responseErroListener(ResponseErroListener listener) {
            this.listener = listener;
            return this;
        }

        public RxErrorHandler build() {
            return new RxErrorHandler(this);
        }
    }
}

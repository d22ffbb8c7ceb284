// Stand-in for RxErrorHandler's subscriber (me.jessyan.rxerrorhandler), not served by any registry: an RxJava 1 subscriber whose errors go to the RxErrorHandler.
package me.jessyan.rxerrorhandler.handler;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import rx.Subscriber;

public abstract class ErrorHandleSubscriber<T> extends Subscriber<T> {

    private final RxErrorHandler handler;

    public ErrorHandleSubscriber(RxErrorHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        handler.handleError(e);
    }
}

package com.pelvivel.thread;

/**
 * Shortcut for work that only has to leave the calling thread: it runs in the normal pool of
 * {@link GeekThreadManager}.
 */
public final class GeekThreadPools {

    private GeekThreadPools() {
    }

    public static void executeWithGeekThreadPool(Runnable runnable) {
        GeekThreadManager.getInstance().execute(runnable, ThreadType.NORMAL_THREAD);
    }
}

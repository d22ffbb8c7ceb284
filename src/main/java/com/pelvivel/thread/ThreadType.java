package com.pelvivel.thread;

/**
 * The pool a task runs in: real-time work (payments, user-facing waits) has a pool of its own, so
 * it never waits behind the normal work; background work runs one task at a time.
 */
public enum ThreadType {
    REAL_TIME_THREAD,
    NORMAL_THREAD,
    BACKGROUND_THREAD
}

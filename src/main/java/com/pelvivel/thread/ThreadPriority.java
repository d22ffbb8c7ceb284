package com.pelvivel.thread;

/**
 * How soon a queued task runs: tasks waiting in one pool leave its queue highest priority first,
 * and in the order they came among equals.
 */
public enum ThreadPriority {
    LOW,
    NORMAL,
    HIGH
}

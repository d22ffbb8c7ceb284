/*
 * Orders tasks for a priority queue: each instance takes the next number from one counter shared
 * by all instances, and compareTo puts higher priority first, then the smaller number, so equal
 * priorities run in creation order.
 */
package com.pelvivel.thread.task;

import com.pelvivel.thread.ThreadPriority;

import java.util.concurrent.atomic.AtomicLong;

/**
 * A task with a priority. Queued tasks compare highest priority first, then oldest first.
 */
public abstract class GeekRunnable implements Runnable, Comparable<GeekRunnable> {

    private static final AtomicLong SEQUENCE = new AtomicLong();

    private final ThreadPriority priority;
    private final long sequence = SEQUENCE.getAndIncrement();

    public GeekRunnable() {
        this(ThreadPriority.NORMAL);
    }

    public GeekRunnable(ThreadPriority priority) {
        this.priority = priority == null ? ThreadPriority.NORMAL : priority;
    }

    public ThreadPriority getPriority() {
        return priority;
    }

    @Override
    public int compareTo(GeekRunnable other) {
        // Example: this HIGH (ordinal 2), other LOW (0) gives 0 - 2 = -2, so this task sorts
        // first.
        int byPriority = other.priority.ordinal() - priority.ordinal();
        if (byPriority != 0) {
            return byPriority;
        }
        return Long.compare(sequence, other.sequence);
    }
}

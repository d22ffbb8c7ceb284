/*
 * Holds a lazily created singleton with three fixed-size ThreadPoolExecutors and sends each task
 * to one of them by ThreadType. Plain Runnables are wrapped so that every queued element is a
 * GeekRunnable. Each pool queues into a PriorityBlockingQueue, so waiting tasks are taken in the
 * order GeekRunnable defines rather than by arrival; running tasks are not interrupted.
 */
package com.pelvivel.thread;

import com.pelvivel.thread.task.GeekRunnable;

import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Runs tasks in three pools, one per {@link ThreadType}. Each pool queues the tasks its threads
 * can't take yet by priority ({@link GeekRunnable}); a plain Runnable counts as NORMAL.
 */
public class GeekThreadManager {

    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance.
     */
    private static volatile GeekThreadManager instance;

    private final ThreadPoolExecutor realTimePool;
    private final ThreadPoolExecutor normalPool;
    private final ThreadPoolExecutor backgroundPool;

    public static GeekThreadManager getInstance() {
        if (instance == null) {
            synchronized (GeekThreadManager.class) {
                if (instance == null) {
                    // The real-time pool gets at least 2 threads, the normal pool one more and the
                    // background pool one; 8 CPUs give 8, 9 and 1.
                    int cpus = Math.max(2, Runtime.getRuntime().availableProcessors());
                    instance = new GeekThreadManager(cpus, cpus + 1, 1);
                }
            }
        }
        return instance;
    }

    GeekThreadManager(int realTimeThreads, int normalThreads, int backgroundThreads) {
        realTimePool = newPool("geek-real-time", realTimeThreads);
        normalPool = newPool("geek-normal", normalThreads);
        backgroundPool = newPool("geek-background", backgroundThreads);
    }

    private static ThreadPoolExecutor newPool(String name, int threads) {
        AtomicInteger count = new AtomicInteger();
        // Threads are daemons, so they don't keep the JVM alive, and are numbered per pool, e.g.
        // geek-normal-1.
        ThreadFactory factory = runnable -> {
            Thread thread = new Thread(runnable, name + "-" + count.incrementAndGet());
            thread.setDaemon(true);
            return thread;
        };
        // With an unbounded queue the pool never grows past its core size, so core and maximum are
        // the same and extra tasks wait in the queue.
        ThreadPoolExecutor pool = new ThreadPoolExecutor(threads, threads, 30, TimeUnit.SECONDS,
                new PriorityBlockingQueue<>(), factory);
        // Idle threads, including core ones, end after 30 s and are created again on demand.
        pool.allowCoreThreadTimeOut(true);
        return pool;
    }

    public void execute(Runnable runnable, ThreadType type) {
        GeekRunnable task;
        if (runnable instanceof GeekRunnable) {
            task = (GeekRunnable) runnable;
        } else {
            // Wrapping keeps the priority queue holding only GeekRunnables, each with a priority
            // to be ordered by.
            task = new GeekRunnable(ThreadPriority.NORMAL) {
                @Override
                public void run() {
                    runnable.run();
                }
            };
        }
        poolOf(type).execute(task);
    }

    public void execute(Runnable runnable) {
        execute(runnable, ThreadType.NORMAL_THREAD);
    }

    private ThreadPoolExecutor poolOf(ThreadType type) {
        if (type == ThreadType.REAL_TIME_THREAD) {
            return realTimePool;
        } else if (type == ThreadType.BACKGROUND_THREAD) {
            return backgroundPool;
        }
        // Any other type, including null, falls back to the normal pool.
        return normalPool;
    }
}

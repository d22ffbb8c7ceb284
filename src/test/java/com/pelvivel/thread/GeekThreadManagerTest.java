/*
 * Checks that GeekThreadManager orders queued work by priority and keeps a separate pool per
 * ThreadType. The first test holds the real-time thread with a latch-blocked task and queues five
 * tasks of mixed priority. It then releases the blocker and reads the order they ran in. The plain
 * Runnable runs after both HIGH tasks and before the later NORMAL one, which fits ranking as
 * NORMAL with ties broken by arrival. The second test blocks the normal pool and expects real-time
 * work to finish anyway.
 */
package com.pelvivel.thread;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pelvivel.thread.task.GeekRunnable;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/** Payments run as HIGH real-time tasks: queued work leaves a pool by priority, then by age. */
public class GeekThreadManagerTest {

    /**
     * Each task records its name and counts down. Pool threads write the list, hence the
     * CopyOnWriteArrayList at the call site.
     */
    private static GeekRunnable task(ThreadPriority priority, String name, List<String> order,
                                     CountDownLatch done) {
        return new GeekRunnable(priority) {
            @Override
            public void run() {
                order.add(name);
                done.countDown();
            }
        };
    }

    @Test
    public void queuedTasksRunHighestPriorityFirstThenInArrivalOrder() throws Exception {
        // The test needs the real-time pool to run one task at a time; otherwise later tasks would
        // not queue behind the blocker.
        GeekThreadManager manager = new GeekThreadManager(1, 1, 1);
        CountDownLatch blocker = new CountDownLatch(1);
        CountDownLatch started = new CountDownLatch(1);
        manager.execute(() -> {
            started.countDown();
            try {
                blocker.await();
            } catch (InterruptedException e) {
                // Restores the interrupt flag for the pool thread.
                Thread.currentThread().interrupt();
            }
        }, ThreadType.REAL_TIME_THREAD);
        // Waiting until the blocker runs ensures it holds the thread rather than sitting in the
        // queue among the later tasks.
        assertTrue(started.await(5, TimeUnit.SECONDS));

        List<String> order = new CopyOnWriteArrayList<>();
        CountDownLatch done = new CountDownLatch(5);
        manager.execute(task(ThreadPriority.LOW, "low", order, done), ThreadType.REAL_TIME_THREAD);
        manager.execute(() -> {
            order.add("plain");
            done.countDown();
        }, ThreadType.REAL_TIME_THREAD);
        manager.execute(task(ThreadPriority.HIGH, "high1", order, done), ThreadType.REAL_TIME_THREAD);
        manager.execute(task(ThreadPriority.NORMAL, "normal", order, done), ThreadType.REAL_TIME_THREAD);
        manager.execute(task(ThreadPriority.HIGH, "high2", order, done), ThreadType.REAL_TIME_THREAD);
        // The queue can drain only from here, with all five tasks present, so priority alone
        // decides the order.
        blocker.countDown();

        // The five-second bounds turn a hang into a failure.
        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertEquals(Arrays.asList("high1", "high2", "plain", "normal", "low"), order);
    }

    @Test
    public void eachTypeHasItsOwnPool() throws Exception {
        GeekThreadManager manager = new GeekThreadManager(1, 1, 1);
        CountDownLatch blocker = new CountDownLatch(1);
        manager.execute(() -> {
            try {
                blocker.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }, ThreadType.NORMAL_THREAD);

        CountDownLatch realTime = new CountDownLatch(1);
        manager.execute(realTime::countDown, ThreadType.REAL_TIME_THREAD);
        assertTrue("a busy normal pool must not hold up real-time work",
                realTime.await(5, TimeUnit.SECONDS));
        // This frees the normal pool's thread; the manager itself is left running.
        blocker.countDown();
    }
}

/*
 * Schedules tasks on one shared pool and keeps each in TASKS until its run finishes or cancelAll
 * removes it. All access to TASKS is synchronized on the class, which lets a task remove itself
 * when done.
 */
package com.ixnovik.capture.media;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Runs tasks off the main thread, after their delay; tasks with an id can be cancelled together.
 */
public class BackgroundExecutor {

    /**
     * Pool size is twice the available processors.
     */
    private static final ScheduledExecutorService EXECUTOR = Executors.newScheduledThreadPool(2 * Runtime.getRuntime().availableProcessors());
    private static final List<Task> TASKS = new ArrayList<>();

    public static synchronized void execute(Task task) {
        // The future is set and the task added while the class lock is held. A zero-delay task
        // that finishes at once must wait for that lock in done, so it cannot be removed before it
        // is added.
        task.future = EXECUTOR.schedule(task, task.delay, TimeUnit.MILLISECONDS);
        TASKS.add(task);
    }

    public static synchronized void cancelAll(String id, boolean mayInterruptIfRunning) {
        for (Iterator<Task> it = TASKS.iterator(); it.hasNext(); ) {
            Task task = it.next();
            // Tasks whose id is null never match, and the id argument must not be null.
            if (id.equals(task.id)) {
                // Passing true also interrupts a task that is already running.
                task.future.cancel(mayInterruptIfRunning);
                it.remove();
            }
        }
    }

    private static synchronized void done(Task task) {
        TASKS.remove(task);
    }

    public static abstract class Task implements Runnable {
        private final String id;
        private final long delay;
        private Future<?> future;

        /**
         * The serial is taken for the callers' form; tasks run in parallel.
         */
        public Task(String id, long delay, String serial) {
            this.id = id;
            this.delay = delay;
        }

        @Override
        public void run() {
            try {
                execute();
            } finally {
                // In finally, so a task that throws is still dropped from TASKS.
                done(this);
            }
        }

        public abstract void execute();
    }
}

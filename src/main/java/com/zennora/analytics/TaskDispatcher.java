/*
 * Hands each task to one shared background thread, which runs tasks one at a time in the order
 * they were dispatched.
 */
package com.zennora.analytics;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs analytics tasks in order on one background thread.
 */
public class TaskDispatcher {
    /**
     * Static and never shut down here, so its thread lives as long as the process.
     */
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static void dispatch(final Task task) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                task.execute();
            }
        });
    }
}

/*
 * Holds one process-wide fixed thread pool that runs submitted Callables, created on first use
 * through double-checked locking on a volatile field. The instance keeps the application context
 * rather than the caller's context, along with a Handler bound to the main looper.
 */
package com.af.mc.core;

import android.content.Context;
import android.os.Handler;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TaskExecutor {

    private static volatile TaskExecutor instance;
    private static final int cpuCount = Runtime.getRuntime().availableProcessors();
    private ExecutorService executor;
    private Context context;
    private Handler handler;

    private TaskExecutor(Context context) {
        this.context = context;
        // With 4 processors this gives 8 threads, and any further tasks wait in the pool's queue.
        executor = Executors.newFixedThreadPool(cpuCount * 2);
        handler = new Handler(context.getMainLooper());
    }

    public static TaskExecutor getInstance(Context context) {
        if (instance == null) {
            synchronized (TaskExecutor.class) {
                if (instance == null) {
                    instance = new TaskExecutor(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public void execute(Callable<?> callable) {
        // The returned Future is dropped, so the callable's result or exception never reaches the
        // caller.
        executor.submit(callable);
    }


}

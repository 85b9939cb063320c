/*
 * Runs background work on a shared pool of worker threads and posts each result back to the main
 * looper. doInBackground and onPostExecute therefore run on different threads, in that order.
 */
package com.core.task;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Runs a {@link BackgroundTask} off the main thread and hands its result back on the main looper.
 */
public final class TaskRunner {
    private static final ExecutorService executor = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "TaskRunner");
            // Daemon workers do not keep the JVM alive. The cached pool reuses idle threads and
            // creates new ones when all are busy.
            thread.setDaemon(true);
            return thread;
        }
    });

    private TaskRunner() {
    }

    public static <T> void execute(final BackgroundTask<T> task) {
        final Handler main = new Handler(Looper.getMainLooper());
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // If doInBackground throws, nothing is posted and onPostExecute is not called.
                final T result = task.doInBackground();
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        task.onPostExecute(result);
                    }
                });
            }
        });
    }
}

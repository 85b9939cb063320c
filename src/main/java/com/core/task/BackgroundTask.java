package com.core.task;

/**
 * Work for {@link TaskRunner}: doInBackground runs on a worker thread, then onPostExecute gets its
 * result on the main thread.
 */
public abstract class BackgroundTask<T> {
    public abstract T doInBackground();

    public void onPostExecute(T result) {
    }
}

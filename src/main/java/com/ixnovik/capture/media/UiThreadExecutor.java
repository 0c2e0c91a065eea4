package com.ixnovik.capture.media;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs tasks on the main thread after their delay; tasks with an id can be cancelled together.
 */
public class UiThreadExecutor {

    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    public static void runTask(String id, Runnable task, long delay) {
        HANDLER.postAtTime(task, id, android.os.SystemClock.uptimeMillis() + delay);
    }

    public static void cancelAll(String id) {
        HANDLER.removeCallbacksAndMessages(id);
    }
}

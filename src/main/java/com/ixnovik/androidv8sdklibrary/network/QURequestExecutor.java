package com.ixnovik.androidv8sdklibrary.network;

import android.content.Context;

import com.ixnovik.androidv8sdklibrary.configuration.QUCompletionHandler;

import java.util.ArrayList;

/**
 * <h1>QURequestExecutor</h1>
 * The QURequestExecutor defines the functions to be implemented by any custom request executor.
 */
public class QURequestExecutor<T> {
    private ArrayList<QURequest> requestQueue;

    /**
     * Places the request, which currently executes it straight away.
     */
    public void placeRequest(Context context, QURequest request, QUCompletionHandler<T> completionHandler) {
        // Nothing is queued: the request goes straight to execute, so subclasses only need to
        // override execute, and the base execute does nothing.
        execute(context, request, completionHandler);
    }

    /**
     * Executes the request. This is overridden in the subclass.
     */
    public void execute(Context context, QURequest request, QUCompletionHandler<T> completionHandler) {

    }
}

/*
 * Wraps android.util.Log so debug and error messages are written only while one static switch is
 * on; toggleLogging sets that switch from whether the app is built debuggable.
 */
package com.ixnovik.capture.commons;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;

public class QCLogger {


    /**
     * Starts true, so messages are logged until toggleLogging is first called.
     */
    private static boolean mLoggingEnabled = true;

    public static void toggleLogging(Context context){
        mLoggingEnabled = (0 != (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE));
    }

    public static void d(String tag, String message){

        if(!mLoggingEnabled){
            return;
        }

        Log.d(tag, message);
    }

    public static void e(String tag, String message){
        if(!mLoggingEnabled){
            return;
        }
        Log.e(tag, message);
    }
}

/*
 * Writes SDK log lines to a dated text file in the app's log directory rather than to logcat. A
 * line is written only when the config manager's logging switch is on and the level passes a
 * bitmask. printLog picks a per-level helper, and every helper funnels into one synchronized
 * writer. That writer opens or creates the current file, prunes old files, and appends a
 * timestamped line plus an optional stack trace. The directory and version name both come from
 * QUConfigManager.appContext.
 */
package com.ixnovik.androidv8sdklibrary.logging;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import com.ixnovik.androidv8sdklibrary.configuration.QUConfigManager;
import com.ixnovik.androidv8sdklibrary.utils.QUUtils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

public class QUSDKLoggger {

    /**
     * Enabled-level mask: 0x01 | 0x02 | 0x04 | 0x08 = 0x0F, so LOG_RELEASE (0x10) never passes the
     * check in printLog.
     */
    private static int LOG_LEVEL = LogLevel.LOG_VERBOSE.logLevel | LogLevel.LOG_DEBUG.logLevel
            | LogLevel.LOG_INFO.logLevel |
            LogLevel.LOG_ERROR.logLevel;

    // Options for Logging
    private static String LOG_V = " V/";
    private static String LOG_I = " I/";
    private static String LOG_D = " D/";
    private static String LOG_E = " E/";
    /**
     * Overwritten on every printLog call and used by the internal Log.d and Log.e fallbacks, so it
     * holds the most recent caller's tag.
     */
    private static String TAG = "";
    private static String NULLMSG = "(null)";

    public enum LogLevel {
        LOG_VERBOSE(0x01),
        LOG_DEBUG(0x02),
        LOG_INFO(0x04),
        LOG_ERROR(0x08),
        LOG_RELEASE(0x10);

        /**
         * This initializer is always replaced by the value passed to the constructor.
         */
        private int logLevel = 0x0F;

        private LogLevel(int value) {
            logLevel = value;
        }

        public int getLogLevel() {
            return logLevel;
        }

    }

    /**
     * Only the first element of e is used, and only by the debug and error paths; verbose and info
     * ignore it.
     */
    public static void printLog(LogLevel logLevel, String tag, String msg, Exception... e) {
        if (!QUConfigManager.getInstance().isLoggingEnabled()) {
            return;
        }
        TAG = tag;
        // checking for the valid log level
        if ((LOG_LEVEL & logLevel.getLogLevel()) != logLevel.getLogLevel())
            return;

        switch (logLevel) {
            case LOG_VERBOSE:
                verboseLog(tag, msg);
                break;

            case LOG_DEBUG:
                debugLog(tag, msg, e);
                break;

            case LOG_ERROR:
                errorLog(tag, msg, e);
                break;

            case LOG_INFO:
                infoLog(tag, msg);
                break;
            case LOG_RELEASE:
                break;
            default:
                debugLog(tag, msg, e);
                break;
        }
    }

    private static void verboseLog(String tag, String msg) {
        writeToLogFile(LOG_V, tag, msg);

    }

    private static void infoLog(String tag, String msg) {
        writeToLogFile(LOG_I, tag, msg);

    }


    /**
     * When an exception is given, msg is dropped. The line records the exception's cause if it has
     * one, otherwise a new Throwable carrying the exception's message. The message column then
     * reads (null), followed by the stack trace.
     */
    private static void debugLog(String tag, String msg, Exception... e) {
        Exception exception;
        if (e == null || e.length == 0) {
            exception = null;
        } else {
            exception = (Exception) e[0];
        }
        Throwable throwable;
        if (exception != null) {

            if (exception.getCause() != null) {
                throwable = exception.getCause();
            } else {
                throwable = new Throwable(exception.getMessage());
            }
            writeToLogFile(LOG_D, tag, throwable);
        } else {
            writeToLogFile(LOG_D, tag, msg);
            return;
        }

    }

    /**
     * Handles exceptions the same way as debugLog but writes with the E/ marker.
     */
    private static void errorLog(String tag, String msg, Exception... e) {
        Exception exception;
        if (e == null || e.length == 0) {
            exception = null;
        } else {
            exception = (Exception) e[0];
        }

        Throwable throwable;
        if (exception != null) {

            if (exception.getCause() != null) {
                throwable = exception.getCause();
            } else {
                throwable = new Throwable(exception.getMessage());
            }
            writeToLogFile(LOG_E, tag, throwable);
        } else {
            writeToLogFile(LOG_E, tag, msg);
        }
    }

    /**
     * Returns the stack trace of current Exception
     */
    public static String getStackTraceString(Throwable t) {
        String trace = "";
        trace = trace + Log.getStackTraceString(t);
        return trace;
    }

    /**
     * Each call resolves the file for the current day and app version, so a new file starts when
     * either changes. createNewFile leaves an existing file untouched. Pruning runs through
     * finally on every call, even when creation throws and null is returned. The version falls
     * back to "none" when the package lookup fails.
     */
    private static File openSignalVPLogFile() {
        Date date = new Date();
        Context mContext = QUConfigManager.appContext;
        String logDir = QUUtils.getLogSDPath(mContext);

        String version = "";
        try {
            version = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Log.d(TAG, "Unable to retrieve version number");
            version = "none";
            e.printStackTrace();
        }

        File dirFile = new File(logDir);
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd",
                Locale.ENGLISH);
        File logFile = new File(logDir, simpleDateFormat.format(date) + "_V_" + version + "_QUMU_Log.txt");
        try {
            logFile.createNewFile();
        } catch (Exception e) {
            return null;
        } finally {
            deleteLogs(logDir);
        }

        return logFile;

    }

    // Keeps only the newest 7 log files
    private static void deleteLogs(String logDir) {
        try {
            File dirFile = new File(logDir);
            String[] values = dirFile.list();
            if (values == null) {
                return;
            }
            // Names start with yyyy-MM-dd, so a lexical sort puts the oldest first and the loop
            // removes all but the last 7. With 10 files, indices 0 to 2 are deleted; with 7 or
            // fewer, nothing is.
            Arrays.sort(values);
            int arraySize = values.length;
            for (int i = 0; i < arraySize - 7; i++) {
                File deleteFIle = new File(logDir + values[i]);
                Log.d(TAG, "deleting logfile==>" + deleteFIle.getAbsolutePath());
                deleteFIle.delete();
            }
        } catch (Exception ex) {
            printLog(LogLevel.LOG_ERROR, TAG, getMethodName() + " Exception ==>", ex);
        }
    }


    private static void writeToLogFile(String priority, String tag, String message) {
        writeToLogFile(priority, tag, message, null);
    }

    private static void writeToLogFile(String priority, String tag, Throwable throwable) {
        writeToLogFile(priority, tag, null, throwable);
    }

    /**
     * Synchronized on the class so concurrent callers cannot interleave lines. Each call reopens
     * the file in append mode, and try-with-resources flushes and closes it. A null logFile,
     * meaning creation failed, drops the line silently.
     */
    private static synchronized void writeToLogFile(String priority, String tag, String message, Throwable throwable) {
        try {
            File logFile = openSignalVPLogFile();
            if (logFile == null) {
                return;
            }

            try (FileWriter fstream = new FileWriter(logFile, true);
                 BufferedWriter out = new BufferedWriter(fstream)) {

                tag = (tag == null) ? NULLMSG : tag;
                message = (message == null) ? NULLMSG : message;
                // The priority strings carry their own spaces and slash, so a line reads
                // "<Date.toString()> D/QU_NETWORK: message".
                out.write(new Date().toString());
                out.write(priority);
                out.write(tag);
                out.write(": ");
                out.write(message);
                out.newLine();


                if (throwable != null) {
                    out.write(getStackTraceString(throwable));
                    out.newLine();
                }

            }
        } catch (Exception ex) {
            // No need to record error using our custom logger. Just use Android's Log here.
            Log.e(TAG, "Error while logging", ex);
        }
    }

    /**
     * Index 0 of the trace is getMethodName itself, so index 1 is its caller, e.g. "[deleteLogs]";
     * any failure yields an empty string.
     */
    private static String getMethodName() {
        try {
            StackTraceElement[] ste = (new Throwable()).fillInStackTrace().getStackTrace();
            return "[" + ste[1].getMethodName() + "]";
        } catch (Exception e) {
            return "";
        }
    }


}

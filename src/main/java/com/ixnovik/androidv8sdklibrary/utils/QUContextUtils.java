package com.ixnovik.androidv8sdklibrary.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class QUContextUtils {

    /**
     * The version name of the app that hosts the SDK, or "" when the package is not found.
     */
    public static String getAppVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}

/*
 * Sorts the device's network on each broadcast into disconnected, connected over mobile, or
 * connected otherwise, and calls the sync manager's networkChanged only when that state differs
 * from the one this receiver saw last.
 */
package com.ixnovik.capture.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ixnovik.androidv8sdklibrary.managers.IQUSyncManager;
import com.ixnovik.androidv8sdklibrary.managers.QUSyncManager;
import com.ixnovik.androidv8sdklibrary.utils.QUUtils;
import com.ixnovik.capture.QumuCaptureApplication;

public class ConnectionStateReceiver extends BroadcastReceiver {

    private enum ConnectionState {
        NOT_CONNECTED,
        CONNECTED_WIFI,
        CONNECTED_MOBILE
    }

    /**
     * Starts as NOT_CONNECTED, so a first broadcast that reports no network triggers no sync call,
     * while one that reports any connection does.
     */
    private ConnectionState oldConnectionState = ConnectionState.NOT_CONNECTED;


    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectionState currentConnectionState;
        if (QUUtils.isConnectedToNetwork(context)) {
            // Any connection not reported as mobile counts as CONNECTED_WIFI.
            if (QUUtils.isNetworkTypeMobile(context)) {
                currentConnectionState = ConnectionState.CONNECTED_MOBILE;
            } else {
                currentConnectionState = ConnectionState.CONNECTED_WIFI;
            }
        } else {
            currentConnectionState = ConnectionState.NOT_CONNECTED;
        }
        if (currentConnectionState != oldConnectionState) {
            oldConnectionState = currentConnectionState;
            IQUSyncManager syncManager = QUSyncManager.getInstance(QumuCaptureApplication.getQumuApplication());
            syncManager.networkChanged();
        }

    }
}

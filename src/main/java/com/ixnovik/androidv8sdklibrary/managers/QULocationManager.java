package com.ixnovik.androidv8sdklibrary.managers;

import android.content.Context;
import android.util.Log;

import com.ixnovik.androidv8sdklibrary.R;
import com.ixnovik.androidv8sdklibrary.configuration.QUCompletionHandler;
import com.ixnovik.androidv8sdklibrary.model.QULocationData;
import com.ixnovik.androidv8sdklibrary.model.QUURLResponse;
import com.ixnovik.androidv8sdklibrary.network.QUParamType;
import com.ixnovik.androidv8sdklibrary.network.QURequestType;
import com.ixnovik.androidv8sdklibrary.network.QUResponse;
import com.ixnovik.androidv8sdklibrary.network.QUURLBuilder;
import com.ixnovik.androidv8sdklibrary.utils.QUCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The Class QULocationManager.
 *
 * Manager used to handle Qumu Cloud Location Data.
 *
 */
public class QULocationManager implements IQULocationManager {

    /** The Constant TAG. */
    private static final String TAG = QULocationManager.class.getSimpleName();

    /** The Constant LOCATION_DATA_STALE_THRESHOLD_MS. */
    private static final long LOCATION_DATA_STALE_THRESHOLD_MS = 3 * 60 * 60 * 1000; // 3 hours in milliseconds.

    /** The instance. */
    private static IQULocationManager instance;

    /** The context. */
    private Context context;

    /** The geolocate service. */
    private String geolocateService;

    /** The location data read timestamp. */
    private long locationDataReadTimestamp;

    /** The location data. */
    private QULocationData locationData;

    /** The callbacks. */
    private ArrayList<QUCallback<QULocationData>> callbacks = new ArrayList<>();

    /** The is updating location data. */
    private boolean isUpdatingLocationData;

    /**
     * Instantiates a new QU location manager.
     *
     * @param context the context
     */
    private QULocationManager(Context context) {
        // Only getInstance calls this, and it always passes the application context.
        this.context = context;
    }

    /**
     * Gets the single instance of QULocationManager.
     *
     * @param context the context
     * @return single instance of QULocationManager
     */
    public static synchronized IQULocationManager getInstance(Context context) {
        if (instance == null) {
            // Uses the application context so the process-wide singleton never holds an Activity.
            // Contexts passed on later calls are ignored.
            instance = new QULocationManager(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Requests the latest Qumu Cloud location data and caches the response, unless cached data exists and is not stale. If the geolocate service URL is not yet
     * known, it is requested first. The cached data is considered stale if it was read >= 3 hours ago.
     */
    @Override
    public synchronized void updateLocationData() {
        updateLocationData(null);
    }

    /**
     * Null callbacks are allowed. Callbacks are queued while an update is running, answered
     * synchronously when the cache is fresh, and otherwise answered once a network fetch finishes.
     */
    @Override
    public synchronized void updateLocationData(final QUCallback<QULocationData> callback) {
        // Repeated calls during an update join the queue instead of sending a second request. A
        // null callback is simply dropped.
        if (isUpdatingLocationData) {
            Log.v(TAG, "Location data is currently being updated.");
            if (callback != null) {
                this.callbacks.add(callback);
            }
            return;
        } else if (locationData != null && System.currentTimeMillis() - locationDataReadTimestamp < LOCATION_DATA_STALE_THRESHOLD_MS) {
            if (callback != null) {
                callback.onSuccess(locationData);
            }
            Log.v(TAG, "Location data is up to date, no update needed.");
            return;
        } else if (callback == null) {
            forceUpdateLocationData();
        } else {
            this.callbacks.add(callback);
            forceUpdateLocationData();
        }
    }

    /**
     * Callers hold the manager lock. The flag is cleared only inside the response handlers below,
     * so every path must end in one of them or all later updates just queue.
     */
    private void forceUpdateLocationData() {
        // Set state to is-loading to prevent other forced updates during active state.
        isUpdatingLocationData = true;

        // The service URL is fetched once and then kept for the life of the singleton. After a
        // failed lookup it stays null, so the next update tries the lookup again.
        if (geolocateService == null) {
            // Request the location data URL first.
            QURequestManager.getInstance(context).sendRequest(QURequestType.GET, QUURLBuilder.getLocationDataUri(), new HashMap<QUParamType,
                            List<?>>(), QUURLResponse.class, new QUCompletionHandler() {
                @Override
                public void handleResponse(QUResponse response) {

                    QUURLResponse qu = (QUURLResponse) response.getData();

                    if (qu != null) {
                        // Capture new geolocate service.
                        geolocateService = qu.getGeolocateService();

                        // Send location data request.
                        fetchLocationData(geolocateService);
                    } else {
                        Log.e(TAG, "No response for Location Data URL");

                        // Every queued callback gets the error exactly once. The list is taken and
                        // the state set to not loading first, so a callback may start a new update.
                        List<QUCallback<QULocationData>> waiting = new ArrayList<>(callbacks);
                        callbacks.clear();
                        isUpdatingLocationData = false;
                        for (QUCallback handler : waiting) {
                            handler.onError(context.getString(R.string.no_response));
                        }
                    }
                }
            });

        } else {
            // Send location data request.
            fetchLocationData(geolocateService);
        }
    }

    /**
     * Sends a location data request based on supplied geolocate service URL.
     *
     * @param geolocateServiceUrl - location request service URL.
     */
    private void fetchLocationData(String geolocateServiceUrl) {

        QURequestManager.getInstance(context).sendRequest(QURequestType.GET, geolocateServiceUrl, new HashMap<QUParamType, List<?>>(),
                QULocationData.class, new QUCompletionHandler() {
                    @Override
                    public void handleResponse(QUResponse response) {
                        QULocationData qu = (QULocationData) response.getData();
                        // The queued callbacks are taken and the state set to not loading before
                        // any is answered, so a callback may start a new update.
                        List<QUCallback<QULocationData>> waiting = new ArrayList<>(callbacks);
                        callbacks.clear();
                        isUpdatingLocationData = false;
                        if (qu != null) {
                            // Staleness is counted from when the response arrived, not from when
                            // the request was sent.
                            locationData = qu;
                            locationDataReadTimestamp = System.currentTimeMillis();

                            for (QUCallback callback : waiting) {
                                callback.onSuccess(locationData);
                            }
                        } else {
                            // On failure the previous locationData and timestamp are left
                            // unchanged, so older cached data remains available.
                            for (QUCallback callback : waiting) {
                                callback.onError(context.getString(R.string.something_wrong));
                            }
                        }
                    }

                });
    }

    /**
     * Gets the cached location data. If location data request has not yet been made, this value will return null.
     *
     * @return the cached location data.
     */
    @Override
    public synchronized QULocationData getCachedLocationData() {
        // This is null until the first successful fetch. No freshness check is done here, so the
        // value may be older than 3 hours.
        return locationData;
    }
}

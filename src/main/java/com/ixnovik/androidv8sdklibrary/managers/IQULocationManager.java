/*
 * Contract for refreshing location data, with or without a callback, and reading the last cached
 * value.
 */
package com.ixnovik.androidv8sdklibrary.managers;

import com.ixnovik.androidv8sdklibrary.model.QULocationData;
import com.ixnovik.androidv8sdklibrary.utils.QUCallback;

public interface IQULocationManager {
    void updateLocationData(QUCallback<QULocationData> callback);

    void updateLocationData();

    QULocationData getCachedLocationData();
}

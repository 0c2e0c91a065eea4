package com.ixnovik.androidv8sdklibrary.managers;

import com.ixnovik.androidv8sdklibrary.configuration.QUCompletionHandler;
import com.ixnovik.androidv8sdklibrary.configuration.QUInstanceInfo;

public interface IQUInstanceManager {
    /**
     * retrieve the instance information for the given instance URL
     *
     * @param instanceUrl
     * @param callBack
     */
    void getInstanceInfo(String instanceUrl, QUCompletionHandler<QUInstanceInfo> callBack);
}

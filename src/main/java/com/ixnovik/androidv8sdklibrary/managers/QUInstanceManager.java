package com.ixnovik.androidv8sdklibrary.managers;

import android.content.Context;

import com.ixnovik.androidv8sdklibrary.configuration.QUCompletionHandler;
import com.ixnovik.androidv8sdklibrary.configuration.QUInstanceInfo;
import com.ixnovik.androidv8sdklibrary.network.QURequestType;
import com.ixnovik.androidv8sdklibrary.network.QUResponse;
import com.ixnovik.androidv8sdklibrary.network.QUResponseCode;
import com.ixnovik.androidv8sdklibrary.network.QUURLBuilder;
import com.ixnovik.androidv8sdklibrary.utils.QUConstants;

/**
 * This class implements IQUInstanceManager and provides the instance getter and the instance info method
 */
public class QUInstanceManager implements IQUInstanceManager {
    /**
     * Local instance of QUInstanceManager class
     */
    private static IQUInstanceManager instance;
    /**
     * Local instance of context of Application
     */
    private Context context;
    /**
     * private method
     * Initializes the context variable
     * @param context
     */
    private QUInstanceManager(Context context) {
        // The context is kept for every later request made through QURequestManager.
        this.context = context;
    }
    /**
     * get the instance of QUInstanceManager class
     * @param context
     * @return QUInstanceManager instance
     */
    public static IQUInstanceManager getInstance(Context context) {
        if (instance == null) {
            instance = new QUInstanceManager(context);
        }
        return instance;
    }
    /**
     * implements the abstract method getInstanceInfo of IQUInstanceManager.
     * The method gets the information of the given instance
     * @param instanceUrl instance url
     * @param completionHandler receives the response with the instance info
     */

    @Override
    public void getInstanceInfo(String instanceUrl, QUCompletionHandler<QUInstanceInfo> completionHandler) {
        // Starts as status 200 with an empty QUInstanceInfo. It is delivered only for a null URL,
        // after its status is changed.
        QUResponse<QUInstanceInfo> response = new QUResponse<>(QUResponseCode.SUCCESS, 0,
                null, null, false,
                new QUInstanceInfo());
        if (instanceUrl == null) {
            // A null URL is answered at once with status 891 and the matching QUResponseCode
            // message. No request is sent.
            response.setStatusCode(QUResponseCode.INVALID_URL);
            response.setErrorMsg(QUResponseCode.parseCode(response.getStatusCode()));

            if (null != completionHandler) {
                completionHandler.handleResponse(response);
            }

            return;
        } else {
            instanceUrl = instanceUrl.trim();
        }
        String callUrl = QUURLBuilder
                .getInstanceInfoUrl((instanceUrl.startsWith("http://") || instanceUrl.startsWith("https://")) ? instanceUrl : QUConstants.API_HTTP_PROTOCOL
                        + instanceUrl);
        QURequestManager.getInstance(context).sendRequest(QURequestType.GET, callUrl, null,
             QUInstanceInfo.class, new QUCompletionHandler() {

                    @Override
                    public void handleResponse(QUResponse response) {
                        if (null != completionHandler) {
                            completionHandler.handleResponse(response);
                        }
                    }
                }
        );
    }
}

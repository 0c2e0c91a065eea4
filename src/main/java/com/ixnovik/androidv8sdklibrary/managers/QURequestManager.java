package com.ixnovik.androidv8sdklibrary.managers;

import android.content.Context;

import com.ixnovik.androidv8sdklibrary.configuration.QUCompletionHandler;
import com.ixnovik.androidv8sdklibrary.network.QUNetworkBroker;
import com.ixnovik.androidv8sdklibrary.network.QUParamType;
import com.ixnovik.androidv8sdklibrary.network.QURequest;
import com.ixnovik.androidv8sdklibrary.network.QURequestFactory;
import com.ixnovik.androidv8sdklibrary.network.QURequestType;

import java.util.List;
import java.util.Map;

/**
 * The Class QURequestManager.
 *
 * Manager for creating and orchestrating network requests.
 */
public class QURequestManager<T> implements IQURequestManager<T> {

    /** The instance. */
    private static IQURequestManager instance;

    /** The context. */
    private Context context;

    /**
     * Instantiates a new QU request manager.
     *
     * @param context the context
     */
    private QURequestManager(Context context) {
        this.context = context;
    }

    /**
     * Gets the single instance of QURequestManager.
     *
     * @param context the context
     * @return single instance of QURequestManager
     */
    public static IQURequestManager getInstance(Context context) {
        if (instance == null) {
            // The first caller's context is kept. Contexts passed on later calls are ignored.
            instance = new QURequestManager(context);
        }
        return instance;
    }

    /**
     * Creates and sends a request to store in the request queue.
     *
     * @param requestType the request type
     * @param uri the uri request to place
     * @param params a map with key value pairs (HashMap<QUParamType, List<?>>)
     * @param entityClazz the entity type expected in request response
     * @param handler - the callback handler to call when request has been fulfilled.
     */
    @Override
    public void sendRequest(QURequestType requestType, String uri, Map<QUParamType, List<?>> params, Class<?> entityClazz, QUCompletionHandler<T> handler) {
        // This class does no network work itself. The factory builds the request, and the broker
        // runs it with the stored context and later invokes the handler.
        QURequest request = QURequestFactory.getRequestBuilder().buildRequest(requestType, uri, params, entityClazz);
        QUNetworkBroker.getRequestExecutor().placeRequest(context, request, handler);
    }

}

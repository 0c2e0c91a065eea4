/*
 * Fetches the folder list from the server. getAllFolders wraps the caller's query object as the
 * single query parameter, sends a GET to the folders URL through QURequestManager, and passes the
 * QUFolder array response to the caller's handler unchanged.
 */
package com.ixnovik.androidv8sdklibrary.managers;

import android.content.Context;

import com.ixnovik.androidv8sdklibrary.configuration.QUCompletionHandler;
import com.ixnovik.androidv8sdklibrary.exceptions.QUUninitializedException;
import com.ixnovik.androidv8sdklibrary.model.QUFolder;
import com.ixnovik.androidv8sdklibrary.network.QUParamType;
import com.ixnovik.androidv8sdklibrary.network.QURequestType;
import com.ixnovik.androidv8sdklibrary.network.QUResponse;
import com.ixnovik.androidv8sdklibrary.network.QUURLBuilder;
import com.ixnovik.androidv8sdklibrary.search.QUQueryParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * QUFolderManager handles api calls for Folders class functionality
 *
 */
public class QUFolderManager implements IQUFolderManager {

    private final String TAG = "QUFolderManager";
    /**
     * Created lazily by getInstance; only the first call's context is kept.
     */
    private static IQUFolderManager instance;
    private Context context;

    private QUFolderManager(Context context) {
        this.context = context;
    }
    /**
     * method to get singleton instance of QUFolderManager
     *
     * @param context
     * @return QUFolderManager instance
     */
    public static IQUFolderManager getInstance(Context context) {
        // The first call decides the context that every later request uses.
        if (instance == null) {
            instance = new QUFolderManager(context);
        }
        return instance;
    }
    /**
     * This API is used for retrieving list of folders
     *
     * @param parameters
     * @param completionHandler
     */
    @Override
    public void getAllFolders(QUQueryParams parameters,
                                 final QUCompletionHandler<QUFolder[]> completionHandler) throws QUUninitializedException {
        String callUrl = QUURLBuilder.getFoldersUrl();
        List<Object> queryParam = new ArrayList<>();
        // The whole QUQueryParams object is the one entry under QUERY_PARAMS; QURequestManager
        // turns it into the query string.
        queryParam.add(parameters);
        Map<QUParamType, List<? extends Object>> params = new HashMap<>();
        params.put(QUParamType.QUERY_PARAMS, queryParam);
        QURequestManager.getInstance(context).sendRequest(QURequestType.GET, callUrl, params,
                QUFolder[].class, new QUCompletionHandler<QUFolder[]>() {

                    @Override
                    public void handleResponse(QUResponse<QUFolder[]> response) {

                        // A null handler means the response is dropped without any error.
                        if (null != completionHandler) {
                            completionHandler.handleResponse(response);
                        }
                    }
                });
    }
}

package com.ixnovik.androidv8sdklibrary.managers;

import android.content.Context;

import com.ixnovik.androidv8sdklibrary.configuration.QUCompletionHandler;
import com.ixnovik.androidv8sdklibrary.model.presentation.QUPresentation;
import com.ixnovik.androidv8sdklibrary.model.presentation.QUPresentationState;
import com.ixnovik.androidv8sdklibrary.model.presentation.QUPresentationType;
import com.ixnovik.androidv8sdklibrary.network.QUParamKey;
import com.ixnovik.androidv8sdklibrary.network.QUParamType;
import com.ixnovik.androidv8sdklibrary.network.QUParams;
import com.ixnovik.androidv8sdklibrary.network.QURequestType;
import com.ixnovik.androidv8sdklibrary.network.QUResponse;
import com.ixnovik.androidv8sdklibrary.network.QUURLBuilder;
import com.ixnovik.androidv8sdklibrary.search.QUQueryParams;
import com.ixnovik.androidv8sdklibrary.search.QUSearchMetaData;
import com.ixnovik.androidv8sdklibrary.utils.QUUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The Class QUSearchManager performs searches against Qumu Cloud for presentations and/or presentation types.
 */
public class QUSearchManager implements IQUSearchManager {

    /** The instance. */
    private static IQUSearchManager instance;

    /** The context. */
    private Context context;

    /** The custom include fields. */
    private String customIncludeFields;

    /** The custom exclude fields. */
    private String customExcludeFields;

    /** The include fields. */
    private String includeFields;

    /** The exclude fields. */
    private String excludeFields;

    /** The partial response. */
    private boolean partialResponse;

    /**
     * Instantiates a new QU search manager.
     *
     * @param context the context
     */
    private QUSearchManager(Context context) {
        this.context = context;
    }

    /**
     * Gets the single instance of QUSearchManager.
     *
     * @param context the Application Context
     * @return single instance of QUSearchManager
     */
    public static IQUSearchManager getInstance(Context context) {
        if (instance == null) {
            instance = new QUSearchManager(context);
        }
        return instance;
    }

    /**
     * Search the Qumu Cloud API for Presentations using the specified search criteria encapsulated within the {@link QUQueryParams} and search metadata Collection.
     * See {@link QUSearchMetaData} for more detail.
     *
     * @param qdns A List of {@link QUSearchMetaData} to search against.
     * @param searchQueryParams The {@link QUQueryParams} to search for.
     * @param returnAllMetadataMatches The value sent as the match-any query parameter.
     * @param handlerMetodo the handler metodo
     */
    @Override
    public void searchPresentations(List<QUSearchMetaData> qdns, QUQueryParams searchQueryParams, boolean returnAllMetadataMatches, QUCompletionHandler<QUPresentation[]>
            handlerMetodo) {
        // Passing DEFAULT means no state parameter is sent (see the check in the overload).
        this.searchPresentations(qdns, searchQueryParams, returnAllMetadataMatches, QUPresentationState.DEFAULT, handlerMetodo);
    }

    /**
     * Search the Qumu Cloud API for Presentations using the specified search criteria encapsulated within the {@link QUQueryParams} and search metadata Collection.
     * See {@link QUSearchMetaData} for more detail.
     *
     * @param qdns A List of {@link QUSearchMetaData} to search against.
     * @param searchQueryParams The {@link QUQueryParams} to search for.
     * @param returnAllMetadataMatches The value sent as the match-any query parameter.
     * @param presentationState the presentation state
     * @param handlerMetodo the handler metodo
     */
    @Override
    public void searchPresentations(List<QUSearchMetaData> qdns, QUQueryParams searchQueryParams, boolean returnAllMetadataMatches, QUPresentationState presentationState,
            final QUCompletionHandler<QUPresentation[]> handlerMetodo) {
        // Get URL.
        String uri = QUURLBuilder.getPresentationUrl();

        // Matching parameter, e.g. match k1,k2,k3 or match with k1 or k2 or k3.
        QUParams matchParams = new QUParams(QUParamKey.MATCH_ANY.getParamKey(), String.valueOf(returnAllMetadataMatches));
        // This is built every time but added to the query only for a non-default state.
        QUParams stateParam = new QUParams(QUParamKey.STATE.getParamKey(), presentationState.name());

        // The header list stays empty but is still put in the map, so the HEADER_PARAMS key is
        // always present.
        List<QUParams> headersParams = new ArrayList<QUParams>();
        List<Object> queryParams = new ArrayList<Object>();
        queryParams.add(matchParams);

        // The whole QUQueryParams object goes in as a single entry. Query order is match-any, then
        // the search criteria, then the state when present.
        queryParams.add(searchQueryParams);

        // The state param is only sent for a non-default state.
        if (presentationState != QUPresentationState.DEFAULT) {
            queryParams.add(stateParam);
        }

        // Offline GUID entries are removed from the metadata before it is sent as search params.
        // The presentation-type search does not do this.
        qdns = QUUtils.removeOfflineGuidFromMetaData(qdns);

        // Each list is keyed by its QUParamType. The request builder decides how each kind is
        // encoded into the request.
        HashMap<QUParamType, List<?>> params = new HashMap<QUParamType, List<?>>();
        params.put(QUParamType.HEADER_PARAMS, headersParams);
        params.put(QUParamType.SEARCH_PARAMS, qdns);
        params.put(QUParamType.QUERY_PARAMS, queryParams);

        // The wrapper lets a null handler be passed. The response is then discarded instead of
        // causing an NPE.
        QURequestManager.getInstance(context).sendRequest(QURequestType.GET, uri, params, QUPresentation[].class, new QUCompletionHandler<QUPresentation[]>() {
            @Override
            public void handleResponse(QUResponse<QUPresentation[]> response) {
                if (handlerMetodo != null) {
                    handlerMetodo.handleResponse(response);
                }
            }
        });
    }

    /**
     * Search the Qumu Cloud API for Presentations Types using the specified search criteria encapsulated within the {@link QUQueryParams} and search metadata Collection.
     * See {@link QUSearchMetaData} for more detail.
     * 
     * <p>
     * The {@link QUCompletionHandler#handleResponse} will be passed a {@link QUResponse} object encapsulating the result of the search.
     * </p>
     * 
     * @param qudns - A List of {@link QUSearchMetaData} to search against.
     * @param searchQueryParams - The {@link QUQueryParams} to search for.
     * @param returnAllMetadataMatches - The value sent as the match-any query parameter.
     * @param handlerMetodo the callback handler to notify upon completion
     */
    @Override
    public void searchPresentationTypes(List<QUSearchMetaData> qudns, QUQueryParams searchQueryParams, boolean returnAllMetadataMatches,
            final QUCompletionHandler<QUPresentationType[]> handlerMetodo) {

        // This mirrors searchPresentations but has no state parameter, and qudns is sent without
        // removing offline GUIDs.
        String uri = QUURLBuilder.getPresentationTypeUrl();

        QUParams matchParams = new QUParams(QUParamKey.MATCH_ANY.getParamKey(), String.valueOf(returnAllMetadataMatches));

        List<QUParams> headersParams = new ArrayList<QUParams>();
        List<Object> queryParams = new ArrayList<Object>();
        queryParams.add(matchParams);
        queryParams.add(searchQueryParams);

        HashMap<QUParamType, List<?>> params = new HashMap<QUParamType, List<?>>();
        params.put(QUParamType.HEADER_PARAMS, headersParams);
        params.put(QUParamType.SEARCH_PARAMS, qudns);
        params.put(QUParamType.QUERY_PARAMS, queryParams);

        // As above, a null handlerMetodo silently drops the response.
        QURequestManager.getInstance(context).sendRequest(QURequestType.GET, uri, params, QUPresentationType[].class, new QUCompletionHandler<QUPresentationType[]>() {
            @Override
            public void handleResponse(QUResponse<QUPresentationType[]> response) {
                if (handlerMetodo != null) {
                    handlerMetodo.handleResponse(response);
                }
            }
        });
    }
}

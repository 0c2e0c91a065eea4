package com.ixnovik.androidv8sdklibrary.managers;

import com.ixnovik.androidv8sdklibrary.configuration.QUCompletionHandler;
import com.ixnovik.androidv8sdklibrary.model.presentation.QUPresentation;
import com.ixnovik.androidv8sdklibrary.model.presentation.QUPresentationState;
import com.ixnovik.androidv8sdklibrary.model.presentation.QUPresentationType;
import com.ixnovik.androidv8sdklibrary.search.QUQueryParams;
import com.ixnovik.androidv8sdklibrary.search.QUSearchMetaData;

import java.util.List;

/**
 * Manager interface to filter local caches for {@link QUPresentation} and {@link QUPresentationType}
 */

public interface IQUSearchManager {
    /**
     * Return a list of all {@link QUPresentationType} from the cache filtered with the given method parameters
     *
     * @param filterParams  the fields to filter on
     * @param queryParams   the query parameters such as pagination
     * @param matchAll      flag for case insensitive wildcard or logical AND matching
     * @param callback      a call back for the filtered presentation type data as an array
     */
    void searchPresentationTypes(final List<QUSearchMetaData> filterParams, QUQueryParams queryParams, boolean matchAll, final QUCompletionHandler<QUPresentationType[]> callback);

   /**
     * Return a list of all {@link QUPresentation} from the cache with the given method parameters
     *
     * @param filterParams  the fields to filter on
     * @param queryParams   the query parameters such as pagination
     * @param matchAll      flag for case insensitive wildcard or logical AND matching
     * @param callback      a call back for the filtered presentation data as an array
     */
    void searchPresentations(final List<QUSearchMetaData> filterParams, QUQueryParams queryParams, boolean matchAll, final QUCompletionHandler<QUPresentation[]> callback);
    /**
     * Overload that adds a QUPresentationState filterState, like the filterStatus argument of
     * getAllPresentations. filterParams, queryParams, matchAll and callback have the same roles as
     * in the overload above, whose matchAll is documented as choosing between case insensitive
     * wildcard and logical AND matching.
     */
    void searchPresentations(final List<QUSearchMetaData> filterParams, final QUQueryParams queryParams, final boolean matchAll, final QUPresentationState filterState, final QUCompletionHandler<QUPresentation[]> callback);

}

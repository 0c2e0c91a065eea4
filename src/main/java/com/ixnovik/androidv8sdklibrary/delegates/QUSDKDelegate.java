package com.ixnovik.androidv8sdklibrary.delegates;

import com.ixnovik.androidv8sdklibrary.model.presentation.QUPresentation;
import com.ixnovik.androidv8sdklibrary.model.presentation.progress.QUProgress;
import com.ixnovik.androidv8sdklibrary.model.presentation.progress.QUProgressType;
import com.ixnovik.androidv8sdklibrary.network.QUResponse;

/**
 * Listener for upload progress and presentation updates. Progress calls carry an id, so one
 * delegate can track several uploads and tell them apart.
 */
public interface QUSDKDelegate {
    /**
     * This method is used to get the progress of individual uploads
     *
     * @param id           String id
     * @param progressType enum of type QUProgressType
     * @param progress     QUProgress object
     */
    void onProgressUpdate(String id, QUProgressType progressType, QUProgress progress);

    /**
     * This method is used to get the callback when ever the presentation is updated.
     *
     * @param response {@link QUResponse<QUPresentation> }
     */
    void onUpdatedPresentation(QUResponse<QUPresentation> response);

}

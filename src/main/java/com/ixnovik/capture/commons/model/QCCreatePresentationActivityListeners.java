/*
 * Declares the callbacks for the steps of creating a presentation, from choosing a title or type
 * to trimming, distribution, saving to drafts, uploading or discarding. Each receives the current
 * navigation params; only OnSaveAndClose returns a value, a boolean for the caller.
 */
package com.ixnovik.capture.commons.model;

public interface QCCreatePresentationActivityListeners {

    void OnPresentationTitleSelected(QUCreatePresentationNavigationParams params);
    void OnDiscardSelected(QUCreatePresentationNavigationParams params);
    void OnDistributionSelected(QUCreatePresentationNavigationParams params);
    void OnSaveToDraftsSelected(QUCreatePresentationNavigationParams params);
    void OnUploadSelected(QUCreatePresentationNavigationParams params);
    void OnUpdateNavigationParamsData(QUCreatePresentationNavigationParams params);
    void OnTrimValuesSelected(QUCreatePresentationNavigationParams params);
    boolean OnSaveAndClose(QUCreatePresentationNavigationParams params);
    void OnPresentationTypeSelected(QUCreatePresentationNavigationParams params);
}

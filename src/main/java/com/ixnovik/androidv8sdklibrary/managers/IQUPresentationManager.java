package com.ixnovik.androidv8sdklibrary.managers;

import android.graphics.Bitmap;

import com.ixnovik.androidv8sdklibrary.configuration.QUCompletionHandler;
import com.ixnovik.androidv8sdklibrary.model.QUCheckDisclaimer;
import com.ixnovik.androidv8sdklibrary.model.QUCheckFavourite;
import com.ixnovik.androidv8sdklibrary.model.QUCheckPassword;
import com.ixnovik.androidv8sdklibrary.model.QUCheckRegistration;
import com.ixnovik.androidv8sdklibrary.model.presentation.QULikeDTO;
import com.ixnovik.androidv8sdklibrary.model.presentation.QUPresentation;
import com.ixnovik.androidv8sdklibrary.model.presentation.QUPresentationState;
import com.ixnovik.androidv8sdklibrary.model.presentation.QUPresentationType;
import com.ixnovik.androidv8sdklibrary.model.presentation.QUPresentationValidationParams;
import com.ixnovik.androidv8sdklibrary.model.presentation.QUUserLikeDTO;
import com.ixnovik.androidv8sdklibrary.model.presentation.assets.QUCaptionTrack;
import com.ixnovik.androidv8sdklibrary.model.presentation.assets.QULink;
import com.ixnovik.androidv8sdklibrary.model.presentation.assets.QUSlide;
import com.ixnovik.androidv8sdklibrary.model.presentation.common.QUWorkflow;
import com.ixnovik.androidv8sdklibrary.model.presentation.feedback.QUComment;
import com.ixnovik.androidv8sdklibrary.model.presentation.feedback.QUCommentUpdatePostParams;
import com.ixnovik.androidv8sdklibrary.model.presentation.feedback.QUCommentUpdateResponseDTO;
import com.ixnovik.androidv8sdklibrary.model.presentation.feedback.QUFeedback;
import com.ixnovik.androidv8sdklibrary.model.presentation.feedback.QUReply;
import com.ixnovik.androidv8sdklibrary.model.presentation.live.QULiveEventType;
import com.ixnovik.androidv8sdklibrary.model.presentation.live.QUViewers;
import com.ixnovik.androidv8sdklibrary.model.presentation.live.livestate.QULiveState;
import com.ixnovik.androidv8sdklibrary.model.presentation.live.question.QULiveQuestion;
import com.ixnovik.androidv8sdklibrary.model.presentation.media.QUPlaybackSource;
import com.ixnovik.androidv8sdklibrary.model.presentation.poll.QUPoll;
import com.ixnovik.androidv8sdklibrary.model.presentation.poll.QUPollVote;
import com.ixnovik.androidv8sdklibrary.model.presentation.progress.QUProgress;
import com.ixnovik.androidv8sdklibrary.model.presentation.registrations.QURegistration;
import com.ixnovik.androidv8sdklibrary.model.user.QUUserGroup;
import com.ixnovik.androidv8sdklibrary.reporting.QUHeartbeat;
import com.ixnovik.androidv8sdklibrary.reporting.QUViewEvent;
import com.ixnovik.androidv8sdklibrary.reporting.QUViewsPerDay;
import com.ixnovik.androidv8sdklibrary.search.QUCommentParams;
import com.ixnovik.androidv8sdklibrary.search.QUQueryParams;
import com.ixnovik.androidv8sdklibrary.search.QUSortOrder;
import com.ixnovik.androidv8sdklibrary.syncengine.common.QULocalPresentationSortKey;
import com.ixnovik.androidv8sdklibrary.syncengine.common.QULocalPresentationState;
import com.ixnovik.androidv8sdklibrary.syncengine.common.QUPreProcessStatus;
import com.ixnovik.androidv8sdklibrary.syncengine.common.QUPresentationDownloadState;

import java.util.List;

/**
 * Manager Interface that describes all methods that affect {@link QUPresentation} and all properties describing a {@link QUPresentation}
 */

public interface IQUPresentationManager {
    /**
     * Unlike sendViewEvent, this takes no completion handler, so the caller gets no success or
     * failure result back for the event.
     */
    void saveOfflineViewEvent(String presentationId, QUViewEvent event);

    /**
     * Returns the Bitmap directly rather than through a completion handler, so any work it does
     * runs on the caller's thread.
     */
    Bitmap getThumbnailBitmap(String presentationId);

    /**
     * Returned synchronously as a String, with no completion handler.
     */
    String getAliasUrlPrefix();

    /**
     * The same name on IQUUploadManager takes no completion handler. This variant reports a
     * Boolean outcome through one, keyed by the presentation id.
     */
    void deletePresentationQueued(String id, QUCompletionHandler<Boolean> completionHandler);

    /**
     * Reports a Boolean through the completion handler, unlike the IQUUploadManager method of the
     * same name, which takes only the presentation id.
     */
    void pausePresentationQueued(String id, QUCompletionHandler<Boolean> completionHandler);

    /**
     * By name, the counterpart to pausePresentationQueued. The Boolean outcome arrives through the
     * completion handler.
     */
    void resumePresentation(String id, QUCompletionHandler<Boolean> completionHandler);

    /**
     * Like the other id-only actions here, the outcome is reported as a Boolean through the
     * completion handler.
     */
    void withDrawPresentation(String id, QUCompletionHandler<Boolean> completionHandler);

    /**
     * Returns synchronously on the caller's thread, unlike getLocalPresentation and
     * getPresentation, which answer through a completion handler.
     */
    QUPresentation getDownloadedPresentation(String id);

    /**
     * Request the server to produce a new revision for the specified Presentation
     *
     * @param presentationId   id of the Presentation
     * @param completionHandler Completion handler
     */
    void createPresentationRevisionAtServer(String presentationId, QUCompletionHandler<QUPresentation> completionHandler);

    /**
     * Takes id rather than presentationId. The long ts is sent with it, and the questions arrive
     * as an array through the completion handler.
     */
    void getAllLiveQuestions(String id, long ts, QUCompletionHandler<QULiveQuestion[]> completionHandler);

    /**
     * Same shape as getAllLocalPresentationsWithStates, but it filters on
     * QUPresentationDownloadState rather than QULocalPresentationState. matchAll, sortKey and
     * sortOrder play the same roles there, and the result is a List, not an array.
     */
    void getDownloadedPresentationsWithStates(List<QUPresentationDownloadState> states, boolean matchAll, QULocalPresentationSortKey sortKey, QUSortOrder sortOrder, QUCompletionHandler<List<QUPresentation>> completionHandler);

    /**
     * Despite the name, the completion handler delivers only a Boolean, not a list of files.
     */
    void getExcludedFiles(QUCompletionHandler<Boolean> completionHandler);

    /**
     * Returned directly rather than through a completion handler. refreshPresentations is
     * documented as the call that updates workflow state.
     */
    QUWorkflow getPresentationWorkflow(String presentationId);

    /**
     * Refresh the Presentations cache, this will keep the cache up to date.
     * The search manager also uses the Presentation cache, hence this is important.
     * Also note that this updates any changes to the Workflow state or slide counts.
     *
     * @param completionHandler called with refreshed array
     */
    void refreshPresentations(QUCompletionHandler<QUPresentation[]> completionHandler);

    /**
     * Retrieve a {@link QUPresentation} from the cache or seek it from the server and update the cache
     *
     * @param id               of the {@link QUPresentation}
     * @param completionHandler the completionhandler with retrieved Presentation or null if none found with that id
     */
    void getPresentation(String id, QUCompletionHandler<QUPresentation> completionHandler);


    /**
     * Use the supplied method parameters {@link QUQueryParams} to page and filter all {@link QUPresentation} from the clients own account on the Qumu Cloud servers.
     *
     * @param queryParams  {@link QUQueryParams}
     * @param filterStatus filter Presentations with state
     * @param completionHandler the completion handler which is called either with an array of
     *                          {@link QUPresentation} or nil depending on success or failure
     */
    void getAllPresentations(QUQueryParams queryParams, QUPresentationState filterStatus, QUCompletionHandler<QUPresentation[]> completionHandler);

    /**
     * Use the supplied method parameters {@link QUQueryParams} to page and filter all {@link QUPresentation} from the clients own account on the Qumu Cloud servers.
     *
     * @param playlistId   to retrieve presentations
     * @param queryParams  {@link QUQueryParams}
     * @param filterStatus filter Presentations with state
     * @param completionHandler the completion handler which is called either with an array of
     *                          {@link QUPresentation} or nil depending on success or failure
     */
    void getPresentationsForPlaylist(String playlistId, QUQueryParams queryParams, QUPresentationState filterStatus, QUCompletionHandler<QUPresentation[]> completionHandler);

    /**
     * Get all the presentations from the local database
     *
     * @param completionHandler the completion handler which is called either with an array of
     *                          {@link QUPresentation} or nil depending on success or failure
     */
    void getAllLocalPresentations(QUCompletionHandler<QUPresentation[]> completionHandler);

    /**
     * Get all the presentations from the local database that are in the given {@link QULocalPresentationState}
     *
     * @param state to match
     * @param completionHandler the completion handler which is called either with an array of
     *                          {@link QUPresentation} or nil depending on success or failure
     */
    void getAllLocalPresentations(QULocalPresentationState state, QUCompletionHandler<QUPresentation[]> completionHandler);

   /**
     * Get all the local presentations in the given states
     *
     * @param states to match
     * @param matchAll match all states
     * @param sortKey the sort key
     * @param sortOrder the sort order
     * @param completionHandler the completion handler which is called either with a List of
     *                          {@link QUPresentation} or null on failure
     */
    void getAllLocalPresentationsWithStates(List<QULocalPresentationState> states, boolean matchAll, QULocalPresentationSortKey sortKey, QUSortOrder sortOrder, QUCompletionHandler<List<QUPresentation>> completionHandler);

    /**
     * Get favourited presentation data from the store
     *
     * @param queryParams       to sort and paginate
     * @param filterStatus      to match
     * @param completionHandler the completion handler which is called either with an array of
     *                          {@link QUPresentation} or nil depending on success or failure
     */
    void getFavouritePresentations(QUQueryParams queryParams, QUPresentationState filterStatus, QUCompletionHandler<QUPresentation[]> completionHandler);

    /**
     * This method retrieves the progress information of the presentation.
     *
     * @param presentationId to whom the workflow informs
     * @param completionHandler the completion handler which is called with the retrieved data
     */
    void previewProgress(String presentationId, QUCompletionHandler<QUProgress> completionHandler);

    /**
     * Retrieve a complete Presentation object from the cache store.
     *
     * @param id of the {@link QUPresentation}
     * @param completionHandler called with the retrieved Presentation
     */

    void getLocalPresentation(String id, QUCompletionHandler<QUPresentation> completionHandler);
    /**
     * Runs on the caller's thread and returns the validation results as a List.
     * startPresentationUpload is documented as validating too, but it reports through a completion
     * handler instead.
     */
    List<QUPresentationValidationParams> validatePresentation(QUPresentation presentation);

    /**
     * Publish a QUPresentationState.PrePublish Presentation to the Qumu Cloud. The Presentation will pass into the QUPresentationState.Saving state.
     * The presentation state changes to Saved when the presentation is successfully uploaded otherwise it changes to SavingFailed. In both
     * cases the SDK will delete the local files and the delegate will be send the savePresentation completed progress signal. -completedTime = 0 means failure therefore these can be retrieved with the getToSaveQueuePresentationsWithPresentationErrors method call.
     * Success or failure can be determined by interrogating the throwable parameter of the CompletionHandler.onMessage() override parameter
     */
    void savePresentationRevision(QUPresentation presentation, QUCompletionHandler<QUPresentation> completionHandler);

    /**
     * Save changes to the Presentation that are not affecting the workflow of the this presentation.
     * Changes made affect title, description or hashtags only.
     * The presentation will now be saved directly to the server, hence this is treated as a
     * synchronous operation
     */
    void saveUpdatePresentation(QUPresentation presentation, QUCompletionHandler<QUPresentation> completionHandler);

    /**
     * Retry a presentation failed upload. The SDK will upload the original user selected media files from local storage
     * to the cloud and once complete forward the filter_status to Workflow serve if the upload was successful, hence the
     * Presentation progresses to the QUPresentationState.Converting state in the workflow. The presentation will pass into the Saving state. The presentation state changes to Saved when the presentation is accepted by the video servers otherwise it changes to SavingFailed. In both cases the SDK will delete the local files and the delegate will be send the QUIPresentationUploadDelegate.savePresentationCompletedWith: method once with the response from the server. To determine a successful upload the QUIPresentationUploadDelegate.savePresentationCompletedWith: method must contain a valid filter_status param.
     * The Presentation will be read from the cache and passed to the Cloud server for processing.
     * The presentation must have a filter_status of QUDownloadState.SavingFailed
     * Success or failure can be determined by interrogating the throwable parameter of the CompletionHandler.onMessage() override parameter
     *
     * @param presentation parameter
     * @param completionHandler called with the updated Presentation
     */
    void retryFailedPresentation(QUPresentation presentation, QUCompletionHandler<QUPresentation> completionHandler);

    /**
     * Perform validation on a presentation or a presentation which has a file path for upload.The {@link QUPresentation} is included as the onSuccess parameter {@link QUParams.QUParamKey.PRESENTATION}
     * Note that Upon completion this Presentation will update the instance variable titleState with either QUPresentationState.PrePublish
     * if this Presentation was valid otherwise it will have the value QUPresentationState.PublishingFailed. Therefore this flag can the
     * be first determined prior to attempting to publish.
     * Success or failure can be determined by interrogating the throwable parameter of the CompletionHandler.onMessage() override parameter
     * @param presentation the presentation to validate
     * @param completionHandler called with the created Presentation
     */
    void startPresentationUpload(QUPresentation presentation, QUCompletionHandler<QUPresentation> completionHandler);

    /**
     * Publish a QUPresentationState.PrePublish Presentation to the Qumu Cloud. The Presentation will pass into the QUPresentationState.Pending state.
     * The presentation state changes to Accepted when the presentation is uploaded
     * @param presentation to perform the publish on
     * @param completionHandler invoked upon completion of the publish
     */
    void publishPresentation(QUPresentation presentation, QUCompletionHandler<QUPresentation> completionHandler);

   /**
     * Delete the Presentation from the local database.
     *
     * @param id id of the Presentation remove
     */
    boolean deleteLocalPresentation(String id);
    /**
     * Delete the {@link QUPresentation} for the given presentation id from the Qumu Cloud. This method will return a
     * {@link Boolean} <code>true</code> to the caller via the Completion Handler onSuccess parameter if the operation
     * was successful.
     * @param id             of the {@link QUPresentation} to remove
     * @param completionHandler {@link QUCompletionHandler}
     */
    void deletePresentation(String id, QUCompletionHandler<Boolean> completionHandler);


    /***
     * Method to create presentation and get its object for temporary. Use <code>QUPresentationService getPresentationForEdit</code> to create a real presentation.
     * @param title presentation title
     * @param completionHandler  {@link QUCompletionHandler}
     */
    void createPresentation(String title, QUCompletionHandler<QUPresentation> completionHandler);

    /**
     * Accept the disclaimer for the given Presentation. No calls can be made to obtain the content of the disclaimer with this call.
     *
     * @param presentationId the presentation identifier
     * @param completionHandler {@link QUCompletionHandler}
     */
    void acceptDisclaimer(String presentationId, QUCompletionHandler<QUCheckDisclaimer> completionHandler);

    /**
     * Check if the Presentation is password protected
     * @param presentationId the Presentation identifier
     * @param completionHandler {@link QUCompletionHandler}
     */
    void IsPasswordAccepted(String presentationId, QUCompletionHandler<QUCheckPassword> completionHandler);

    /**
     * Check if Disclaimer is accepted.
     * @param presentationId id of the presentation
     * @param completionHandler {@link QUCompletionHandler}
     */
    void IsDisclaimerAccepted(String presentationId, QUCompletionHandler<QUCheckDisclaimer> completionHandler);

    /**
     * Get the password for the given Presentation
     * @param presentationId the Presentation identifier
     * @param completionHandler {@link QUCompletionHandler}
     */
    void getPresentationPassword(String presentationId, QUCompletionHandler<String> completionHandler);

    /**
     * Validate the password for the given Presentation
     * @param presentationId the Presentation identifier
     * @param password the password to validate
     * @param completionHandler {@link QUCompletionHandler}
     */
    void validatePassword(String presentationId, String password, QUCompletionHandler<QUCheckPassword> completionHandler);


    /**
     * Gets the presentation details for the provided presentation ID.
     *
     * @param presentationId  the Presentation identifier
     * @param completionHandler   {@link QUCompletionHandler}
     */
    void getPresentationForEdit(String presentationId, QUCompletionHandler<QUPresentation> completionHandler);

    /***
     * Gets the presentation with all slide details for the provided presentation ID.
     * @param presentationId presentation-id.
     * @param completionHandler {@link QUCompletionHandler}
     */
    void getPresentationWithSlides(String presentationId, QUCompletionHandler<QUPresentation> completionHandler);

    /***
     * Method to get presentation comments
     * @param presentationId presentation-id.
     * @param commentParams parameters for getting comment replies
     * @param completionHandler {@link QUCompletionHandler}
     */
    void getPresentationComments(String presentationId, QUCommentParams commentParams, QUCompletionHandler<QUComment[]> completionHandler);

    /***
     * Method to add presentation comments
     * @param presentationId presentation-id.
     * @param commentText to be added
     * @param completionHandler {@link QUCompletionHandler}
     */
    void addPresentationComment(String presentationId, String commentText, QUCompletionHandler<QUComment> completionHandler);

    /**
     * Method to delete presentation comment
     * @param commentId id of the comment to be deleted
     * @param completionHandler {@link QUCompletionHandler}
     */
    void deletePresentationComment(String commentId, QUCompletionHandler<Boolean> completionHandler);

    /**
     * Method to update presentation comment
     * @param comment object to be updated with changes
     * @param completionHandler {@link QUCompletionHandler}
     */
    void updatePresentationComment(QUComment comment, QUCompletionHandler<QUComment> completionHandler);

    /***
     * Method to get presentation captiontracks
     * @param presentationId presentation-id.
     * @param completionHandler {@link QUCompletionHandler}
     */
    void getPresentationCaptionTracks(String presentationId, QUCompletionHandler<QUCaptionTrack[]> completionHandler);

    /***
     * Method to get presentation polls list
     * @param presentationId presentation-id.
     * @param completionHandler {@link QUCompletionHandler}
     */
    void getPresentationPolls(String presentationId, QUCompletionHandler<QUPoll[]> completionHandler);

    /***
     * Method to get presentation polls
     * @param presentationId presentation-id.
     * @param pollId poll id to get details
     * @param completionHandler {@link QUCompletionHandler}
     */
    void getPresentationPoll(String presentationId, String pollId, QUCompletionHandler<QUPoll> completionHandler);

    /***
     * Method to post polls votes
     * @param presentationId presentation-id.
     * @param pollId poll id to post
     * @param selectedOptions selected options for posting
     * @param completionHandler {@link QUCompletionHandler}
     */
    void postPresentationPollVotes(String presentationId, String pollId, String[] selectedOptions, QUCompletionHandler<Boolean> completionHandler);

    /***
     * Method to get poll votes for presentations
     * @param presentationId presentation-id.
     * @param completionHandler {@link QUCompletionHandler}
     */
    void getPresentationPollVotes(String presentationId, QUCompletionHandler<QUPollVote[]> completionHandler);

    /***
     * Method to get all presentation types
     * @param queryParams {@link QUQueryParams}
     * @param completionHandler {@link QUCompletionHandler}
     */
    void getAllPresentationTypes(QUQueryParams queryParams, QUCompletionHandler<QUPresentationType[]> completionHandler);

    /**
     * Method to refresh presentation types.
     *
     * @param queryParams       {@link QUQueryParams} query parameters like pagination, filtering,etc
     * @param completionHandler {@link QUCompletionHandler}
     */
    void refreshPresentationTypes(QUQueryParams queryParams, QUCompletionHandler<QUPresentationType[]> completionHandler);

    /***
     * Method to get presentation types given an id.
     *
     * @param presentationTypeId presentation type id to get.
     * @param completionHandler {@link QUCompletionHandler}
     */
    void getPresentationType(String presentationTypeId, QUCompletionHandler<QUPresentationType> completionHandler);

    /***
     * Returns the presentation type given an id.
     * @param presentationTypeId presentation type id to get.
     * @return returns the presentation type
     */
    QUPresentationType getLocalPresentationType(String presentationTypeId);

    /***
     * Method to post feedback comments of presentations
     * @param presentationId presentation-id.
     * @param emailAddress email address to post
     * @param name of the user feedback
     * @param rating rating value
     * @param reviewComment review comment to post
     * @param reviewSource source
     * @param completionHandler {@link QUCompletionHandler}
     */
    void postPresentationFeedback(String presentationId, String emailAddress, String name, String rating, String reviewComment, String reviewSource, QUCompletionHandler<QUFeedback> completionHandler);

    /***
     * Method to get presentation playback urls.
     *
     *Get the URLs required for playback of this Presentation. For this Presentation requires a password,
     *         then the password header should be set as either QU-Guest-Password, QU-Author-Password, or
     *         QU-Admin-Password depending on the level of access required.
     *         This operation has three possible outcomes:
     *         1. The user has permission to view this Presentation and URLs are returned.
     *         2. The user does not have permission to view this Presentation, but does not have to enter any more
     *            details to gain permission. (e.g. a disclaimer). In this case a link to where this operation can
     *            be called for the second time is returned. This occurs when any of the disclaimer fields (
     *            disclaimer_guest_text, disclaimer_author_text, or disclaimer_admin_text) are set and the
     *            corresponding show_disclaimer_guest, show_disclaimer_author, or show_disclaimer_admin field is
     *            set to true.
     *         3. The user does not have permission to view this Presentation and must provide a password. In this
     *            case a link to where the password can be entered returned. This occurs when any of the password
     *            fields (password_guest, password_author, or password_admin) contain a value.
     *
     *         3 indicates that the password is incorrect or missing. 403 is sent with an incorrect disclaimer.
     *         201 Created
     *         1. In all cases when HTML is requested and the user has permission to view this page, the location
     *            header is set to where the HTML can be found.
     *         2. In all cases when JSON is requested and the user has permission to view this page, the
     *            Presentation as a QUPresentationJSON JSON_String is returned.
     *         3. When the user does not have permission to view this Presentation, but does not have to enter
     *            any more details to gain permission, the self header is set to where the operation can be
     *            called for the second time.
     *         Note that this method returns all the playback sources in the required format based on the calling client and
     *         must not be hard-coded. Once the url is downloaded the content of the manifest file must be processed. The source is stored locally
     *         in the local {@link QUPlaybackSource} database table under the id field described by presentationId.quality
     * @param presentationId the Presentation identifier
     * @param completionHandler {@link QUCompletionHandler}
     */
    void getPresentationPlaybackUrls(String presentationId, QUCompletionHandler<QUPlaybackSource[]> completionHandler);

    /***
     * Method to get presentation actions.
     * This operation returns all actions that can be performed on a Presentation.
     * If you don't have permission to view the specified Presentation, a 404 exception will be thrown.
     * The following element in self is:GET.
     * If the caller is not logged in, an empty map is returned.
     * If the caller is logged in but is not a member of the Organisation, an empty list is returned.
     * If the caller is a member of the Organisation, a complete list is returned.
     * List may have:
     * Get/presentations/<presentation_id>/actions (permalink)

     * @param presentationId the Presentation identifier
     * @param completionHandler {@link QUCompletionHandler}
     */
    void getPresentationActions(String presentationId, QUCompletionHandler<String[]> completionHandler);

    /**
     * Set a User's favorite Presentation. If the Presentation ID is not valid (not in the database or not
     * viewable by the division), then an error message is thrown.
     * Success or failure can be determined by interrogating the throwable parameter of the CompletionHandler.onMessage() override parameter
     * @param presentationId for the data
     * @param completionHandler {@link QUCompletionHandler}
     */
    void favouritePresentation(String presentationId,  QUCompletionHandler<Boolean> completionHandler);

    /**
     * Check if the given Presentation is a favourite of the current user.
     * Success or failure can be determined by interrogating the throwable parameter of the CompletionHandler.onMessage() override parameter
     * @param presentationId for the data
     * @param completionHandler {@link QUCompletionHandler}
     */
    void isFavouritePresentation(String presentationId, QUCompletionHandler<QUCheckFavourite> completionHandler);


    /**
     * Deletes a Presentation from the current user favorites if the division exists, and that the
     * Presentation ID is in the database, and that favourite happened in the past.
     * Success or failure can be determined by interrogating the throwable parameter of the
     * CompletionHandler.onMessage() override parameter
     * @param presentationId to be removed
     * @param completionHandler {@link QUCompletionHandler}
     */
    void unfavouritePresentation(String presentationId, QUCompletionHandler<Boolean> completionHandler);

    /**
     * Send a view event for the given Presentation.
     * Success or failure can be determined by interrogating the throwable parameter of the CompletionHandler.onMessage() override parameter
     * @param presentationId for the data
     * @param viewEvent the view event to send
     * @param completionHandler {@link QUCompletionHandler}
     */
    void sendViewEvent(String presentationId, QUViewEvent viewEvent, QUCompletionHandler<Boolean> completionHandler);

    /**
     * Like a Presentation for the current user (account).
     * Success or failure can be determined by interrogating the throwable parameter of the
     * CompletionHandler.onMessage() override parameter
     * @param presentationId for the data
     * @param completionHandler {@link QUCompletionHandler}
     */
    void likePresentation(String presentationId, QUCompletionHandler<QULikeDTO[]> completionHandler);

    /**
     * Dislike a Presentation and cancel any previous 'like' requests for the user (account).
     * Success or failure can be determined by interrogating the throwable parameter of the CompletionHandler.onMessage() override parameter
     * @param presentationId for the data
     * @param completionHandler {@link QUCompletionHandler}
     */
    void unlikePresentation(String presentationId, QUCompletionHandler<QULikeDTO[]> completionHandler);

    /***
     * Method to get comment replies
     * @param commentId id of the comment.
     * @param params parameters for getting comment replies
     * @param completionHandler {@link QUCompletionHandler}
     */
    void getCommentReplies(String commentId, QUCommentParams params, QUCompletionHandler<QUReply[]> completionHandler);

    /***
     * Method to get comment updates for presentations
     * @param presentationId presentation-id.
     * @param params parameters for getting comment updates
     * @param completionHandler {@link QUCompletionHandler}
     */
    void getCommentUpdates(String presentationId, QUCommentUpdatePostParams params, QUCompletionHandler<QUCommentUpdateResponseDTO> completionHandler);

    /***
     * Method to delete reply of comment
     * @param replyId reply id.
     * @param completionHandler {@link QUCompletionHandler}
     */
    void deleteReply(String replyId, QUCompletionHandler<Boolean> completionHandler);

    /***
     * Method to add reply to comment
     * @param commentId id of the comment.
     * @param replyText reply text
     * @param completionHandler {@link QUCompletionHandler}
     */
    void addReplyToComment(String commentId, String replyText, QUCompletionHandler<QUReply> completionHandler);

    /***
     * Method to update comment reply
     * @param reply object to update with changes
     * @param completionHandler {@link QUCompletionHandler}
     */
    void updateReplyToComment(QUComment reply, QUCompletionHandler<QUReply> completionHandler);

    /**
     * Method to add link to the presentation.
     *
     * @param presentationId id of Presentation to which a link will be added to.
     * @param link           QULink object to submit.
     * @param completionHandler    {@link QUCompletionHandler}
     */
    void addLink(String presentationId, QULink link, QUCompletionHandler<QULink> completionHandler);

    /**
     * Method to update added link to the presentation.
     *
     * @param linkId id of the link to update.
     * @param link     QULink object to submit.
     * @param completionHandler    {@link QUCompletionHandler}
     */
    void updateLink(String linkId, QULink link, QUCompletionHandler<QULink> completionHandler);

    /**
     * Method to delete added link to the presentation.
     *
     * @param presentationId id of Presentation the link belongs to.
     * @param linkId       QULink id to delete.
     * @param completionHandler       {@link QUCompletionHandler}
     */
    void deleteLink(String presentationId, String linkId, QUCompletionHandler<Boolean> completionHandler);

    /**
     * Method to change presentation Type.
     *
     * @param presentationId id of Presentation to change presentation type.
     * @param newTypeId      presentation type id to post.
     * @param completionHandler       {@link QUCompletionHandler}
     */
    void changePresentationType(String presentationId, String newTypeId, QUCompletionHandler<QUPresentation> completionHandler);

    /***
     * Method to get all presentation slides.
     * @param presentationId id of Presentation to get all slides.
     * @param completionHandler {@link QUCompletionHandler}
     */
    void getPresentationSlides(String presentationId, QUCompletionHandler<QUSlide[]> completionHandler);

    /**
     * Method to delete the thumbnail of the presentation.
     */
    void deleteThumbnail(String presentationId, QUCompletionHandler<Boolean> completionHandler);

    /**
     * Method to delete media for presentation.
     */
    void deleteMedia(String presentationId, QUCompletionHandler<Boolean> completionHandler);

    /**
     * Method to delete chapters of given presentation.
     */
    void deleteChapter(String presentationId, String chapterId, QUCompletionHandler<Boolean> completionHandler);

    /**
     * Method to delete attachment of the given presentation.
     */
    void deleteAttachment(String presentationId, String attachmentId, QUCompletionHandler<Boolean> completionHandler);

    /**
     * Method to delete slide from the given presentation.
     */
    void deleteSlide(String presentationId, String slideId, QUCompletionHandler<Boolean> completionHandler);

    /**
     * Method to update presentation changes
     * @param presentationId id of presentation to update changes.
     */
    void rePublishPresentation(String presentationId, QUCompletionHandler<Boolean> completionHandler);

    /**
     * Method to get views per day for presentations
     * @param presentationId id of presentation to get views.
     * @param queryParams query parameters to get views
     */
    void getViewsPerDay(String presentationId, QUQueryParams queryParams, QUCompletionHandler<QUViewsPerDay> completionHandler);

    /**
     * Keyed by presentationId, whereas IsRegistrationAccepted and postRegistrationData also take a
     * registrationId. The registration id therefore has to be known before either of those calls
     * can be made.
     */
    void getRegistrationData(String presentationId, QUCompletionHandler<QURegistration> completionHandler);

    /*
     * Check if the Presentation is registered
     * @param presentationId the Presentation identifier
     * @param completionHandler {@link QUCompletionHandler}
     */
    void IsRegistrationAccepted(String registrationId, String presentationId, QUCompletionHandler<QUCheckRegistration> completionHandler);

    /**
     * Method to register for the presentation
     * @param registrationId to register for live Presentation.
     * @param registration registration data
     * @param completionHandler {@link QUCompletionHandler}
     */
    void postRegistrationData(String registrationId, QURegistration registration, QUCompletionHandler<QURegistration> completionHandler);


    /**
     * This will update the local presentation
     * @param presentation the presentation to update
     * @param filterStatus the local state of the presentation
     * @param preProcessStatus the pre-process status of the presentation
     */
    void updateLocalPresentation(QUPresentation presentation, QULocalPresentationState filterStatus, QUPreProcessStatus preProcessStatus);

    /**
     * This will send the heartbeat update
     * @param heartbeat is the heartbeat
     */
    void sendHeartbeatEvent(QUHeartbeat heartbeat, String presentationId, String revisionPresentationId);

    /**
     * Sends a single QULiveEventType rather than a full QUViewEvent as sendViewEvent does. Only a
     * Boolean outcome is returned.
     */
    void sendLiveViewEventType(String presentationId, QULiveEventType eventType, QUCompletionHandler<Boolean> completionHandler);

    /**
     * The long last argument is sent with the presentation id. The state arrives as one
     * QULiveState through the completion handler.
     */
    void getLiveState(String presentationId, long last, QUCompletionHandler<QULiveState> completionHandler);

    /**
     * Name and email are sent as plain strings alongside the question. Only a Boolean outcome
     * comes back, so the created question is not returned; getAllLiveQuestions is the way to read
     * questions back.
     */
    void postLiveQuestion(String presentationId, String name, String email, String question, QUCompletionHandler<Boolean> completionHandler);

    /**
     * Takes id where the neighbouring live calls take presentationId. The count is delivered as a
     * QUViewers object.
     */
    void getLiveViewCount(String id, QUCompletionHandler<QUViewers> completionHandler);

    /**
     * The errors come back as plain strings in a List, not as typed error objects.
     */
    void getLocalPresentationErrors(String presentationId, QUCompletionHandler<List<String>> completionHandler);

    /**
     * This will get the user like for the presentation
     * @param presentationId id of the presentation
     * @param completionHandler {@link QUCompletionHandler}
     */
    void getUserLike(String presentationId, QUCompletionHandler<QUUserLikeDTO> completionHandler);

    /***
     * Method to add and get user group
     * @param presentationId id of presentation.
     */
    void postUserGroup(String presentationId, QUUserGroup group, QUCompletionHandler<QUUserGroup> completionHandler);

    /***
     * Method to delete an group
     * @param presentationId id of presentation.
     * @param groupId id of group.
     */
    void deleteUserGroup(String presentationId, String groupId, QUCompletionHandler<Boolean> completionHandler);

    /***
     * Method to sync up downloaded presentations from server
     */
    void syncDownloadedPresentations();

    /**
     * Resets the retry count of the presentation
     * @param presentationId id of the presentation
     */
    void resetRetryCount(String presentationId);

    /**
     * This will check if the alias is available
     * @param alias the alias to check
     */
    void isAliasAvailable(String alias, QUCompletionHandler<Boolean> completionHandler);

    /**
     * Same signature as deletePresentation; both report the outcome as a Boolean through the
     * completion handler.
     */
    void deleteServerPresentation(String presentationId, QUCompletionHandler<Boolean> completionHandler);
}

/*
 * Builds the server's REST endpoint URLs as plain strings. Most URLs start from getDomain, which
 * formats the configured scheme and host taken from QUConfigManager. getDomainUrl then makes sure
 * the result carries an http or https prefix, and getAPIUrl appends QUConstants.API_URL and a
 * slash. Each endpoint method adds its own path and, for some, a fixed query string from
 * generateServerLinks and includeSlides. The config is read again on every call and nothing is
 * cached, so results follow whatever config is current.
 */
package com.ixnovik.androidv8sdklibrary.network;

import com.ixnovik.androidv8sdklibrary.configuration.QUConfig;
import com.ixnovik.androidv8sdklibrary.configuration.QUConfigManager;
import com.ixnovik.androidv8sdklibrary.utils.QUConstants;

public class QUURLBuilder {
    /**
     * Filled by getDomain with scheme then host; its trailing slash lets the root-level methods
     * below append a bare path such as "checkPassword" without adding a separator.
     */
    private static String QU_BASE_URL = "%s://%s/";

    /*
     * Authentication Apis
     */

    public static String getLoginUrl() {
        return getAPIUrl() + QUConstants.LOGIN;
    }

    public static String getLogoutUrl() {
        return getAPIUrl() + QUConstants.LOGOUT;
    }

    /**
     * Uses the caller's domain instead of the config, joining it to FORGOT_PWD with one slash and
     * adding no scheme; getInstanceInfoUrl works the same way.
     */
    public static String getForgotPwdUrl(String domain) {
        return domain + "/" + QUConstants.FORGOT_PWD;
    }

    public static String getPresentationTypeUrl() {
        return getAPIUrl() + "kulutypes";
    }

    /**
     * The id is appended as is, with no URL encoding, so a '/', '?' or '#' inside it would change
     * the path or start a query; the same holds for every id parameter in this class.
     */
    public static String getPresentationTypeUrl(String typeId) {
        return getAPIUrl() + "kulutypes" + "/" + typeId;
    }

    public static String getPresentationUrl(String presentationId) {
        return getAPIUrl() + "kulus" + "/" + presentationId;
    }

    public static String getDeviceContentUrl(String deviceId) {
        // DEVICE_CONTENT is used as a format string; String.format fills its placeholders with
        // deviceId and throws if the format asks for more arguments than are given.
        return getAPIUrl() + String.format(QUConstants.DEVICE_CONTENT, deviceId);
    }

    public static String getPresentationUrl() {
        return getAPIUrl() + "kulus";
    }

    public static String getPlaylistPresentationsUrl(String presentationId) {
        return getAPIUrl() + String.format(QUConstants.PLAYLISTS, presentationId);
    }

    public static String getFoldersUrl() {
        return getAPIUrl() + "folders";
    }

    public static String getCurrentUserUrl() {
        return getAPIUrl() + QUConstants.CURRENT_USER;
    }

    public static String getCurrentUserPrivilegesUrl() {
        return getAPIUrl() + QUConstants.CURRENT_USER_PRIVILEGES;
    }

    public static String getUserUrl(String userId) {
        return getAPIUrl() + QUConstants.USERS + "/" + userId;
    }

    public static String getPreviewProgressUrl(String id) {
        return getAPIUrl() + String.format(QUConstants.PREVIEW_PROGRESS, id);
    }

    public static String getPublishProgressUrl(String id) {
        return getAPIUrl() + String.format(QUConstants.PUBLISH_PROGRESS, id);
    }

    // Prefixes the domain with https:// when it carries no protocol
    public static String getDomainUrl() {

        String domain = getDomain();
        if (!domain.startsWith("http://") && !domain.startsWith("https://")) {
            domain = QUConstants.API_HTTPS_PROTOCOL + domain;
        }
        return domain;
    }

    public static String getDomain() {
        QUConfig QUConfig = QUConfigManager.getInstance().getConfig();
        if (QUConfig != null) {
            return String.format(QU_BASE_URL, QUConfig.getScheme(), QUConfig.getDomain());
        }
        // With no config loaded this is empty, so every URL derived from it begins with just the
        // HTTPS protocol constant.
        return "";

    }

    public static String getPresentationUrlWithSlides() {
        // Yields getAPIUrl() + "kulus?generateServerLinks=true&includeSlides=true".
        return getPresentationUrl() + generateServerLinksAndIncludeSlides();
    }

    public static String getPresentationRevisionsUrl(String presentationId) {
        return getAPIUrl() + "kulus" + "/" + presentationId + "/" + "revisions";

    }

    public static String getPresentationActionsUrl(String presentationId) {
        return getAPIUrl() + "kulus" + "/" + presentationId + "/" + "actions";
    }

    public static String getPresentationPasswordUrl(String presentationId) {
        return getAPIUrl() + "kulus" + "/" + presentationId + "/" + "password";
    }

    public static String getMediaUrl(String presentationId) {
        // generateServerLinks begins the query with '?', so it goes after the last path segment;
        // every method here that uses it follows this order.
        return getAPIUrl() + "kulus" + "/" + presentationId + "/" + "media" + generateServerLinks();
    }

    public static String getThumbnailUrl(String presentationId) {
        return getAPIUrl() + "kulus" + "/" + presentationId + "/" + "thumbnail" + generateServerLinks();

    }

    /**
     * assetType becomes the path segment between the presentation id and the query, for example
     * "kulus/{id}/{assetType}?generateServerLinks=true".
     */
    public static String getAssetsPostUrl(String presentationId, String assetType) {
        return getAPIUrl() + "kulus" + "/" + presentationId + "/" + assetType + generateServerLinks();
    }

    public static String getAssetsModificationUrl(String presentationId, String assetId, String assetType) {
        return getAPIUrl() + "kulus" + "/" + presentationId + "/" + assetType + "/" + assetId + generateServerLinks();
    }

    public static String getMetadataUrl(String presentationId) {
        return getAPIUrl() + "kulus" + "/" + presentationId + "/" + "metadata" + generateServerLinks();
    }

    public static String generateServerLinksAndIncludeSlides() {
        // Joins the two query parts with '&', giving
        // "?generateServerLinks=true&includeSlides=true"; includeSlides has no '?' of its own, so
        // it only works once a query has started.
        return generateServerLinks() + "&" + includeSlides();
    }

    private static String getAPIUrl() {
        return getDomainUrl() + QUConstants.API_URL + "/";
    }

    public static String getExcludedFilesUrl() {
        return getAPIUrl() + "excludedFiles" + generateServerLinks();
    }

    /*
     * Views API'S
     */
    public static String getPresentationViewsPerDayUrl(String presentationId) {
        return getAPIUrl() + String.format(QUConstants.VIEWS_PER_DAY, presentationId);
    }

    // live views
    public static String getPresentationLiveViewsUrl(String presentationId, String lastReference) {
        // LIVE_VIEWS gets two arguments, which fill its placeholders in order: the presentation id
        // first, then the last reference.
        return getAPIUrl() + String.format(QUConstants.LIVE_VIEWS, presentationId, lastReference);
    }

    /*
     * Comments API'S
     */
    public static String getPresentationCommentsUrl(String presentationId) {
        return getAPIUrl() + String.format(QUConstants.COMMENTS, presentationId);
    }

    // for get replies
    public static String getPresentationReplyUrl(String commentId) {
        return getAPIUrl() + String.format(QUConstants.COMMENT_REPLIES, commentId);
    }

    // update a comment
    public static String getPresentationUpdateACommentUrl(String commentId) {
        return getAPIUrl() + String.format(QUConstants.UPDATE_A_COMMENT, commentId);
    }

    // comment delta's
    public static String getCommentDeltaUpdates(String presentationId) {
        return getAPIUrl() + String.format(QUConstants.COMMENT_DELTA_UPDATES, presentationId);
    }

    /*
     * replies apis'
     */
    public static String getPresentationReplyUpdateUrl(String replyId) {
        return getAPIUrl() + String.format(QUConstants.REPLY_UPDATE, replyId);
    }


    /*
     * Subtitles
     */
    public static String getPresentationCaptionTracksUrl(String presentationId) {
        return getAPIUrl() + String.format(QUConstants.CAPTION_TRACKS, presentationId);
    }

    /*
     * Feedback API
     */
    public static String getPresentationFeedbackUrl(String presentationId) {
        return getAPIUrl() + String.format(QUConstants.FEEDBACK, presentationId);
    }

    /*
     * Favourites
     */
    public static String getCurrentUserFavouritesUrl() {
        return getAPIUrl() + QUConstants.CURRENT_USER_FAVOURITES;

    }

    public static String getCurrentUserFavouriteKulusUrl() {
        return getAPIUrl() + QUConstants.CURRENT_USER_FAVOURITE_KULUS;
    }

    public static String getCurrentUserUnfavouriteKulusUrl(String presentationId) {
        return getAPIUrl() + String.format(QUConstants.CURRENT_USER_UNFAVOURITE_KULUS, presentationId);
    }

    /*
    Likes
     */
    public static String getCurrentUserLikeKulusUrl() {
        return getAPIUrl() + QUConstants.CURRENT_USER_LIKED_KULUS;
    }

    public static String getCurrentUserIsLikedKulusUrl(String presentationId) {
        // Formats CURRENT_USER_UNLIKE_KULUS, the same constant getCurrentUserUnlikeKulusUrl uses,
        // so both return an identical URL for a given id.
        return getAPIUrl() + String.format(QUConstants.CURRENT_USER_UNLIKE_KULUS, presentationId);
    }

    public static String getCurrentUserUnlikeKulusUrl(String presentationId) {
        return getAPIUrl() + String.format(QUConstants.CURRENT_USER_UNLIKE_KULUS, presentationId);
    }

    //Actions
    public static String getCurrentUserActionsUrl() {

        return getAPIUrl() + QUConstants.CURRENT_USER_ACTIONS;
    }

    public static String getAliasUrl() {
        // Built on getDomainUrl rather than getAPIUrl, so ALIAS_VIEW sits at the site root outside
        // API_URL; the trailing slash leaves room for one more segment.
        return getDomainUrl() + QUConstants.ALIAS_VIEW + "/";
    }

    public static String getLiveStateUrl() {
        // liveState, checkRegistration, checkDisclaimer, checkPassword and viewStats all hang off
        // the domain root, not off the API prefix.
        return getDomainUrl() + "liveState";
    }

    public static String getLiveViewEventsUrl(String presentationId) {
        // The path is formatted inline with the id as the first placeholder; the registration,
        // poll, view-event and question methods below build their paths the same way.
        return getAPIUrl() + String.format("kulus/%s/liveviewevents", presentationId);
    }

    public static String getCheckRegistrationUrl() {
        return getDomainUrl() + "checkRegistration";
    }

    public static String getRegistrationsUrl(String presentationId) {
        return getAPIUrl() + String.format("kulus/%s/registrations", presentationId);
    }

    /**
     * Returns the same URL as getCheckDisclaimerAcceptedUrl; likewise getValidatePasswordURL and
     * getCheckPasswordAcceptedUrl both return the checkPassword URL.
     */
    public static String getAcceptDisclaimerUrl() {
        return getDomainUrl() + "checkDisclaimer";
    }

    public static String getCheckDisclaimerAcceptedUrl() {
        return getDomainUrl() + "checkDisclaimer";
    }

    public static String getValidatePasswordURL() {
        return getDomainUrl() + "checkPassword";
    }

    public static String getCheckPasswordAcceptedUrl() {
        return getDomainUrl() + "checkPassword";
    }

    /*
     * POLLS
     */
    public static String getPresentationPollsUrl(String presentationId) {
        return getAPIUrl() + String.format("kulus/%s/polls", presentationId);
    }

    public static String getPresentationPoll(String presentationId, String pollId) {
        // Takes two ids, filled in order: the presentation id, then the poll id, giving
        // "kulus/{id}/polls/{pollId}".
        return getAPIUrl() + String.format("kulus/%s/polls/%s", presentationId, pollId);
    }

    public static String getPresentationPollAnswerUrl(String presentationId, String pollId) {
        return getAPIUrl() + String.format("kulus/%s/polls/%s/answer", presentationId, pollId);
    }

    public static String getPresentationPollVotesUrl(String presentationId, String pollId) {
        return getAPIUrl() + String.format("kulus/%s/polls/%s/votes", presentationId, pollId);
    }

    public static String getCurrentUserPollVotesUrl(String presentationId) {
        return getAPIUrl() + String.format("kulus/%s/polls/votes/currentUser", presentationId);
    }

    public static String getSlidesURL(String presentationId) {
        // Adds both query parameters after the single-presentation path, giving
        // ".../kulus/{id}?generateServerLinks=true&includeSlides=true".
        return getPresentationUrl(presentationId) + QUURLBuilder.generateServerLinksAndIncludeSlides();
    }

    public static String getViewStatsUrl() {
        return getDomainUrl() + "viewStats";
    }

    public static String getViewEventsUrl(String presentationId) {
        return getAPIUrl() + String.format("kulus/%s/viewevents", presentationId);
    }

    public static String getPingLiveSessionURL(String presentationId) {
        return getAPIUrl() + String.format("kulus/%s/live/viewsessions/lastpingtime/now", presentationId);
    }

    /*
     * Live Questions
     */
    public static String getAllLiveQuestionsURL(String presentationId) {
        return getAPIUrl() + String.format("kulus/%s/questions/currentuser", presentationId);
    }

    public static String getLivePostQuestionURL(String presentationId) {
        return getAPIUrl() + String.format("kulus/%s/questions", presentationId);
    }


    public static String getInstanceInfoUrl(String domain)
    {
        // Puts slashes on both sides of API_URL, matching the layout getAPIUrl produces, but from
        // the caller's domain rather than the config.
        return domain + "/" + QUConstants.API_URL+ "/" + QUConstants.AUTHENTICATION_METHOD;
    }

    public static String getPresentationDownloadUrl(String presentationId) {
        // Sits at the domain root, outside API_URL, and carries its own assetsOnly query, so no
        // other query helper is added to it.
        return getDomainUrl() + "download" + "/" + presentationId + "?assetsOnly=true";
    }

    public static String getLocationDataUri() {
        // Builds the same prefix as getAPIUrl inline; getHeartbeatEventUrl below does the same
        // before formatting its two ids in order.
        return getDomainUrl() + QUConstants.API_URL + "/" + "reporting/geolocate";
    }

    public static String getHeartbeatEventUrl(String presentationId, String viewId) {
        return getDomainUrl() + QUConstants.API_URL + "/" + String.format("kulus/%s/views/live/%s/heartbeats", presentationId, viewId);
    }

    public static String generateServerLinks() {
        // Begins a query string with '?', which is why each method here appends it after the full
        // path.
        return "?generateServerLinks=true";
    }

    public static String includeSlides() {
        // Has no leading '?' or '&'; generateServerLinksAndIncludeSlides supplies the '&' that
        // joins it to the query.
        return "includeSlides=true";
    }

}

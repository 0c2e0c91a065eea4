/*
 * Holds the settings of one presentation type as a plain serializable bean, with a getter and
 * setter for each field and no checks on any value. Gson fills the fields directly from JSON keys
 * that match the field names, except for the single key remapped by SerializedName, and it
 * bypasses the setters. Some yes/no options are QUBoolean objects and others are primitive
 * booleans, and the three required-content options use QUOptionType. The two last-used fields are
 * transient, and getLastUsedDateMillis derives its number from lastUsedDate rather than from the
 * stored millis field.
 */
package com.ixnovik.androidv8sdklibrary.model.presentation;

import com.google.gson.annotations.SerializedName;
import com.ixnovik.androidv8sdklibrary.model.presentation.common.QUBoolean;
import com.ixnovik.androidv8sdklibrary.model.presentation.common.QUElapse;
import com.ixnovik.androidv8sdklibrary.model.presentation.common.QUTemplate;
import com.ixnovik.androidv8sdklibrary.model.presentation.common.QUWorkflow;
import com.ixnovik.androidv8sdklibrary.model.presentation.disclaimer.QUDisclaimer;
import com.ixnovik.androidv8sdklibrary.model.presentation.media.QUPreOrPostRoll;
import com.ixnovik.androidv8sdklibrary.model.presentation.metadata.QUOptionType;
import com.ixnovik.androidv8sdklibrary.model.presentation.metadata.QUPresentationTypeMetaDataItem;
import com.ixnovik.androidv8sdklibrary.model.user.QUUserGroup;
import com.ixnovik.androidv8sdklibrary.utils.QUUtils;

import java.io.Serializable;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/*
POJO class for Presentation Type.
 */
@SuppressWarnings("PMD.SingularField")
public class QUPresentationType implements Serializable {

    /**
     * Options held as QUBoolean objects; each stays null until it is set or parsed, so callers
     * must check for null before reading it.
     */
    private QUBoolean allowComments, allowFeedback, allowLikes, allowQuestions, allowUserSelectedSlides;
    private QUBoolean appOfflineViewing, downloadable, podcastable, transcribe;
    private QUBoolean requiresAccessToken, requiresRegistration, showAdvertBeforeKulu;
    private QUBoolean throttleable, forceHttps, external;
    // serialized under the JSON key "public"
    @SerializedName("public")
    private QUBoolean unrestricted;
    /**
     * Defaults kept separately from the preRolls and disclaimers lists below; nothing here ensures
     * that a default is also an entry of its list.
     */
    private QUPreOrPostRoll defaultPreRoll;
    private QUDisclaimer defaultDisclaimer;
    /**
     * Elapse settings for expiry and deletion, left null when the JSON has no such key.
     */
    private QUElapse expiry, deletion;
    private String title, description;
    /**
     * Keyed string map; getTemplates returns this same map, so a caller's edits change this
     * object.
     */
    private HashMap<String, String> templates;
    private List<QUDisclaimer> disclaimers;
    private List<QUPreOrPostRoll> preRolls, postRolls;
    /**
     * Lists are stored and returned by reference, so changes made through a getter's result show
     * up here.
     */
    private List<QUUserGroup> usergroups;
    private List<QUPresentationTypeMetaDataItem> metadata, registrationMetadata;
    /**
     * Primitive flags, so a fresh instance or an absent JSON key leaves them false, unlike the
     * QUBoolean fields, which stay null.
     */
    private boolean noDefaultDisclaimer, noDisclaimerAllowed, noPreRollAllowed,
            noPostRollAllowed, recordEnabled, uploadEnabled,
            liveFromEncoderEnabled, liveFromDesktopEnabled,
            screenCaptureEnabled;
    /**
     * Plain strings with no format check; the setters accept any value, null included.
     */
    private String guid, webHookUrl;
    /**
     * Required-content options sit next to the noDisclaimerAllowed, noPreRollAllowed and
     * noPostRollAllowed booleans, and this class does not reconcile the two.
     */
    private QUOptionType requiresDisclaimer, requiresPreRoll, requiresPostRoll;
    private QUWorkflow workflow;
    /**
     * The array is stored and returned by reference, so writing to an element of the result
     * changes this object.
     */
    private String[] audienceIds;
    private QUTemplate defaultTemplate;
    /**
     * Transient, so Java serialization and Gson's default exclusion both skip it; after a round
     * trip it is null and getLastUsedDateMillis returns 0.
     */
    private transient Date lastUsedDate;
    /**
     * Also transient, so it resets to 0 on deserialization; only setLastUsedDateMillis writes it,
     * and no getter reads it.
     */
    private transient long lastUsedDateMillis;

    /**
     * Returns the stored reference unchanged, possibly null; every getter in this class works this
     * way except getLastUsedDateMillis, which computes its result.
     */
    public QUBoolean getAllowComments() {
        return allowComments;
    }

    public void setAllowComments(QUBoolean allowComments) {
        this.allowComments = allowComments;
    }

    public QUBoolean getAllowFeedback() {
        return allowFeedback;
    }

    public void setAllowFeedback(QUBoolean allowFeedback) {
        this.allowFeedback = allowFeedback;
    }

    public QUBoolean getAllowLikes() {
        return allowLikes;
    }

    public void setAllowLikes(QUBoolean allowLikes) {
        this.allowLikes = allowLikes;
    }

    public QUBoolean getAllowQuestions() {
        return allowQuestions;
    }

    public void setAllowQuestions(QUBoolean allowQuestions) {
        this.allowQuestions = allowQuestions;
    }

    public QUBoolean getAllowUserSelectedSlides() {
        return allowUserSelectedSlides;
    }

    public void setAllowUserSelectedSlides(QUBoolean allowUserSelectedSlides) {
        this.allowUserSelectedSlides = allowUserSelectedSlides;
    }

    public QUBoolean getAppOfflineViewing() {
        return appOfflineViewing;
    }

    public void setAppOfflineViewing(QUBoolean appOfflineViewing) {
        this.appOfflineViewing = appOfflineViewing;
    }

    public QUDisclaimer getDefaultDisclaimer() {
        return defaultDisclaimer;
    }

    public void setDefaultDisclaimer(QUDisclaimer defaultDisclaimer) {
        this.defaultDisclaimer = defaultDisclaimer;
    }

    public QUPreOrPostRoll getDefaultPreRoll() {
        return defaultPreRoll;
    }

    public void setDefaultPreRoll(QUPreOrPostRoll defaultPreRoll) {
        this.defaultPreRoll = defaultPreRoll;
    }

    public QUTemplate getDefaultTemplate() {
        return defaultTemplate;
    }

    public void setDefaultTemplate(QUTemplate defaultTemplate) {
        this.defaultTemplate = defaultTemplate;
    }

    public QUElapse getDeletion() {
        return deletion;
    }

    public void setDeletion(QUElapse deletion) {
        this.deletion = deletion;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Returns the live list, so adding or removing disclaimers through it alters this presentation
     * type.
     */
    public List<QUDisclaimer> getDisclaimers() {
        return disclaimers;
    }

    public void setDisclaimers(List<QUDisclaimer> disclaimers) {
        this.disclaimers = disclaimers;
    }

    public QUBoolean getDownloadable() {
        return downloadable;
    }

    public void setDownloadable(QUBoolean downloadable) {
        this.downloadable = downloadable;
    }

    public QUElapse getExpiry() {
        return expiry;
    }

    public void setExpiry(QUElapse expiry) {
        this.expiry = expiry;
    }

    public QUBoolean getExternal() {
        return external;
    }

    public void setExternal(QUBoolean external) {
        this.external = external;
    }

    /**
     * Returns the value Gson reads from the key "public"; Java reserves that word, so the field
     * carries a different name.
     */
    public QUBoolean getUnrestricted() {
        return unrestricted;
    }

    public void setUnrestricted(QUBoolean unrestricted) {
        this.unrestricted = unrestricted;
    }

    public QUBoolean getForceHttps() {
        return forceHttps;
    }

    public void setForceHttps(QUBoolean forceHttps) {
        this.forceHttps = forceHttps;
    }

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public List<QUPresentationTypeMetaDataItem> getMetadata() {
        return metadata;
    }

    public void setMetadata(List<QUPresentationTypeMetaDataItem> metadata) {
        this.metadata = metadata;
    }

    public boolean isNoDefaultDisclaimer() {
        return noDefaultDisclaimer;
    }

    public void setNoDefaultDisclaimer(boolean noDefaultDisclaimer) {
        this.noDefaultDisclaimer = noDefaultDisclaimer;
    }

    public boolean isNoDisclaimerAllowed() {
        return noDisclaimerAllowed;
    }

    public void setNoDisclaimerAllowed(boolean noDisclaimerAllowed) {
        this.noDisclaimerAllowed = noDisclaimerAllowed;
    }

    public boolean isNoPostRollAllowed() {
        return noPostRollAllowed;
    }

    public void setNoPostRollAllowed(boolean noPostRollAllowed) {
        this.noPostRollAllowed = noPostRollAllowed;
    }

    public boolean isNoPreRollAllowed() {
        return noPreRollAllowed;
    }

    public void setNoPreRollAllowed(boolean noPreRollAllowed) {
        this.noPreRollAllowed = noPreRollAllowed;
    }

    public boolean isLiveFromDesktopEnabled() {
        return liveFromDesktopEnabled;
    }

    public void setLiveFromDesktopEnabled(boolean liveFromDesktopEnabled) {
        this.liveFromDesktopEnabled = liveFromDesktopEnabled;
    }

    public boolean isLiveFromEncoderEnabled() {
        return liveFromEncoderEnabled;
    }

    public void setLiveFromEncoderEnabled(boolean liveFromEncoderEnabled) {
        this.liveFromEncoderEnabled = liveFromEncoderEnabled;
    }

    public QUBoolean getPodcastable() {
        return podcastable;
    }

    public void setPodcastable(QUBoolean podcastable) {
        this.podcastable = podcastable;
    }

    public List<QUPreOrPostRoll> getPostRolls() {
        return postRolls;
    }

    public void setPostRolls(List<QUPreOrPostRoll> postRolls) {
        this.postRolls = postRolls;
    }

    public List<QUPreOrPostRoll> getPreRolls() {
        return preRolls;
    }

    public void setPreRolls(List<QUPreOrPostRoll> preRolls) {
        this.preRolls = preRolls;
    }

    public boolean isRecordEnabled() {
        return recordEnabled;
    }

    public void setRecordEnabled(boolean recordEnabled) {
        this.recordEnabled = recordEnabled;
    }

    /**
     * Gson matches the field name registrationMetadata, not these accessor names, so the JSON key
     * keeps that spelling.
     */
    public List<QUPresentationTypeMetaDataItem> getRegistrationMetaData() {
        return registrationMetadata;
    }

    public void setRegistrationMetaData(List<QUPresentationTypeMetaDataItem> registrationMetaData) {
        this.registrationMetadata = registrationMetaData;
    }

    public QUBoolean getRequiresAccessToken() {
        return requiresAccessToken;
    }

    public void setRequiresAccessToken(QUBoolean requiresAccessToken) {
        this.requiresAccessToken = requiresAccessToken;
    }

    public QUOptionType getRequiresDisclaimer() {
        return requiresDisclaimer;
    }

    public void setRequiresDisclaimer(QUOptionType requiresDisclaimer) {
        this.requiresDisclaimer = requiresDisclaimer;
    }

    public QUOptionType getRequiresPostRoll() {
        return requiresPostRoll;
    }

    public void setRequiresPostRoll(QUOptionType requiresPostRoll) {
        this.requiresPostRoll = requiresPostRoll;
    }

    public QUOptionType getRequiresPreRoll() {
        return requiresPreRoll;
    }

    public void setRequiresPreRoll(QUOptionType requiresPreRoll) {
        this.requiresPreRoll = requiresPreRoll;
    }

    public QUBoolean getRequiresRegistration() {
        return requiresRegistration;
    }

    public void setRequiresRegistration(QUBoolean requiresRegistration) {
        this.requiresRegistration = requiresRegistration;
    }

    public boolean isScreenCaptureEnabled() {
        return screenCaptureEnabled;
    }

    public void setScreenCaptureEnabled(boolean screenCaptureEnabled) {
        this.screenCaptureEnabled = screenCaptureEnabled;
    }

    public QUBoolean getShowAdvertBeforeKulu() {
        return showAdvertBeforeKulu;
    }

    public void setShowAdvertBeforeKulu(QUBoolean showAdvertBeforeKulu) {
        this.showAdvertBeforeKulu = showAdvertBeforeKulu;
    }

    public HashMap<String, String> getTemplates() {
        return templates;
    }

    public void setTemplates(HashMap<String, String> templates) {
        this.templates = templates;
    }

    public QUBoolean getThrottleable() {
        return throttleable;
    }

    public void setThrottleable(QUBoolean throttleable) {
        this.throttleable = throttleable;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public QUBoolean getTranscribe() {
        return transcribe;
    }

    public void setTranscribe(QUBoolean transcribe) {
        this.transcribe = transcribe;
    }

    public boolean isUploadEnabled() {
        return uploadEnabled;
    }

    public void setUploadEnabled(boolean uploadEnabled) {
        this.uploadEnabled = uploadEnabled;
    }

    public List<QUUserGroup> getUsergroups() {
        return usergroups;
    }

    public void setUsergroups(List<QUUserGroup> usergroups) {
        this.usergroups = usergroups;
    }

    public String getWebHookUrl() {
        return webHookUrl;
    }

    public void setWebHookUrl(String webHookUrl) {
        this.webHookUrl = webHookUrl;
    }

    public QUWorkflow getWorkflow() {
        return workflow;
    }

    public void setWorkflow(QUWorkflow workflow) {
        this.workflow = workflow;
    }

    public String[] getAudienceIds() {
        return audienceIds;
    }

    public void setAudienceIds(String[] audienceIds) {
        this.audienceIds = audienceIds;
    }

    public Date getLastUsedDate() {
        return lastUsedDate;
    }

    public void setLastUsedDate(Date lastUsedDate) {
        this.lastUsedDate = lastUsedDate;
    }

    /**
     * Computed on each call. When lastUsedDate is null, for example on a new or deserialized
     * instance, it returns 0. Otherwise it returns whatever QUUtils.getMillisFromDate gives for
     * that date.
     */
    public long getLastUsedDateMillis() {
        if (lastUsedDate == null)
            return 0;
        return QUUtils.getMillisFromDate(lastUsedDate);
    }

    /**
     * Stores the value in lastUsedDateMillis only; getLastUsedDateMillis reads lastUsedDate
     * instead, so a value set here does not change what that getter returns.
     */
    public void setLastUsedDateMillis(long lastUsedDateMillis) {
        this.lastUsedDateMillis = lastUsedDateMillis;
    }
}

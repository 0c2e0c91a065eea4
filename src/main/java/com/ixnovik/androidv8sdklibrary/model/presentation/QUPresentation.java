/*
 * Holds one presentation as received, plus state the app tracks for it on the device. Gson fills
 * and writes the persisted fields, including the JSON key "public" mapped onto unrestricted. The
 * asset lists and media are inherited from QUPresentationBase, which also makes the class
 * Serializable. Fields marked transient (local state, progress, progress state, status text,
 * modified millis, upload and download state, downloaded path) are skipped by both Gson and Java
 * serialization, so they exist only on the in-memory instance and must be set again on any copy.
 * isLive and getModifiedMillis are the only accessors that compute a value; the rest read or
 * assign one field.
 */
package com.ixnovik.androidv8sdklibrary.model.presentation;

import com.google.gson.annotations.SerializedName;
import com.ixnovik.androidv8sdklibrary.model.presentation.assets.QUThumbnail;
import com.ixnovik.androidv8sdklibrary.model.presentation.common.QUPlayerAction;
import com.ixnovik.androidv8sdklibrary.model.presentation.common.QUTemplate;
import com.ixnovik.androidv8sdklibrary.model.presentation.disclaimer.QUDisclaimer;
import com.ixnovik.androidv8sdklibrary.model.presentation.disclaimer.QUDisclaimerAgreement;
import com.ixnovik.androidv8sdklibrary.model.presentation.live.QULive;
import com.ixnovik.androidv8sdklibrary.model.presentation.media.QUPreOrPostRoll;
import com.ixnovik.androidv8sdklibrary.model.presentation.metadata.QUMetaDataItem;
import com.ixnovik.androidv8sdklibrary.model.presentation.progress.QCUploadActiveState;
import com.ixnovik.androidv8sdklibrary.model.presentation.progress.QUProgressState;
import com.ixnovik.androidv8sdklibrary.model.user.QUUser;
import com.ixnovik.androidv8sdklibrary.model.user.QUUserGroup;
import com.ixnovik.androidv8sdklibrary.syncengine.common.QULocalPresentationState;
import com.ixnovik.androidv8sdklibrary.syncengine.common.QUPresentationDownloadState;
import com.ixnovik.androidv8sdklibrary.utils.QUUtils;

import java.util.Date;
import java.util.HashMap;
import java.util.List;

// region public classes

public class QUPresentation extends QUPresentationBase {

    private String alias;
    private boolean allowComments;
    private boolean allowFeedback;
    private boolean allowLikes;
    private boolean allowQuestions;
    private boolean allowUserSelectedSlides;
    private boolean appOfflineViewing;
    private boolean audioOnly;
    /**
     * java.util.Date is mutable and the getters return the stored instance, so changing a returned
     * Date, here or in the other date fields, changes this presentation.
     */
    private Date created;
    private boolean createdInApp;
    private QUTemplate defaultTemplate;
    private Date deleteOn;
    private QUDisclaimer disclaimer;
    private QUDisclaimerAgreement disclaimerAgreement;
    private boolean downloadable;
    private int duration;
    private boolean external;
    /**
     * Setters in this class assign the caller's list or map reference directly and getters hand
     * back that same reference, so changes made through either side are seen by this object.
     */
    private List<String> feedbackRecipients;
    private boolean forceHttps;
    private List<QUUserGroup> groups;
    private String guid;
    private boolean hasAudio;
    private QULive live;
    private String mediaUrl;
    private List<QUMetaDataItem> metadata;
    private Date modified;
    /**
     * Starts as an empty QUUser instead of null, so reading the owner from a newly built instance
     * gives an object; setOwner can still replace it with null.
     */
    private QUUser owner = new QUUser();
    private boolean passwordProtected;
    private String player;
    private List<QUPlayerAction> playerActions;
    private boolean podcastable;
    private QUPreOrPostRoll postRoll;
    private QUPreOrPostRoll preRoll;
    private Date published;
    /**
     * Same non-null starting value as owner, held as a separate object so owner and publisher can
     * differ.
     */
    private QUUser publisher = new QUUser();
    private boolean requiresAccessToken;
    private boolean requiresRegistration;
    private String revisionGuid;
    /**
     * No initializer, so this stays null until set or filled from data; check for null before
     * switching on it, since a switch on a null enum throws NullPointerException.
     */
    private QUPresentationState state;
    private List<String> tags;
    private HashMap<String, String> templates;
    private QUThumbnail thumbnail;
    private String title;
    /**
     * Held as an int, so a size above 2,147,483,647 cannot be represented here.
     */
    private int totalDownloadSize;
    private boolean transcribe;
    private QUPresentationType type;
    /**
     * public is a Java keyword and cannot name a field, so this annotation binds the JSON key
     * "public" to unrestricted for both reading and writing.
     */
    @SerializedName("public")
    private boolean unrestricted;
    private boolean vod;
    private Date withdrawOn;
    private Date publishOn;

    /**
     * Transient, so it is kept out of Gson output and Java serialization; a restored or parsed
     * instance has null here until it is set.
     */
    private transient QULocalPresentationState localState;
    /**
     * Transient like the fields below it; a restored instance reads 0 until progress is set again.
     */
    private transient int progress;
    private transient QUProgressState progressState;
    /**
     * Starts as an empty string on construction, and Gson, which builds through the no-arg
     * constructor, keeps that value; Java deserialization runs no initializer for transient fields
     * of a Serializable class, so a Java-deserialized copy holds null here.
     */
    private transient String statusText = "";
    /**
     * Transient, so a downloaded file's path never travels with serialized data and is null on any
     * restored or parsed instance until setDownloadedPath is called.
     */
    private transient String downloadedPath;

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    /**
     * Not transient, so unlike the local fields above it the password is included whenever this
     * object is written by Gson or Java serialization.
     */
    private String password;

    /**
     * True only when live data is present and the presentation is not marked vod; for example a
     * presentation with a QULive object and vod set to true reports false, and one with vod false
     * but live null also reports false.
     */
    public boolean isLive() { return (live != null && !vod); }

    public boolean isAllowComments() {
        return allowComments;
    }

    public void setAllowComments(boolean allowComments) {
        this.allowComments = allowComments;
    }

    public boolean isAllowFeedback() {
        return allowFeedback;
    }

    public void setAllowFeedback(boolean allowFeedback) {
        this.allowFeedback = allowFeedback;
    }

    public boolean isAllowLikes() {
        return allowLikes;
    }

    public void setAllowLikes(boolean allowLikes) {
        this.allowLikes = allowLikes;
    }

    public boolean isAllowQuestions() {
        return allowQuestions;
    }

    public void setAllowQuestions(boolean allowQuestions) {
        this.allowQuestions = allowQuestions;
    }

    public boolean isAllowUserSelectedSlides() {
        return allowUserSelectedSlides;
    }

    public void setAllowUserSelectedSlides(boolean allowUserSelectedSlides) {
        this.allowUserSelectedSlides = allowUserSelectedSlides;
    }

    public boolean isAppOfflineViewing() {
        return appOfflineViewing;
    }

    public void setAppOfflineViewing(boolean appOfflineViewing) {
        this.appOfflineViewing = appOfflineViewing;
    }

    public boolean isAudioOnly() {
        return audioOnly;
    }

    public void setAudioOnly(boolean audioOnly) {
        this.audioOnly = audioOnly;
    }

    public Date getCreated() {
        return created;
    }

    public void setCreated(Date created) {
        this.created = created;
    }

    public boolean isCreatedInApp() {
        return createdInApp;
    }

    public void setCreatedInApp(boolean createdInApp) {
        this.createdInApp = createdInApp;
    }

    public QUTemplate getDefaultTemplate() {
        return defaultTemplate;
    }

    public void setDefaultTemplate(QUTemplate defaultTemplate) {
        this.defaultTemplate = defaultTemplate;
    }

    public Date getDeleteOn() {
        return deleteOn;
    }

    public void setDeleteOn(Date deleteOn) {
        this.deleteOn = deleteOn;
    }

    public QUDisclaimer getDisclaimer() {
        return disclaimer;
    }

    public void setDisclaimer(QUDisclaimer disclaimer) {
        this.disclaimer = disclaimer;
    }

    public QUDisclaimerAgreement getDisclaimerAgreement() {
        return disclaimerAgreement;
    }

    public void setDisclaimerAgreement(QUDisclaimerAgreement disclaimerAgreement) {
        this.disclaimerAgreement = disclaimerAgreement;
    }

    public boolean isDownloadable() {
        return downloadable;
    }

    public void setDownloadable(boolean downloadable) {
        this.downloadable = downloadable;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public boolean isExternal() {
        return external;
    }

    public void setExternal(boolean external) {
        this.external = external;
    }

    public List<String> getFeedbackRecipients() {
        return feedbackRecipients;
    }

    public void setFeedbackRecipients(List<String> feedbackRecipients) {
        this.feedbackRecipients = feedbackRecipients;
    }

    public boolean isForceHttps() {
        return forceHttps;
    }

    public void setForceHttps(boolean forceHttps) {
        this.forceHttps = forceHttps;
    }

    public List<QUUserGroup> getGroups() {
        return groups;
    }

    public void setGroups(List<QUUserGroup> groups) {
        this.groups = groups;
    }

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public boolean isHasAudio() {
        return hasAudio;
    }

    public void setHasAudio(boolean hasAudio) {
        this.hasAudio = hasAudio;
    }

    public QULive getLive() {
        return live;
    }

    /**
     * Setting live to null makes isLive return false regardless of vod.
     */
    public void setLive(QULive live) {
        this.live = live;
    }

    public String getMediaUrl() {
        return mediaUrl;
    }

    public void setMediaUrl(String mediaUrl) {
        this.mediaUrl = mediaUrl;
    }

    public List<QUMetaDataItem> getMetadata() {
        return metadata;
    }

    public void setMetadata(List<QUMetaDataItem> metadata) {
        this.metadata = metadata;
    }

    public Date getModified() {
        return modified;
    }

    public void setModified(Date modified) {
        this.modified = modified;
    }

    /**
     * Returns the held object itself, so edits to the returned QUUser change this presentation's
     * owner.
     */
    public QUUser getOwner() {
        return owner;
    }

    public void setOwner(QUUser owner) {
        this.owner = owner;
    }

    public boolean isPasswordProtected() {
        return passwordProtected;
    }

    public void setPasswordProtected(boolean passwordProtected) {
        this.passwordProtected = passwordProtected;
    }

    public String getPlayer() {
        return player;
    }

    public void setPlayer(String player) {
        this.player = player;
    }

    public List<QUPlayerAction> getPlayerActions() {
        return playerActions;
    }

    public void setPlayerActions(List<QUPlayerAction> playerActions) {
        this.playerActions = playerActions;
    }

    public boolean isPodcastable() {
        return podcastable;
    }

    public void setPodcastable(boolean podcastable) {
        this.podcastable = podcastable;
    }

    public QUPreOrPostRoll getPostRoll() {
        return postRoll;
    }

    public void setPostRoll(QUPreOrPostRoll postRoll) {
        this.postRoll = postRoll;
    }

    public QUPreOrPostRoll getPreRoll() {
        return preRoll;
    }

    public void setPreRoll(QUPreOrPostRoll preRoll) {
        this.preRoll = preRoll;
    }

    public Date getPublished() {
        return published;
    }

    public void setPublished(Date published) {
        this.published = published;
    }

    public QUUser getPublisher() {
        return publisher;
    }

    public void setPublisher(QUUser publisher) {
        this.publisher = publisher;
    }

    public boolean isRequiresAccessToken() {
        return requiresAccessToken;
    }

    public void setRequiresAccessToken(boolean requiresAccessToken) {
        this.requiresAccessToken = requiresAccessToken;
    }

    public boolean isRequiresRegistration() {
        return requiresRegistration;
    }

    public void setRequiresRegistration(boolean requiresRegistration) {
        this.requiresRegistration = requiresRegistration;
    }

    public String getRevisionGuid() {
        return revisionGuid;
    }

    public void setRevisionGuid(String revisionGuid) {
        this.revisionGuid = revisionGuid;
    }

    public QUPresentationState getState() {
        return state;
    }

    public void setState(QUPresentationState state) {
        this.state = state;
    }

    public List<String> getTags() {
        return tags;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public HashMap<String, String> getTemplates() {
        return templates;
    }

    public void setTemplates(HashMap<String, String> templates) {
        this.templates = templates;
    }

    public QUThumbnail getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(QUThumbnail thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getTotalDownloadSize() {
        return totalDownloadSize;
    }

    public void setTotalDownloadSize(int totalDownloadSize) {
        this.totalDownloadSize = totalDownloadSize;
    }

    public boolean isTranscribe() {
        return transcribe;
    }

    public void setTranscribe(boolean transcribe) {
        this.transcribe = transcribe;
    }

    public QUPresentationType getType() {
        return type;
    }

    public void setType(QUPresentationType type) {
        this.type = type;
    }

    /**
     * A true value here makes isLive return false even when live is set.
     */
    public boolean isVod() {
        return vod;
    }

    public void setVod(boolean vod) {
        this.vod = vod;
    }

    public Date getWithdrawOn() {
        return withdrawOn;
    }

    public void setWithdrawOn(Date withdrawOn) {
        this.withdrawOn = withdrawOn;
    }

    public Date getPublishOn() {
        return publishOn;
    }

    public void setPublishOn(Date publishOn) {
        this.publishOn = publishOn;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public boolean isUnrestricted() {
        return unrestricted;
    }

    public void setUnrestricted(boolean unrestricted) {
        this.unrestricted = unrestricted;
    }

    public QULocalPresentationState getLocalState() {
        return localState;
    }

    public void setLocalState(QULocalPresentationState localState) {
        this.localState = localState;
    }

    /**
     * Plain int with no range check, so any value passed to setProgress, negative or above 100, is
     * returned unchanged.
     */
    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public QUProgressState getProgressState() {
        return progressState;
    }

    public void setProgressState(QUProgressState progressState) {
        this.progressState = progressState;
    }

    public String getStatusText() {
        return statusText;
    }

    public void setStatusText(String statusText) {
        this.statusText = statusText;
    }

    // region Properties

    private transient long modifiedMillis;

    /**
     * Derives the value from modified on every call through QUUtils.getMillisFromDate; when
     * modified is null it returns 0 without calling that helper.
     */
    public long getModifiedMillis() {
        return modified == null ? 0 : QUUtils.getMillisFromDate(modified);
    }

    public void setModifiedMillis(long modifiedMillis) {
        this.modifiedMillis = modifiedMillis;
    }

    /**
     * Starts as Inactive when constructed; like statusText it is transient, so a Java-deserialized
     * copy holds null rather than Inactive.
     */
    private transient QCUploadActiveState uploadActiveState = QCUploadActiveState.Inactive;

    public QCUploadActiveState getUploadActiveState() {
        return uploadActiveState;
    }

    public void setUploadActiveState(QCUploadActiveState uploadActiveState) {
        this.uploadActiveState = uploadActiveState;
    }

    // endregion

    // region Properties

    private transient QUPresentationDownloadState presentationDownloadState;

    /**
     * No initializer, so this stays null until the download state is assigned; being transient it
     * is also null on any restored or parsed copy.
     */
    public QUPresentationDownloadState getPresentationDownloadState() {
        return presentationDownloadState;
    }

    public void setPresentationDownloadState(QUPresentationDownloadState presentationDownloadState) {
        this.presentationDownloadState = presentationDownloadState;
    }

    // endregion

    public void setDownloadedPath(String downloadedPath) {
        this.downloadedPath = downloadedPath;
    }

    /**
     * Returns null until setDownloadedPath has been called on this instance.
     */
    public String getDownloadedPath() {
        return downloadedPath;
    }
}

// endregion

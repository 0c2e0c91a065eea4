/*
 * Collects the SDK's shared string and numeric constants: HTTP header names, REST path fragments,
 * JSON field names for presentations, presentation types, users, disclaimers, metadata and
 * playlists, Android intent action names, date patterns and sync intervals. The class has no
 * behaviour; it only holds static fields. Path entries containing %s are format patterns, and
 * their placeholders must be filled in order, for instance with String.format. Many fields are
 * public static but not final, so any code can reassign them and every later reader sees the new
 * value. Composed fields are evaluated once, when the class initialises.
 */
package com.ixnovik.androidv8sdklibrary.utils;

import java.io.Serializable;

import okhttp3.MediaType;

/**Holds all QUConstants
 *
 */
public class QUConstants implements Serializable {

    /**
     * Only header names are held here; this class defines no header values.
     */
    public static final String QUMU_HEADER = "X-Qumu-Mobile-Client";
    public static final String ANDROID_HEADER = "X-Qumu-Mobile-Client-Android";


    public static String IS_APPLICATION_FOREGROUND = "IS_APPLICATION_FOREGROUND";

    /**
     * Three distinct consecutive connection codes. They are mutable ints, so any comparison reads
     * whatever value the field holds at that moment.
     */
    public static int REACHEABLE = 2000 ;
    public static int CONNECTION_LOST = 2001 ;
    public static int WIFI_NOT_FOUND = 2002 ;

    /**
     * Singular path segment; the endpoint templates below use the plural form held in
     * PRESENTATIONS.
     */
    public static final String PRESENTATION = "kulu" ;

    /**
     * Relative endpoint paths below carry no leading slash. SSO_REDIRECT_URL at the end shows one
     * way to join them with this base: "/api/2.2/rest/users/currentuser.json".
     */
    public static String API_URL = "api/2.2/rest" ;
    public static String LOGIN = "login" ;
    public static String LOGOUT = "logout" ;


    public static String CURRENT_USER = "users/currentuser" ;
    public static String CURRENT_USER_PRIVILEGES = "users/currentuser/actions" ;
    /**
     * Format pattern: String.format(DEVICE_CONTENT, "abc") gives "kulus/abc/device-content".
     */
    public static String DEVICE_CONTENT = "kulus/%s/device-content" ;

    public static String FORGOT_PWD = "admin/forgottenPassword" ;
    public static String DOMAIN = "Domain" ;
    public static String LOGGED_IN = "LoggedIn" ;



    public static String AUTHENTICATION_METHOD = "authentication-method" ;

    /**
     * Plain key strings whose values equal their field names; these are not URL paths.
     */
    public static String DOWNLOAD_STATUS = "DOWNLOAD_STATUS";
    public static String PRESENTATION_STATUS = "PRESENTATION_STATUS";
    /**
     * These two templates differ only in the last segment, and each takes a single value for its
     * %s.
     */
    public static String PUBLISH_PROGRESS = "kulus/%s/progress";
    public static String PREVIEW_PROGRESS = "kulus/%s/previewprogress";

    /**
     * The prefixes already include the "://" separator, so a host string is appended directly with
     * no extra characters.
     */
    public static String API_HTTP_PROTOCOL = "http://" ;
    public static String API_HTTPS_PROTOCOL = "https://" ;


    /**
     * Android action strings; an IntentFilter or receiver must use the exact same string to match
     * them.
     */
    public static String INTENT_ACTION_STATUS_COMPLETE = "com.ixnovik.custom.intent.action.STATUS_COMPLETE" ;
    public static String INTENT_ACTION_PROGRESS = "com.ixnovik.custom.intent.action.PROGRESS" ;
    public static String INTENT_ACTION_CONNECTION_STATUS = "com.ixnovik.custom.intent.action.CONNECTION_STATUS" ;
    public static String INTENT_ACTION_DOWNLOAD_COMPLETE = "com.ixnovik.custom.intent.action.DOWNLOAD_COMPLETE" ;
    public static String INTENT_DATA_ERROR_CODE = "INTENT_ERROR_CODE" ;
    public static String INTENT_DATA_CONNECTION_STATUS = "CONNECTION_STATUS" ;

    /**
     * PRESENTATIONS, PRESENTATIONS_LIST, SYNC_PRESENTATIONS and PLAYLIST_PRESENTATIONS all hold
     * "kulus" as separate fields, so changing one line does not change the others.
     */
    public static final String PRESENTATIONS = "kulus" ;
    public static final String MEDIA_PRESENTATION = "presentation";
    /**
     * Unlike the neighbouring finals, PLAYLISTS and USERS can be reassigned. The single %s in
     * PLAYLISTS sits between "playlists/" and "/kulus".
     */
    public static String PLAYLISTS = "playlists/%s/kulus";
    public static final String FOLDERS = "folders";
    public static String USERS = "users";

    /**
     * Query parameter names only; this class defines no values or defaults for them.
     */
    public static final String QUERY_PARAM_PAGING = "page";
    public static final String QUERY_PARAM_SORT = "sort";
    public static final String QUERY_PARAM_DATA = "data";

    public static final String USER = "user";
    public static final String PASSWORD = "password";


    /**
     * JSON field names for a presentation object. Several share a string with other groups ("url",
     * "title", "id"), so the prefix only records which object a key belongs to.
     */
    public static final String PRESENTATION_PLAYER = "player";
    public static final String PRESENTATION_METADATA = "metadata";
    public static final String PRESENTATION_STATE = "state";
    public static final String PRESENTATION_TYPE = "type";
    public static final String PRESENTATION_TYPE_ID = "id";
    public static final String PRESENTATION_THUMBNAIL = "thumbnail";
    public static final String PRESENTATION_THUMBNAIL_URL = "url";
    public static final String PRESENTATION_MEDIA = "media";
    public static final String PRESENTATION_MEDIA_URL = "url";
    public static final String PRESENTATION_MEDIA_SIZE = "size";
    public static final String PRESENTATION_VIEW_STATS = "viewStats";
    public static final String PRESENTATION_OWNER = "owner";
    public static final String PRESENTATION_DURATION = "duration";
    public static final String PRESENTATION_MODIFIED = "modified";
    public static final String PRESENTATION_GUID = "guid";
    public static final String PRESENTATION_REVISION_GUID = "revisionGuid";
    public static final String PRESENTATION_CREATED = "created";
    public static final String PRESENTATION_CREATED_IN_APP = "createdInApp";
    public static final String PRESENTATION_DOWNLOADABLE = "downloadable";
    public static final String PRESENTATION_PROGRESS_URL = "progressUrl" ;
    public static final String PRESENTATION_PASSWORD_PROTECTED = "passwordProtected";
    public static final String PRESENTATION_APP_OFFLINE_VIEWING = "appOfflineViewing";
    public static final String PRESENTATION_VOD = "vod";
    public static final String PRESENTATION_VIEW_EVENTS = "kulus/%s/viewevents";
    /**
     * Two-slot templates take their arguments in path order:
     * String.format(PRESENTATION_FORMAT_HEARTBEAT_EVENTS, "p1", "v1") gives
     * "kulus/p1/views/live/v1/heartbeats".
     */
    public static final String PRESENTATION_FORMAT_HEARTBEAT_EVENTS = "kulus/%s/views/live/%s/heartbeats";
    public static final String PRESENTATION_LIVE_VIEW_EVENTS = "kulus/%s/liveviewevents";
    public static final String PRESENTATION_LIVE_PING_SESSION = "kulus/%s/live/viewsessions/lastpingtime/now";

    public static final String PRESENTATION_REGISTRATION_DATA = "kulus/%s/registrations";

    public static final String PRESENTATION_TITLE = "title";
    public static final String PRESENTATION_ALIAS = "alias";
    public static final String PRESENTATION_TEMPLATES = "templates";
    public static final String PRESENTATION_DEFAULT_TEMPLATE = "defaultTemplate";
    public static final String PRESENTATION_ALLOW_FEEDBACK = "allowFeedback";
    public static final String PRESENTATION_PUBLISHER = "publisher";

    public static final String PRESENTATION_METADATA_VALUE = "value";
    public static final String PRESENTATION_MEDIA_WIDTH = "width";
    public static final String PRESENTATION_MEDIA_HEIGHT = "height";
    public static final String PRESENTATION_MEDIA_VARIANTS = "variants";

    public static final String PRESENTATION_PUBLISH_ON = "publishOn";
    public static final String PRESENTATION_WITHDRAW_ON = "withdrawOn";
    public static final String PRESENTATION_DELETE_ON = "deleteOn";

    public static final String PRESENTATION_TOTAL_DOWNLOAD_SIZE = "totalDownloadSize";
    public static final String PRESENTATION_EXTERNAL = "external";

    /**
     * These hold the same strings as PRESENTATION_ACCEPT_DISCLAIMER and
     * PRESENTATION_VALIDATE_PASSWORD further down, but are separate fields.
     */
    public static final String PRESENTATION_CHECK_DISCLAIMER_ACCEPTED = "checkDisclaimer";
    public static final String PRESENTATION_CHECK_REGISTRATION = "checkRegistration";
    public static final String PRESENTATION_CHECK_PASSWORD_ENTERED = "checkPassword";

    /**
     * Holds the same string as PASSWORD above.
     */
    public static final String PRESENTATION_PASSWORD = "password";
    public static final String PRESENTATION_PODCASTABLE = "podcastable";

    public static final String PRESENTATIONS_LIST = "kulus";

    /**
     * Field names of a presentation type object: its pre-roll and post-roll lists, each with a
     * default and a requirement flag, plus metadata, disclaimers and templates.
     */
    public static final String PRESENTATION_TYPE_PREROLLS = "preRolls";
    public static final String PRESENTATION_TYPES = "kulutypes";
    public static final String PRESENTATION_TYPE_DEFAULT_PREROLL = "defaultPreRoll";
    public static final String PRESENTATION_TYPE_REQUIRES_PREROLL = "requiresPreRoll";
    public static final String PRESENTATION_TYPE_POSTROLLS = "postRolls";
    public static final String PRESENTATION_TYPE_DEFAULT_POSTROLL = "defaultPostRoll";
    public static final String PRESENTATION_TYPE_REQUIRES_POSTROLL = "requiresPostRoll";
    public static final String PRESENTATION_TYPE_METADATA = "metadata";
    public static final String PRESENTATION_TYPE_TITLE = "title";
    public static final String PRESENTATION_TYPE_DESCRIPTION = "description";
    public static final String PRESENTATION_TYPE_DOWNLOADABLE = "downloadable";
    public static final String PRESENTATION_TYPE_USERGROUPS = "usergroups";
    public static final String PRESENTATION_TYPE_DISCLAIMERS = "disclaimers";
    public static final String PRESENTATION_TYPE_TEMPLATES = "templates";
    public static final String PRESENTATION_TYPE_DEFAULT_TEMPLATE = "defaultTemplate";
    public static final String PRESENTATION_TYPE_REQUIRES_DISCLAIMER = "requiresDisclaimer";
    public static final String PRESENTATION_TYPE_DEFAULT_DISCLAIMER = "defaultDisclaimer";
    public static final String PRESENTATION_TYPE_ALLOW_FEEDBACK = "allowFeedback";
    public static final String PRESENTATION_TYPE_APP_OFFLINE_VIEWING = "appOfflineViewing";
    public static final String PRESENTATION_TYPE_TRANSCRIBE = "transcribe";
    public static final String PRESENTATION_TYPE_PODCASTABLE = "podcastable";
    public static final String PRESENTATION_LIVE_STATE = "liveState";
    public static final String PRESENTATION_TYPE_EXPIRY = "expiry";
    public static final String PRESENTATION_TYPE_EXTERNAL = "external";
    public static final String PRESENTATION_TYPE_DELETION = "deletion";
    public static final String PRESENTATION_EXCLUDED_FILES = "excludedFiles";
    /**
     * Duplicates the "checkDisclaimer" string of PRESENTATION_CHECK_DISCLAIMER_ACCEPTED.
     */
    public static final String PRESENTATION_ACCEPT_DISCLAIMER = "checkDisclaimer";
    public static final String PRESENTATION_TYPE_PUBLIC = "public";

    public static final String PRESENTATION_VALIDATE_PASSWORD = "checkPassword";

    public static final String RESOURCE_TITLE = "title";
    public static final String RESOURCE_ID = "id";

    public static final String REPORT_DATE = "date";
    public static final String REPORT_PERCENTAGE = "percentage";
    public static final String REPORT_REFERER = "referer";
    public static final String REPORT_EMAIL = "emailAddress";
    public static final String REPORT_NONCE = "nonce";

    /**
     * DISCLAIMER, POSTROLL and PREROLL name the objects. The PREPOSTROLL_ keys below are one
     * shared set, with no separate pre-roll and post-roll versions.
     */
    public static final String DISCLAIMER = "disclaimer";
    public static final String POSTROLL = "postRoll";
    public static final String PREROLL = "preRoll";
    public static final String DISCLAIMER_ID = "id";
    public static final String DISCLAIMER_NAME = "name";
    public static final String DISCLAIMER_TEXT = "text";
    public static final String DISCLAIMER_FORCE_USER_AGREEMENT = "forceUserAgreement";
    public static final String DISCLAIMER_TIME_DISPLAYED_DISCLAIMER = "timeDisplayedDisclaimer";
    public static final String DISCLAIMER_TAB_DEFAULT = "tabDefault";
    public static final String DISCLAIMER_SHOW_ON_LOAD = "showOnLoad";
    public static final String DISCLAIMER_SHOW_IN_PLAYER = "showInPlayer";
    public static final String DISCLAIMER_LOAD_TEXT = "loadText";
    public static final String DISCLAIMER_TYPE = "disclaimerType";
    public static final String DISCLAIMER_LINK_URL = "linkUrl";
    public static final String PREPOSTROLL_GUID = "guid";
    public static final String PREPOSTROLL_MEDIA_URL = "url";
    public static final String PREPOSTROLL_DURATION = "duration";
    public static final String PREPOSTROLL_MEDIA = "media";
    public static final String PREPOSTROLL_TITLE = "title";
    public static final String PREPOSTROLL_THUMBNAIL = "thumbnail";
    public static final String PREPOSTROLL_THUMBNAIL_URL = "url";
    public static final String PREPOSTROLL_DESCRIPTION = "description";
    public static final String PREPOSTROLL_STATE = "state";
    public static final String PREPOSTROLL_AUDIO_ONLY = "audioOnly";

    /**
     * Field names of a metadata entry. The SELECT_ keys further down hold the option list and its
     * id and value entries.
     */
    public static final String METADATA_ID = "id";
    public static final String METADATA_TITLE = "title";
    public static final String METADATA_VALUE = "value";
    public static final String METADATA_TYPE = "type";
    public static final String METADATA_HELP_TEXT = "helpText";
    public static final String METADATA_REQUIRED = "required";
    public static final String METADATA_SHOWN_IN_CREATOR = "showInCreator";
    public static final String METADATA_SHOWN_IN_PLAYER = "showInPlayer";
    public static final String METADATA_DEFAULT_VALUE = "defaultValue";
    public static final String METADATA_EDITABLE = "editable";

    public static final String METADATA_SELECT_ID = "id";
    public static final String METADATA_SELECT_VALUE = "value";
    public static final String METADATA_SELECT_OPTIONS = "options";

    public static final String METADATA_TAGS_NAME = "name";

    public static String UPLOAD_NOTIFICATION = "UPLOAD_NOTIFICATION";

    public static final String WEB_COOKIE = "WEB_COOKIE";

    /**
     * Built once, at class initialisation, from the value CURRENT_USER has at that moment. For
     * example, CURRENT_USER_FAVOURITE_KULUS becomes "users/currentuser/favourites/kulus".
     * Reassigning CURRENT_USER later leaves these strings unchanged. CURRENT_USER_ACTIONS ends up
     * equal to CURRENT_USER_PRIVILEGES.
     */
    public static String CURRENT_USER_ACTIONS = CURRENT_USER + "/actions";
    public static String CURRENT_USER_FAVOURITES = CURRENT_USER + "/favourites";
    public static String CURRENT_USER_FAVOURITE_KULUS = CURRENT_USER_FAVOURITES + "/kulus";
    public static String CURRENT_USER_LIKES = CURRENT_USER + "/likes";
    public static String CURRENT_USER_LIKED_KULUS = CURRENT_USER_LIKES + "/kulus";
    /**
     * Appends a "/%s" slot: String.format(CURRENT_USER_UNLIKE_KULUS, "g") gives
     * "users/currentuser/likes/kulus/g".
     */
    public static String CURRENT_USER_UNFAVOURITE_KULUS = CURRENT_USER_FAVOURITE_KULUS + "/%s";
    public static String CURRENT_USER_UNLIKE_KULUS = CURRENT_USER_LIKED_KULUS+ "/%s";

    public static final int POLLING_INTERVAL_IN_SEC = 5000;

    public static final String ACTIONS = "actions";
    public static final String USER_GUID = "guid";
    public static final String USER_USERNAME = "username";
    public static final String USER_FORENAME = "forename";
    public static final String USER_SURNAME = "surname";
    public static final String USER_NAME = "name";
    public static final String USER_EMAIL = "email";
    public static final String USER_DEFAULT_PLAYLIST = "defaultPlaylist";
    public static final String USER_ID = "id";
    public static final String USER_STATUS = "status";

    public static final String USERGROUPS = "usergroups";
    public static final String USERGROUP_ID = "id";
    public static final String USERGROUP_NAME = "name";
    public static final String USERGROUP_USERS = "users";
    public static final String USERGROUP_PRIVILEGES = "privileges";

    public static final String DOCUMENTS = "documents";
    public static final String SLIDES = "slides";
    public static final String CHAPTERS = "chapters";
    public static final String FOLDER_GUID = "guid";
    public static final String FOLDER_TITLE = "title";
    public static final String LINKS = "links";
    public static final String LINK = "link";
    public static final String LINK_URL = "url";

    public static final String FOLDER_ACCESS = "access";
    public static final String FOLDER_PLAYLISTS = "playlists";

    /**
     * The extension includes its leading dot, so it can be appended straight to a base name.
     */
    public static final String THUMBNAIL_NAME = "Thumbnail.png";
    public static final String DEFAULT_VIDEO_EXTENSION = ".mp4";

    public static final String PLAYLIST_PRESENTATIONS = "kulus";
    public static final String PLAYLIST_TOTAL = "total";
    public static final String PLAYLIST_TITLE = "title";
    public static final String PLAYLIST_GUID = "guid";

    /**
     * Prefix string ending in an underscore, so an identifier can be appended directly.
     */
    public static final String QU_OFFLINE_IDENTIFIER = "QU_OFFLINE_";
    public static final String SYNC_PRESENTATIONS = "kulus";
    /**
     * SYNC_QUMULO_INTERVAL and SYNC_AUDIT_INTERVAL copy this value, so all three are 2. All three
     * are compile-time constants, so editing this line changes the others on recompile.
     */
    public static final int SYNC_INTERVAL_IN_HRS = 2;
    /**
     * Hours between syncs of the server's data (presentation types) and of the audits.
     */
    public static final int SYNC_QUMULO_INTERVAL = SYNC_INTERVAL_IN_HRS;
    public static final int SYNC_AUDIT_INTERVAL = SYNC_INTERVAL_IN_HRS;
    /**
     * Format pattern with a trailing slash: String.format(DOWNLOAD_THUMBNAIL_FOLDER, "g") gives
     * "kulu/g/", to which a file name such as THUMBNAIL_NAME can be appended directly.
     */
    public static final String DOWNLOAD_THUMBNAIL_FOLDER = "kulu/%s/";
    public static final String DOWNLOAD_ASSET_FOLDER = "asset";

    /**
     * JSESSIONID is the standard Java servlet session cookie name; SESSION_COOKIE holds the
     * lower-case cookie header name.
     */
    public static final String SESSION_ID = "JSESSIONID";
    public static final String SESSION_COOKIE = "cookie";

    public static final String DEVICE_SIGNAL_UDID = "DeviceSignalUdid";

    /**
     * Key names for a download record's fields, held as plain strings.
     */
    public static final String DOWNLOAD_DATE = "downloadDate";
    public static final String DOWNLOAD_PRESENTATION = "downloadPresentation";
    public static final String DOWNLOAD_STATE = "downloadState";
    public static final String DOWNLOAD_PROGRESS = "downloadProgress";
    public static final String DOWNLOAD_UPDATE_STATE = "updateState";
    public static final String DOWNLOAD_SOURCE = "downloadSource";
    public static final String DOWNLOAD_TASK_ID = "downloadTaskID";

    public static final String FEEDBACK_ID = "id";
    public static final String FEEDBACK_TEXT = "text";
    public static final String FEEDBACK_NAME = "name";
    public static final String FEEDBACK_EMAIL = "email";
    public static final String FEEDBACK_REPORTING_ID = "reportingId";
    public static final String FEEDBACK_SUBMITTED = "submitted";

    public static final String DOCUMENT_URL = "url";

    public static final String REVISIONS = "revisions";

    public static final int MAX_ITEMS = 10;

    /**
     * Starts equal to MAX_ITEMS (10) but is mutable, so the item limit can change at runtime while
     * MAX_ITEMS keeps 10.
     */
    public static int MaxItems = MAX_ITEMS;
    public static final String CAPTION_TITLE = "title";
    public static final String CAPTION_LANGUAGE_CODE = "languageCode";

    /**
     * The two input patterns are identical: a weekday, zero-padded day, month name, time with
     * seconds and a numeric zone. The output patterns use an unpadded day and drop the seconds and
     * zone. Weekday and month names are locale-dependent text, so the formatter's locale must
     * match the language of the text.
     */
    public static final String DATE_INPUT_FORMAT = "E, dd MMM yyyy HH:mm:ss Z";
    public static final String DATE_OUTPUT_FORMAT = "E, d MMM yyyy";
    public static final String DATE_TIME_OUTPUT_FORMAT = "E, d MMM yyyy HH:mm";
    public static final String DATE_OUTPUT_DISPLAY_FORMAT = "d MMM yyyy";
    public static final String DATE_METADATA_INPUT_FORMAT = "E, dd MMM yyyy HH:mm:ss Z";

    public static String REPORTING = "kulus/%s/reporting";
    /**
     * Built at initialisation through the qualified name QUConstants.REPORTING. Because REPORTING
     * is not final, moving these lines above it would still compile but yield "null/viewsperday".
     * LIVE_VIEWS has two %s slots; the second fills the "_" query value.
     */
    public static String VIEWS_PER_DAY = QUConstants.REPORTING + "/viewsperday";
    public static String LIVE_VIEWS = QUConstants.REPORTING + "/liveviewcount?generateServerLinks=true&_=%s";
    public static String COMMENTS = "kulus/%s/comments";
    public static String COMMENT_REPLIES = "comments/%s/replies";
    public static String UPDATE_A_COMMENT = "comments/%s";
    /**
     * Inherits the single %s from COMMENTS, giving "kulus/%s/comments/updates".
     */
    public static String COMMENT_DELTA_UPDATES = QUConstants.COMMENTS + "/updates";
    public static String REPLY_UPDATE = "replies/%s";
    public static String FEEDBACK = "kulus/%s/feedback";
    public static String CAPTION_TRACKS = "kulus/%s/captiontracks";



    public static String ALIAS_VIEW = "view";

    public static String AUTHORIZATION = "Authorization";
    /**
     * "text/json" differs from the application/json media type in JSON below, so the two are not
     * interchangeable.
     */
    public static final String CONTENT_TYPE_JSON = "text/json";

    /**
     * Parsed once at class load, so every use shares the same MediaType instance.
     */
    public static final MediaType JSON
            = MediaType.parse("application/json; charset=utf-8");


    /**
     * Two-slot poll templates take arguments in path order: String.format(LIVE_POLL_SUBMIT_VOTES,
     * "k", "p") gives "kulus/k/polls/p/votes".
     */
    public static final String LIVE_POLLS = "kulus/%s/polls";
    public static final String LIVE_POLL = "kulus/%s/polls/%s";
    public static final String LIVE_POLL_SUBMIT_VOTES = "kulus/%s/polls/%s/votes";
    public static final String LIVE_POLL_SUBMIT_ANSWER = "kulus/%s/polls/%s/answer";

    public static final String LIVE_POLLS_CURRENT_USER_VOTES = "kulus/%s/polls/votes/currentUser";

    public static final String LIVE_GET_QUESTIONS = "kulus/%s/questions/currentuser";
    /**
     * The public path uses the singular "question" segment, while the other two use "questions".
     */
    public static final String LIVE_GET_PUBLIC_QUESTIONS = "kulus/%s/question/public";

    public static final String LIVE_POST_QUESTION = "kulus/%s/questions";

    /**
     * Starts with "/" and ends with ".json", giving "/api/2.2/rest/users/currentuser.json". It
     * reads API_URL and CURRENT_USER through qualified names, so it must stay below them; declared
     * above them, it would compile but read null.
     */
    public static final String SSO_REDIRECT_URL = "/" + QUConstants.API_URL + "/" + QUConstants.CURRENT_USER + ".json";
}

/*
 * Gathers the app's shared constants: request codes for permission and activity results, and
 * string keys under which values go into intents, saved state and preferences. Values are read
 * directly as static fields, and the numeric request codes shown are all distinct, so a result
 * handler can tell which request answered.
 */
package com.ixnovik.capture.commons;

public class QCAppConstants {

    /**
     * Page size used when data is requested in pages.
     */
    public static int DEFAULT_DATA_PAGE_SIZE = 10;

    /*
     * Permissions requests
     */
    public static final int MY_PERMISSIONS_REQUEST_CAMERA = 1101 ;
    public static final int MY_PERMISSIONS_REQUEST_RECORD_AUDIO = 1102 ;
    public static final int MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE = 1103;
    public static final int MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE = 1104;
    public static final int MY_PERMISSIONS_REQUEST_MULTIPLE = 1100 ;

    /*
     * Activity request codes
     */
    public final static int ACTIVITY_RESULT_TAB_TO_SETTINGS = 12345;
    /*
     * Saved data keys
     */
    public static String SAVE_DATA_FRAGMENT_NAV_PARAMS = "FRAG_NAV_PARAMS";
    public static String SAVE_DATA_FRAGMENT_TYPE = "FRAG_TYPE";

    public static final String MANDATORY_FIELD = "*";

    /*
     * select or capture video/photo
     */
    public static final int REQUEST_CODE_SELECT_MEDIA = 1201 ;
    public static final int REQUEST_CODE_TAKE_PICTURE = 1202 ;
    public static final int REQUEST_CODE_LOGIN = 1203 ;

    public static final String INTENT_PARAM_SSO_URL = "ssoUrl";

    /**
     * the applications key (Access control)
     */
    public static final String INTENT_PARAM_ACCESS_CONTROL_PARAMS_KEY = "ACCESS_CONTROL_PARAMS_KEY";
    /**
     * The applications params key
     */
    public static final String INTENT_PARAM_NAVIGATION_PARAMS_KEY = "NAVIGATION_PARAMS_KEY";

    public static String INTENT_PARAM_EMAIL = "PARAM_EMAIL";
    public static String INTENT_PARAM_URL = "PARAM_URL";
    public static String INTENT_PARAM_TAB_UPLOADS = "PARAM_TAB_UPLOADS";
    public static final String INTENT_PARAM_FROM_DRAFTS = "FROM_DRAFTS";
    public static final String INTENT_PARAM_FRAGMENT_TYPE = "FRAGMENT_TYPE";
    public final static String INTENT_PARAM_LOGIN_SUCCESS = "PARAM_LOGIN_SUCCESS";

    /*
     * viewing doc
     */
    public static final String VIEWER_INTENT_CATEGORY = "android.intent.category.BROWSABLE";
    public static final String VIEWER_INTENT_DATA_MIMETYPE = "video/*";


    public static String INTENT_PARAM_MEDIA_TYPE = "MEDIA_TYPE";
    public static String INTENT_PARAM_MEDIA_DATA = "MEDIA_DATA";
    public static String INTENT_PARAM_DATEPICKER_CANCEL_ID = "DATE_PICKER_CANCEL_ID";
    public static String INTENT_PARAM_PICTURE_PATH = "PICTURE_PATH";
    public static String INTENT_PARAM_VIDEO_PATH = "VIDEO_PATH";
    public static String INTENT_PARAM_FROM_NOTIFICATION = "FROM_NOTIFICATION";

    public static String INTENT_PARAM_METADATA_SELECTION = "METADATA_SELECTION";
    public static String METADATA_SELECTION_NAME = "FRAG_DIALOG_METADATA_SELECTION";

    //Device logging preferences
    public static final String ENABLE_DEVICE_LOGGING = "enable_device_logging";

    public static final String PREF_LOGGING_CLICK_COUNT = "logging_click_count";
    public static final int DEVICE_LOGGING_COUNT = 4;
    public static final String DEVICE_LOGGING_TIMESTAMP = "device_logging_timestamp";

    //Preference Keys
    public static final String PREF_VERSION_CODE = "version_code";

    public static final int CAMERA_CONTROLS_ANIMATION_ROTATION_TIME = 400;

}

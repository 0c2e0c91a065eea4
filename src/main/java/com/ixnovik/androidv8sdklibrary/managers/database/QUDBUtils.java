/*
 * Defines the SQLite schema as string constants: column names, then for each table a table name,
 * an array of column names and a CREATE TABLE IF NOT EXISTS statement built by joining those
 * names. Every array and statement is built once, when the class is initialized, from the column
 * constants declared above it. Java forbids naming a static field by its simple name before its
 * declaration, so each column constant must stay above the tables that use it. Because of IF NOT
 * EXISTS, running a statement against a table that already exists changes nothing, so a column
 * added here does not reach databases created earlier.
 */
package com.ixnovik.androidv8sdklibrary.managers.database;

public class QUDBUtils {

    /**
     * These names are not final, so a value assigned to one later does not change the arrays or
     * CREATE statements below, which were built from the value it had when the class was
     * initialized.
     */
    public static String COLUMN_NAME_ID = "id";
    public static String COLUMN_NAME_PERCENTAGE = "percentage";
    public static String COLUMN_NAME_GUID = "guid";
    public static String COLUMN_NAME_TITLE = "title";
    public static String COLUMN_NAME_ASSET_TYPE = "assetType";
    public static String COLUMN_NAME_ASSET_PATH = "assetPath";
    public static String COLUMN_NAME_JSON = "json";
    public static String COLUMN_NAME_IS_LOCAL = "isLocal";
    public static String COLUMN_NAME_STATE = "state";
    public static String COLUMN_NAME_DATA = "data";
    public static String COLUMN_NAME_PRE_PROCESS_STATUS = "preProcessStatus";
    public static String COLUMN_NAME_CREATE_DATE = "createDate";
    public static String COLUMN_NAME_LAST_UPDATE_DATE = "lastUpdateDate";
    public static String COLUMN_NAME_USAGE_COUNT = "usageCount";
    public static String COLUMN_NAME_LAST_USED_DATE = "lastUsedDate";
    public static String COLUMN_NAME_REVISION_GUID = "revisionGuid";
    public static String COLUMN_NAME_PRESENTATION_GUID = "presentationGuid";
    public static String COLUMN_NAME_TARGET_GUID = "targetGuid";
    public static String COLUMN_NAME_TASK_TYPE = "taskType";
    public static String COLUMN_NAME_ACTION = "action";
    public static String COLUMN_NAME_COMMENT = "comment";
    public static String COLUMN_NAME_SETTING_KEY = "settingKey";
    public static String COLUMN_NAME_SETTING_VALUE = "settingValue";
    public static String COLUMN_NAME_ATTRIBUTES = "attributes";
    public static String COLUMN_NAME_ASSET_GUID = "assetGuid";
    public static String COLUMN_NAME_FILE_PATH = "filePath";
    public static String COLUMN_NAME_DOWNLOADED_PRESENTATION_STATE = "downloadedPresentationState";
    public static String COLUMN_NAME_RETRIES = "retries";
    public static String COLUMN_NAME_MEDIA_URL = "mediaUrl";
    public static String COLUMN_NAME_AUDIT_ID = "auditId";
    public static String COLUMN_NAME_ISMODIFIED = "isModified";

    /**
     * Unlike the names above, these are final compile-time constants, so Java copies their values
     * into every class that uses them; changing one means recompiling those classes too.
     */
    public static final String COLUMN_NAME_BROWSER_NAME = "browserName";
    public static final String COLUMN_NAME_BROWSER_VERSION = "browserVersion";
    public static final String COLUMN_NAME_OS_VERSION = "osVersion";
    public static final String COLUMN_NAME_DEVICE_TYPE = "deviceType";
    public static final String COLUMN_NAME_LATITUDE = "latitude";
    public static final String COLUMN_NAME_LONGITUDE = "longitude";
    public static final String COLUMN_NAME_DELIVERY_ENDPOINT = "deliveryEndpoint";
    public static final String COLUMN_NAME_DELIVERY_METHOD = "deliveryMethod";
    public static final String COLUMN_NAME_DELIVERY_PROTOCOL = "deliveryProtocol";

    public static String TABLE_PRESENTATIONS = "Presentations";
    /**
     * Dates are declared TEXT throughout, so comparing or sorting them in SQL is by their text,
     * not by time value.
     */
    public static String[] PRESENTATIONS_COLS = {COLUMN_NAME_GUID, COLUMN_NAME_JSON, COLUMN_NAME_IS_LOCAL, COLUMN_NAME_STATE, COLUMN_NAME_CREATE_DATE, COLUMN_NAME_LAST_UPDATE_DATE, COLUMN_NAME_PRE_PROCESS_STATUS};
    /**
     * No column has a UNIQUE or PRIMARY KEY constraint, so nothing in the table stops two rows
     * with the same guid; keeping rows unique is left to whatever code writes them.
     */
    public static String DB_CREATE_TABLE_PRESENTATIONS = "CREATE TABLE IF NOT EXISTS " + TABLE_PRESENTATIONS + " (" +    //Table Name
            COLUMN_NAME_GUID + " TEXT," +
            COLUMN_NAME_JSON + " TEXT," +
            COLUMN_NAME_IS_LOCAL + " TEXT," +
            COLUMN_NAME_STATE + " TEXT," +
            COLUMN_NAME_CREATE_DATE + " TEXT," +
            COLUMN_NAME_LAST_UPDATE_DATE + " TEXT," +
            COLUMN_NAME_PRE_PROCESS_STATUS + " INTEGER)";

    public static String TABLE_PRESENTATION_TYPES = "PresentationTypes";
    public static String[] PRESENTATION_TYPES_COLS = {COLUMN_NAME_GUID, COLUMN_NAME_JSON, COLUMN_NAME_STATE, COLUMN_NAME_CREATE_DATE, COLUMN_NAME_LAST_UPDATE_DATE, COLUMN_NAME_USAGE_COUNT, COLUMN_NAME_LAST_USED_DATE};
    /**
     * An insert that leaves out usageCount gets 0, so counting can start without a separate
     * initial write.
     */
    public static String DB_CREATE_TABLE_REALM_PRESENTATION_TYPES = "CREATE TABLE IF NOT EXISTS " + TABLE_PRESENTATION_TYPES + " (" +    //Table Name
            COLUMN_NAME_GUID + " TEXT," +
            COLUMN_NAME_JSON + " TEXT," +
            COLUMN_NAME_STATE + " TEXT," +
            COLUMN_NAME_CREATE_DATE + " TEXT," +
            COLUMN_NAME_LAST_UPDATE_DATE + " TEXT," +
            COLUMN_NAME_USAGE_COUNT + " INTEGER DEFAULT 0," +
            COLUMN_NAME_LAST_USED_DATE + " TEXT)";

    public static String TABLE_SYNC_TASKS = "SyncTasks";
    public static String[] SYNC_TASKS = {COLUMN_NAME_REVISION_GUID, COLUMN_NAME_TARGET_GUID, COLUMN_NAME_TASK_TYPE, COLUMN_NAME_ACTION, COLUMN_NAME_STATE, COLUMN_NAME_CREATE_DATE, COLUMN_NAME_LAST_UPDATE_DATE};
    /**
     * Its column array is named SYNC_TASKS, without the _COLS suffix the other tables use; code
     * that refers to it must use that exact name.
     */
    public static String DB_CREATE_TABLE_SYNC_TASKS = "CREATE TABLE IF NOT EXISTS " + TABLE_SYNC_TASKS + " (" +    //Table Name
            COLUMN_NAME_REVISION_GUID + " TEXT," +
            COLUMN_NAME_TARGET_GUID + " TEXT," +
            COLUMN_NAME_TASK_TYPE + " TEXT," +
            COLUMN_NAME_ACTION + " TEXT," +
            COLUMN_NAME_STATE + " TEXT," +
            COLUMN_NAME_CREATE_DATE + " TEXT," +
            COLUMN_NAME_LAST_UPDATE_DATE + " TEXT)";

    public static String TABLE_SETTINGS = "Settings";
    public static String[] SETTINGS_COLS = {COLUMN_NAME_SETTING_KEY, COLUMN_NAME_SETTING_VALUE, COLUMN_NAME_CREATE_DATE, COLUMN_NAME_LAST_UPDATE_DATE};
    /**
     * Settings are stored as key and value text pairs, and nothing here keeps the keys unique.
     */
    public static String DB_CREATE_TABLE_SETTINGS = "CREATE TABLE IF NOT EXISTS " + TABLE_SETTINGS + " (" +    //Table Name
            COLUMN_NAME_SETTING_KEY + " TEXT," +
            COLUMN_NAME_SETTING_VALUE + " TEXT," +
            COLUMN_NAME_CREATE_DATE + " TEXT," +
            COLUMN_NAME_LAST_UPDATE_DATE + " TEXT)";

    public static String TABLE_ASSETS = "Assets";
    public static String[] ASSETS_COLS = {COLUMN_NAME_GUID, COLUMN_NAME_TITLE, COLUMN_NAME_ASSET_TYPE, COLUMN_NAME_ASSET_PATH, COLUMN_NAME_CREATE_DATE, COLUMN_NAME_LAST_UPDATE_DATE, COLUMN_NAME_STATE, COLUMN_NAME_ATTRIBUTES};
    /**
     * attributes is the only BLOB column in the schema, so its value is read and written as raw
     * bytes rather than as text.
     */
    public static String DB_CREATE_TABLE_ASSETS = "CREATE TABLE IF NOT EXISTS " + TABLE_ASSETS + " (" +    //Table Name
            COLUMN_NAME_GUID + " TEXT," +
            COLUMN_NAME_TITLE + " TEXT," +
            COLUMN_NAME_ASSET_TYPE + " TEXT," +
            COLUMN_NAME_ASSET_PATH + " TEXT," +
            COLUMN_NAME_CREATE_DATE + " TEXT," +
            COLUMN_NAME_LAST_UPDATE_DATE + " TEXT," +
            COLUMN_NAME_STATE + " TEXT," +
            COLUMN_NAME_ATTRIBUTES + " BLOB)";

    public static String TABLE_AUDIT = "Audit";
    public static String[] AUDIT_COLS = {COLUMN_NAME_AUDIT_ID, COLUMN_NAME_ACTION, COLUMN_NAME_COMMENT, COLUMN_NAME_DATA, COLUMN_NAME_CREATE_DATE, COLUMN_NAME_LAST_UPDATE_DATE, COLUMN_NAME_PRESENTATION_GUID, COLUMN_NAME_REVISION_GUID, COLUMN_NAME_STATE, COLUMN_NAME_ASSET_TYPE, COLUMN_NAME_RETRIES};
    /**
     * assetType is INTEGER here but TEXT in Assets and PresentationAsset, and retries is TEXT here
     * but INTEGER in DownloadedPresentations. Under SQLite type affinity, a number written to
     * retries here is stored as text, for example 3 becomes '3', and a numeric string such as '2'
     * written to assetType is stored as the integer 2.
     */
    public static String DB_CREATE_TABLE_AUDIT = "CREATE TABLE IF NOT EXISTS " + TABLE_AUDIT + " (" +    //Table Name
            COLUMN_NAME_AUDIT_ID + " INTEGER," +
            COLUMN_NAME_ACTION + " TEXT," +
            COLUMN_NAME_COMMENT + " TEXT," +
            COLUMN_NAME_DATA + " TEXT," +
            COLUMN_NAME_CREATE_DATE + " TEXT," +
            COLUMN_NAME_LAST_UPDATE_DATE + " TEXT," +
            COLUMN_NAME_PRESENTATION_GUID + " TEXT," +
            COLUMN_NAME_REVISION_GUID + " TEXT," +
            COLUMN_NAME_STATE + " TEXT," +
            COLUMN_NAME_ASSET_TYPE + " INTEGER, " +
            COLUMN_NAME_RETRIES + " TEXT)";

    public static String TABLE_PRESENTATION_ASSET = "PresentationAsset";
    public static String[] PRESENTATION_ASSET_COLS = {COLUMN_NAME_PRESENTATION_GUID, COLUMN_NAME_ASSET_GUID, COLUMN_NAME_ASSET_TYPE, COLUMN_NAME_CREATE_DATE, COLUMN_NAME_LAST_UPDATE_DATE};
    /**
     * Each row pairs one presentation guid with one asset guid, so a presentation that uses three
     * assets takes three rows. No constraint enforces either link.
     */
    public static String DB_CREATE_TABLE_PRESENTATION_ASSET = "CREATE TABLE IF NOT EXISTS " + TABLE_PRESENTATION_ASSET + " (" +    //Table Name
            COLUMN_NAME_PRESENTATION_GUID + " TEXT," +
            COLUMN_NAME_ASSET_GUID + " TEXT," +
            COLUMN_NAME_ASSET_TYPE + " TEXT," +
            COLUMN_NAME_CREATE_DATE + " TEXT," +
            COLUMN_NAME_LAST_UPDATE_DATE + " TEXT)";

    public static String TABLE_DOWNLOADED_PRESENTATIONS = "DownloadedPresentations";
    /**
     * The array lists retries before mediaUrl, while the CREATE statement declares mediaUrl first.
     * Code that reads columns by position must follow the order used in its own query, not the
     * order of the table.
     */
    public static String[] DOWNLOADED_PRESENTATIONS_COLS = {COLUMN_NAME_GUID, COLUMN_NAME_JSON, COLUMN_NAME_DOWNLOADED_PRESENTATION_STATE, COLUMN_NAME_CREATE_DATE, COLUMN_NAME_LAST_UPDATE_DATE, COLUMN_NAME_FILE_PATH, COLUMN_NAME_RETRIES, COLUMN_NAME_MEDIA_URL, COLUMN_NAME_ISMODIFIED};
    public static String DB_CREATE_TABLE_DOWNLOADED_PRESENTATIONS = "CREATE TABLE IF NOT EXISTS " + TABLE_DOWNLOADED_PRESENTATIONS + " (" +    //Table Name
            COLUMN_NAME_GUID + " TEXT," +
            COLUMN_NAME_JSON + " TEXT," +
            COLUMN_NAME_DOWNLOADED_PRESENTATION_STATE + " TEXT," +
            COLUMN_NAME_CREATE_DATE + " TEXT," +
            COLUMN_NAME_LAST_UPDATE_DATE + " TEXT," +
            COLUMN_NAME_FILE_PATH + " TEXT," +
            COLUMN_NAME_MEDIA_URL + " TEXT," +
            COLUMN_NAME_RETRIES + " INTEGER, " +
            COLUMN_NAME_ISMODIFIED + " INTEGER DEFAULT 0)";

    public static String TABLE_OFFLINE_VIEW = "OfflineViews";
    /**
     * id is listed so that reads return it, while inserts can leave it out and let SQLite assign
     * it.
     */
    public static String[] OFFLINE_VIEW_COLS = {COLUMN_NAME_ID, COLUMN_NAME_PRESENTATION_GUID, COLUMN_NAME_PERCENTAGE, COLUMN_NAME_CREATE_DATE, COLUMN_NAME_BROWSER_NAME, COLUMN_NAME_BROWSER_VERSION, COLUMN_NAME_OS_VERSION, COLUMN_NAME_DEVICE_TYPE, COLUMN_NAME_LATITUDE, COLUMN_NAME_LONGITUDE, COLUMN_NAME_DELIVERY_ENDPOINT, COLUMN_NAME_DELIVERY_METHOD, COLUMN_NAME_DELIVERY_PROTOCOL};
    public static String DB_CREATE_TABLE_OFFLINE_VIEW = "CREATE TABLE IF NOT EXISTS " + TABLE_OFFLINE_VIEW + " (" +    //Table Name
            COLUMN_NAME_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
            COLUMN_NAME_PRESENTATION_GUID + " TEXT," +
            COLUMN_NAME_PERCENTAGE + " INTEGER," +
            COLUMN_NAME_CREATE_DATE + " TEXT," +
            COLUMN_NAME_BROWSER_NAME + " TEXT," +
            COLUMN_NAME_BROWSER_VERSION + " TEXT," +
            COLUMN_NAME_OS_VERSION + " TEXT," +
            COLUMN_NAME_DEVICE_TYPE + " TEXT," +
            COLUMN_NAME_LATITUDE + " TEXT," +
            COLUMN_NAME_LONGITUDE + " TEXT," +
            COLUMN_NAME_DELIVERY_ENDPOINT + " TEXT," +
            COLUMN_NAME_DELIVERY_METHOD + " TEXT," +
            COLUMN_NAME_DELIVERY_PROTOCOL + " TEXT)";
}

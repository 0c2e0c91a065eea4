package com.ixnovik.androidv8sdklibrary.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.Serializable;

/**
 * Wraps the private "PREFS_PRIVATE" preferences file. Every instance reads and writes that same
 * file.
 */
public class QUPrefs implements SharedPreferences.OnSharedPreferenceChangeListener, Serializable {

	private SharedPreferences _prefs = null;
	private SharedPreferences.Editor _editor = null;

	/* Key values for the different preferences */
    private static final String PREF_KEY_SERVER_URL = "prefKeyServerUrl";
    public static final String PREF_KEY_WIFIONLY = "prefKeyWifiOnly";
    public static final String PREF_KEY_STOREONSDCARD = "prefKeyStoreOnSDCard";
    public static final String PREF_KEY_CURRENT_PLAYING_CONTENT = "prefKeyCurrentPlayingContent";
    /**
     * Stored data sits under this exact string, which lacks the "prefKey" prefix. Renaming it
     * orphans existing values.
     */
    public static final String PREF_KEY_USER_ID="username";
    public static final String PREF_KEY_CAPTURE_DOMAIN = "prefKeyCaptureDomain";
    public static final String PREF_AUTO_SUBSCRIBE_PUBLISHER_IDS = "prefAutoSubscribePubIds";

    private boolean _wifi = false;

	private boolean _storeOnSD = true;
   
   /**
    * These fields are overwritten on every get. The getters always reread from preferences instead
    * of using them.
    */
   private long _mediaContent = -1;

   private String userId="";
	
    /**
     * PrefsChange Listener
     */
    private QUPrefsChangeListener prefChangeListener;
    
    public QUPrefs(Context _c){
		_prefs = _c.getSharedPreferences("PREFS_PRIVATE", Context.MODE_PRIVATE);
		// Each instance has its own editor. Setter changes stay pending until save() is called on
		// that same instance.
		_editor = _prefs.edit();		
	}

	/**
     * Gets the values saved against a key or returns default value
     *
     * @param prefKey
     *            Key to be retrieved
     */
    public String getValue(String prefKey, String defVal) {
        return (_prefs == null) ? "Unknown" : _prefs.getString(prefKey, defVal);
    }

    /**
     * Saves as key value.
     *
     * @param key
     *            key
     * @param val
     *            value
     */
    public void setValue(String key, String val) {
        if (_editor == null)
            return;
        // Staged only. Nothing is written, or visible to other instances, until save().
        _editor.putString(key, val);
    }
	
	/**
	 * Fetches wifi preferences set by user
	 */
	public boolean getWifiPref() {
		if (_prefs == null)
			return false;
		_wifi = _prefs.getBoolean(PREF_KEY_WIFIONLY, false);
		return _wifi;
	}

	/**
	 * Sets wifi preferences set by user
	 */
	public void setWifiPref(boolean wifi) {
		if (_editor == null)
			return;
		_editor.putBoolean(PREF_KEY_WIFIONLY, wifi);
	}

	/**
	 * Fetches store on SDCard preferences set by user
	 */
	public boolean getStoreOnSDPref() {
		if (_prefs == null)
			return false;
		_storeOnSD = _prefs.getBoolean(PREF_KEY_STOREONSDCARD, true);
		return _storeOnSD;
	}

	/**
	 * Sets store on SDCard preferences set by user
	 */
	public void setStoreOnSDPref(boolean storeOnSDCARD) {
		if (_editor == null)
			return;
		_editor.putBoolean(PREF_KEY_STOREONSDCARD, storeOnSDCARD);
	}
    
    /**
     * Fetches the currently playing media
     */
    public long getMediaContentPref() {
        if(_prefs == null)
            return -1;
        _mediaContent = _prefs.getLong(PREF_KEY_CURRENT_PLAYING_CONTENT, -1);
        return _mediaContent;
    }
    
    /**
     * Sets the media content that is played
     */
    public void setMediaContentPref(long mediaContentVal) {
        if(_editor == null)
            return;

        _editor.putLong(PREF_KEY_CURRENT_PLAYING_CONTENT, mediaContentVal);
    }
    
    /**
     * Fetches the currently logged in user.
     */
    public String getUserNamePref(){
        if(_prefs == null)
            return "";
        userId = _prefs.getString(PREF_KEY_USER_ID, "");
        return userId;
    }

    /**
     * Set the currently logged in user.
     * @param user
     */
    public void setUserNamePref(String user){
        if(_editor == null)
            return;
        _editor.putString(PREF_KEY_USER_ID, user);
    }

    /**
     * to get the preference with which publishers are
     * automatically subscribed to
     */
    public String getAutoSubscribePubIds(){
    	return _prefs.getString(PREF_AUTO_SUBSCRIBE_PUBLISHER_IDS, "");
    }
    
    /**
     * to set the preferences on which publishers are
     * auto subscribed to
     * @param pubIds
     */
    public void setAutoSubscribePubIds(String pubIds){
        if(_editor == null)
            return;
    	_editor.putString(PREF_AUTO_SUBSCRIBE_PUBLISHER_IDS, pubIds);
    }
    
    /**
     * Saves the preferences
     */
    public void save() {
        if(_editor == null)
            return;

        // commit() blocks until the write finishes. Its success result is dropped, so a failed
        // write goes unreported.
        _editor.commit();
    }
    
    /**
     * Registers for changes to preference
     * @param prefChangeListener
     *            Listener for preference Changes
     */
    public void registerForPrefChanges(final QUPrefsChangeListener prefChangeListener){
        this.prefChangeListener = prefChangeListener;
        // Fires for every key change in the file, including writes made through other QUPrefs
        // instances. SharedPreferences holds listeners weakly, so this object must stay referenced
        // while registered.
        _prefs.registerOnSharedPreferenceChangeListener(this);
    }
    
    /**
     * Unregisters the preference
     */
    public void unregisterForPrefChanges(){
        // The stored listener is kept after unregistering. Registering again replaces it.
        _prefs.unregisterOnSharedPreferenceChangeListener(this);
    }
    
    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // prefChangeListener is set by registerForPrefChanges before this object is registered, so
        // it is non-null on callbacks that registration delivers.
        prefChangeListener.onPrefsChanged(key);
    }

    public String getSSOWebCookie() {
        return _prefs.getString( "WEB_COOKIE", null);
    }

    /**
     * The argument is the cookie value, stored under "WEB_COOKIE". It persists only after save().
     */
    public void setSSOWebCookie(String key) {
        _editor.putString( "WEB_COOKIE", key);
    }


    public String getServerURLPref() {
        if (_prefs == null)
            return "";
        return _prefs.getString(PREF_KEY_SERVER_URL, "");
    }

    /**
     * Saves the ServerURL in the preference
     */
    public void setServerURLPref(String serverURL) {
        if (_editor == null)
            return;

        _editor.putString(PREF_KEY_SERVER_URL, serverURL);
    }
}

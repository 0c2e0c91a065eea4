/*
 * Wraps one SharedPreferences store and a single Editor, with typed getters and setters for
 * server, credential and capture preferences. Setters only stage values on the shared editor.
 * Nothing reaches storage until save, removeCredentials or setPassword commits, and because the
 * editor is shared, each of these commits also writes whatever other setters staged earlier.
 * Getters read the store directly, so they do not see staged values that are not yet committed.
 * Several defaults come from string resources of the running application, and passwords are stored
 * encrypted and Base64-encoded.
 */
package com.ixnovik.capture.account;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.ixnovik.capture.QumuCaptureApplication;
import com.ixnovik.capture.R;
import com.ixnovik.capture.commons.Base64;
import com.ixnovik.capture.commons.QCUtilities;

import java.io.UnsupportedEncodingException;

public class QCPreferenceSettings  implements SharedPreferences.OnSharedPreferenceChangeListener {
    private SharedPreferences _prefs = null;
    private SharedPreferences.Editor _editor = null;

    /**
     * Receives callbacks from onSharedPreferenceChanged and is set only by registerForPrefChanges.
     */
    private PrefsChangeListener prefChangeListener;

    public static final String PREF_KEY_UPLOAD_ONLY_ON_WIFI = "uploadOnlyOnWiFi";
    public static final String PREF_KEY_LANDSCAPE_LOCK = "landscapeLock";
    public static final String PREF_KEY_RECORDING_QUALITY = "recordingQuality";
    public static final String PREF_KEY_SCHEME = "scheme";
    public static final String PREF_KEY_QC_DOMAIN = "domain";
    public static final String PREF_KEY_USER_NAME = "user";
    public static final String PREF_KEY_PWD = "password";
    public static final String PREF_KEY_EMAIL = "email";
    public static final String PREF_KEY_WEBSSO = "websso";
    public static final String PREF_KEY_USER_GUID = "userId";
    public static final String PREF_KEY_SHOW_ONBOARD = "showOnboard";

    public QCPreferenceSettings(Context context)
    {
        // Uses the app-wide default preference file.
        _prefs = PreferenceManager.getDefaultSharedPreferences(context);
        _editor = _prefs.edit();
    }

    public QCPreferenceSettings(Context context, String prefStore)
    {
        // Uses a named store that is private to the app.
        _prefs= context.getSharedPreferences(prefStore, Context.MODE_PRIVATE);
        _editor = _prefs.edit();
    }


    public void setQCDomain(String value){
        _editor.putString(PREF_KEY_QC_DOMAIN, value);
    }

    public String getQCDomain(){
        return _prefs.getString(PREF_KEY_QC_DOMAIN, QumuCaptureApplication.getQumuApplication().getString(R.string.pref_default_domain));
    }

    public void setShowOnboard(boolean value) {
        _editor.putBoolean(PREF_KEY_SHOW_ONBOARD, value);
    }

    public boolean isShowOnBoard() {
        return _prefs.getBoolean(PREF_KEY_SHOW_ONBOARD, true);
    }

    public boolean isSecureScheme(){
        // With no stored value, the scheme counts as secure when the pref_secure resource equals
        // "https", ignoring case.
        return _prefs.getBoolean(PREF_KEY_SCHEME, QumuCaptureApplication.getQumuApplication().getString(R.string.pref_secure).equalsIgnoreCase("https"));
    }

    public void setHTTPScheme(boolean secure)
    {
        _editor.putBoolean(PREF_KEY_SCHEME, secure);
    }

    public String getHTTPScheme(){
        // Same lookup as isSecureScheme, turned into the scheme text "https" or "http".
        return (_prefs.getBoolean(PREF_KEY_SCHEME, QumuCaptureApplication.getQumuApplication().getString(R.string.pref_secure).equalsIgnoreCase("https")) ? "https" : "http");
    }

    public void setUserGuid(String value) {
        _editor.putString(PREF_KEY_USER_GUID, value);
    }

    public String getUserId() {
        return _prefs.getString(PREF_KEY_USER_GUID, "");
    }
    public void setUserName(String value) {
        _editor.putString(PREF_KEY_USER_NAME, value);
    }
    public String getUserName() {
        return _prefs.getString(PREF_KEY_USER_NAME, "");
    }

    public void setEmail(String value) {
        _editor.putString(PREF_KEY_EMAIL, value);
    }

    public String getEmail() {
        return _prefs.getString(PREF_KEY_EMAIL, "");
    }

    public void setPassword(String value) {
        try {
            if (value != null && !"".equals(value)) {
                // Encrypts the UTF-8 bytes, Base64-encodes them and commits at once, which also
                // writes every other staged edit. Null or empty values are ignored, so this cannot
                // clear a stored password, and any exception is only printed.
                _editor.putString(PREF_KEY_PWD, Base64.encodeBytes(QCUtilities.secureEncrypt(QumuCaptureApplication.getQumuApplication(), value.getBytes("UTF-8")))).commit();
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getPassword() {
        String pwdValue = _prefs.getString(PREF_KEY_PWD, "");
        if (pwdValue != null && !pwdValue.isEmpty())
        {
            try {
                // The decrypted bytes become a String using the platform default charset.
                pwdValue = new String(QCUtilities.secureDecrypt(QumuCaptureApplication.getQumuApplication(), Base64.decode(pwdValue)));
            } catch (Exception e) {
                // Decryption failed: read the stored value as plain text
                // and store it again encrypted
                pwdValue = _prefs.getString(PREF_KEY_PWD, null);
                setPassword(pwdValue);
            }
        }
        return pwdValue;
    }

    public void setPrefRecordingQuality(String value){
        _editor.putString(PREF_KEY_RECORDING_QUALITY, value);
    }

    public String getPrefRecordingQuality(){
        return _prefs.getString(PREF_KEY_RECORDING_QUALITY, QumuCaptureApplication.getQumuApplication().getString(R.string.pref_recordingquality));
    }

    public void setPrefLandscapeLock(boolean value){
        _editor.putBoolean(PREF_KEY_LANDSCAPE_LOCK, value);
    }

    public boolean getPrefLandscapeLock(){
        return _prefs.getBoolean(PREF_KEY_LANDSCAPE_LOCK, QumuCaptureApplication.getQumuApplication().getString(R.string.pref_landscapelock).equalsIgnoreCase("true"));
    }

    public void setPrefUploadOnlyWifi(boolean value){
        _editor.putBoolean(PREF_KEY_UPLOAD_ONLY_ON_WIFI, value);
    }

    public boolean getPrefUploadOnlyWifi(){
        return _prefs.getBoolean(PREF_KEY_UPLOAD_ONLY_ON_WIFI, QumuCaptureApplication.getQumuApplication().getString(R.string.pref_uploadonlyonwifi).equalsIgnoreCase("true"));
    }

    public String getValue(String key, String defaultValue)
    {
        if (_prefs == null)
        {
            // Returned in place of defaultValue when there is no store.
            return "Unknown";
        }
        else
        {
            return _prefs.getString(key, defaultValue);
        }
    }

    public void setValue(String key, String value)
    {
        if (_editor == null)
        {
            return;
        }
        else
        {
            _editor.putString(key, value);
        }
    }

    public void save()
    {
        if (_editor == null)
        {
            return;
        }
        else
        {
            // commit writes synchronously and applies everything staged by the setters, setValue
            // and clear.
            _editor.commit();
        }
    }

    public void clear()
    {
        if (_editor == null)
        {
            return;
        }
        else
        {
            // Only staged here; the store is emptied when save commits.
            _editor.clear();
        }
    }

    public void removeCredentials()
    {
        if (_editor != null && _prefs != null)
        {
            // Removes the user name and password if present and commits right away, which also
            // commits any other staged edits.
            if (isExists(PREF_KEY_USER_NAME)) {
                _editor.remove(PREF_KEY_USER_NAME);
            }
            if (isExists(PREF_KEY_PWD)) {
                _editor.remove(PREF_KEY_PWD);
            }
            _editor.commit();
        }
    }

    public boolean isExists(String key)
    {
        boolean exists = false;
        if (_prefs != null)
        {
            exists = _prefs.contains(key);
        }
        return exists;
    }

    public void registerForPrefChanges(final PrefsChangeListener prefChangeListener) {
        this.prefChangeListener = prefChangeListener;
        // The listener must be set before registering, because onSharedPreferenceChanged calls it
        // without a null check.
        _prefs.registerOnSharedPreferenceChangeListener(this);
    }

    public void unregisterForPrefChanges() {
        // Stops callbacks but keeps the listener reference.
        _prefs.unregisterOnSharedPreferenceChangeListener(this);
    }

    public interface PrefsChangeListener {
        public void onPrefsChanged(String key);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
        // Fires for changes committed to this store through any editor, not only this instance's.
        prefChangeListener.onPrefsChanged(key);
    }
}

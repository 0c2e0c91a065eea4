/*
 * Stores and loads the server domain, HTTP scheme and user credentials through
 * QCPreferenceSettings on the default shared preferences. Server settings are also mirrored to the
 * store returned by QCUtilities.getViewerPreferenceSettings when that is not null. getSettings
 * reads from that store when the local domain is null or empty. getAccountManager builds an
 * instance from whatever is currently stored, and instances hold those two values only for equals
 * and hashCode.
 */
package com.ixnovik.capture.account;

import android.content.Context;

import com.ixnovik.androidv8sdklibrary.configuration.QUConfig;
import com.ixnovik.androidv8sdklibrary.utils.QUCookieJar;
import com.ixnovik.androidv8sdklibrary.utils.QUUserAcc;
import com.ixnovik.androidv8sdklibrary.utils.QUUtils;
import com.ixnovik.capture.commons.QCUtilities;

/**
 * AccountManager used to save/load user credentials
 */
public class QCAccountManager {
    private QUConfig serverSettings;
    private QUUserAcc userAccount;

    /**
     * Constructor
     *
     * @param serverSettings
     * @param userAccount
     */
    public QCAccountManager(QUConfig serverSettings, QUUserAcc userAccount) {
        this.serverSettings = serverSettings;
        this.userAccount = userAccount;
    }

    /**
     * Save QUConfig to shared prefs
     *
     * @param context
     */
    public static void saveServerSettings(Context context, QUConfig serverSettings) {
        // Domain and scheme stay staged in the editor until save commits them.
        QCPreferenceSettings prefs = new QCPreferenceSettings(context);
        prefs.setQCDomain(serverSettings.getDomain());
        prefs.setHTTPScheme(serverSettings.isSecure());
        prefs.save();
        QCPreferenceSettings viewerPref = QCUtilities.getViewerPreferenceSettings(context);
        if (viewerPref != null) {
            viewerPref.setQCDomain(serverSettings.getDomain());
            viewerPref.setHTTPScheme(serverSettings.isSecure());
            viewerPref.save();
        }
    }

    public static QUConfig getSettings(Context context) {
        QCPreferenceSettings prefs = new QCPreferenceSettings(context);
        // getQCDomain falls back to a resource default when no domain is stored. This branch
        // therefore runs only when the stored value, or that default, is null or empty.
        if (!QUUtils.isValidString(prefs.getQCDomain())) {
            QCPreferenceSettings viewerPref = QCUtilities.getViewerPreferenceSettings(context);
            if (viewerPref != null)
                return new QUConfig("portal", viewerPref.getQCDomain(), viewerPref.isSecureScheme());
        }
        // Also reached when the viewer store is null, giving a config with the local domain even
        // if it is empty.
        return new QUConfig("portal", prefs.getQCDomain(), prefs.isSecureScheme());
    }

    /**
     * Save the QUUserAcc to shared prefs
     *
     * @param context
     * @param userAccount
     */
    public static void saveUserAccount(Context context, QUUserAcc userAccount) {
        QCPreferenceSettings prefs = new QCPreferenceSettings(context);
        prefs.setUserName(userAccount.getUserName());
        // setPassword commits at once, which also writes the user name staged just before it. A
        // null or empty password leaves the stored one unchanged.
        prefs.setPassword(userAccount.getPassword());
        prefs.setEmail(userAccount.getEmail());
        prefs.setUserGuid(userAccount.getUserGuid());
        prefs.save();
    }

    public static QUUserAcc getUserAccount(Context context) {
        QCPreferenceSettings prefs = new QCPreferenceSettings(context);
        // getPassword decrypts the stored value, and a user id that was never saved comes back as
        // "".
        return new QUUserAcc(prefs.getUserName(), prefs.getPassword(), prefs.getEmail(),
                prefs.getUserId());
    }

    /**
     * Clear User credentials from shared prefs
     *
     * @param context
     */
    public void clearUserAccount(Context context) {
        QCPreferenceSettings prefs = new QCPreferenceSettings(context);
        // removeCredentials deletes the user name and password and commits. The later
        // setPassword("") stores nothing, so the password stays absent while the user name and
        // email become empty strings; the user guid is kept.
        prefs.removeCredentials();
        prefs.setUserName("");
        prefs.setPassword("");
        prefs.setEmail("");
        prefs.save();

        // cleanup cookies
        clearCookies();

    }

    /**
     * Get an Instance of AccountManager
     *
     * @param appContext
     * @return
     */
    public static QCAccountManager getAccountManager(Context appContext) {
        return new QCAccountManager(getSettings(appContext), getUserAccount(appContext));
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Combines both fields with the usual multiplier of 31, counting null as 0, which keeps it
        // consistent with equals.
        result = prime * result
                + ((serverSettings == null) ? 0 : serverSettings.hashCode());
        result = prime * result
                + ((userAccount == null) ? 0 : userAccount.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        // Two managers are equal when their server settings and their user accounts are each equal
        // or both null.
        QCAccountManager other = (QCAccountManager) obj;
        if (serverSettings == null) {
            if (other.serverSettings != null)
                return false;
        } else if (!serverSettings.equals(other.serverSettings))
            return false;
        if (userAccount == null) {
            if (other.userAccount != null)
                return false;
        } else if (!userAccount.equals(other.userAccount))
            return false;
        return true;
    }

    /**
     * clearcookies
     */
    public static void clearCookies() {
        QUCookieJar.getInstance().clearAllCookies();
    }
}

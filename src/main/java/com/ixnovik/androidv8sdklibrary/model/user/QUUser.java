/*
 * Models a user as a Gson-mapped, serializable bean whose JSON key guid fills userGuid. Display
 * names are built from the trimmed forename and surname, fall back to the username, and then pass
 * through capitalise. The privileges int is transient, so neither Gson nor Java serialization
 * carries it; it is filled through setPrivileges, and canCreate, canApprove and isAdmin test its
 * bits against the QUUserActions flags, not against the QUPrivileges values.
 */
package com.ixnovik.androidv8sdklibrary.model.user;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.HashSet;

public class QUUser implements Serializable {    
    public String name;
    public String username;
    public String forename;
    public String surname;
    public String email;

    public String defaultPlaylistGuid;

    public HashSet<QUUserGroup> usergroups;

    public QUUserStatus status;

    @SerializedName("guid")
    public String userGuid;

    /**
     * Starts at 0, so every permission check returns false until setPrivileges supplies a mask,
     * such as the one built by QUUserActions.getUserPrivileges.
     */
    public transient int privileges = 0;

    public String getDefaultPlaylistGuid() {
        return defaultPlaylistGuid;
    }

    public void setDefaultPlaylistGuid(String defaultPlaylistGuid) {
        this.defaultPlaylistGuid = defaultPlaylistGuid;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getForename() {
        return forename;
    }

    public void setForename(String forename) {
        this.forename = forename;
    }

    public String getName() {
        return name;
    }

    /**
     * Trims forename and surname and joins them with a space, then capitalises the result; for
     * example forename " ann " and surname "LEE" give "Ann Lee".
     */
    public String getDisplayName() {
        String result = "";

        if(forename != null) {
            result += forename.trim();
        }

        if(surname != null) {
            result += " " + surname.trim();
        }

        // TextUtils.isEmpty is true only for null or zero length, so the username is used only
        // when forename and surname were both null, or when the forename trimmed to empty and the
        // surname was null.
        if(TextUtils.isEmpty(result) && username != null) {
            result = username.trim();
        }

        return capitalise(result);
    }

    /**
     * Repeats the instance method's steps for a user that may be null, returning an empty string
     * for null instead of throwing.
     */
    public static String getDisplayName(QUUser user) {
        String result = "";

        if(user == null) { return ""; }

        if(user.forename != null) {
            result += user.forename.trim();
        }

        if(user.surname != null) {
            result += " " + user.surname.trim();
        }

        if(TextUtils.isEmpty(result) && user.username != null) {
            result = user.username.trim();
        }

        return capitalise(result);
    }

    /**
     * Upper-cases the first letter of each whitespace-separated word and lower-cases every other
     * character, so "mcDONALD o'neil" becomes "Mcdonald O'neil"; a null str throws
     * NullPointerException.
     */
    public static String capitalise(String str) {
        StringBuilder sb = new StringBuilder();
        boolean isWordStart = true;
        for( char ch : str.toCharArray()) {
            // The flag clears only on a letter, so leading digits or punctuation pass through
            // lower-cased and the first letter after them is still capitalised: "2nd" becomes
            // "2Nd".
            if (isWordStart && Character.isLetter(ch)) {
                ch = Character.toUpperCase(ch);
                isWordStart = false;
            }
            else {
                ch = Character.toLowerCase(ch);
            }

            // Checked after the case change, so the character after any whitespace, including tabs
            // and newlines, starts a new word.
            if(Character.isWhitespace(ch)) {
                isWordStart = true;
            }
            sb.append(ch);
        }
        return sb.toString();
    }

    public void setName(String name) {
        this.name = name;
    }

    public QUUserStatus getStatus() {
        return status;
    }

    public void setStatus(QUUserStatus status) {
        this.status = status;
    }

    public String getSurname() {
        return surname;
    }

    public void setSurname(String surname) {
        this.surname = surname;
    }

    public HashSet<QUUserGroup> getUsergroups() {
        return usergroups;
    }

    public void setUsergroups(HashSet<QUUserGroup> usergroups) {
        this.usergroups = usergroups;
    }

    public String getUserGuid() {
        return userGuid;
    }

    public void setUserGuid(String userGuid) {
        this.userGuid = userGuid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }
    
    public int getPrivileges() {
        return privileges;
    }

    public void setPrivileges(int privileges) {
        this.privileges = privileges;
    }

    /**
     * True only when the CAN_CREATE bit, value 2, is set; for example privileges 6 passes and 5
     * does not.
     */
    public boolean canCreate() {
        return ( (privileges & QUUserActions.QUUSERACTION_CAN_CREATE) == QUUserActions.QUUSERACTION_CAN_CREATE );
    }

    public boolean canApprove() {
        return ( (privileges & QUUserActions.QUUSERACTION_CAN_APPROVE ) == QUUserActions.QUUSERACTION_CAN_APPROVE );
    }

    /**
     * Tests bit value 1, the QUUserActions CAN_ADMIN flag, not the QUPrivileges admin value of 32.
     */
    public boolean isAdmin() {
        return ((privileges & QUUserActions.QUUSERACTION_CAN_ADMIN) == QUUserActions.QUUSERACTION_CAN_ADMIN);
    }
}

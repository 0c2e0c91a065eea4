/*
 * Holds one user's name, password, email and GUID, all set once by the constructor. With no
 * setters, the values cannot change after construction.
 */
package com.ixnovik.androidv8sdklibrary.utils;

import java.io.Serializable;

/**
 * The account a user signs in with.
 */
public class QUUserAcc implements Serializable {
    private String userName;
    private String password;
    private String email;
    private String userGuid;

    /**
     * Any argument may be null; none of them is checked.
     */
    public QUUserAcc(String userName, String password, String email, String userGuid) {
        this.userName = userName;
        this.password = password;
        this.email = email;
        this.userGuid = userGuid;
    }

    public String getUserName() {
        return userName;
    }

    public String getPassword() {
        return password;
    }

    public String getEmail() {
        return email;
    }

    public String getUserGuid() {
        return userGuid;
    }
}

/*
 * Serializable record that links a QUDisclaimer to a QUUser and a package GUID string, under its
 * own integer id. The getters and setters pass object references straight through, so the
 * disclaimer and user objects are shared with callers, not copied.
 */
package com.ixnovik.androidv8sdklibrary.model.presentation.disclaimer;

import com.ixnovik.androidv8sdklibrary.model.user.QUUser;

import java.io.Serializable;

public class QUDisclaimerAgreement implements Serializable {

    private QUDisclaimer disclaimer;
    private int id;
    /**
     * Kept as a raw string, with no format check on the GUID.
     */
    private String packageGuid;
    private QUUser user;

    public QUDisclaimer getDisclaimer() {
        return disclaimer;
    }

    public void setDisclaimer(QUDisclaimer disclaimer) {
        this.disclaimer = disclaimer;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPackageGuid() {
        return packageGuid;
    }

    public void setPackageGuid(String packageGuid) {
        this.packageGuid = packageGuid;
    }

    public QUUser getUser() {
        return user;
    }

    public void setUser(QUUser user) {
        this.user = user;
    }
}

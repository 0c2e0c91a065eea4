/*
 * Holds the access-control choices passed between screens: a password, the user groups on offer,
 * the groups picked from them, and which kind of control is active. Being Serializable, it can
 * travel as a serialized extra.
 */
package com.ixnovik.capture.commons;

import com.ixnovik.androidv8sdklibrary.model.user.QUUserGroup;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class QCAccessControlNavParams implements Serializable {

    private String password;
    /**
     * Both lists start empty rather than null; the setters store the caller's list as given and
     * the getters return that same list, so edits through it change this object.
     */
    private List<QUUserGroup> userGroupList = new ArrayList<>();
    private List<QUUserGroup> selectedList = new ArrayList<>();
    /**
     * Starts at NONE, with the password null, so an untouched object reports no access control.
     */
    private QCAccessControlType accessControlType = QCAccessControlType.NONE;

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public List<QUUserGroup> getUserGroupList() {
        return userGroupList;
    }

    public void setUserGroupList(List<QUUserGroup> userGroupList) {
        this.userGroupList = userGroupList;
    }

    public List<QUUserGroup> getSelectedList() {
        return selectedList;
    }

    public void setSelectedList(List<QUUserGroup> selectedList) {
        this.selectedList = selectedList;
    }

    public QCAccessControlType getAccessControlType() {
        return accessControlType;
    }

    public void setAccessControlType(QCAccessControlType accessControlType) {
        this.accessControlType = accessControlType;
    }

    /**
     * Access control types(Selected type)
     */
    public enum QCAccessControlType {
        NONE,
        PASSWORD,
        USER_GROUP
    }

}

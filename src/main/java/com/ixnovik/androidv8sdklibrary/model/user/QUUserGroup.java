package com.ixnovik.androidv8sdklibrary.model.user;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Groups compare by guid, so the same group parsed twice is one entry in a set or list.
 */
public class QUUserGroup implements Serializable {
    @SerializedName("guid")
    private String userGroupGuid;
    private String name;

    public String getUserGroupGuid() {
        return userGroupGuid;
    }

    public void setUserGroupGuid(String userGroupGuid) {
        this.userGroupGuid = userGroupGuid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof QUUserGroup && userGroupGuid != null && userGroupGuid.equals(((QUUserGroup) o).userGroupGuid);
    }

    @Override
    public int hashCode() {
        return userGroupGuid == null ? 0 : userGroupGuid.hashCode();
    }
}

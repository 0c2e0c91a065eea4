/*
 * Holds one setting as a string key and a string value with the row's dates, as a mutable bean
 * with no logic; every field starts null.
 */
package com.ixnovik.androidv8sdklibrary.syncengine;

import java.io.Serializable;
import java.util.Date;

/**
 * A row of Settings: when a kind of sync last ran.
 */
public class QUSyncSettings implements Serializable {
    private String settingKey;
    /**
     * The value is held as text whatever it represents; nothing here converts it.
     */
    private String settingValue;
    private Date createDate;
    private Date lastUpdateDate;

    public String getSettingKey() {
        return settingKey;
    }

    public void setSettingKey(String settingKey) {
        this.settingKey = settingKey;
    }

    public String getSettingValue() {
        return settingValue;
    }

    public void setSettingValue(String settingValue) {
        this.settingValue = settingValue;
    }

    public Date getCreateDate() {
        return createDate;
    }

    public void setCreateDate(Date createDate) {
        this.createDate = createDate;
    }

    public Date getLastUpdateDate() {
        return lastUpdateDate;
    }

    public void setLastUpdateDate(Date lastUpdateDate) {
        this.lastUpdateDate = lastUpdateDate;
    }
}

/*
 * Holds one version string behind a getter and setter; it stays null until set.
 */
package com.ixnovik.androidv8sdklibrary.configuration;

import java.io.Serializable;

public class QUVersion implements Serializable {
    private String version;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}

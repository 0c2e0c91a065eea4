/*
 * Holds one variant name, which stays null until set.
 */
package com.ixnovik.androidv8sdklibrary.model.presentation.progress;

import java.io.Serializable;

public class QUJobVariant implements Serializable {
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}

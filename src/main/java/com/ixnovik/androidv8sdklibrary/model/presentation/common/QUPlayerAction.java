/*
 * Wraps one QUPlayerActionTrigger, its only field; the trigger stays null until set.
 */
package com.ixnovik.androidv8sdklibrary.model.presentation.common;

import java.io.Serializable;

public class QUPlayerAction implements Serializable {
    private QUPlayerActionTrigger trigger;

    public QUPlayerActionTrigger getTrigger() {
        return trigger;
    }

    public void setTrigger(QUPlayerActionTrigger trigger) {
        this.trigger = trigger;
    }
}

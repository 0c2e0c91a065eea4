package com.ixnovik.androidv8sdklibrary.model.presentation;

import java.util.Date;

/**
 * The part of a presentation sent to change its state, type or withdraw date; null fields are not sent.
 */
public class QUPresentationWrapper {
    private QUPresentationState state;
    private QUPresentationTypeWrapper type;
    private Date withdrawOn;

    public QUPresentationState getState() {
        return state;
    }

    public void setState(QUPresentationState state) {
        this.state = state;
    }

    public QUPresentationTypeWrapper getType() {
        return type;
    }

    public void setType(QUPresentationTypeWrapper type) {
        this.type = type;
    }

    public Date getWithdrawOn() {
        return withdrawOn;
    }

    public void setWithdrawOn(Date withdrawOn) {
        this.withdrawOn = withdrawOn;
    }
}

/*
 * Serializable bean for one disclaimer: its text, load text and link, where it appears
 * (QUDisclaimerType), how agreement is forced (QUUserAgreementType), its timing, and its tab
 * settings. Every field has a getter and setter that store values without checks. Strings and
 * enums therefore start as null, ints as 0 and booleans as false until something sets them.
 * QUDisclaimerAgreement holds a reference to an instance to tie it to a user and a package GUID.
 */
package com.ixnovik.androidv8sdklibrary.model.presentation.disclaimer;

import java.io.Serializable;

public class QUDisclaimer implements Serializable {

    private String agreementWindowName;
    private QUDisclaimerType disclaimerType;
    /**
     * Holds a QUUserAgreementType value, FORCE_USER or TIME_PERIOD, rather than a boolean, and
     * stays null until set.
     */
    private QUUserAgreementType forceUserAgreement;
    /**
     * Plain int identifier that is 0 until assigned; nothing here enforces uniqueness.
     */
    private int id;
    private String linkUrl;
    private String loadText;
    private String name;
    /**
     * Integer time with no unit fixed by this class; it defaults to 0 and is not range-checked, so
     * negative values are accepted.
     */
    private int overlayShowTime;
    /**
     * Both this flag and showOnLoad default to false, so a fresh instance asks for display neither
     * in the player nor on load.
     */
    private boolean showInPlayer;
    private boolean showOnLoad;
    private boolean tabDefault;
    private String tabName;
    private String text;
    /**
     * Kept separate from overlayShowTime; both are independent ints that default to 0, and neither
     * setter reads or changes the other.
     */
    private int timeDisplayedDisclaimer;

    public String getAgreementWindowName() {
        return agreementWindowName;
    }

    public void setAgreementWindowName(String agreementWindowName) {
        this.agreementWindowName = agreementWindowName;
    }

    public QUDisclaimerType getDisclaimerType() {
        return disclaimerType;
    }

    public void setDisclaimerType(QUDisclaimerType disclaimerType) {
        this.disclaimerType = disclaimerType;
    }

    public QUUserAgreementType getForceUserAgreement() {
        return forceUserAgreement;
    }

    public void setForceUserAgreement(QUUserAgreementType forceUserAgreement) {
        this.forceUserAgreement = forceUserAgreement;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public String getLoadText() {
        return loadText;
    }

    public void setLoadText(String loadText) {
        this.loadText = loadText;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getOverlayShowTime() {
        return overlayShowTime;
    }

    public void setOverlayShowTime(int overlayShowTime) {
        this.overlayShowTime = overlayShowTime;
    }

    public boolean isShowInPlayer() {
        return showInPlayer;
    }

    public void setShowInPlayer(boolean showInPlayer) {
        this.showInPlayer = showInPlayer;
    }

    public boolean isShowOnLoad() {
        return showOnLoad;
    }

    public void setShowOnLoad(boolean showOnLoad) {
        this.showOnLoad = showOnLoad;
    }

    public boolean isTabDefault() {
        return tabDefault;
    }

    public void setTabDefault(boolean tabDefault) {
        this.tabDefault = tabDefault;
    }

    public String getTabName() {
        return tabName;
    }

    public void setTabName(String tabName) {
        this.tabName = tabName;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getTimeDisplayedDisclaimer() {
        return timeDisplayedDisclaimer;
    }

    public void setTimeDisplayedDisclaimer(int timeDisplayedDisclaimer) {
        this.timeDisplayedDisclaimer = timeDisplayedDisclaimer;
    }
}

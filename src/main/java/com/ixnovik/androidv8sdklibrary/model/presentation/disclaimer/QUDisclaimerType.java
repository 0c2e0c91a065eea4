package com.ixnovik.androidv8sdklibrary.model.presentation.disclaimer;

public enum QUDisclaimerType {

    TAB,
    FOOTER,
    NONE,
    OVERLAY
}

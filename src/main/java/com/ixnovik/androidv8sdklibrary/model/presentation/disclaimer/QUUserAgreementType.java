package com.ixnovik.androidv8sdklibrary.model.presentation.disclaimer;

public enum QUUserAgreementType {

    FORCE_USER,
    TIME_PERIOD
}

/*
 * Numeric error codes for a missing user and for a user with no actions.
 */
package com.ixnovik.androidv8sdklibrary.utils;

import java.io.Serializable;

public class QUErrorCodes implements Serializable {

    public static final int QUError_MissingUser = 901;

    public static final int QUError_NoUserActions = 902;
}

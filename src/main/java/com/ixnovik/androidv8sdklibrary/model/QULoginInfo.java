package com.ixnovik.androidv8sdklibrary.model;

import java.io.Serializable;

/**
 * The login reply. Nothing in it is read; it is kept as the sign-in record.
 */
public class QULoginInfo implements Serializable {
}

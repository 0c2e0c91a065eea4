/*
 * Empty serializable type with no fields or methods, so its instances carry no data.
 */
package com.ixnovik.androidv8sdklibrary.model.presentation;

import java.io.Serializable;

public class QURtmpAddress implements Serializable {
}

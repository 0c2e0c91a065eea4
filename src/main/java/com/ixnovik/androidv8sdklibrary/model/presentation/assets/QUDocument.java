/*
 * Adds no fields; a document is a plain base asset.
 */
package com.ixnovik.androidv8sdklibrary.model.presentation.assets;

import java.io.Serializable;

public class QUDocument extends QUBaseAsset implements Serializable {
}

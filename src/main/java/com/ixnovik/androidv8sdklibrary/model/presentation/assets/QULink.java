/*
 * Declares a link asset that adds no members to those QUBaseAsset provides.
 */
package com.ixnovik.androidv8sdklibrary.model.presentation.assets;

public class QULink extends QUBaseAsset {
}

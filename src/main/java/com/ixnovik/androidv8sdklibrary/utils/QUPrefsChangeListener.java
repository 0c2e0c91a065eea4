package com.ixnovik.androidv8sdklibrary.utils;

/**
 * Is notified when a QUPrefs field changes.
 */
public interface QUPrefsChangeListener {
	/**
	 * Called when prefs change.
	 */
	void onPrefsChanged(String key);
}

/*
 * Reports an asynchronous outcome: onSuccess receives a typed result and onError receives a
 * message string.
 */
package com.ixnovik.androidv8sdklibrary.utils;

public interface QUCallback<T> {
    public void onSuccess(T object);

    public void onError(String message);
}

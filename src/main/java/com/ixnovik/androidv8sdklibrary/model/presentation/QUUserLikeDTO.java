package com.ixnovik.androidv8sdklibrary.model.presentation;

import java.io.Serializable;

/*
Checks if the current user has liked the content or not.
 */
public class QUUserLikeDTO implements Serializable {

    /**
     * This is a primitive, so a response without this key reads as false (not liked).
     */
    private boolean userLikesKulu;

    public boolean isUserLikesKulu() {
        return userLikesKulu;
    }

    public void setUserLikesKulu(boolean userLikesKulu) {
        this.userLikesKulu = userLikesKulu;
    }
}

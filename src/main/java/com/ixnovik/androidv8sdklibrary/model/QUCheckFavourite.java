/*
 * Carries a single boolean, userFavouritesKulu, false until set, and is Serializable so Java
 * serialization can write it.
 */
package com.ixnovik.androidv8sdklibrary.model;

import java.io.Serializable;

public class QUCheckFavourite implements Serializable {

    private boolean userFavouritesKulu;

    public boolean isUserFavouritesKulu() {
        return userFavouritesKulu;
    }

    public void setUserFavouritesKulu(boolean userFavouritesKulu) {
        this.userFavouritesKulu = userFavouritesKulu;
    }
}

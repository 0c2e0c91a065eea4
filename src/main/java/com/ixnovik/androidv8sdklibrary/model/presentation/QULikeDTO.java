package com.ixnovik.androidv8sdklibrary.model.presentation;

import java.io.Serializable;

// region public classes

public class QULikeDTO extends QUFavouriteDTO implements Serializable {

}

// endregion

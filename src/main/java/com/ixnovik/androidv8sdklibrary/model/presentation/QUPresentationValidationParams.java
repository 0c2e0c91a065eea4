package com.ixnovik.androidv8sdklibrary.model.presentation;

/**
 * This enumeration class contains the errors that might occur during the initialization of the presentation.
 */
@SuppressWarnings("PMD.AvoidFieldNameMatchingMethodName") // message is used
public enum QUPresentationValidationParams {

    /**
     * Changing any message text also changes which input getMessage(String) maps to that constant.
     */
    NO_TITLE("Title is empty."),

    PASSWORD_PROTECTED("Password is empty."),

    NO_MEDIA("Media not yet added."),

    NO_USER_GROUP("Please select at least one user group."),

    NO_AUDIENCE("Currently selected presentation type has no audience."),

    INVALID_METADATA("Invalid metadata."),
    
    INVALID_DATE("Invalid date."),

    PRESENTATION_TYPE_MISSING("Presentation type does not exist"),

    /**
     * This is the fallback returned by getMessage(String). Its own text "none" also matches it
     * directly.
     */
    NONE("none");

    public String getMessage() {
        return message;
    }

    /**
     * This method gets the error stored in the enumeration form.
     *
     * @param name Error message to look up, compared ignoring case. One way to get it is by calling {@link QUPresentationValidationParams#getMessage()}
     * @return Matching enumeration constant, or {@link #NONE} if no message matches.
     */
    public static QUPresentationValidationParams getMessage(String name) {
        // This is a linear scan in declaration order, and the first message that matches ignoring
        // case wins, so messages must stay distinct. A null name matches nothing and gives NONE.
        QUPresentationValidationParams[] responses = values();
        for (QUPresentationValidationParams response : responses) {
            if (response.getMessage().equalsIgnoreCase(name))
                return response;
        }

        return NONE;
    }

    @SuppressWarnings("PMD.FinalFieldCouldBeStatic") // part of Enum declarations
    private final String message;

    QUPresentationValidationParams(String message) {
        this.message = message;
    }
}

/*
 * Maps JSON node names in API payloads to enum constants in both directions: getJsonNode() gives a
 * constant's name, and the static getJsonNode(String) finds the constant for a name.
 */
package com.ixnovik.androidv8sdklibrary.network;

/**
 * This enum holds the names of the jsonNodes returned from the v8 Api.
 */
public enum QUJsonNode {
    /**
     * PRESENTATION, FAVOURITE and PRESENTATION_WRAPPER share the name "kulu". A lookup by that
     * name therefore always returns PRESENTATION, the first declared.
     */
    PRESENTATION("kulu"),
    FAVOURITE("kulu"),
    PRESENTATIONS("kulus"),
    PRESENTATION_TYPE("kuluType"),
    PRESENTATION_TYPES("kuluTypes"),
    PRESENTATION_WRAPPER("kulu"),
    PLAYLIST("playlist"),
    USER("user"),
    USERS("users"),
    USER_GROUP("usergroup"),
    USER_GROUPS("usergroups"),
    METADATA_ITEM("metadata"),
    METADATA_ITEMS("metadataList"),
    LINK("link"),
    SLIDE("slide"),
    SLIDE_LIST("slides"),
    CHAPTER("chapter"),
    CAPTION_TRACK("captionTrack"),
    CAPTION_TRACKS("captionTracks"),
    DOCUMENT("document"),
    FEEDBACK("feedback"),
    FEEDBACKS("feedbacks"),
    REGISTRATION("registration"),
    REGISTRATIONS("registrations"),
    EXCLUDED_FILES("excludedFiles"),
    USER_ACTIONS("actions"),
    COMMENT("comment"),
    COMMENTS("comments"),
    REPLY("reply"),
    REPLIES("replies"),
    AUTHENTICATION_METHOD("authenticationMethod"),
    ANSWER("answer"),
    TOTAL("total"),
    POLL("poll"),
    POLLS("polls"),
    LAST_REF_TIME("lastReferenceTime"),
    LAST_REF("lastReference"),
    CREATED_TIME_STAMP("createdTimestamp"),
    MODIFIED_TIME_STAMP("modifiedTimestamp"),
    LAST_CACHED_REFERENCE("lastCachedReference"),
    QUESTIONS("questions"),
    FOLDERS("folders"),
    POLL_VOTES("pollVotes");

    private String jsonNode;

    QUJsonNode(String jsonNode) {
        this.jsonNode = jsonNode;
    }

    public String getJsonNode() {
        return jsonNode;
    }

    /**
     * @return This returns the enum of the JsonNode, or PRESENTATION if none matches
     */
    public static QUJsonNode getJsonNode(String jsonNode) {
        // Matching ignores case and walks the constants in declaration order. An unknown or null
        // name falls back to PRESENTATION instead of null, so a miss looks the same as a real
        // match on "kulu".
        for (QUJsonNode currNode : QUJsonNode.values()) {
            if (currNode.getJsonNode().equalsIgnoreCase(jsonNode))
                return currNode;
        }
        return PRESENTATION;
    }
}

/*
 * Maps each searchable field to the name string sent in searches and to the Java type of its
 * values. The two static lookups scan values() in declaration order and compare names
 * case-insensitively. When nothing matches, they fall back to alias and String.class, which agree
 * with each other.
 */
package com.ixnovik.androidv8sdklibrary.search;

import com.ixnovik.androidv8sdklibrary.model.presentation.QUPresentationState;

import java.util.Date;

/**
 * Keys that can be used when searching. Each key is of a certain type (String, int, boolean, Date, state).
 */
public enum QUSearchKey {
    alias("alias", String.class),
    description("description", String.class),
    guid("guid", String.class),
    /**
     * Dotted names such as "owner.name" address nested fields, while the constant names drop the
     * dot.
     */
    ownerName("owner.name", String.class),
    publisherName("publisher.name", String.class),
    title("title", String.class),
    typeTitle("type.title", String.class),
    allowFeedback("allowFeedback", boolean.class),
    downloadable("downloadable", boolean.class),
    external("external", boolean.class),
    podcastable("podcastable", boolean.class),
    /**
     * The trailing underscore is needed because public is a reserved word; the search name is
     * still "public".
     */
    public_("public", boolean.class),
    created("created", Date.class),
    modified("modified", Date.class),
    published("published", Date.class),
    publishOn("publishOn", Date.class),
    withdrawOn("withdrawOn", Date.class),
    duration("duration", int.class),
    ownerGuid("owner.guid", String.class),
    publisherGuid("publisher.guid", String.class),
    typeGuid("type.guid", String.class),
    state("state", QUPresentationState.class);

    private String searchKey;
    private Class<?> className;

    private <T> QUSearchKey(String key, Class<T> className) {
        this.searchKey = key;
        this.className = className;
    }

    public String getSearchKey() {
        return this.searchKey;
    }

    public <T> Class<?> getKeyClass() {
        return this.className;
    }

    /**
     * "TITLE" returns title. An unknown name, or null (equalsIgnoreCase returns false for null),
     * returns alias without any error.
     */
    public static QUSearchKey getSearchKeyAction(String action) {
        for (QUSearchKey tr : values()) {
            if (tr.getSearchKey().equalsIgnoreCase(action))
                return tr;
        }
        return alias;
    }

    /**
     * Returns String.class for unmatched names, which is the same class alias carries, so the
     * result agrees with getSearchKeyAction's fallback.
     */
    public static Class<?> getSearchKeyClass(String action) {
        for (QUSearchKey tr : values()) {
            if (tr.getSearchKey().equalsIgnoreCase(action))
                return tr.getKeyClass();
        }
        return String.class;
    }
}

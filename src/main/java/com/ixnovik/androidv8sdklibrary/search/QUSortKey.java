/*
 * Maps each sortable field to the name string used for sorting. Lookup by name is case-insensitive
 * and falls back to alias.
 */
package com.ixnovik.androidv8sdklibrary.search;

/**
 * Represents sortable keys.
 */
public enum  QUSortKey {
    alias("alias"),
    allowFeedback("allowFeedback"),
    created("created"),
    description("description"),
    downloadable("downloadable"),
    duration("duration"),
    external("external"),
    modified("modified"),
    ownerName("owner.name"),
    passwordProtected("passwordProtected"),
    podcastable("podcastable"),
    public_("public"),
    published("published"),
    publisherName("publisher.name"),
    requiresRegistration("requiresRegistration"),
    state("state"),
    title("title"),
    transcribe("transcribe"),
    typeTitle("type.title");

    private String sortKey;

    private QUSortKey(String key) {
        this.sortKey = key;
    }

    public String getSortKey() {
        return this.sortKey;
    }

    /**
     * Scans in declaration order. For example, "Owner.Name" returns ownerName, and an unknown name
     * or null returns alias.
     */
    public static QUSortKey getSortKeyAction(String action) {
        for(QUSortKey tr : values()) {
            if(tr.getSortKey().equalsIgnoreCase(action))
                return tr;
        }
        return alias;
    }
}

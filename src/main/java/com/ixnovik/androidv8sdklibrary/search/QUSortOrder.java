package com.ixnovik.androidv8sdklibrary.search;

/**
 * Possible values at which the results can be ordered.
 */
public enum QUSortOrder {
    /**
     * getValue returns this upper-case string, not the enum constant's name.
     */
    ascending("ASCENDING"),
    descending("DESCENDING");

    private String sortDesc;

    private QUSortOrder(String desc) {
        this.sortDesc = desc;
    }

    public String getValue() {
        return this.sortDesc;
    }
}

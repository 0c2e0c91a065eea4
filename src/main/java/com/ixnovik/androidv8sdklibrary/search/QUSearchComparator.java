/*
 * Lists the comparator strings allowed for each value type. QUSearchMetaData.getComparatorByKey
 * returns one of these arrays based on the class a QUSearchKey reports.
 */
package com.ixnovik.androidv8sdklibrary.search;

import java.io.Serializable;

/**
 * Possible comparisons when using search.
 */
public class QUSearchComparator implements Serializable {
    public static String[] stringTypeComparator = new String[]{"is", "is_not", "contains", "does_not_contain"};
    public static String[] boolTypeComparator = new String[]{"is"};
    /**
     * getComparatorByKey also returns this array for int-typed keys such as duration.
     */
    public static String[] idTypeComparator = new String[]{"is", "is_not"};
    public static String[] dateTypeComparator = new String[]{"less_than", "less_than_or_equal_to", "greater_than", "greater_than_or_equal_to", "between", "not_between", "in_the_last", "not_in_the_last"};
    public static String[] stateTypeComparator = new String[]{"is", "is_not"};
}

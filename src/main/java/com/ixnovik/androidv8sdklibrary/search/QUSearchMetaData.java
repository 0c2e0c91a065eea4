package com.ixnovik.androidv8sdklibrary.search;

import com.ixnovik.androidv8sdklibrary.model.presentation.QUPresentationState;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Represents a searchable key, comparator, and the searched upon value. Also used to obtain available search parameter information.
 */
public class QUSearchMetaData implements Serializable {
    /**
     * The fields are stored without validation. The comparator is not checked against the key's
     * type.
     */
    private String comparator;
    private QUSearchKey searchKey;
    private String value;

    /**
     * Instantiates a QUSearchMetaData object, used for searching title, descriptions, owners name etc.
     *
     * @param searchKey  the search parameter, like title.
     * @param comparator the search comparator, like is_not.
     * @param value      the value associated with the comparator/key, like My Caption Piece.
     */
    public QUSearchMetaData(QUSearchKey searchKey, String comparator, String value) {
        this.comparator = comparator;
        this.searchKey = searchKey;
        this.value = value;
    }

    /**
     * Used for overriding a previously defined QUSearchMetaData. See constructor for parameter explanation.
     */
    public void setSearchMetaData(QUSearchKey searchKey, String comparator, String value) {
        this.comparator = comparator;
        this.searchKey = searchKey;
        this.value = value;
    }

    // Returns a supported class for a search key
    public Class<?> getSupportedValuesByKey(QUSearchKey searchKey) {
        // This goes through the key string. Since every key string is distinct, the result equals
        // searchKey.getKeyClass(). A null searchKey throws NullPointerException.
        return QUSearchKey.getSearchKeyClass(searchKey.getSearchKey());
    }

    /**
     * The comparator is dependent on which search key is used.
     */
    public String[] getComparatorByKey(QUSearchKey searchKey) {
        // The key's value type picks the array. Note that duration, declared as int, gets the id
        // comparators "is" and "is_not".
        Class<?> cl = getSupportedValuesByKey(searchKey);
        if (cl == String.class) {
            return QUSearchComparator.stringTypeComparator;
        } else if (cl == boolean.class) {
            return QUSearchComparator.boolTypeComparator;
        } else if (cl == int.class) {
            return QUSearchComparator.idTypeComparator;
        } else if (cl == Date.class) {
            return QUSearchComparator.dateTypeComparator;
        } else if (cl == QUPresentationState.class) {
            return QUSearchComparator.stateTypeComparator;
        }
        // This is reached only for a value type not listed above.
        return QUSearchComparator.stringTypeComparator;
    }

    /**
     * Returns the value associated with the search meta data. For example, if you used QUSearchKey.title as the search key, and "is_not" as the comparator, then the value could be "Testing Title".
     */
    public String getValue() {
        return value;
    }

    /**
     * Returns all search keys. What the key represents, and what values it support can be seen in QUSearchKey.
     */
    public List<QUSearchKey> getSearchKeys() {
        // A new list is built on each call, in enum declaration order, so callers may modify it
        // freely.
        List<QUSearchKey> keys = new ArrayList<QUSearchKey>();
        QUSearchKey[] keyValues = QUSearchKey.values();
        for (QUSearchKey key : keyValues) {
            keys.add(key);
        }

        return keys;
    }

    /**
     * Returns the meta data as a string. Key,comparator,value
     */
    public String getSearchMetaData() {
        // Example: title, "is_not", "Demo" gives "title,is_not,Demo". A null comparator or value
        // appears as "null", and commas inside the value are kept unchanged.
        StringBuilder builder = new StringBuilder();
        builder.append(searchKey.getSearchKey());
        builder.append(",");
        builder.append(comparator);
        builder.append(",");
        builder.append(value);
        return builder.toString();
    }
}

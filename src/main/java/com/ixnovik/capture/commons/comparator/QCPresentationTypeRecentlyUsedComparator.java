/*
 * Orders presentation types by last-used time in milliseconds; by default the most recently used
 * come first, and setting order to true sorts oldest first.
 */
package com.ixnovik.capture.commons.comparator;

import com.ixnovik.androidv8sdklibrary.model.presentation.QUPresentationType;

import java.util.Comparator;

public class QCPresentationTypeRecentlyUsedComparator implements Comparator<QUPresentationType> {

    public int value;

    public QCPresentationTypeRecentlyUsedComparator() {
        this.order = false;
        this.value = 0;
    }

    public boolean order;

    @Override
    public int compare(QUPresentationType t1, QUPresentationType presentationLatest) {

        long lhsValue = t1.getLastUsedDateMillis();
        long rhsValue = presentationLatest.getLastUsedDateMillis();

        // With times 2000 and 1000 and order false, Long.compare(1000, 2000) returns -1, so the
        // item used at 2000 sorts ahead.
        if ( order ){
            value = Long.compare(lhsValue, rhsValue);
        }else{
            value = Long.compare(rhsValue, lhsValue);
        }

        return value;

    }
}

/*
 * Orders presentation types by title, ignoring case; order false sorts A to Z, and true reverses
 * it.
 */
package com.ixnovik.capture.commons.comparator;

import com.ixnovik.androidv8sdklibrary.model.presentation.QUPresentationType;

import java.util.Comparator;

public class QCPresentationTitleComparator implements Comparator<QUPresentationType>{

    public int value;

    public QCPresentationTitleComparator() {
        this.order = false;
        this.value = 0;
    }

    public boolean order;

    @Override
    public int compare(QUPresentationType lhs, QUPresentationType rhs) {

        String lhsStr = lhs.getTitle();
        String rhsStr = rhs.getTitle();

        // For titles "apple" and "Banana", compareToIgnoreCase gives a negative value, so apple
        // comes first unless order is true.
        if ( !order ){
            value = lhsStr.compareToIgnoreCase(rhsStr);
        }else{
            value = rhsStr.compareToIgnoreCase(lhsStr);
        }

        return value;
    }

}

/*
 * Holds an offset and a page size as two plain ints that can be set and read back, with no range
 * checks, in a Serializable object.
 */
package com.ixnovik.androidv8sdklibrary.search;

import java.io.Serializable;

public class QUPagingParams implements Serializable {
    private int offset;
    private int pageSize;

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}

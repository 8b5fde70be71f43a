/*
 * Holds copy_count and a list of BookCopies; copy_count is stored separately and is not derived
 * from the list size.
 */
package com.prinerex.bean;

import java.util.List;

public class BookCopiesList {
    public int copy_count;
    public List<BookCopies> copies;

    public List<BookCopies> getCopies() {
        return copies;
    }

    public int getCopy_count() {
        return copy_count;
    }

    public void setCopies(List<BookCopies> copies) {
        this.copies = copies;
    }

    public void setCopy_count(int copy_count) {
        this.copy_count = copy_count;
    }
}

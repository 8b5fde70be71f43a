package com.prinerex.bean;

import java.util.ArrayList;

/**
 * A page of works (the books of an event).
 */
public class BooksList {
    public ArrayList<BookItem> books;

    public ArrayList<BookItem> getBooks() {
        return books;
    }
}

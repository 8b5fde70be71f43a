/*
 * Wraps a fontlist of BookGroupBookListOfMineItem entries, which is null until assigned.
 */
package com.prinerex.bean;

import java.util.List;

public class BookGroupBookListOfMine {
    public List<BookGroupBookListOfMineItem> fontlist;
}

/*
 * Wraps the fontset list of BookGroupListItem entries, which is null until assigned.
 */
package com.prinerex.bean;

import java.util.List;

public class BookGroupList {
    public List<BookGroupListItem> fontset;
}

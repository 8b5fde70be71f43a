/*
 * Holds the fontlist of group items plus font_num and nowdate, both kept as Strings.
 */
package com.prinerex.bean;

import java.util.List;

public class BookGroupBookList {
    public List<BookGroupBookListItem> fontlist;
    public String font_num;
    public String nowdate;
}

/*
 * Wraps the numarr list of BookGroupNewNumItem entries, which is null until assigned.
 */
package com.prinerex.bean;

import java.util.List;

public class BookGroupNewNum {
    public List<BookGroupNewNumItem> numarr;
}

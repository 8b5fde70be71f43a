/*
 * Wraps the friends list of BookGroupFriendListItem entries, which is null until assigned.
 */
package com.prinerex.bean;

import java.util.List;

public class BookGroupFriendList {
    public List<BookGroupFriendListItem> friends;
}

/*
 * Dialog click listener that ignores every item click: onItemClick returns at once, whatever
 * position it receives.
 */
package com.prinerex.bookdetail.fragment;

import com.prinerex.common.dialog.SimpleClickListener;

public class EmptyClickListener implements SimpleClickListener {
    public final BookDetailFragment fragment;

    public EmptyClickListener(BookDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(int position) {

    }
}

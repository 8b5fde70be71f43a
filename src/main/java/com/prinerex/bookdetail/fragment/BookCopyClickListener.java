/*
 * Opens the book-copy detail screen when a copy row is tapped, passing the fragment's book id and
 * the copy id read from the tapped view's tag.
 */
package com.prinerex.bookdetail.fragment;

import android.content.Intent;
import android.view.View;

import com.prinerex.bookcopydetail.BookCopyDetailActivity;

public class BookCopyClickListener implements View.OnClickListener {
    public final BookDetailFragment fragment;

    public BookCopyClickListener(BookDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(fragment.getContext(), BookCopyDetailActivity.class);
        intent.putExtra("book_id", fragment.mBookId);
        // The tag must be a String or null; any other tag type makes this cast throw
        // ClassCastException.
        intent.putExtra("copy_id", (String) v.getTag());
        fragment.startActivity(intent);
    }
}

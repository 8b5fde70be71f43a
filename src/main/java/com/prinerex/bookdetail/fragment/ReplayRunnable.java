package com.prinerex.bookdetail.fragment;

/**
 * Wraps the fragment's doReplay in a Runnable, so running it later replays on that fragment.
 */
public class ReplayRunnable implements Runnable{
    public final BookDetailFragment fragment;
    public ReplayRunnable(BookDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.doReplay();
    }
}

package com.prinerex.bookdetail.presenter;

import com.prinerex.bookdetail.BookDetailActivity;
import com.prinerex.common.base.presenter.FontWriterPresenter;

/**
 * Presenter of the book detail screen: the screen uses only the share statistics it inherits; the
 * detail itself is loaded by BookDetailFragmentPresenter.
 */
public class BookDetailActivityPresenter extends FontWriterPresenter<BookDetailActivity> {
}

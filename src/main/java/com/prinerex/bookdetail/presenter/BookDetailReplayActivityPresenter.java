package com.prinerex.bookdetail.presenter;

import com.prinerex.bookdetail.BookDetailReplayActivity;
import com.prinerex.common.base.presenter.FontWriterPresenter;

/**
 * Presenter of the full-screen replay: the replay fragment does the work.
 */
public class BookDetailReplayActivityPresenter extends FontWriterPresenter<BookDetailReplayActivity> {
}

package com.prinerex.creation.presenter;

import com.prinerex.common.base.presenter.FontWriterPresenter;
import com.prinerex.creation.fragment.BookSourceSearcherFragment;

/**
 * Presenter of the source-book search; the search itself runs in the fragment.
 */
public class BookSourceSearcherPresenter extends FontWriterPresenter<BookSourceSearcherFragment> {
}

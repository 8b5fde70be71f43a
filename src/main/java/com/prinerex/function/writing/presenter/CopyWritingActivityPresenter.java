/*
 * Presenter for CopyWritingActivity. Errors go first to the base presenter's methodError; the
 * listed exception types then only break, adding no further handling.
 */
package com.prinerex.function.writing.presenter;

import com.prinerex.common.base.presenter.FontWriterPresenter;
import com.prinerex.function.writing.CopyWritingActivity;
import com.garletix.qsbase.common.exception.QsException;

public class CopyWritingActivityPresenter extends FontWriterPresenter<CopyWritingActivity> {

    @Override public void methodError(QsException e) {
        super.methodError(e);
        switch (e.getExceptionType()) {
            case HTTP_ERROR:
            case CANCEL:
            case UNEXPECTED:
            case NETWORK_ERROR:
                break;
        }
    }

}

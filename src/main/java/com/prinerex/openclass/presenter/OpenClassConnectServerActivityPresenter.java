package com.prinerex.openclass.presenter;

import com.prinerex.common.base.presenter.FontWriterPresenter;
import com.prinerex.openclass.OpenClassConnectServerActivity;

/**
 * The customer-service screen only shows and saves a QR picture: it makes no requests of its own.
 */
public class OpenClassConnectServerActivityPresenter extends FontWriterPresenter<OpenClassConnectServerActivity> {
}

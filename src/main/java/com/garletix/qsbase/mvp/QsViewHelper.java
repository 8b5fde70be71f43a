package com.garletix.qsbase.mvp;

import com.garletix.qsbase.mvp.presenter.Presenter;
import com.garletix.qsbase.mvp.presenter.QsPresenter;

/**
 * Makes a view's presenter from the @Presenter of its class (or of the nearest superclass that has one).
 */
public class QsViewHelper {

    @SuppressWarnings("unchecked")
    public static <P extends QsPresenter> P createPresenter(QsIView view) {
        for (Class<?> c = view.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            Presenter annotation = c.getAnnotation(Presenter.class);
            if (annotation == null) continue;
            try {
                P presenter = (P) annotation.value().newInstance();
                presenter.initPresenter(view);
                return presenter;
            } catch (Exception e) {
                throw new IllegalStateException("cannot create the presenter " + annotation.value() + " of " + view.getClass(), e);
            }
        }
        return null;
    }
}

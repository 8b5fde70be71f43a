package com.garletix.qsbase.mvp;

import android.view.View;

import com.garletix.qsbase.mvp.presenter.Presenter;
import com.garletix.qsbase.mvp.presenter.QsPresenter;

/**
 * Makes a view's presenter from the @Presenter of its class (or of the nearest superclass that has one), and finds
 * the views the framework needs in a screen's layout.
 */
public class QsViewHelper {

    /** The view id of type in content; a layout without it is a mistake of the layout, told plainly. */
    @SuppressWarnings("unchecked")
    public static <T extends View> T requireView(View content, int id, Class<T> type, Object screen) {
        View view = content.findViewById(id);
        if (!type.isInstance(view)) {
            throw new IllegalStateException("the layout of " + screen.getClass().getName() + " needs a " + type.getSimpleName()
                    + " with the id " + content.getResources().getResourceName(id) + (view == null ? "" : ", not a " + view.getClass().getName()));
        }
        return (T) view;
    }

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

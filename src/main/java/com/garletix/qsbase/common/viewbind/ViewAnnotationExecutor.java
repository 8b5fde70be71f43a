package com.garletix.qsbase.common.viewbind;

import android.os.Bundle;
import android.view.View;

/**
 * A binder: sets a target's view fields and click listeners from its layout (bindView) and its extra fields from a
 * Bundle (bindBundle). app.factory.ObjectFactory.createInstance registers one per target class.
 */
public abstract class ViewAnnotationExecutor<T> {

    public void bindView(T target, View view) {
    }

    public void bindBundle(T target, Bundle bundle) {
    }

    @SuppressWarnings("unchecked")
    public final <V extends View> V forceCastView(View view) {
        return (V) view;
    }

    @SuppressWarnings("unchecked")
    public final <O> O forceCastObject(Object object) {
        return (O) object;
    }
}

/*
 * Copies the lesson id under "bk_lesson_id", the key the homework-list binder also reads, into
 * OpenClassReLookListFragment; it binds no views and skips the field when the key is absent.
 */
package app.openclass.binding.fragment;

import android.os.Bundle;

import com.prinerex.openclass.fragment.OpenClassReLookListFragment;
import com.garletix.qsbase.common.viewbind.ViewAnnotationExecutor;

@SuppressWarnings("all")
public final class OpenClassReLookListBinder extends ViewAnnotationExecutor<OpenClassReLookListFragment> {

    @Override public final void bindBundle(final OpenClassReLookListFragment fragment, Bundle bundle) {
        Object field_lessonId =  bundle.get("bk_lesson_id");
        if (null != field_lessonId) fragment.lessonId = forceCastObject(field_lessonId);
    }
}

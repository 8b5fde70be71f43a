/*
 * Copies the lesson id stored under "bk_lesson_id" into OpenClassHomeworkListFragment; an absent
 * key leaves lessonId unchanged, and this binder binds no views.
 */
package app.openclass.binding.fragment;

import android.os.Bundle;

import com.prinerex.openclass.fragment.OpenClassHomeworkListFragment;
import com.garletix.qsbase.common.viewbind.ViewAnnotationExecutor;

@SuppressWarnings("all")
public final class OpenClassHomeworkListBinder extends ViewAnnotationExecutor<OpenClassHomeworkListFragment> {

    @Override public final void bindBundle(final OpenClassHomeworkListFragment fragment, Bundle bundle) {
        Object field_lessonId =  bundle.get("bk_lesson_id");
        if (null != field_lessonId) fragment.lessonId = forceCastObject(field_lessonId);
    }
}

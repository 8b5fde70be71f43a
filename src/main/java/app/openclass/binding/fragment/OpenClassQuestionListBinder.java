/*
 * Copies three arguments, the class id, lesson id and lesson name, from the bundle into the
 * question-list fragment, and binds no views.
 */
package app.openclass.binding.fragment;

import android.os.Bundle;

import com.prinerex.openclass.fragment.OpenClassQuestionListFragment;
import com.garletix.qsbase.common.viewbind.ViewAnnotationExecutor;

@SuppressWarnings("all")
public final class OpenClassQuestionListBinder extends ViewAnnotationExecutor<OpenClassQuestionListFragment> {

    @Override public final void bindBundle(final OpenClassQuestionListFragment fragment, Bundle bundle) {
        // Each key is checked on its own, so a bundle holding only "bk_lesson_id" sets mLessonId
        // and leaves mClassId and mLessonName as they were.
        Object field_mClassId =  bundle.get("bk_class_id");
        if (null != field_mClassId) fragment.mClassId = forceCastObject(field_mClassId);
        Object field_mLessonId =  bundle.get("bk_lesson_id");
        if (null != field_mLessonId) fragment.mLessonId = forceCastObject(field_mLessonId);
        Object field_mLessonName =  bundle.get("bk_lesson_name");
        if (null != field_mLessonName) fragment.mLessonName = forceCastObject(field_mLessonName);
    }
}

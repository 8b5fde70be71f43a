/*
 * Copies the "bundle_key_user_id" entry of a Bundle into the dynamic list fragment's targetUserId,
 * the same way the book list binder does.
 */
package app.user.viewbind.fragment;

import android.os.Bundle;

import com.prinerex.user.fragment.UserDynamicListFragment;
import com.garletix.qsbase.common.viewbind.ViewAnnotationExecutor;

/**
 * @see UserDynamicListFragment
 */
public final class UserDynamicListFragmentBinder extends ViewAnnotationExecutor<UserDynamicListFragment> {
    @Override public final void bindBundle(final UserDynamicListFragment target, Bundle savedInstanceState) {
        Object bundle_key_user_id = savedInstanceState.get("bundle_key_user_id");
        // A missing key makes get return null, so targetUserId keeps its earlier value; a null
        // Bundle throws NullPointerException.
        if (bundle_key_user_id != null) {
            target.targetUserId = forceCastObject(bundle_key_user_id);
        }
    }
}

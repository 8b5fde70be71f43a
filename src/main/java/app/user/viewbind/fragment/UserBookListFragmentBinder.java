/*
 * Restores the target user id of the user book list fragment from a Bundle, copying the
 * "bundle_key_user_id" entry into targetUserId when it is present.
 */
package app.user.viewbind.fragment;

import android.os.Bundle;

import com.prinerex.user.fragment.UserBookListFragment;
import com.garletix.qsbase.common.viewbind.ViewAnnotationExecutor;

/**
 * @see UserBookListFragment
 */
public final class UserBookListFragmentBinder extends ViewAnnotationExecutor<UserBookListFragment> {
    @Override public final void bindBundle(final UserBookListFragment target, Bundle savedInstanceState) {
        // The Bundle must be non-null, since get is called on it directly.
        Object bundle_key_user_id = savedInstanceState.get("bundle_key_user_id");
        if (bundle_key_user_id != null) {
            target.targetUserId = forceCastObject(bundle_key_user_id);
        }
    }
}

/*
 * Stores the profile text view of one about-user row, found by R.id.tv_profile, into the adapter
 * item, with no click handling attached.
 */
package app.user.viewbind.fragment;

import android.view.View;

import com.prinerex.R;
import com.prinerex.user.fragment.UserAboutFragment;
import com.garletix.qsbase.common.viewbind.ViewAnnotationExecutor;

/**
 * @see UserAboutFragment.UserAboutAdapterItem
 */
public final class UserAboutItemBinder extends ViewAnnotationExecutor<UserAboutFragment.UserAboutAdapterItem> {
    @Override public final void bindView(final UserAboutFragment.UserAboutAdapterItem target, View rootView) {
        View view_profile = rootView.findViewById(R.id.tv_profile);
        // A row layout without R.id.tv_profile leaves the field as it was.
        if (view_profile != null) {
            target.tv_profile = forceCastView(view_profile);
        }
    }
}

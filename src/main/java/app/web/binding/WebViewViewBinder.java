/*
 * Binds WebViewActivity's views and launch extras. bindView stores four views and forwards clicks
 * on the two action-bar groups to onViewClick. bindBundle copies six string-keyed extras into the
 * activity's title, URL and share fields. In both methods a missing view or extra is skipped,
 * which leaves the field at its prior value.
 */
package app.web.binding;

import android.os.Bundle;
import android.view.View;

import com.prinerex.R;
import com.prinerex.web.WebViewActivity;
import com.garletix.qsbase.common.viewbind.ViewAnnotationExecutor;

public final class WebViewViewBinder extends ViewAnnotationExecutor<WebViewActivity> {

    @Override
    public final void bindView(final WebViewActivity activity, View view) {
        View $tv_actionbar_title = view.findViewById(R.id.tv_actionbar_title);
        View $tv_actionbar_right = view.findViewById(R.id.tv_actionbar_right);
        View $web_view = view.findViewById(R.id.web_view);
        // The progressbar field is filled from the view with id iv_progressbar.
        View $progressbar = view.findViewById(R.id.iv_progressbar);
        View $vg_actionbar_left = view.findViewById(R.id.vg_actionbar_left);
        View $vg_actionbar_right = view.findViewById(R.id.vg_actionbar_right);

        if ($tv_actionbar_title != null) activity.tv_actionbar_title = forceCastView($tv_actionbar_title);
        if ($tv_actionbar_right != null) activity.tv_actionbar_right = forceCastView($tv_actionbar_right);
        if ($web_view != null) activity.web_view = forceCastView($web_view);
        if ($progressbar != null) activity.progressbar = forceCastView($progressbar);

        View.OnClickListener listener = new View.OnClickListener() {
            @Override public void onClick(View v) {
                activity.onViewClick(v);
            }
        };

        // The action-bar groups are not stored in fields; they are looked up here only to receive
        // the listener.
        if ($vg_actionbar_left != null) $vg_actionbar_left.setOnClickListener(listener);
        if ($vg_actionbar_right != null) $vg_actionbar_right.setOnClickListener(listener);
    }

    @Override
    public final void bindBundle(final WebViewActivity activity, Bundle bundle) {
        Object $bundle_key_title = bundle.get("bundle_key_title");
        if ($bundle_key_title != null) activity.mTitle = forceCastObject($bundle_key_title);
        Object $bundle_key_url = bundle.get("bundle_key_url");
        if ($bundle_key_url != null) activity.mUrl = forceCastObject($bundle_key_url);
        // The share keys fill separate fields, so the share title and URL can differ from the
        // displayed title and page URL.
        Object $bundle_key_title2 = bundle.get("bundle_key_share_title");
        if ($bundle_key_title2 != null) activity.shareTitle = forceCastObject($bundle_key_title2);
        Object $bundle_key_url2 = bundle.get("bundle_key_share_url");
        if ($bundle_key_url2 != null) activity.shareUrl = forceCastObject($bundle_key_url2);
        Object $bundle_key_image = bundle.get("bundle_key_share_image");
        if ($bundle_key_image != null) activity.shareImageUrl = forceCastObject($bundle_key_image);
        Object $bundle_key_content = bundle.get("bundle_key_share_content");
        if ($bundle_key_content != null) activity.shareDescribe = forceCastObject($bundle_key_content);
    }
}

/*
 * Binds OpenVideoDetailWebViewActivity's views and launch arguments. bindView looks up the close
 * view, share view and web view and stores all three in the activity. It then sends share and
 * close clicks through one listener to onViewClick. bindBundle copies the class id from the bundle
 * into the activity.
 */
package app.font.viewbind;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.prinerex.R;
import com.prinerex.openvideo.OpenVideoDetailWebViewActivity;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.garletix.qsbase.common.viewbind.ViewAnnotationExecutor;

public final class OpenVideoDetailBinder extends ViewAnnotationExecutor<OpenVideoDetailWebViewActivity> {
    public OpenVideoDetailBinder() {
    }

    public final void bindView(final OpenVideoDetailWebViewActivity activity, View rootView) {
        View closeView;
        closeView = rootView.findViewById(R.id.iv_close);
        View shareView;
        shareView = rootView.findViewById(R.id.iv_share);
        View webView;
        webView = rootView.findViewById(R.id.web_view);
        // Unlike the class-list binder, the close view is kept in a field here as well.
        if (closeView != null) activity.iv_close = forceCastView(closeView);
        if (shareView != null) activity.iv_share = forceCastView(shareView);
        if (webView != null) activity.web_view = forceCastView(webView);
        // A single listener for both clickable views means onViewClick has to branch on the view
        // it is given.
        View.OnClickListener dvListener = new View.OnClickListener() {
            public void onClick(View v) {
                activity.onViewClick(v);
            }
        };
        if (shareView != null) shareView.setOnClickListener(dvListener);
        if (closeView != null) closeView.setOnClickListener(dvListener);
    }

    public final void bindBundle(OpenVideoDetailWebViewActivity activity, Bundle bundle) {
        Object value;
        value = bundle.get("bk_open_video_class_id");
        // Left unchanged when the "bk_open_video_class_id" key is missing from the bundle.
        if (value != null) activity.classId = forceCastObject(value);
    }
}

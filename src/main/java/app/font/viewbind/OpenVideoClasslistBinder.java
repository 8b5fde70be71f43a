/*
 * Binds OpenVideoClasslistWebViewActivity's views and launch arguments. bindView stores the web
 * view and share view in the activity's fields and routes close and share clicks to onViewClick.
 * bindBundle copies the video URL from the bundle into the activity.
 */
package app.font.viewbind;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.prinerex.R;
import com.prinerex.openvideo.OpenVideoClasslistWebViewActivity;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.garletix.qsbase.common.viewbind.ViewAnnotationExecutor;

public final class OpenVideoClasslistBinder extends ViewAnnotationExecutor<OpenVideoClasslistWebViewActivity> {
    public OpenVideoClasslistBinder() {
    }

    public final void bindView(final OpenVideoClasslistWebViewActivity activity, View rootView) {
        View webView;
        webView = rootView.findViewById(R.id.web_view);
        View shareView;
        shareView = rootView.findViewById(R.id.iv_share);
        View closeView;
        closeView = rootView.findViewById(R.id.iv_close);
        // Each field is assigned only when its view exists in the layout; a missing id leaves that
        // field unchanged.
        if (webView != null) activity.web_view = forceCastView(webView);
        if (shareView != null) activity.iv_share = forceCastView(shareView);
        // One listener serves both views, so onViewClick must tell them apart by the view it
        // receives. The close view is never stored, so it is reachable only through that argument.
        View.OnClickListener dvListener = new View.OnClickListener() {
            public void onClick(View v) {
                activity.onViewClick(v);
            }
        };
        if (closeView != null) closeView.setOnClickListener(dvListener);
        if (shareView != null) shareView.setOnClickListener(dvListener);
    }

    public final void bindBundle(OpenVideoClasslistWebViewActivity activity, Bundle bundle) {
        Object value;
        value = bundle.get("bk_open_video_url");
        // If the key is absent, mUrl keeps its prior value; forceCastObject casts the value to the
        // field's type.
        if (value != null) activity.mUrl = forceCastObject(value);
    }
}

/*
 * Binds OpenClassPayH5Activity. It stores the web_pay WebView and the title, routes taps on
 * vg_actionbar_left to onViewClick, and copies three URL extras into mPayUrl, mPaySuccessUrl and
 * mPayReferer.
 */
package app.openclass.binding;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.openclass.OpenClassPayH5Activity;
import com.garletix.qsbase.common.viewbind.ViewAnnotationExecutor;

public final class PayH5ViewBinder extends ViewAnnotationExecutor<OpenClassPayH5Activity> {
    @Override
    public final void bindView(final OpenClassPayH5Activity activity, View root) {
        View webPay = root.findViewById(R.id.web_pay);
        View actionbarTitle = root.findViewById(R.id.tv_actionbar_title);
        View actionbarLeft = root.findViewById(R.id.vg_actionbar_left);

        // The explicit cast throws ClassCastException if web_pay in the layout is not a WebView.
        if (webPay != null)
            activity.web_pay = (WebView) forceCastView(webPay);

        if (actionbarTitle != null)
            activity.tv_actionbar_title = (TextView) forceCastView(actionbarTitle);

        // Only the back area uses this listener; the WebView and title receive no clicks here.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.onViewClick(v);
            }
        };

        if (actionbarLeft != null)
            actionbarLeft.setOnClickListener(listener);
    }

    @Override
    public final void bindBundle(OpenClassPayH5Activity activity, Bundle bundle) {
        Object obj;
        obj = bundle.get("bk_url");
        // Each value is cast to String, so an extra of another type under these keys throws
        // ClassCastException. Absent or null keys leave the field unchanged.
        if (obj != null)
            activity.mPayUrl = (java.lang.String) forceCastObject(obj);
        obj = bundle.get("bk_url_pay_success");
        if (obj != null)
            activity.mPaySuccessUrl = (java.lang.String) forceCastObject(obj);
        obj = bundle.get("bk_url_pay_referer");
        if (obj != null)
            activity.mPayReferer = (java.lang.String) forceCastObject(obj);
    }
}

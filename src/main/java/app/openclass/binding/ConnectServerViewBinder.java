/*
 * Copies views and intent extras into fields of OpenClassConnectServerActivity. bindView stores
 * three views and routes taps on tv_open_wx and vg_actionbar_left to activity.onViewClick.
 * bindBundle copies four extras by key.
 */
package app.openclass.binding;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.openclass.OpenClassConnectServerActivity;
import com.garletix.qsbase.common.viewbind.ViewAnnotationExecutor;

public final class ConnectServerViewBinder extends ViewAnnotationExecutor<OpenClassConnectServerActivity> {
    @Override
    public final void bindView(final OpenClassConnectServerActivity activity, View root) {
        View actionbarTitle = root.findViewById(R.id.tv_actionbar_title);
        View openWx = root.findViewById(R.id.tv_open_wx);
        View qrImage = root.findViewById(R.id.img_qr);
        View actionbarLeft = root.findViewById(R.id.vg_actionbar_left);

        // Each lookup is null-checked, so a layout without that id leaves the field unchanged
        // instead of failing.
        if (actionbarTitle != null)
            activity.tv_actionbar_title = forceCastView(actionbarTitle);

        if (openWx != null)
            activity.tv_open_wx = forceCastView(openWx);

        if (qrImage != null)
            activity.img_qr = forceCastView(qrImage);

        // One listener serves every clickable view. It passes along the tapped view, so
        // onViewClick must tell the views apart by that argument.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.onViewClick(v);
            }
        };

        // tv_open_wx is both stored and clickable, img_qr is only stored, and vg_actionbar_left is
        // only clickable.
        if (openWx != null)
            openWx.setOnClickListener(listener);

        if (actionbarLeft != null)
            actionbarLeft.setOnClickListener(listener);
    }

    @Override
    public final void bindBundle(OpenClassConnectServerActivity activity, Bundle bundle) {
        Object obj;
        // The bundle must be non-null. A key that is absent or maps to null is skipped, so the
        // value the activity already holds in that field stays.
        obj = bundle.get("bk_class_id");
        if (obj != null)
            activity.mClassId = forceCastObject(obj);
        obj = bundle.get("bk_lesson_name");
        if (obj != null)
            activity.mLessonName = forceCastObject(obj);
        obj = bundle.get("bk_class_name");
        if (obj != null)
            activity.mClassName = forceCastObject(obj);
        // Senders must use these exact key strings. bk_class_id, bk_class_name, bk_lesson_name and
        // bk_url are also read by other binders here.
        obj = bundle.get("bk_url");
        if (obj != null)
            activity.mUrl = forceCastObject(obj);
    }
}

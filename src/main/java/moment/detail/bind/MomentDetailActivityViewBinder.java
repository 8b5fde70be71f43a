/*
 * Wires the moment detail screen by looking up fourteen views by id under the given root. The
 * thirteen found in view0 to view12 are stored in fourteen fields of MomentDetailActivity. Seven
 * views get one shared listener that forwards the clicked view to the activity's onViewClick.
 * Every step has a null check, so a root that lacks an id skips that field or listener. Several
 * field names differ from their ids, so renaming an id means changing this lookup as well as the
 * layout.
 */
package moment.detail.bind;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.moment.detail.MomentDetailActivity;
import com.garletix.qsbase.common.viewbind.ViewAnnotationExecutor;

public final class MomentDetailActivityViewBinder extends ViewAnnotationExecutor<MomentDetailActivity> {
    @Override public final void bindView(final MomentDetailActivity target, View view) {
        // The id img_bookdetail_opera feeds two fields, img_momentdetail_opera here and
        // img_bookdetail_opera further down.
        View view0 = view.findViewById(R.id.img_bookdetail_opera);
        View view1 = view.findViewById(R.id.img_momentdetail_favour);
        View view2 = view.findViewById(R.id.layout_momentdetail_comment);
        View view3 = view.findViewById(R.id.img_momentdetail_share);
        // layout_bookdetail_opera is stored under the field name layout_momentdetail_opera.
        View view4 = view.findViewById(R.id.layout_bookdetail_opera);
        View view5 = view.findViewById(R.id.layout_momentdetail_bottom_pannel);
        View view6 = view.findViewById(R.id.edit_fontinfo_comment);
        View view7 = view.findViewById(R.id.layout_cancel_comment);
        View view8 = view.findViewById(R.id.btn_fontinfo_comment_send);
        View view9 = view.findViewById(R.id.tv_title);
        View view10 = view.findViewById(R.id.view_topbar_bg);
        View view11 = view.findViewById(R.id.image_back);
        View view12 = view.findViewById(R.id.actionbar_alpha);
        View view13 = view.findViewById(R.id.head_back_finish);

        if (view0 != null) {
            target.img_momentdetail_opera = forceCastView(view0);
        }
        if (view1 != null) {
            target.img_momentdetail_favour = forceCastView(view1);
        }
        if (view2 != null) {
            target.layout_momentdetail_comment = forceCastView(view2);
        }
        if (view3 != null) {
            target.img_momentdetail_share = forceCastView(view3);
        }
        if (view4 != null) {
            target.layout_momentdetail_opera = forceCastView(view4);
        }
        if (view5 != null) {
            target.layout_momentdetail_bottom_pannel = forceCastView(view5);
        }
        if (view6 != null) {
            target.edit_fontinfo_comment = forceCastView(view6);
        }
        if (view7 != null) {
            target.layout_cancel_comment = forceCastView(view7);
        }
        if (view8 != null) {
            target.btn_fontinfo_comment_send = forceCastView(view8);
        }
        if (view9 != null) {
            target.tv_title = forceCastView(view9);
        }
        if (view10 != null) {
            target.view_topbar_bg = forceCastView(view10);
        }
        // This is the same view object already stored in img_momentdetail_opera, so both fields
        // point at one view.
        if (view0 != null) {
            target.img_bookdetail_opera = forceCastView(view0);
        }
        if (view11 != null) {
            target.image_back = forceCastView(view11);
        }
        if (view12 != null) {
            target.actionbar_alpha = forceCastView(view12);
        }
        // Clicks reach the activity from the send button, the cancel layout, the opera image,
        // head_back_finish, the favour image, the comment layout and the share image. The activity
        // receives only the view itself and has to tell these apart.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                target.onViewClick(v);
            }
        };
        if (view8 != null) {
            view8.setOnClickListener(listener);
        }
        if (view7 != null) {
            view7.setOnClickListener(listener);
        }
        if (view0 != null) {
            view0.setOnClickListener(listener);
        }
        // head_back_finish is looked up only to take clicks; no field keeps it.
        if (view13 != null) {
            view13.setOnClickListener(listener);
        }
        if (view1 != null) {
            view1.setOnClickListener(listener);
        }
        if (view2 != null) {
            view2.setOnClickListener(listener);
        }
        if (view3 != null) {
            view3.setOnClickListener(listener);
        }
    }

}

/*
 * Connects the pay fragment to its layout and arguments. bindView stores five views, casting four
 * to TextView and one to ImageView, and sends taps on the vg_btn_buy container to onViewClick.
 * bindBundle copies the sign type and the class id as Strings.
 */
package app.openclass.binding.fragment;

import android.os.Bundle;
import android.view.View;

import com.prinerex.R;
import com.prinerex.openclass.fragment.OpenClassPayFragment;
import com.garletix.qsbase.common.viewbind.ViewAnnotationExecutor;

@SuppressWarnings("all")
public final class OpenClassPayBinder extends ViewAnnotationExecutor<OpenClassPayFragment> {

    @Override
    public final void bindView(final OpenClassPayFragment fragment, View sourceView) {
        View tv_btn_buy = sourceView.findViewById(R.id.tv_btn_buy);
        View tv_btn_buy_pricePre = sourceView.findViewById(R.id.tv_btn_buy_pricePre);
        View tv_header_title = sourceView.findViewById(R.id.tv_header_title);
        View tv_header_info = sourceView.findViewById(R.id.tv_header_info);
        View image_header = sourceView.findViewById(R.id.image_header);
        // vg_btn_buy is looked up only to receive the click listener and is not kept in a fragment
        // field.
        View vg_btn_buy = sourceView.findViewById(R.id.vg_btn_buy);
        // These explicit casts throw ClassCastException if the layout puts a different widget type
        // under one of these ids.
        if (null != tv_btn_buy) fragment.tv_btn_buy = (android.widget.TextView) forceCastView(tv_btn_buy);
        if (null != tv_btn_buy_pricePre) fragment.tv_btn_buy_pricePre = (android.widget.TextView) forceCastView(tv_btn_buy_pricePre);
        if (null != tv_header_title) fragment.tv_header_title = (android.widget.TextView) forceCastView(tv_header_title);
        if (null != tv_header_info) fragment.tv_header_info = (android.widget.TextView) forceCastView(tv_header_info);
        if (null != image_header) fragment.image_header = (android.widget.ImageView) forceCastView(image_header);
        View.OnClickListener listener= new View.OnClickListener() {
            @Override public void onClick(View v) {
                fragment.onViewClick(v);
            }
        };
        if (null != vg_btn_buy) vg_btn_buy.setOnClickListener(listener);
    }

    @Override public final void bindBundle(final OpenClassPayFragment fragment, Bundle bundle) {
        Object field_signType =  bundle.get("bk_class_sign_type");
        // The String casts throw ClassCastException if a caller stored, for example, a long under
        // "bk_class_sign_type" or "bk_class_id"; absent keys leave the fields unchanged.
        if (null != field_signType) fragment.signType = (java.lang.String) forceCastObject(field_signType);
        Object field_mClassId =  bundle.get("bk_class_id");
        if (null != field_mClassId) fragment.mClassId = (java.lang.String) forceCastObject(field_mClassId);
    }
}

/*
 * Binds a form screen with agreement, contact and profile inputs. Under a root view it finds
 * fourteen views by resource id, including the text inputs, a sex radio group and several action
 * texts. It stores thirteen of them in the fragment's fields and sends clicks on four of them to
 * the fragment's onViewClick.
 */
package app.viewbind.creation.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.creation.fragment.SirCertificationFragment;
import com.garletix.qsbase.common.viewbind.ViewAnnotationExecutor;

public final class SirCertificationFragmentBinder extends ViewAnnotationExecutor<SirCertificationFragment> {
    /**
     * A view missing from the layout is skipped: its field keeps whatever value it held before,
     * and it gets no listener.
     */
    @Override
    public final void bindView(final SirCertificationFragment fragment, View vg) {
        View vg_agreement = vg.findViewById(R.id.vg_agreement);
        View tv_agreement = vg.findViewById(R.id.tv_agreement);
        View vg_content = vg.findViewById(R.id.vg_content);
        View tv_i_agree = vg.findViewById(R.id.tv_i_agree);
        View et_true_name = vg.findViewById(R.id.et_true_name);
        View et_phone = vg.findViewById(R.id.et_phone);
        View et_code = vg.findViewById(R.id.et_code);
        View et_profile = vg.findViewById(R.id.et_profile);
        View et_email = vg.findViewById(R.id.et_email);
        View et_address = vg.findViewById(R.id.et_address);
        View tv_get_code = vg.findViewById(R.id.tv_get_code);
        View rg_sex = vg.findViewById(R.id.rg_sex);
        View tv_upload = vg.findViewById(R.id.tv_upload);
        // tv_give_up is looked up only to receive clicks and has no field in the fragment.
        View tv_give_up = vg.findViewById(R.id.tv_give_up);

        if (vg_agreement != null) fragment.vg_agreement = forceCastView(vg_agreement);
        if (tv_agreement != null) fragment.tv_agreement = forceCastView(tv_agreement);
        if (vg_content != null) fragment.vg_content = forceCastView(vg_content);
        if (tv_i_agree != null) fragment.tv_i_agree = forceCastView(tv_i_agree);
        if (et_true_name != null) fragment.et_true_name = forceCastView(et_true_name);
        if (et_phone != null) fragment.et_phone = forceCastView(et_phone);
        if (et_code != null) fragment.et_code = forceCastView(et_code);
        if (et_profile != null) fragment.et_profile = forceCastView(et_profile);
        if (et_email != null) fragment.et_email = forceCastView(et_email);
        if (et_address != null) fragment.et_address = forceCastView(et_address);
        if (tv_get_code != null) fragment.tv_get_code = forceCastView(tv_get_code);
        if (rg_sex != null) fragment.rg_sex = forceCastView(rg_sex);
        if (tv_upload != null) fragment.tv_upload = forceCastView(tv_upload);

        // One listener instance is shared by tv_upload, tv_get_code, tv_give_up and tv_i_agree, so
        // onViewClick receives the clicked view and must tell the four apart, for example by its
        // id.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragment.onViewClick(v);
            }
        };
        if (tv_upload != null) tv_upload.setOnClickListener(onClickListener);
        if (tv_get_code != null) tv_get_code.setOnClickListener(onClickListener);
        if (tv_give_up != null) tv_give_up.setOnClickListener(onClickListener);
        if (tv_i_agree != null) tv_i_agree.setOnClickListener(onClickListener);
    }
}

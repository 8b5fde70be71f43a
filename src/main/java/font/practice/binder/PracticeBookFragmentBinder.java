/*
 * Wires a practice book layout to PracticeBookFragment. Six views are found by id under the root,
 * four are stored in same-named fragment fields, and taps on three go through one listener to
 * onViewClick.
 */
package font.practice.binder;

import android.view.View;

import com.prinerex.R;
import com.prinerex.practice.fragment.PracticeBookFragment;
import com.garletix.qsbase.common.viewbind.ViewAnnotationExecutor;

public final class PracticeBookFragmentBinder extends ViewAnnotationExecutor<PracticeBookFragment> {

    @Override
    public final void bindView(final PracticeBookFragment fragment, View view) {
        // findViewById gives null for an id this layout lacks, so each use below is guarded, and a
        // missing view leaves its field or listener as it was rather than throwing.
        View et_input, tv_input_count, iv_typeface_name, tv_start_practise, tv_recommend, vg_typeface_choose;
        et_input = view.findViewById(R.id.et_input);
        tv_input_count = view.findViewById(R.id.tv_input_count);
        iv_typeface_name = view.findViewById(R.id.iv_typeface_name);
        tv_start_practise = view.findViewById(R.id.tv_start_practise);
        tv_recommend = view.findViewById(R.id.tv_recommend);
        vg_typeface_choose = view.findViewById(R.id.vg_typeface_choose);

        if (et_input != null) fragment.et_input = forceCastView(et_input);
        if (tv_input_count != null) fragment.tv_input_count = forceCastView(tv_input_count);
        if (iv_typeface_name != null) fragment.iv_typeface_name = forceCastView(iv_typeface_name);
        if (tv_start_practise != null) fragment.tv_start_practise = forceCastView(tv_start_practise);

        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragment.onViewClick(v);
            }
        };
        // tv_recommend and vg_typeface_choose are looked up only for clicks and are never stored;
        // tv_start_practise is both stored and a click target.
        if (tv_recommend != null) tv_recommend.setOnClickListener(onClickListener);
        if (vg_typeface_choose != null) vg_typeface_choose.setOnClickListener(onClickListener);
        if (tv_start_practise != null) tv_start_practise.setOnClickListener(onClickListener);
    }
}

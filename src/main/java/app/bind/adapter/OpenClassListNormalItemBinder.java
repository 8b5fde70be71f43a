/*
 * Binds one inflated open-class list row to its adapter item. Nineteen views are looked up under
 * the row root, and each one found is stored in the matching field of the item. Clicks from four
 * of them are then routed back into the item. The row holds three parallel slots numbered 0 to 2,
 * each with a group, cover, class name, teacher name and people count, plus a title, a 'more' view
 * and two line views. All lookups run first, field assignments second and listener wiring last.
 */
package app.bind.adapter;

import android.view.View;

import com.prinerex.R;
import com.prinerex.home.adapter.OpenClassListNormalTypeAdapterItem;
import com.garletix.qsbase.common.viewbind.ViewAnnotationExecutor;

public final class OpenClassListNormalItemBinder extends ViewAnnotationExecutor<OpenClassListNormalTypeAdapterItem> {

    @Override
    public final void bindView(final OpenClassListNormalTypeAdapterItem i, View v) {
        // findViewById searches v and its descendants and returns null when the ID is absent,
        // which is why every result is checked before it is used below.
        View group_0_ = v.findViewById(R.id.group_0);
        View iv_cover0_ = v.findViewById(R.id.iv_cover0);
        View tv_class_name0_ = v.findViewById(R.id.tv_class_name0);
        View tv_teacher_name0_ = v.findViewById(R.id.tv_teacher_name0);
        View tv_people_count0_ = v.findViewById(R.id.tv_people_count0);
        View group_1_ = v.findViewById(R.id.group_1);
        View iv_cover1_ = v.findViewById(R.id.iv_cover1);
        View tv_class_name1_ = v.findViewById(R.id.tv_class_name1);
        View tv_teacher_name1_ = v.findViewById(R.id.tv_teacher_name1);
        View tv_people_count1_ = v.findViewById(R.id.tv_people_count1);
        View group_2_ = v.findViewById(R.id.group_2);
        View iv_cover2_ = v.findViewById(R.id.iv_cover2);
        View tv_class_name2_ = v.findViewById(R.id.tv_class_name2);
        View tv_teacher_name2_ = v.findViewById(R.id.tv_teacher_name2);
        View tv_people_count2_ = v.findViewById(R.id.tv_people_count2);
        View tv_title_ = v.findViewById(R.id.tv_title);
        View tv_more_ = v.findViewById(R.id.tv_more);
        View view_line_ = v.findViewById(R.id.view_line);
        View view_bottom_line_ = v.findViewById(R.id.view_bottom_line);


        // Each found view passes through forceCastView before it is stored in the item. A null
        // lookup skips the assignment, so the field keeps whatever value it already had instead of
        // being set to null.
        if (group_0_ != null) {
            i.group_0 = forceCastView(group_0_);
        }

        if (iv_cover0_ != null) {
            i.iv_cover0 = forceCastView(iv_cover0_);
        }

        if (tv_class_name0_ != null) {
            i.tv_class_name0 = forceCastView(tv_class_name0_);
        }

        if (tv_teacher_name0_ != null) {
            i.tv_teacher_name0 = forceCastView(tv_teacher_name0_);
        }

        if (tv_people_count0_ != null) {
            i.tv_people_count0 = forceCastView(tv_people_count0_);
        }

        if (group_1_ != null) {
            i.group_1 = forceCastView(group_1_);
        }

        if (iv_cover1_ != null) {
            i.iv_cover1 = forceCastView(iv_cover1_);
        }

        if (tv_class_name1_ != null) {
            i.tv_class_name1 = forceCastView(tv_class_name1_);
        }

        if (tv_teacher_name1_ != null) {
            i.tv_teacher_name1 = forceCastView(tv_teacher_name1_);
        }

        if (tv_people_count1_ != null) {
            i.tv_people_count1 = forceCastView(tv_people_count1_);
        }

        if (group_2_ != null) {
            i.group_2 = forceCastView(group_2_);
        }

        if (iv_cover2_ != null) {
            i.iv_cover2 = forceCastView(iv_cover2_);
        }

        if (tv_class_name2_ != null) {
            i.tv_class_name2 = forceCastView(tv_class_name2_);
        }

        if (tv_teacher_name2_ != null) {
            i.tv_teacher_name2 = forceCastView(tv_teacher_name2_);
        }

        if (tv_people_count2_ != null) {
            i.tv_people_count2 = forceCastView(tv_people_count2_);
        }

        if (tv_title_ != null) {
            i.tv_title = forceCastView(tv_title_);
        }

        if (tv_more_ != null) {
            i.tv_more = forceCastView(tv_more_);
        }

        if (view_line_ != null) {
            i.view_line = forceCastView(view_line_);
        }

        if (view_bottom_line_ != null) {
            i.view_bottom_line = forceCastView(view_bottom_line_);
        }


        // One listener serves all four clickable views and hands the clicked view to onViewClick,
        // so the item must tell the slots and the 'more' view apart from that argument alone. The
        // parameter i is final so that this anonymous class can capture it, and the inner v is the
        // clicked view, shadowing the row root.
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                i.onViewClick(v);
            }
        };

        // Listeners go on the group containers of the three slots, not on their cover or text
        // views. Wiring uses the local lookups rather than the item fields.
        if (group_0_ != null) group_0_.setOnClickListener(clickListener);

        if (group_1_ != null) group_1_.setOnClickListener(clickListener);

        if (group_2_ != null) group_2_.setOnClickListener(clickListener);

        // tv_more is the only non-group view made clickable, and it is also stored in a field
        // above.
        if (tv_more_ != null) tv_more_.setOnClickListener(clickListener);
    }
}

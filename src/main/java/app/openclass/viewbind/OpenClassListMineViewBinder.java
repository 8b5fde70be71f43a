/*
 * Binds a row of the user's own open-class list. bindView finds seven child views by id and copies
 * each one it finds onto the matching item field. It then makes only the content group clickable
 * and passes the tapped view to item.onViewClick.
 */
package app.openclass.viewbind;

import android.view.View;

import com.prinerex.R;
import com.prinerex.openclass.adapter.OpenClassListMineAdapterItem;
import com.garletix.qsbase.common.viewbind.ViewAnnotationExecutor;

public final class OpenClassListMineViewBinder extends ViewAnnotationExecutor<OpenClassListMineAdapterItem> {

    @Override
    public final void bindView(final OpenClassListMineAdapterItem item, View parent) {
        View ivTeacherHeader = parent.findViewById(R.id.iv_teacher_header);
        View tvDesc = parent.findViewById(R.id.tv_desc);
        View tvTeacher = parent.findViewById(R.id.tv_teacher);
        View tvLearnPeople = parent.findViewById(R.id.tv_learn_people);
        // The empty-state text and the divider line are stored like the other views but get no
        // click handling here.
        View tvEmpty = parent.findViewById(R.id.tv_empty);
        View vgContent = parent.findViewById(R.id.vg_content);
        View viewLine = parent.findViewById(R.id.view_line);

        if (ivTeacherHeader != null) {
            item.iv_teacher_header = forceCastView(ivTeacherHeader);
        }
        if (tvDesc != null) {
            item.tv_desc = forceCastView(tvDesc);
        }
        if (tvTeacher != null) {
            item.tv_teacher = forceCastView(tvTeacher);
        }
        if (tvLearnPeople != null) {
            item.tv_learn_people = forceCastView(tvLearnPeople);
        }
        if (tvEmpty != null) {
            item.tv_empty = forceCastView(tvEmpty);
        }
        if (vgContent != null) {
            item.vg_content = forceCastView(vgContent);
        }
        if (viewLine != null) {
            item.view_line = forceCastView(viewLine);
        }

        // The anonymous listener captures the final item. vgContent is both stored in
        // item.vg_content and made clickable, so the item receives that same View as the click
        // argument.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                item.onViewClick(v);
            }
        };
        if (vgContent != null) vgContent.setOnClickListener(listener);
    }
}

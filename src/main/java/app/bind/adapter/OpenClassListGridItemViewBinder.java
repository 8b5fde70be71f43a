/*
 * Binds a row of four cells plus row-level views to an OpenClassListGridTypeAdapterItem. Each cell
 * index from 0 to 3 has a group, an image, a title and a content view, so 4 × 4 = 16 cell lookups
 * plus 4 row-level ones give 20 views. Each is stored on the same-named item field when found. One
 * shared listener goes on the four cell groups and tv_more.
 */
package app.bind.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.home.adapter.OpenClassListGridTypeAdapterItem;
import com.garletix.qsbase.common.viewbind.ViewAnnotationExecutor;

public final class OpenClassListGridItemViewBinder extends ViewAnnotationExecutor<OpenClassListGridTypeAdapterItem> {

    @Override
    public final void bindView(final OpenClassListGridTypeAdapterItem item, View view) {
        // Cell views follow the pattern group_N, iv_N, tv_N_title and tv_N_content. A fifth cell
        // would need new ids, new item fields and a new listener line together.
        View group_0 = view.findViewById(R.id.group_0);
        View iv_0 = view.findViewById(R.id.iv_0);
        View tv_0_title = view.findViewById(R.id.tv_0_title);
        View tv_0_content = view.findViewById(R.id.tv_0_content);
        View group_1 = view.findViewById(R.id.group_1);
        View iv_1 = view.findViewById(R.id.iv_1);
        View tv_1_title = view.findViewById(R.id.tv_1_title);
        View tv_1_content = view.findViewById(R.id.tv_1_content);
        View group_2 = view.findViewById(R.id.group_2);
        View iv_2 = view.findViewById(R.id.iv_2);
        View tv_2_title = view.findViewById(R.id.tv_2_title);
        View tv_2_content = view.findViewById(R.id.tv_2_content);
        View group_3 = view.findViewById(R.id.group_3);
        View iv_3 = view.findViewById(R.id.iv_3);
        View tv_3_title = view.findViewById(R.id.tv_3_title);
        View tv_3_content = view.findViewById(R.id.tv_3_content);
        // These row-level views are shared by all four cells rather than belonging to one of them.
        View tv_title = view.findViewById(R.id.tv_title);
        View tv_more = view.findViewById(R.id.tv_more);
        View view_line = view.findViewById(R.id.view_line);
        View view_bottom_line = view.findViewById(R.id.view_bottom_line);

        if (group_0 != null) item.group_0 = forceCastView(group_0);
        if (iv_0 != null) item.iv_0 = forceCastView(iv_0);
        if (tv_0_title != null) item.tv_0_title = forceCastView(tv_0_title);
        if (tv_0_content != null) item.tv_0_content = forceCastView(tv_0_content);
        if (group_1 != null) item.group_1 = forceCastView(group_1);
        if (iv_1 != null) item.iv_1 = forceCastView(iv_1);
        if (tv_1_title != null) item.tv_1_title = forceCastView(tv_1_title);
        if (tv_1_content != null) item.tv_1_content = forceCastView(tv_1_content);
        if (group_2 != null) item.group_2 = forceCastView(group_2);
        if (iv_2 != null) item.iv_2 = forceCastView(iv_2);
        if (tv_2_title != null) item.tv_2_title = forceCastView(tv_2_title);
        if (tv_2_content != null) item.tv_2_content = forceCastView(tv_2_content);
        if (group_3 != null) item.group_3 = forceCastView(group_3);
        if (iv_3 != null) item.iv_3 = forceCastView(iv_3);
        if (tv_3_title != null) item.tv_3_title = forceCastView(tv_3_title);
        if (tv_3_content != null) item.tv_3_content = forceCastView(tv_3_content);
        if (tv_title != null) item.tv_title = forceCastView(tv_title);
        if (tv_more != null) item.tv_more = forceCastView(tv_more);
        if (view_line != null) item.view_line = forceCastView(view_line);
        if (view_bottom_line != null) item.view_bottom_line = forceCastView(view_bottom_line);

        View.OnClickListener listener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                item.onViewClick(v);
            }
        };
        // The listener sits on the whole cell group rather than on its image or texts, so a tap
        // inside cell 2, for example, reaches item.onViewClick as group_2.
        if (group_0 != null) group_0.setOnClickListener(listener);
        if (group_1 != null) group_1.setOnClickListener(listener);
        if (group_2 != null) group_2.setOnClickListener(listener);
        if (group_3 != null) group_3.setOnClickListener(listener);
        // tv_more is the only row-level view that gets the listener.
        if (tv_more != null) tv_more.setOnClickListener(listener);
    }
}

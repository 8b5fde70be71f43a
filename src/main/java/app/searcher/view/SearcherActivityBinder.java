/*
 * Binds the search screen. The input field, clear icon and back icon are stored in the activity's
 * fields, and the cancel text, clear icon and back icon send clicks to the activity's onViewClick.
 * Views missing from the container are skipped.
 */
package app.searcher.view;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.prinerex.R;
import com.prinerex.searcher.SearcherActivity;
import com.garletix.qsbase.common.viewbind.ViewAnnotationExecutor;

public final class SearcherActivityBinder extends ViewAnnotationExecutor<SearcherActivity> {
    @Override public final void bindView(final SearcherActivity activity, View container) {
        View inputView = container.findViewById(R.id.et_input);
        View cleanView = container.findViewById(R.id.iv_clean);
        View backView = container.findViewById(R.id.iv_back);
        // The cancel text is used only as a click target below and is never stored in an activity
        // field. The input field gets no listener here.
        View cancelView = container.findViewById(R.id.tv_cancel);
        if (inputView != null) activity.et_input = forceCastView(inputView);
        if (cleanView != null) activity.iv_clean = forceCastView(cleanView);
        if (backView != null) activity.iv_back = forceCastView(backView);
        View.OnClickListener viewClickListener = new View.OnClickListener() {
            @Override public void onClick(View v) {
                activity.onViewClick(v);
            }
        };
        if (cancelView != null) cancelView.setOnClickListener(viewClickListener);
        if (cleanView != null) cleanView.setOnClickListener(viewClickListener);
        if (backView != null) backView.setOnClickListener(viewClickListener);
    }
}

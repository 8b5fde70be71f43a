/*
 * Binds the single content TextView of PracticeContentRecommendAdapterItem. The view is stored on
 * the item, and that same view forwards clicks to onViewClick.
 */
package app.adapterbinding;

import android.view.View;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.practice.adapter.PracticeContentRecommendAdapterItem;
import com.garletix.qsbase.common.viewbind.ViewAnnotationExecutor;

public final class PracticeContentRecommendAdapterItemBinder extends ViewAnnotationExecutor<PracticeContentRecommendAdapterItem> {
    @Override
    public final void bindView(final PracticeContentRecommendAdapterItem target, View view) {
        View view1 = view.findViewById(R.id.tv_content);
        if (view1 != null) target.tv_content = (TextView) forceCastView(view1);
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                target.onViewClick(v);
            }
        };
        // The stored field and the only click source bound here are the same view.
        if (view1 != null) view1.setOnClickListener(listener);
    }
}

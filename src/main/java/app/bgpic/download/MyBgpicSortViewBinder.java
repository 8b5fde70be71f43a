/*
 * Binds MyBgpicSortActivity's tv_actionbar_right field to the view with that id found under the
 * given view; if no such view exists, the field keeps its previous value.
 */
package app.bgpic.download;

import android.view.View;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.function.templetebglib.MyBgpicSortActivity;
import com.garletix.qsbase.common.viewbind.ViewAnnotationExecutor;

public final class MyBgpicSortViewBinder extends ViewAnnotationExecutor<MyBgpicSortActivity> {

    @Override
    public final void bindView(MyBgpicSortActivity act, View view) {

        int _id;
        View _view;

        _id = R.id.tv_actionbar_right;
        _view = view.findViewById(_id);
        if (_view != null) act.tv_actionbar_right = forceCastView(_view);

    }
}

/*
 * Binds the PersonalBookGroupActivity screen: it stores the action-bar title and the bottom-line
 * view in the owner's fields, when they are found under the given root. It sends clicks on the
 * action-bar left area to the owner's onViewClick.
 */
package app.personal.binder;

import android.view.View;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.function.persionalmain.PersonalBookGroupActivity;
import com.garletix.qsbase.common.viewbind.ViewAnnotationExecutor;

/**
 * 绑定 PersonalBookGroupActivity 的 view 及点击事件,
 * 点击回调到 onViewClick(View v)
 */
public final class PersonalBookGroupBinder extends ViewAnnotationExecutor<PersonalBookGroupActivity>{

	@Override
	public final void bindView(final PersonalBookGroupActivity $owner, View view) {
		View $v0 = view.findViewById(R.id.tv_actionbar_title);
		View $v1 = view.findViewById(R.id.view_bottom_line);
		View $v2 = view.findViewById(R.id.vg_actionbar_left);
		// A null lookup leaves the owner's field unchanged.
		if ($v0!=null) $owner.head_name_text = forceCastView($v0);
		if ($v1!=null) $owner.view_bottom_line = forceCastView($v1);

		View.OnClickListener $clickListener = new View.OnClickListener() {
			@Override public void onClick(View v) {
				$owner.onViewClick(v);
			}
		};
		// Only the left action-bar area gets the listener, so it is the only view here that calls
		// onViewClick.
		if ($v2!=null)$v2.setOnClickListener($clickListener);
	}
}

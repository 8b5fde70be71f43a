/*
 * Binds MyBookSetMainFragment: it stores the left and right title text views in the fragment's
 * fields. It sends clicks on the left and right title containers, which are separate views from
 * those texts, to the fragment's onViewClick.
 */
package app.personal.binder.bookset;

import android.view.View;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.function.persionalmain.fragment.MyBookSetMainFragment;
import com.garletix.qsbase.common.viewbind.ViewAnnotationExecutor;

/**
 * 绑定 MyBookSetMainFragment 的 view 及点击事件,
 * 点击回调到 onViewClick(View v)
 */
public final class MyBookSetMainBinder extends ViewAnnotationExecutor<MyBookSetMainFragment>{

	@Override
	public final void bindView(final MyBookSetMainFragment $owner, View view) {
		View $v0 = view.findViewById(R.id.tv_title_left);
		View $v1 = view.findViewById(R.id.tv_title_right);
		View $v2 = view.findViewById(R.id.vg_title_left);
		View $v3 = view.findViewById(R.id.vg_title_right);
		// Views that are not found are skipped, so the matching field keeps whatever value it had.
		if ($v0!=null) $owner.tv_title_left = forceCastView($v0);
		if ($v1!=null) $owner.tv_title_right = forceCastView($v1);

		// One shared listener serves both containers, so onViewClick gets the clicked container
		// and must tell left from right by that view.
		View.OnClickListener $clickListener = new View.OnClickListener() {
			@Override public void onClick(View v) {
				$owner.onViewClick(v);
			}
		};
		if ($v2!=null)$v2.setOnClickListener($clickListener);
		if ($v3!=null)$v3.setOnClickListener($clickListener);
	}
}

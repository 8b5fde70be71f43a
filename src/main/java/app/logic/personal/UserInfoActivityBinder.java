/*
 * Binds the UserInfoActivity screen by finding views under the given root by id. It stores some of
 * them in the owner's fields and sends clicks on the change and account layouts, and on the
 * action-bar left area, to the owner's onViewClick. The first eleven lookups go into fields. The
 * nickname and password layouts ($v2, $v3) are both stored and made clickable, and $v11 to $v19
 * only get the listener.
 */
package app.logic.personal;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.function.personal.UserInfoActivity;
import com.garletix.qsbase.common.viewbind.ViewAnnotationExecutor;

/**
 * 绑定 UserInfoActivity 的 view 及点击事件,
 * 点击回调到 onViewClick(View v)
 */
public final class UserInfoActivityBinder extends ViewAnnotationExecutor<UserInfoActivity>{

	@Override
	public final void bindView(final UserInfoActivity $owner, View view) {
		View $v0 = view.findViewById(R.id.img_persional_skin);
		View $v1 = view.findViewById(R.id.img_persionalaccount_img);
		View $v2 = view.findViewById(R.id.layout_persional_change_nickname);
		View $v3 = view.findViewById(R.id.layout_persional_change_pwd);
		View $v4 = view.findViewById(R.id.text_persional_nickname);
		View $v5 = view.findViewById(R.id.text_persional_name);
		View $v6 = view.findViewById(R.id.text_persional_sex);
		View $v7 = view.findViewById(R.id.text_persional_tel);
		View $v8 = view.findViewById(R.id.text_persional_email);
		View $v9 = view.findViewById(R.id.text_persional_addr);
		View $v10 = view.findViewById(R.id.text_persional_tag);
		View $v11 = view.findViewById(R.id.layout_persional_skin);
		View $v12 = view.findViewById(R.id.layout_persionalaccount_img);
		View $v13 = view.findViewById(R.id.vg_actionbar_left);
		View $v14 = view.findViewById(R.id.layout_persional_change_tag);
		View $v15 = view.findViewById(R.id.layout_persional_change_name);
		View $v16 = view.findViewById(R.id.layout_persional_change_sex);
		View $v17 = view.findViewById(R.id.layout_persional_change_tel);
		View $v18 = view.findViewById(R.id.layout_persional_change_email);
		View $v19 = view.findViewById(R.id.layout_persional_change_addr);
		// Each assignment is guarded by a null check, so an id missing from the inflated layout
		// leaves that field unchanged instead of setting it to null.
		if ($v0!=null) $owner.img_persional_skin = forceCastView($v0);
		if ($v1!=null) $owner.mImgPhoto = forceCastView($v1);
		if ($v2!=null) $owner.mBtnChangeNickName = forceCastView($v2);
		if ($v3!=null) $owner.mBtnChangePwd = forceCastView($v3);
		if ($v4!=null) $owner.mTextNickName = forceCastView($v4);
		if ($v5!=null) $owner.mTextName = forceCastView($v5);
		if ($v6!=null) $owner.mTextSex = forceCastView($v6);
		if ($v7!=null) $owner.mTextTel = forceCastView($v7);
		if ($v8!=null) $owner.mTextEmail = forceCastView($v8);
		if ($v9!=null) $owner.mTextAddr = forceCastView($v9);
		if ($v10!=null) $owner.mTextTag = forceCastView($v10);

		// One listener instance is shared by every clickable view. onViewClick receives the
		// clicked View itself, so the owner must tell the sources apart from that argument.
		View.OnClickListener $clickListener = new View.OnClickListener() {
			@Override public void onClick(View v) {
				$owner.onViewClick(v);
			}
		};
		// Listeners are attached only to views that were found, so a missing id means that area
		// does nothing on click.
		if ($v11!=null)$v11.setOnClickListener($clickListener);
		if ($v12!=null)$v12.setOnClickListener($clickListener);
		if ($v13!=null)$v13.setOnClickListener($clickListener);
		if ($v2!=null)$v2.setOnClickListener($clickListener);
		if ($v14!=null)$v14.setOnClickListener($clickListener);
		if ($v3!=null)$v3.setOnClickListener($clickListener);
		if ($v15!=null)$v15.setOnClickListener($clickListener);
		if ($v16!=null)$v16.setOnClickListener($clickListener);
		if ($v17!=null)$v17.setOnClickListener($clickListener);
		if ($v18!=null)$v18.setOnClickListener($clickListener);
		if ($v19!=null)$v19.setOnClickListener($clickListener);
	}
}

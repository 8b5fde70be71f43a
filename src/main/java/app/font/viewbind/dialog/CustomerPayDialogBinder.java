/*
 * Wires CustomerPayDialog's layout to its fields and click handling. bindView first looks up all
 * thirteen views by id. It then stores each view that was found in the matching dialog field,
 * casting it to TextView, ImageView or LinearLayout. Finally it attaches one shared listener to
 * four views. The title, teacher, price, balance and info texts are only stored, as are the two
 * layouts, one holding the money payment option and one for a diamond-only payment.
 */
package app.font.viewbind.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.openvideo.dialog.CustomerPayDialog;
import com.garletix.qsbase.common.viewbind.ViewAnnotationExecutor;

public final class CustomerPayDialogBinder extends ViewAnnotationExecutor<CustomerPayDialog> {
    public CustomerPayDialogBinder() {
    }

    public final void bindView(final CustomerPayDialog dialog, View rootView) {
        View titleView;
        titleView = rootView.findViewById(R.id.tv_share_dialog_title);
        View teacherView;
        teacherView = rootView.findViewById(R.id.tv_share_dialog_teacher);
        View priceView;
        priceView = rootView.findViewById(R.id.tv_share_dialog_price);
        View payWithMoneyLayout;
        payWithMoneyLayout = rootView.findViewById(R.id.lv_pay_width_money);
        View diamondsLeftTwoView;
        diamondsLeftTwoView = rootView.findViewById(R.id.tv_diamonds_left_two);
        View getDiamondsView;
        getDiamondsView = rootView.findViewById(R.id.tv_get_diamonds);
        View payMoneyView;
        payMoneyView = rootView.findViewById(R.id.tv_pay_money);
        View checkDiamondsView;
        checkDiamondsView = rootView.findViewById(R.id.img_check_diamonds);
        View checkWxPayView;
        checkWxPayView = rootView.findViewById(R.id.img_check_wx_pay);
        View payOnlyDiamondsLayout;
        payOnlyDiamondsLayout = rootView.findViewById(R.id.lv_pay_only_diamonds);
        View diamondsLeftOneView;
        diamondsLeftOneView = rootView.findViewById(R.id.tv_diamonds_left_one);
        View payInfoView;
        payInfoView = rootView.findViewById(R.id.tv_pay_info);
        View payView;
        payView = rootView.findViewById(R.id.tv_pay);
        // Each cast happens only after the null check. If a view found by id has a different type
        // than its field, the cast throws.
        if (titleView != null) dialog.tv_share_dialog_title = (TextView) forceCastView(titleView);
        if (teacherView != null) dialog.tv_share_dialog_teacher = (TextView) forceCastView(teacherView);
        if (priceView != null) dialog.tv_share_dialog_price = (TextView) forceCastView(priceView);
        if (payWithMoneyLayout != null) dialog.lv_pay_width_money = (LinearLayout) forceCastView(payWithMoneyLayout);
        if (diamondsLeftTwoView != null) dialog.tv_diamonds_left_two = (TextView) forceCastView(diamondsLeftTwoView);
        if (getDiamondsView != null) dialog.tv_get_diamonds = (TextView) forceCastView(getDiamondsView);
        if (payMoneyView != null) dialog.tv_pay_money = (TextView) forceCastView(payMoneyView);
        if (checkDiamondsView != null) dialog.img_check_diamonds = (ImageView) forceCastView(checkDiamondsView);
        if (checkWxPayView != null) dialog.img_check_wx_pay = (ImageView) forceCastView(checkWxPayView);
        if (payOnlyDiamondsLayout != null) dialog.lv_pay_only_diamonds = (LinearLayout) forceCastView(payOnlyDiamondsLayout);
        if (diamondsLeftOneView != null) dialog.tv_diamonds_left_one = (TextView) forceCastView(diamondsLeftOneView);
        if (payInfoView != null) dialog.tv_pay_info = (TextView) forceCastView(payInfoView);
        if (payView != null) dialog.tv_pay = (TextView) forceCastView(payView);
        // The listener is shared by the diamonds checkbox, the WeChat Pay checkbox, the pay button
        // and the get-diamonds link, so onViewClick must tell them apart by the view it receives.
        View.OnClickListener dvListener = new View.OnClickListener() {
            public void onClick(View v) {
                dialog.onViewClick(v);
            }
        };
        // Any of these four views that is missing from the layout gets no listener, and the other
        // three still get theirs.
        if (checkDiamondsView != null) checkDiamondsView.setOnClickListener(dvListener);
        if (checkWxPayView != null) checkWxPayView.setOnClickListener(dvListener);
        if (payView != null) payView.setOnClickListener(dvListener);
        if (getDiamondsView != null) getDiamondsView.setOnClickListener(dvListener);
    }
}

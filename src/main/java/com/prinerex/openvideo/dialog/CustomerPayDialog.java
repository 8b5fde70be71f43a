/*
 * Bottom sheet for buying a video course. show stores the balance and course detail before display
 * so initData can fill in the course name, teacher and price. updateView then draws the payment
 * split. diamondsToPay and moneyToPay compute that split from the balance, the price and
 * mPayWithDiamonds. Both the info text and the pay click read them, so the amounts shown match
 * those sent to the listener. refresh adds recharged diamonds and redraws.
 */
package com.prinerex.openvideo.dialog;

import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.account.MyAccountActivity;
import com.prinerex.common.http.model.resp.ModelOpenVideoDetail;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.common.widget.dialog.QsDialogFragment;

import app.util.ScreenUtils;

/**
 * 视频课购买：选择钻石抵扣或微信支付（一钻石抵一元），确认后把钻石数与微信支付金额交给监听者下单
 */
public class CustomerPayDialog extends QsDialogFragment {
    public TextView tv_share_dialog_title;
    public TextView tv_share_dialog_teacher;
    public TextView tv_share_dialog_price;
    public LinearLayout lv_pay_width_money;
    public TextView tv_diamonds_left_two;
    public TextView tv_get_diamonds;
    public TextView tv_pay_money;
    public ImageView img_check_diamonds;
    public ImageView img_check_wx_pay;
    public LinearLayout lv_pay_only_diamonds;
    public TextView tv_diamonds_left_one;
    public TextView tv_pay_info;
    public TextView tv_pay;

    /**
     * Balance kept as text and parsed with toFloatSafe each time it is used.
     */
    public String mDiamondsLeft;
    public ModelOpenVideoDetail mData;
    /**
     * Diamonds are selected by default.
     */
    public boolean mPayWithDiamonds = true;
    public CustomerPayDialogListener mListener;

    @Override
    public int layoutId() {
        return R.layout.dialog_customer_pay;
    }

    @Override
    public int getDialogTheme() {
        return R.style.FW_Dialog_Common_Share;
    }

    @Override
    public void setAttribute(WindowManager.LayoutParams params) {
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
    }

    public void setCustomerPayDialogListener(CustomerPayDialogListener listener) {
        mListener = listener;
    }

    public void show(String diamondsLeft, ModelOpenVideoDetail data) {
        mDiamondsLeft = diamondsLeft;
        mData = data;
        show();
    }

    /**
     * 充值成功后的通知：added 为新充入的钻石数
     */
    public void refresh(String added) {
        // Adds the two as floats and truncates to a whole number, so "5" plus "3" gives "8".
        mDiamondsLeft = String.valueOf((int) (ScreenUtils.toFloatSafe(mDiamondsLeft) + ScreenUtils.toFloatSafe(added)));
        updateView();
    }

    @Override
    public void initData() {
        // mData and its info must already be set through show(diamondsLeft, data) when the dialog
        // builds its views.
        tv_share_dialog_title.setText(mData.info.course_name);
        tv_share_dialog_teacher.setText(mData.info.teacher_name);
        tv_share_dialog_price.setText(QsHelper.getString(R.string.rep_yuan, mData.info.sub_price));
        updateView();
    }

    private float price() {
        return ScreenUtils.toFloatSafe(mData.info.sub_price);
    }

    /** 钻石抵扣的数量：余额与价格中较小者（不足一元的零头不抵） */
    public int diamondsToPay() {
        if (!mPayWithDiamonds) return 0;
        // Example: a balance of 5 and a price of 12.50 give min(5, 12) = 5 diamonds.
        return (int) Math.min(ScreenUtils.toFloatSafe(mDiamondsLeft), (float) Math.floor(price()));
    }

    public String moneyToPay() {
        // Continuing the example, 12.50 − 5 gives "7.50". max keeps the result from going below
        // "0.00", and Locale.US keeps a dot as the decimal separator.
        return String.format(java.util.Locale.US, "%.2f", Math.max(0f, price() - diamondsToPay()));
    }

    private void updateView() {
        // Returns before the views are bound or when there is no data, so an early refresh only
        // updates the stored balance.
        if (tv_pay == null || mData == null) return;
        int left = (int) ScreenUtils.toFloatSafe(mDiamondsLeft);
        // Compares the truncated balance with the full price to choose which of the two pay
        // layouts is visible.
        boolean enough = left >= price();
        lv_pay_only_diamonds.setVisibility(enough ? View.VISIBLE : View.GONE);
        lv_pay_width_money.setVisibility(enough ? View.GONE : View.VISIBLE);
        String leftText = QsHelper.getString(R.string.customer_pay_diamonds_left, String.valueOf(left));
        tv_diamonds_left_one.setText(leftText);
        tv_diamonds_left_two.setText(leftText);
        tv_pay_money.setText(QsHelper.getString(R.string.customer_pay_wx_rest, moneyToPay()));
        // The two check icons always show opposite states.
        img_check_diamonds.setImageResource(mPayWithDiamonds ? R.drawable.ic_book_selecte_p : R.drawable.ic_book_selecte_n);
        img_check_wx_pay.setImageResource(mPayWithDiamonds ? R.drawable.ic_book_selecte_n : R.drawable.ic_book_selecte_p);
        tv_pay_info.setText(QsHelper.getString(R.string.customer_pay_info, String.valueOf(diamondsToPay()), moneyToPay()));
    }

    @Override
    public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.img_check_diamonds:
                mPayWithDiamonds = true;
                updateView();
                break;
            case R.id.img_check_wx_pay:
                mPayWithDiamonds = false;
                updateView();
                break;
            case R.id.tv_get_diamonds:
                // Opens MyAccountActivity and leaves this dialog open.
                QsHelper.intent2Activity(MyAccountActivity.class);
                break;
            case R.id.tv_pay:
                // Sends diamondsToPay as id and moneyToPay as pay_num, both as strings.
                if (mListener != null) mListener.onDoPay(String.valueOf(diamondsToPay()), moneyToPay());
                break;
        }
    }

    public interface CustomerPayDialogListener {
        void onDoPay(String id, String pay_num);
    }
}

/*
 * Lists a class's lessons for purchase, lets the user toggle which unbought lessons to buy, and
 * keeps the buy button's label and original-price text in step with that selection.
 * showContentViews receives the lesson data, keeps it in mData, restores or defaults the
 * is_selected flags, counts unbought lessons and sets the list. The buy button either selects
 * everything unbought or asks the presenter to pay for the chosen lesson ids. jumpToPayH5 stores
 * the order and opens the pay page; onResume then checks that order once. askPayResult and
 * jumpToPaySuccess run on the main thread through ThreadAspect, and success posts
 * OpenClassPaidEvent and finishes the activity.
 */
package com.prinerex.openclass.fragment;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.common.base.fragment.BaseListFragment;
import com.prinerex.common.dialog.CommonDialog;
import com.prinerex.common.dialog.SimpleClickListener;
import com.prinerex.common.http.model.resp.ModelOpenClassInfo;
import com.prinerex.common.http.model.resp.ModelOpenClassLessonInfo;
import com.prinerex.common.http.model.resp.ModelOpenClassPayOrder;
import com.prinerex.openclass.OpenClassPayH5Activity;
import com.prinerex.openclass.OpenClassPaySuccessActivity;
import com.prinerex.openclass.adapter.OpenClassPayListAdapterItem;
import com.prinerex.openclass.presenter.OpenClassPayFragmentPresenter;
import com.garletix.qsbase.common.aspect.ThreadPoint;
import com.garletix.qsbase.common.aspect.ThreadType;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.common.widget.toast.QsToast;
import com.garletix.qsbase.mvp.adapter.QsListAdapterItem;
import com.garletix.qsbase.mvp.presenter.Presenter;

import app.image.SystemUtils;
import app.core.module.event.OpenClassPaidEvent;
import app.util.ScreenUtils;

import java.util.ArrayList;
import java.util.List;
import com.garletix.qsbase.common.aspect.ThreadAspect;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

@Presenter(OpenClassPayFragmentPresenter.class)
public class OpenClassPayFragment extends BaseListFragment<OpenClassPayFragmentPresenter, ModelOpenClassLessonInfo> {
    /**
     * One static join point per main-thread method, all assigned in ajc$preClinit before any
     * instance exists.
     */
    public static JoinPoint.StaticPart ajc$tjp_3 = null;
    public static JoinPoint.StaticPart ajc$tjp_2 = null;
    public static JoinPoint.StaticPart ajc$tjp_1 = null;
    public static JoinPoint.StaticPart ajc$tjp_0 = null;

    static {
        ajc$preClinit();
    }

    public static void ajc$preClinit() {
        Factory factory = new Factory("OpenClassPayFragment.java", OpenClassPayFragment.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "jumpToPayH5", "com.prinerex.openclass.fragment.OpenClassPayFragment", "ModelOpenClassPayOrder", "payData", "", "void"), 0);
        ajc$tjp_1 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "jumpToPaySuccess", "com.prinerex.openclass.fragment.OpenClassPayFragment", "", "", "", "void"), 0);
        ajc$tjp_2 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "showContentViews", "com.prinerex.openclass.fragment.OpenClassPayFragment", "ModelOpenClassInfo", "data", "", "void"), 0);
        ajc$tjp_3 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "askPayResult", "com.prinerex.openclass.fragment.OpenClassPayFragment", "java.lang.String", "payOrderNum", "", "void"), 0);
    }
    /**
     * Set from outside before initData. signType decides default selection: the value
     * "bv_class_sign_type_free" preselects only zero-price lessons.
     */
    public String mClassId, signType;
    /**
     * Pending order: set by jumpToPayH5, read and cleared by the next onResume.
     */
    public ModelOpenClassPayOrder mPayData;
    public TextView tv_header_title, tv_header_info, tv_btn_buy_pricePre, tv_btn_buy;
    /**
     * Number of lessons whose is_sign is not "1". It is recomputed on every showContentViews and
     * drives both button logic paths.
     */
    public int mCountUnbuyLessons;
    public ImageView image_header;
    /**
     * Last non-empty response. onItemClick and updateBuyBtnState read mData.info directly.
     */
    public ModelOpenClassInfo mData;

    @Override
    public void initData(Bundle bundle) {
        getPresenter().getLessons(mClassId);

        tv_btn_buy_pricePre.getPaint().setAntiAlias(true);//抗锯齿
        // ORing the flag keeps the paint's existing flags and adds strike-through for the
        // original-price label.
        tv_btn_buy_pricePre.getPaint().setFlags(tv_btn_buy_pricePre.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG); //中划线
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first resume after leaving for the pay page checks the stored order. Nulling it
        // stops later resumes from checking again.
        if (mPayData != null) {
            String orderNumber = "" + String.valueOf(mPayData.data.orderNumber);
            getPresenter().checkPayOrder(orderNumber, false);
            mPayData = null;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 is the header row, so list index is position - 1; for example, tapping
        // position 3 acts on lession_list index 2.
        if (position <= 0) return;
        // Lessons already signed ("1") cannot be toggled. A toast tells the user and selection
        // stays unchanged.
        if ("1".equals(mData.info.lession_list.get(position - 1).is_sign)) {
            QsToast.show("您已购买过此课程");
            return;
        }
        if (mData.info.lession_list.get(position - 1).is_selected) {
            mData.info.lession_list.get(position - 1).is_selected = false;
        } else {
            mData.info.lession_list.get(position - 1).is_selected = true;
        }
        // Redraws the rows before recomputing the button label from the new flags.
        updateAdapter(false);
        updateBuyBtnState();
    }

    @Override
    public void onViewClick(View v) {
        // Repeated fast taps are dropped so one purchase request is not sent twice.
        if (ScreenUtils.isDoubleClick()) return;
        switch (v.getId()) {
            case R.id.vg_btn_buy:
                onBuyBtnClicked();
                break;
        }
    }

    @Override
    public QsListAdapterItem<ModelOpenClassLessonInfo> getListAdapterItem(int position) {
        return new OpenClassPayListAdapterItem();
    }

    private void onBuyBtnClicked() {
        // With nothing left to buy the button does nothing.
        if (mCountUnbuyLessons <= 0) return;

        ArrayList<String> dataList = new ArrayList<>();
        float leftPrice = 0;
        // Collects ids and summed prices of lessons that are selected and not yet signed.
        for (ModelOpenClassLessonInfo lession : getData()) {
            if (lession.is_selected) {
                if (!"1".equals(lession.is_sign)) {
                    dataList.add(lession.lession_id);
                    leftPrice += ScreenUtils.toFloatSafe(lession.lession_price);
                }
            }
        }
        // An empty selection means select all: every unsigned lesson is marked and the UI updated,
        // but nothing is paid yet. With 3 unbought lessons and none selected, the first tap
        // selects 3 and the second tap pays.
        if (dataList.size() == 0) { // 全选
            for (ModelOpenClassLessonInfo lession : mData.info.lession_list) {
                if (!"1".equals(lession.is_sign)) {
                    lession.is_selected = true;
                    dataList.add(lession.lession_id);
                }
            }
            updateBuyBtnState();
            updateAdapter(false);
        } else if (dataList.size() == mCountUnbuyLessons) {
            if (leftPrice - 0 > 0 && !SystemUtils.isPackageInstalled("com.tencent.mm")) {
                QsToast.show("没有安装微信，无法购买课程");
                return;
            }
            getPresenter().payLessons(mClassId, dataList);
        } else {
            if (leftPrice - 0 > 0 && !SystemUtils.isPackageInstalled("com.tencent.mm")) {
                QsToast.show("没有安装微信，无法购买课程");
                return;
            }
            getPresenter().payLessons(mClassId, dataList);
        }
    }

    @ThreadPoint(ThreadType.MAIN)
    public void jumpToPayH5(ModelOpenClassPayOrder payData) {
        try {
            JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this, payData);
            Object[] args = {this, payData, point};
            ThreadAspect.aspectOf().onMainExecutor(new OpenClassPayFragment$AjcClosure1(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * Keeps the order in mPayData for onResume, then opens the H5 pay activity with the order's
     * page, success-callback and referer URLs.
     */
    public static final void jumpToPayH5_aroundBody0(OpenClassPayFragment fragment, ModelOpenClassPayOrder payData, JoinPoint point) {
        fragment.mPayData = payData;
        Intent intent = new Intent(fragment.getActivity(), OpenClassPayH5Activity.class);

        intent.putExtra("bk_url_pay_success", fragment.mPayData.data.paySuccessCallBackPath);
        intent.putExtra("bk_url", fragment.mPayData.data.htmlPath);
        intent.putExtra("bk_url_pay_referer", fragment.mPayData.data.referer);
        fragment.startActivity(intent);
    }

    /**
     * Recounts the selected unsigned lessons and picks one of four labels: all bought, nothing
     * selected, every unbought lesson selected, or a partial pick. The partial case shows the
     * summed price of the selection. For example, selected lessons priced "9.9" and "0" give the
     * label text plus formatFloat(9.9f).
     */
    private void updateBuyBtnState() {
        List<String> dataList = new ArrayList<>();
        float leftPrice = 0;
        for (ModelOpenClassLessonInfo lession : getData()) {
            if (lession.is_selected && !"1".equals(lession.is_sign)) {
                dataList.add(lession.lession_id);
                leftPrice += ScreenUtils.toFloatSafe(lession.lession_price);
            }
        }
        if (mCountUnbuyLessons <= 0) {
            tv_btn_buy.setText("已购买全部课程");
        } else if (dataList.size() == 0) {//全选
            // is_buy "0" uses the whole-course wording; any other value uses the remaining-lessons
            // wording. Both show left_price.
            if ("0".equals(mData.info.is_buy)) {
                tv_btn_buy.setText(String.format("报名全部课程 ¥%s", mData.info.left_price));
            } else {
                tv_btn_buy.setText(String.format("报名剩余课程 ¥%s", mData.info.left_price));
            }
            try {
                // The struck-through original price is left_price plus save_price; for example,
                // "80" and "20" give "¥" followed by formatFloat(100f). Errors are only printed,
                // so the label keeps its old text.
                tv_btn_buy_pricePre.setText("¥" + ScreenUtils.formatFloat(ScreenUtils.toFloatSafe(mData.info.left_price) + ScreenUtils.toFloatSafe(mData.info.save_price)));
                tv_btn_buy_pricePre.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (dataList.size() == mCountUnbuyLessons) {
            tv_btn_buy.setText(String.format("报名课程 ¥%s", mData.info.left_price));
            tv_btn_buy_pricePre.setVisibility(View.VISIBLE);
            try {
                tv_btn_buy_pricePre.setText("¥" + ScreenUtils.formatFloat(ScreenUtils.toFloatSafe(mData.info.left_price) + ScreenUtils.toFloatSafe(mData.info.save_price)));
                tv_btn_buy_pricePre.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // For a partial pick the original price is hidden and the button shows the summed
            // price of just the selection.
            tv_btn_buy_pricePre.setVisibility(View.GONE);
            tv_btn_buy.setText("报名课程 ¥" + ScreenUtils.formatFloat(leftPrice));
        }
    }

    @ThreadPoint(ThreadType.MAIN)
    public void jumpToPaySuccess() {
        try {
            JoinPoint point = Factory.makeJP(ajc$tjp_1, this, this);
            Object[] args = {this, point};
            ThreadAspect.aspectOf().onMainExecutor(new OpenClassPayFragment$AjcClosure3(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * Opens the success screen with class id, course name and operation type "1", finishes this
     * activity, then posts OpenClassPaidEvent so subscribers reload their lessons.
     */
    public static final void jumpToPaySuccess_aroundBody2(OpenClassPayFragment fragment, JoinPoint point) {
        Bundle bundle = new Bundle();
        bundle.putString("bk_class_id", fragment.mClassId);
        bundle.putString("bk_class_name", fragment.mData.info.course_name);
        bundle.putString("bk_class_operation_type", "1");
        fragment.intent2Activity(OpenClassPaySuccessActivity.class, bundle);
        fragment.activityFinish();
        QsHelper.eventPost(new OpenClassPaidEvent());
    }

    @ThreadPoint(ThreadType.MAIN)
    public void showContentViews(ModelOpenClassInfo data) {
        try {
            JoinPoint point = Factory.makeJP(ajc$tjp_2, this, this, data);
            Object[] args = {this, data, point};
            ThreadAspect.aspectOf().onMainExecutor(new OpenClassPayFragment$AjcClosure5(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * An empty or missing list shows the error view and leaves mData as it was. Otherwise mData is
     * replaced before anything reads it.
     */
    public static final void showContentViews_aroundBody4(OpenClassPayFragment fragment, ModelOpenClassInfo data, JoinPoint point) {
        if (data.info == null || data.info.lession_list == null || data.info.lession_list.size() <= 0) {
            fragment.showErrorView();
        } else {
            fragment.mData = data;
            QsHelper.getImageHelper().createRequest().load(data.info.course_pic).into(fragment.image_header);

            fragment.tv_header_title.setText("" + data.info.course_name);
            fragment.tv_header_info.setText(data.info.teacher_name + "/讲");

            // On a reload, selections are carried over by matching lession_id between the old list
            // and the new one. New lessons with no match keep their own flag.
            if (fragment.getData() != null && fragment.getData().size() > 0) {
                for (ModelOpenClassLessonInfo oldLessons : fragment.getData()) {
                    for (ModelOpenClassLessonInfo lessons : data.info.lession_list) {
                        if (oldLessons.lession_id.equals(lessons.lession_id)) {
                            lessons.is_selected = oldLessons.is_selected;
                        }
                    }
                }
            }

            // Counting restarts at zero. Defaults are only applied on the first load, when the
            // adapter holds no data, so a reload does not override the user's choices.
            fragment.mCountUnbuyLessons = 0;
            for (ModelOpenClassLessonInfo lession : data.info.lession_list) {
                if (!"1".equals(lession.is_sign)) {
                    fragment.mCountUnbuyLessons++;
                    if (fragment.getData() == null || fragment.getData().size() <= 0) {
                        if ("bv_class_sign_type_free".equals(fragment.signType)) {//免费课程  默认选中免费课程
                            if (ScreenUtils.toFloatSafe(lession.lession_price) - 0 == 0) {
                                lession.is_selected = true;
                            }
                        } else {
                            lession.is_selected = true;//非免费课程  默认选中所有课程
                        }
                    }
                }
            }

            // updateBuyBtnState reads both getData and mData, so the list must be set first.
            fragment.setData(data.info.lession_list);
            fragment.updateBuyBtnState();
        }
    }

    @ThreadPoint(ThreadType.MAIN)
    public void askPayResult(final String payOrderNum) {
        try {
            JoinPoint point = Factory.makeJP(ajc$tjp_3, this, this, payOrderNum);
            Object[] args = {this, payOrderNum, point};
            ThreadAspect.aspectOf().onMainExecutor(new OpenClassPayFragment$AjcClosure7(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * Logs, then after 2000 ms closes the loading view and asks whether payment finished. Position
     * 0 re-checks the order through the presenter with true; any other position takes no action
     * here.
     */
    public static final void askPayResult_aroundBody6(OpenClassPayFragment fragment, String payOrderNum, JoinPoint point) {
        L.e("test", "askPayResult===========");
        QsHelper.postDelayed(new Runnable() {
            @Override
            public void run() {
                fragment.loadingClose();

                CommonDialog.DialogBuilder builder = CommonDialog.createBuilder();
                builder.setTitle("提示");
                builder.setMessage("是否完成付款？");
                builder.setPositiveButton(0, "已完成付款");
                builder.setNegativeButton(1, "重新购买");
                builder.setClickListener(new SimpleClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        if (position == 0) {
                            fragment.getPresenter().checkPayOrder(payOrderNum, true);
                        }
                    }
                });
                builder.show();
            }
        }, 2000);
    }

    @Override
    public int layoutId() {
        return R.layout.fragment_open_class_lessons_pay;
    }

    @Override
    public int getHeaderLayout() {
        return R.layout.header_open_class_lessons_pay;
    }

    /**
     * Erasure makes the cast unchecked, so any throwable leaves unchanged; the return type only
     * lets callers write throw.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

/*
 * Creation entry screen that shows the user's certification state and opens the copybook, moment,
 * draft-box and user-home screens. initData first shows a state from UserConfig and asks the
 * presenter for certification info; updateSirInfo stores that info in mInfo and redraws by stage
 * code, and the apply button later reads mInfo again. A CertificationStateEvent with text "0" asks
 * for the info again. The create-book view also carries a hidden gesture: holding it five seconds
 * opens HiddenFunctionTipDialog, sharing shouldGoNewCreationView with the click handler so a long
 * hold does not also start the normal creation flow.
 */
package com.prinerex.creation;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.common.base.activity.BaseABActivity;
import com.prinerex.common.dialog.CommonDialog;
import com.prinerex.common.dialog.HiddenFunctionTipDialog;
import com.prinerex.common.dialog.SimpleClickListener;
import com.prinerex.common.dialog.sirCertificate.SirCertificationAccedeDialog;
import com.prinerex.common.http.model.resp.ModelSirCertificationInfo;
import com.prinerex.common.model.UserConfig;
import com.prinerex.common.utils.EventUploadUtils;
import com.prinerex.creation.fragment.SirCertificationFragment;
import com.prinerex.creation.presenter.CreationHomePresenter;
import com.prinerex.function.writing.CreateCopybookEditActivity;
import com.prinerex.function.writing.FontUploadActivity;
import com.prinerex.history.LocalBookDraftsListActivity;
import com.prinerex.moment.edit.MomentEditActivity;
import com.prinerex.user.UserHomeActivity;
import com.garletix.qsbase.common.aspect.ThreadAspect;
import com.garletix.qsbase.common.aspect.ThreadPoint;
import com.garletix.qsbase.common.aspect.ThreadType;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.common.widget.toast.QsToast;
import com.garletix.qsbase.mvp.presenter.Presenter;

import app.event.model.detail.sir.SirViewShownEvent;
import app.event.model.detail.sir.CertificationStateEvent;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.greenrobot.eventbus.Subscribe;

@Presenter(value = CreationHomePresenter.class)
public class CreationHomeActivity extends BaseABActivity<CreationHomePresenter> {
    /**
     * Static join-point descriptor for the execution of updateSirInfo(ModelSirCertificationInfo),
     * built once in the static block and passed into every updateSirInfo call.
     */
    public static JoinPoint.StaticPart ajc$tjp_0;

    static {
        Factory factory = new Factory("CreationHomeActivity.java", CreationHomeActivity.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "updateSirInfo", "com.prinerex.creation.CreationHomeActivity", "com.prinerex.common.http.model.resp.ModelSirCertificationInfo", "data", "", "void"), 0);
    }

    public ImageView iv_apply_certification;
    public ImageView iv_user_header;
    public TextView tv_sir_requirement;
    public TextView tv_certification_info;
    public TextView tv_actionbar_title;
    public TextView tv_user_name;
    public ViewGroup vg_actionbar_left;
    public View vg_already_certification;
    public View vg_not_certification;
    public View view_create_book;
    /**
     * Last info given to updateSirInfo, stored even when null; onSirCertificationButtonClick reads
     * it, so a null value makes that button show the no-data toast.
     */
    public ModelSirCertificationInfo mInfo;

    @Override
    public int layoutId() {
        return R.layout.activity_creation_home;
    }

    @Override
    public int actionbarLayoutId() {
        return R.layout.actionbar_common;
    }

    @Override
    public boolean isOpenEventBus() {
        return true;
    }

    @Subscribe
    public void onEvent(CertificationStateEvent m) {
        // "0".equals avoids a null check on m.text; any other text leaves the screen as it is.
        if ("0".equals(m.text)) {
            getPresenter().requestSirCertificationInfo();
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        tv_actionbar_title.setText("");
        // The locally cached flag lets a certified user see the certified view at once; the stage
        // still refreshes from the request below.
        if (UserConfig.getInstance().hasSirCertification()) {
            showSirView();
        } else {
            vg_already_certification.setVisibility(View.GONE);
            // INVISIBLE rather than GONE keeps the group's space; updateSirInfo makes it VISIBLE
            // for every handled stage except "2".
            vg_not_certification.setVisibility(View.INVISIBLE);
        }
        getPresenter().requestSirCertificationInfo();
        // Only when QsHelper logging is on, a long press on the requirement text opens the
        // certification form whatever the stage.
        if (QsHelper.isLogOpen()) {
            tv_sir_requirement.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    QsToast.show("强制申请(Test)");
                    commitBackStackFragment(new SirCertificationFragment());
                    return true;
                }
            });
        }

        // 长按5秒后进入新的创作入口
        final Runnable goNewCreationRunnable = new Runnable() {
            @Override
            public void run() {
                // The flag is checked again when the delay fires, because an UP or CANCEL inside
                // five seconds clears it as well as removing this runnable.
                if (shouldGoNewCreationView) {
                    goBookCreationViewNew();
                }
            }

        };
        view_create_book.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP: {
                        long currentTime = System.currentTimeMillis();
                        // Example: DOWN at t and UP at t+3000 gives 3000 < 5000, so the flag is
                        // cleared and a following click opens the old creation flow; UP at t+6000
                        // comes after the runnable ran at t+5000 and leaves the flag true, so
                        // goBookCreationViewOld does nothing.
                        if (currentTime - onColorEggTouchDownTime < 5000) {
                            shouldGoNewCreationView = false;
                            view_create_book.removeCallbacks(goNewCreationRunnable);
                        }
                        break;
                    }
                    // A cancelled gesture always drops the pending hidden entry, however long it
                    // lasted; moves are not handled, so sliding off the view does not cancel it.
                    case MotionEvent.ACTION_CANCEL:
                        shouldGoNewCreationView = false;
                        view_create_book.removeCallbacks(goNewCreationRunnable);
                        break;
                    case MotionEvent.ACTION_DOWN: {
                        shouldGoNewCreationView = true;
                        onColorEggTouchDownTime = System.currentTimeMillis();
                        // The delay is 5000 ms, the same bound the UP branch compares against.
                        view_create_book.postDelayed(goNewCreationRunnable, 5000);
                        break;
                    }
                }
                // Returning false lets the view handle the touch as usual, so its click still
                // reaches onViewClick.
                return false;
            }
        });
    }

    /**
     * Time of the last ACTION_DOWN on view_create_book, read on ACTION_UP to measure how long it
     * was held.
     */
    public long onColorEggTouchDownTime;
    /**
     * True from ACTION_DOWN until an UP inside five seconds or a CANCEL; it selects between the
     * hidden dialog and the normal creation flow.
     */
    public boolean shouldGoNewCreationView;

    private void goBookCreationViewNew() {
        if (shouldGoNewCreationView) {
            commitDialogFragment(new HiddenFunctionTipDialog());
            // Shows the hidden dialog and records the 新建字体作品 event only while the hold is still
            // active.
            EventUploadUtils.uploadEvent(EventUploadUtils.EventType.新建字体作品);
        }
    }

    private void goBookCreationViewOld() {
        if (!shouldGoNewCreationView) {
            // Both take-part ids on FontUploadActivity are reset to -1 before opening the copybook
            // editor.
            FontUploadActivity.mEventTakepartId = -1;
            FontUploadActivity.mBookgroupTakepartId = -1;
            intent2Activity(CreateCopybookEditActivity.class);
            EventUploadUtils.uploadEvent(EventUploadUtils.EventType.加号_创建字帖);
        }
    }

    /**
     * 在主线程根据认证状态刷新界面
     */
    @ThreadPoint(ThreadType.MAIN)
    public void updateSirInfo(ModelSirCertificationInfo data) {
        JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this, data);
        // Builds the join point for this call and hands the body, updateSirInfo_aroundBody0 with
        // this and data, to ThreadAspect's main executor instead of running it here.
        ThreadAspect.aspectOf().onMainExecutor(new CreationHomeActivity$AjcClosure1(new Object[]{this, data, point}).linkClosureAndJoinPoint(69648));
    }

    /**
     * Body of updateSirInfo: stores the info, then sets the requirement text and shows one view
     * state per stage code.
     */
    public static final void updateSirInfo_aroundBody0(CreationHomeActivity activity, ModelSirCertificationInfo data, JoinPoint point) {
        activity.mInfo = data;
        // mInfo is set before this return, so a null response also clears what the apply button
        // sees.
        if (data == null || data.info == null) return;

        activity.tv_sir_requirement.setText(data.info.requirement);
        // A null or empty code counts as stage "0"; codes other than "0" to "4" change only the
        // requirement text.
        String stage = TextUtils.isEmpty(data.info.code) ? "0" : data.info.code;
        switch (stage) {
            // Stage "0": apply button enabled with the enable icon and no status text.
            case "0":
                activity.vg_already_certification.setVisibility(View.GONE);
                activity.vg_not_certification.setVisibility(View.VISIBLE);
                activity.iv_apply_certification.setImageResource(R.mipmap.ic_certification_enable);
                activity.iv_apply_certification.setEnabled(true);
                activity.tv_certification_info.setText("");
                break;
            // Stage "1": button disabled with the disable icon and an under-review message.
            case "1":
                activity.vg_already_certification.setVisibility(View.GONE);
                activity.vg_not_certification.setVisibility(View.VISIBLE);
                activity.iv_apply_certification.setImageResource(R.mipmap.ic_certification_disable);
                activity.iv_apply_certification.setEnabled(false);
                activity.tv_certification_info.setText("您已经申请，正在审核…");
                break;
            // Stage "2" switches to the certified view.
            case "2":
                activity.showSirView();
                break;
            // Stage "3": button enabled again with the retry icon, and the message appends the
            // server's s_cause.
            case "3":
                activity.vg_already_certification.setVisibility(View.GONE);
                activity.vg_not_certification.setVisibility(View.VISIBLE);
                activity.iv_apply_certification.setImageResource(R.mipmap.ic_certification_again);
                activity.iv_apply_certification.setEnabled(true);
                activity.tv_certification_info.setText("很抱歉，认证未通过，" + data.info.s_cause);
                break;
            // Stage "4" looks the same as "0"; the difference shows only when the button is
            // pressed.
            case "4":
                activity.vg_already_certification.setVisibility(View.GONE);
                activity.vg_not_certification.setVisibility(View.VISIBLE);
                activity.iv_apply_certification.setImageResource(R.mipmap.ic_certification_enable);
                activity.iv_apply_certification.setEnabled(true);
                activity.tv_certification_info.setText("");
                break;
        }
    }

    /**
     * Shows the certified group with the circle-cropped framed avatar and nickname from
     * UserConfig.
     */
    private void showSirView() {
        vg_already_certification.setVisibility(View.VISIBLE);
        vg_not_certification.setVisibility(View.GONE);
        QsHelper.getImageHelper().createRequest()
                .load(UserConfig.getInstance().userPhotoUrl)
                .circleCrop()
                .addFrame(UserConfig.getHeaderFrame())
                .into(iv_user_header);
        tv_user_name.setText(UserConfig.getInstance().nikeName);

        // Reached from stage "2" while the local flag still says not certified, this posts
        // SirViewShownEvent.
        if (!UserConfig.getInstance().hasSirCertification()) {
            QsHelper.eventPost(new SirViewShownEvent());
        }

        // isShowCertifyDialog is set and commit() is called after showing the dialog, so later
        // calls skip it while the flag holds.
        if (!UserConfig.getInstance().isShowCertifyDialog) {
            UserConfig.getInstance().isShowCertifyDialog = true;
            new SirCertificationAccedeDialog().show();
            UserConfig.getInstance().commit();
        }
    }

    /**
     * 申请认证
     */
    private void onSirCertificationButtonClick() {
        // Does nothing for a user UserConfig already marks as certified.
        if (!UserConfig.getInstance().hasSirCertification()) {
            if (mInfo != null && mInfo.info != null) {
                String stage = TextUtils.isEmpty(mInfo.info.code) ? "0" : mInfo.info.code;
                switch (stage) {
                    // Stages "0" and "3", including an empty code, open the certification form on
                    // the back stack; "1", "2" and unknown codes do nothing.
                    case "0":
                    case "3":
                        commitBackStackFragment(new SirCertificationFragment());
                        break;
                    case "4":
                        QsToast.show("您还没符合申请条件");
                        break;
                }
            } else {
                QsToast.show("暂时无法获取数据");
            }
        }
    }

    @Override
    public void onBackPressed() {
        // With no HiddenFunctionTipDialog found by its simple class name, the title is reset to ""
        // with visibility 0, which also shows the action-bar back group, before going back.
        if (getSupportFragmentManager().findFragmentByTag(HiddenFunctionTipDialog.class.getSimpleName()) == null) {
            setActivityTitle("", 0);
            super.onBackPressed();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.vg_actionbar_left:
                // While the certification form is open, a confirm dialog asks first; only button
                // id 20 (放弃) goes back, and 10 (否) just closes it.
                if (getSupportFragmentManager().findFragmentByTag(SirCertificationFragment.class.getSimpleName()) != null) {
                    CommonDialog.DialogBuilder builder = CommonDialog.createBuilder();
                    builder.setTitle("提示");
                    builder.setMessage("确定要放弃编辑？");
                    builder.setPositiveButton(10, "否");
                    builder.setNegativeButton(20, "放弃");
                    builder.setClickListener(new SimpleClickListener() {
                        @Override
                        public void onItemClick(int id) {
                            if (id == 20) {
                                onBackPressed();
                            }
                        }
                    });
                    builder.show();
                } else {
                    onBackPressed();
                }
                break;
            case R.id.iv_apply_certification:
                onSirCertificationButtonClick();
                EventUploadUtils.uploadEvent(EventUploadUtils.EventType.加号_申请认证);
                break;
            // A plain click on the create-book view starts the old flow only if no five-second
            // hold is active.
            case R.id.view_create_book:
                goBookCreationViewOld();
                break;
            case R.id.view_create_moment:
                intent2Activity(MomentEditActivity.class);
                EventUploadUtils.uploadEvent(EventUploadUtils.EventType.加号_发布动态);
                break;
            case R.id.iv_user_header:
                intent2Activity(UserHomeActivity.class);
                break;
            case R.id.tv_draft_box:
                intent2Activity(LocalBookDraftsListActivity.class);
                EventUploadUtils.uploadEvent(EventUploadUtils.EventType.加号_草稿箱);
                break;
        }
    }

    @Override
    public void setActivityTitle(Object title, int titleVisibility) {
        super.setActivityTitle(title, titleVisibility);
        // Only titleVisibility 1 hides the back group; any other value shows it.
        vg_actionbar_left.setVisibility(titleVisibility == 1 ? View.GONE : View.VISIBLE);
        // String.valueOf turns a null title into the text "null".
        tv_actionbar_title.setText(String.valueOf(title));
    }

}

/*
 * Shows one moment's detail screen: it hosts a MomentDetailFragment built from the intent extras
 * and runs a bottom panel for commenting, replying, liking and sharing. A title-bar menu offers
 * delete on the user's own moment and report on anyone else's. User actions go to the presenter.
 * Its results come back through afterDoFavour, onMomentCommented and onMomentDeletedByhand, which
 * ThreadAspect runs on the main executor. Sharing builds a thumbnail on the work executor and then
 * returns to the main one. showHeadOpera supplies mMomentInfo, which the favour, share and menu
 * actions read, and mAnimCommentEditShowing locks showCommentView during its 300 ms show or hide
 * transition.
 */
package com.prinerex.moment.detail;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prinerex.FontApplication;
import com.prinerex.R;
import com.prinerex.common.base.activity.BaseActivity;
import com.prinerex.common.http.model.BaseModel;
import com.prinerex.common.http.model.resp.ModelMomentInfo;
import com.prinerex.common.model.UserConfig;
import com.prinerex.common.utils.EventUploadUtils;
import com.prinerex.common.widget.PopupMenuDetailRightTop;
import com.prinerex.moment.detail.fragment.MomentDetailFragment;
import com.prinerex.moment.detail.presenter.MomentDetailActivityPresenter;
import com.garletix.qsbase.common.aspect.ThreadPoint;
import com.garletix.qsbase.common.aspect.ThreadType;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.common.utils.KeyboardHelper;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.common.widget.toast.QsToast;
import com.garletix.qsbase.mvp.presenter.Presenter;

import app.draw.LoadingHelper;
import app.emoji.EmojiSpanUtils;
import app.event.MomentReplyEvent;
import app.event.MomentDeletedEvent;
import app.base.moment.event.MomentCommentedEvent;
import app.image.ClientInfo;
import app.image.DeviceUtil;
import app.image.ImageUtils;

import java.io.File;

import org.greenrobot.eventbus.Subscribe;
import com.garletix.qsbase.common.aspect.ThreadAspect;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.aspectj.runtime.internal.Conversions;

@Presenter(value = MomentDetailActivityPresenter.class)
public class MomentDetailActivity extends BaseActivity<MomentDetailActivityPresenter> {
    /**
     * Static join point descriptors, one for each thread-switched method, filled by ajc$preClinit
     * and passed to Factory.makeJP on every call of that method.
     */
    public static JoinPoint.StaticPart ajc$tjp_0;
    public static JoinPoint.StaticPart ajc$tjp_1;
    public static JoinPoint.StaticPart ajc$tjp_2;
    public static JoinPoint.StaticPart ajc$tjp_3;
    public static JoinPoint.StaticPart ajc$tjp_4;

    static {
        ajc$preClinit();
    }

    /**
     * Describes each method as a method-execution signature: "1" and "2" are the public and
     * private modifier flags, and parameter types and names are colon-separated strings.
     */
    public static void ajc$preClinit() {
        Factory factory = new Factory("MomentDetailActivity.java", MomentDetailActivity.class);
        ajc$tjp_0 = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("1", "afterDoFavour", "com.prinerex.moment.detail.MomentDetailActivity", "BaseModel:boolean", "result:addFavour", "", "void"), 0);
        ajc$tjp_1 = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("1", "onMomentCommented", "com.prinerex.moment.detail.MomentDetailActivity", "BaseModel:boolean", "result:isReplySb", "", "void"), 0);
        ajc$tjp_2 = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("1", "onMomentDeletedByhand", "com.prinerex.moment.detail.MomentDetailActivity", "", "", "", "void"), 0);
        ajc$tjp_3 = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("2", "doShare", "com.prinerex.moment.detail.MomentDetailActivity", "", "", "", "void"), 0);
        ajc$tjp_4 = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("2", "shareInMainThread", "com.prinerex.moment.detail.MomentDetailActivity", "Bitmap", "share_image", "", "void"), 0);
    }


    public RelativeLayout actionbar_alpha;
    public View view_topbar_bg;
    public TextView tv_title;
    public ImageView image_back;

    public ImageView img_bookdetail_opera;

    public MomentDetailFragment mMomentDetailFragment;

    public EditText         edit_fontinfo_comment;
    public LinearLayout     layout_momentdetail_comment;
    public View             layout_cancel_comment;
    public ImageView        img_momentdetail_favour;
    public ImageView        img_momentdetail_share;
    public ImageView        img_momentdetail_opera;
    public View             layout_momentdetail_opera;
    public View             layout_momentdetail_bottom_pannel;
    public Button           btn_fontinfo_comment_send;
    /**
     * Null until showHeadOpera runs, so the share click checks it before use.
     */
    public ModelMomentInfo  mMomentInfo;
    /**
     * Read from the "moment_id" extra; reply events are matched against it, and every presenter
     * request carries it.
     */
    public String           mMomentId;
    /**
     * Built lazily by showHeadMenu from mTitleMenuItems; showHeadOpera resets it to null so the
     * next open rebuilds it with the current items.
     */
    public PopupMenuDetailRightTop                               mTitleMenu;
    public PopupMenuDetailRightTop.TitlePopuMenuItemModel[]      mTitleMenuItems;
    /**
     * 用于判断当前是否为动画结束
     */
    public boolean                                       mAnimCommentEditShowing;

    /**
     * Target of the comment being written: it is set by showCommentView, passed to commentMoment,
     * and chooses which empty-content toast applyCommentReply shows.
     */
    public String mReplyUserId;

    @Override
    public boolean isOpenEventBus() {
        // Returning true opts this screen into the event bus, which the @Subscribe handler onEvent
        // needs.
        return true;
    }

    @Override
    public int layoutId() {
        return R.layout.activity_momentdetail;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        EventUploadUtils.uploadEvent(EventUploadUtils.EventType.动态详情);
        tv_title.setText("动态");
        Bundle b = getIntent().getExtras();
        // Without extras there is no moment id and no fragment, and the text watcher below is
        // never attached.
        if (b == null) {
            return;
        }
        mMomentId = b.getString("moment_id");
        mMomentDetailFragment = new MomentDetailFragment();
        // The fragment gets the same extras as the activity, including moment_id.
        mMomentDetailFragment.setArguments(b);
        commitFragment(mMomentDetailFragment);

        final int darkColor = QsHelper.getColor(R.color.font_dark);
        final int grayColor = QsHelper.getColor(R.color.font_gray);
        // Only recolours the send button, gray when the editor is empty and dark otherwise; the
        // button stays clickable, and applyCommentReply does the real check.
        edit_fontinfo_comment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(edit_fontinfo_comment.getText())) {
                    btn_fontinfo_comment_send.setTextColor(grayColor);
                } else {
                    btn_fontinfo_comment_send.setTextColor(darkColor);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    // 回复事件
    @Subscribe
    public void onEvent(MomentReplyEvent e) {
        L.e(initTag(), "回复某人");
        // Reply requests for other moments are ignored; a match opens the editor addressed to that
        // user.
        if (e.momentId.equals(mMomentId))
            showCommentView(true, e.replyUserId, e.replyName);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.head_back_finish:
                finish();
                break;
            case R.id.btn_fontinfo_comment_send:
                applyCommentReply();
                break;
            case R.id.layout_cancel_comment: //点击取消评论回复
                showCommentView(false, null, null);
                break;
            case R.id.layout_momentdetail_comment://评论或者回复
                showCommentView(true, null, null);
                break;
            case R.id.img_momentdetail_favour: //点赞
                // A second like on an already liked moment only shows a toast, so this button
                // cannot remove a like.
                if (mMomentInfo.info.is_collected) {
                    QsToast.show(R.string.viewbookinfo_favour_repeat);
                    return;
                }
                animFavourBtn();
                break;
            case R.id.img_momentdetail_share: //分享
                if (mMomentInfo == null) {
                    return;
                }
                doShare();
                break;
            case R.id.img_bookdetail_opera: //举报title menu
                boolean notLogin = !UserConfig.getInstance().isLogin();
                showHeadMenu(notLogin);
                break;
        }
    }

    // 切换点赞状态
    private void animFavourBtn() {
        // Passes the opposite of the current state as the new local state, with isPost false so
        // that a request is sent.
        if (!mMomentInfo.info.is_collected) {
            addRemoveCollect(false, true);
        } else {
            addRemoveCollect(false, false);
        }
    }

    // 收藏 本地刷新, 提交服务器结果
    private void addRemoveCollect(boolean isPost, boolean is_collected) {
        if (!isPost) {
            // Must run before the flag changes below, because it reads the old value to decide the
            // request.
            getPresenter().doFavourMoment(mMomentId, !mMomentInfo.info.is_collected);
        }
        if (is_collected) {
            // 收藏
            mMomentInfo.info.is_collected = true;
        } else {
            // 取消
            mMomentInfo.info.is_collected = false;
        }

        img_momentdetail_favour.setImageResource(mMomentInfo.info.is_collected ? R.mipmap.ic_bookdetail_favour_p : R.mipmap.ic_bookdetail_favour_n);
    }

    @ThreadPoint(ThreadType.MAIN)
    public void afterDoFavour(BaseModel result, boolean addFavour) {
        // Boxes the arguments with a join point for ajc$tjp_0 and hands them to ThreadAspect's
        // main executor instead of running the body here.
        ThreadAspect.aspectOf().onMainExecutor(new MomentDetailActivity$AjcClosure1(new Object[]{this, result, Conversions.booleanObject(addFavour), Factory.makeJP(ajc$tjp_0, this, this, result, Conversions.booleanObject(addFavour))}).linkClosureAndJoinPoint(69648));
    }

    /**
     * Static entry that forwards to afterDoFavour$body for the given target.
     */
    public static final void afterDoFavour_aroundBody0(MomentDetailActivity target, BaseModel result, boolean addFavour, JoinPoint point) {
        target.afterDoFavour$body(result, addFavour);
    }

    /**
     * A result of "0" means the server accepted the change, so only the fragment's favours list is
     * refreshed. Anything else undoes the local change: addFavour true puts the flag back to false
     * and vice versa, with no new request. A null result gets the network error toast, and other
     * codes get the add or remove failure toast.
     */
    private void afterDoFavour$body(BaseModel result, boolean addFavour) {
        if (result != null && "0".equals(result.getResult())) {
            mMomentDetailFragment.refreshFavoursList();
        } else {
            if (addFavour) {
                addRemoveCollect(true, false);
            } else {
                addRemoveCollect(true, true);
            }
            if (result == null) {
                QsToast.show(R.string.network_error);
            } else {
                QsToast.show(MomentDetailActivity.this.getResources().getString(addFavour ? R.string.viewbookinfo_favour_failed : R.string.viewbookinfo_unfavour_failed));
            }
        }
    }

    private void applyCommentReply() {
        Editable editable = edit_fontinfo_comment.getEditableText();
        // Editor spans are turned into plain text first, so an emoji-only comment is not treated
        // as empty.
        String content = EmojiSpanUtils.replaceEmojiImages(editable, this);
        // Rejects empty and whitespace-only text; the toast says "comment" when no reply target is
        // set and "reply" when one is.
        if (TextUtils.isEmpty(content) || TextUtils.isEmpty(content.trim())) {
            QsToast.show(TextUtils.isEmpty(mReplyUserId) ? R.string.comment_not_null : R.string.comment_reply_not_null);
            return;
        }
        // The editor is not cleared here; onMomentCommented$body clears it only on a success code.
        getPresenter().commentMoment(mMomentId, content, mReplyUserId);
    }

    @ThreadPoint(ThreadType.MAIN)
    public void onMomentCommented(BaseModel result, boolean isReplySb) {
        // Same hand-off as afterDoFavour, using ajc$tjp_1 and the main executor.
        ThreadAspect.aspectOf().onMainExecutor(new MomentDetailActivity$AjcClosure3(new Object[]{this, result, Conversions.booleanObject(isReplySb), Factory.makeJP(ajc$tjp_1, this, this, result, Conversions.booleanObject(isReplySb))}).linkClosureAndJoinPoint(69648));
    }

    /**
     * Static entry that forwards to onMomentCommented$body.
     */
    public static final void onMomentCommented_aroundBody2(MomentDetailActivity target, BaseModel result, boolean isReplySb, JoinPoint point) {
        target.onMomentCommented$body(result, isReplySb);
    }

    /**
     * Only codes "0", "4" and "5" are recognised; a null result or any other code gets the generic
     * failure toast.
     */
    private void onMomentCommented$body(BaseModel result, boolean isReplySb) {
        if (result == null || !("0".equals(result.getResult()) || "4".equals(result.getResult()) || "5".equals(result.getResult()))) {
            QsToast.show("评论失败，请稍候再试");
            return;
        }
        // On success it tells other listeners that this moment was commented on, resets the editor
        // and its hint, hides the keyboard and closes the panel.
        if ("0".equals(result.getResult())) {
            QsToast.show("评论已发布");
            QsHelper.eventPost(new MomentCommentedEvent(mMomentId));
            edit_fontinfo_comment.setText("");
            edit_fontinfo_comment.setHint(R.string.comment_hint);
            ClientInfo.hideKeyboard(this);
            showCommentView(false, null, null);
            // Cleared again here because showCommentView returns early, without touching
            // mReplyUserId, while its lock is held.
            mReplyUserId = null;
        } else if ("4".equals(result.getResult())) {
            // Code "4" is the muted-user case and code "5" the sensitive-word case; both keep the
            // typed text so it can be edited.
            QsToast.show("您已被禁言，无法评论");
        } else {
            QsToast.show("评论内容含有敏感词，请修改后再发表");
        }
    }

    private void showCommentView(boolean isShow, String replyUserId, String replyName) {
        // While a transition runs the whole call is dropped, including the change of reply target.
        if (mAnimCommentEditShowing) {
            return;
        }
        mAnimCommentEditShowing = true;

        // Also runs on the hide path, so closing the panel drops any reply target.
        mReplyUserId = replyUserId;
        if (isShow) {
            layout_cancel_comment.setVisibility(View.VISIBLE);
            // Fades the panel in from 0.1 to full opacity over 300 ms; the lock is released when
            // the animation ends.
            AlphaAnimation alpha = new AlphaAnimation(0.1f, 1.0f);
            alpha.setDuration(300);
            alpha.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    mAnimCommentEditShowing = false;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            layout_cancel_comment.startAnimation(alpha);

            // A null replyUserId means a plain comment and gets the default hint; otherwise the
            // hint is the reply prefix followed by replyName.
            if (replyUserId == null) {
                edit_fontinfo_comment.setHint(R.string.comment_hint);
            } else {
                edit_fontinfo_comment.setHint(getResources().getString(R.string.comment_item_replyto) + replyName);
            }
            KeyboardHelper.showSoftInputDelay(edit_fontinfo_comment);
        } else {
            ClientInfo.hideKeyboard(this);
            // The keyboard hides at once, while the panel is removed and the lock released 300 ms
            // later, matching the show duration.
            QsHelper.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mAnimCommentEditShowing = false;
                    if (layout_cancel_comment != null) {
                        layout_cancel_comment.setVisibility(View.GONE);
                    }
                }
            }, 300);
        }
    }

    /**
     * Fades the top bar background: 0 is transparent and 1 is fully opaque.
     */
    public void setTopBarBgAlpha(float alpha) {
        view_topbar_bg.setAlpha(alpha);
    }

    /**
     * Stores the loaded moment, reveals the action and bottom panels, and rebuilds the one-item
     * title menu for the current user.
     */
    public void showHeadOpera(ModelMomentInfo info) {
        this.mMomentInfo = info;
        String loginUserId = UserConfig.getInstance().getUserId();
        // Compares the logged-in user id with the moment's author; this choice drives which menu
        // item is offered below.
        boolean isSelf = loginUserId.equals(this.mMomentInfo.info.user_id);

        layout_momentdetail_opera.setVisibility(View.VISIBLE);
        layout_momentdetail_bottom_pannel.setVisibility(View.VISIBLE);

        mTitleMenuItems = new PopupMenuDetailRightTop.TitlePopuMenuItemModel[1];
        // Item id 2 (delete) and id 1 (report) must match the cases handled by the listener in
        // showHeadMenu.
        if (isSelf) {
            mTitleMenuItems[0] = new PopupMenuDetailRightTop.TitlePopuMenuItemModel();
            mTitleMenuItems[0].id = 2;
            mTitleMenuItems[0].title = "删除";
            mTitleMenuItems[0].imgResourceId = R.mipmap.ic_bookdetail_title_delete;
        } else {
            mTitleMenuItems[0] = new PopupMenuDetailRightTop.TitlePopuMenuItemModel();
            mTitleMenuItems[0].id = 1;
            mTitleMenuItems[0].title = "举报";
            mTitleMenuItems[0].imgResourceId = R.mipmap.ic_bookdetail_title_report;
        }

        mTitleMenu = null;
        // Syncs the favour icon with the server state just loaded.
        img_momentdetail_favour.setImageResource(mMomentInfo.info.is_collected ? R.mipmap.ic_bookdetail_favour_p : R.mipmap.ic_bookdetail_favour_n);
    }

    /**
     * 设置actionbar为白色
     *
     * @param needHideStatus 是否立即显示不透明的标题栏背景和深色图标
     */
    public void showWhiteTopBar(boolean needHideStatus) {
        // The bar is always shown; without needHideStatus its background alpha and icons are left
        // for setTopBarBgAlpha to change.
        actionbar_alpha.setVisibility(View.VISIBLE);
        if (needHideStatus) {
            view_topbar_bg.setAlpha(1.0f);
            image_back.setImageResource(R.mipmap.head_back_normal);
            img_bookdetail_opera.setImageResource(R.mipmap.ic_bookdetail_opera_n);
        }
    }


    /************************* right opera *****************************/
    private void showHeadMenu(boolean notLogin) {
        // Created once per menu item set, from whatever mTitleMenuItems holds at that time.
        if (mTitleMenu == null) {
            mTitleMenu = new PopupMenuDetailRightTop(this);
            mTitleMenu.setTitlePopuMenuListener(new PopupMenuDetailRightTop.OnTitlePopuMenuListener() {
                @Override
                public void onTitlePopuMenuItemClicked(int viewId) {
                    switch (viewId) {
                        case 1:
                            report();
                            break;
                        case 2:
                            delete();
                            break;
                    }
                }

                @Override
                public void onDismiss() {
                }
            });
            mTitleMenu.setItems(mTitleMenuItems);
            mTitleMenu.initViews();
        }
        // The same button toggles the popup, which is anchored to the action panel.
        if (mTitleMenu.isShowing()) {
            mTitleMenu.dismiss();
        } else {
            mTitleMenu.show(layout_momentdetail_opera);
        }
    }

    @ThreadPoint(ThreadType.MAIN)
    public void onMomentDeletedByhand() {
        // Same hand-off using ajc$tjp_2 and the main executor.
        ThreadAspect.aspectOf().onMainExecutor(new MomentDetailActivity$AjcClosure5(new Object[]{this, Factory.makeJP(ajc$tjp_2, this, this)}).linkClosureAndJoinPoint(69648));
    }

    /**
     * Static entry that forwards to onMomentDeletedByhand$body.
     */
    public static final void onMomentDeletedByhand_aroundBody4(MomentDetailActivity target, JoinPoint point) {
        target.onMomentDeletedByhand$body();
    }

    /**
     * Closes the screen and then posts a MomentDeletedEvent with this moment's id so other screens
     * can react.
     */
    private void onMomentDeletedByhand$body() {
        finish();
        QsHelper.eventPost(new MomentDeletedEvent(mMomentId, "1"));
    }

    private void report() {
        // The "" + concatenation turns a null user_id into "null" rather than throwing. An author
        // id of "1" only gets an information dialog, with no report action.
        if (("" + mMomentInfo.info.user_id).equals("1")) {
            new AlertDialog.Builder(this).setTitle(R.string.tip_dlg_title)
                    .setMessage("此动态是练字学字大师官方发布的，无法举报。\r\n如有问题请在意见反馈页面提交，您也可以加入QQ交流群(123456789)进行反馈。")
                    .setPositiveButton(R.string.tip_dlg_ok, null)
                    .setCancelable(false)
                    .create().show();

        } else {
            // Connectivity is checked before the confirmation dialog, so an offline user never
            // reaches the report request.
            if (!DeviceUtil.isNetworkConnected(FontApplication.getInstance())) {
                QsToast.show(R.string.network_bad);
                return;
            }
            new AlertDialog.Builder(this).setTitle(R.string.tip_dlg_title)
                    .setMessage("确定要举报此动态吗？")
                    .setNegativeButton(R.string.str_cancel, null)
                    .setPositiveButton(R.string.str_ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            //举报动态
                            LoadingHelper.create(MomentDetailActivity.this).showLoadingWithListeners(R.string.view_opera_fontdetailnew_reporting, true, true, null, null);
                            // Shows a loading indicator before the request; nothing in this method
                            // dismisses it.
                            getPresenter().reportMoment(mMomentId);
                        }
                    })
                    .setCancelable(false)
                    .create().show();
        }
    }

    /**
     * Same flow as report: connectivity check, then a non-cancelable confirm dialog, then a
     * loading indicator and the presenter request.
     */
    private void delete() {
        if (!DeviceUtil.isNetworkConnected(FontApplication.getInstance())) {
            QsToast.show(R.string.network_bad);
            return;
        }

        new AlertDialog.Builder(this).setTitle(R.string.tip_dlg_title)
                .setMessage("确定要删除此动态吗？")
                .setNegativeButton(R.string.str_cancel, null)
                .setPositiveButton(R.string.str_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        LoadingHelper.create(MomentDetailActivity.this).showLoadingWithListeners(R.string.view_opera_fontdetailnew_deleting, true, true, null, null);
                        // 删除
                        getPresenter().deleteMoment(mMomentId);
                    }
                })
                .setCancelable(false)
                .create().show();
    }

    // 分享
    @ThreadPoint(ThreadType.WORK)
    private void doShare() {
        // Sends the body to ThreadAspect's work executor, because it may decode an image file.
        ThreadAspect.aspectOf().onWorkExecutor(new MomentDetailActivity$AjcClosure7(new Object[]{this, Factory.makeJP(ajc$tjp_3, this, this)}).linkClosureAndJoinPoint(69648));
    }

    /**
     * Static entry that forwards to doShare$body.
     */
    public static final void doShare_aroundBody6(MomentDetailActivity target, JoinPoint point) {
        target.doShare$body();
    }

    /**
     * Picks the thumbnail. If the moment has images, the first one's cached file is decoded and
     * scaled to width 100, and sharing stops with a toast when that file is not cached yet. With
     * no images, the launcher icon is loaded at width 100 instead.
     */
    private void doShare$body() {
        try {
            Bitmap share_image;
            if (mMomentInfo.info.images != null && mMomentInfo.info.images.size() > 0) {
                File cacheFile = QsHelper.getImageHelper().createRequest().getImageFile(mMomentInfo.info.images.get(0));
                if (cacheFile != null && cacheFile.exists()) {
                    try {
                        // 分享图片缩放到较小宽度
                        share_image = ImageUtils.scaleBitmapToWidth(BitmapFactory.decodeFile(cacheFile.getAbsolutePath()), 100);
                    } catch (Exception e) {
                        e.printStackTrace();
                        QsToast.show("暂时无法分享");
                        return;
                    }
                } else {
                    QsToast.show("图片加载中，请稍候");
                    return;
                }
            } else {
                share_image = ImageUtils.loadRawResourceWidth(R.drawable.ic_launcher, 100);
            }
            // Returns to the main executor to start the share.
            shareInMainThread(share_image);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @ThreadPoint(ThreadType.MAIN)
    private void shareInMainThread(Bitmap share_image) {
        // Same hand-off using ajc$tjp_4 and the main executor, carrying the prepared bitmap.
        ThreadAspect.aspectOf().onMainExecutor(new MomentDetailActivity$AjcClosure9(new Object[]{this, share_image, Factory.makeJP(ajc$tjp_4, this, this, share_image)}).linkClosureAndJoinPoint(69648));
    }

    /**
     * Static entry that forwards to shareInMainThread$body.
     */
    public static final void shareInMainThread_aroundBody8(MomentDetailActivity target, Bitmap share_image, JoinPoint point) {
        target.shareInMainThread$body(share_image);
    }

    /**
     * The title uses the current user's nickname and the description uses the moment author's
     * name, where "" + prints a null name as "null". Both go to the presenter with the moment's
     * h5_path link, the thumbnail and a new ShareChannelListener.
     */
    private void shareInMainThread$body(Bitmap share_image) {
        String title = "“" + UserConfig.getInstance().nikeName + "”邀请你一起玩练字学字大师";
        getPresenter().requestShare(String.format("快来围观，“%s”在练字学字大师发表了新的动态", "" + mMomentInfo.info.user_name), title, mMomentInfo.info.h5_path, share_image, new ShareChannelListener(this));
    }
}

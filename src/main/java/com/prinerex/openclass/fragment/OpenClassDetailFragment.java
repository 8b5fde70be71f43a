/*
 * Shows the detail page for one open class. The presenter is asked for data for classId, and
 * updateView fills the title, the teacher line, the images and the enroll, trial and operation
 * controls according to is_buy. Scrolling the content moves the header container up as far as
 * maxOffsetY and picks one of three tabs; a tab click scrolls to its section with that header
 * logic paused. updateView and requestShareEvent are woven so that ThreadAspect runs their static
 * _aroundBody bodies through the closure classes, and the share body builds a signed link from the
 * loaded mInfo.
 */
package com.prinerex.openclass.fragment;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.common.base.fragment.BasePullFragment;
import com.prinerex.common.http.model.resp.ModelOpenClassInfo;
import com.prinerex.common.utils.EventUploadUtils;
import com.prinerex.openclass.OpenClassConnectServerActivity;
import com.prinerex.openclass.OpenClassOperationActivity;
import com.prinerex.openclass.OpenClassPayActivity;
import com.prinerex.openclass.presenter.OpenClassDetailPresenter;
import com.prinerex.view.ObservableScrollView;
import com.garletix.qsbase.common.aspect.ThreadAspect;
import com.garletix.qsbase.common.aspect.ThreadPoint;
import com.garletix.qsbase.common.aspect.ThreadType;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.common.widget.ptr.PtrFrameLayout;
import com.garletix.qsbase.common.widget.ptr.PtrUIHandlerImpl;
import com.garletix.qsbase.common.widget.ptr.indicator.PtrIndicator;
import com.garletix.qsbase.mvp.presenter.Presenter;

import app.core.module.event.OpenClassPaidEvent;
import app.util.AesUtil;
import app.util.EncryptionHelper;
import app.util.ScreenUtils;

import java.util.HashMap;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.greenrobot.eventbus.Subscribe;

@Presenter(OpenClassDetailPresenter.class)
public class OpenClassDetailFragment extends BasePullFragment<OpenClassDetailPresenter> {
    /**
     * Static join point descriptors, built once in ajc$preClinit; updateView and requestShareEvent
     * pass them to Factory.makeJP on every call.
     */
    public static JoinPoint.StaticPart ajc$tjp_0 = null;
    public static JoinPoint.StaticPart ajc$tjp_1 = null;
    /**
     * Read by initData, onRefresh and intent2OperationView, so it has to be assigned before
     * initData runs; an empty value makes intent2OperationView do nothing.
     */
    public String classId;

    public View tab_class_introduce, tab_teacher_introduce, tab_content_list;
    public View vg_operation_container;
    public View vg_tab_container;
    public View vg_buy_container;
    public View vg_header_container;
    public TextView tv_class_name;
    public TextView tv_teacher_name;
    public ImageView iv_top;
    public TextView tv_free_trial;
    public TextView tv_enroll;
    public View vg_teacher_container;
    public View vg_content_list;
    public View vg_class_container;
    public ImageView iv_teacher_introduce, iv_class_introduce, iv_content_introduce;
    public ObservableScrollView swipe_child;
    /**
     * scrollToView clears this for the length of a programmatic scroll, so onViewScroll neither
     * moves the header nor changes the selected tab.
     */
    public boolean autoTranslateHeader = true;
    /**
     * The last non-null info given to updateView; the customer-service click and requestShareEvent
     * do nothing while it is null.
     */
    public ModelOpenClassInfo.OpenClassInfo mInfo;

    static {
        ajc$preClinit();
    }

    public static void ajc$preClinit() {
        // Builds both method-execution descriptors once per class load, giving each method's name,
        // declaring class, parameter type and name, and return type.
        Factory factory = new Factory("OpenClassDetailFragment.java", OpenClassDetailFragment.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "updateView", "com.prinerex.openclass.fragment.OpenClassDetailFragment",
                        "com.prinerex.common.http.model.resp.ModelOpenClassInfo$OpenClassInfo", "info", "", "void"), 151);
        ajc$tjp_1 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "requestShareEvent", "com.prinerex.openclass.fragment.OpenClassDetailFragment",
                        "", "", "", "void"), 317);
    }

    @Override public int layoutId() {
        return R.layout.fragment_open_class_detail;
    }

    @Override public int viewLayoutId() {
        return R.layout.fragment_open_class_detail_child;
    }

    @Override public void initData(Bundle savedInstanceState) {
        // This is the initial load; onRefresh sends the same request with the same classId.
        getPresenter().requestOpenClassDetailData(classId);
    }

    @Nullable
    @Override public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // super.onCreateView runs first, and swipe_child and the pull frame are used right after
        // it, so both must be available once it returns.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        swipe_child.setScrollViewListener(new ObservableScrollView.ScrollViewListener() {
            @Override public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
                onViewScroll(y, oldy);
            }
        });

        getPtrFrameLayout().addPtrUIHandler(new PtrUIHandlerImpl() {
            @Override public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {
                super.onUIPositionChange(frame, isUnderTouch, status, ptrIndicator);
                // While pulling, the header is shifted down by the current pull offset so it moves
                // with the pulled content, and it follows that offset back as the pull is
                // released.
                int translationY = ptrIndicator.getCurrentPosY();
                vg_header_container.setTranslationY(translationY);
            }
        });
        return view;
    }

    /**
     * maxOffsetY is tab height minus header height, the lowest translation allowed; for example, a
     * header of 300 and tabs of 100 give -200, so at most 200 px of the header can slide up.
     */
    private void onViewScroll(int y, int oldy) {
        if (!autoTranslateHeader) return;

        int headerHeight = vg_header_container.getHeight();
        int maxOffsetY = vg_tab_container.getHeight() - headerHeight;
        float translationY = vg_header_container.getTranslationY();
        int deltaY = y - oldy;
        float targetY = 0;
        // Acts only when scrolling down while the header can still rise, or when scrolling up near
        // the top (y <= -maxOffsetY) while the header is raised.
        if (deltaY > 0 && translationY > maxOffsetY || deltaY < 0 && translationY < 0 && y <= -maxOffsetY) {
            float offsetY;
            // Far from the top, the header keeps tracking the scroll until it reaches maxOffsetY,
            // and after that it stays at maxOffsetY.
            if (y > -maxOffsetY) {
                offsetY = translationY > maxOffsetY ? translationY - deltaY : maxOffsetY;
            } else if (deltaY <= 0 && y >= -translationY) {
                offsetY = translationY;
            } else {
                // Otherwise the header moves opposite to the scroll: at translation 0, a scroll
                // from 50 to 80 gives -30.
                offsetY = translationY - deltaY;
                // snap the header back to the top once it is nearly there
                if (y + offsetY < 3.0F) {
                    offsetY = -y;
                }
            }
            // keep the header between maxOffsetY and 0
            if (offsetY <= 0) {
                targetY = offsetY < maxOffsetY ? maxOffsetY : offsetY;
            }
            // A positive offsetY leaves targetY at 0; the view is touched only when the value
            // actually changes.
            if (targetY != translationY) {
                vg_header_container.setTranslationY(targetY);
            }
        }
        // The tab is chosen by comparing y with each section's top minus the header's visible
        // bottom (height plus translation). Before the class section the teacher tab is selected,
        // before the content list the class tab, and otherwise the content tab.
        if (y < vg_class_container.getY() - headerHeight - translationY) {
            setSelectedIndex(0);
        } else if (y < vg_content_list.getY() - headerHeight - translationY) {
            setSelectedIndex(1);
        } else {
            setSelectedIndex(2);
        }
    }

    @Subscribe
    public void onEvent(OpenClassPaidEvent event) {
        // A paid event only calls smoothScrollToTop; unlike onRefresh, it does not request the
        // detail data again.
        smoothScrollToTop(true);
    }


    @Override public void onRefresh() {
        getPresenter().requestOpenClassDetailData(classId);
    }

    /**
     * Runs the body on the main thread through ThreadAspect.
     */
    @ThreadPoint(ThreadType.MAIN) public void updateView(ModelOpenClassInfo.OpenClassInfo info) {
        try {
            // The call only packs this, info and a new join point into the closure; the real work
            // is in updateView_aroundBody0, which is reached through the closure handed to
            // ThreadAspect.
            JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this, info);
            ThreadAspect aspect = ThreadAspect.aspectOf();
            Object[] args = {this, info, point};
            aspect.onMainExecutor(new OpenClassDetailFragment$AjcClosure1(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // rethrow$ passes on any Throwable from the aspect unchanged, checked ones included,
            // without a throws clause.
            throw rethrow$(throwable);
        }
    }

    public static final void updateView_aroundBody0(OpenClassDetailFragment fragment, ModelOpenClassInfo.OpenClassInfo info, JoinPoint point) {
        // Refreshing stops before the null check, so a null response still ends the pull state but
        // leaves the earlier content and mInfo as they were.
        fragment.stopRefreshing();
        if (info == null) return;
        fragment.mInfo = info;
        fragment.setActivityTitle(info.course_name);
        fragment.tv_class_name.setText(info.course_name);
        fragment.tv_teacher_name.setText(QsHelper.getString(R.string.open_class_teacher_rep, info.teacher_name));
        QsHelper.getImageHelper().createRequest().load(info.course_pic).into(fragment.iv_top);
        fragment.loadImage(fragment.iv_teacher_introduce, info.teacher_url);
        fragment.loadImage(fragment.iv_class_introduce, info.summary_pic);
        fragment.loadImage(fragment.iv_content_introduce, info.lessons_pic);

        // is_buy is switched on as a String, so it must not be null or Java throws
        // NullPointerException; any value other than "0", "1" or "2" leaves the controls as they
        // were. With "0" only enroll is shown, with the first-lesson price; "1" shows operations,
        // trial and enroll; "2" shows operations and trial without enroll.
        switch (info.is_buy) {
            case "0":
                fragment.vg_operation_container.setVisibility(View.GONE);
                fragment.tv_enroll.setText(QsHelper.getString(R.string.open_class_join_price_2_rep, info.firstlesson_price));
                fragment.tv_free_trial.setVisibility(View.GONE);
                fragment.tv_enroll.setVisibility(View.VISIBLE);
                break;
            case "1":
                fragment.vg_operation_container.setVisibility(View.VISIBLE);
                fragment.tv_enroll.setText(QsHelper.getString(R.string.open_class_join_price_2_rep, info.firstlesson_price));
                fragment.tv_free_trial.setVisibility(View.VISIBLE);
                fragment.tv_enroll.setVisibility(View.VISIBLE);
                break;
            case "2":
                fragment.vg_operation_container.setVisibility(View.VISIBLE);
                fragment.tv_free_trial.setVisibility(View.VISIBLE);
                fragment.tv_enroll.setVisibility(View.GONE);
                break;
        }
        // The content is shown and the first tab selected after every non-null update, refreshes
        // included.
        fragment.showContentView();
        fragment.setSelectedIndex(0);
    }

    /**
     * Sizes an ImageView to the image's aspect ratio and loads url into it; a null view or an
     * empty url is ignored.
     */
    private void loadImage(ImageView imageView, String url) {
        if (imageView == null || TextUtils.isEmpty(url)) return;

        Uri uri = Uri.parse(url);
        // A pic_size query of the form WIDTH_HEIGHT lets the height be set before loading:
        // pic_size=750_1500 on a screen 1080 px wide gives 1500 * 1080 / 750 = 2160. Any other
        // shape, or a value that is not positive, falls through to the download path.
        String pics = uri.getQueryParameter("pic_size");
        if (!TextUtils.isEmpty(pics)) {
            String[] ps = pics.split("_");
            if (ps.length == 2) {
                int imgWidth = ScreenUtils.toIntSafe(ps[0]);
                int imgHeight = ScreenUtils.toIntSafe(ps[1]);
                if (imgWidth > 0 && imgHeight > 0) {
                    final float sw = ScreenUtils.getScreenWidth();
                    final int sh = (int) (imgHeight * sw / imgWidth);
                    imageView.getLayoutParams().height = sh;
                    QsHelper.getImageHelper().createRequest().load(url).into(imageView);
                    L.i(initTag(), "loadImage resize by url......(" + imgWidth + "," + imgHeight + ") -> (" + sw + "," + sh + "), url:" + url);
                    return;
                }
            }
        }
        // Without usable size hints, the drawable is fetched on the HTTP thread pool because
        // getDrawable blocks; nothing happens if it returns null.
        QsHelper.getThreadHelper().getHttpThreadPoll().execute(new Runnable() {
            @Override public void run() {
                final Drawable drawable = QsHelper.getImageHelper().createRequest().getDrawable(url);// blocking
                if (drawable == null) return;

                // Sizing and setImageDrawable run through post on the view; the height is view
                // width times drawable height over drawable width, so a 400x200 drawable in a view
                // 1080 px wide gets 540.
                imageView.post(new Runnable() {
                    @Override public void run() {
                        float dw = drawable.getIntrinsicWidth();
                        float dh = drawable.getIntrinsicHeight();
                        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
                        layoutParams.height = (int) (imageView.getWidth() * (dh / dw));
                        imageView.requestLayout();
                        L.i(initTag(), "loadImage resize by source...... (" + dw + "," + dh + ") -> (" + imageView.getWidth() + "," + layoutParams.height + ")");
                        imageView.setImageDrawable(drawable);
                    }
                });
            }
        });
    }


    @Override public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.vg_operation_homework:// 作业
                intent2OperationView(2);
                EventUploadUtils.uploadEvent(EventUploadUtils.EventType.作业);
                break;
            case R.id.vg_operation_lesson:// 课程
                intent2OperationView(1);
                EventUploadUtils.uploadEvent(EventUploadUtils.EventType.听课);
                break;
            case R.id.vg_operation_question:// 提问
                intent2OperationView(0);
                EventUploadUtils.uploadEvent(EventUploadUtils.EventType.提问);
                break;
            case R.id.tv_enroll:// 报名
                // The sign type is written into this fragment's own arguments bundle, and that
                // whole bundle goes to the pay screen; with no arguments the click does nothing.
                if (getArguments() != null) {
                    getArguments().putString("bk_class_sign_type", "bv_class_sign_type_charge");
                    intent2Activity(OpenClassPayActivity.class, getArguments());
                }
                break;
            case R.id.iv_custom_server:// 客服
                // This needs loaded info because the wechat_pic url comes from mInfo.
                if (getArguments() != null && mInfo != null) {
                    getArguments().putString("bk_url", mInfo.wechat_pic);
                    intent2Activity(OpenClassConnectServerActivity.class, getArguments());
                }
                break;
            case R.id.tv_free_trial:// 试听
                // Trial opens the same operation screen as the lesson entry, type 1, but uploads
                // no event.
                intent2OperationView(1);
                break;
            case R.id.tab_teacher_introduce:// 老师介绍
                // The tab indexes are 0 for teacher, 1 for class and 2 for the content list,
                // matching setSelectedIndex and onViewScroll.
                setSelectedIndex(0);
                scrollToView(vg_teacher_container);
                break;
            case R.id.tab_class_introduce:// 课程介绍
                setSelectedIndex(1);
                scrollToView(vg_class_container);
                break;
            case R.id.tab_content_list:// 课程列表
                setSelectedIndex(2);
                scrollToView(vg_content_list);
                break;
        }
    }

    /**
     * 0提问  1课程  2  作业
     */
    private void intent2OperationView(int type) {
        // Each launch gets a new bundle that holds only the type and classId.
        if (TextUtils.isEmpty(classId)) return;
        Bundle bundle = new Bundle();
        bundle.putInt("bk_class_operation_type", type);
        bundle.putString("bk_class_id", classId);
        intent2Activity(OpenClassOperationActivity.class, bundle);
    }

    /**
     * Scrolls so the top of targetView sits just below the visible bottom of the header.
     */
    private void scrollToView(View targetView) {
        // Turned off first so scroll callbacks do not override the tab the click just chose; it is
        // turned back on right after scrollTo, in the same runnable.
        autoTranslateHeader = false;
        // Posting waits for pending layout so getY and the header size are current; a view at
        // 1200, with header height 300 and translation -200, scrolls to 1200 + 200 - 300 = 1100.
        targetView.post(new Runnable() {
            @Override public void run() {
                int y = (int) (targetView.getY() - vg_header_container.getTranslationY() - vg_header_container.getHeight());
                swipe_child.scrollTo(0, y);
                autoTranslateHeader = true;
            }
        });
    }

    /**
     * Exactly one tab ends up selected for an index from 0 to 2; any other index deselects all
     * three.
     */
    private void setSelectedIndex(int index) {
        tab_teacher_introduce.setSelected(index == 0);
        tab_class_introduce.setSelected(index == 1);
        tab_content_list.setSelected(index == 2);
    }

    /**
     * Runs the body on a work thread through ThreadAspect.
     */
    @ThreadPoint(ThreadType.WORK) public void requestShareEvent() {
        try {
            JoinPoint point = Factory.makeJP(ajc$tjp_1, this, this);
            ThreadAspect aspect = ThreadAspect.aspectOf();
            Object[] args = {this, point};
            aspect.onWorkExecutor(new OpenClassDetailFragment$AjcClosure3(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow$(throwable);
        }
    }

    public static final void requestShareEvent_aroundBody2(OpenClassDetailFragment fragment, JoinPoint point) {
        // Nothing is shared until detail data has loaded with a share_url.
        if (fragment.mInfo == null || TextUtils.isEmpty(fragment.mInfo.share_url)) return;
        HashMap<String, String> map = new HashMap<>();
        // The share id is the signed and encrypted form of the channel, the course, the client
        // type and the server time, URI-encoded so it fits in a query value.
        map.put("channelId", fragment.mInfo.channel_id);
        map.put("courseId", fragment.mInfo.course_id);
        map.put("client_type", "app");
        map.put("t", String.valueOf(AesUtil.getServerTime()));
        String shareId = EncryptionHelper.signAndEncrypt(map);
        shareId = Uri.encode(shareId);
        String title = "书法课程直播-" + fragment.mInfo.course_name;
        String content = fragment.mInfo.teacher_name + fragment.mInfo.course_name + "，首节课程" + fragment.mInfo.firstlesson_price + "元";
        String imgUrl = fragment.mInfo.teacher_pic;
        String url;
        if (fragment.mInfo.share_url.contains("#")) {
            Uri shareUri = Uri.parse(fragment.mInfo.share_url);
            url = shareUri.getScheme() + "://" + shareUri.getHost() + shareUri.getPath() + "?#" + shareUri.getFragment() + "?p=" + shareId;
        } else {
            // Otherwise ?p= is appended directly to share_url.
            url = fragment.mInfo.share_url + "?p=" + shareId;
        }
        fragment.getPresenter().requestShare(title, content, url, imgUrl);
        L.i(fragment.initTag(), "requestShareEvent.....shareUrl:" + url);
    }

    @Override public boolean isOpenEventBus() {
        // Turns on event-bus registration for this fragment, which the @Subscribe onEvent handler
        // depends on.
        return true;
    }

    /**
     * The unchecked cast to T lets a checked Throwable be thrown from a method that declares none;
     * the RuntimeException return type only lets callers write throw rethrow$(...).
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

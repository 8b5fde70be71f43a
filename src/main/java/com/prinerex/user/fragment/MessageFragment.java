/*
 * A two-tab pager for notices and messages. Its title tabs scale and change colour as the pager
 * scrolls. Each tab shows an unread badge from UserConfig's noticeNews and messageNews counts.
 * updateMessageTips does not update the badges itself. It wraps updateMessageTips_aroundBody0 in a
 * MessageFragment$AjcClosure1 and hands it to ThreadAspect.onMainExecutor, so the badges are set
 * on the main-thread path that aspect provides. Badges refresh in initData and on every
 * NewsChangedEvent.
 */
package com.prinerex.user.fragment;

import android.os.Bundle;
import android.support.v4.graphics.ColorUtils;
import android.view.View;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.common.base.fragment.BaseViewpagerFragment;
import com.prinerex.common.model.UserConfig;
import com.prinerex.common.utils.EventUploadUtils;
import com.prinerex.common.utils.EventUploadUtils.EventType;
import com.garletix.qsbase.common.aspect.ThreadAspect;
import com.garletix.qsbase.common.aspect.ThreadPoint;
import com.garletix.qsbase.common.aspect.ThreadType;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.mvp.model.QsModelPager;

import app.core.common.event.NewsChangedEvent;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.greenrobot.eventbus.Subscribe;

public class MessageFragment extends BaseViewpagerFragment {
    /**
     * Built once in the static initializer and reused by every Factory.makeJP call in
     * updateMessageTips.
     */
    public static JoinPoint.StaticPart ajc$tjp_0 = null;
    public View iv_actionbar_left;

    public TextView tv_title_left;
    public TextView tv_title_right;
    public TextView tv_tips_left;
    public TextView tv_tips_right;
    /**
     * Index 0 and 1 match the pager positions and the types "0" and "1" passed to
     * MessageListFragment.
     */
    public String[] tabNames = {"通知", "消息"};
    /**
     * These are 0 until initData reads the resources. setViewScale blends between the two colours.
     */
    public int fontBlackColor;
    public int fontAccentColor;

    static {
        ajc$preClinit();
    }

    // join point of updateMessageTips, used to run it through ThreadAspect
    public static void ajc$preClinit() {
        Factory factory;
        ajc$tjp_0 = (factory = new Factory("MessageFragment.java", MessageFragment.class))
                .makeSJP("method-execution",
                factory.makeMethodSig("2", "updateMessageTips", "com.prinerex.user.fragment.MessageFragment", "", "", "",
                "void"), 120);
    }

    @Override
    public int layoutId() {
        return R.layout.fragment_message;
    }

    private QsModelPager createModelPager(int position) {
        QsModelPager qsModelPager = new QsModelPager();
        qsModelPager.position = position;
        qsModelPager.title = tabNames[position];
        return qsModelPager;
    }

    @Override
    public QsModelPager[] getModelPagers() {
        // Position 0 gets type "0", which MessageListFragment loads as notices. Position 1 gets
        // type "1", which it loads as messages.
        QsModelPager qsModelPager1 = createModelPager(0);
        qsModelPager1.fragment = MessageListFragment.getInstance("0");
        QsModelPager qsModelPager2 = createModelPager(1);
        qsModelPager2.fragment = MessageListFragment.getInstance("1");
        return new QsModelPager[]{qsModelPager1, qsModelPager2};
    }


    @Override
    public boolean isOpenEventBus() {
        return true;
    }

    @Override
    public boolean isOpenViewState() {
        return false;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);

        tv_title_left.setText(tabNames[0]);
        tv_title_right.setText(tabNames[1]);

        // The colours are read before setIndex and any scroll callback use them in setViewScale.
        fontBlackColor = QsHelper.getColor(R.color.font_dark);
        fontAccentColor = QsHelper.getColor(R.color.colorAccent);

        iv_actionbar_left.setVisibility(View.VISIBLE);

        //默认选中"消息"
        setIndex(1, false);

        // Sets the initial badges from the counts already held in UserConfig.
        updateMessageTips();
    }

    @ThreadPoint(ThreadType.MAIN)
    private void updateMessageTips() {
        try {
            // Packs this fragment and a fresh join point into the closure. The badge code runs
            // only when ThreadAspect invokes the closure.
            JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this);
            ThreadAspect aspect = ThreadAspect.aspectOf();
            Object[] os = {this, point};
            aspect.onMainExecutor(new MessageFragment$AjcClosure1(os).linkClosureAndJoinPoint(69648));
        } catch (Throwable undeclared$) {
            // rethrow$ lets any Throwable, checked or not, pass out without being wrapped.
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Static, so the closure can call it with the fragment passed explicitly. A count above 0
     * shows the number. Zero or a negative count makes the badge INVISIBLE, which keeps its layout
     * space.
     */
    public static final void updateMessageTips_aroundBody0(MessageFragment fragment, JoinPoint point) {
        int noticeNews = UserConfig.getInstance().noticeNews;
        int messageNews = UserConfig.getInstance().messageNews;
        if (noticeNews > 0) {
            fragment.tv_tips_left.setVisibility(View.VISIBLE);
            fragment.tv_tips_left.setText(String.valueOf(noticeNews));
        } else {
            fragment.tv_tips_left.setVisibility(View.INVISIBLE);
        }

        if (messageNews > 0) {
            fragment.tv_tips_right.setVisibility(View.VISIBLE);
            fragment.tv_tips_right.setText(String.valueOf(messageNews));
        } else {
            fragment.tv_tips_right.setVisibility(View.INVISIBLE);
        }
    }

    @Subscribe
    public void onEvent(NewsChangedEvent bottomTabAlphaModel) {
        updateMessageTips();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        super.onPageScrolled(position, positionOffset, positionOffsetPixels);
        // position is the page on the left of the scroll, and positionOffset runs from 0 to 1. For
        // example, position 0 with offset 0.5 gives both titles scale 0.95 and a half-blended
        // colour. While on position 1 the left title stays at offset 0, and the right title's
        // offset falls from 1 as the pager moves further right.
        switch (position) {
            case 0:
                setViewScale(tv_title_left, 1 - positionOffset);
                setViewScale(tv_title_right, positionOffset);
                break;
            case 1:
                setViewScale(tv_title_left, 0);
                setViewScale(tv_title_right, 1 - positionOffset);
                break;
        }
    }

    private void setViewScale(TextView view, float offset) {
        if (view != null) {
            int color = ColorUtils.blendARGB(fontBlackColor, fontAccentColor, offset);
            // Maps offset 0..1 to scale 0.9..1.0. For example, 0 gives 0.9, 0.5 gives 0.95 and 1
            // gives 1.0. The colour goes from fontBlackColor at 0 to fontAccentColor at 1.
            float scale = (offset + 9.0f) / 10.0f;
            view.setScaleX(scale);
            view.setScaleY(scale);
            view.setTextColor(color);
        }
    }

    @Override
    public void onPageSelected(View currentView, View lastView, int position, int arg2) {
        super.onPageSelected(currentView, lastView, position, arg2);
        EventType eventType;
        // Position 0 reports the notice event. Any other position reports the message event.
        switch (position) {
            case 0:
                eventType = EventType.消息_通知;
                break;
            default:
                eventType = EventType.消息_消息;
                break;
        }
        EventUploadUtils.uploadEvent(eventType);
    }

    @Override
    public void onViewClick(View view) {
        switch (view.getId()) {
            // Tapping a title switches the pager to that tab. The back icon finishes the activity.
            case R.id.vg_title_left:
                setIndex(0, true);
                break;
            case R.id.vg_title_right:
                setIndex(1, true);
                break;
            case R.id.iv_actionbar_left:
                activityFinish();
                break;
        }
    }

    /**
     * The unchecked cast to T means the compiler does not require the thrown type to be declared.
     * The RuntimeException return type lets a caller write "throw rethrow$(e)", but the method
     * itself always throws.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

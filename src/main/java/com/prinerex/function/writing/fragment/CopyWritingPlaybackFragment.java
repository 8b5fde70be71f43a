/*
 * Replays how each character in mCharacters was written, with one PlaybackChildFragment page and
 * one image tab per character. When a page is selected, the old page's replay is stopped through
 * showVideo(false, listener), and the new page starts only after that stop callback comes back, or
 * after a 500 ms delay that checks the pager is still on that page. A finished replay moves to the
 * next page, wrapping from last to first, or replays again when there is only one character. The
 * speed picker writes the shared static DemoPath.Replay_Speed. The isPreNexting and
 * isGoingToDetach flags block repeated navigation and late starts.
 */
package com.prinerex.function.writing.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.prinerex.R;
import com.prinerex.common.base.fragment.BaseViewpagerFragment;
import com.prinerex.function.writing.CopyWritingActivity;
import com.prinerex.old.dao.FontCharacterInfo;
import com.prinerex.old.dao.TFontsInfo;
import com.prinerex.view.DemoPath;
import com.prinerex.view.ReplaySpeedPicker;
import com.garletix.qsbase.common.aspect.ThreadPoint;
import com.garletix.qsbase.common.aspect.ThreadType;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.common.utils.glide.transform.BlurTransformation;
import com.garletix.qsbase.common.widget.viewpager.PagerSlidingTabStrip;
import com.garletix.qsbase.common.widget.viewpager.ViewPagerHelper;
import com.garletix.qsbase.mvp.adapter.QsTabViewPagerAdapter;
import com.garletix.qsbase.mvp.adapter.QsViewPagerAdapter;
import com.garletix.qsbase.mvp.model.QsModelPager;

import app.font.util.AppLog;
import app.image.SystemUtils;
import app.util.ScreenUtils;
import app.comment.DocumentManager;

import java.io.File;
import java.util.ArrayList;

/**
 * Most public fields are read here but never assigned. mCharacters, mLogicVideo, mFontId,
 * targetPosition and the two sizes must be set before getModelPagers and initData run; a null
 * mCharacters fails on its first size() call.
 */
public class CopyWritingPlaybackFragment extends BaseViewpagerFragment {
    /**
     * Built once by getModelPagers and then indexed by page position everywhere else, so it must
     * exist before any page callback runs.
     */
    public QsModelPager[] mPagers;
    public DocumentManager mLogicVideo;
    public String mFontId;
    public LinearLayout layout_replay_tab;
    public Drawable tabBackground;
    public ArrayList<FontCharacterInfo> mCharacters;
    /**
     * Page to open first. A value above 0 goes through setIndex, while 0 or below starts page 0's
     * replay directly with oldPosition -1.
     */
    public int targetPosition;
    public ImageView writing_char_bg;
    public ImageView writing_bg_blur;
    public ReplaySpeedPicker speedpicker_replay;
    /**
     * Screen x and y handed to resetImageBg. Computed on the first applyWritingPlayBack and reused
     * for every later page.
     */
    public int[] mLocationChildWriting;
    public int wrigintWidthHeight;
    public int mLeftTopImgWH;
    /**
     * Set when previous or next begins stopping the current replay and cleared only inside that
     * stop callback; while it is true, further previous/next presses are ignored.
     */
    public boolean isPreNexting;
    /**
     * Set by stopNowReplayAndGoingtoDetach and reset in initData; the delayed starts check it so
     * that no replay begins while the fragment is being left.
     */
    public boolean isGoingToDetach;

    /**
     * A null bundle leaves the fragment without arguments instead of setting empty ones.
     */
    public static CopyWritingPlaybackFragment getInstance(Bundle bundle) {
        CopyWritingPlaybackFragment fragment = new CopyWritingPlaybackFragment();
        if (bundle != null) fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int layoutId() {
        return R.layout.fragment_play_back_main;
    }


    @Override
    public boolean isOpenViewState() {
        return false;
    }

    @Override
    public boolean getTabsShouldExpand() {
        return false;
    }

    @Override
    public int getTabsIndicatorColor() {
        return 0;
    }

    @Override
    public int getTabItemLayout() {
        return R.layout.tab_play_back;
    }

    @Override
    public int getTabPaddingLeftRight() {
        return 0;
    }

    @Override
    public QsViewPagerAdapter createPagerAdapter(ViewPagerHelper indicator) {
        return new MyViewPagerAdapter(getChildFragmentManager(), indicator);
    }

    public class MyViewPagerAdapter extends QsTabViewPagerAdapter {

        public MyViewPagerAdapter(FragmentManager fm, ViewPagerHelper vh) {
            super(fm, vh);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            L.i(initTag(), "destroyItem...... position:" + position);
            super.destroyItem(container, position, object);
        }
    }

    /**
     * Creates one pager per character, with position and title equal to its index. Each child gets
     * its character info, the shared mLogicVideo, both sizes, its own index and a reference back
     * to this fragment. The array is built only when mPagers is null, so later changes to
     * mCharacters are not picked up. An empty list gives a zero-length array.
     */
    @Override
    public QsModelPager[] getModelPagers() {
        if (mPagers == null) {
            mPagers = new QsModelPager[mCharacters.size()];
            //initialize ModelPager array;
            for (int i = 0; i < mCharacters.size(); i++) {
                FontCharacterInfo characInfo = mCharacters.get(i);
                mPagers[i] = new QsModelPager();
                mPagers[i].position = i;
                mPagers[i].title = i + "";
                mPagers[i].fragment = new PlaybackChildFragment();
                ((PlaybackChildFragment) mPagers[i].fragment).mFontCharInfo = characInfo;
                ((PlaybackChildFragment) mPagers[i].fragment).mLogicVideo = mLogicVideo;
                ((PlaybackChildFragment) mPagers[i].fragment).mLeftTopImgWH = mLeftTopImgWH;
                ((PlaybackChildFragment) mPagers[i].fragment).wrigintWidthHeight = wrigintWidthHeight;
                ((PlaybackChildFragment) mPagers[i].fragment).mCurrentPosition = i;
                ((PlaybackChildFragment) mPagers[i].fragment).mParentFragment = this;
            }
        }
        return mPagers;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        isGoingToDetach = false;
        L.e(initTag(), "initData   ------------------------------------");
        getTabs().getTabsContainer().setGravity(Gravity.CENTER_HORIZONTAL);
        // The picker width is the screen width minus twice width_20, its height is width_60, and
        // it starts at 20. The next line sets the static speed to the same 20 so that the replay
        // matches the picker before any selection.
        speedpicker_replay.show(ScreenUtils.getScreenWidth() - (int) QsHelper.getDimension(R.dimen.width_20) * 2, (int) QsHelper.getDimension(R.dimen.width_60), 20);
        DemoPath.Replay_Speed = 20;
        speedpicker_replay.setPickerListener(new ReplaySpeedPicker.ReplaySpeedPickerListener() {
            @Override
            public void onSpeedSelected(int pickerSpeed) {
                DemoPath.Replay_Speed = pickerSpeed;
            }
        });

        // Tab clicks that come within 500 ms of the previous tap are dropped before setIndex is
        // called.
        tabs.setOnTabClickListener(new PagerSlidingTabStrip.OnTabItemClickListener() {
            @Override
            public void onClick(int position) {
                if (SystemUtils.isRapidTap(500)) {
                    L.e(initTag(), "111111111111111111111111111111点击太快啦！");
                    return;
                }
                setIndex(position, false);
            }
        });
        // Casts the host to CopyWritingActivity, so hosting this fragment in any other activity
        // throws here.
        writing_char_bg.setImageBitmap(((CopyWritingActivity) getActivity()).mBitmapTempBg);
        L.e(initTag(), "initData   ------------------------------------1");
        // When targetPosition is above 0, setIndex goes through page selection. Otherwise page 0
        // is started here with oldPosition -1, which takes the delayed-start branch of
        // applyWritingPlayBack.
        if (targetPosition > 0) {
            setIndex(targetPosition, false);
        } else {
            applyWritingPlayBack(targetPosition, -1);
        }

        // The blurred backdrop is loaded from the font's background file, found through mFontId.
        QsHelper.getImageHelper().createRequest().transform(new BlurTransformation(4, 3)).load(new File(TFontsInfo.getPathBg(mFontId, false))).into(writing_bg_blur);
    }


    /**
     * Each tab shows the child's standard character picture with width_10 padding on all sides;
     * only the tab at position 0 starts outlined.
     */
    @Override
    public void initTab(View indicatorView, QsModelPager model) {
        super.initTab(indicatorView, model);
        ImageView iv_tab = (ImageView) indicatorView.findViewById(R.id.iv_tab);
        int padding = (int) QsHelper.getDimension(R.dimen.width_10);
        iv_tab.setPadding(padding, padding, padding, padding);
        QsHelper.getImageHelper().createRequest().fitCenter().load(new File(((PlaybackChildFragment) model.fragment).mFontCharInfo.getStandardPicFileDir(false))).into(iv_tab);
        setTabState(indicatorView, model.position == 0);
    }

    /**
     * Outlines the selected tab with one lazily loaded stroke drawable and clears the background
     * of unselected tabs; a null view is ignored.
     */
    private void setTabState(View indicatorView, boolean isSelected) {
        if (indicatorView != null) {
            View mmImageView = indicatorView.findViewById(R.id.iv_tab);
            if (tabBackground == null) tabBackground = QsHelper.getDrawable(R.drawable.shape_rect_white_stroke);
            mmImageView.setBackgroundDrawable(isSelected ? tabBackground : null);
        }
    }

    @Override
    public void onPageSelected(View currentView, View oldView, int currentPosition, int oldPosition) {
        super.onPageSelected(currentView, oldView, currentPosition, oldPosition);
        L.e(initTag(), "onPageSelected.... currentPosition = " + currentPosition + "   oldPosition = " + oldPosition + "    targetPosition=" + targetPosition);
        FragmentActivity context = getActivity();
        // Selection events that arrive after detach or without an activity change neither the tabs
        // nor the playback.
        if (!isDetached() && context != null) {
            setTabState(oldView, false);
            setTabState(currentView, true);
            applyWritingPlayBack(currentPosition, oldPosition);
        }
    }

    /**
     * Stops the old page's replay (or waits briefly) before starting the current page's replay,
     * then updates the background and the title.
     */
    private void applyWritingPlayBack(final int currentPosition, int oldPosition) {
        FragmentActivity context = getActivity();
        if (context instanceof CopyWritingActivity && !isDetached()) {
            CopyWritingActivity mActivity = (CopyWritingActivity) context;
            // When the old page exists and is playing, it is stopped first, and the new page
            // starts from onChildReplayStoped once the stop reports p equal to oldPosition; this
            // keeps two replays from running at once.
            if (oldPosition >= 0 && oldPosition < mPagers.length && mPagers[oldPosition].fragment != null) {
                if (((PlaybackChildFragment) mPagers[oldPosition].fragment).isVideoShow()) {
                    ((PlaybackChildFragment) mPagers[oldPosition].fragment).showVideo(false, new DemoPath.ReplayListener() {
                        @Override
                        public void onReplayFinished(int p) {
                        }

                        @Override
                        public void onReplayPoint(int p) {
                        }

                        @Override
                        public void onReplayStoped(int p) {
                            L.e(initTag(), " on replay stoped p =" + p + "    oldPosition=" + oldPosition);
                            onChildReplayStoped(p, oldPosition, currentPosition);
                        }
                    });
                } else {
                    // When the old page is not playing, there is nothing to wait for, so the start
                    // is delayed 500 ms. The runnable then checks the bounds, the detach state,
                    // isGoingToDetach, and that the pager still shows currentPosition, so a fast
                    // swipe does not start a page that has already been left.
                    QsHelper.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (currentPosition >= 0 && currentPosition < mPagers.length && mPagers[currentPosition].fragment != null) {
                                L.e(initTag(), "initData   ------------------------------------2  isDetached()=" + isDetached() + "    isGoingToDetach=" + isGoingToDetach);
                                if (!isDetached() && !isGoingToDetach && getViewPager().getCurrentItem() == currentPosition) {
                                    ((PlaybackChildFragment) mPagers[currentPosition].fragment).showVideo(true, mReplayListeer);
                                }
                            }
                        }
                    }, 500);
                }
            } else {
                // Same delayed start for the first page, or when oldPosition is -1 or out of
                // range.
                QsHelper.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (currentPosition >= 0 && currentPosition < mPagers.length && mPagers[currentPosition].fragment != null) {
                            L.e(initTag(), "initData   ------------------------------------2  111" + "isDetached()=" + isDetached() + "    isGoingToDetach=" + isGoingToDetach);
                            if (!isDetached() && !isGoingToDetach && getViewPager().getCurrentItem() == currentPosition) {
                                ((PlaybackChildFragment) mPagers[currentPosition].fragment).showVideo(true, mReplayListeer);
                            }
                        }
                    }
                }, 500);
            }
            // Any Throwable from measuring the location or from resetImageBg is caught, so the
            // title below is still updated.
            try {
                if (mLocationChildWriting == null) {
                    mLocationChildWriting = new int[2];
                    // Centres the writing square horizontally; for example, a 1080 px screen and a
                    // 600 px square give (1080 - 600) / 2 = 240. The y value is the tab strip's
                    // top on screen plus width_100.
                    mLocationChildWriting[0] = (ScreenUtils.getScreenWidth() - wrigintWidthHeight) / 2;
                    int[] location = new int[2];
                    layout_replay_tab.getLocationOnScreen(location);
                    int h = (int) QsHelper.getDimension(R.dimen.width_100);
                    mLocationChildWriting[1] = location[1] + h;
                    L.e(initTag(), "mLocationChildWriting     x=" + mLocationChildWriting[0] + "    y=" + mLocationChildWriting[1]);
                }
                mActivity.resetImageBg(mLocationChildWriting, writing_char_bg, currentPosition);
            } catch (Throwable e) {
                e.printStackTrace();
            }
            // The title shows a 1-based counter; for example, page index 2 of 5 characters gives
            // "… 3/5".
            mActivity.updateTitleText(false, String.format(getString(R.string.str_writing_replay) + " %d/%d", currentPosition + 1, mCharacters.size()));
        }
    }

    /**
     * Listener passed to every replay this fragment starts. Only the finish event is acted on, and
     * it moves playback to the next page.
     */
    public DemoPath.ReplayListener mReplayListeer = new DemoPath.ReplayListener() {
        @Override
        public void onReplayFinished(int p) {
            AppLog.error(initTag(), "onReplayFinished---------------------------position=" + p + "    getViewPager().getCurrentItem()=" + getViewPager().getCurrentItem());
            onChildReplayFinished(p);
        }

        @Override
        public void onReplayPoint(int p) {

        }

        @Override
        public void onReplayStoped(int p) {

        }
    };

    @Override
    public void onViewClick(View v) {
        // Clicks less than 1000 ms apart are ignored before the previous/next handling.
        if (SystemUtils.isRapidTap(1000)) {
            L.e(initTag(), "111111111111111111111111111111点击太快啦！");
            return;
        }
        switch (v.getId()) {
            case R.id.iv_previous:
                preOrNext(true);
                break;
            case R.id.iv_next:
                preOrNext(false);
                break;
        }
    }


    /**
     * Navigation never happens here directly. The current page is stopped first, and the index
     * changes in its stop callback. With one character, page 0 is stopped, and
     * onChildReplayStoped(0, 0, 0) restarts it because p equals oldPosition 0.
     */
    private void preOrNext(final boolean isPrevious) {
        try {
            if (isPreNexting) {
                L.e(initTag(), "111111111111111111111111111111点击太快啦！");
                return;
            }
            isPreNexting = true;
            if (mCharacters.size() == 1) {
                PlaybackChildFragment playbackChildFragment = (PlaybackChildFragment) mPagers[0].fragment;
                playbackChildFragment.showVideo(false, new DemoPath.ReplayListener() {
                    @Override
                    public void onReplayFinished(int p) {
                    }

                    @Override
                    public void onReplayPoint(int p) {
                    }

                    @Override
                    public void onReplayStoped(int p) {
                        isPreNexting = false;
                        L.e(initTag(), " on replay stoped p =" + p);
                        onChildReplayStoped(0, 0, 0);
                    }
                });
            } else {
                final int currentItem = getViewPager().getCurrentItem();
                PlaybackChildFragment playbackChildFragment = (PlaybackChildFragment) mPagers[currentItem].fragment;
                playbackChildFragment.showVideo(false, new DemoPath.ReplayListener() {
                    @Override
                    public void onReplayFinished(int p) {
                    }

                    @Override
                    public void onReplayPoint(int p) {
                    }

                    @Override
                    public void onReplayStoped(int p) {
                        isPreNexting = false;
                        L.e(initTag(), " on replay stoped p =" + p + "    currentItem=" + currentItem);
                        // A stop reported for any page other than the one that was current is
                        // ignored for navigation, although the flag was already cleared.
                        if (p == currentItem) {
                            try {
                                if (isPrevious) {
                                    // Wraps backwards; with 5 characters and currentItem 0 this
                                    // gives (5) - 1 = 4, and currentItem 3 gives 2.
                                    setIndexshow((currentItem == 0 ? mCharacters.size() : currentItem) - 1);
                                } else {
                                    // Wraps forwards; with 5 characters and currentItem 4 this
                                    // gives (-1) + 1 = 0, and currentItem 1 gives 2.
                                    setIndexshow((currentItem == mCharacters.size() - 1 ? -1 : currentItem) + 1);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @ThreadPoint(ThreadType.MAIN)
    public void setIndexshow(int showIndex) {
        setIndex(showIndex, false);
    }

    @ThreadPoint(ThreadType.MAIN)
    public void onChildReplayStoped(int p, int oldPosition, int currentPosition) {
        if (p == oldPosition) {
            if (currentPosition >= 0 && currentPosition < mPagers.length && mPagers[currentPosition].fragment != null) {
                PlaybackChildFragment playbackChildFragment = (PlaybackChildFragment) mPagers[currentPosition].fragment;
                playbackChildFragment.showVideo(true, mReplayListeer);
            }

        }
    }

    @ThreadPoint(ThreadType.MAIN)
    public void onChildReplayFinished(int position) {
        if (isDetached() || getActivity() == null) return;
        if (mCharacters.size() == 1) {
            PlaybackChildFragment playbackChildFragment = (PlaybackChildFragment) mPagers[0].fragment;
            playbackChildFragment.showVideo(true, mReplayListeer);
        } else {
            if (getViewPager().getCurrentItem() == position) {
                if (position == mCharacters.size() - 1) {
                    setIndex(0, false);
                } else {
                    setIndex(position + 1, false);
                }
            }
        }
    }

    /**
     * Sets isGoingToDetach first so that pending delayed starts are cancelled, then stops the
     * current page with the caller's listener. If that throws, for example because mPagers was
     * never built, the listener gets onReplayStoped(0) directly, so the caller is always told the
     * replay stopped.
     */
    public void stopNowReplayAndGoingtoDetach(DemoPath.ReplayListener replayListener) {
        isGoingToDetach = true;
        try {
            PlaybackChildFragment playbackChildFragment = (PlaybackChildFragment) mPagers[getViewPager().getCurrentItem()].fragment;
            playbackChildFragment.showVideo(false, replayListener);
        } catch (Exception e) {
            e.printStackTrace();
            replayListener.onReplayStoped(0);
        }
    }


}

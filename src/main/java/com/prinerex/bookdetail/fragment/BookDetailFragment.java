/*
 * Shows one book's detail screen: an author header, event and book-group links, rows of users who
 * copied the book, a top area that either replays the handwriting or shows a still picture, and
 * two tabs listing comments and favours. refreshInfoShow fills the header from a ModelBookInfo
 * and, on the first successful load, chooses between replay and picture. The replay path runs
 * through onBookZipDownloaded, initBook, initViews and doReplay, and mListener steps
 * mCurrentPlayPosition through mCharacters and mCharactersDemoPath, which share one index order.
 * Each method marked with ThreadPoint wraps its private body in a closure handed to ThreadAspect's
 * main or work executor.
 */
package com.prinerex.bookdetail.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prinerex.FontApplication;
import com.prinerex.R;
import com.prinerex.bean.RequestResponse;
import com.prinerex.bookdetail.BookDetailActivity;
import com.prinerex.bookdetail.presenter.BookDetailFragmentPresenter;
import com.prinerex.bookdetail.utils.ReplayDrawUtil;
import com.prinerex.bookgroup.BookGroupDetailActivity;
import com.prinerex.common.base.fragment.BasePullHeaderViewpagerFragment;
import com.prinerex.common.dialog.CommonDialog;
import com.prinerex.common.dialog.CommonProgressDialogNoDimAmout;
import com.prinerex.common.dialog.DialogClickListener;
import com.prinerex.common.dialog.SdCardFullTipsDialog;
import com.prinerex.common.dialog.VideoGenerateProgressDialog;
import com.prinerex.common.dialog.VideoShareTipsDialog;
import com.prinerex.common.dialog.share.ShareBuilder;
import com.prinerex.common.download.model.DownloadState;
import com.prinerex.common.http.model.resp.ModelBookInfo;
import com.prinerex.common.model.UserConfig;
import com.prinerex.common.utils.BookDownloadUtil;
import com.prinerex.common.utils.EventUploadUtils;
import com.prinerex.common.widget.AudioPlayButton;
import com.prinerex.common.widget.copyTransform.CopyTransformData;
import com.prinerex.bookcopydetail.BookCopyDetailActivity;
import com.prinerex.function.copybook.CopyListActivity;
import com.prinerex.function.events.EventInfoActivity;
import com.prinerex.function.writing.model.CopyData;
import com.prinerex.old.dao.FontCharacterInfo;
import com.prinerex.old.dao.TFontsInfo;
import com.prinerex.user.UserHomeActivity;
import com.prinerex.view.DemoPath;
import com.garletix.qsbase.common.aspect.ThreadPoint;
import com.garletix.qsbase.common.aspect.ThreadType;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.common.widget.dialog.QsProgressDialog;
import com.garletix.qsbase.common.widget.toast.QsToast;
import com.garletix.qsbase.common.widget.viewpager.headerpager.HeaderViewPager;
import com.garletix.qsbase.mvp.model.QsModelPager;
import com.garletix.qsbase.mvp.presenter.Presenter;

import app.font.util.AppLog;
import app.comment.BrushConfig;
import app.comment.DocumentManager;
import app.download.manager.MusicDownloadManager;
import app.download.manager.MusicManager;
import app.download.db.MusicModel;
import app.font.model.event.CommentChangedEvent;
import app.event.BookCopyCreatedEvent;
import app.core.common.event.CommentListChangedEvent;
import app.event.BookCopyDeletedEvent;
import app.event.MusicDownloadedEvent;
import app.model.detail.UserFollowChangedEvent;
import app.util.FileUtils;
import app.util.MusicPlayer;
import app.util.ScreenUtils;
import app.image.ActivityStack;
import app.image.AppInitializer;
import app.image.DeviceUtil;
import app.image.ForceTouchHelper;
import app.image.ImageUtils;
import app.image.StringUtils;
import app.image.SystemUtils;
import app.image.TimeUtils;
import app.logic.personal.PersonalInfoCallback;
import app.logic.personal.PersonalLogic;
import app.template.fontxml.Template;
import app.template.fontxml.TemplateFile;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import com.garletix.qsbase.common.aspect.ThreadAspect;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.aspectj.runtime.internal.Conversions;

/**
 * The annotation names the same presenter type as the generic parameter, so getPresenter yields
 * the BookDetailFragmentPresenter that doRefreshDetail asks for the book detail.
 */
@Presenter(BookDetailFragmentPresenter.class)
public class BookDetailFragment extends BasePullHeaderViewpagerFragment<BookDetailFragmentPresenter> {
    /**
     * Each static part describes the execution of one ThreadPoint method, fourteen in all; the
     * matching public method passes it with this and its arguments to Factory.makeJP, and the
     * resulting JoinPoint travels with the closure to ThreadAspect.
     */
    public static JoinPoint.StaticPart ajc$tjp_0;
    public static JoinPoint.StaticPart ajc$tjp_1;
    public static JoinPoint.StaticPart ajc$tjp_2;
    public static JoinPoint.StaticPart ajc$tjp_3;
    public static JoinPoint.StaticPart ajc$tjp_4;
    public static JoinPoint.StaticPart ajc$tjp_5;
    public static JoinPoint.StaticPart ajc$tjp_6;
    public static JoinPoint.StaticPart ajc$tjp_7;
    public static JoinPoint.StaticPart ajc$tjp_8;
    public static JoinPoint.StaticPart ajc$tjp_9;
    public static JoinPoint.StaticPart ajc$tjp_10;
    public static JoinPoint.StaticPart ajc$tjp_11;
    public static JoinPoint.StaticPart ajc$tjp_12;
    public static JoinPoint.StaticPart ajc$tjp_13;

    static {
        // Running ajc$preClinit in the static initializer fills every static part when the class
        // loads, before any instance can call a ThreadPoint method and hand one to Factory.makeJP.
        ajc$preClinit();
    }

    public static void ajc$preClinit() {
        Factory factory = new Factory("BookDetailFragment.java", BookDetailFragment.class);
        // makeMethodSig takes the modifier flags, method name, declaring class, colon-separated
        // parameter types and names, exception types and return type; the flags follow
        // java.lang.reflect.Modifier, so "1" is public and "2" private, and each string must be
        // kept in step if a method's visibility or parameters change.
        ajc$tjp_0 = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("1", "cannotReplay", "com.prinerex.bookdetail.fragment.BookDetailFragment", "", "", "", "void"), 0);
        ajc$tjp_1 = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("1", "refreshInfoShow", "com.prinerex.bookdetail.fragment.BookDetailFragment", "ModelBookInfo", "info", "", "void"), 0);
        ajc$tjp_2 = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("2", "showPreview", "com.prinerex.bookdetail.fragment.BookDetailFragment", "String:String:String:String", "timageUrl:userName:userPhotoUrl:imgBgColor", "", "void"), 0);
        ajc$tjp_3 = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("2", "savePic", "com.prinerex.bookdetail.fragment.BookDetailFragment", "Bitmap", "pic", "", "void"), 0);
        ajc$tjp_4 = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("2", "onBookZipDownloaded", "com.prinerex.bookdetail.fragment.BookDetailFragment", "", "", "", "void"), 0);
        ajc$tjp_5 = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("2", "initBook", "com.prinerex.bookdetail.fragment.BookDetailFragment", "", "", "", "void"), 0);
        ajc$tjp_6 = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("2", "initViews", "com.prinerex.bookdetail.fragment.BookDetailFragment", "", "", "", "void"), 0);
        ajc$tjp_7 = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("2", "checkMusic", "com.prinerex.bookdetail.fragment.BookDetailFragment", "", "", "", "void"), 0);
        ajc$tjp_8 = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("2", "onProgressShow", "com.prinerex.bookdetail.fragment.BookDetailFragment", "int", "percent", "", "void"), 0);
        ajc$tjp_9 = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("2", "onVideoFinished", "com.prinerex.bookdetail.fragment.BookDetailFragment", "File:int:long:long:int", "videoFile:drawTimes:usedTimeTotal:usedTimeDrawing:fps", "", "void"), 0);
        ajc$tjp_10 = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("2", "onVideoFailed", "com.prinerex.bookdetail.fragment.BookDetailFragment", "", "", "", "void"), 0);
        ajc$tjp_11 = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("2", "afterVideoOutput", "com.prinerex.bookdetail.fragment.BookDetailFragment", "", "", "", "void"), 0);
        ajc$tjp_12 = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("1", "updateTopState", "com.prinerex.bookdetail.fragment.BookDetailFragment", "int:boolean", "state:isResetTimer", "", "void"), 0);
        ajc$tjp_13 = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("1", "updateMusicState", "com.prinerex.bookdetail.fragment.BookDetailFragment", "", "", "", "void"), 0);
    }

    /**
     * Header offset last recorded by the scroll listener. It starts at 0 and is only written when
     * the header scrolls past Min_Scroll_Distance or back to it, so a value at or below the
     * threshold means the picture area is at the top; updateTopState and the picture tap read it
     * to decide whether the auto-hide timer may run.
     */
    public int mHeaderScrollY;
    /**
     * Set only by refreshInfoShow for a non-null book that is not deleted, and null until then;
     * the MusicDownloadedEvent handler, onPause, stopMusic and updateMusicState check for null
     * before reading it.
     */
    public ModelBookInfo mBookInfo;
    /**
     * Read from the "book_id" argument and used as the key for the detail request, the downloaded
     * book files, the copy list and the exported video files.
     */
    public String mBookId;
    public TextView text_bookdetail_headername, text_bookdetail_joineventname, text_bookdetail_pressdevname,
            text_bookdetail_headerfavour, text_bookdeatail_headertime, text_bookdetail_info, text_bookdetail_bookgroupname;
    public LinearLayout layout_bookdetail_copy_headers, layout_bookdetail_copyshow_content, layout_bookdetail_joinevent
            , layout_bookdetail_bookgroup;
    public RelativeLayout layout_bookdetail_replay, layout_top_pic, layout_bookdetail_copyshow, layout_top_replay;
    public ImageView img_bookdetail_header, iv_replay_speed, img_bookdetail_bookpic, img_replay_bg, iv_pic_download;
    public AudioPlayButton btn_replay_music;
    public ProgressBar progress_loading_zip;
    public MusicPlayer mMusicHelper;
    public TextView text_bookdetail_copycount;
    public TextView textview_bookdetail_tab_comment, textview_bookdetail_tab_favour;

    /**
     * Template loaded from the book's model XML in initBook; initViews reads its offset, scale and
     * angle to place the whole replay container, and the export passes it to ReplayDrawUtil.
     */
    public Template mFontXmlInfo;
    /**
     * One entry per contour file accepted by initBook, in the order SystemUtils.listFiles returned
     * the files; doReplay and mListener index it with mCurrentPlayPosition.
     */
    public ArrayList<FontCharacterInfo> mCharacters;
    /**
     * Built by initViews with one DemoPath per entry of mCharacters at the same index, so position
     * i in both lists refers to the same character.
     */
    public ArrayList<DemoPath> mCharactersDemoPath;
    /**
     * Created in initBook once the book parses; onDestroy sets it to null, and doReplay and
     * mListener return early when it is null, so it also marks whether replay may continue.
     */
    public DocumentManager mLogicVideo;//视频生成逻辑层
    /**
     * Tab titles by pager position; createModelPager reads them, so only positions 0 and 1 are
     * valid.
     */
    public String[] tabNames = {"评论", "点赞"};
    /**
     * Null until the first successful refreshInfoShow creates it and never reset afterwards.
     * onViewClick treats null as a failed detail load, and refreshInfoShow uses it to set up
     * replay only once, so later refreshes update the header without restarting the replay.
     */
    public BookDetailHandler mHandler;
    /**
     * Scroll threshold in pixels: the width_10 dimension resolved through the application
     * resources and truncated to an int when the fragment is constructed.
     */
    public final int Min_Scroll_Distance = (int) QsHelper.getApplication().getResources().getDimension(R.dimen.width_10);
    /**
     * The first six values are the display states updateTopState accepts; Auto_Hide_Time_Delay is
     * the delay in milliseconds before shown buttons hide themselves.
     */
    public static final int State_BookZipLoading = 1, State_Replay = 2, State_Pic = 3, State_OnlyPic = 4, State_BtnsHide = 5, State_BtnsShow = 6, Auto_Hide_Time_Delay = 2000;
    /**
     * The only message BookDetailHandler handles; every sender except the handler's own re-post
     * removes a pending copy first, so hides do not stack up.
     */
    private static final int MSG_AUTO_BUTTON_HIDE = 0x111;
    /**
     * Index of the character being replayed in mCharacters and mCharactersDemoPath; mListener
     * advances it after each character and resets it to 0 after the fade that ends a pass.
     */
    public int mCurrentPlayPosition = 0;
    /**
     * Length setting for the exported video, chosen per share channel in shareVideo; Time_None
     * until a channel sets another value.
     */
    public ReplayDrawUtil.VideoType mVideoType = ReplayDrawUtil.VideoType.Time_None;//video length
    public VideoGenerateProgressDialog mDialogProgress;
    public VideoShareTipsDialog mDialogShareTip; //视频生成完毕开始分享
    /**
     * Channel of the last shareVideo call, kept so the share tip shown after export can call
     * shareVideo again with the same channel.
     */
    public ShareBuilder.ShareChannel mShareType;//分享到
    /**
     * Set true in onPause and false in onResume; checkMusic and updateMusicState will not start
     * playback while it is true.
     */
    public boolean mBookDetailNotShow = false;//字帖详情是否展示
    /**
     * Set when the on-screen replay has stopped for export and cleared when the export finishes or
     * fails; while set, the fade at the end of a pass clears the characters but starts no new
     * pass.
     */
    public boolean mIsOutputingVideo;//标志是否正在生成视频

    /**
     * Hides the overlay buttons after a delay. It holds the fragment through a WeakReference so a
     * queued message does not keep a finished fragment alive, and the no-argument Handler
     * constructor binds it to the Looper of the thread that creates it, the one running
     * refreshInfoShow's body.
     */
    public static class BookDetailHandler extends Handler {
        public final WeakReference<BookDetailFragment> fragmentRef;

        public BookDetailHandler(BookDetailFragment bookDetailFragment) {
            fragmentRef = new WeakReference<>(bookDetailFragment);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_AUTO_BUTTON_HIDE:
                    try {
                        // While the activity's title menu is open the hide is postponed by another
                        // Auto_Hide_Time_Delay and checked again; otherwise the buttons are
                        // hidden. If the fragment was collected or detached, get() or
                        // getActivity() yields null and the exception is caught, so the message is
                        // dropped.
                        if (((BookDetailActivity) fragmentRef.get().getActivity()).isTitleMenuShowing()) {
                            fragmentRef.get().mHandler.sendEmptyMessageDelayed(MSG_AUTO_BUTTON_HIDE, Auto_Hide_Time_Delay);
                        } else {
                            fragmentRef.get().updateTopState(State_BtnsHide, true);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

            }
        }
    }

    /**
     * Builds the pager model for one tab; the title comes from tabNames by position, so any
     * position other than 0 or 1 throws ArrayIndexOutOfBoundsException.
     */
    private QsModelPager createModelPager(int position) {
        QsModelPager modelPager = new QsModelPager();
        modelPager.position = position;
        modelPager.title = tabNames[position];
        return modelPager;
    }

    @Override public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Replay_Speed is static on DemoPath and shared by every DemoPath, so each new detail
        // screen starts at 8; onResume then calls updateReplaySpeed(false), which shows the icon
        // for 8 without changing the value.
        DemoPath.Replay_Speed = 8;
        closePullRefreshing();
        Bundle bundle = getArguments();
        // Without arguments there is no book id, so no tabs are built and no detail is requested.
        if (bundle == null) {
            return;
        }
        mBookId = bundle.getString("book_id");

        //评论列表页初始化
        QsModelPager commentPager = createModelPager(0);
        BookDetailCommentListFragment commentListFragment = new BookDetailCommentListFragment();
        // Both child fragments get the same bundle, so they read the same book_id as this
        // fragment.
        commentListFragment.setArguments(bundle);
        commentPager.fragment = commentListFragment;
        //点赞列表页初始化
        QsModelPager favourPager = createModelPager(1);
        BookDetailFavourListFragment favourListFragment = new BookDetailFavourListFragment();
        favourListFragment.setArguments(bundle);
        favourPager.fragment = favourListFragment;

        // getModelPagers returns null, so the pages are handed to initViewPager here, comments at
        // index 0 and favours at index 1; refreshCommentList and refreshFavoursList rely on that
        // order.
        initViewPager(new QsModelPager[]{commentPager, favourPager}, 2);

        doRefreshDetail();

        // Scrolling back to or under Min_Scroll_Distance from above makes the top bar transparent
        // and shows the buttons with a fresh auto-hide timer. Above the threshold the bar alpha
        // grows with the offset, the pending hide is removed and the buttons are shown without a
        // timer, so they stay while the header is scrolled. Offsets that stay at or below the
        // threshold change nothing.
        headerViewPager.setOnHeaderScrollListener(new HeaderViewPager.OnHeaderScrollListener() {
            @Override
            public void onHeaderScroll(int currentY) {
                if (mHeaderScrollY > Min_Scroll_Distance && currentY <= Min_Scroll_Distance) {
                    mHeaderScrollY = currentY;
                    //更新标题栏背景透明度
                    ((BookDetailActivity) getActivity()).setTopBarBgAlpha(0.0f);
                    updateTopState(State_BtnsShow, true);
                } else if (currentY > Min_Scroll_Distance) {
                    // Alpha is the distance past the threshold over a third of the screen height,
                    // the height being divided as an int first: with a 20-pixel threshold on a
                    // 1920-pixel screen, offset 340 gives (340 - 20) / 640 = 0.5, and offsets
                    // beyond 660 give values above 1, passed on unchanged.
                    mHeaderScrollY = currentY;
                    //更新标题栏背景透明度
                    float alpha = (float) (currentY - Min_Scroll_Distance) / (ScreenUtils.getScreenHeight() / 3);
                    ((BookDetailActivity) getActivity()).setTopBarBgAlpha(alpha);
                    mHandler.removeMessages(MSG_AUTO_BUTTON_HIDE);
                    updateTopState(State_BtnsShow, false);
                }
            }
        });
    }

    @Subscribe public void onEvent(BookCopyDeletedEvent event) {
        // Prefixing "" turns event.text into a String even when it is null, giving "null", so the
        // compare cannot throw; only deletions of a copy of this book trigger a refresh.
        if (("" + event.text).equals(mBookId)) {
            doRefreshDetail();
            L.i(initTag(), "onEvent(BookCopyEvent.OnBookCopyDeleteEvent event).....bookId:" + event.text + "  copyId:" + event.label);
        }
    }

    /**
     * Any comment change triggers a refresh, whatever book the event names.
     */
    @Subscribe public void onEvent(CommentChangedEvent event) {
        doRefreshDetail();
        L.i(initTag(), "onEvent(BookEvent.OnBookCommented event).....bookId:" + event.text);
    }

    /**
     * Refreshes for any newly created copy, without checking which book it belongs to.
     */
    @Subscribe public void onEvent(BookCopyCreatedEvent event) {
        doRefreshDetail();
        L.i(initTag(), "onEvent(BookCopyEvent.OnBookCopyUpdated event)..");
    }

    @Subscribe public void onEvent(UserFollowChangedEvent event) {
        // Refreshes only when the follow change concerns this book's author and differs from the
        // cached is_friend; an event matching the cached value is ignored. The try catches the
        // NullPointerException from a null mBookInfo before the first load or a null event.text.
        try {
            //别人关注或取消关注作者
            if (event.text.equals(mBookInfo.user_id) && mBookInfo.is_friend != event.flag) {
                doRefreshDetail();
                L.i(initTag(), "onEvent(UserEvent.OnFavouredSb event).....favouredWho:" + event.text);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe public void onEvent(CommentListChangedEvent event) {
        // Refreshes the detail whenever any comment list changes, with no book check.
        doRefreshDetail();
        L.i(initTag(), "onEvent(BookEvent.DoBookRefresh event)......");
    }

    @Subscribe public void onEvent(MusicDownloadedEvent event) {
        L.i(initTag(), "onEvent(BookEvent.OnMusicDownloadComplete event)..music id:" + event.text + "   mBookDetailNotShow=" + mBookDetailNotShow);
        // Only a finished download of this book's music matters; updateMusicState then decides
        // between playing and pausing.
        if (mBookInfo != null && mBookInfo.music_id != null) {
            if (mBookInfo.music_id.equals(event.text)) {//背景音乐下载完成
                updateMusicState();
            }
        }
    }

    @Override public ViewGroup createTabView() {
        ViewGroup tabView = (ViewGroup) View.inflate(getContext(), R.layout.tab_bookdetail, null);
        // The width fills the parent, and the height of 0 leaves the tab strip to be sized by its
        // layout weight or parent.
        tabView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0));
        return tabView;
    }

    @Override public int getHeaderLayout() {
        return R.layout.header_bookdetail_detailinfo;
    }

    @Override public boolean isOpenEventBus() {
        return true;
    }

    @Override public int getTabsTitleColor() {
        return Color.BLACK;
    }

    @Override public int getTabsTitleSize() {
        return 20;
    }

    @Override public int getTabsIndicatorColor() {
        return Color.TRANSPARENT;
    }

    @Override public int getTabsSelectedTitleColor() {
        return getResources().getColor(R.color.font_red);
    }

    @Override public QsModelPager[] getModelPagers() {
        return null;//此方法不使用
    }

    @Override public void onPageSelected(View currentTab, View oldTab, int position, int oldPosition) {
        super.onPageSelected(currentTab, oldTab, position, oldPosition);
        // Tab labels are colored by hand, the selected one 0xffdc4335 and the other 0xff333333;
        // positions other than 0 and 1 leave the colors as they were.
        switch (position) {
            case 0:
                textview_bookdetail_tab_comment.setTextColor(0xffdc4335);
                textview_bookdetail_tab_favour.setTextColor(0xff333333);
                break;
            case 1:
                textview_bookdetail_tab_comment.setTextColor(0xff333333);
                textview_bookdetail_tab_favour.setTextColor(0xffdc4335);
                break;
        }
    }

    @Override public QsProgressDialog getLoadingDialog() {
        return new CommonProgressDialogNoDimAmout();
    }

    @Override public void onRefresh() {
        // Pull-to-refresh reloads the header and only the list on the visible tab; the hidden tab
        // keeps its rows until it is refreshed itself.
        doRefreshDetail();
        if (getViewPager().getCurrentItem() == 0) {
            refreshCommentList();
        } else {
            refreshFavoursList();
        }
    }

    @Override public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.layout_bookdetail_bookpic:
                if (mHandler == null) { //如果获取详情失败
                    return;
                }
                // Past the threshold the buttons are already shown without a timer, so a tap only
                // acts while the header is at the top, where it shows them and starts the
                // auto-hide.
                if (mHeaderScrollY <= Min_Scroll_Distance) {
                    updateTopState(State_BtnsShow, true);
                }
                break;
            case R.id.textview_bookdetail_tab_favour:
                getViewPager().setCurrentItem(1);
                break;
            case R.id.textview_bookdetail_tab_comment:
                getViewPager().setCurrentItem(0);
                break;
            case R.id.text_bookdetail_headerfavour:
                // This header button follows or unfollows the author through favour;
                // refreshInfoShow hides it when the viewer is the author.
                if (UserConfig.getInstance().isLogin()) {
                    favour();
                } else {
                    goLoginViewAutoFavour();
                }
                break;
            case R.id.img_bookdetail_header:
            case R.id.layout_bookdetail_header_userinfo:
                //查看作者信息
                EventUploadUtils.uploadEvent(EventUploadUtils.EventType.作品_作者详细资料);
                // The network is checked before the book, so an offline user gets the network
                // toast even when the detail never loaded.
                if (!DeviceUtil.isNetworkConnected(FontApplication.getInstance())) {
                    QsToast.show(R.string.network_bad);
                    return;
                }
                if (mBookInfo == null) {
                    QsToast.show(R.string.viewbookinfo_cannot_check);
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putString("bundle_key_user_id", mBookInfo.user_id);
                QsHelper.intent2Activity(UserHomeActivity.class, bundle);
                break;
            case R.id.layout_bookdetail_copyshow:
                //查看临摹
                EventUploadUtils.uploadEvent(EventUploadUtils.EventType.作品_临摹列表);
                if (!DeviceUtil.isNetworkConnected(FontApplication.getInstance())) {
                    QsToast.show(R.string.network_bad);
                    return;
                }
                Bundle bundle1 = new Bundle();
                // The list screen receives the book id under the key "id", not "book_id".
                bundle1.putString("id", mBookId);
                bundle1.putString("list_type", "1");//临摹图列表
                QsHelper.intent2Activity(CopyListActivity.class, bundle1);
                break;
            case R.id.btn_replay_music:
                //更新音乐状态
                if (btn_replay_music.isPlaying()) {
                    btn_replay_music.setPlaying(false);
                    mMusicHelper.pause();
                } else {
                    btn_replay_music.setPlaying(true);
                    mMusicHelper.resume();
                }
                break;
            case R.id.iv_replay_speed:
                //修改回放速度
                updateReplaySpeed(true);
                break;
            case R.id.iv_pic_download:
                //保存图片
                if (mBookInfo != null && !TextUtils.isEmpty(mBookInfo.pic_url)) {
                    // showPreview runs on the work executor, builds a card from the cached book
                    // picture and the author avatar and saves it to the gallery; a book without
                    // pic_url shows an error toast instead.
                    if (!TextUtils.isEmpty(mBookInfo.font_version) && StringUtils.compareVersion(mBookInfo.font_version, "2.0.7") >= 0) {
                        showPreview(mBookInfo.pic_url, mBookInfo.user_name, mBookInfo.user_img_url, mBookInfo.brush_color);
                    } else {
                        showPreview(mBookInfo.pic_url, mBookInfo.user_name, mBookInfo.user_img_url, mBookInfo.brush_color);
                    }
                } else {
                    QsToast.show(R.string.viewbookinfo_show_pic_error);
                }
                break;
            case R.id.layout_bookdetail_joinevent:
                try {
                    // A null mBookInfo or a failing startActivity is caught and reported with the
                    // event-detail error toast; toIntSafe converts acty_id for the int extra.
                    int eventId = ScreenUtils.toIntSafe(mBookInfo.acty_id);
                    Intent intent = new Intent(getActivity(), EventInfoActivity.class);
                    intent.putExtra("eventId", eventId);
                    if (getActivity() != null) {
                        getActivity().startActivity(intent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    QsToast.show(R.string.viewbookinfo_eventdetail_checkerror);
                }
                break;
            case R.id.layout_bookdetail_bookgroup:
                try {
                    // Same handling for the book group, whose id is passed unchanged under
                    // "book_group_id".
                    Intent intent = new Intent(getActivity(), BookGroupDetailActivity.class);
                    intent.putExtra("book_group_id", mBookInfo.set_id);
                    if (getActivity() != null) {
                        getActivity().startActivity(intent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    QsToast.show(R.string.viewbookinfo_bookgroupdetail_checkerror);
                }
                break;
        }
    }

    private void goLoginViewAutoFavour() {
        L.e(initTag(), "goLoginViewAutoFavour-----");
    }

    //关注作者(如果之前是取消关注,那么就关注,如果之前是关注的,那么取消关注)
    private void favour() {
        // Needs mBookInfo loaded. The request asks for the opposite of the cached is_friend; the
        // loading dialog opened here is closed by mListener2, which updates is_friend only after
        // the server confirms.
        if (!DeviceUtil.isNetworkConnected(QsHelper.getApplication())) {
            QsToast.show(R.string.network_error);
            return;
        }
        loading(false);
        if (mBookInfo.is_friend) {
            PersonalLogic.getInstance().changeFriendship(UserConfig.getInstance().getUserId(), mBookInfo.user_id, false, null, mListener2);
        } else {
            PersonalLogic.getInstance().changeFriendship(UserConfig.getInstance().getUserId(), mBookInfo.user_id, true, null, mListener2);
        }
    }

    /**
     * Result callback of changeFriendship. It returns at once when the activity is no longer in
     * ActivityStack, then does all UI work through runOnUiThread so it runs on the main thread
     * whichever thread delivers the result; isFriend carries the state that was requested.
     */
    public PersonalInfoCallback mListener2 = new PersonalInfoCallback() {
        @Override public void showResponseWithView(final boolean success, final String userId, final RequestResponse response,
                                                   final boolean isFriend, View view) {
            super.showResponseWithView(success, userId, response, isFriend, view);
            if (!ActivityStack.containsActivity(getActivity())) {
                return;
            }
            getActivity().runOnUiThread(new Runnable() {
                @Override public void run() {
                    boolean isSuccess;
                    loadingClose();
                    // A call counts as successful only when the transport succeeded and the
                    // response object reports success; a null response counts as failure.
                    if (success && response != null && response.isSuccess()) {
                        isSuccess = true;
                    } else {
                        isSuccess = false;
                    }
                    if (isSuccess) {
                        // On success the change is broadcast as a UserFollowChangedEvent, so other screens
                        // showing this author stay in step, and then the local state and button
                        // are updated. The toast chooses between the follow and unfollow messages,
                        // for both success and failure.
                        QsHelper.eventPost(new UserFollowChangedEvent(userId, isFriend));
                        mBookInfo.is_friend = isFriend;
                        refreshFavourUI(mBookInfo.is_friend);
                    }
                    // Four messages, chosen first by isSuccess and then by isFriend: follow
                    // succeeded, unfollow succeeded, follow failed, unfollow failed.
                    QsToast.show(isSuccess ? isFriend ? R.string.str_view_notice_success : R.string.str_view_cancel_notice_success
                            : isFriend ? R.string.str_view_notice_fail : R.string.str_view_cancel_notice_fail);
                }
            });
        }
    };

    public void refreshCommentList() {
        // Index 0 is the comment page as built in initData; the cast throws if that order changes.
        BookDetailCommentListFragment commentListFragment = (BookDetailCommentListFragment) getViewPagerAdapter().getAllData()[0].fragment;
        commentListFragment.doRefresh();
    }


    public void refreshFavoursList() {
        // Index 1 is the favour page, matching the order in initData.
        BookDetailFavourListFragment favourListFragment = (BookDetailFavourListFragment) getViewPagerAdapter().getAllData()[1].fragment;
        favourListFragment.doRefresh();
    }

    public void doRefreshDetail() {
        // Sends the book id with the current user's id to the presenter; pull-to-refresh and every
        // event handler go through here.
        UserConfig userConfig = UserConfig.getInstance();
        getPresenter().getBookDetail(mBookId, userConfig.getUserId());
    }


    @Override public void onDestroy() {
        // mLogicVideo is cleared first: mListener and the end-of-pass animation check it and stop,
        // so a replay callback arriving during teardown starts no next character. Each DemoPath is
        // switched out of video mode before recycle, the player is stopped only while playing, and
        // the pending hide is removed. The try lets super.onDestroy run even if a step throws.
        try {
            mLogicVideo = null;
            ReplayDrawUtil.clearFileTemp();
            if (mCharactersDemoPath != null) {
                for (DemoPath demoPath : mCharactersDemoPath) {
                    demoPath.setVideoShow(false, -1, null, -1, 0, null);
                    demoPath.recyle();
                }
            }
            if (mMusicHelper != null && mMusicHelper.isMusicPlaying()) {
                mMusicHelper.stop();
            }
            if (mHandler != null) {
                mHandler.removeMessages(MSG_AUTO_BUTTON_HIDE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    /**
     * ThreadPoint wrapper: the call is packed with its argument and a JoinPoint into a
     * RefreshInfoShowClosure and passed to ThreadAspect.aspectOf().onMainExecutor, while the logic
     * lives in refreshInfoShow$body. The other ThreadPoint methods below follow the same pattern
     * of wrapper, static aroundBody forwarder and body.
     */
    @ThreadPoint(ThreadType.MAIN)
    public void refreshInfoShow(final ModelBookInfo info) {
        ThreadAspect.aspectOf().onMainExecutor(new RefreshInfoShowClosure(new Object[]{this, info, Factory.makeJP(ajc$tjp_1, this, this, info)}).linkClosureAndJoinPoint(69648));
    }

    /**
     * Static forwarder that calls the body on the given target; the JoinPoint is not used here.
     */
    public static final void refreshInfoShow_aroundBody2(BookDetailFragment target, ModelBookInfo info, JoinPoint point) {
        target.refreshInfoShow$body(info);
    }

    /**
     * Applies one detail response: null means the request failed and closes the screen, a deleted
     * book is handed to the activity, and otherwise the header, copy rows and tab titles are
     * filled, with the replay setup on the first success.
     */
    private void refreshInfoShow$body(final ModelBookInfo info) {
        if (info == null) {
            QsToast.show("字帖详情获取失败");
            activityFinish();
            // The alpha fade transition is applied only while an activity is still attached.
            if (getActivity() != null)
                getActivity().overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
            return;
        }
        if (info.is_delete) {
            // book_state "3" picks the removed-after-report message and any other state the
            // deleted-by-author message; the activity receives the raw state. Prefixing "" turns a
            // null or non-String book_state into text first.
            if (("" + info.book_state).equals("3")) {
                QsToast.show(R.string.bookdetail_deleted_report);
            } else {
                QsToast.show(R.string.bookdetail_deleted_byauther);
            }
            if (getActivity() != null) {
                ((BookDetailActivity) getActivity()).onFontDeletedEvent(info.book_state);
            }
            return;
        }
        this.showContentView();
        // mBookInfo is assigned only after the null and deletion checks, so a deleted book never
        // replaces earlier data.
        mBookInfo = info;
        // Unless this flag equals "1", the book goes to the picture state on every refresh; the
        // same check guards the replay setup below.
        if (!"1".equals(mBookInfo.is_review)) {
            cannotReplay();
        }
        if (getActivity() != null) {
            ((BookDetailActivity) getActivity()).showHeadOpera(mBookInfo);
        }
        // Both auto flags are static on BookDetailActivity and cleared before acting, so the
        // follow or favour runs once, not on every later refresh. The author is followed only when
        // not yet followed, because favour toggles.
        if (BookDetailActivity.Auto_Do_AfterLogin_FavourAuthor) { //自动点赞作者和字帖
            BookDetailActivity.Auto_Do_AfterLogin_FavourAuthor = false;
            try {
                if (!mBookInfo.is_friend) {
                    favour();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (BookDetailActivity.Auto_Do_AfterLogin_FavourBook) {
            BookDetailActivity.Auto_Do_AfterLogin_FavourBook = false;
            try {
                ((BookDetailActivity) getActivity()).checkFavourCondition();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        //作者头像
        QsHelper.getImageHelper().createRequest().load(info.user_img_url).circleCrop().into(img_bookdetail_header);
        //是否已经关注作者
        UserConfig userConfig = UserConfig.getInstance();
        // Viewers see no follow button on their own book.
        if (userConfig.getUserId().equals(info.user_id)) {
            text_bookdetail_headerfavour.setVisibility(View.GONE);
        } else {
            refreshFavourUI(info.is_friend);
        }
        //作者信息
        text_bookdetail_headername.setText(info.user_name);
        try {
            // date is parsed as a long for formatTimeAgo; a missing or non-numeric date throws, is
            // caught, and leaves the time label unchanged.
            text_bookdeatail_headertime.setText(TimeUtils.formatTimeAgo(Long.parseLong(info.date)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        //参加活动
        if (!TextUtils.isEmpty(info.acty_id) && !TextUtils.isEmpty(info.acty_mark)) {
            layout_bookdetail_joinevent.setVisibility(View.VISIBLE);
            text_bookdetail_joineventname.setText(info.acty_mark);
        } else {
            layout_bookdetail_joinevent.setVisibility(View.GONE);
        }
        //所在字帖集
        if (!TextUtils.isEmpty(info.set_id) && !TextUtils.isEmpty(info.set_name)) {
            layout_bookdetail_bookgroup.setVisibility(View.VISIBLE);
            text_bookdetail_bookgroupname.setText(info.set_name);
        } else {
            layout_bookdetail_bookgroup.setVisibility(View.GONE);
        }
        //字帖是否3d编写
        if (info.use_3d_touch == 1) {
            text_bookdetail_pressdevname.setVisibility(View.VISIBLE);
            String presssupport = QsHelper.getString(R.string.str_from) + " " + info.ptype + "    "
                    + QsHelper.getString(R.string.persinalfont_fontcreate_press_mode);
            text_bookdetail_pressdevname.setText(presssupport);
        } else {
            text_bookdetail_pressdevname.setVisibility(View.GONE);
        }
        //字帖说明语
        text_bookdetail_info.setText(info.book_text);

        // Runs only on the first successful load, because mHandler is created here and never
        // reset. Books failing the flag check go to the picture; a zip already present, checked
        // with the "-3" argument, is parsed at once; otherwise the picture shows while the zip
        // downloads in the background.
        if (mHandler == null) {
            mHandler = new BookDetailHandler(this);
            //如果有字帖存在，直接写字
            if (!"1".equals(mBookInfo.is_review)) {
                cannotReplay();
            } else if (BookDownloadUtil.isBookZipDownloaded(mBookId, "-3")) {//字帖存在
                onBookZipDownloaded();
            } else {
                QsHelper.getImageHelper().createRequest().load(info.pic_url).into(img_bookdetail_bookpic);//可以先显示图片，视频正在下载中
                downloadZipBackground();
            }
        }
        //如果有临摹图
        if (TextUtils.isEmpty(info.copy_count) || "0".equals(info.copy_count)) {
            layout_bookdetail_copyshow_content.setVisibility(View.GONE);
        } else {
            layout_bookdetail_copyshow_content.setVisibility(View.VISIBLE);
            text_bookdetail_copycount.setText(String.format(QsHelper.getString(R.string.bookdetail_copycount), StringUtils.formatCount(info.copy_count)));
            try {
                //初始化
                layout_bookdetail_copy_headers.removeAllViews();
                for (int i = 0; i < info.copy_users.size(); i++) {
                    // Each row is a RelativeLayout of fixed width_65 height with width_30 padding
                    // at both ends, holding a left group of rank, avatar and name and a score on
                    // the right.
                    RelativeLayout.LayoutParams p0 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) getResources().getDimension(R.dimen.width_65));
                    RelativeLayout contentRl = new RelativeLayout(getContext());
                    contentRl.setLayoutParams(p0);
                    contentRl.setPadding((int) getResources().getDimension(R.dimen.width_30), 0, (int) getResources().getDimension(R.dimen.width_30), 0); //内容距离两端30px

                    // Height -1 is MATCH_PARENT; the width_120 right margin keeps the left group
                    // clear of the score text.
                    RelativeLayout.LayoutParams p1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, -1);
                    p1.addRule(RelativeLayout.CENTER_VERTICAL);
                    p1.setMargins(0, 0, (int) getResources().getDimension(R.dimen.width_120), 0);
                    LinearLayout centerLl = new LinearLayout(getContext());
                    centerLl.setLayoutParams(p1);
                    centerLl.setGravity(Gravity.CENTER_VERTICAL);

                    LinearLayout.LayoutParams p3 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    TextView indexTv = new TextView(getContext());
                    indexTv.setLayoutParams(p3);
                    indexTv.setTextColor(0xffdc4335);
                    // getDimension already returns pixels, so COMPLEX_UNIT_PX applies the size
                    // without a second density scaling.
                    indexTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) getResources().getDimension(R.dimen.size_14));
                    // Ranks are 1-based and padded to two digits: i = 0 gives "01", i = 9 gives
                    // "10", and from 99 on no padding applies.
                    indexTv.setText((i + 1) < 10 ? "0" + (i + 1) : "" + (i + 1));

                    LinearLayout.LayoutParams p5 = new LinearLayout.LayoutParams((int) getResources().getDimension(R.dimen.width_40),
                            (int) getResources().getDimension(R.dimen.width_40));
                    final ImageView userIv = new ImageView(getContext());
                    p5.setMargins((int) getResources().getDimension(R.dimen.width_10), 0, 0, 0);
                    userIv.setLayoutParams(p5);
                    QsHelper.getImageHelper().createRequest().placeholder(R.drawable.bg_onlineimg_default_userportrait).circleCrop().load(info.copy_users.get(i).user_img_url).into(userIv);

                    LinearLayout.LayoutParams p6 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    final TextView userNameTv = new TextView(getContext());
                    p6.setMargins((int) getResources().getDimension(R.dimen.width_10), 0, 0, 0);
                    userNameTv.setLayoutParams(p6);
                    userNameTv.setTextColor(0xff333333);
                    userNameTv.setSingleLine(true);
                    userNameTv.setEllipsize(TextUtils.TruncateAt.END);
                    userNameTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) getResources().getDimension(R.dimen.size_16));
                    // A null or empty user name shows as an empty string rather than "null".
                    userNameTv.setText(TextUtils.isEmpty(info.copy_users.get(i).user_name) ? "" : info.copy_users.get(i).user_name);


                    centerLl.addView(indexTv);
                    centerLl.addView(userIv);
                    centerLl.addView(userNameTv);
                    final String id = info.copy_users.get(i).id;
                    // The avatar opens the copy user's home by id, while a tap elsewhere on the
                    // row goes to the copy detail through the row listener.
                    userIv.setOnClickListener(new UserHomeClickListener(BookDetailFragment.this, id));
                    RelativeLayout.LayoutParams p7 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    p7.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    p7.addRule(RelativeLayout.CENTER_VERTICAL);
                    TextView copyTv = new TextView(getContext());
                    copyTv.setLayoutParams(p7);
                    copyTv.setTextColor(0xff333333);
                    copyTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) getResources().getDimension(R.dimen.size_16));
                    // The score stands alone unless copy_type is 2 and combo is positive: score 88
                    // uses the plain score format, while copy_type 2 with combo 5 and score 88
                    // uses the combo format with 5 and 88.
                    if (info.copy_users.get(i).copy_type != 2 || info.copy_users.get(i).combo <= 0) {
                        copyTv.setText(String.format("%d分", info.copy_users.get(i).score));
                    } else {
                        copyTv.setText(String.format("连击%d/%d分", info.copy_users.get(i).combo, info.copy_users.get(i).score));
                    }

                    contentRl.addView(centerLl);
                    contentRl.addView(copyTv);

                    // The copy id rides in the row tag, read back by BookCopyClickListener on
                    // click.
                    contentRl.setTag(info.copy_users.get(i).copy_id);
                    contentRl.setOnClickListener(new BookCopyClickListener(BookDetailFragment.this));//点击进入临摹详情
                    layout_bookdetail_copy_headers.addView(contentRl);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Tab titles join the label resource with the formatted count; these are the same views
        // onPageSelected recolors.
        String title = QsHelper.getString(R.string.bookdetail_commentlabel) + StringUtils.formatCount(info.comment_count);
        textview_bookdetail_tab_comment.setText(title);
        title = QsHelper.getString(R.string.bookdetail_favourlabel) + StringUtils.formatCount(info.collected_count);
        textview_bookdetail_tab_favour.setText(title);
    }

    //临摹者头像点击：进入用户主页
    public static class UserHomeClickListener implements View.OnClickListener {
        /**
         * Static, so the listener holds only the fragment passed in; the click is ignored once
         * that fragment has no activity.
         */
        final BookDetailFragment fragment;
        final String userId;

        UserHomeClickListener(BookDetailFragment fragment, String userId) {
            this.fragment = fragment;
            this.userId = userId;
        }

        @Override
        public void onClick(View v) {
            if (fragment.getActivity() == null) {
                return;
            }
            Bundle bundle = new Bundle();
            bundle.putString("bundle_key_user_id", userId);
            QsHelper.intent2Activity(UserHomeActivity.class, bundle);
        }
    }

    //临摹条目点击：tag为临摹id
    public static class BookCopyClickListener implements View.OnClickListener {
        /**
         * Reads the copy id from the clicked view's tag and opens the copy detail with this book's
         * id; a view without a tag or a detached fragment does nothing.
         */
        final BookDetailFragment fragment;

        BookCopyClickListener(BookDetailFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(View v) {
            Object copyId = v.getTag();
            if (copyId == null || fragment.getActivity() == null) {
                return;
            }
            Bundle bundle = new Bundle();
            bundle.putString("book_id", fragment.mBookId);
            bundle.putString("copy_id", String.valueOf(copyId));
            QsHelper.intent2Activity(BookCopyDetailActivity.class, bundle);
        }
    }


    //更新字帖顶部区域的显示状态
    @ThreadPoint(ThreadType.MAIN)
    public void updateTopState(int state, boolean isResetTimer) {
        // ThreadPoint wrapper for the main executor; the int and boolean are boxed with
        // Conversions so they fit the closure's Object array and the JoinPoint's arguments.
        ThreadAspect.aspectOf().onMainExecutor(new UpdateTopStateClosure(new Object[]{this, Conversions.intObject(state), Conversions.booleanObject(isResetTimer), Factory.makeJP(ajc$tjp_12, this, this, Conversions.intObject(state), Conversions.booleanObject(isResetTimer))}).linkClosureAndJoinPoint(69648));
    }

    public static final void updateTopState_aroundBody24(BookDetailFragment target, int state, boolean isResetTimer, JoinPoint point) {
        target.updateTopState$body(state, isResetTimer);
    }

    /**
     * Applies one display state to the top area. In every state except BookZipLoading and
     * BtnsHide, the auto-hide timer is re-armed only when isResetTimer is set, the header is at or
     * under the threshold and the spinner is gone; the spinner check matters for BtnsShow, since
     * the other cases hide it just before. The try catches a NullPointerException from a null
     * mHandler, mBookInfo or activity, and the state change stops there.
     */
    private void updateTopState$body(int state, boolean isResetTimer) {
        try {
            switch (state) {
                case State_BookZipLoading: //正在下载 没有任何操作栏
                    // Shows the picture area and spinner and leaves the buttons as they are.
                    layout_top_pic.setVisibility(View.VISIBLE);
                    progress_loading_zip.setVisibility(View.VISIBLE);
                    break;
                case State_Replay: //回放放入倍速调节和背景音乐
                    progress_loading_zip.setVisibility(View.GONE);
                    if (isResetTimer && mHeaderScrollY <= Min_Scroll_Distance && progress_loading_zip.getVisibility() == View.GONE) {
                        mHandler.removeMessages(MSG_AUTO_BUTTON_HIDE);
                        mHandler.sendEmptyMessageDelayed(MSG_AUTO_BUTTON_HIDE, Auto_Hide_Time_Delay);
                    }
                    ((BookDetailActivity) getActivity()).hasReplay();
                    layout_top_replay.setVisibility(View.VISIBLE);
                    layout_top_pic.setVisibility(View.GONE);
                    // The music button is hidden when there is no music id; a valid id leaves its
                    // visibility to BtnsShow.
                    if (TextUtils.isEmpty(mBookInfo.music_id) || "0".equals(mBookInfo.music_id)) {
                        btn_replay_music.setVisibility(View.GONE);
                    }
                    ((BookDetailActivity) getActivity()).onTabSelected(0);
                    break;
                case State_Pic://无回放而有图片
                    progress_loading_zip.setVisibility(View.GONE);
                    if (isResetTimer && mHeaderScrollY <= Min_Scroll_Distance && progress_loading_zip.getVisibility() == View.GONE) {
                        mHandler.removeMessages(MSG_AUTO_BUTTON_HIDE);
                        mHandler.sendEmptyMessageDelayed(MSG_AUTO_BUTTON_HIDE, Auto_Hide_Time_Delay);
                    }
                    layout_top_replay.setVisibility(View.GONE);
                    layout_top_pic.setVisibility(View.VISIBLE);
                    ((BookDetailActivity) getActivity()).onTabSelected(1);
                    break;
                case State_OnlyPic: //没有字帖模板，只展示小图
                    // Loads pic_url into the book picture but leaves the replay and picture
                    // containers untouched, so whichever was visible stays visible.
                    QsHelper.getImageHelper().createRequest().load(mBookInfo.pic_url).into(img_bookdetail_bookpic);
                    progress_loading_zip.setVisibility(View.GONE);
                    if (isResetTimer && mHeaderScrollY <= Min_Scroll_Distance && progress_loading_zip.getVisibility() == View.GONE) {
                        mHandler.removeMessages(MSG_AUTO_BUTTON_HIDE);
                        mHandler.sendEmptyMessageDelayed(MSG_AUTO_BUTTON_HIDE, Auto_Hide_Time_Delay);
                    }
                    break;
                case State_BtnsHide:
                    // BtnsHide hides all three overlay buttons and tells the activity, with no
                    // timer involved.
                    iv_replay_speed.setVisibility(View.GONE);
                    btn_replay_music.setVisibility(View.GONE);
                    iv_pic_download.setVisibility(View.GONE);
                    ((BookDetailActivity) getActivity()).onButtonsShowHide(false);
                    break;
                case State_BtnsShow:
                    if (isResetTimer && mHeaderScrollY <= Min_Scroll_Distance && progress_loading_zip.getVisibility() == View.GONE) {
                        mHandler.removeMessages(MSG_AUTO_BUTTON_HIDE);
                        mHandler.sendEmptyMessageDelayed(MSG_AUTO_BUTTON_HIDE, Auto_Hide_Time_Delay);
                    }
                    iv_replay_speed.setVisibility(View.VISIBLE);
                    // The music button reappears only for a book with a real music id, the same
                    // rule as in the Replay case.
                    if (!TextUtils.isEmpty(mBookInfo.music_id) && !"0".equals(mBookInfo.music_id)) {//如果有音乐
                        btn_replay_music.setVisibility(View.VISIBLE);
                    }
                    iv_pic_download.setVisibility(View.VISIBLE);
                    ((BookDetailActivity) getActivity()).onButtonsShowHide(true);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //下载后台字帖
    public void downloadZipBackground() {
        // Shows the spinner without arming the timer, then downloads the book zip; success leads
        // to parsing, failure to the picture only, and a stopped download leaves the spinner
        // showing.
        updateTopState(State_BookZipLoading, false);
        BookDownloadUtil.getInstance().startDownloadBookBackground2(mBookId, new BookDownloadUtil.BookDownloadListener() {
            @Override public void downloadSuccess(boolean b, CopyTransformData copyTransformData, CopyData copyData) {
                onBookZipDownloaded();
            }

            @Override public void downloadFailed() {
                updateTopState(State_OnlyPic, true);
            }

            @Override public void downloadStoped() {

            }
        });
    }

    //解析字帖
    @ThreadPoint(ThreadType.MAIN)
    private void onBookZipDownloaded() {
        // Hands the check to the main executor; a book whose files include replay data goes on to
        // initBook on the work executor, others fall back to the picture.
        ThreadAspect.aspectOf().onMainExecutor(new OnBookZipDownloadedClosure(new Object[]{this, Factory.makeJP(ajc$tjp_4, this, this)}).linkClosureAndJoinPoint(69648));
    }

    public static final void onBookZipDownloaded_aroundBody8(BookDetailFragment target, JoinPoint point) {
        target.onBookZipDownloaded$body();
    }

    private void onBookZipDownloaded$body() {
        //判断是否能显示字帖
        if (TFontsInfo.hasVideo(mBookId, false)) {//有该字帖
            initBook();
        } else {
            updateTopState(State_OnlyPic, true);//不能显示
        }
    }

    //初始化该字帖
    @ThreadPoint(ThreadType.WORK)
    private void initBook() {
        // Runs initBook's body on the work executor, since it lists files, reads the template and
        // parses the replay data; the UI steps it triggers go through their own main-executor
        // wrappers.
        ThreadAspect.aspectOf().onWorkExecutor(new InitBookClosure(new Object[]{this, Factory.makeJP(ajc$tjp_5, this, this)}).linkClosureAndJoinPoint(69648));
    }

    public static final void initBook_aroundBody10(BookDetailFragment target, JoinPoint point) {
        target.initBook$body();
    }

    /**
     * Builds mCharacters from the book's contour files and template, then starts the replay. No
     * file list, fewer than 11 info entries, a null entry at index 4 to 7, a brush type above 6 or
     * any exception ends in cannotReplay; an old-format book or one without replay data ends in
     * the picture state.
     */
    private void initBook$body() {
        try {
            ArrayList<File> fileList = SystemUtils.listFiles(TFontsInfo.getContourFileDir(mBookId, false), true, true);
            if (fileList == null) {
                cannotReplay();
                return;
            }
            ArrayList<String> info = TFontsInfo.getFontLocalInfo(mBookId); // index:11(新字帖)
            if (info == null || info.size() < 11) {
                cannotReplay();
                return;
            }
            if (info.get(4) == null || info.get(6) == null
                    || info.get(5) == null
                    || info.get(7) == null
                    ) {
                cannotReplay();
                return;
            }
            AppLog.info("", "info.get(FontInfoLocal.INFO_BRUSH_TYPE)="
                    + info.get(4));

            mCharacters = new ArrayList<FontCharacterInfo>();
            if (TFontsInfo.isNewFont(mBookId, false)) {
                AppLog.error("", "新字帖");
                mFontXmlInfo = TemplateFile.load(TFontsInfo.getFontModelxmlDir(mBookId, false));
                // Each contour file name must be a 1-based character index into the template, so
                // file 3 maps to fonts.get(2). A name that is not a number throws into the outer
                // catch, and an index above fontCount ends the loop, keeping the characters read
                // so far.
                for (int i = 0; i < fileList.size(); i++) {
                    String fileName = SystemUtils.getFileNameWithoutExtension(fileList.get(i).getPath());
                    int index = Integer.valueOf(fileName);
                    if (index > mFontXmlInfo.fontCount) {
                        AppLog.error("", "无效png");
                        break;
                    }
                    FontCharacterInfo fci = new FontCharacterInfo(mBookId, index, fileName);
                    // Template fields are reused under other meanings: colorId is the brush type,
                    // shadowColor the press mode, shadowRadius the brush width, text the color
                    // string, fontIndex and sizeId the position, styleId and alignId the size, and
                    // spacing the rotation.
                    fci.brushType = mFontXmlInfo.fonts.get(index - 1).colorId;
                    // One character with a brush type above 6 rejects the whole book.
                    if (fci.brushType > 6) {
                        cannotReplay();
                        return;
                    }
                    fci.brushPressMode = mFontXmlInfo.fonts.get(index - 1).shadowColor;
                    fci.brushWidth = mFontXmlInfo.fonts.get(index - 1).shadowRadius;
                    fci.brushColor = mFontXmlInfo.fonts.get(index - 1).text;
                    fci.x = mFontXmlInfo.fonts.get(index - 1).fontIndex;
                    fci.y = mFontXmlInfo.fonts.get(index - 1).sizeId;
                    fci.width = mFontXmlInfo.fonts.get(index - 1).styleId;
                    fci.height = mFontXmlInfo.fonts.get(index - 1).alignId;
                    fci.rotation = mFontXmlInfo.fonts.get(index - 1).spacing;
                    mCharacters.add(fci);
                }
            } else {
                updateTopState(State_OnlyPic, true);
                return;
            }
            // hasVideo is checked again after parsing. The background loads without a placeholder
            // and bypassing the disk cache, the replay state is shown, and mLogicVideo is created
            // and parsed before the temp files are cleared and initViews builds the views.
            if (TFontsInfo.hasVideo(mBookId, false)) {//解析该字帖视频
                QsHelper.getImageHelper().createRequest().enableHolder(false).noDiskCache().load(new File(TFontsInfo.getPathBg(mBookId, false))).into(img_replay_bg);
                updateTopState(State_Replay, true);
                QsHelper.getImageHelper().createRequest().load(mBookInfo.pic_url).into(img_bookdetail_bookpic);//图片显示
                //音乐加载---需要判断背景音乐三种状态
                checkMusic();

                mLogicVideo = DocumentManager.createDocument();
                // parseWords loads the replay data that doReplay later hands to each DemoPath
                // through getWords.
                mLogicVideo.parseWords(TFontsInfo.getFontVideoFileDir(mBookId, false));//获取回放数据
                ReplayDrawUtil.clearFileTemp();//清理之前产生的文件
                initViews();
            } else {
                updateTopState(State_OnlyPic, true);
            }
        } catch (Exception e) {
            e.printStackTrace();
            cannotReplay();
        }
    }

    //无法回放
    @ThreadPoint(ThreadType.MAIN)
    public void cannotReplay() {
        // Every failure while preparing the replay ends here, in the picture state.
        ThreadAspect.aspectOf().onMainExecutor(new CannotReplayClosure(new Object[]{this, Factory.makeJP(ajc$tjp_0, this, this)}).linkClosureAndJoinPoint(69648));
    }

    public static final void cannotReplay_aroundBody0(BookDetailFragment target, JoinPoint point) {
        target.cannotReplay$body();
    }

    private void cannotReplay$body() {
        updateTopState(State_OnlyPic, true);//不能显示
    }

    @ThreadPoint(ThreadType.MAIN)
    private void checkMusic() {
        ThreadAspect.aspectOf().onMainExecutor(new CheckMusicClosure(new Object[]{this, Factory.makeJP(ajc$tjp_7, this, this)}).linkClosureAndJoinPoint(69648));
    }

    public static final void checkMusic_aroundBody14(BookDetailFragment target, JoinPoint point) {
        target.checkMusic$body();
    }

    /**
     * Decides how the background music starts. An empty music_id is rewritten to "0" on mBookInfo,
     * so every later "0" check treats it as no music, and a book without music creates no player.
     */
    private void checkMusic$body() {
        //音乐加载---需要判断背景音乐三种状态
        if (TextUtils.isEmpty(mBookInfo.music_id)) {
            mBookInfo.music_id = "0";
        }
        if (!"0".equals(mBookInfo.music_id)) { //id有效没 有可以播放
            if (mMusicHelper == null) {
                mMusicHelper = new MusicPlayer();
            }
            MusicModel model = MusicManager.getInstance().queryByKey(mBookInfo.music_id);
            // There are three cases. A completed download is played unless the screen is hidden.
            // The id "-1" copies the built-in music first and then looks it up again. Any other id
            // starts a download without playing, and the button is still marked as playing.
            // MusicDownloadedEvent then calls updateMusicState, which plays the music if the
            // button is still on.
            if (model != null && model.getDownloadState() == DownloadState.DOWNLOAD_COMPLETE) {//数据库里有该音乐并且下载完成
                if (!mBookDetailNotShow) {
                    mMusicHelper.playFile(model.getFilePath());//播放
                }
                btn_replay_music.setEnabled(true);
                btn_replay_music.setPlaying(true);
            } else if ("-1".equals(mBookInfo.music_id)) {
                // Built-in music is copied into place and looked up again; if the lookup still
                // finds nothing, the button stays as it was and nothing plays.
                AppInitializer.copyBuiltInMusic();
                model = MusicManager.getInstance().queryByKey(mBookInfo.music_id);
                if (model != null) {
                    if (!mBookDetailNotShow) {
                        mMusicHelper.playFile(model.getFilePath());//播放
                    }
                    btn_replay_music.setEnabled(true);
                    btn_replay_music.setPlaying(true);
                }
            } else { //从服务器下载---不播放
                btn_replay_music.setPlaying(true);
                // The download request carries only the music id.
                model = new MusicModel();
                model.setMusicId(mBookInfo.music_id);
                MusicDownloadManager.getInstance().requestDownload(model);
            }
        }
    }

    @ThreadPoint(ThreadType.WORK)
    public void updateMusicState() {
        ThreadAspect.aspectOf().onWorkExecutor(new UpdateMusicStateClosure(new Object[]{this, Factory.makeJP(ajc$tjp_13, this, this)}).linkClosureAndJoinPoint(69648));
    }

    public static final void updateMusicState_aroundBody26(BookDetailFragment target, JoinPoint point) {
        target.updateMusicState$body();
    }

    /**
     * Plays by id only when the button is on, the replay area is visible and the screen is shown;
     * any other combination pauses. After onPause, for example, a finished download only pauses.
     * Nothing happens before the book loads or before checkMusic creates the player.
     */
    private void updateMusicState$body() {
        if (mBookInfo == null) return;
        if (mMusicHelper != null) {
            if (btn_replay_music.isPlaying() && layout_top_replay.getVisibility() == View.VISIBLE && !mBookDetailNotShow) {
                mMusicHelper.playById(mBookInfo.music_id);
            } else {
                mMusicHelper.pause();
            }
        }
    }


    @ThreadPoint(ThreadType.MAIN)
    private void initViews() {
        ThreadAspect.aspectOf().onMainExecutor(new InitViewsClosure(new Object[]{this, Factory.makeJP(ajc$tjp_6, this, this)}).linkClosureAndJoinPoint(69648));
    }

    public static final void initViews_aroundBody12(BookDetailFragment target, JoinPoint point) {
        target.initViews$body();
    }

    /**
     * Places one DemoPath per character in the replay container, each sized and offset by its
     * template values and configured by setWritingView, then transforms the whole container by the
     * template offset, scale and angle.
     */
    private void initViews$body() {
        mCharactersDemoPath = new ArrayList<DemoPath>();
        // Template coordinates use a 640-unit wide space scaled to the screen width: on a
        // 1080-pixel screen scale is 1.6875, so x = 100 gives a 168-pixel left margin and width =
        // 200 a 337-pixel view; height is not read, so each view is square.
        float scale = ScreenUtils.getScreenWidth() / 640f;
        for (int i = 0; i < mCharacters.size(); i++) {
            FontCharacterInfo fci = mCharacters.get(i);
            int x = (int) (fci.x * scale);
            int y = (int) (fci.y * scale);
            int size = (int) (fci.width * scale);
            DemoPath demoPath = new DemoPath(getActivity(), null);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(size, size);
            params.setMargins(x, y, 0, 0);
            demoPath.setLayoutParams(params);
            // Characters are rotated by the negative of the template value, and a zero rotation is
            // skipped; the container below follows the same sign rule.
            if (fci.rotation - 0f != 0f) {
                demoPath.setRotation(-fci.rotation);
            }
            demoPath.setTag(Integer.valueOf(1));//demo模式
            layout_bookdetail_replay.addView(demoPath);
            mCharactersDemoPath.add(demoPath);
            setWritingView(demoPath, fci);
            L.e(initTag(), "mCharactersDemoPath  add demopath=" + i + "   brush width=" + fci.width + "   color=" + fci.brushColor);
        }
        L.e(initTag(), "scale=" + scale + "    mFontXmlInfo.offsetX=" + mFontXmlInfo.offsetX + "     mFontXmlInfo.offsetY=" + mFontXmlInfo.offsetY + "     mFontXmlInfo.scale=" + mFontXmlInfo.scale);
        // Offsets are scaled like character positions, but the template scale is applied unscaled;
        // a scale or angle of 0 is skipped, leaving the default scale 1 and rotation 0.
        layout_bookdetail_replay.setTranslationX(mFontXmlInfo.offsetX * scale);
        layout_bookdetail_replay.setTranslationY(mFontXmlInfo.offsetY * scale);
        if (mFontXmlInfo.scale - 0f != 0f) {
            layout_bookdetail_replay.setScaleX(mFontXmlInfo.scale);
            layout_bookdetail_replay.setScaleY(mFontXmlInfo.scale);
        }
        if (mFontXmlInfo.angle - 0f != 0f) {
            layout_bookdetail_replay.setRotation(-mFontXmlInfo.angle);
        }
        // Replay starts one second later through ReplayRunnable, which does nothing if no
        // character views were added.
        QsHelper.postDelayed(new ReplayRunnable(BookDetailFragment.this), 1000);//延迟1秒启动
    }

    /**
     * Configures one character view. Press modes 0, 1 and 2 apply only on devices with 3D touch
     * support and brush types 2, 3 or 4, other modes falling back to 0; on supported devices other
     * brush types leave the press type unset, and unsupported devices get 0. An unparsable color
     * falls back to black.
     */
    private void setWritingView(DemoPath demoPath, FontCharacterInfo fci) {
        demoPath.setCannotWriteWhenShowVideo(true);
        demoPath.setBrushType(fci.brushType);
        if (ForceTouchHelper.getInstance().checkSupport3DTouch()) {
            if (fci.brushType == 2 || fci.brushType == 3 || fci.brushType == 4) {
                switch (fci.brushPressMode) {
                    case 0:
                        demoPath.setPress_type(0);
                        AppLog.error("", "no press");
                        break;
                    case 1:
                        AppLog.error("", "press_type_onlyPress");
                        demoPath.setPress_type(1);
                        break;
                    case 2:
                        AppLog.error("", "press_type_Press_and_Speed");
                        demoPath.setPress_type(2);
                        break;
                    default:
                        demoPath.setPress_type(0);
                        break;
                }
            }
        } else {
            demoPath.setPress_type(0);
        }
        try {
            demoPath.setBrushColor(Color.parseColor(fci.brushColor));
        } catch (Exception e) {
            demoPath.setBrushColor(Color.BLACK);
            e.printStackTrace();
        }
        // The brush width is truncated to an int before BrushConfig maps it, with the brush type,
        // to a thickness.
        demoPath.setBrushThickness(BrushConfig.getBrushSize(fci.brushType, (int) fci.brushWidth));
    }

    /**
     * With isUpdateSpeed, a tap re-arms the auto-hide and moves Replay_Speed through 8, 4, 30, 20,
     * 16, 15 and back to 8, other values staying put. The icon is refreshed either way: 4 shows
     * ic_speed_eight, 8 ic_speed_four, 15 ic_speed_two, 30 ic_speed_half, 20 ic_speed_one, 16
     * ic_speed_onehalf, anything else ic_speed_one. onResume passes false, which leaves mHandler
     * alone before the detail has loaded.
     */
    public void updateReplaySpeed(boolean isUpdateSpeed) {
        if (isUpdateSpeed) {
            mHandler.removeMessages(MSG_AUTO_BUTTON_HIDE);
            mHandler.sendEmptyMessageDelayed(MSG_AUTO_BUTTON_HIDE, Auto_Hide_Time_Delay);

            switch (DemoPath.Replay_Speed) {
                case 8:
                    DemoPath.Replay_Speed = 4;
                    break;
                case 15:
                    DemoPath.Replay_Speed = 8;
                    break;
                case 30:
                    DemoPath.Replay_Speed = 20;
                    break;
                case 20:
                    DemoPath.Replay_Speed = 16;
                    break;
                case 16:
                    DemoPath.Replay_Speed = 15;
                    break;
                case 4:
                    DemoPath.Replay_Speed = 30;
                    break;
            }
        }
        int id;
        switch (DemoPath.Replay_Speed) {
            case 4:
                id = R.mipmap.ic_speed_eight;
                break;
            case 8:
                id = R.mipmap.ic_speed_four;
                break;
            case 15:
                id = R.mipmap.ic_speed_two;
                break;
            case 30:
                id = R.mipmap.ic_speed_half;
                break;
            case 20:
                id = R.mipmap.ic_speed_one;
                break;
            case 16:
                id = R.mipmap.ic_speed_onehalf;
                break;
            default:
                id = R.mipmap.ic_speed_one;
                break;
        }
        iv_replay_speed.setImageResource(id);
    }

    /**
     * Followed authors get the grey cancel-follow look, others the red follow look; called on each
     * refresh and after a confirmed follow change.
     */
    private void refreshFavourUI(boolean is_friend) {
        if (is_friend) {
            text_bookdetail_headerfavour.setBackgroundResource(R.drawable.shape_rect_gray_20radius_stroke);
            text_bookdetail_headerfavour.setText(R.string.str_addFriendsListAdapter_cancel_notice);
            text_bookdetail_headerfavour.setTextColor(QsHelper.getColor(R.color.gray_black));
        } else {
            text_bookdetail_headerfavour.setBackgroundResource(R.drawable.shape_rect_red_20radius_stroke);
            text_bookdetail_headerfavour.setText(R.string.add_follow);
            text_bookdetail_headerfavour.setTextColor(QsHelper.getColor(R.color.font_red));
        }
    }

    @ThreadPoint(ThreadType.WORK)
    private void showPreview(String timageUrl, String userName, String userPhotoUrl, String imgBgColor) {
        ThreadAspect.aspectOf().onWorkExecutor(new ShowPreviewClosure(new Object[]{this, timageUrl, userName, userPhotoUrl, imgBgColor, Factory.makeJP(ajc$tjp_2, this, this, new Object[]{timageUrl, userName, userPhotoUrl, imgBgColor})}).linkClosureAndJoinPoint(69648));
    }

    public static final void showPreview_aroundBody4(BookDetailFragment target, String timageUrl, String userName, String userPhotoUrl, String imgBgColor, JoinPoint point) {
        target.showPreview$body(timageUrl, userName, userPhotoUrl, imgBgColor);
    }

    /**
     * Reads cached image files and composes a bitmap on the work executor. Both the book picture
     * and the avatar must already be in the image cache; if either file is missing the call
     * returns with no message. The certified flag for composeAvatarCard comes from the avatar URL.
     */
    private void showPreview$body(String timageUrl, String userName, String userPhotoUrl, String imgBgColor) {
        File file = QsHelper.getImageHelper().createRequest().getImageFile(timageUrl);
        if (file == null || !file.exists()) {
            return;
        }
        File picFile = QsHelper.getImageHelper().createRequest().getImageFile(userPhotoUrl);
        if (picFile == null || !picFile.exists()) {
            return;
        }
        try {
            Bitmap stepBmp = ImageUtils.composeAvatarCard(file, picFile, userName, imgBgColor, StringUtils.isCertifiedUrl(userPhotoUrl));
            savePic(stepBmp);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //保存图片
    @ThreadPoint(ThreadType.MAIN)
    private void savePic(Bitmap pic) {
        ThreadAspect.aspectOf().onMainExecutor(new SavePicClosure(new Object[]{this, pic, Factory.makeJP(ajc$tjp_3, this, this, pic)}).linkClosureAndJoinPoint(69648));
    }

    public static final void savePic_aroundBody6(BookDetailFragment target, Bitmap pic, JoinPoint point) {
        target.savePic$body(pic);
    }

    /**
     * The bitmap is recycled right after saveToGallery, so callers must not reuse it.
     */
    private void savePic$body(Bitmap pic) {
        ImageUtils.saveToGallery(pic, null);
        pic.recycle();
    }

    /**
     * Starts the first character and then hides the buttons; the empty check covers books whose
     * template yielded no characters.
     */
    public class ReplayRunnable implements Runnable {
        BookDetailFragment instance;

        ReplayRunnable(BookDetailFragment instance) {
            this.instance = instance;
        }

        @Override
        public void run() {
            if (instance.mCharactersDemoPath.size() == 0) return;
            instance.doReplay();
            instance.updateTopState(State_BtnsHide, true);
        }
    }

    //按顺序回放每一个字
    final void doReplay() {
        if (mLogicVideo == null || mLogicVideo.getWords() == null) {
            AppLog.error("", "detail not show video");
            return;//如果销毁容器了，避免NullPointerException
        }
        AppLog.error("", "detail show video " + mCurrentPlayPosition);
        if (mCurrentPlayPosition >= mCharactersDemoPath.size()) {
            QsToast.show("字帖异常，无法回放");
            return;
        }
        DemoPath demoPath = mCharactersDemoPath.get(mCurrentPlayPosition);
        demoPath.setVideoShow(true, mCurrentPlayPosition, mLogicVideo.getWords(),
                mCharacters.get(mCurrentPlayPosition).n_character_id, demoPath.getWidth(), mListener);
    }

    @Override public void onResume() {
        super.onResume();
        // The hidden flag is cleared before updateMusicState so music can resume, and the speed
        // icon is refreshed because Replay_Speed is static and another detail screen may have
        // reset it.
        mBookDetailNotShow = false;
        L.i(initTag(), " onResume..........");
        updateReplaySpeed(false);
        updateMusicState();//判断音乐播放状态
    }

    @Override public void onPause() {
        super.onPause();
        L.i(initTag(), " onPause.........");
        // The flag is set before the early return, so music stays off even when the detail never
        // loaded; music is stopped rather than paused, and onResume starts it again through
        // updateMusicState.
        mBookDetailNotShow = true;
        //音乐状态
        if (mBookInfo == null) return;
        if (mMusicHelper != null && mMusicHelper.isMusicPlaying()) {
            mMusicHelper.stop();
        }
    }

    //退出时关掉音乐
    public void stopMusic() {
        // Stops music only while the replay area is visible, for callers leaving the screen.
        if (mBookInfo == null) return;
        if (mMusicHelper != null && mMusicHelper.isMusicPlaying() && layout_top_replay.getVisibility() == View.VISIBLE) {
            mMusicHelper.stop();
        }
    }

    /**
     * Drives the replay loop. Each finished character advances mCurrentPlayPosition and starts the
     * next; after the last one it waits 2000 ms, fades the container out over 800 ms, clears every
     * character and starts again from 0. With three characters, finishing 0 and 1 moves to 1 and
     * 2, and finishing 2 starts the fade.
     */
    public DemoPath.ReplayListener mListener = new DemoPath.ReplayListener() {
        @Override
        public void onReplayStoped(int i) {
        }

        @Override
        public void onReplayPoint(int i) {
        }

        @Override
        public void onReplayFinished(int i) {
            if (mLogicVideo == null) return;//如果销毁容器了，避免NullPointerException
            // Stops the chain once the fragment is being removed or detached, in addition to the
            // destroyed check above.
            if (isRemoving() || isDetached()) return;
            if (mCurrentPlayPosition < mCharacters.size() - 1) {
                mCurrentPlayPosition++;
                doReplay();
            } else if (i == mCharacters.size() - 1 && getView() != null) {
                getView().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        AlphaAnimation animation = new AlphaAnimation(1f, 0f);
                        animation.setDuration(800);
                        animation.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {
                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                // Checked again because onDestroy or removal can happen during the
                                // 2000 ms delay and 800 ms fade.
                                if (mLogicVideo == null) return;//如果销毁容器了，避免NullPointerException
                                if (isRemoving() || isDetached()) return;
                                for (DemoPath demoPath : mCharactersDemoPath) {
                                    demoPath.clear();
                                }
                                mCurrentPlayPosition = 0;
                                // During export the characters are cleared but not replayed;
                                // onVideoFinished and onVideoFailed restart the replay themselves.
                                if (!mIsOutputingVideo) {
                                    doReplay();
                                }
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {
                            }
                        });
                        if (layout_bookdetail_replay != null) {
                            layout_bookdetail_replay.startAnimation(animation);
                        }
                    }
                }, 2000);
            }
        }
    };

    //视频保存失败
    @ThreadPoint(ThreadType.MAIN)
    private void onVideoFailed() {
        ThreadAspect.aspectOf().onMainExecutor(new OnVideoFailedClosure(new Object[]{this, Factory.makeJP(ajc$tjp_10, this, this)}).linkClosureAndJoinPoint(69648));
    }

    public static final void onVideoFailed_aroundBody20(BookDetailFragment target, JoinPoint point) {
        target.onVideoFailed$body();
    }

    /**
     * Closes the progress dialog and clears the export flag before replaying, so the loop runs
     * normally again, then shows a non-cancelable notice whose positive button only dismisses it.
     */
    private void onVideoFailed$body() {
        if (mDialogProgress != null) mDialogProgress.dismissAllowingStateLoss();
        mIsOutputingVideo = false;
        doReplay();//继续回放
        CommonDialog.DialogBuilder builder = CommonDialog.createBuilder();
        builder.setTitle("提示");
        builder.setMessage("视频生成失败，请重试");
        builder.setPositiveButton(100, "好的");
        builder.setCancelable(false);
        builder.setClickListener(new DialogClickListener() {
            @Override public void onPositiveClick(DialogFragment dialog) {
                dialog.dismiss();
            }

            @Override public void onNegativeClick(DialogFragment dialog) {
            }
        });
        builder.show();
    }

    //视频保存成功
    @ThreadPoint(ThreadType.MAIN)
    private void onVideoFinished(File videoFile, int drawTimes, long usedTimeTotal, long usedTimeDrawing, int fps) {
        ThreadAspect.aspectOf().onMainExecutor(new OnVideoFinishedClosure(new Object[]{this, videoFile, Conversions.intObject(drawTimes), Conversions.longObject(usedTimeTotal), Conversions.longObject(usedTimeDrawing), Conversions.intObject(fps), Factory.makeJP(ajc$tjp_9, this, this, new Object[]{videoFile, Conversions.intObject(drawTimes), Conversions.longObject(usedTimeTotal), Conversions.longObject(usedTimeDrawing), Conversions.intObject(fps)})}).linkClosureAndJoinPoint(69648));
    }

    public static final void onVideoFinished_aroundBody18(BookDetailFragment target, File videoFile, int drawTimes, long usedTimeTotal, long usedTimeDrawing, int fps, JoinPoint point) {
        target.onVideoFinished$body(videoFile, drawTimes, usedTimeTotal, usedTimeDrawing, fps);
    }

    private void onVideoFinished$body(File videoFile, int drawTimes, long usedTimeTotal, long usedTimeDrawing, int fps) {
        mIsOutputingVideo = false;
        doReplay();//继续回放
        if (mDialogProgress != null) mDialogProgress.dismissAllowingStateLoss();
        L.e("test", "视频生成成功\r\n总耗时：" + usedTimeTotal + "毫秒\r\n采集帧数：" + drawTimes + "\r\n帧率：" + fps + "\r\n图片帧生成耗时：" + usedTimeDrawing + "毫秒");
        //保存视频到系统相册，使其他应用程序可选择
        try {
            FontApplication.getInstance().sendBroadcast(new Intent(
                    Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                    Uri.parse("file://" + videoFile.getAbsolutePath())));
        } catch (Exception e) {
            e.printStackTrace();
        }
        //显示去分享提醒
        afterVideoOutput();
    }

    //视频保存成功后提示分享
    @ThreadPoint(ThreadType.MAIN)
    private void afterVideoOutput() {
        ThreadAspect.aspectOf().onMainExecutor(new AfterVideoOutputClosure(new Object[]{this, Factory.makeJP(ajc$tjp_11, this, this)}).linkClosureAndJoinPoint(69648));
    }

    public static final void afterVideoOutput_aroundBody22(BookDetailFragment target, JoinPoint point) {
        target.afterVideoOutput$body();
    }

    /**
     * The positive button calls shareVideo with the channel kept in mShareType, which runs the
     * music and storage checks and the export again.
     */
    private void afterVideoOutput$body() {
        mDialogShareTip = new VideoShareTipsDialog();
        mDialogShareTip.setButtonClickListener(new DialogClickListener() {
            @Override
            public void onPositiveClick(DialogFragment dialog) {
                dialog.dismiss();
                shareVideo(mShareType);
            }

            @Override
            public void onNegativeClick(DialogFragment dialog) {
                dialog.dismiss();
            }
        });
        QsHelper.commitDialogFragment(mDialogShareTip);
    }

    /**
     * Checks come before export: a book with music must have its music fully downloaded, and
     * getAvailableStorageMb must report at least 200, so 150 shows the storage dialog. The first
     * four channels then get Time_None, TYPE_FRIEND_CIRCLE gets Time_10 and the last listed
     * channel Time_15; any other channel keeps the previous mVideoType. Exceptions go to
     * onVideoFailed.
     */
    public void shareVideo(ShareBuilder.ShareChannel type) {
        //是否有背景音乐
        if (!TextUtils.isEmpty(mBookInfo.music_id) && !"0".equals(mBookInfo.music_id)) {
            MusicModel model = MusicManager.getInstance().queryByKey(mBookInfo.music_id);
            if (model == null || model.getDownloadState() != DownloadState.DOWNLOAD_COMPLETE) {
                QsToast.show("正在下载背景音乐，请稍候...");
                return;
            }
        }
        //表示判断本地存储，防止视频生成过程中，内部存储空间不够而导致视频生成失败
        long leftSpace = FileUtils.getAvailableStorageMb();
        L.e(initTag(), "leftSpace  = " + leftSpace);
        if (leftSpace < 200) {
            QsHelper.commitDialogFragment(new SdCardFullTipsDialog());
            return;
        }
        try {
            mShareType = type;
            switch (type){
                case TYPE_WEIBO:
                case TYPE_WECHAT:
                case TYPE_QQ_SPACE:
                case TYPE_QQ_FRIEND:
                    mVideoType = ReplayDrawUtil.VideoType.Time_None;
                    break;
                case TYPE_FRIEND_CIRCLE:
                    mVideoType = ReplayDrawUtil.VideoType.Time_10;
                    break;
                case TYPE_DOUYIN:
                    mVideoType = ReplayDrawUtil.VideoType.Time_15;
                    break;
                default:
                    break;
            }
            startVideoPicsOutput();//开始生成视频
        } catch (Exception e) {
            e.printStackTrace();
            onVideoFailed();
        }
    }

    /**
     * Export setup: any earlier file for this book and length is deleted, then the current
     * DemoPath leaves video mode. The work starts in onReplayStoped, so the export flag is set and
     * the dialog shown only after the on-screen replay has stopped; ReplayDrawUtil redraws from
     * the same characters, template, parsed words and background.
     */
    private void startVideoPicsOutput() {
        //删除文件
        if (ReplayDrawUtil.getVideoFilePath(mBookId, mVideoType).exists()) {
            ReplayDrawUtil.getVideoFilePath(mBookId, mVideoType).delete();
        }
        mCharactersDemoPath.get(mCurrentPlayPosition).setVideoShow(false, -1, null, -1, 0, new DemoPath.ReplayListener() {
            @Override
            public void onReplayStoped(int i) {
                mIsOutputingVideo = true;//生成视频
                mCharactersDemoPath.get(mCurrentPlayPosition).clear();
                mDialogProgress = new VideoGenerateProgressDialog();
                QsHelper.commitDialogFragment(mDialogProgress);
                // Progress starts at 0, and the dialog cannot be dismissed by the user while the
                // export runs.
                mDialogProgress.setProgress(0);
                mDialogProgress.setCancelable(false);
                ReplayDrawUtil.getInstance().doReplay(mBookId, mBookInfo.music_id, mVideoType, mCharacters, mFontXmlInfo,
                        mLogicVideo, TFontsInfo.getPathBg(mBookId, false), new ReplayDrawUtil.DrawListener() {
                            @Override
                            public void failed() {
                                onVideoFailed();
                            }

                            @Override
                            public void finished(File videoFile, int drawTimes, long usedTimeTotal, long usedTimeDrawing, int fps) {
                                onVideoFinished(videoFile, drawTimes, usedTimeTotal, usedTimeDrawing, fps);
                            }

                            @Override
                            public void onProgress(int percent) {
                                // Progress above 100 is clamped, so 105 shows as 100; values below
                                // 0 pass through unchanged.
                                if (percent > 100) {
                                    percent = 100;
                                }
                                onProgressShow(percent);
                            }
                        });
            }

            @Override public void onReplayPoint(int i) {

            }

            @Override public void onReplayFinished(int i) {

            }
        });
    }

    //更新进度条
    @ThreadPoint(ThreadType.MAIN)
    private void onProgressShow(int percent) {
        // Progress from ReplayDrawUtil's listener is moved to the main executor, and the body
        // ignores it when no dialog exists.
        ThreadAspect.aspectOf().onMainExecutor(new OnProgressShowClosure(new Object[]{this, Conversions.intObject(percent), Factory.makeJP(ajc$tjp_8, this, this, Conversions.intObject(percent))}).linkClosureAndJoinPoint(69648));
    }

    public static final void onProgressShow_aroundBody16(BookDetailFragment target, int percent, JoinPoint point) {
        target.onProgressShow$body(percent);
    }

    private void onProgressShow$body(int percent) {
        if (mDialogProgress != null) mDialogProgress.setProgress(percent);
    }

}

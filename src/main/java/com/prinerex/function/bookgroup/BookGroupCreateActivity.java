/*
 * Runs a form for creating a book group. The user enters a name and a description, picks up to
 * three categories from a menu that slides up from the bottom and is filled from a server list,
 * and picks a cover image that goes through the gallery and the system crop screen. Each input
 * change calls refreshSendBtnState, which recomputes mCanCreate. The send tap submits only when
 * that flag is set. The cropped image always lives at StoragePaths.tempPhotoCutFile, which is
 * prepared, written, shown and finally compressed for upload.
 */
package com.prinerex.function.bookgroup;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prinerex.FontApplication;
import com.prinerex.R;
import com.prinerex.bean.BookGroupAddResutl;
import com.prinerex.bean.BookGroupTypeList;
import com.prinerex.bean.BookGroupTypeListItem;
import com.prinerex.bean.BookGroupTypeListItemSonListItem;
import com.prinerex.bookgroup.BookGroupListActivity;
import com.prinerex.common.base.activity.BaseActivity;
import com.prinerex.common.utils.EventUploadUtils;
import com.prinerex.commonlogic.EditTextWatcher;
import com.prinerex.searcher.SearcherActivity;
import com.garletix.qsbase.common.utils.QsHelper;

import app.font.util.AppLog;
import app.font.util.StoragePaths;
import app.font.util.ThreadPool;
import app.account.UserSession;
import app.fontset.FontsetApi;
import app.fontset.FontsetCallback;
import app.util.ScreenUtils;
import app.draw.LoadingHelper;
import app.draw.ToastUtil;
import app.image.ActivityStack;
import app.image.ClientInfo;
import app.image.DeviceUtil;
import app.image.EditTextLimiter;
import app.image.ImageEncodeUtils;
import app.image.ImageUtils;
import app.image.StringUtils;

import java.io.File;
import java.util.ArrayList;

/**
 * Acts as the click listener for the back button, the send text, the picture area and the
 * selected-categories row. Views created at runtime get their own anonymous listeners.
 */
public class BookGroupCreateActivity extends BaseActivity implements OnClickListener {

    public static final String IMAGE_UNSPECIFIED  = "image/*";

    /**
     * Request codes that tell the two results apart in onActivityResult. A gallery result leads
     * straight into a crop request, and a crop result ends the chain.
     */
    public static final int    REQUEST_CODE_PHOTO_GALLERY = 43;
    public static final int    REQUEST_CODE_PHOTO_CUT     = 44;
    /**
     * 点击“创建”的标志
     */
    public boolean             mCanCreate = false;

    /**
     * 从搜索跳转
     */
    public final static String  TAG_FROM_SEARCH        = "from_search";
    /**
     * Set in initData when the launching intent carries TAG_FROM_SEARCH; only the key's presence
     * is checked, not its value. After a successful create it decides whether SearcherActivity or
     * BookGroupListActivity instances are cleared from the stack.
     */
    public boolean             mFromSearchActivity    = false;

    /**
     * Checked in both item click handlers before adding a category. With three already selected,
     * tapping an unselected item shows a toast and changes nothing.
     */
    public static final int     MAX_SELECTED_COUNT_OF_CATEGORY = 3;

    /**
     * 发送按钮
     */
    public TextView            mTextSend;
    /**
     * 书集名称文本框
     */
    public EditText            mEditGroupName;
    /**
     * 简介文本框
     */
    public EditText            mEditGroupInfo;
    /**
     * 已经选择的分类列表布局
     */
    public LinearLayout        mLayoutGroupCategories;
    /**
     * 底部动画时，设置状态标志
     */
    public boolean             mIsBottomMenuAniming   = false;

    /**
     * 图片背景部分的容器布局
     */
    public RelativeLayout        mLayoutGroupPic;
    /**
     * 背景图片视图
     */
    public ImageView           mImgGroupPic;

    /**
     * 分类菜单页面
     */
    public LinearLayout        mLayoutMenuCategory;
    /**
     * 分类菜单页面中的内容视图项的容器LinearLayout
     */
    public LinearLayout        mLayoutMenuItemParent;
    /**
     * 书集名称、简介
     */
    public String              mName, mInfo;
    /**
     * 选择的分类
     */
    public ArrayList<BookGroupTypeListItemSonListItem> mCategroyList;
    /**
     * 从服务器获取到的分类列表
     */
    public BookGroupTypeList   mTypes;
    /**
     * 背景图片是否设置过了，默认没有
     */
    public boolean             mImgSeted;
    /**
     * 裁剪结果的保存地址
     */
    public Uri imageUri = null;

    public String mCutImgeTemp;

    @Override
    public int layoutId() {
        return R.layout.activity_bookgroup_create;
    }

    @Override
    public void initData( Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Created before initViews so that the click handlers, refreshCategoryShow and
        // isCategorySelected always find a list. An empty list means no category has been chosen.
        mCategroyList = new ArrayList<BookGroupTypeListItemSonListItem>();
        initViews();
        // The first load runs without a loading dialog. Until it returns, mTypes is null, so
        // initCategoryMenu has already drawn the tappable retry text instead of category items.
        refreshTypes(false);

        Bundle extras = getIntent().getExtras();
        if (extras != null && extras.containsKey(TAG_FROM_SEARCH)) {
            mFromSearchActivity = true;
        }
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        // The back view has no field of its own. Its click is matched by id in onClick, which
        // finishes the activity.
        findViewById(R.id.layout_bookgroupcreate_back).setOnClickListener(this);
        mTextSend = (TextView) findViewById(R.id.textview_head_right_bookgroupcreate);
        mTextSend.setOnClickListener(this);

        mEditGroupName = (EditText) findViewById(R.id.edit_bookgroup_create_name);
        mEditGroupInfo = (EditText) findViewById(R.id.edit_bookgroup_create_info);

        mLayoutGroupCategories = (LinearLayout) findViewById(R.id.layout_bookgroup_create_categories);

        mLayoutGroupPic = (RelativeLayout) findViewById(R.id.layout_bookgroup_create_img);
        mImgGroupPic = (ImageView) findViewById(R.id.img_bookgroup_create_img);

        mLayoutGroupPic.setOnClickListener(this);

        findViewById(R.id.layout_bookgroup_create_categories_selecteditem).setOnClickListener(this);

        // On ACTION_DOWN anywhere in the scroll area, the soft keyboard closes. Returning false
        // leaves the event unconsumed, so the view's normal touch handling and scrolling still
        // happen.
        findViewById(R.id.layout_bookgroup_create_scrollmain).setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch( View v, MotionEvent event) {
                AppLog.error("","......" + event.getAction());
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    ClientInfo.hideKeyboard(BookGroupCreateActivity.this);
                }
                return false;
            }
        });

        // 分类菜单
        initCategoryMenu();

        // 书集名称绑定
        new EditTextLimiter().bind(mEditGroupName, null, 30, null, new EditTextWatcher() {
            @Override
            public void afterChanged() {
                // A cleared field is stored as null. refreshSendBtnState then treats it as
                // missing, and refreshSendBtnState also rejects names that are only whitespace by
                // trimming.
                if (TextUtils.isEmpty(mEditGroupName.getText())) {
                    mName = null;
                } else {
                    mName = mEditGroupName.getText().toString();
                }
                // 刷新发送文本按钮的样式
                refreshSendBtnState();
            }
        });
        // A key event carrying KEYCODE_ENTER is consumed before the Done check, so Enter on the
        // name field does nothing. The IME Done action only hides the keyboard.
        mEditGroupName.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction( TextView v, int actionId, KeyEvent event) {
                if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    return true; // 拦截回车键
                }
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    ClientInfo.hideKeyboard(BookGroupCreateActivity.this);
                    return true;
                }
                return false;
            }
        });
        // 简介绑定
        new EditTextLimiter().bind(mEditGroupInfo, null, 1000, null, new EditTextWatcher() {
            @Override
            public void afterChanged() {
                if (TextUtils.isEmpty(mEditGroupInfo.getText())) {
                    mInfo = null;
                } else {
                    // The description is kept in its normalizeText form. This is the value checked
                    // by refreshSendBtnState and later sent to the server as mInfo.
                    mInfo = StringUtils.normalizeText(mEditGroupInfo.getText().toString());
                }
                // 刷新发送文本按钮的样式
                refreshSendBtnState();
            }
        });
        mEditGroupInfo.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction( TextView v, int actionId, KeyEvent event) {
                // Only Done is handled. Any other action returns false and is left to the editor's
                // default behaviour.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    ClientInfo.hideKeyboard(BookGroupCreateActivity.this);
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * 初始化分类菜单页面
     */
    private void initCategoryMenu() {
        // mLayoutMenuCategory is the whole sliding panel whose visibility is animated.
        // mLayoutMenuItemParent is the inner container that drawCateGoryMenuItems clears and
        // refills.
        mLayoutMenuCategory = (LinearLayout) findViewById(R.id.layout_seclect_bookgroup_create_category);
        mLayoutMenuItemParent = (LinearLayout) findViewById(R.id.layout_bookgroup_create_category);

        findViewById(R.id.img_bookgroupgroup_create_categorymenucancel).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick( View v) {
                // The cancel icon slides the panel out. A call made while an animation is running
                // is ignored by the guard in bottomShowCategoryMenu.
                bottomShowCategoryMenu(false, mLayoutMenuCategory);
            }
        });

        drawCateGoryMenuItems();
    }

    /**
     * 绘制分类菜单项目(类似IOS图标的布局方式)
     *
     * @need 为分类菜单项设置点击监听
     */
    private void drawCateGoryMenuItems() {
        mLayoutMenuItemParent.removeAllViews(); // 每次都是重新绘制，所以移除旧有的

        // Four cells share the screen width left after the width_20 margin. For example, a 1080 px
        // screen with width_20 resolving to 40 px gives (1080 - 40) / 4 = 260 px per cell.
        final int everItemWidth = (ScreenUtils.getScreenWidth() - (int) getResources().getDimension(R.dimen.width_20)) / 4;
        final int everItemHeight = (int) getResources().getDimension(R.dimen.width_40);
        // Items are drawn only when the server list has at least one group. With null or empty
        // data, the else branch shows a single retry text instead.
        if (mTypes != null && mTypes.typearray != null && mTypes.typearray.size() > 0) {// 有数据
            for (BookGroupTypeListItem parentTag : mTypes.typearray) {
                if (parentTag.sonarray == null) {
                    parentTag.sonarray = new ArrayList<BookGroupTypeListItemSonListItem>();
                }
                // The parent category is inserted into its own sonarray at index 0, as an item
                // built from parentid and parentname. This changes mTypes itself, so index 0 of
                // each group is the top-level category and gets the main style below.
                parentTag.sonarray.add(0, new BookGroupTypeListItemSonListItem(parentTag.parentid, parentTag.parentname));

                LinearLayout rowLayout = null;
                // Items are placed four per row, and each row is attached exactly once. Take six
                // items: i=0 creates row A; i=4 attaches A and creates row B; i=5 is the last
                // index and attaches B. A group of one item attaches its row immediately, because
                // i=0 is also the last index.
                for (int i = 0; i < parentTag.sonarray.size(); i++) {
                    final BookGroupTypeListItemSonListItem son = parentTag.sonarray.get(i);
                    if (i % 4 == 0) {
                        if (rowLayout != null) {
                            mLayoutMenuItemParent.addView(rowLayout);
                        }
                        rowLayout = new LinearLayout(this);
                        rowLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                        rowLayout.setOrientation(LinearLayout.HORIZONTAL);

                        if (i == parentTag.sonarray.size() - 1) {
                            mLayoutMenuItemParent.addView(rowLayout);
                        }
                    } else if (i == parentTag.sonarray.size() - 1) {
                        mLayoutMenuItemParent.addView(rowLayout);
                    }
                    // Top-level and sub-category cells are built the same way. They differ only in
                    // text colour and in the main_bg versus bg background selectors, both in the
                    // plain and in the checked state.
                    if (i == 0) { // 是一级分类
                        RelativeLayout layout = new RelativeLayout(this);
                        layout.setLayoutParams(new LinearLayout.LayoutParams(everItemWidth, LinearLayout.LayoutParams.WRAP_CONTENT));

                        TextView text = new TextView(this);
                        text.setLayoutParams(new RelativeLayout.LayoutParams(everItemWidth, LinearLayout.LayoutParams.WRAP_CONTENT));
                        text.setPadding(0, (int) getResources().getDimension(R.dimen.width_10), 0, (int) getResources().getDimension(R.dimen.width_10));
                        text.setTextColor(0xffeeeeee);
                        text.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.size_16));
                        text.setGravity(Gravity.CENTER);
                        text.setText(son.son_name);

                        // The check mark is added after the text, so it is child 1 of the cell.
                        // The click handlers reach it through getChildAt(1), and changing the
                        // order of addView would break that.
                        ImageView mark = new ImageView(this);
                        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(
                                (int) getResources().getDimension(R.dimen.width_18), (int) getResources().getDimension(R.dimen.width_18));
                        params1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                        params1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                        mark.setLayoutParams(params1);
                        mark.setScaleType(ScaleType.FIT_XY);
                        mark.setImageResource(R.drawable.ic_bookgroup_style_checked);

                        layout.addView(text);
                        layout.addView(mark);

                        // Shows the mark again for items already in mCategroyList when the menu is
                        // redrawn, for example after a retry. Membership is decided by contains,
                        // which uses the item class's equals.
                        if (isCategorySelected(son)) {
                            mark.setVisibility(View.VISIBLE);
                        } else {
                            mark.setVisibility(View.GONE);
                        }

                        layout.setBackgroundResource(R.drawable.selector_bookgroup_category_main_bg);
                        layout.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick( View v) {
                                // Tapping toggles membership in mCategroyList. It flips the mark,
                                // redraws the chips through refreshCategoryShow and swaps in the
                                // matching checked or plain background.
                                if (isCategorySelected(son)) {
                                    mCategroyList.remove(son);

                                    RelativeLayout parent = (RelativeLayout) v;
                                    parent.getChildAt(1).setVisibility(View.GONE);

                                    refreshCategoryShow();

                                    v.setBackgroundResource(R.drawable.selector_bookgroup_category_main_bg);
                                } else {
                                    // At the limit, the tap shows a toast and leaves the list, the
                                    // mark and the background untouched.
                                    if (mCategroyList.size() >= MAX_SELECTED_COUNT_OF_CATEGORY) {
                                        ToastUtil.show(R.string.bookgroup_create_maxcount_tip);
                                    } else {
                                        mCategroyList.add(son);

                                        RelativeLayout parent = (RelativeLayout) v;
                                        parent.getChildAt(1).setVisibility(View.VISIBLE);

                                        refreshCategoryShow();

                                        v.setBackgroundResource(R.drawable.selector_bookgroup_category_main_bg_checked);
                                    }
                                    // Runs only on the add path. The remove path reaches
                                    // refreshSendBtnState through refreshCategoryShow instead.
                                    refreshSendBtnState();
                                }
                            }
                        });
                        rowLayout.addView(layout);
                    } else { // 是二级分类
                        RelativeLayout layout = new RelativeLayout(this);
                        layout.setLayoutParams(new LinearLayout.LayoutParams(everItemWidth, LinearLayout.LayoutParams.WRAP_CONTENT));

                        TextView text = new TextView(this);
                        text.setLayoutParams(new RelativeLayout.LayoutParams(everItemWidth, LinearLayout.LayoutParams.WRAP_CONTENT));
                        text.setPadding(0, (int) getResources().getDimension(R.dimen.width_10), 0, (int) getResources().getDimension(R.dimen.width_10));
                        text.setTextColor(0xff999999);
                        text.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.size_16));
                        text.setGravity(Gravity.CENTER);
                        text.setText(son.son_name);

                        ImageView mark = new ImageView(this);
                        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(
                                (int) getResources().getDimension(R.dimen.width_18), (int) getResources().getDimension(R.dimen.width_18));
                        params1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                        params1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                        mark.setLayoutParams(params1);
                        mark.setScaleType(ScaleType.FIT_XY);
                        mark.setImageResource(R.drawable.ic_bookgroup_style_checked);

                        layout.addView(text);
                        layout.addView(mark);

                        if (isCategorySelected(son)) {
                            mark.setVisibility(View.VISIBLE);
                        } else {
                            mark.setVisibility(View.GONE);
                        }

                        layout.setBackgroundResource(R.drawable.selector_bookgroup_category_bg);
                        layout.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick( View v) {
                                // Same toggle as for top-level items, with the sub-category
                                // background selectors.
                                if (isCategorySelected(son)) {
                                    mCategroyList.remove(son);

                                    RelativeLayout parent = (RelativeLayout) v;
                                    parent.getChildAt(1).setVisibility(View.GONE);
                                    refreshCategoryShow();

                                    v.setBackgroundResource(R.drawable.selector_bookgroup_category_bg);
                                } else {
                                    // Same three-item limit as for top-level items. A full
                                    // selection blocks new additions but never blocks removal.
                                    if (mCategroyList.size() >= MAX_SELECTED_COUNT_OF_CATEGORY) {
                                        ToastUtil.show(R.string.bookgroup_create_maxcount_tip);
                                    } else {
                                        mCategroyList.add(son);

                                        RelativeLayout parent = (RelativeLayout) v;
                                        parent.getChildAt(1).setVisibility(View.VISIBLE);

                                        refreshCategoryShow();

                                        v.setBackgroundResource(R.drawable.selector_bookgroup_category_bg_checked);
                                    }
                                    refreshSendBtnState();
                                }
                            }
                        });
                        rowLayout.addView(layout);
                    }
                }
            }
        } else {
            // Shown whenever no category data is present. That includes the state right after
            // start-up and the state after a failed fetch, because a failure does not redraw the
            // menu.
            TextView alertText = new TextView(this);
            alertText.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
            alertText.setPadding(0, (int) getResources().getDimension(R.dimen.width_10), 0, (int) getResources().getDimension(R.dimen.width_10));
            alertText.setTextColor(0xff999999);
            alertText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.size_16));
            alertText.setGravity(Gravity.CENTER);
            alertText.setText(R.string.bookgroup_category_getfailedretry);
            alertText.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick( View v) {
                    // A user-started retry passes true, so a loading dialog appears and a failure
                    // shows an error toast.
                    refreshTypes(true);
                }
            });

            mLayoutMenuItemParent.addView(alertText);
        }
    }

    /**
     * 判断指定的分类是否已经被选中了
     *
     * @param child 子分类
     * @return true：被选中；false：没被选中
     */
    private boolean isCategorySelected( BookGroupTypeListItemSonListItem child) {
        // Returns false while the list is null. Otherwise the answer depends on equals of
        // BookGroupTypeListItemSonListItem.
        return mCategroyList != null && mCategroyList.contains(child);
    }

    /**
     * 刷新底部底部"发送"文本按钮的样式
     */
    private void refreshSendBtnState() {
        // Sending is enabled only when all four inputs are present: a name and a description that
        // are non-blank after trimming, at least one category, and a cropped picture. If any one
        // is missing, for example a name of only spaces, the text turns grey and mCanCreate
        // becomes false.
        if (mName != null && mName.trim().length() > 0 && mInfo != null && mInfo.trim().length() > 0 && mCategroyList != null && mCategroyList.size() > 0
                && mImgSeted) {
            mTextSend.setTextColor(0xff333333);
            mCanCreate = true;
        } else {
            mTextSend.setTextColor(0xff999999);
            mCanCreate = false;
        }
    }

    /**
     * 显示/隐藏底部分类菜单
     */
    private void bottomShowCategoryMenu( boolean show, final LinearLayout layoutMenu) {
        // Calls made while a slide is running are dropped, so quick repeated taps cannot start
        // overlapping animations. The flag itself is set and cleared by the animation listeners.
        if (mIsBottomMenuAniming) {
            return;
        }
        if (show) {
            // Shows the menu only when it is currently GONE, so a second show call is a no-op. The
            // view is made visible before the animation so that the slide can be seen.
            if (layoutMenu.getVisibility() == View.GONE) {
                layoutMenu.setVisibility(View.VISIBLE);

                AppLog.error("","visitable");

                AnimationListener listener = new AnimationListener() {
                    @Override
                    public void onAnimationStart( Animation arg0) {
                        mIsBottomMenuAniming = true;
                    }

                    @Override
                    public void onAnimationRepeat( Animation arg0) {}

                    @Override
                    public void onAnimationEnd( Animation arg0) {
                        mIsBottomMenuAniming = false;
                    }
                };
                // Moves the panel from one screen height below its place up to its place, over 200
                // ms with deceleration.
                TranslateAnimation animation = new TranslateAnimation(0, 0, ScreenUtils.getScreenHeight(), 0);
                animation.setDuration(200);
                animation.setInterpolator(new DecelerateInterpolator());
                animation.setAnimationListener(listener);
                layoutMenu.startAnimation(animation);
            }
        } else {
            // Hides the menu only when it is currently VISIBLE. The panel stays visible while it
            // slides out.
            if (layoutMenu.getVisibility() == View.VISIBLE) {
                AnimationListener listener = new AnimationListener() {
                    @Override
                    public void onAnimationStart( Animation arg0) {
                        mIsBottomMenuAniming = true;
                    }

                    @Override
                    public void onAnimationRepeat( Animation arg0) {}

                    @Override
                    public void onAnimationEnd( Animation arg0) {
                        mIsBottomMenuAniming = false;
                        // GONE is set only when the slide ends. Setting it earlier would cut off
                        // the animation, and onBackPressed relies on this visibility to know
                        // whether the menu is open.
                        layoutMenu.setVisibility(View.GONE);
                        AppLog.error("","gone");
                    }
                };
                // The reverse of the show animation: from the panel's place down by one screen
                // height.
                TranslateAnimation animation = new TranslateAnimation(0, 0, 0, ScreenUtils.getScreenHeight());
                animation.setDuration(200);
                animation.setInterpolator(new DecelerateInterpolator());
                animation.setAnimationListener(listener);
                layoutMenu.startAnimation(animation);
            }
        }
    }

    @Override
    public void onClick( View v) {
        switch (v.getId()) {
            case R.id.layout_bookgroupcreate_back:
                finish();
                break;
            case R.id.textview_head_right_bookgroupcreate:
                ClientInfo.hideKeyboard(this);
                // mCanCreate is kept current by refreshSendBtnState. When the inputs are
                // incomplete, a toast is shown and nothing is sent.
                if (mCanCreate) {
                    doCreateBookgroup();
                } else {
                    ToastUtil.show(R.string.bookgroup_create_cannotupload);
                }

                // The event is uploaded on every tap of send, whether or not creation started.
                EventUploadUtils.uploadEvent(EventUploadUtils.EventType.作品集_发起_发布);
                break;
            case R.id.layout_bookgroup_create_img: // 选择图片
                ClientInfo.hideKeyboard(this);
                jumpGallery();
                break;
            case R.id.layout_bookgroup_create_categories_selecteditem:
                ClientInfo.hideKeyboard(this);
                bottomShowCategoryMenu(true, mLayoutMenuCategory);
                break;

            default:
                break;
        }
    }

    /**
     * 跳转到相册
     */
    private void jumpGallery() {
        // Makes sure the parent folder of the temporary crop file exists before the crop screen is
        // asked to write into it.
        File phototemp = new File(StoragePaths.tempPhotoCutFile);
        if (!phototemp.getParentFile().exists()) {
            phototemp.getParentFile().mkdirs();
        }
        // imageUri is used later as EXTRA_OUTPUT for the crop, and onActivityResult checks it
        // before reading the cropped file.
        imageUri = Uri.fromFile(phototemp);
        // ACTION_PICK on the external images collection, limited to image MIME types. The chosen
        // item's Uri comes back in the result intent's data.
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_UNSPECIFIED);
        startActivityForResult(intent, REQUEST_CODE_PHOTO_GALLERY);
    }

    /**
     * 打开截图页面
     */
    private void startCut( Uri uri) {
        // Asks for a square 1:1 crop scaled to 640x640. Because return-data is false, the image is
        // written to imageUri as JPEG instead of being returned in the intent, so the result
        // handler reads the file.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 640);
        intent.putExtra("outputY", 640);
        intent.putExtra("return-data", false);
        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());// 图片格式
        intent.putExtra("noFaceDetection", true);// 取消人脸识别
        startActivityForResult(intent, REQUEST_CODE_PHOTO_CUT);
    }

    /**
     * 刷新已选择的分类显示
     */
    private void refreshCategoryShow() {
        // Rebuilds the chips from scratch in selection order. It always ends by refreshing the
        // send state, so removing the last category disables sending.
        mLayoutGroupCategories.removeAllViews();
        if (mCategroyList.size() > 0) {
            for (BookGroupTypeListItemSonListItem s : mCategroyList) {
                TextView text = new TextView(this);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins(0, 0, (int) (getResources().getDimension(R.dimen.width_5)), 0);
                text.setLayoutParams(params);
                text.setTextColor(0xff999999);
                text.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.size_16));
                text.setText(s.son_name);
                text.setBackgroundResource(R.drawable.selector_bookgroup_category_show_bg);

                mLayoutGroupCategories.addView(text);
            }
        }

        // 刷新发送按钮的样式
        refreshSendBtnState();
    }

    /* 通过activity回调而执行的动作 */
    @Override
    public void onActivityResult( int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or crop returns early. Any picture chosen before stays in place, and
        // mImgSeted keeps its value.
        if (resultCode == RESULT_CANCELED) { // 取消了
            return;
        }
        switch (requestCode) {
            case REQUEST_CODE_PHOTO_GALLERY:// 相册
                // A gallery result without data shows a failure toast. Otherwise the picked Uri
                // goes straight to the crop screen.
                if (data == null) {
                    ToastUtil.show(R.string.str_writing_getpic_fail);
                } else if (data != null) {
                    AppLog.error("", "on activity result gallery  data=" + data.getDataString());
                    startCut(data.getData());
                }
                break;
            case REQUEST_CODE_PHOTO_CUT:
                // 使用系统裁剪的结果
                AppLog.error("","on activity result REQUEST_CODE_PHOTO_CUT");
                // The cropped image is read from the fixed temporary path, not from the result
                // intent, because startCut told the crop screen to write there. The check skips
                // this when imageUri was never set by jumpGallery.
                if (this.imageUri != null) {
                    String path = StoragePaths.tempPhotoCutFile;
                    resetBgShowingViews(path);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 重置在背景分类方框中的视图(选择并裁剪图片后以此来显示选择的图片)
     *
     * @param path 背景图片的保存地址
     */
    private void resetBgShowingViews(String path) {
        // Nothing changes unless the crop file actually exists, so mImgSeted becomes true only
        // after a real image is on disk.
        if (path != null && new File(path).exists()) {
            // Memory and disk caching are skipped. Every crop reuses the same file path, so a
            // cached earlier picture could otherwise be shown.
            QsHelper.getImageHelper().createRequest().load(new File(path)).noMemoryCache().noDiskCache().into(mImgGroupPic);
            mImgSeted = true;
            refreshSendBtnState();
        }
    }

    @Override
    public void onBackPressed() {
        // When the category menu is open, Back closes it with the slide instead of leaving the
        // screen.
        if (mLayoutMenuCategory.getVisibility() == View.VISIBLE) {
            bottomShowCategoryMenu(false, mLayoutMenuCategory);
        } else {
            finish();
        }
    }

    /**
     * 获取书集分类列表
     *
     * @param showLoading 显示加载框
     * @need 链接服务器，获取数据
     */
    private void refreshTypes( final boolean showLoading) {
        if (showLoading) {
            LoadingHelper.create(this).showLoadingWithListeners("", true, false, null, null);
        }

        FontsetApi.getInstance().getCategoryOfFontSet(new FontsetCallback() {
            @Override
            public void onCategoryResult( final boolean success, final BookGroupTypeList result) {
                super.onCategoryResult(success, result);

                // The result is dropped when this activity is no longer on ActivityStack, so no
                // views or toasts are touched after the screen is gone.
                if (!ActivityStack.containsActivity(BookGroupCreateActivity.this))
                    return;

                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        // hideLoading is called even for the silent first load, which never showed
                        // a dialog.
                        LoadingHelper.create(BookGroupCreateActivity.this).hideLoading();
                        if (success && result != null) {
                            // A successful result replaces mTypes and triggers a full redraw.
                            // Selections survive the redraw only if the new items compare equal to
                            // the selected ones.
                            mTypes = result;
                            drawCateGoryMenuItems();
                        } else {
                            // The silent start-up load fails without a message, and the retry text
                            // simply stays. Only a retry the user started shows an error toast.
                            if (showLoading)
                                ToastUtil.show(R.string.bookgroup_category_geterror);
                        }
                    }
                });
            }
        });
    }

    /**
     * 提交创建
     *
     * @need 链接服务器，提交数据
     */
    private void doCreateBookgroup() {

        // Without a network connection, the method stops before any loading dialog or background
        // work.
        if (!DeviceUtil.isNetworkConnected(FontApplication.getInstance())) {
            LoadingHelper.create(BookGroupCreateActivity.this).hideLoading();
            ToastUtil.show(R.string.network_bad);
            return;
        }

        // The loading dialog stays up until one of the UI-thread branches below hides it on
        // success, failure or exception.
        LoadingHelper.create(BookGroupCreateActivity.this).showLoadingWithListeners("", false, false, null, null);
        ThreadPool.create().runInBackground(new Runnable() {
            @Override
            public void run() {
                // The cropped file is decoded with sampling toward 640x640, the crop's output
                // size, then compressed to JPEG at quality 90 and Base64-encoded off the main
                // thread. Any exception in this chain lands in the catch below.
                try {
                    // 先获取压缩之后的图片编码
                    final String image = ImageEncodeUtils.encodeBase64(ImageUtils.compressToJpeg(
                            ImageUtils.decodeSampledBitmap(StoragePaths.tempPhotoCutFile, 640, 640), 90));

                    // 在UI线程中拼接分类并请求服务器
                    runOnUiThread(new Runnable() {
                        public void run() {
                            // 解析分类信息
                            String cid = "";
                            // Builds a comma-separated id string in selection order. For example,
                            // ids 12 and 7 give "12,7,", and the trailing comma is then cut to
                            // leave "12,7".
                            for (int i = 0; i < mCategroyList.size(); i++) {
                                BookGroupTypeListItemSonListItem c = mCategroyList.get(i);
                                cid += c.son_id + ",";
                            }
                            // Assumes at least one category is selected. mCanCreate guarantees
                            // this, because refreshSendBtnState requires a non-empty list before
                            // it allows sending.
                            cid = cid.substring(0, cid.length() - 1);

                            AppLog.error("", "cid=" + cid);
                            // 上传数据并等待返回结果

                            FontsetApi.getInstance().addFontset(
                                    UserSession.getInstance().getUserNumber(),
                                    mName, mInfo, cid, image, new FontsetCallback(){
                                        @Override
                                        public void onAddFontsetResult(final boolean success, final BookGroupAddResutl result) {
                                            super.onAddFontsetResult(success, result);
                                            // As with the category fetch, the reply is ignored
                                            // once this activity has left ActivityStack.
                                            if (!ActivityStack.containsActivity(BookGroupCreateActivity.this))
                                                return;

                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    LoadingHelper.create(BookGroupCreateActivity.this).hideLoading();
                                                    // A failed call, a missing result or an empty set_id
                                                    // all count as failure. Only a result with a set_id
                                                    // goes on to the isSuccessed check.
                                                    if (!success || result == null || result.set_id == null || result.set_id.equals("")) {
                                                        ToastUtil.show(R.string.bookgroup_create_uploadfaild);
                                                    } else {
                                                        if (result.isSuccessed()) {
                                                            // Earlier instances of the screen this flow started
                                                            // from are finished, so the new list screen opened
                                                            // below does not stack on top of an outdated one.
                                                            if (mFromSearchActivity) {
                                                                ActivityStack.finishActivitiesOf(SearcherActivity.class);
                                                            } else {
                                                                ActivityStack.finishActivitiesOf(BookGroupListActivity.class);
                                                            }

                                                            Bundle bundle = new Bundle();
                                                            // Opens BookGroupListActivity with show type "1",
                                                            // then finishes this form so that Back does not
                                                            // return to it.
                                                            bundle.putString("book_group_list_show_type", "1");
                                                            intent2Activity(BookGroupListActivity.class, bundle);

                                                            finish();
                                                        } else {
                                                            ToastUtil.show(R.string.bookgroup_create_uploadfaild);
                                                        }
                                                    }
                                                }
                                            });

                                        }
                                    });
                        }
                    });
                } catch (Exception e) {
                    // Covers failures in decoding, compressing or encoding the picture. The
                    // loading dialog is hidden and the same upload-failed toast is shown as for a
                    // server failure.
                    e.printStackTrace();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            LoadingHelper.create(BookGroupCreateActivity.this).hideLoading();
                            ToastUtil.show(R.string.bookgroup_create_uploadfaild);
                        }
                    });
                }
            }
        });
    }
}

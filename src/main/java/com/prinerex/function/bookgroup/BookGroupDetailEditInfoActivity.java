/*
 * Lets the user edit an existing book group's cover image, name, description and up to three
 * categories, then submits the changes through FontsetApi. initData reads the current values from
 * the launching intent's extras, builds the views and fetches the category tree in the background;
 * drawCateGoryMenuItems renders that tree as rows of four tappable cells in a sliding bottom menu.
 * The name, description and selected-category list are shared state, and each edit or selection
 * ends in refreshSendBtnState, which sets the mCanEdit flag that the send button checks. The cover
 * goes from a gallery pick to a crop written into a temp file. On send, the image is
 * JPEG-compressed and Base64-encoded on a background thread, and the edit request is then issued
 * from the UI thread.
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
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prinerex.FontApplication;
import com.prinerex.R;
import com.prinerex.bean.BookGroupAddResutl;
import com.prinerex.bean.BookGroupTypeList;
import com.prinerex.bean.BookGroupTypeListItem;
import com.prinerex.bean.BookGroupTypeListItemSonListItem;
import com.prinerex.bookgroup.BookGroupDetailActivity;
import com.prinerex.common.base.activity.BaseActivity;
import com.prinerex.commonlogic.EditTextWatcher;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.common.utils.QsHelper;

import app.font.util.AppLog;
import app.font.util.StoragePaths;
import app.font.util.ThreadPool;
import app.account.UserSession;
import app.util.ScreenUtils;
import app.draw.LoadingHelper;
import app.draw.ToastUtil;
import app.fontset.FontsetApi;
import app.fontset.FontsetCallback;
import app.image.ActivityStack;
import app.image.ClientInfo;
import app.image.DeviceUtil;
import app.image.EditTextLimiter;
import app.image.ImageEncodeUtils;
import app.image.ImageUtils;
import app.image.StringUtils;

import java.io.File;
import java.util.ArrayList;

public class BookGroupDetailEditInfoActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Intent extra keys read by initData. The id may arrive as any type because it is read with
     * get and converted through String.valueOf. The categories arrive as a parallel int[] of ids
     * and String[] of names, paired by index.
     */
    public static final String TAG_Bookgroup_Id              = "bookgroup_id";
    public static final String TAG_Bookgroup_Picurl          = "bookgroup_picurl";
    public static final String TAG_Bookgroup_Name            = "bookgroup_name";
    public static final String TAG_Bookgroup_Info            = "bookgroup_info";
    public static final String TAG_Bookgroup_CategoriesIds   = "bookgroup_categoriesids";
    public static final String TAG_Bookgroup_CategoriesNames = "bookgroup_categoriesnames";


    /**
     * Request codes that onActivityResult uses to tell the gallery pick apart from the crop step
     * that follows it.
     */
    public static final int    REQUEST_CODE_PHOTO_GALLERY = 43;//gallery
    public static final int    REQUEST_CODE_PHOTO_CUT     = 44;//cut
    /**
     * Upper bound checked by both category click handlers before adding a selection; reaching it
     * shows a toast instead of selecting.
     */
    public static final int    MAX_SELECTED_COUNT_OF_CATEGORY = 3;     // 最多选中分类
    public static final String IMAGE_UNSPECIFIED              = "image/*";

    public ImageView mImgGroupPic;
    public RelativeLayout mLayoutGroupPic;
    public LinearLayout mLayoutGroupCategories;
    public EditText mEditGroupName;
    public EditText mEditGroupInfo;
    public TextView mTextSend;
    /**
     * Recomputed by refreshSendBtnState; onClick only calls doEditBookgroup when it is true.
     */
    public boolean mCanEdit;

    public int mId;
    public String mImgUrl;//网络图片url path
    public String mCutImgeTemp;
    public String mName;
    public String mInfo;
    /**
     * Stays null until refreshTypes gets a successful result, and while it is null the menu shows
     * a tap-to-retry message instead of categories.
     */
    public BookGroupTypeList mTypes;//网络请求的分类 树
    /**
     * Shared by the menu cells, the summary row in refreshCategoryShow, the send-state check and
     * the comma-joined id string built in doEditBookgroup.
     */
    public ArrayList<BookGroupTypeListItemSonListItem> mCategroyList;//所有的选中分类（子分类）
    /**
     * Set in jumpGallery to point at the temp crop file; startCut passes it as the crop output,
     * and the crop result handler only shows the file when it is non-null.
     */
    public Uri imageUri = null;//本地的图片地址 临时

    public LinearLayout mLayoutMenuCategory;//分类菜单
    public LinearLayout mLayoutMenuItemParent;//分类item的容器
    /**
     * Set true when a menu animation starts and false when it ends; bottomShowCategoryMenu ignores
     * calls while it is true, so taps cannot stack overlapping slides.
     */
    public boolean mIsBottomMenuAniming;//正在进行底边菜单展开或隐藏的动画
    /**
     * Picks the bitmap source in doEditBookgroup: when true, the cropped temp file is used;
     * otherwise the image is loaded again from mImgUrl.
     */
    public boolean mIsPicChanged;//用户是否修改了封面 默认未修改

    @Override
    public int layoutId() {
        return R.layout.activity_bookgroup_edit;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Any failure while reading the extras is caught below and closes the activity, including
        // a null bundle, whose first get throws.
        Bundle bundle = getIntent().getExtras();
        try{
            mId = ScreenUtils.toIntSafe((String.valueOf(bundle.get(TAG_Bookgroup_Id))));
            mImgUrl = bundle.getString(TAG_Bookgroup_Picurl);
            // Prefixing with an empty string turns the extra into a String before the watchers
            // later replace these fields.
            mName = "" + bundle.getString(TAG_Bookgroup_Name);
            mInfo = "" + bundle.getString(TAG_Bookgroup_Info);
            mCategroyList = new ArrayList<BookGroupTypeListItemSonListItem>();
            int[] ids = bundle.getIntArray(TAG_Bookgroup_CategoriesIds);
            String[] names = bundle.getStringArray(TAG_Bookgroup_CategoriesNames);
            // Categories are only restored when both arrays are present; the loop is driven by the
            // names array and reads ids at the same index.
            if(ids != null && names != null){
                for (int i = 0; i < names.length; i++) {
                    mCategroyList.add(new BookGroupTypeListItemSonListItem(ids[i], names[i]));
                }
            }
        }catch(Exception e){
            e.printStackTrace();
            finish();
            return;
        }

        // Views must exist before the setText calls below. Because the limiter watchers are
        // already bound at this point, those calls also run the watchers, which recompute mName
        // and mInfo.
        initViews();

        mEditGroupName.setText(mName);
        mEditGroupInfo.setText(mInfo);
        // Both image caches are skipped, so the cover is fetched fresh from the URL and not shown
        // from an earlier cached copy.
        QsHelper.getImageHelper().createRequest().load(mImgUrl).noDiskCache().noMemoryCache().into(mImgGroupPic);
        refreshCategoryShow();
        // Silent first load: passing false means no loading dialog and no error toast. On failure
        // the menu keeps the retry text drawn by initCategoryMenu.
        refreshTypes(false);
        refreshSendBtnState();
    }

    private void initViews() {
        findViewById(R.id.layout_bookgroupedit_back).setOnClickListener(this);
        mTextSend = (TextView) findViewById(R.id.textview_head_right_bookgroupedit);
        mTextSend.setOnClickListener(this);

        mEditGroupName = (EditText) findViewById(R.id.edit_bookgroup_edit_name);
        mEditGroupInfo = (EditText) findViewById(R.id.edit_bookgroup_edit_info);
        mLayoutGroupCategories = (LinearLayout) findViewById(R.id.layout_bookgroup_edit_categories);
        mLayoutGroupPic = (RelativeLayout) findViewById(R.id.layout_bookgroup_edit_img);
        mImgGroupPic = (ImageView) findViewById(R.id.img_bookgroup_edit_img);

        mLayoutGroupPic.setOnClickListener(this);
        findViewById(R.id.layout_bookgroup_edit_categories_selecteditem).setOnClickListener(this);

        // Hides the keyboard when a touch goes down on the scroll area. Returning false leaves the
        // event unconsumed, so scrolling still works.
        findViewById(R.id.layout_bookgroup_edit_scrollmain).setOnTouchListener(new View.OnTouchListener(){
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                AppLog.error("","......"+event.getAction());
                if(event.getAction() == MotionEvent.ACTION_DOWN) {
                    ClientInfo.hideKeyboard(BookGroupDetailEditInfoActivity.this);
                }
                return false;
            }

        });

        initCategoryMenu();

        //setting edit_bookgroup_edit_name
        new EditTextLimiter().bind(mEditGroupName, null, 30, null, new EditTextWatcher() {
            @Override
            public void afterChanged() {
                if(TextUtils.isEmpty(mEditGroupName.getText())){
                    mName = null;
                }else{
                    mName = mEditGroupName.getText().toString();
                }
                refreshSendBtnState();
            }
        });
        mEditGroupName.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Consuming Enter key events keeps the name on a single line. The IME Done action
                // only hides the keyboard.
                if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {// 不允许输入回车
                    return true;
                }
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    ClientInfo.hideKeyboard(BookGroupDetailEditInfoActivity.this);
                    return true;
                }
                return false;
            }
        });

        //setting edit_bookgroup_edit_info
        new EditTextLimiter().bind(mEditGroupInfo, null, 1000, null, new EditTextWatcher() {
            @Override
            public void afterChanged() {
                if(TextUtils.isEmpty(mEditGroupInfo.getText())){
                    mInfo = null;
                }else{
                    mInfo = StringUtils.normalizeText(mEditGroupInfo.getText().toString());
                }
                refreshSendBtnState();
            }
        });
        mEditGroupInfo.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    ClientInfo.hideKeyboard(BookGroupDetailEditInfoActivity.this);
                    return true;
                }
                return false;
            }
        });
    }


    /**
     * 初始化底边 分类菜单
     */
    private void initCategoryMenu() {
        mLayoutMenuCategory = (LinearLayout) findViewById(R.id.layout_seclect_bookgroup_edit_category);
        mLayoutMenuItemParent = (LinearLayout) findViewById(R.id.layout_bookgroup_edit_category);
        // The cancel icon only slides the menu away; selections made in the menu are already in
        // mCategroyList and are kept.
        findViewById(R.id.img_bookgroupgroup_edit_categorymenucancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //隐藏
                bottomShowCategoryMenu(false, mLayoutMenuCategory);
            }
        });

        // Runs before refreshTypes returns, with mTypes still null, so the first draw is the retry
        // message; it is redrawn once the tree arrives.
        drawCateGoryMenuItems();
    }

    /**
     * 从row和子item的层级角度，绘制分类列表item
     */
    private void drawCateGoryMenuItems() {
        // Clearing first lets this method be called again after a reload without stacking old
        // rows.
        mLayoutMenuItemParent.removeAllViews();

        // Cell width is the screen width minus the width_20 dimension, split into four equal
        // columns. For example, a 1080 px screen with a 40 px dimension gives (1080 - 40) / 4 =
        // 260 px per cell.
        int itemw = (ScreenUtils.getScreenWidth() - (int) getResources().getDimension(R.dimen.width_20)) / 4;
        getResources().getDimension(R.dimen.width_40);
        if (mTypes != null && mTypes.typearray != null && mTypes.typearray.size() > 0) {
            for (final BookGroupTypeListItem mainitem : mTypes.typearray) {
                if(mainitem.sonarray == null){
                    mainitem.sonarray = new ArrayList<BookGroupTypeListItemSonListItem>();
                }
//                父分类：同时也作为”其他“子分类【用于展示和选择】
                mainitem.sonarray.add(0, new BookGroupTypeListItemSonListItem(mainitem.parentid, mainitem.parentname));

                // Each parent gets its own rows. A row is attached to the container when the next
                // row starts, or right away when the current index is the last one.
                LinearLayout row = null;
                for(int i=0;i< mainitem.sonarray.size();i++){
                    final BookGroupTypeListItemSonListItem subitem = mainitem.sonarray.get(i);

                    // Row trace for six entries: i=0 creates row A; i=4 attaches A and creates B;
                    // i=5 is the last, so B is attached, and its cell is added to B after that.
                    // With five entries, i=4 both attaches A and, being last, attaches the new row
                    // at once. With one entry, the single row is attached immediately.
                    if(i%4 == 0){
                        // add a new row
                        if(row != null){
                            mLayoutMenuItemParent.addView(row);
                            L.e(initTag(),"i="+i+"    name="+mainitem.sonarray.get(i).son_name+"   add row"+1);
                        }
                        row = new LinearLayout(BookGroupDetailEditInfoActivity.this);
                        row.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                        row.setOrientation(LinearLayout.HORIZONTAL);
                        if(i==(mainitem.sonarray.size()-1)){
                            mLayoutMenuItemParent.addView(row);
                        }
                    }else{
                        if(i==(mainitem.sonarray.size()-1)){
                            mLayoutMenuItemParent.addView(row);
                        }
                    }

                    // The first cell of each parent group is the parent itself and gets the
                    // main-category colour and background. All later cells use the child styling
                    // below.
                    if (i == 0) {
//                        父分类：同时也作为”其他“子分类【用于展示和选择】
//                        父分类样式与子分类不同
                        RelativeLayout layout = new RelativeLayout(BookGroupDetailEditInfoActivity.this);
                        layout.setLayoutParams(new LinearLayout.LayoutParams(itemw, LinearLayout.LayoutParams.WRAP_CONTENT));

                        TextView textView = new TextView(BookGroupDetailEditInfoActivity.this);
                        RelativeLayout.LayoutParams textRp = new RelativeLayout.LayoutParams(itemw, LinearLayout.LayoutParams.WRAP_CONTENT);
                        textView.setLayoutParams(textRp);
                        textView.setPadding(0, (int) getResources().getDimension(R.dimen.width_10), 0, (int) getResources().getDimension(R.dimen.width_10));
                        textView.setTextColor(0xffeeeeee);
                        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.size_16));
                        textView.setGravity(Gravity.CENTER);
                        textView.setText(subitem.son_name);

                        // Check icon pinned to the cell's bottom-right corner. It is the cell's
                        // second child, which is why the click handlers find it with
                        // getChildAt(1).
                        ImageView iv = new ImageView(BookGroupDetailEditInfoActivity.this);
                        RelativeLayout.LayoutParams ivp = new RelativeLayout.LayoutParams((int) getResources().getDimension(R.dimen.width_18), (int) getResources().getDimension(R.dimen.width_18));
                        ivp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                        ivp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                        iv.setLayoutParams(ivp);
                        iv.setScaleType(ImageView.ScaleType.FIT_XY);
                        iv.setImageResource(R.drawable.ic_bookgroup_style_checked);

                        layout.addView(textView);
                        layout.addView(iv);

                        // Initial state is taken from mCategroyList, so categories restored from
                        // the intent show as checked when the menu is drawn.
                        if (isCategorySelected(subitem)) {
                            iv.setVisibility(View.VISIBLE);
                        } else {
                            iv.setVisibility(View.GONE);
                        }
                        layout.setBackgroundResource(isCategorySelected(subitem) ? R.drawable.selector_bookgroup_category_main_bg_checked : R.drawable.selector_bookgroup_category_main_bg);
                        layout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Toggles the selection. Removal always succeeds. Adding is
                                // refused once the list already holds
                                // MAX_SELECTED_COUNT_OF_CATEGORY items. Each change updates the
                                // icon and background in place and rebuilds the summary row.
                                if (isCategorySelected(subitem)) {
                                    //已经选中 取消选中
                                    mCategroyList.remove(subitem);
                                    ((RelativeLayout) v).getChildAt(1).setVisibility(View.GONE);
                                    refreshCategoryShow();
                                    v.setBackgroundResource(R.drawable.selector_bookgroup_category_main_bg);//ui change
                                } else {
                                    //未选中 则添加选中
                                    if (mCategroyList.size() >= MAX_SELECTED_COUNT_OF_CATEGORY) {
                                        ToastUtil.show(R.string.bookgroup_create_maxcount_tip);//最多选定 个分类
                                    } else {
                                        mCategroyList.add(subitem);
                                        ((RelativeLayout) v).getChildAt(1).setVisibility(View.VISIBLE);
                                        v.setBackgroundResource(R.drawable.selector_bookgroup_category_main_bg_checked);//ui change
                                        refreshCategoryShow();
                                    }
                                }
                            }
                        });
                        row.addView(layout);
                    }
                    else {
//                        子分类
                        RelativeLayout layout = new RelativeLayout(BookGroupDetailEditInfoActivity.this);
                        layout.setLayoutParams(new LinearLayout.LayoutParams(itemw, LinearLayout.LayoutParams.WRAP_CONTENT));

                        TextView textView = new TextView(BookGroupDetailEditInfoActivity.this);
                        RelativeLayout.LayoutParams textRp = new RelativeLayout.LayoutParams(itemw, LinearLayout.LayoutParams.WRAP_CONTENT);
                        textView.setLayoutParams(textRp);
                        textView.setPadding(0, (int) getResources().getDimension(R.dimen.width_10), 0, (int) getResources().getDimension(R.dimen.width_10));
                        textView.setTextColor(0xff999999);
                        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.size_16));
                        textView.setGravity(Gravity.CENTER);
                        textView.setText(subitem.son_name);

                        ImageView iv = new ImageView(BookGroupDetailEditInfoActivity.this);
                        RelativeLayout.LayoutParams ivp = new RelativeLayout.LayoutParams((int) getResources().getDimension(R.dimen.width_18), (int) getResources().getDimension(R.dimen.width_18));
                        ivp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                        ivp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                        iv.setLayoutParams(ivp);
                        iv.setScaleType(ImageView.ScaleType.FIT_XY);
                        iv.setImageResource(R.drawable.ic_bookgroup_style_checked);

                        layout.addView(textView);
                        layout.addView(iv);

                        if (isCategorySelected(subitem)) {
                            iv.setVisibility(View.VISIBLE);
                        } else {
                            iv.setVisibility(View.GONE);
                        }
                        layout.setBackgroundResource(isCategorySelected(subitem) ? R.drawable.selector_bookgroup_category_bg_checked : R.drawable.selector_bookgroup_category_bg);
                        // Same toggle logic as the parent cell, using the child background
                        // drawables.
                        layout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (isCategorySelected(subitem)) {
                                    //已经选中 取消选中
                                    mCategroyList.remove(subitem);
                                    ((RelativeLayout) v).getChildAt(1).setVisibility(View.GONE);
                                    refreshCategoryShow();
                                    v.setBackgroundResource(R.drawable.selector_bookgroup_category_bg);
                                } else {
                                    //未选中 则添加选中
                                    if (mCategroyList.size() >= MAX_SELECTED_COUNT_OF_CATEGORY) {
                                        ToastUtil.show(R.string.bookgroup_create_maxcount_tip);
                                    } else {
                                        mCategroyList.add(subitem);
                                        ((RelativeLayout) v).getChildAt(1).setVisibility(View.VISIBLE);
                                        v.setBackgroundResource(R.drawable.selector_bookgroup_category_bg_checked);
                                        refreshCategoryShow();
                                    }
                                }
                            }
                        });
                        row.addView(layout);
                    }
                }
            }
        }else{
            // Fallback when the tree is missing or empty. Tapping it retries with doOnUi set,
            // which shows a loading dialog and a toast if it fails again.
            TextView textView = new TextView(BookGroupDetailEditInfoActivity.this);
            RelativeLayout.LayoutParams textRp = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            textView.setLayoutParams(textRp);
            textView.setPadding(0, (int) getResources().getDimension(R.dimen.width_10), 0, (int) getResources().getDimension(R.dimen.width_10));
            textView.setTextColor(0xff999999);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.size_16));
            textView.setGravity(Gravity.CENTER);
            textView.setText(R.string.bookgroup_category_getfailedretry);
            textView.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    refreshTypes(true);
                }
            });
            mLayoutMenuItemParent.addView(textView);
        }

    }


    /**
     * Membership comes from ArrayList.contains, so it depends on the item type's equals. Restored
     * selections match tree cells only if equals treats them as the same.
     */
    private boolean isCategorySelected(BookGroupTypeListItemSonListItem item) {
        if (mCategroyList != null && mCategroyList.contains(item)) {
            return true;
        }
        return false;
    }

    /**
     * 底边菜单 展开或收回
     *
     * @param targetVisibility 目标可见度
     * @param targetMenu       目标菜单
     */
    private void bottomShowCategoryMenu(boolean targetVisibility, final LinearLayout targetMenu) {
        // Calls made while a slide is running are dropped, not queued.
        if (mIsBottomMenuAniming) {
            return;
        }
        if (targetVisibility) {
            // Showing makes the menu visible first and then slides it up from one screen height
            // below to its resting place over 200 ms. The GONE check makes a second show request
            // do nothing.
            if (targetMenu.getVisibility() == View.GONE) {
                targetMenu.setVisibility(View.VISIBLE);
                AppLog.error("", "visitable");
                Animation.AnimationListener tl = new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        mIsBottomMenuAniming = true;
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        mIsBottomMenuAniming = false;
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                };
                TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, ScreenUtils.getScreenHeight(), 0);
                translateAnimation.setDuration(200);
                translateAnimation.setInterpolator(new DecelerateInterpolator());
                translateAnimation.setAnimationListener(tl);
                targetMenu.startAnimation(translateAnimation);
            }
        } else {
            // Hiding slides the menu down by one screen height and only sets GONE in
            // onAnimationEnd, so it stays visible while it moves.
            if (targetMenu.getVisibility() == View.VISIBLE) {
                Animation.AnimationListener tl = new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        mIsBottomMenuAniming = true;
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        mIsBottomMenuAniming = false;
                        targetMenu.setVisibility(View.GONE);
                        AppLog.error("", "gone");
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                };
                TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 0, ScreenUtils.getScreenHeight());
                translateAnimation.setDuration(200);
                translateAnimation.setInterpolator(new DecelerateInterpolator());
                translateAnimation.setAnimationListener(tl);
                targetMenu.startAnimation(translateAnimation);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or crop changes nothing: imageUri and mIsPicChanged keep their previous
        // values.
        if (resultCode == RESULT_CANCELED) {
            return;
        }
        switch (requestCode) {
            default:
                break;
            case REQUEST_CODE_PHOTO_GALLERY:
                if (data != null) {
                    AppLog.error("", "on activity result gallery  data=" + data.getDataString());
                    // The picked image is not shown directly; it is sent to the crop step, whose
                    // output goes to imageUri.
                    startCut(data.getData());
                } else {
                    ToastUtil.show(R.string.str_writing_getpic_fail);
                }

                break;
            case REQUEST_CODE_PHOTO_CUT:
                AppLog.error("", "on activity result REQUEST_CODE_PHOTO_CUT");
                if (imageUri != null) {
                    // Shows the cropped file from its fixed temp path and marks the cover as
                    // changed, so doEditBookgroup uploads this file and not the original URL.
                    resetBgShowingViews(StoragePaths.tempPhotoCutFile);
                } else {
                    L.e(initTag(), "imageUri=" + imageUri);
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes the category menu first when it is open; only a second press leaves the
        // screen.
        if (mLayoutMenuCategory.getVisibility() == View.VISIBLE) {
            bottomShowCategoryMenu(false, mLayoutMenuCategory);
        } else {
            finish();
        }
    }

    /**
     * 刷新已选分类显示
     */
    private void refreshCategoryShow() {
        // Rebuilds the selected-category chips from mCategroyList in selection order, then
        // refreshes the send state, since the category count is one of its conditions.
        mLayoutGroupCategories.removeAllViews();
        if (mCategroyList.size() > 0) {
            for (BookGroupTypeListItemSonListItem item : mCategroyList) {
                TextView textView = new TextView(BookGroupDetailEditInfoActivity.this);
                LinearLayout.LayoutParams textRp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                textRp.setMargins(0, 0, (int) getResources().getDimension(R.dimen.width_5), 0);
                textView.setLayoutParams(textRp);
                textView.setTextColor(0xff999999);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.size_16));
                textView.setText(item.son_name);
                textView.setBackgroundResource(R.drawable.selector_bookgroup_category_show_bg);
                mLayoutGroupCategories.addView(textView);
            }
        }

        refreshSendBtnState();
    }

    /**
     * 刷新提交按钮 以及能否提交相关属性
     */
    private void refreshSendBtnState() {
        // Sending needs a name and a description that are non-blank after trimming, and at least
        // one selected category. The send text turns dark when all three hold and grey otherwise.
        if (mName != null && mName.trim().length() > 0
                && mInfo != null && mInfo.trim().length() > 0
                && mCategroyList != null && mCategroyList.size() > 0) {
            mTextSend.setTextColor(0xff333333);
            mCanEdit = true;
        } else {
            mTextSend.setTextColor(0xff999999);
            mCanEdit = false;
        }
    }


    /**
     * ***********    OnClick      ************
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
            case R.id.layout_bookgroupedit_back:
                finish();
                break;
            case R.id.textview_head_right_bookgroupedit:
                ClientInfo.hideKeyboard(BookGroupDetailEditInfoActivity.this);
                // When the fields are incomplete, a toast is shown and nothing is sent.
                if (mCanEdit) {
                    doEditBookgroup();
                } else {
                    ToastUtil.show(R.string.bookgroup_edit_cannot);
                }
                //check, and post
                break;
            case R.id.layout_bookgroup_edit_img:
                ClientInfo.hideKeyboard(BookGroupDetailEditInfoActivity.this);
                jumpGallery();
                break;
            case R.id.layout_bookgroup_edit_categories_selecteditem:
                ClientInfo.hideKeyboard(BookGroupDetailEditInfoActivity.this);
                bottomShowCategoryMenu(true, mLayoutMenuCategory);
                break;

        }
    }

    /**
     * 刷新分类列表
     * @param doOnUi
     */
    private void refreshTypes(final boolean doOnUi){
        // doOnUi is true only for the user-triggered retry; it adds a loading dialog and an error
        // toast on failure.
        if(doOnUi){
            LoadingHelper.create(BookGroupDetailEditInfoActivity.this).showLoadingWithListeners("",true,false,null,null);
        }

        FontsetApi.getInstance().getCategoryOfFontSet(new FontsetCallback() {
            @Override
            public void onCategoryResult(final boolean success, final BookGroupTypeList typeList) {
                super.onCategoryResult(success, typeList);
                // The result is dropped if this activity is no longer in ActivityStack, so no view
                // is touched after it has gone.
                if (!ActivityStack.containsActivity(BookGroupDetailEditInfoActivity.this)) {
                    return;
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The loading dialog is hidden on every result, including the silent first
                        // load where none was shown.
                        LoadingHelper.create(BookGroupDetailEditInfoActivity.this).hideLoading();
                        if(success && typeList != null){
                            mTypes = typeList;
                            drawCateGoryMenuItems();
                        } else {
                            if(doOnUi){
                                ToastUtil.show(R.string.bookgroup_category_geterror);
                            }
                        }
                    }
                });
            }
        });
    }


    /**
     * 显示本地裁剪后的封面图片，并标记封面已修改
     */
    private void resetBgShowingViews(String path) {
        // A null path leaves both the shown image and mIsPicChanged unchanged.
        if (path == null) {
            return;
        }
        QsHelper.getImageHelper().createRequest().noMemoryCache().noDiskCache().load(new File(path)).into(mImgGroupPic);
        mIsPicChanged = true;
    }


    /**
     * get bitmap then set bitmap
     */
    private void jumpGallery() {
        // The crop output file must have an existing parent directory before the crop activity
        // writes to it, so missing directories are created here.
        File tempphotofile = new File(StoragePaths.tempPhotoCutFile);
        if (!tempphotofile.getParentFile().exists()) {
            tempphotofile.getParentFile().mkdirs();
        }
        imageUri = Uri.fromFile(tempphotofile);

        // Opens an image picker over external media; the chosen image comes back in
        // onActivityResult under REQUEST_CODE_PHOTO_GALLERY.
        Intent intentFromGallery = new Intent(Intent.ACTION_PICK, null);
        intentFromGallery.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_UNSPECIFIED);
        startActivityForResult(intentFromGallery, REQUEST_CODE_PHOTO_GALLERY);
    }

    /**
     * 裁剪选中的图片，输出到 imageUri
     *
     * @param uri
     */
    private void startCut(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, IMAGE_UNSPECIFIED);
        // Requests a square 1:1 crop scaled to 640x640, the same size doEditBookgroup decodes.
        // With return-data false, the result is written to imageUri and not returned as a bitmap
        // in the intent.
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 640);
        intent.putExtra("outputY", 640);
        intent.putExtra("return-data", false);
        intent.putExtra("scale", true); // 是否保留比例
        intent.putExtra("scaleUpIfNeeded", true);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);
        startActivityForResult(intent, REQUEST_CODE_PHOTO_CUT);
    }


    /**
     * do edit bookgroup
     */
    private void doEditBookgroup() {
        // Without a network connection the method returns quietly after hiding any loading dialog,
        // and no request is sent.
        if (!DeviceUtil.isNetworkConnected(FontApplication.getInstance())) {
            LoadingHelper.create(BookGroupDetailEditInfoActivity.this).hideLoading();
            return;
        }
        LoadingHelper.create(BookGroupDetailEditInfoActivity.this).showLoadingWithListeners("", false, false, null, null);
        // Bitmap decoding, JPEG compression and Base64 encoding run off the UI thread. Any
        // exception here is caught below and reported as an edit failure.
        ThreadPool.create().runInBackground(new Runnable() {
            @Override
            public void run() {
                try {
                    Bitmap bitmap = null;
                    if(mIsPicChanged){
                        AppLog.error("","\u5df2\u4fee\u6539pic");
                        // The cropped file is decoded with 640x640 as the target size. An
                        // unchanged cover is fetched again from mImgUrl so the request always
                        // carries image data.
                        bitmap = ImageUtils.decodeSampledBitmap(StoragePaths.tempPhotoCutFile, 640, 640);
                    }else{
                        AppLog.error("","\u672a\u4fee\u6539pic");
                        bitmap = QsHelper.getImageHelper().createRequest().getBitmap(mImgUrl);
                    }
                    // Compressed as JPEG at quality 90, then Base64-encoded into the string sent
                    // with the edit.
                    final String encodedString = ImageEncodeUtils.encodeBase64(ImageUtils.compressToJpeg(bitmap, 90));

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Joins the selected ids with commas and strips the trailing one, e.g.
                            // ids 3 and 7 give "3,7," and then "3,7". The send button only reaches
                            // this point when mCanEdit is true, which requires at least one
                            // category, so the string is never empty here.
                            String cid = "";
                            for (BookGroupTypeListItemSonListItem i : mCategroyList){
                                cid += i.son_id + ",";
                            }
                            cid = cid.substring(0, cid.length() - 1);
                            AppLog.error("","cid="+cid);
                            // Sends the group id, the current user's number, name, description,
                            // category ids and encoded cover. The callback may run off the UI
                            // thread, so its handling is posted back.
                            FontsetApi.getInstance().editFontset(mId, UserSession.getInstance().getUserNumber(), mName, mInfo, cid, encodedString, new FontsetCallback() {
                                @Override
                                public void onAddFontsetResult(final boolean success, final BookGroupAddResutl addResult) {
                                    super.onAddFontsetResult(success, addResult);
                                    if (!ActivityStack.containsActivity(BookGroupDetailEditInfoActivity.this)) {
                                        return;
                                    }
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            LoadingHelper.create(BookGroupDetailEditInfoActivity.this).hideLoading();
                                            // Counts as success only when the call succeeded, a
                                            // result is present, its set_id is non-empty and
                                            // isSuccessed returns true. Every other outcome shows
                                            // the same failure toast.
                                            if(success && addResult != null && addResult.set_id != null && !addResult.set_id.equals("")){
                                                if (addResult.isSuccessed()) {
                                                    // Closes any open detail screens before opening a
                                                    // new one for this group, so the back stack holds a
                                                    // single detail screen showing the edited data. The
                                                    // id is passed as a string under book_group_id.
                                                    ActivityStack.finishActivitiesOf(BookGroupDetailActivity.class);
                                                    Intent intent = new Intent(BookGroupDetailEditInfoActivity.this, BookGroupDetailActivity.class);
                                                    intent.putExtra("book_group_id", String.valueOf(mId));
                                                    startActivity(intent);
                                                    finish();
                                                } else {
                                                    ToastUtil.show(R.string.bookgroup_edit_failed);
                                                }
                                            }else{
                                                ToastUtil.show(R.string.bookgroup_edit_failed);
                                            }
                                        }
                                    });
                                }
                            });
                        }
                    });
                }catch(final Exception e){
                    e.printStackTrace();

                    // Failures from the background step are reported on the UI thread: the loading
                    // dialog is hidden and the edit-failed toast is shown.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            LoadingHelper.create(BookGroupDetailEditInfoActivity.this).hideLoading();
                            ToastUtil.show(R.string.bookgroup_edit_failed);
                        }
                    });
                }
            }
        });
    }

}

package com.prinerex.function.writing;

import android.content.Intent;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.prinerex.R;
import com.prinerex.common.base.activity.BaseActivity;
import com.prinerex.function.templetebglib.BgpicLibActivity;
import com.prinerex.function.templetebglib.TemplateLibActivity;
import com.prinerex.local.fontbg.LogicLocalFontBg;
import com.prinerex.view.MarqueeTextView;
import com.garletix.qsbase.common.utils.QsHelper;

import app.font.util.AppLog;
import app.template.randomxml.TemplateGroup;
import app.template.model.ItemGroup;
import app.draw.ToastUtil;
import java.util.ArrayList;
import java.util.Random;

/**
 * Copybook edit screen with two tab strips, one for template groups and one for background groups.
 * Each strip is rebuilt from its list, and the field holding the last selected TextView lets the
 * old tab be restyled when the selection moves.
 */
public class CreateCopybookEditActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Read once by refreshBgsData and set back to null there, so a jump request applies to a
     * single load only.
     */
    public static String mJumpBgGroupName;
    public static String mCurrentBgGroupName;
    public static boolean mHasNewModel;
    public static boolean mHasNewBg;

    /**
     * Equals the child index in mLayoutModelTopItems. Valid range is 0 to mModelGroups.size() - 1.
     */
    public int             mModelTabIndex;
    public int             mBgCurrentIndexShowing; //0:系统照片  1：底图1 2:底图2...

    public ArrayList<TemplateGroup> mModelGroups;
    public ArrayList<ItemGroup>     mFontBgGroups;
    public String                   mBgCurrentShowingPath;

    public LinearLayout mLayoutBgTopItems;
    public LinearLayout mLayoutModelTopItems;

    public HorizontalScrollView mScrollBgLocal;
    public HorizontalScrollView mScrollBg;
    public HorizontalScrollView mScrollMenuModel;
    public TextView             mTextModelTopItemLastSelected;
    public TextView             mTextBgTopItemLastSelected;
    public boolean              isStopedByUserHand;



    /**
     * Moves one background tab back or forward. Tab 0 is the photo tab and group i sits at tab i +
     * 1, so the valid range is 0 to size. With 3 groups the indices run 0 to 3, which is why the
     * upper check is >= size rather than size - 1.
     */
    private void preNextBgGroup(boolean isb4) {
        if (mBgCurrentIndexShowing <= 0 && isb4 || mBgCurrentIndexShowing >= mFontBgGroups.size() && !isb4) {
            AppLog.error("", "--------------无法继续展示下一组了");
            return;
        }
        mBgCurrentIndexShowing = isb4 ? mBgCurrentIndexShowing - 1 : mBgCurrentIndexShowing + 1;
        if (mTextBgTopItemLastSelected != null) {
            mTextBgTopItemLastSelected.setBackgroundResource(R.drawable.ic_copybookedit_unselected);
            mTextBgTopItemLastSelected.setTextColor(0xff666666);
        }
        showMenuBg(mBgCurrentIndexShowing);
        // The child index matches mBgCurrentIndexShowing because the tabs are added in that same
        // order. The child is null when the index is past the last tab.
        View topChild = mLayoutBgTopItems.getChildAt(mBgCurrentIndexShowing);
        if (topChild != null) {
            mTextBgTopItemLastSelected =  (TextView) topChild;
            mTextBgTopItemLastSelected.setTextColor(0xffdc4335);
            mTextBgTopItemLastSelected.setBackgroundResource(R.drawable.ic_copybookedit_selected);
        }
        // Both scroll views go back to the left so the new group starts at its first item.
        mScrollBg.scrollTo(0, 0);
        mScrollBgLocal.scrollTo(0, 0);
    }

    private void preNextModelGroup(boolean isb4) {
        // The template strip has no leading photo tab, so its last valid index is size - 1.
        if (mModelTabIndex <= 0 && isb4 || mModelTabIndex >= mModelGroups.size() - 1 && !isb4) {
            AppLog.error("", "--------------无法继续展示下一组了");
            return;
        }
        mModelTabIndex = isb4 ? mModelTabIndex - 1 : mModelTabIndex + 1;
        showMenuModel(mModelTabIndex);

        if (mTextModelTopItemLastSelected != null) {
            mTextModelTopItemLastSelected.setBackgroundResource(R.drawable.ic_copybookedit_unselected);
            mTextModelTopItemLastSelected.setTextColor(0xff666666);
        }
        View topChild = mLayoutModelTopItems.getChildAt(mModelTabIndex);
        if (topChild != null) {
            topChild.setBackgroundResource(R.drawable.ic_copybookedit_selected);
            mTextModelTopItemLastSelected =  (TextView) topChild;
            mTextModelTopItemLastSelected.setTextColor(0xffdc4335);
        }

        mScrollMenuModel.scrollTo(0, 0);
    }

    /**
     * Rebuilds the background strip in this child order: the photo tab at 0, one tab per group at
     * i + 1, then "more", then the optional "new" badge. The selected tab is restored from
     * mBgCurrentIndexShowing.
     */
    private void refreshBgMenuTopItems() {
        mLayoutBgTopItems.removeAllViews();
        // The old reference points to a removed view. It is set again only if a rebuilt tab
        // matches the current index.
        mTextBgTopItemLastSelected = null;

        TextView text = new TextView(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams
                .WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        text.setGravity(Gravity.CENTER);
        text.setLayoutParams(params);
        text.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.size_16));
        text.setText(R.string.str_writing_photo);
        text.setTextColor(mBgCurrentIndexShowing == 0 ? 0xffdc4335 : 0xff666666);
        text.setBackgroundResource(mBgCurrentIndexShowing == 0 ? R.drawable
                .ic_copybookedit_selected :
                R.drawable.ic_copybookedit_unselected);
        if (mBgCurrentIndexShowing == 0) {
            mTextBgTopItemLastSelected = text;
        }
        text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the tab that is already selected does nothing, so the same menu is not
                // reloaded.
                if (mBgCurrentIndexShowing == 0) return;
                mBgCurrentIndexShowing = 0;
                if (mTextBgTopItemLastSelected != null) {
                    mTextBgTopItemLastSelected.setBackgroundResource(R.drawable.ic_copybookedit_unselected);
                    mTextBgTopItemLastSelected.setTextColor(0xff666666);
                }
                mTextBgTopItemLastSelected = (TextView) v;
                mTextBgTopItemLastSelected.setBackgroundResource(R.drawable.ic_copybookedit_selected);
                mTextBgTopItemLastSelected.setTextColor(0xffdc4335);

                showMenuBg(mBgCurrentIndexShowing);
            }
        });
        mLayoutBgTopItems.addView(text);
        // A null list leaves only the photo tab, "more" and the badge.
        if (mFontBgGroups != null) {
            for (int i = 0; i < mFontBgGroups.size(); i++) {
                // This is the tab position: group 0 appears as tab 1. It is final so the listener
                // captures this loop's value.
                final int nextIndex = i + 1;
                text = new TextView(this);
                params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup
                        .LayoutParams.MATCH_PARENT);
                text.setGravity(Gravity.CENTER);
                text.setLayoutParams(params);
                text.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.size_16));
                text.setText("  " + mFontBgGroups.get(i).name + "  ");
                text.setTextColor(mBgCurrentIndexShowing == nextIndex ? 0xffdc4335 : 0xff666666);
                text.setBackgroundResource(mBgCurrentIndexShowing == nextIndex ? R.drawable
                                .ic_copybookedit_selected : R
                        .drawable.ic_copybookedit_unselected);
                if (mBgCurrentIndexShowing == nextIndex) {
                    mTextBgTopItemLastSelected = text;
                }
                text.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mBgCurrentIndexShowing == nextIndex) return;
                        mBgCurrentIndexShowing = nextIndex;
                        if (mTextBgTopItemLastSelected != null) {
                            mTextBgTopItemLastSelected.setBackgroundResource(R.drawable.ic_copybookedit_unselected);
                            mTextBgTopItemLastSelected.setTextColor(0xff666666);
                        }
                        mTextBgTopItemLastSelected = (TextView) v;
                        mTextBgTopItemLastSelected.setTextColor(0xffdc4335);
                        mTextBgTopItemLastSelected.setBackgroundResource(R.drawable.ic_copybookedit_selected);

                        showMenuBg(mBgCurrentIndexShowing);
                    }
                });
                mLayoutBgTopItems.addView(text);
                Log.e("", "add bg group");
            }
        }

        // "More" comes after all group tabs. Its click handler sits on the wrapper layout, not on
        // the text.
        LinearLayout ly = new LinearLayout(this);
        params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, (int) this.getResources
                ().getDimension(R.dimen.width_40));
        params.setMargins((int) this.getResources().getDimension(R.dimen.width_10), 0, 0, 0);
        this.getResources().getDimension(R.dimen.width_10);
        ly.setLayoutParams(params);

        TextView textMore = new TextView(this);
        textMore.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                (int) this.getResources().getDimension(R.dimen.width_40)));
        int textPadding = (int) getResources().getDimension(R.dimen.width_5);

        textMore.setPadding(textPadding, 0, textPadding, 0);
        textMore.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.size_16));
        textMore.setGravity(Gravity.CENTER);
        textMore.setText(R.string.str_writing_more);
        textMore.setTextColor(0xff666666);
        ly.addView(textMore);
        ly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is set before leaving for the library screen. The failure path in
                // refreshBgsData also sets it before finish.
                isStopedByUserHand = true;
                startActivity(new Intent(CreateCopybookEditActivity.this, BgpicLibActivity.class));
            }
        });
        mLayoutBgTopItems.addView(ly);

        if (mHasNewBg) {
            ly = new LinearLayout(this);
            params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, (int) this.getResources()
                    .getDimension(R.dimen.width_40));
            params.setMargins(0, 0, (int) this.getResources().getDimension(R.dimen.width_5), 0);
            ly.setLayoutParams(params);
            ly.setGravity(Gravity.CENTER);

            MarqueeTextView tv = new MarqueeTextView(this);
            params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup
                    .LayoutParams.WRAP_CONTENT);
            tv.setPadding((int) this.getResources().getDimension(R.dimen.width_5), 0, (int) this.getResources()
                    .getDimension(R.dimen.width_5), 0);
            tv.setGravity(Gravity.CENTER);
            tv.setLayoutParams(params);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.size_16));
            tv.setText("new");
            tv.setTextColor(0xffffffff);
            tv.setBackgroundColor(0xffdc4335);
            ly.addView(tv);

            mLayoutBgTopItems.addView(ly);
        }

        // Waits 500 ms so the rebuilt tabs are laid out and getLeft is meaningful, then scrolls so
        // the selected tab starts at the left edge. Any exception is swallowed, for example a null
        // child when the index is past the last tab.
        QsHelper.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    View topChild = mLayoutBgTopItems.getChildAt(mBgCurrentIndexShowing);
                    int scrollPistion = topChild.getLeft();
                    AppLog.error("", "scrollPistion=" + scrollPistion);
                    findViewById(R.id.scroll_copybookedit_bg_top_items).scrollTo(scrollPistion, 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 500);
    }

    /**
     * Loads the background groups asynchronously, then applies selection, tabs, menu and the
     * initial background on the UI thread.
     */
    private void refreshBgsData() {
        loading();
        LogicLocalFontBg.loadLocalBgs(true, new LogicLocalFontBg.LogicLocalFontBgListener() {
            @Override
            public void onBgGetFinished(ArrayList<ItemGroup> itemGroups) {
                mFontBgGroups = itemGroups;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadingClose();
                        // The starting tab comes from getCurrentBgCroupIndexTab. A pending jump
                        // name replaces it below.
                        mBgCurrentIndexShowing = getCurrentBgCroupIndexTab();
                        if (mJumpBgGroupName != null) {
                            for (int j = 0; j < mFontBgGroups.size(); j++) {
                                // "" + name turns a null name into "null", so equals cannot throw.
                                if (("" + mFontBgGroups.get(j).name).equals(mJumpBgGroupName)) {
                                    mBgCurrentIndexShowing = j;
                                    break;
                                }
                            }
                            // j is a list position, and + 1 shifts it past the photo tab to the
                            // tab position. A match at j = 2 selects tab 3.
                            mBgCurrentIndexShowing = mBgCurrentIndexShowing + 1;
                            mJumpBgGroupName = null;
                        }

                        if (mTextBgTopItemLastSelected != null) {
                            mTextBgTopItemLastSelected.setBackgroundResource(R.drawable.ic_copybookedit_unselected);
                            mTextBgTopItemLastSelected.setTextColor(0xff666666);
                        }

                        refreshBgMenuTopItems();
                        AppLog.info("", "show mBgCurrentIndexShowing=" + mBgCurrentIndexShowing);
                        showMenuBg(mBgCurrentIndexShowing);

                        //底图还没有初始化时，随机选一张底图
                        if (mBgCurrentShowingPath == null) {
                            // With an empty list the path stays null and nothing is created, so a
                            // later load runs this block again.
                            if (mFontBgGroups.size() > 0) {
                                Random r = new Random();
                                int iGroup = r.nextInt(mFontBgGroups.size());
                                mCurrentBgGroupName = mFontBgGroups.get(iGroup).name;
                                AppLog.error("", "当前使用的底图库：" + mCurrentBgGroupName);
                                // Picks a random item inside a randomly chosen group. The group's
                                // name is kept in the static mCurrentBgGroupName.
                                mBgCurrentShowingPath = mFontBgGroups.get(iGroup).items.get(r.nextInt(mFontBgGroups
                                        .get(iGroup).items.size())).name;
                                resetBgShowingViews(mBgCurrentShowingPath, false);

                                //初始化创建照片
                                try {
                                    // If creation fails, the screen closes with a toast. The flag
                                    // is set before finish, as in the "more" handlers.
                                    initCreatingPath();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    isStopedByUserHand = true;
                                    finish();
                                    ToastUtil.show(R.string.str_writing_cannot_create);
                                }
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * Rebuilds the template strip: one tab per group at index i, then "more", then the optional
     * "new" badge. The selected tab is restored from mModelTabIndex.
     */
    private void refreshModelTopItems() {
        mTextModelTopItemLastSelected = null;
        mLayoutModelTopItems.removeAllViews();

        if (mModelGroups != null) {
            for (int i = 0; i < mModelGroups.size(); i++) {
                TemplateGroup group = mModelGroups.get(i);
                final TextView text = new TextView(this);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams
                        .WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                text.setGravity(Gravity.CENTER);
                text.setLayoutParams(params);
                text.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.size_16));
                text.setText("  " + group.name + "  ");
                text.setTextColor(mModelTabIndex == i ? 0xffdc4335 : 0xff666666);
                text.setBackgroundResource(mModelTabIndex == i ? R.drawable
                        .ic_copybookedit_selected : R
                        .drawable.ic_copybookedit_unselected);
                if (mModelTabIndex == i) {
                    mTextModelTopItemLastSelected = text;
                }
                // Copied into a final local so each listener keeps its own group index.
                final int groupIndex = i;
                text.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mModelTabIndex == groupIndex) return;
                        mModelTabIndex = groupIndex;
                        showMenuModel(mModelTabIndex);

                        if (mTextModelTopItemLastSelected != null) {
                            mTextModelTopItemLastSelected.setBackgroundResource(R.drawable.ic_copybookedit_unselected);
                            mTextModelTopItemLastSelected.setTextColor(0xff666666);
                        }
                        text.setBackgroundResource(R.drawable.ic_copybookedit_selected);
                        mTextModelTopItemLastSelected = text;
                        mTextModelTopItemLastSelected.setTextColor(0xffdc4335);
                    }
                });

                mLayoutModelTopItems.addView(text);
            }
        }

        LinearLayout ly = new LinearLayout(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, (int)
                this.getResources().getDimension(R.dimen.width_40));
        params.setMargins((int) this.getResources().getDimension(R.dimen.width_10), 0, 0, 0);
        ly.setLayoutParams(params);

        TextView textMore = new TextView(this);
        textMore.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                (int) this.getResources().getDimension(R.dimen.width_40)));
        textMore.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.size_16));
        int textPadding = (int) getResources().getDimension(R.dimen.width_5);
        textMore.setPadding(textPadding, 0, textPadding, 0);
        textMore.setGravity(Gravity.CENTER);
        textMore.setText(R.string.str_writing_more);
        textMore.setTextColor(0xff666666);
        ly.addView(textMore);
        ly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isStopedByUserHand = true;
                startActivity(new Intent(CreateCopybookEditActivity.this, TemplateLibActivity.class));
            }
        });
        mLayoutModelTopItems.addView(ly);

        if (mHasNewModel) {
            ly = new LinearLayout(this);
            params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, (int) this.getResources()
                    .getDimension(R.dimen.width_40));
            params.setMargins(0, 0, (int) this.getResources().getDimension(R.dimen.width_5), 0);
            ly.setLayoutParams(params);
            ly.setGravity(Gravity.CENTER);

            MarqueeTextView tv = new MarqueeTextView(this);
            params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup
                    .LayoutParams.WRAP_CONTENT);
            tv.setPadding((int) this.getResources().getDimension(R.dimen.width_5), 0, (int) this.getResources()
                    .getDimension(R.dimen.width_5), 0);
            tv.setGravity(Gravity.CENTER);
            tv.setLayoutParams(params);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.size_16));
            tv.setText("new");
            tv.setTextColor(0xffffffff);
            tv.setBackgroundColor(0xffdc4335);
            ly.addView(tv);

            mLayoutModelTopItems.addView(ly);
        }

        // Same delayed scroll as the background strip, bringing the selected template tab to the
        // left edge once layout is done.
        QsHelper.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    View topChild = mLayoutModelTopItems.getChildAt(mModelTabIndex);
                    int scrollPistion = topChild.getLeft();
                    findViewById(R.id.scroll_copybookedit_model_top_items).scrollTo(scrollPistion, 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 500);
    }

}

/*
 * Shows the server's list of background sets in a pull-to-refresh list and keeps a per-user status
 * file in step with it. Each resume or pull-down calls PersonalLogic.requestBgpicList, and
 * mListener handles the reply on the UI thread. There it resets every entry's status to the
 * download label, then either creates bgpiclibinfo or merges saved statuses from it, appends the
 * sets listed in liblocalbgpicsinfo, and rebinds the adapter. The first entry's date is kept in
 * mLatestBg, and leaving through the back key or the left action saves it as the user's background
 * update time and flags CreateCopybookEditActivity to reload backgrounds.
 */
package com.prinerex.function.templetebglib;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.HeaderViewListAdapter;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prinerex.FontApplication;
import com.prinerex.R;
import com.prinerex.bean.BgpicInfo;
import com.prinerex.bean.BgpicLibList;
import com.prinerex.common.base.activity.BaseABActivity;
import com.prinerex.function.writing.CreateCopybookEditActivity;
import com.prinerex.view.XListView;
import com.google.gson.Gson;

import app.font.util.FontPreferences;
import app.account.UserSession;
import app.bgpic.download.BgpicCallback;
import app.bgpic.download.PersonalLogic;
import app.draw.LoadingHelper;
import app.draw.ToastUtil;
import app.image.ActivityStack;
import app.image.DeviceUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;

public class BgpicLibActivity extends BaseABActivity implements View.OnClickListener {
    public static final String TAG = "BgpicLibActivity";

    public TextView mTextTip;
    public ProgressBar mProgressBarLoading;
    public RelativeLayout mLayoutWaitingViews;
    public XListView mListView;
    public TextView tv_actionbar_right;

    public boolean mIsLoadingFromServer;
    public BgpicLibList bgpicInfoList;
    /**
     * Both paths are built in initViews from the current user's directory and stay null until
     * then.
     */
    public String BGPICINFO_FILEPATH;
    public String DEFAULTBGPICINFO_FILEPATH;
    public String DEFAULT_BGPIC_INFO_PATH = Environment.getExternalStorageDirectory().toString() + "/"
            + UserSession.getInstance().getUserDir() + "/bgs/";
    /**
     * JSON list whose standard entries are appended to every non-empty server list.
     */
    public String LIB_LOCAL_BGPICS_INFO = Environment.getExternalStorageDirectory().toString() + "/"
            + UserSession.getInstance().getUserDir() + "/bgs/liblocalbgpicsinfo";
    /**
     * Stays null until a non-empty list arrives. While it is null, the back key gets default
     * handling and the left action only finishes.
     */
    public String mLatestBg = null;

    /**
     * Static and shared with BgpicLibListAdapter, which registers one holder per bound row, keyed
     * by stand id.
     */
    public static ArrayList<BgpicViewHolder> dlvh;

    public static class BgpicViewHolder {
        public String standId;
        public Button operaButton;
        public ProgressBar downloadProgress;

        public ProgressBar loadingProgress;
        public Button secondaryButton;
    }

    /**
     * Parses the whole file as a UTF-8 BgpicLibList and appends its standard entries after the
     * server entries. A missing file adds nothing, and any exception is printed, which stops the
     * appending at that point.
     */
    private void addDefaultBgpicsToList() {
        File bgpicsFile = new File(LIB_LOCAL_BGPICS_INFO);
        if(!bgpicsFile.exists() || !bgpicsFile.isFile()) {
            return;
        }
        try {
            FileInputStream fis = new FileInputStream(LIB_LOCAL_BGPICS_INFO);
            // The buffer is sized from available() and filled by a single read.
            int length = fis.available();
            byte[] buffer = new byte[length];
            fis.read(buffer);
            String defaultBgpics = new String(buffer, "UTF-8");
            fis.close();
            Gson gson = new Gson();
            BgpicLibList defaultBgpicsList = gson.fromJson(defaultBgpics, BgpicLibList.class);
            for (BgpicInfo bgpic : defaultBgpicsList.getStandard()) {
                bgpicInfoList.getStandard().add(bgpic);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Overwrites bgpiclibinfo with the current list as JSON. At this point every status has just
     * been reset to the download label, and the local sets have not been appended yet.
     */
    private void createBgpicInfoFile() {
        Gson gson = new Gson();
        String content = gson.toJson(bgpicInfoList);
        try {
            FileOutputStream fos = new FileOutputStream(BGPICINFO_FILEPATH);
            fos.write(content.getBytes());
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Status is the text the adapter puts on each row's button, so every set starts out showing
     * the download label.
     */
    private void initTempLibStatus() {
        if (bgpicInfoList != null) {
            for (BgpicInfo bgpic : bgpicInfoList.getStandard()) {
                bgpic.setStatus(getString(R.string.str_templetebglib_download));
            }
        }
    }

    private void initViews() {
        mTextTip = (TextView) findViewById(R.id.text_bgpic_list_tip);
        mProgressBarLoading = (ProgressBar) findViewById(R.id.progress_bgpic_list);
        mListView = (XListView) findViewById(R.id.listview_bgpic);
        mLayoutWaitingViews = (RelativeLayout) findViewById(R.id.layout_bgpic_list);

        TextView titleText = (TextView) findViewById(R.id.tv_actionbar_title);
        titleText.setText(R.string.str_templetebglib_bg_bank);
        findViewById(R.id.vg_actionbar_left).setVisibility(View.VISIBLE);
        findViewById(R.id.vg_actionbar_left).setOnClickListener(this);

        tv_actionbar_right.setVisibility(View.VISIBLE);
        tv_actionbar_right.setText("管理");
        tv_actionbar_right.setOnClickListener(this);

        mListView.setXListViewListener(mXListViewListener);
        mListView.setPullLoadEnable(false);
        mListView.setDividerHeight(20);

        // Created only when null, so holders registered by an earlier instance of this screen stay
        // in the list.
        if (dlvh == null) {
            dlvh = new ArrayList<BgpicViewHolder>();
        }
        BGPICINFO_FILEPATH = Environment.getExternalStorageDirectory().toString()
                + "/" + UserSession.getInstance().getUserDir()+ "/bgs/bgpiclibinfo";
        DEFAULTBGPICINFO_FILEPATH = Environment.getExternalStorageDirectory().toString()
                + "/" + UserSession.getInstance().getUserDir()+ "/bgs/mybgpicsinfo";
    }

    /**
     * Merges saved statuses into the server list. For each server entry it takes the first saved
     * entry with the same stand id. If that id is absent from mybgpicsinfo, the entry keeps the
     * download label. If the dates differ, both entries get the reverse label. Otherwise the
     * server entry copies the saved status. For example, server "7"/"200" against saved "7"/"100",
     * with "7" in mybgpicsinfo, gives the reverse label. If either file can't be opened, the
     * method fails before the loop and the file is left unchanged.
     */
    private void updateBgpicInfoFile() {
        try {
            FileInputStream fis = new FileInputStream(BGPICINFO_FILEPATH);
            int length = fis.available();
            byte[] buffer = new byte[length];
            fis.read(buffer);
            String localFileContent = new String(buffer, "UTF-8");
            fis.close();

            fis = new FileInputStream(DEFAULTBGPICINFO_FILEPATH);
            length = fis.available();
            buffer = new byte[length];
            fis.read(buffer);
            String customizedBgpicsContent = new String(buffer, "UTF-8");
            fis.close();

            Gson gson = new Gson();
            BgpicLibList localFileBgpicList = gson.fromJson(localFileContent, BgpicLibList.class);
            BgpicLibList customizedBgpics = gson.fromJson(customizedBgpicsContent, BgpicLibList.class);

            for (BgpicInfo bgpic : bgpicInfoList.getStandard()) {
                for (BgpicInfo fileBgpic : localFileBgpicList.getStandard()) {
                    if (bgpic.getStand_id().equals(fileBgpic.getStand_id())) {
                        boolean customizedContains = false;
                        for (BgpicInfo customizedBgpic : customizedBgpics.getStandard()) {
                            if (fileBgpic.getStand_id().equals(customizedBgpic.getStand_id())) {
                                customizedContains = true;
                                break;
                            }
                        }
                        if (!customizedContains) {
                            break;
                        }
                        // Dates are compared as strings, by equals.
                        if (!bgpic.getDate().equals(fileBgpic.getDate())) {
                            fileBgpic.setStatus(getString(R.string.str_templetebglib_reverse));
                            bgpic.setStatus(getString(R.string.str_templetebglib_reverse));
                            break;
                        }
                        bgpic.setStatus(fileBgpic.getStatus());
                        break;
                    }
                }
            }
            // write the updated local file list back
            String content = gson.toJson(localFileBgpicList);
            // The saved list, not the server list, is written back, so entries new on the server
            // are not added to the file here. Passing false truncates the file.
            FileOutputStream fos = new FileOutputStream(BGPICINFO_FILEPATH, false);
            fos.write(content.getBytes());
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int layoutId() {
        return R.layout.activity_bgpic_library;
    }

    @Override
    public int actionbarLayoutId() {
        return R.layout.actionbar_common;
    }

    /**
     * initViews must run first because everything below, and refreshData, uses the views and paths
     * it sets.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        initViews();
        if (!DeviceUtil.isNetworkConnected(FontApplication.getInstance())) {
            mProgressBarLoading.setVisibility(View.GONE);
            mTextTip.setText(R.string.network_bad);
        }
    }

    // 监听返回键
    @Override
    public boolean onKeyDown(KeyEvent event, int keyCode) {
        // Same exit bookkeeping as the left action. The event is consumed only when a list has
        // been received.
        if (keyCode == KeyEvent.KEYCODE_BACK && mLatestBg != null) {
            FontPreferences.getInstance().setBgUpdateTime(UserSession.getInstance().getUserNumber(), mLatestBg);
            CreateCopybookEditActivity.mHasNewBg = false;
            CreateCopybookEditActivity.mNeedRefreshBg = true;
            finish();
            return true;
        }
        return super.onKeyDown(event, keyCode);
    }

    /**
     * Refreshes on every resume, including the return from MyBgpicsActivity, so the statuses are
     * merged again.
     */
    @Override
    public void onResume() {
        super.onResume();
        refreshData();

    }

    /**
     * Offline, it shows the network tip in the waiting layout, stops the pull-refresh spinner and
     * hides the list. Online, it asks for the list with refresh=true, and the reply arrives
     * through mListener.
     */
    public void refreshData() {
        if (!DeviceUtil.isNetworkConnected(FontApplication.getInstance())) {
            mLayoutWaitingViews.setVisibility(View.VISIBLE);
            mProgressBarLoading.setVisibility(View.GONE);
            mTextTip.setText(R.string.network_bad);
            mListView.stopRefresh();
            mListView.setVisibility(View.GONE);
            return;
        }
        mProgressBarLoading.setVisibility(View.GONE);
        mListView.setVisibility(View.VISIBLE);
        PersonalLogic.getInstance().requestBgpicList(true, mListener);
    }

    public void loadMoreData() {
    }

    /**
     * True builds a new adapter. False reaches the existing adapter inside the
     * HeaderViewListAdapter that XListView returns, which assumes the list is wrapped.
     */
    public void refreshViews(boolean createAdapter) {
        mListView.setVisibility(View.VISIBLE);
        if (createAdapter) {
            BgpicLibListAdapter adapter = new BgpicLibListAdapter(this, bgpicInfoList);
            mListView.setAdapter(adapter);
        } else {
            BgpicLibListAdapter adapter = (BgpicLibListAdapter)((HeaderViewListAdapter)mListView.getAdapter()).getWrappedAdapter();
            adapter.notifyDataSetChanged(bgpicInfoList);
        }
    }

    /**
     * The reply may come off the UI thread. It is dropped once this activity is no longer in
     * ActivityStack.
     */
    public BgpicCallback mListener = new BgpicCallback() {
        @Override
        public void onBgpicList(final boolean success, final BgpicLibList bgpicList, final boolean refresh) {
            mIsLoadingFromServer = false;
            if (!ActivityStack.containsActivity(BgpicLibActivity.this)) {
                return;
            }
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    LoadingHelper.create(BgpicLibActivity.this).hideLoading();
                    // The refresh flag decides which spinner to stop, pull-down or load-more.
                    if (refresh) {
                        mListView.stopRefresh();
                    } else
                        mListView.stopLoadMore();
                    if (success) {
                        // A success counts only with a non-null, non-empty standard list. The
                        // steps must run in order: reset statuses, then merge or create the file,
                        // then append local sets, then bind.
                        if (null != bgpicList && bgpicList.getStandard() != null && bgpicList.getStandard().size() > 0) {
                            if (mLayoutWaitingViews.getVisibility() == View.VISIBLE) {
                                mLayoutWaitingViews.setVisibility(View.GONE);
                            }
                            // The adapter holds this same object, so the local sets appended below
                            // also show in the list.
                            bgpicInfoList = bgpicList;
                            initTempLibStatus();
                            File f = new File(BGPICINFO_FILEPATH);
                            if (f.exists() && f.isFile()) {
                                updateBgpicInfoFile();
                            } else {
                                createBgpicInfoFile();
                            }

                            addDefaultBgpicsToList();

                            refreshViews(refresh);

                            // The local sets are appended at the end, so index 0 is still the
                            // server's first entry.
                            mLatestBg = bgpicList.getStandard().get(0).getDate();
                        } else {
                            // On an empty pull-down the list, waiting layout and spinner are all
                            // hidden.
                            if (refresh) {
                                mListView.setVisibility(View.GONE);
                                mLayoutWaitingViews.setVisibility(View.GONE);
                                mProgressBarLoading.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        // A failed pull-down writes the failure text into the tip. A failed
                        // load-more shows a toast instead.
                        if (refresh) {
                            mProgressBarLoading.setVisibility(View.INVISIBLE);
                            mTextTip.setText(R.string.str_templetebglib_get_fail);
                        } else {
                            ToastUtil.show(R.string.str_templetebglib_get_fail);
                        }
                    }
                }
            });
        }
    };

    /**
     * Pull-down reuses refreshData. Load-more is disabled in initViews and does nothing here.
     */
    public XListView.IXListViewListener mXListViewListener = new XListView.IXListViewListener() {
        @Override
        public void onRefresh() {
            refreshData();
        }

        @Override
        public void onLoadMore() {
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Opens the user's own sets. Coming back runs onResume, which refreshes the list.
            case R.id.tv_actionbar_right: {
                Intent it = new Intent(this, MyBgpicsActivity.class);
                startActivity(it);

            }
            break;
            // Unlike the back key, this action finishes even when no list has been received.
            case R.id.vg_actionbar_left:
                if (mLatestBg != null) {
                    FontPreferences.getInstance().setBgUpdateTime(UserSession.getInstance().getUserNumber(), mLatestBg);
                    CreateCopybookEditActivity.mHasNewBg = false;
                    CreateCopybookEditActivity.mNeedRefreshBg = true;
                }
                finish();
                break;
        }
    }
}

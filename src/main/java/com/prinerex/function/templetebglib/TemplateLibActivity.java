/*
 * Shows the server's template library in a pull-to-refresh list and keeps two JSON files on
 * external storage in step with it. Each onResume calls refreshData, which asks PersonalLogic for
 * the list; mListener receives the result and handles it on the UI thread. There it stores the
 * list, resets every status to the download label, then merges it with the saved files or writes a
 * new file. It then appends the local templates and builds or updates the adapter. The static dlvh
 * list is shared with TemplateLibListAdapter, and mLatestTemplate is written to FontPreferences
 * when the screen is left.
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
import com.prinerex.bean.TemplateInfo;
import com.prinerex.bean.TemplateLibList;
import com.prinerex.common.base.activity.BaseABActivity;
import com.prinerex.function.writing.CreateCopybookEditActivity;
import com.prinerex.view.XListView;
import com.google.gson.Gson;

import app.font.util.FontPreferences;
import app.account.UserSession;
import app.bgpic.download.PersonalLogic;
import app.bgpic.download.TemplateCallback;
import app.draw.LoadingHelper;
import app.draw.ToastUtil;
import app.image.ActivityStack;
import app.image.DeviceUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;

public class TemplateLibActivity extends BaseABActivity implements View.OnClickListener {
    public static final String TAG = "TemplateLibActivity";
    /**
     * Built when the object is created, from UserSession's user directory, so it points at the
     * templates folder of the user logged in at that moment.
     */
    public String DEFAULT_TEMPLATE_INFO_PATH = Environment.getExternalStorageDirectory().toString()
            + "/" + UserSession.getInstance().getUserDir() + "/templates/";
    /**
     * JSON file read by addDefaultTemplatesToList; its entries are appended after the server list.
     */
    public String LIB_LOCAL_TEMPLATES_INFO = Environment.getExternalStorageDirectory().toString()
            + "/" + UserSession.getInstance().getUserDir() + "/templates/liblocaltemplatesinfo";
    /**
     * Assigned in initViews, which must run before mListener uses these paths.
     */
    public String DEFAULTTEMPLATEINFO_FILEPATH;
    public String TEMPLATEINFO_FILEPATH;
    public TextView mTextTip;
    public ProgressBar mProgressBarLoading;
    public XListView mListView;
    public RelativeLayout mLayoutWaitingViews;
    public TemplateLibList templateInfoList;
    public TextView tv_actionbar_right;
    /**
     * Date of the first server template; stays null until a non-empty list loads, and only then
     * does leaving the screen save it as the user's update time.
     */
    public String mLatestTemplate = null;

    /**
     * Static, so it outlives any single activity instance; the adapter keeps at most one entry per
     * template id, and a row's widgets are held by only the newest id bound to them.
     */
    public static ArrayList<DownloadViewHolder> dlvh;

    /**
     * Ties a template id to the row widgets showing it; the adapter fills only operaButton and
     * progressBar.
     */
    public static class DownloadViewHolder {
        public ProgressBar progressBar;
        public ProgressBar progressBar2;
        public Button operaButton;
        public Button operaButton2;
        public String templateId;
    }

    public boolean mIsLoadingFromServer;

    @Override
    public int actionbarLayoutId() {
        return R.layout.actionbar_common;
    }

    /**
     * Reads the whole file into a buffer sized by available(), parses it as a TemplateLibList and
     * appends every entry to templateInfoList, so templateInfoList must already be set. A missing
     * file adds nothing, and any exception is only printed.
     */
    private void addDefaultTemplatesToList() {
        File file = new File(LIB_LOCAL_TEMPLATES_INFO);
        if (file.exists() && file.isFile()) {
            try {
                FileInputStream fi = new FileInputStream(LIB_LOCAL_TEMPLATES_INFO);
                byte[] buffer = new byte[fi.available()];
                fi.read(buffer);
                String jsonStr = new String(buffer, "UTF-8");
                fi.close();

                Gson gson = new Gson();
                TemplateLibList localTemplateInfoList = gson.fromJson(jsonStr, TemplateLibList.class);

                // Runs after the templatelibinfo file has been written, so these local entries
                // reach the list on screen but never that file.
                for (TemplateInfo info : localTemplateInfoList.getTemplates()) {
                    templateInfoList.getTemplates().add(info);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Writes the whole server list as JSON, replacing any file. It runs only when no file exists
     * yet, so every status saved is the download label set by initTempLibStatus.
     */
    private void createTemplateInfoFile() {
        Gson gson = new Gson();
        String jsonStr = gson.toJson(templateInfoList);
        try {
            FileOutputStream fos = new FileOutputStream(TEMPLATEINFO_FILEPATH);
            fos.write(jsonStr.getBytes());
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Gives every entry the download label as a default; the merge in updateTemplateInfoFile may
     * then replace it. A null list is skipped.
     */
    private void initTempLibStatus() {
        if (templateInfoList != null) {
            for (TemplateInfo info : templateInfoList.getTemplates()) {
                info.setStatus(getString(R.string.str_templetebglib_download));
            }
        }
    }

    private void initViews() {
        mTextTip = (TextView) findViewById(R.id.text_template_list_tip);
        mProgressBarLoading = (ProgressBar) findViewById(R.id.progress_template_list);
        mListView = (XListView) findViewById(R.id.listview_template);
        mLayoutWaitingViews = (RelativeLayout) findViewById(R.id.layout_template_list);

        TextView tv_actionbar_title = (TextView) findViewById(R.id.tv_actionbar_title);
        tv_actionbar_title.setText(R.string.str_templetebglib_model_bank);
        findViewById(R.id.vg_actionbar_left).setVisibility(View.VISIBLE);
        findViewById(R.id.vg_actionbar_left).setOnClickListener(this);
        tv_actionbar_right.setVisibility(View.VISIBLE);
        tv_actionbar_right.setText("管理");
        tv_actionbar_right.setOnClickListener(this);
        mListView.setXListViewListener(mXListViewListener);
        // Only pull-to-refresh is active; it calls refreshData through mXListViewListener.
        mListView.setPullLoadEnable(false);
        mListView.setDividerHeight(20);

        // Created once per process; later instances reuse the same list.
        if (dlvh == null) {
            dlvh = new ArrayList<TemplateLibActivity.DownloadViewHolder>();
        }

        TEMPLATEINFO_FILEPATH = Environment.getExternalStorageDirectory().toString() + "/"
                + UserSession.getInstance().getUserDir() + "/templates/templatelibinfo";

        DEFAULTTEMPLATEINFO_FILEPATH = Environment.getExternalStorageDirectory().toString() + "/"
                + UserSession.getInstance().getUserDir() + "/templates/mytemplatesinfo";
    }

    /**
     * Merges the server list with the saved library file and the user's own templates file, then
     * writes the saved list back. For each server entry whose id is in the saved list, the status
     * depends on the user's file. If the id is missing there, the entry keeps the download label.
     * If present with a different date, both entries get the reverse label and the saved date is
     * updated. If present with the same date, the saved status is copied. Example: server id "7"
     * date "200", saved "7" date "100", mine has "7" gives the reverse label, with saved date
     * "200".
     */
    private void updateTemplateInfoFile() {
        try {
            FileInputStream fi1 = new FileInputStream(TEMPLATEINFO_FILEPATH);
            byte[] buffer1 = new byte[fi1.available()];
            fi1.read(buffer1);
            String jsonStr1 = new String(buffer1, "UTF-8");
            fi1.close();

            FileInputStream fi2 = new FileInputStream(DEFAULTTEMPLATEINFO_FILEPATH);
            byte[] buffer2 = new byte[fi2.available()];
            fi2.read(buffer2);
            String jsonStr2 = new String(buffer2, "UTF-8");
            fi2.close();

            Gson gson = new Gson();
            TemplateLibList LocalTemplateInfoList = gson.fromJson(jsonStr1, TemplateLibList.class);
            TemplateLibList MyTemplateInfoList = gson.fromJson(jsonStr2, TemplateLibList.class);

            for (TemplateInfo info : templateInfoList.getTemplates()) {
                boolean exist = false;
                for (TemplateInfo info1 : LocalTemplateInfoList.getTemplates()) {
                    if (info.getTemplate_id().equals(info1.getTemplate_id())) {
                        for (TemplateInfo info2 : MyTemplateInfoList.getTemplates()) {
                            if (info1.getTemplate_id().equals(info2.getTemplate_id())) {
                                info.setStatus(getString(R.string.str_templetebglib_use));
                                exist = true;
                                break;
                            }
                        }
                        // Leaves the loop over saved entries, keeping the download label from
                        // initTempLibStatus.
                        if (!exist) {
                            break;
                        }
                        if (!info.getDate().equals(info1.getDate())) {
                            info1.setStatus(getString(R.string.str_templetebglib_reverse));
                            info1.setDate(info.getDate());
                            info.setStatus(getString(R.string.str_templetebglib_reverse));
                        } else {
                            // Replaces the use label set above with whatever status was saved for
                            // this id.
                            info.setStatus(info1.getStatus());
                        }
                        break;
                    }
                }
            }

            // Only the saved list is written back, so server entries that were never in the file
            // are not added here.
            String sValues = gson.toJson(LocalTemplateInfoList);

            // The false flag truncates the file before writing.
            FileOutputStream fos = new FileOutputStream(TEMPLATEINFO_FILEPATH, false);
            fos.write(sValues.getBytes());
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The views are bound before the network check. With no network only the tip text changes;
     * loading itself happens in onResume.
     */
    @Override
    public void initData(Bundle state) {
        super.initData(state);
        initViews();
        if (!DeviceUtil.isNetworkConnected(FontApplication.getInstance())) {
            mProgressBarLoading.setVisibility(View.GONE);
            mTextTip.setText(R.string.network_bad);
        }
    }

    /**
     * The left button saves mLatestTemplate as this user's update time and sets the editor's
     * flags, so it clears its new-model mark and refreshes. The right label opens
     * MyTemplatesActivity.
     */
    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.vg_actionbar_left:

                if (mLatestTemplate != null) {
                    FontPreferences.getInstance().setTemplateUpdateTime(UserSession.getInstance().getUserNumber(), mLatestTemplate);
                    CreateCopybookEditActivity.mHasNewModel = false;
                    CreateCopybookEditActivity.mNeedRefresh = true;
                }
                finish();
                break;
            case R.id.tv_actionbar_right:
                intent = new Intent(this, MyTemplatesActivity.class);
                startActivity(intent);
            default:
                break;
        }
    }

    /**
     * Back is intercepted only after a list has loaded, to save the update time as the left button
     * does; otherwise the base class handles it.
     */
    @Override
    public boolean onKeyDown(KeyEvent event, int keyCode) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            if (mLatestTemplate != null) {
                FontPreferences.getInstance().setTemplateUpdateTime(UserSession.getInstance().getUserNumber(), mLatestTemplate);
                CreateCopybookEditActivity.mHasNewModel = false;
                CreateCopybookEditActivity.mNeedRefresh = true;
                finish();
                return true;
            }

        }
        return super.onKeyDown(event, keyCode);
    }

    @Override
    public int layoutId() {
        return R.layout.activity_template_library;
    }

    public void loadMoreData() {

    }

    /**
     * Reloading on every resume lets statuses changed on MyTemplatesActivity show up on return.
     */
    @Override
    public void onResume() {
        super.onResume();
        refreshData();
    }

    /**
     * With no network it shows the tip layout, stops the refresh animation and hides the list
     * without requesting. Otherwise it asks for the list with refresh set to true, and the result
     * arrives in mListener.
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
        PersonalLogic.getInstance().requestTemplateList(true, mListener);
    }

    /**
     * On refresh a new adapter is built. Otherwise the existing one is unwrapped from the
     * HeaderViewListAdapter that XListView's getAdapter returns and given the new list, so that
     * branch needs an earlier refresh.
     */
    public void refreshViews(boolean isRefresh) {
        mListView.setVisibility(View.VISIBLE);
        if (isRefresh) {
            TemplateLibListAdapter adapter = new TemplateLibListAdapter(this, templateInfoList);
            mListView.setAdapter(adapter);
        } else {
            HeaderViewListAdapter headerViewListAdapter = (HeaderViewListAdapter) mListView.getAdapter();
            TemplateLibListAdapter adapter = (TemplateLibListAdapter) headerViewListAdapter.getWrappedAdapter();
            adapter.notifyDataSetChanged(templateInfoList);
        }

    }

    public XListView.IXListViewListener mXListViewListener = new XListView.IXListViewListener() {
        @Override
        public void onRefresh() {
            refreshData();
        }

        @Override
        public void onLoadMore() {
        }
    };

    /**
     * The result may arrive after the activity has gone, so ActivityStack is checked first. All
     * view work is posted with runOnUiThread.
     */
    public TemplateCallback mListener = new TemplateCallback() {
        @Override
        public void onTemplateList(final boolean success, final TemplateLibList templateList, final boolean isRefresh) {
            mIsLoadingFromServer = false;
            if (!ActivityStack.containsActivity(TemplateLibActivity.this)) {
                return;
            }
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    LoadingHelper.create(TemplateLibActivity.this).hideLoading();
                    if (isRefresh) {
                        mListView.stopRefresh();
                    } else {
                        mListView.stopLoadMore();
                    }
                    if (success) {
                        // A null or empty list leaves the files and the adapter untouched. On
                        // refresh the list and tip views are hidden.
                        if (templateList == null || templateList.getTemplates() == null || templateList.getTemplates().size() <= 0) {
                            if (isRefresh) {
                                mListView.setVisibility(View.GONE);
                                mLayoutWaitingViews.setVisibility(View.GONE);
                                mProgressBarLoading.setVisibility(View.GONE);
                            }
                            return;
                        }

                        if (mLayoutWaitingViews.getVisibility() == View.VISIBLE) {
                            mLayoutWaitingViews.setVisibility(View.GONE);
                        }
                        // 以下用于创建/更新 模版信息文件
                        templateInfoList = templateList;
                        // Statuses must be reset before the merge, which only overwrites entries
                        // found in the saved files.
                        initTempLibStatus();

                        // Whether a saved file exists decides between merging with it and creating
                        // it from this list.
                        File file = new File(TEMPLATEINFO_FILEPATH);
                        if (file.exists() && file.isFile()) {
                            updateTemplateInfoFile();
                        } else {
                            createTemplateInfoFile();
                        }
                        //将本地模版加入到列表中
                        addDefaultTemplatesToList();
                        refreshViews(isRefresh);
                        //记录当前的模板详情,作为是否提示推荐红点的条件
                        mLatestTemplate = templateList.getTemplates().get(0).getDate();
                    } else {
                        // A failed refresh shows the failure text in place of the list; any other
                        // failed request only shows a toast.
                        if (isRefresh) {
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

}

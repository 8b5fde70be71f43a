/*
 * Shows one template's detail page: a cover, a title line, a description, a grid of content
 * pictures, and a button that either starts a download or applies the template. Ids from 10000 to
 * 10000 + LOCAL_NUM - 1 are built-in templates. Their data comes from resource arrays and from
 * files unpacked on external storage. Other ids are requested through PersonalLogic and answered
 * through mListener, or, when offline, come from the downloaded-template list via IsDownloaded.
 * initData runs the offline check and calls initViews, and every onResume calls refreshData, which
 * fills mTemplateDetail and hands off to initViewsWithData. The button and progress bar are lent
 * to the matching TemplateLibActivity.dlvh holder and taken back in onDestroy.
 */
package com.prinerex.function.templetebglib;

import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.prinerex.FontApplication;
import com.prinerex.R;
import com.prinerex.bean.TemplateDetail;
import com.prinerex.bean.TemplateDetailInfo;
import com.prinerex.bean.TemplateImage;
import com.prinerex.bean.TemplateInfo;
import com.prinerex.bean.TemplateLibList;
import com.prinerex.common.base.activity.BaseABActivity;
import com.prinerex.function.writing.CreateCopybookEditActivity;
import com.google.gson.Gson;
import com.garletix.qsbase.common.utils.QsHelper;

import app.font.util.AppLog;
import app.font.util.StoragePaths;
import app.account.UserSession;
import app.util.FileUtils;
import app.util.ScreenUtils;
import app.bgpic.download.BgpicDownloader;
import app.bgpic.download.PersonalLogic;
import app.bgpic.download.TemplateCallback;
import app.bgpic.download.TemplateDownloader;
import app.draw.LoadingHelper;
import app.draw.ToastUtil;
import app.image.ActivityStack;
import app.image.DeviceUtil;
import app.image.ZipUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 模板详情的展示，包括头部的简介以及底下的详情展示部分
 */
public class TemplateDetailActivity extends BaseABActivity {
    public static final String TAG = "TemplateDetailActivity";
    /**
     * Ids from 10000 to 10000 + LOCAL_NUM - 1 (10000 to 10004) count as built-in templates. The
     * same range test is repeated in initData, initViews, refreshData and GetBtnStatus.
     */
    public static final int LOCAL_NUM = 5;//本地模板的数量

    /**
     * mTemplateID comes from the "TemplateID" intent extra and is parsed with Integer.valueOf at
     * every range test, so it must be a decimal number. mTemplateFileURL is filled from
     * template_file in initViewsWithData.
     */
    public String mTemplateID, mTemplateFileURL;
    /**
     * The waiting layout is hidden at once for built-in ids, and for other ids when a successful
     * callback arrives.
     */
    public RelativeLayout mLayoutWaitingViews;
    public LinearLayout mMainLayout;
    public ProgressBar mProgressBar;
    public ProgressBar mProgressBarLoading;
    public TextView mTextTip;
    public Button mBtnDownload;
    /**
     * Rebuilt on every initViewsWithData call; ImageAdapter reads its size and its urls.
     */
    public List<String> imageList;
    public GridView mGVTempPic;
    /**
     * One set of square layout params, computed from the screen width and shared by every grid
     * cell.
     */
    public AbsListView.LayoutParams mLPImage;
    public ArrayList<HashMap<String, Object>> imageItem;
    public SimpleAdapter simpleAdapter;
    /**
     * The only data holder for the page. It is filled by the server callback, by IsDownloaded, or
     * by getTemplateDetailInfo, and initViewsWithData draws nothing while it is null.
     */
    public TemplateDetail mTemplateDetail;
    public ExecutorService pool = Executors.newFixedThreadPool(2);
    public String TEMPLATEINFO_FILEPATH;
    /**
     * Per-user template root, ending in a slash. Field initializers run when the activity is
     * constructed, so the user directory in effect at that moment is fixed for the page's
     * lifetime.
     */
    public String DEFAULT_TEMPLATE_INFO_PATH = Environment.
            getExternalStorageDirectory().toString() + "/" + UserSession.getInstance().getUserDir() + "/templates/";
    /**
     * Shared folder, not per user, into which the built-in templates are unpacked by
     * getTemplateDetailInfo.
     */
    public String TEMPLATE_DETAIL_INFO_PATH = Environment.
            getExternalStorageDirectory().toString() + "/writing/img_temp/templates_default/";
    /**
     * JSON list of the templates the user has downloaded; IsDownloaded reads it, and GetBtnStatus
     * reads the same file under DEFAULT_TEMPLATE_INFO_PATH.
     */
    public String MYTEMPLATEINFO_FILEPATH = Environment.
            getExternalStorageDirectory().toString() + "/" + UserSession.getInstance().getUserDir() + "/templates/mytemplatesinfo";
    public String LIB_LOCAL_TEMPLATES_INFO = Environment.
            getExternalStorageDirectory().toString() + "/" + UserSession.getInstance().getUserDir() + "/templates/liblocaltemplatesinfo";
    /**
     * Looked up under StoragePaths.rootDir and passed to ZipUtil for unpacking into
     * TEMPLATE_DETAIL_INFO_PATH.
     */
    public String ASSET_NAME_MODELS = "templates.mp3";
    public String DIR_MODEL_PATH = "/templates/";

    @Override
    public int layoutId() {
        return R.layout.activity_template_details;
    }

    @Override
    public int actionbarLayoutId() {
        return R.layout.actionbar_common;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);

        mTemplateID = getIntent().getExtras().getString("TemplateID");
        mTextTip = (TextView)findViewById(R.id.text_template_detail_list_tip);
        mProgressBarLoading = (ProgressBar)findViewById(R.id.progress_template_detail_list);
        // Gives up only for a non-built-in id with no network that is also absent from the
        // downloaded list. Because && short-circuits, IsDownloaded runs only when the first two
        // tests pass, and as a side effect it fills mTemplateDetail. Example: id 523 offline and
        // not downloaded shows network_bad and skips initViews, leaving the views null; id 10002
        // always reaches initViews.
        if((Integer.valueOf(mTemplateID) < 10000 || Integer.valueOf(mTemplateID) >= (10000 + LOCAL_NUM)) &&
                !DeviceUtil.isNetworkConnected(FontApplication.getInstance())  && !IsDownloaded()) {
            mProgressBarLoading.setVisibility(View.GONE);
            mTextTip.setText(R.string.network_bad);
            return;
        }
        initViews();
    }

    @Override
    public void onResume() {
        // refreshData runs after initData on the first start and again on every return to the
        // page, so the data is reloaded each time, for example once the network is back.
        super.onResume();
        // 网络连接，重新进入刷新数据
        refreshData();
    }

    /**
     * Can run a second time from mListener when initData returned early, so every step here must
     * tolerate being repeated.
     */
    private void initViews() {
        mLayoutWaitingViews = (RelativeLayout) findViewById(R.id.layout_template_detail_wait);
        mMainLayout = (LinearLayout) findViewById(R.id.mainlayout);

        mProgressBar = (ProgressBar) findViewById(R.id.down_progress);
        mBtnDownload = (Button) findViewById(R.id.btn_download);
        mGVTempPic = (GridView) findViewById(R.id.gvTemplatePic);
        // A non-focusable grid does not take the initial focus inside the scroll view.
        mGVTempPic.setFocusable(false);

        ((TextView)findViewById(R.id.tv_actionbar_title)).setText(R.string.str_templetebglib_model_detail);
        findViewById(R.id.vg_actionbar_left).setVisibility(View.VISIBLE);
        findViewById(R.id.vg_actionbar_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //本地模板（template_id 10000 起）时的页面初始化
        if(Integer.valueOf(mTemplateID) >= 10000 && Integer.valueOf(mTemplateID) < 10000 + LOCAL_NUM) {
            // Built-in templates have their data locally, so there is nothing to wait for.
            mLayoutWaitingViews.setVisibility(View.GONE);
        }

        // The text set here decides the click action later: initViewsWithData compares it against
        // the download, reverse and use strings, so it must be set before that method runs.
        mBtnDownload.setText(GetBtnStatus());
        // When the list screen holds an entry for this id, the entry's second button and
        // progress-bar slots get this page's views. onDestroy sets those slots back to null.
        int i = GetViewHolderIndex(mTemplateID);
        if (i >= 0) {
            TemplateLibActivity.DownloadViewHolder dvh = TemplateLibActivity.dlvh.get(i);
            dvh.operaButton2 = mBtnDownload;
            dvh.progressBar2 = mProgressBar;
            TemplateLibActivity.dlvh.set(i, dvh);
        }

        // If a download of this very template is already in progress, show the bar at
        // BgpicDownloader.currentProgress and hide the button.
        if (TemplateDownloader.isDownloading && TemplateDownloader.currentTemplateId.equals(mTemplateID)) {
            mProgressBar.setVisibility(View.VISIBLE);
            mProgressBar.setProgress(BgpicDownloader.currentProgress);
            mBtnDownload.setVisibility(View.GONE);
        }

        final ScrollView scrollView = (ScrollView) findViewById(R.id.scrollview_template_detail);
        // post delays the scroll until after layout, so the page opens at the top.
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.fullScroll(ScrollView.FOCUS_UP);
            }
        });

        TEMPLATEINFO_FILEPATH = Environment.
                getExternalStorageDirectory().toString() + "/" + UserSession.getInstance().getUserDir() + "/templates/templatelibinfo";
    }

    /**
     * Built-in ids are rebuilt synchronously from local files. Other ids go through an
     * asynchronous request whose result arrives in mListener. Offline, earlier data (from
     * IsDownloaded or a prior response) is redrawn; with no data at all, only a toast is shown.
     */
    private void refreshData() {
        //根据id判断
        if(Integer.valueOf(mTemplateID) >= 10000 && Integer.valueOf(mTemplateID) < 10000 + LOCAL_NUM) {
            getTemplateDetailInfo();
            initViewsWithData();
        } else {
            //判断网络状态，决定从http获取还是直接从本地获取
            if (DeviceUtil.isNetworkConnected(FontApplication.getInstance())) {
                // 通过mTemplateID获取相应的bgpic信息
                PersonalLogic.getInstance().requestTemplateDetail(mTemplateID, true, mListener);
            } else if (mTemplateDetail != null) {
                initViewsWithData();
            } else {
                ToastUtil.show(R.string.network_bad);
            }
        }
    }

    private void initViewsWithData() {
        // 检查数据区是否刷新成功
        if (mTemplateDetail != null) {
            if (mTemplateDetail.getTemplateinfo().getTemplate_url() != null) {
                ImageView imgViewCoverPic = (ImageView)
                        findViewById(R.id.img_cover_pic);
                //将url转化为图片
                String url = mTemplateDetail.getTemplateinfo().getTemplate_url();
                QsHelper.getImageHelper().createRequest().load(url).into(imgViewCoverPic);
            }
            String templateChName = mTemplateDetail.getTemplateinfo().getTemplate_ch_name();
            String templateSize = mTemplateDetail.getTemplateinfo().getTemplate_size();
            String templateCount = Integer.toString(mTemplateDetail.getTemplateinfo().getTemplate_count());
            if (templateChName != null) {
                TextView textViewItemName = (TextView)
                        findViewById(R.id.text_item_name);
                // The Chinese name is placed in front of the format pattern, and count and size
                // fill the pattern's two arguments in that order.
                String str = String.format(templateChName + getString(R.string.str_templetebglib_detail_count),
                        templateCount, templateSize);
                textViewItemName.setText(str);
            }

            if (mTemplateDetail.getTemplateinfo().getTemplate_text() != null) {
                TextView textViewItemTemplateInfo = (TextView)
                        findViewById(R.id.text_item_template_info);
                textViewItemTemplateInfo.setText(mTemplateDetail.getTemplateinfo().getTemplate_text());
            }

            if (mTemplateDetail.getTemplateinfo().getTemplate_file() != null) {
                mTemplateFileURL = mTemplateDetail.getTemplateinfo().getTemplate_file();
            }

            imageList = new ArrayList<String>();
            // A null image list leaves imageList empty, and the grid then shows no cells.
            if (mTemplateDetail.getImages() != null) {
                for (TemplateImage templateImage : mTemplateDetail.getImages()) {
                    imageList.add(templateImage.getBig_pic_url());
                }
            }

            int iHeight;
            int screenWidth = ScreenUtils.getScreenWidth();

            // Each cell is a square whose side is half of the width minus 30 px. Example: a 1080
            // px wide screen gives (1080 - 30) / 2 = 525 px.
            iHeight = (screenWidth - 30) / 2;
            mLPImage = new AbsListView.LayoutParams(iHeight, iHeight);
            mGVTempPic.setAdapter(new ImageAdapter());

            // Download and reverse texts both wire the downloader; the use text wires the apply
            // action; any other text keeps whatever listener the button already had.
            if (mTemplateDetail != null
                    && (mBtnDownload.getText().toString().equals(getString(R.string.str_templetebglib_download))
                            || mBtnDownload.getText().toString().equals(getString(R.string.str_templetebglib_reverse)))) {
                TemplateLibListAdapter.TemplateItemHolder downloadParams = new TemplateLibListAdapter.TemplateItemHolder();
                downloadParams.operaButton = mBtnDownload;
                downloadParams.downloadProgress = mProgressBar;
                downloadParams.templateId = mTemplateID;
                downloadParams.templateFile = mTemplateDetail.getTemplateinfo().getTemplate_file();
                downloadParams.nameText = (TextView) findViewById(R.id.text_item_name);
                downloadParams.templateName = mTemplateDetail.getTemplateinfo().getTemplate_name();
                downloadParams.chineseName = mTemplateDetail.getTemplateinfo().getTemplate_ch_name();
                downloadParams.templateFile = mTemplateDetail.getTemplateinfo().getTemplate_file();
                downloadParams.templateUrl = mTemplateDetail.getTemplateinfo().getTemplate_url();
                downloadParams.fileName = downloadParams.templateUrl.substring(downloadParams.templateUrl.lastIndexOf("/") + 1);
                downloadParams.date = mTemplateDetail.getTemplateinfo().getDate();
                downloadParams.templateSize = mTemplateDetail.getTemplateinfo().getTemplate_size();
                downloadParams.templateCount = mTemplateDetail.getTemplateinfo().getTemplate_count();

                // The downloader is built from this activity and the holder filled above, and its
                // downloadTask listener becomes the click handler.
                TemplateDownloader downloadTask = new TemplateDownloader(this, null, downloadParams, false);
                mBtnDownload.setOnClickListener(downloadTask.downloadTask);
            } else if (mTemplateDetail != null
                    && mBtnDownload.getText().toString().equals(getString(R.string.str_templetebglib_use))) {
                // Applying stores the Chinese group name in a static field of
                // CreateCopybookEditActivity, closes every TemplateLibActivity and
                // MyTemplatesActivity on the stack, and then closes this page.
                mBtnDownload.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        //当点击使用按钮时，一方面记下模板组名，并关闭模板库相关页面
                        CreateCopybookEditActivity.mJumpModelGroupName = mTemplateDetail.getTemplateinfo().getTemplate_ch_name();
                        ActivityStack.finishActivitiesOf(TemplateLibActivity.class);
                        ActivityStack.finishActivitiesOf(MyTemplatesActivity.class);
                        //另一方面关闭此页面，返回上级页面
                        finish();
                    }
                });
            }
        }
    }

    /**
     * Grid cells come from imageList. getItem returns null, so items cannot be read back through
     * the adapter. Recycled views are reused, and each cell gets the shared square params before
     * its image url is loaded.
     */
    public class ImageAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return imageList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView imageView;
            if (convertView == null) {
                imageView =
                        (ImageView) getLayoutInflater().inflate(R.layout.template_bg_item_grid_image, parent, false);
            } else {
                imageView = (ImageView) convertView;
            }
            imageView.setLayoutParams(mLPImage);
            QsHelper.getImageHelper().createRequest().load(imageList.get(position)).into(imageView);
            return imageView;
        }
    }

    @Override
    public void onDestroy() {
        // The borrowed views are detached before super.onDestroy, so the list entry stops
        // referring to this page's views once the page is gone.
        int i = GetViewHolderIndex(mTemplateID);
        if (i >= 0) {
            TemplateLibActivity.DownloadViewHolder dvh = TemplateLibActivity.dlvh.get(i);
            dvh.operaButton2 = null;
            dvh.progressBar2 = null;
            TemplateLibActivity.dlvh.set(i, dvh);
        }

        super.onDestroy();
    }

    public TemplateCallback mListener = new TemplateCallback() {
        @Override
        public void onTemplateDetail(final boolean success, final TemplateDetail templateDetail, final boolean isRefresh) {
            // Callbacks that arrive after this activity has left ActivityStack are dropped; the
            // rest are moved to the UI thread.
            if(!ActivityStack.containsActivity(TemplateDetailActivity.this)) {
                return;
            }
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    LoadingHelper.create(TemplateDetailActivity.this).hideLoading();
                    if (success) {
                        // A null waiting layout means initData stopped before initViews, which
                        // happens when the page opened offline, so the views are created now.
                        if (mLayoutWaitingViews == null) {
                            initViews();
                        }
                        // Success with no data: when isRefresh is set, both layouts are hidden so
                        // there is nothing to download; otherwise the screen is left as it is.
                        if (templateDetail == null) {
                            if(isRefresh) {
                                // 后台返回null数据，不能点击下载
                                mLayoutWaitingViews.setVisibility(View.GONE);
                                mMainLayout.setVisibility(View.GONE);
                            }
                            return;
                        }

                        if (mLayoutWaitingViews.getVisibility() == View.VISIBLE) {
                            mLayoutWaitingViews.setVisibility(View.GONE);
                        }
                        mTemplateDetail = templateDetail;
                        initViewsWithData();
                    } else {
                        // Failure shows the in-page tip when isRefresh is set, otherwise a toast.
                        if(isRefresh){
                            mProgressBarLoading.setVisibility(View.INVISIBLE);
                            mTextTip.setText(R.string.str_templetebglib_get_fail);
                        }else{
                            ToastUtil.show(R.string.str_templetebglib_get_fail);
                        }
                    }
                }
            });
        }
    };

    private int GetViewHolderIndex(String templateId) {
        // Linear search returning the first holder whose templateId matches, or -1 if none does.
        // templateId must be non-null.
        int res = -1;
        for (int i = 0; i < TemplateLibActivity.dlvh.size(); i++) {
            if (templateId.equals(TemplateLibActivity.dlvh.get(i).templateId)) {
                res = i;
                break;
            }
        }
        return res;
    }

    private String GetBtnStatus() {
        // Reads the library list (the built-in or the remote one) and mytemplatesinfo, both as
        // JSON. Use is returned only when the first library entry with this id has status "3" and
        // the id also appears in mytemplatesinfo. Every other path yields the download text,
        // including a missing file or a parse error, which is caught. Example: status "3" but
        // absent from mytemplatesinfo gives download.
        String ret = null;

        try {
            FileInputStream fis;
            if (Integer.valueOf(mTemplateID) >= 10000 && Integer.valueOf(mTemplateID) < 10000 + LOCAL_NUM) {
                fis = new FileInputStream(DEFAULT_TEMPLATE_INFO_PATH + "/" + "liblocaltemplatesinfo");
            } else {
                fis = new FileInputStream(DEFAULT_TEMPLATE_INFO_PATH + "/" + "templatelibinfo");
            }
            // The buffer is sized with available() and filled by a single read call.
            byte[] buffer = new byte[fis.available()];
            fis.read(buffer);
            String libTemplateStr = new String(buffer, "UTF-8");
            fis.close();

            fis = new FileInputStream(DEFAULT_TEMPLATE_INFO_PATH + "/" + "mytemplatesinfo");
            buffer = new byte[fis.available()];
            fis.read(buffer);
            String mytemplatesinfo = new String(buffer, "UTF-8");
            fis.close();

            Gson gson = new Gson();
            TemplateLibList templateLibList = gson.fromJson(libTemplateStr, TemplateLibList.class);
            TemplateLibList myTemplateList = gson.fromJson(mytemplatesinfo, TemplateLibList.class);

            for (int i = 0; i < templateLibList.getTemplates().size(); i++) {
                if (templateLibList.getTemplates().get(i).getTemplate_id().equals(mTemplateID)) {
                    if ("3".equals(templateLibList.getTemplates().get(i).status)) {

                        // 检查这个id 是否真的下载完成了
                        boolean isFind = false;
                        for (TemplateInfo templateInfo : myTemplateList.getTemplates()) {
                            if (templateInfo.getTemplate_id().equals(templateLibList.getTemplates().get(i).getTemplate_id())) {
                                isFind = true;
                                break;
                            }
                        }

                        // 如果真的下载完成
                        if (isFind == true) {
                            return getString(R.string.str_templetebglib_use);
                        }
                    }
                    // Reached when the id matched but was not confirmed as downloaded; break stops
                    // at that first matching entry.
                    ret = getString(R.string.str_templetebglib_download);
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (ret == null) {
            ret = getString(R.string.str_templetebglib_download);
        }
        return ret;
    }

    /**
     * 检查是否已经下载
     */
    private boolean IsDownloaded() {
        try {
            FileInputStream fis;

            fis = new FileInputStream(MYTEMPLATEINFO_FILEPATH);
            byte[] buffer = new byte[fis.available()];
            fis.read(buffer);
            String mytemplatesinfo = new String(buffer, "UTF-8");
            fis.close();

            Gson gson = new Gson();
            TemplateLibList myTemplateList = gson.fromJson(mytemplatesinfo, TemplateLibList.class);

            // 检查这个id 是否真的下载完成了
            boolean isFind = false;
            for(int i = 0; i < myTemplateList.getTemplates().size(); i++) {
                if (myTemplateList.getTemplates().get(i).getTemplate_id().equals(mTemplateID)) {
                    isFind = true;

                    mProgressBarLoading.setVisibility(View.GONE);
                    mTextTip.setVisibility(View.GONE);

                    // 如果mTemplateDetail为null，要new对象
                    if(mTemplateDetail == null) {
                        // A new detail is created only when none exists; an existing one keeps its
                        // object, and its info fields are overwritten below.
                        mTemplateDetail = new TemplateDetail();
                        List<TemplateImage> imagesInfoList = new ArrayList<TemplateImage>();
                        mTemplateDetail.setImages(imagesInfoList);
                        if (mTemplateDetail.getTemplateinfo() == null) {
                            TemplateDetailInfo templateInfo = new TemplateDetailInfo();
                            mTemplateDetail.setTemplateinfo(templateInfo);
                        }
                    }

                    // 各类赋值
                    mTemplateDetail.getTemplateinfo().setTemplate_id(mTemplateID);
                    mTemplateDetail.getTemplateinfo().setTemplate_ch_name(myTemplateList.getTemplates().get(i).getTemplate_ch_name());
                    mTemplateDetail.getTemplateinfo().setTemplate_name(myTemplateList.getTemplates().get(i).getTemplate_name());
                    mTemplateDetail.getTemplateinfo().setTemplate_size(myTemplateList.getTemplates().get(i).getTemplate_size());
                    // The count is parsed with Integer.valueOf, so a non-numeric value throws, is
                    // caught, and makes the method return false.
                    mTemplateDetail.getTemplateinfo().setTemplate_count(Integer.valueOf(myTemplateList.getTemplates().get(i).getTemplate_count()));
                    //封面路径
                    mTemplateDetail.getTemplateinfo().setTemplate_url("file://" + DEFAULT_TEMPLATE_INFO_PATH + myTemplateList.getTemplates().get(i).getTemplate_name() + "/cover.jpg" );
                    //介绍
                    String introductionStr = FileUtils.readTextFile(DEFAULT_TEMPLATE_INFO_PATH + myTemplateList.getTemplates().get(i).getTemplate_name() + "/description.txt");
                    mTemplateDetail.getTemplateinfo().setTemplate_text(introductionStr);
                    // An empty template_file, which initViewsWithData then copies into
                    // mTemplateFileURL.
                    mTemplateDetail.getTemplateinfo().setTemplate_file("");

                    //内容页地址集合（图片）
                    SetTemplateDetailImages(mTemplateDetail.getImages(), DEFAULT_TEMPLATE_INFO_PATH + myTemplateList.getTemplates().get(i).getTemplate_name() + "/");
                    break;
                }
            }

            if(isFind == true) {
                return true;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * A missing or unreadable dir adds nothing. Subfolders are searched recursively, and the
     * filter receives the full path of each child.
     */
    public void writeToArr(File dir, FilenameFilter fiter, List<TemplateImage> arr) {
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child:children)
        {
            if (child.isDirectory()) {
                writeToArr(child, fiter, arr);
            }
            else {
                if (fiter.accept(dir, child.getPath())) {
                    TemplateImage temp = new TemplateImage();
                    temp.setBig_pic_url("file://" + child.getPath());
                    arr.add(temp);
                    AppLog.error("imgpath", child.getPath());
                }
            }
        }
    }

    private void SetTemplateDetailImages(List<TemplateImage> images, String pathname) {
        File mainFile  = new File(pathname);
        File files = new File(mainFile, "big_pic@2x.png");

        FilenameFilter fiter = new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                AppLog.error("add", name.substring(name.lastIndexOf('/')));
                name = name.substring(name.lastIndexOf('/') + 1);
                if (name.equals("big_pic@2x.png")) {
                    return true;
                }
                return false;
            }
        };

        // The list is filled first and renumbered afterward, because SortImages reads the first
        // collected path.
        writeToArr(mainFile, fiter, images);

        SortImages(images);
    }

    private void SortImages(List<TemplateImage> images) {
        // 以第一张图片的路径为准，按序号（1、2、3…）重写每张图片所在的目录
        if(images != null && images.size() > 0) {
            String targetUrl = images.get(0).getBig_pic_url();
            String dirName = targetUrl.substring(0, targetUrl.lastIndexOf("/"));
            String beforeFileName = targetUrl.substring(targetUrl.lastIndexOf("/"));
            String beforeDirName = dirName.substring(0, dirName.lastIndexOf("/") + 1);

            for(int i = 1; i <= images.size(); i++) {
                String url = beforeDirName + i + beforeFileName;
                images.get(i - 1).setBig_pic_url(url);
            }
        }
    }

    private void getTemplateDetailInfo() {
        // The four arrays are read in parallel: index i describes built-in id 10000 + i.
        String[] templatesSelfChName = getResources().getStringArray(R.array.template_chn_name);
        String[] templatesEngName = getResources().getStringArray(R.array.template_eng_name);
        String[] templateSize = getResources().getStringArray(R.array.template_size);
        String[] templateCount = getResources().getStringArray(R.array.template_count);

        // 如果mTemplateDetail为null，要new对象
        if(mTemplateDetail == null) {
            mTemplateDetail = new TemplateDetail();
            List<TemplateImage> imagesInfoList = new ArrayList<TemplateImage>();
            mTemplateDetail.setImages(imagesInfoList);
            if (mTemplateDetail.getTemplateinfo() == null) {
                TemplateDetailInfo templateInfo = new TemplateDetailInfo();
                mTemplateDetail.setTemplateinfo(templateInfo);
            }
        }

        File dir = new File(TEMPLATE_DETAIL_INFO_PATH);
        // Unpacking happens only when the shared folder is missing. mkdir creates one level, and
        // the asset is unzipped only if it exists, so a folder that already exists is never
        // refilled.
        if (!dir.exists()) {
            dir.mkdir();
            File fileModel = new File(StoragePaths.rootDir + ASSET_NAME_MODELS);
            if (fileModel.exists()) {
                ZipUtil.unzipAndUpdate(StoragePaths.rootDir + ASSET_NAME_MODELS, TEMPLATE_DETAIL_INFO_PATH, false);
            }
        }

        // The loop is bounded by the English-name array, so an id beyond the array leaves
        // mTemplateDetail unchanged.
        for(int i = 0; i < templatesEngName.length; i++) {
            if(Integer.valueOf(mTemplateID) == i + 10000) {
                // 各类赋值
                mTemplateDetail.getTemplateinfo().setTemplate_id(mTemplateID);
                mTemplateDetail.getTemplateinfo().setTemplate_ch_name(templatesSelfChName[i]);
                mTemplateDetail.getTemplateinfo().setTemplate_name(templatesEngName[i]);
                mTemplateDetail.getTemplateinfo().setTemplate_size(templateSize[i]);
                mTemplateDetail.getTemplateinfo().setTemplate_count(Integer.valueOf(templateCount[i]));
                //封面路径
                mTemplateDetail.getTemplateinfo().setTemplate_url("file://" + TEMPLATE_DETAIL_INFO_PATH + templatesEngName[i] + "/cover.jpg" );
                //介绍
                String introductionStr = FileUtils.readTextFile(TEMPLATE_DETAIL_INFO_PATH + templatesEngName[i] + "/description.txt");
                mTemplateDetail.getTemplateinfo().setTemplate_text(introductionStr);
                mTemplateDetail.getTemplateinfo().setTemplate_file("");

                //内容页图片
                mTemplateDetail.getImages().clear();
                SetTemplateDetailImages(mTemplateDetail.getImages(), TEMPLATE_DETAIL_INFO_PATH + templatesEngName[i] + "/");
                break;
            }
        }
    }
}

/*
 * Shows the details of one background-picture set, chosen by the "BgpicID" intent extra. Ids 10000
 * to 10003 are built-in sets, read from string arrays and from a bgs.mp3 archive unpacked into
 * BGPIC_DETAIL_INFO_PATH. Other ids are requested through PersonalLogic with mListener as the
 * callback; when offline, IsDownloaded can fill mBgDetail from the user's local folder instead.
 * initData runs initViews, which sets the button label and registers the button and progress bar
 * in BgpicLibActivity.dlvh. Each onResume runs refreshData, which ends in initViewsWithData.
 * onDestroy takes the registration back out of dlvh.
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
import com.prinerex.bean.BgDetail;
import com.prinerex.bean.BgpicDetailInfo;
import com.prinerex.bean.BgpicInfo;
import com.prinerex.bean.BgpicLibList;
import com.prinerex.common.base.activity.BaseABActivity;
import com.prinerex.function.writing.CreateCopybookEditActivity;
import com.google.gson.Gson;
import com.garletix.qsbase.common.utils.QsHelper;

import app.font.util.AppLog;
import app.font.util.StoragePaths;
import app.account.UserSession;
import app.bgpic.download.BgpicCallback;
import app.bgpic.download.BgpicDownloader;
import app.bgpic.download.PersonalLogic;
import app.util.FileUtils;
import app.util.ScreenUtils;
import app.image.ActivityStack;
import app.image.DeviceUtil;
import app.image.ZipUtil;
import app.draw.LoadingHelper;
import app.draw.ToastUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BgpicDetailActivity extends BaseABActivity {

    public static final String TAG = "BgpicDetailActivity";

    public GridView       mGVBgPic;
    public SimpleAdapter  simpleAdapter;
    public BgpicLibList   mBgpics;
    /**
     * Set from local files by getBgpicDetailInfo or IsDownloaded, or replaced by the callback's
     * result; it outlives each onResume, so an offline refresh can redraw from it.
     */
    public BgDetail       mBgDetail;
    public BgpicDetailInfo mBgpicDetailInfo;
    /**
     * Parsed with Integer.valueOf in several places, so a non-numeric id throws
     * NumberFormatException.
     */
    public String         mBgpicID;
    public String         mBgpicFileURL;

    /**
     * The loading spinner and tip text, used only to show "load failed" or "no network" states.
     */
    public ProgressBar mProgressBarLoading;
    public TextView    mTextTip;

    public RelativeLayout mLayoutWaitingViews;
    public LinearLayout   mMainLayout;
    public ProgressBar    mProgressBar;
    /**
     * The button and progress bar are also handed to BgpicDownloader and to the shared dlvh entry,
     * so their state can change from outside this class.
     */
    public Button         mBtnDownload;

    public List<String> imageList;
    public ArrayList<HashMap<String, Object>> imageItem;
    public static final int                   LOCAL_NUM = 4;

    /**
     * Square cell size for grid images; it must be set before the adapter is attached, because
     * getView applies it to every cell.
     */
    public AbsListView.LayoutParams mLPImage;

    /**
     * An archive under StoragePaths.rootDir that is unzipped into BGPIC_DETAIL_INFO_PATH, but only
     * when that folder does not exist yet.
     */
    public String     ASSET_NAME_BGS            = "bgs.mp3";
    /**
     * A per-user folder that is evaluated once, when the activity object is built, from the
     * session's current user dir.
     */
    public String     DEFAULT_BGPIC_INFO_PATH   = Environment.getExternalStorageDirectory()
                                                               .toString() + "/" + UserSession.getInstance().getUserDir() + "/bgs/";
    /**
     * A shared folder for the built-in sets, not tied to a user.
     */
    public String     BGPIC_DETAIL_INFO_PATH    = Environment.getExternalStorageDirectory()
                                                               .toString() + "/writing/img_temp/bgpics_default/";
    public String     BGPICINFO_FILEPATH        = Environment.getExternalStorageDirectory()
                                                               .toString() + "/" + UserSession.getInstance().getUserDir() + "/bgs/bgpiclibinfo";
    /**
     * The JSON list of sets the user owns, read by IsDownloaded and GetBtnStatus.
     */
    public String     MYBGPICINFO_FILEPATH      = DEFAULT_BGPIC_INFO_PATH + "mybgpicsinfo";


    /**
     * Fills mBgDetail for a built-in id. The four resource arrays are parallel and are indexed by
     * id minus 10000, so id "10002" matches i = 2 and takes the third entry of each array. If no
     * index matches, the model keeps whatever values it already had.
     */
    private void getBgpicDetailInfo() {
        String[] CHNNames = getResources().getStringArray(R.array.bg_chn_name);
        String[] ENGNames = getResources().getStringArray(R.array.bg_eng_name);
        String[] sizes = getResources().getStringArray(R.array.bg_size);
        String[] count = getResources().getStringArray(R.array.bg_count);

        // The model is created lazily, so a later refresh reuses the same object and its image
        // list.
        if (mBgDetail == null) {
            mBgDetail = new BgDetail();
            mBgpicDetailInfo = new BgpicDetailInfo();
            ArrayList<String> arrayList_imgPaths = new ArrayList<String>();
            mBgDetail.setSmodel(mBgpicDetailInfo);
            mBgDetail.setImages(arrayList_imgPaths);
        }

        String targetPath = BGPIC_DETAIL_INFO_PATH;

        File file = new File(targetPath);
        // Unpacking happens only when the folder is missing; a folder that already exists is used
        // as it is.
        if (!file.exists()) {
            file.mkdir();
            File soundFile = new File(StoragePaths.rootDir + ASSET_NAME_BGS);
            if (soundFile.exists()) {
                ZipUtil.unzipAndUpdate(StoragePaths.rootDir + ASSET_NAME_BGS, BGPIC_DETAIL_INFO_PATH, false);
            }
        }

        for (int i = 0; i < ENGNames.length; i++) {
            if (Integer.valueOf(mBgpicID) == i + 10000) {
                mBgDetail.getSmodel().setStand_id(mBgpicID);
                mBgDetail.getSmodel().setStand_ch_name(CHNNames[i]);
                mBgDetail.getSmodel().setStand_name(ENGNames[i]);
                mBgDetail.getSmodel().setStand_size(sizes[i]);
                mBgDetail.getSmodel().setImg_count(Integer.valueOf(count[i]));
                mBgDetail.getSmodel().setStand_url("file://" + targetPath + ENGNames[i] + "/cover.jpg");
                AppLog.error("imgpath", mBgDetail.getSmodel().getStand_url());
                mBgDetail.getSmodel().setStand_text(FileUtils.readTextFile(targetPath + ENGNames[i] + "/description.txt"));
                // The empty file field becomes viewHolder.standFile in initViewsWithData.
                mBgDetail.getSmodel().setStand_file("");
                // The list is cleared before it is refilled, so repeated onResume calls do not add
                // the pages twice.
                mBgDetail.getImages().clear();
                SetBgpicDetailImages(mBgDetail.getImages(), targetPath + ENGNames[i] + "/");
                break;
            }
        }
    }


    /**
     * Runs after initData on first start and again on every return to the screen.
     */
    public void onResume() {
        super.onResume();
        this.refreshData();
    }


    public int actionbarLayoutId() {
        return R.layout.actionbar_common;
    }

    public int layoutId() {
        return R.layout.activity_bgpic_details;
    }


    /**
     * Grid adapter over imageList. getCount reads imageList each time it is called, so imageList
     * must be assigned before the adapter is set. getItem returns null, so only getView supplies
     * the content.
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
                imageView = (ImageView) getLayoutInflater().inflate(R.layout.template_bg_item_grid_image, parent, false);
            } else {
                imageView = (ImageView) convertView;
            }
            imageView.setLayoutParams(mLPImage);
            String path = imageList.get(position);

            QsHelper.getImageHelper().createRequest().load(path).into(imageView);

            return imageView;
        }
    };

    /**
     * Receives the detail request made in refreshData.
     */
    public BgpicCallback mListener = new BgpicCallback() {
        @Override
        public void onBgpicDetail(final boolean success, final BgDetail detail, final boolean showLoading) {
            // Results that arrive after this screen has left ActivityStack are dropped, so the
            // views of a closed screen are not updated.
            if (!ActivityStack.containsActivity(BgpicDetailActivity.this)) {
                return;
            }

            // All view changes happen inside runOnUiThread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    LoadingHelper.create(BgpicDetailActivity.this).hideLoading();
                    if (success) {
                        // A success with no detail hides both the waiting overlay and the main
                        // layout when showLoading is set, which leaves the screen blank.
                        if (detail == null) {
                            if (showLoading) {
                                mLayoutWaitingViews.setVisibility(View.GONE);
                                mMainLayout.setVisibility(View.GONE);
                            }
                            return;
                        }
                        if (mLayoutWaitingViews.getVisibility() == View.VISIBLE) {
                            mLayoutWaitingViews.setVisibility(View.GONE);
                        }
                        mBgDetail = detail;
                        initViewsWithData();
                    } else {
                        // refreshData always passes showLoading as true, so its failures show in
                        // the overlay with the spinner hidden; only the false case uses a toast.
                        if (showLoading) {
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
     * Assumes getSmodel is non-null. The click action chosen at the end depends on the button text
     * that initViews already set.
     */
    private void initViewsWithData() {
        if (mBgDetail != null) {
            if (mBgDetail.getSmodel().getStand_url() != null) {

                ImageView imageView = (ImageView) findViewById(R.id.img_cover_pic);
                QsHelper.getImageHelper().createRequest()
                        .load(mBgDetail.getSmodel().getStand_url()).into(imageView);
            }

            // The title is put in front of the count format string, and the image count and size
            // fill its placeholders in that order.
            String itemTitle = mBgDetail.getSmodel().getStand_ch_name();
            String stand_size = mBgDetail.getSmodel().getStand_size();
            String stand_img_count = Integer.toString(mBgDetail.getSmodel().getImg_count());

            if (itemTitle != null) {
                ((TextView) findViewById(R.id.text_item_name)).setText(String.format(itemTitle + getString(R.string.str_templetebglib_bg_count), stand_img_count, stand_size));
            }
            if (mBgDetail.getSmodel().getStand_text() != null) {
                ((TextView) findViewById(R.id.text_item_bgpic_info)).setText(mBgDetail.getSmodel().getStand_text());
            }
            if (mBgDetail.getSmodel().getStand_file() != null) {
                mBgpicFileURL = mBgDetail.getSmodel().getStand_file();
            }
            // imageList becomes the same list object as mBgDetail's images, so a later refill
            // shows up in the grid.
            imageList = mBgDetail.getImages();
            new ArrayList<HashMap<String, Object>>();

            // 设置imageview的宽和高
            int width = (ScreenUtils.getScreenWidth() - 15 * 2) / 2;
            // For example, a screen 1080 px wide gives (1080 - 30) / 2 = 525, so each cell is 525
            // by 525 px.
            mLPImage = new AbsListView.LayoutParams(width, width);

            mGVBgPic.setAdapter(new ImageAdapter());

            // With a "download" or "reverse" label the button starts a download; with a "use"
            // label it jumps back. Any other label leaves the existing listener in place.
            if (mBgDetail != null && (mBtnDownload.getText().toString().equals(getString(R.string.str_templetebglib_download))
                    || mBtnDownload.getText().toString().equals(getString(R.string.str_templetebglib_reverse)))) {
                // Fills a list-style view holder, so BgpicDownloader can work on this screen's
                // button and progress bar.
                BgpicLibListAdapter.BgpicItemViewHolder viewHolder = new BgpicLibListAdapter.BgpicItemViewHolder();
                viewHolder.operaButton = mBtnDownload;
                viewHolder.downloadProgress = mProgressBar;
                viewHolder.standId = mBgpicID;

                viewHolder.standFile = mBgDetail.getSmodel().getStand_file();
                viewHolder.nameText = (TextView) findViewById(R.id.text_item_name);
                viewHolder.standName = mBgDetail.getSmodel().getStand_name();
                viewHolder.standChName = mBgDetail.getSmodel().getStand_ch_name();
                viewHolder.standFile = mBgDetail.getSmodel().getStand_file();
                viewHolder.standUrl = mBgDetail.getSmodel().getStand_url();
                viewHolder.fileName = viewHolder.standUrl.substring(viewHolder.standUrl.lastIndexOf("/") + 1);

                viewHolder.date = mBgDetail.getSmodel().getDate();
                viewHolder.standSize = mBgDetail.getSmodel().getStand_size();
                viewHolder.imgCount = mBgDetail.getSmodel().getImg_count();

                // The downloader's task becomes the button's click listener.
                BgpicDownloader bgpicDownloader = new BgpicDownloader(BgpicDetailActivity.this, null, viewHolder, false);
                mBtnDownload.setOnClickListener(bgpicDownloader.task);
            } else if(mBgDetail != null && mBtnDownload.getText().toString().equals(getString(R.string.str_templetebglib_use))){
                mBtnDownload.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The chosen group name is stored in a static field of the editor, then
                        // this screen and every library screen known to ActivityStack are asked to
                        // finish.
                        CreateCopybookEditActivity.mJumpBgGroupName = mBgDetail.getSmodel().getStand_ch_name();
                        finish();
                        ActivityStack.finishActivitiesOf(BgpicLibActivity.class);
                        ActivityStack.finishActivitiesOf(MyBgpicsActivity.class);
                    }
                });
            }
        }
    }

    /**
     * Ids from 10000 to 10003 always load from local resources. Any other id needs the network:
     * when offline it redraws an existing mBgDetail (for example, one set by IsDownloaded) or
     * shows a toast.
     */
    private void refreshData() {
        if (Integer.valueOf(mBgpicID) >= 10000 && Integer.valueOf(mBgpicID) < 10004) {
            getBgpicDetailInfo();
            initViewsWithData();
        } else {
            if (!DeviceUtil.isNetworkConnected(FontApplication.getInstance())) {
                if (mBgDetail != null) {
                    initViewsWithData();
                } else {
                    ToastUtil.show(R.string.network_bad);
                }
                return;
            }

            PersonalLogic.getInstance().requestBgpicDetail(mBgpicID, true, mListener);
        }
    }

    /**
     * Needs mBgpicID to be set first. The button label is decided once here; the label checks in
     * initViewsWithData depend on it.
     */
    private void initViews() {
        mLayoutWaitingViews = (RelativeLayout) findViewById(R.id.layout_bgpic_detail_wait);
        mMainLayout = (LinearLayout) findViewById(R.id.mainlayout);
        mProgressBar = (ProgressBar) findViewById(R.id.down_progress);
        mBtnDownload = (Button) findViewById(R.id.btn_download);
        mGVBgPic = (GridView) findViewById(R.id.gv_bgpic_pic);
        // Keeps the GridView from taking focus, which would otherwise scroll the enclosing
        // ScrollView down to it.
        mGVBgPic.setFocusable(false);

        ((TextView) findViewById(R.id.tv_actionbar_title)).setText(R.string.str_templetebglib_bg_detail);
        findViewById(R.id.vg_actionbar_left).setVisibility(View.VISIBLE);
        findViewById(R.id.vg_actionbar_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Built-in sets make no request, so the waiting overlay would never be hidden.
        if (Integer.valueOf(mBgpicID) >= 10000 && Integer.valueOf(mBgpicID) < 10004) {
            mLayoutWaitingViews.setVisibility(View.GONE);
        }

        mBtnDownload.setText(GetBtnStatus());

        // Stores this screen's button and progress bar in the shared dlvh entry with the same
        // standId; onDestroy sets them back to null.
        int index = GetViewHolderIndex(mBgpicID);
        if (index >= 0) {
            BgpicLibActivity.BgpicViewHolder viewHolder = BgpicLibActivity.dlvh.get(index);
            viewHolder.secondaryButton = mBtnDownload;
            viewHolder.loadingProgress = mProgressBar;
            BgpicLibActivity.dlvh.set(index, viewHolder);
        }

        // If a download for this id is already running, its current progress is shown in place of
        // the button.
        if (BgpicDownloader.downloading && BgpicDownloader.currentStandId.equals(mBgpicID)) {
            mProgressBar.setVisibility(View.VISIBLE);
            mProgressBar.setProgress(BgpicDownloader.currentProgress);
            mBtnDownload.setVisibility(View.GONE);
        }

        final ScrollView scrollView = (ScrollView)findViewById(R.id.scrollview_bgpic_detail);
        // Posting the scroll runs it after layout, so the page opens at the top.
        scrollView.post(new Runnable() {
            public void run() {
                scrollView.fullScroll(ScrollView.FOCUS_UP);
            }
        });
    }

    /**
     * Walks dir recursively, so images in subfolders are included too. The filter receives the
     * full path, not just the name. Order follows listFiles, which is why the result is sorted
     * afterwards. A missing directory adds nothing.
     */
    public void writeToArr(File dir, FilenameFilter filter, List<String> dirpath) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            if (f.isDirectory()) {
                writeToArr(f, filter, dirpath);
            } else {
                if (filter.accept(dir, f.getPath())) {
                    dirpath.add("file://" + f.getPath());
                    AppLog.error("imgpath", f.getPath());
                }
            }
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);

        // The activity must be started with extras that contain "BgpicID"; without extras,
        // getExtras returns null and this line throws.
        mBgpicID = getIntent().getExtras().getString("BgpicID");
        mProgressBarLoading = (ProgressBar) this.findViewById(R.id.progress_bgpic_detail_list);
        mTextTip = (TextView) this.findViewById(R.id.text_bgpic_detail_list_tip);

        // Because of short-circuiting, IsDownloaded runs, and fills mBgDetail, only when the id is
        // not built-in and there is no network. Otherwise initViews is skipped and the layout
        // fields stay null.
        if (Integer.valueOf(mBgpicID) >= 10000 && Integer.valueOf(mBgpicID) < 10004 || DeviceUtil.isNetworkConnected(FontApplication.getInstance()) || IsDownloaded()) {
            initViews();
        } else {
            mProgressBarLoading.setVisibility(View.GONE);
            mTextTip.setText(R.string.network_bad);
        }
    }


    /**
     * Linear search of the shared list that returns the first entry with a matching standId, or -1
     * if none matches.
     */
    private int GetViewHolderIndex(String standId) {
        int resultIndex = -1;
        for (int i = 0; i < BgpicLibActivity.dlvh.size(); i++) {
            if (standId.equals(BgpicLibActivity.dlvh.get(i).standId)) {
                resultIndex = i;
                break;
            }
        }

        return resultIndex;
    }


    /**
     * Reads all of mybgpicsinfo in one read, sized by available(). On a matching id it hides the
     * loading state and builds mBgDetail from that entry, with cover, description and pages under
     * DEFAULT_BGPIC_INFO_PATH plus the set's name. A missing file, bad JSON or a null list is
     * caught and gives false.
     */
    private boolean IsDownloaded() {
        FileInputStream fis = null;
        BgpicLibList myBgpicLibList = null;
        try {
            fis = new FileInputStream(MYBGPICINFO_FILEPATH);
            byte[] buffer = new byte[fis.available()];
            fis.read(buffer);

            String json = new String(buffer, "UTF-8");

            fis.close();

            Gson gson = new Gson();
            myBgpicLibList = gson.fromJson(json, BgpicLibList.class);

            for (int i = 0; i < myBgpicLibList.getStandard().size(); i++) {
                if (myBgpicLibList.getStandard().get(i).getStand_id().equals(mBgpicID)) {
                    mProgressBarLoading.setVisibility(View.GONE);
                    mTextTip.setVisibility(View.GONE);
                    if (mBgDetail == null) {
                        mBgDetail = new BgDetail();
                        mBgpicDetailInfo = new BgpicDetailInfo();
                        ArrayList<String> arrayList_imgPaths = new ArrayList<String>();
                        mBgDetail.setSmodel(mBgpicDetailInfo);
                        mBgDetail.setImages(arrayList_imgPaths);
                    }
                    mBgDetail.getSmodel().setStand_ch_name(myBgpicLibList.getStandard().get(i).getStand_ch_name());
                    mBgDetail.getSmodel().setStand_id(mBgpicID);
                    mBgDetail.getSmodel().setStand_name(myBgpicLibList.getStandard().get(i).getStand_name());
                    mBgDetail.getSmodel().setStand_size(myBgpicLibList.getStandard().get(i).getStand_size());
                    mBgDetail.getSmodel().setImg_count(Integer.valueOf(myBgpicLibList.getStandard().get(i).getImg_count()));
                    mBgDetail.getSmodel().setStand_url("file://" + DEFAULT_BGPIC_INFO_PATH + myBgpicLibList.getStandard().get(i).getStand_name() + "/cover.jpg");
                    mBgDetail.getSmodel().setStand_text(FileUtils.readTextFile(DEFAULT_BGPIC_INFO_PATH + myBgpicLibList.getStandard().get(i).getStand_name() + "/description.txt"));
                    mBgDetail.getSmodel().setStand_file("");
                    SetBgpicDetailImages(mBgDetail.getImages(), DEFAULT_BGPIC_INFO_PATH + myBgpicLibList.getStandard().get(i).getStand_name() + "/");

                    return true;
                }
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return false;
    }

    /**
     * Returns the "use" text only when the library entry has status "3" and the id is also in
     * mybgpicsinfo. Every other case, including any read or parse failure, gives the
     * "download" text.
     */
    private String GetBtnStatus() {
        FileInputStream fis = null;
        FileInputStream fis1 = null;
        BgpicLibList bgpicLibList = null;
        BgpicLibList myBgpicLibList = null;

        try {
            // Built-in ids are looked up in liblocalbgpicsinfo and other ids in bgpiclibinfo, both
            // in the per-user folder.
            if (Integer.valueOf(mBgpicID) >= 10000 && Integer.valueOf(mBgpicID) < 10004) {
                fis = new FileInputStream(DEFAULT_BGPIC_INFO_PATH + "/liblocalbgpicsinfo");
            } else {
                fis = new FileInputStream(DEFAULT_BGPIC_INFO_PATH + "/bgpiclibinfo");
            }
            byte[] buffer = new byte[fis.available()];
            fis.read(buffer);

            String json = new String(buffer, "UTF-8");

            fis.close();

            fis1 = new FileInputStream(DEFAULT_BGPIC_INFO_PATH + "/mybgpicsinfo");
            byte[] buffer1 = new byte[fis1.available()];
            fis1.read(buffer1);

            String json1 = new String(buffer1, "UTF-8");

            fis1.close();

            Gson gson = new Gson();
            bgpicLibList = gson.fromJson(json, BgpicLibList.class);
            myBgpicLibList = gson.fromJson(json1, BgpicLibList.class);


            for (int i = 0; i<bgpicLibList.getStandard().size(); i++){
                if (bgpicLibList.getStandard().get(i).getStand_id().equals(mBgpicID)) {
                    // The status is a public field; calling equals on the literal also handles a
                    // null status.
                    if ("3".equals(bgpicLibList.getStandard().get(i).status)) {
                        for (BgpicInfo bgpicInfo : myBgpicLibList.getStandard()) {
                            if (bgpicInfo.getStand_id().equals(bgpicLibList.getStandard().get(i).getStand_id())) {
                                return getString(R.string.str_templetebglib_use);
                            }
                        }
                    }
                    return getString(R.string.str_templetebglib_download);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return getString(R.string.str_templetebglib_download);

    }


    /**
     * Takes back the registration made in initViews before the activity is destroyed.
     */
    public void onDestroy() {
        int index = GetViewHolderIndex(mBgpicID);
        if (index >= 0) {
            BgpicLibActivity.BgpicViewHolder viewHolder = BgpicLibActivity.dlvh.get(index);
            viewHolder.secondaryButton = null;
            viewHolder.loadingProgress = null;
            BgpicLibActivity.dlvh.set(index, viewHolder);
        }

        super.onDestroy();
    }


    /**
     * Collects every page image of a set and sorts it. The filter accepts any path that contains
     * ".jpg" in any case, except a file named cover.jpg: "3.JPG" is kept, "Cover.jpg" is skipped.
     */
    private void SetBgpicDetailImages(List<String> paths, String dirpath) {
        FilenameFilter filter = new FilenameFilter() {

            @Override
            public boolean accept(File dir, String filename) {
                // The filename is the full path from writeToArr, so it contains '/'. The logged
                // text keeps the leading slash.
                AppLog.error("add", filename.substring(filename.lastIndexOf('/')));
                String tempFileName = filename.substring(filename.lastIndexOf('/') + 1);
                return filename.toLowerCase().lastIndexOf(".jpg") > -1 && tempFileName.equalsIgnoreCase("cover.jpg") == false;
            }
        };

        writeToArr(new File(dirpath), filter, paths);
        SortImages(paths);
    }


    /**
     * Sorts pages by their numeric file name, so "10.jpg" comes after "2.jpg". Whitespace is
     * removed first, so "1 2.jpg" counts as 12. A name that is not a number throws
     * NumberFormatException. Every path keeps its own directory and extension.
     */
    private void SortImages(List<String> paths) {
        if (paths != null && paths.size() > 0) {
            // Each path's number is worked out once and looked up during the sort.
            final Map<String, Integer> fileNumbers = new HashMap<String, Integer>();

            for (int i = 0; i < paths.size(); i++) {
                String name = paths.get(i).substring(paths.get(i).lastIndexOf("/") + 1, paths.get(i).lastIndexOf(".")).replaceAll("\\s*", "");
                AppLog.error("sort", i + ": name " + name);

                fileNumbers.put(paths.get(i), Integer.valueOf(name));
            }

            // Collections.sort is stable, so names with the same number, such as "1.jpg" and
            // "01.jpg", keep their listFiles order.
            Collections.sort(paths, new Comparator<String>() {
                @Override
                public int compare(String a, String b) {
                    return fileNumbers.get(a).compareTo(fileNumbers.get(b));
                }
            });
        }
    }



}

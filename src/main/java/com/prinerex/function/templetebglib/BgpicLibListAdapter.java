/*
 * Binds each background set to an item_bgpic row: a name with image count and size, a description,
 * a cover image loaded through QsHelper, a "new" badge, and a button labelled with the entry's
 * status. When BgpicDownloader reports an active download for the row's stand id, a progress bar
 * replaces the button. Tapping a row saves the first entry's date as seen and opens
 * BgpicDetailActivity for that stand id. notifyDataSetChanged(BgpicLibList) swaps in a new list
 * before redrawing.
 */
package com.prinerex.function.templetebglib;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.prinerex.FontApplication;
import com.prinerex.R;
import com.prinerex.bean.BgpicInfo;
import com.prinerex.bean.BgpicLibList;
import com.prinerex.function.writing.CreateCopybookEditActivity;
import com.garletix.qsbase.common.utils.QsHelper;

import app.font.util.FontPreferences;
import app.account.UserSession;
import app.bgpic.download.BgpicDownloader;
import app.draw.ToastUtil;
import app.image.DeviceUtil;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Rows for the library's background sets. Each row's button gets its own BgpicDownloader task, and
 * its holder is registered in BgpicLibActivity.dlvh by stand id.
 */
public class BgpicLibListAdapter extends BaseAdapter {

    public Context mContext;
    public BgpicLibList mBgpics;
    public LayoutInflater mInflater;
    public static String TAG = "BgpicLibList";
    public ExecutorService pool = Executors.newFixedThreadPool(2);
    public String  BGPIC_PATH = Environment.getExternalStorageDirectory().toString() + "/"
                            + UserSession.getInstance().getUserDir() + "/bgs/";
    public String BGPICINFO_FILEPATH = BGPIC_PATH + "bgpiclibinfo";
    public String FILE_SDCARD_ROOT = Environment.getExternalStorageDirectory().toString() + "/writing/";
    public String DIR_MODEL_PATH = "/bgs/";
    public String ASSET_NAME_MODELS = "bgs.mp3";
    public String MYBGPICINFO_FILEPATH = Environment.getExternalStorageDirectory().toString()
                            + "/" + UserSession.getInstance().getUserDir()+ "/bgs/mybgpicsinfo";
    public static final int REQUEST_CODE_PERSONALMAIN = 2;
    public String LIB_LOCAL_BGPICS_INFO = Environment.getExternalStorageDirectory().toString()
                            + "/" + UserSession.getInstance().getUserDir()+ "/bgs/liblocalbgpicsinfo";
    public static final int LOCAL_NUM = 4;

    public BgpicLibListAdapter(Context context, BgpicLibList bgpics) {
        mContext = context;
        mBgpics = bgpics;
        mInflater = LayoutInflater.from(mContext);
    }
    /**
     * ListView recycles rows, so one button may still be registered under an older stand id. Those
     * entries are removed, scanning from the end so that removals don't shift indices not yet
     * visited. The holder then replaces this id's entry or is appended. Example: dlvh=[{"3",btnA}]
     * and btnA rebound to "5" gives [{"5",btnA}].
     */
    private void AddViewHolderToList(BgpicItemViewHolder localHolder){
        BgpicLibActivity.BgpicViewHolder holder = new BgpicLibActivity.BgpicViewHolder();
        holder.standId = localHolder.standId;
        holder.operaButton = localHolder.operaButton;
        holder.downloadProgress = localHolder.downloadProgress;
        for (int i = BgpicLibActivity.dlvh.size() - 1; i >= 0; i--) {
            if (BgpicLibActivity.dlvh.get(i).operaButton == holder.operaButton
                    && !holder.standId.equals(BgpicLibActivity.dlvh.get(i).standId)) {
                BgpicLibActivity.dlvh.remove(i);
            }
        }
        int index = GetViewHolderIndex(holder.standId);
        if (index < 0) {
            BgpicLibActivity.dlvh.add(holder);
        }else{
            BgpicLibActivity.dlvh.set(index, holder);
        }
    }

    /**
     * Linear search by stand id that returns -1 when the id is absent. It needs dlvh to
     * be non-null, which BgpicLibActivity.initViews ensures.
     */
    private int GetViewHolderIndex(String standId){
        for(int i = 0; i < BgpicLibActivity.dlvh.size(); i++) {
            if(standId.equals(BgpicLibActivity.dlvh.get(i).standId)){
                return i;
            }
        }
        return -1;
    }

    public static class BgpicItemViewHolder {
        public String standId;
        public String standName;
        public String standChName;
        public String standUrl;
        public String standFile;
        public String fileName;
        public String standSize;
        public String date;
        public int imgCount;

        public TextView nameText;
        public TextView newTipText;
        public ImageView coverImage;
        public TextView infoText;
        public Button operaButton;
        public ProgressBar downloadProgress;

        public BgpicItemViewHolder() {
        }
    }

    /**
     * Row count is the size of the standard list, which must be non-null.
     */
    @Override
    public int getCount() {
        return mBgpics.getStandard().size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position,View convertView,ViewGroup parent) {
        final BgpicItemViewHolder holder ;
        // A recycled view without a holder tag is inflated again rather than reused.
        if (convertView == null || convertView.getTag() == null) {
            holder = new BgpicItemViewHolder();
            convertView = mInflater.inflate(R.layout.item_bgpic, null);
            holder.nameText = (TextView)convertView.findViewById(R.id.text_item_name);
            holder.newTipText = (TextView)convertView.findViewById(R.id.text_newbg_tip);
            holder.coverImage = (ImageView)convertView.findViewById(R.id.img_cover_pic);
            holder.infoText = (TextView)convertView.findViewById(R.id.text_item_bgpic_info);
            holder.operaButton = (Button)convertView.findViewById(R.id.btn_item_opera);
            holder.downloadProgress = (ProgressBar)convertView.findViewById(R.id.down_progress);
            convertView.setTag(holder);
        } else {
            holder = (BgpicItemViewHolder)convertView.getTag();
        }

        //查看是否显示new标志
        if(Integer.valueOf(mBgpics.getStandard().get(position).getStand_id()) < 10000
                && Long.valueOf(mBgpics.getStandard().get(position).getDate())
                > Long.valueOf(FontPreferences.getInstance().getBgUpdateTime(
                UserSession.getInstance().getUserNumber()))) {
            // The badge shows only when the stand id parses to an int below 10000 and the date,
            // read as a long, is later than the user's saved update time. For example, id "12"
            // with date 150 against a saved 100 shows it. Both values must parse as numbers, or
            // valueOf throws NumberFormatException.
            holder.newTipText.setVisibility(View.VISIBLE);
        } else {
            holder.newTipText.setVisibility(View.GONE);
        }

        // set view.tag.buttontext/status
        String btnText = mBgpics.getStandard().get(position).getStatus();
        // The status set by BgpicLibActivity's merge becomes the button text.
        holder.operaButton.setText(btnText);
        //add view.tag.imgcount
        holder.imgCount = mBgpics.getStandard().get(position).getImg_count();
        //add view.tag.standsize
        holder.standSize = String.valueOf(mBgpics.getStandard().get(position).getStand_size());
        // set view.tag.standChName
        String standVhName = mBgpics.getStandard().get(position).getStand_ch_name();
        // The name text is only set when a Chinese name is present.
        if (standVhName != null) {
            holder.standChName = standVhName;
            // The format string's two placeholders get the image count and the size as strings.
            holder.nameText.setText(holder.standChName +
                String.format(mContext.getString(R.string.str_templetebglib_bg_count),
                        ""+holder.imgCount, holder.standSize));
        }
        // set view.tag.standName
        String standName = mBgpics.getStandard().get(position).getStand_name();
        if (standName != null) {
            holder.standName = standName;
        }

        // set view.tag.standInfo
        String standInfo = mBgpics.getStandard().get(position).getStand_text();
        holder.infoText.setText(standInfo);

        // set view.tag.standUrl
        String standUrl = mBgpics.getStandard().get(position).getStand_url();
        holder.standUrl = standUrl;
        QsHelper.getImageHelper().createRequest().load(standUrl).into(holder.coverImage);
        //add view.tag.standFile
        String standFile = mBgpics.getStandard().get(position).getStand_file();
        holder.standFile = standFile;
        //add view.tag.fileName
        String metaFile = standFile.substring(standFile.lastIndexOf("/") + 1);
        holder.fileName = metaFile;
        String standID = mBgpics.getStandard().get(position).getStand_id();
        holder.standId = standID;
        String date = mBgpics.getStandard().get(position).getDate();
        holder.date = date;

        // Only one download is tracked, through BgpicDownloader's static fields, so at most the
        // row with currentStandId shows progress.
        if (BgpicDownloader.downloading && BgpicDownloader.currentStandId.equals(holder.standId)) {
            holder.downloadProgress.setVisibility(View.VISIBLE);
            holder.downloadProgress.setProgress(BgpicDownloader.currentProgress);
            holder.operaButton.setVisibility(View.GONE);
        } else {
            holder.downloadProgress.setVisibility(View.GONE);
            holder.operaButton.setVisibility(View.VISIBLE);
        }

        // Registered on every bind so that dlvh follows recycled views.
        AddViewHolderToList(holder);
        // A fresh downloader is made per bind, and its task replaces the recycled button's earlier
        // listener.
        BgpicDownloader downloader = new BgpicDownloader(mContext,mBgpics,holder,false);
        holder.operaButton.setOnClickListener(downloader.task);

        //监听view
        convertView.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // Offline, the tap only shows a toast.
                if (!DeviceUtil.isNetworkConnected(FontApplication.getInstance())) {
                    ToastUtil.show(R.string.network_bad_null_refresh);
                    return;
                }
                // Saves the date of the list's first entry, not the tapped one, so on the next
                // bind no entry dated at or before it shows the badge.
                String date = mBgpics.getStandard().get(0).getDate();
                if (date != null) {
                    FontPreferences.getInstance().setBgUpdateTime(UserSession.getInstance().getUserNumber(), date);
                    CreateCopybookEditActivity.mHasNewBg = false;
                    CreateCopybookEditActivity.mNeedRefreshBg = true;
                }
                Intent it = new Intent(mContext, BgpicDetailActivity.class);
                it.putExtra("BgpicID", holder.standId);
                mContext.startActivity(it);
            }
        });

        return convertView;
    }

    /**
     * Called by BgpicLibActivity.refreshViews to swap in a new list and redraw.
     */
    public void notifyDataSetChanged(BgpicLibList bgpics)
    {
        mBgpics = bgpics;
        notifyDataSetChanged();
    }
}

/*
 * Renders each TemplateInfo of a TemplateLibList as a list row in TemplateLibActivity. getView
 * fills a TemplateItemHolder from the entry and shows a new-template tip against the stored update
 * time. It shows a progress bar instead of the button while TemplateDownloader reports this
 * template downloading, and records the row's widgets in TemplateLibActivity.dlvh. The button's
 * click goes to a TemplateDownloader built for that row. Tapping the row records the newest date
 * and opens TemplateDetailActivity.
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
import com.prinerex.bean.TemplateInfo;
import com.prinerex.bean.TemplateLibList;
import com.prinerex.function.writing.CreateCopybookEditActivity;
import com.garletix.qsbase.common.utils.QsHelper;

import app.font.util.FontPreferences;
import app.account.UserSession;
import app.bgpic.download.TemplateDownloader;
import app.draw.ToastUtil;
import app.image.DeviceUtil;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TemplateLibListAdapter extends BaseAdapter {

    public Context mContext;
    public TemplateLibList mTemplates;
    public LayoutInflater mInflater;
    public ExecutorService pool = Executors.newFixedThreadPool(2);
    public static final int REQUEST_CODE_PERSONALMAIN = 2;
    public static final int LOCAL_NUM = 5;
    public String TEMPLATE_PATH = Environment.getExternalStorageDirectory().toString() + "/"
            + UserSession.getInstance().getUserDir() + "/templates/";
    /**
     * Same templatelibinfo file that TemplateLibActivity creates and merges.
     */
    public String TEMPLATEINFO_FILEPATH = TEMPLATE_PATH + "templatelibinfo";
    public String DIR_MODEL_PATH = "/templates/";
    public String ASSET_NAME_MODELS = "templates" + ".mp3";
    public String MYTEMPLATEINFO_FILEPATH = Environment
            .getExternalStorageDirectory().toString() + "/" + UserSession.getInstance().getUserDir()
            + "/templates/mytemplatesinfo";
    public String LIB_LOCAL_TEMPLATES_INFO = Environment.getExternalStorageDirectory().toString()
            + "/" + UserSession.getInstance().getUserDir() + "/templates/liblocaltemplatesinfo";

    public static String TAG = "TemplateLibList";

    public TemplateLibListAdapter(Context context, TemplateLibList templates) {
        mContext = context;
        mTemplates = templates;
        mInflater = LayoutInflater.from(context);

    }


    /**
     * Rows are recycled, so one button can move from one template to another. The backward loop
     * first drops entries that hold this button under a different id; going backwards keeps
     * indexes valid while removing. The new entry then replaces the one with the same id or is
     * appended. Example: button B held id "3" and is rebound to "8", so ("3", B) is removed and
     * ("8", B) added.
     */
    private void AddViewHolderToList(TemplateItemHolder holder) {
        TemplateLibActivity.DownloadViewHolder downloadViewHolder = new TemplateLibActivity.DownloadViewHolder();
        downloadViewHolder.templateId = holder.templateId;
        downloadViewHolder.operaButton = holder.operaButton;
        downloadViewHolder.progressBar = holder.downloadProgress;
        for (int i = TemplateLibActivity.dlvh.size() - 1; i >= 0; --i) {
            if (TemplateLibActivity.dlvh.get(i).operaButton == holder.operaButton
                    && !holder.templateId.equals(TemplateLibActivity.dlvh.get(i).templateId)) {
                TemplateLibActivity.dlvh.remove(i);
            }
        }
        int index = GetViewHolderIndex(downloadViewHolder.templateId);
        if (index < 0) {
            TemplateLibActivity.dlvh.add(downloadViewHolder);
        } else {
            TemplateLibActivity.dlvh.set(index, downloadViewHolder);
        }
    }

    /**
     * Linear search by id; returns -1 when no entry matches.
     */
    private int GetViewHolderIndex(String templateId) {
        for (int i = 0; i < TemplateLibActivity.dlvh.size(); ++i) {
            if (templateId.equals(TemplateLibActivity.dlvh.get(i).templateId)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getCount() {
        return mTemplates.getTemplates().size();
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
    public View getView(int position, View convertView, ViewGroup parent) {
        TemplateItemHolder itemHolder;
        if (convertView == null || convertView.getTag() == null) {
            itemHolder = new TemplateItemHolder();
            convertView = mInflater.inflate(R.layout.item_template, null);

            itemHolder.nameText = (TextView) convertView
                    .findViewById(R.id.text_item_name);
            itemHolder.newTipText = (TextView) convertView.findViewById(R.id.text_newtemplate_tip);
            itemHolder.coverImage = (ImageView) convertView
                    .findViewById(R.id.img_cover_pic);
            itemHolder.infoText = (TextView) convertView
                    .findViewById(R.id.text_item_template_info);
            itemHolder.operaButton = (Button) convertView
                    .findViewById(R.id.btn_item_opera);
            itemHolder.downloadProgress = (ProgressBar) convertView.findViewById(R.id.down_progress);
            convertView.setTag(itemHolder);
        } else {
            itemHolder = (TemplateItemHolder) convertView.getTag();
        }

        //设置新字提示
        if (Integer.valueOf(mTemplates.getTemplates().get(position).getTemplate_id()) < 10000
                && Long.valueOf(mTemplates.getTemplates().get(position).getDate()) > Long.valueOf(FontPreferences.getInstance().getTemplateUpdateTime(UserSession.getInstance().getUserNumber()))) {
            // The tip shows when the id parses to a number below 10000 and the date, read as a
            // long, is later than the stored update time. Example: date "1700" against stored
            // "1600" shows it. Both values must parse as numbers.
            itemHolder.newTipText.setVisibility(View.VISIBLE);

        } else {
            itemHolder.newTipText.setVisibility(View.GONE);
        }

        String status = mTemplates.getTemplates().get(position).getStatus();
        // The label comes from the status set in TemplateLibActivity's merge (download, use or
        // reverse).
        itemHolder.operaButton.setText(status);

        int templatCount = mTemplates.getTemplates().get(position).getTemplate_count();
        itemHolder.templateCount = templatCount;

        String templateSize = String.valueOf(mTemplates.getTemplates().get(position).getTemplate_size());
        itemHolder.templateSize = templateSize;

        String templateChinaseName = mTemplates.getTemplates().get(position).getTemplate_ch_name();
        if (templateChinaseName != null) {
            itemHolder.chineseName = templateChinaseName;
            // The detail format string is appended to the name, then filled with the count and
            // size. With a null name the text is not set, so a recycled row keeps its old name.
            itemHolder.nameText.setText(String.format(templateChinaseName + mContext.getString(R.string.str_templetebglib_detail_count), templatCount + "", templateSize));
        }
        String templateName = mTemplates.getTemplates().get(position).getTemplate_name();
        if (templateName != null) {
            itemHolder.templateName = templateName;
        }

        String logInfo = mTemplates.getTemplates().get(position).getTemplate_text();
        itemHolder.infoText.setText(logInfo);

        String templateUrl = mTemplates.getTemplates().get(position).getTemplate_url();
        itemHolder.templateUrl = templateUrl;
        QsHelper.getImageHelper().createRequest().load(templateUrl).into(itemHolder.coverImage);

        String templateFile = mTemplates.getTemplates().get(position).getTemplate_file();
        itemHolder.templateFile = templateFile;

        // Keeps the text after the last slash; with no slash lastIndexOf gives -1, so the whole
        // string is kept.
        String fileName = itemHolder.templateFile.substring(itemHolder.templateFile
                .lastIndexOf("/") + 1);
        itemHolder.fileName = fileName;


        String templateId = mTemplates.getTemplates().get(position).getTemplate_id();
        itemHolder.templateId = templateId;

        String date = mTemplates.getTemplates().get(position).getDate();
        itemHolder.date = date;

        // The downloader's state is static; only the row of the template being downloaded shows
        // the progress bar in place of the button.
        if (TemplateDownloader.isDownloading == true && TemplateDownloader.currentTemplateId.equals(itemHolder.templateId)) {
            itemHolder.downloadProgress.setVisibility(View.VISIBLE);
            itemHolder.downloadProgress.setProgress(TemplateDownloader.downloadProgress);
            itemHolder.operaButton.setVisibility(View.GONE);
        } else {
            itemHolder.downloadProgress.setVisibility(View.GONE);
            itemHolder.operaButton.setVisibility(View.VISIBLE);
        }
        // Must follow the id assignment above, since registration is keyed by holder.templateId.
        AddViewHolderToList(itemHolder);

        // A new downloader is made on every bind, so the button's listener always matches the
        // row's current template.
        TemplateDownloader templateDownloader = new TemplateDownloader(mContext, mTemplates, itemHolder, false);
        itemHolder.operaButton.setOnClickListener(templateDownloader.downloadTask);

        // Final copy for the listener; the holder's fields change when the row is recycled, so the
        // click uses the template bound last.
        final TemplateItemHolder holder = itemHolder;
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!DeviceUtil.isNetworkConnected(FontApplication.getInstance())) {
                    ToastUtil.show(R.string.network_bad_null_refresh);
                    return;
                }
                // Uses the first entry's date, not the tapped row's, matching the value
                // TemplateLibActivity stores as mLatestTemplate.
                String date = mTemplates.getTemplates().get(0).getDate();
                //记录当前的模版详情，消除新字红点
                if (date != null) {
                    FontPreferences.getInstance().setTemplateUpdateTime(UserSession.getInstance().getUserNumber(), date);
                    CreateCopybookEditActivity.mHasNewModel = false;
                    CreateCopybookEditActivity.mNeedRefresh = true;
                }
                Intent intent = new Intent(mContext, TemplateDetailActivity.class);
                // The detail screen receives only the template id, under the key "TemplateID".
                intent.putExtra("TemplateID", holder.templateId);
                mContext.startActivity(intent);
            }
        });


        return convertView;
    }

    /**
     * 页面刷新
     */
    public void notifyDataSetChanged(TemplateLibList templateList) {
        // Swaps in the new list before notifying, so getCount and getView read it on the next
        // layout.
        mTemplates = templateList;
        notifyDataSetChanged();
    }

    /**
     * Caches the row's views and the values of the template currently bound to it;
     * TemplateDownloader receives it to act on that template.
     */
    public static class TemplateItemHolder {
        public ImageView coverImage;
        public TextView nameText;
        public TextView infoText;
        public TextView newTipText;
        public Button operaButton;
        public ProgressBar downloadProgress;
        public String templateId;
        public String templateUrl;
        public String templateFile;
        public String fileName;
        public String chineseName;
        public String templateName;
        public String templateSize;
        public String date;
        public int templateCount;
    }
}

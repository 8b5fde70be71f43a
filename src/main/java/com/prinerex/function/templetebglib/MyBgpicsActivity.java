/*
 * Shows the user's installed background sets as a list and lets the user delete them. The list
 * comes from a JSON index, mybgpicsinfo, under the user's bgs directory on external storage. On
 * first run, when that file is missing, getData builds the rows from string-array resources and
 * writes them as the index. Each row's button goes through BgpicDeleteClickListener to
 * removeCurrentItem. That method marks the set as downloadable again in a status file, removes it
 * from the index, deletes its directory and drops the row. onResume rebuilds mData, and the sort
 * button copies the index to mybgpicsortinfo before opening the sort screen.
 */
package com.prinerex.function.templetebglib;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.bean.BgpicInfo;
import com.prinerex.bean.BgpicLibList;
import com.prinerex.common.base.activity.BaseABActivity;
import com.prinerex.function.writing.CreateCopybookEditActivity;
import com.google.gson.Gson;
import com.garletix.qsbase.common.utils.QsHelper;

import app.font.util.AppLog;
import app.account.UserSession;
import app.util.FileUtils;
import app.draw.ToastUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyBgpicsActivity extends BaseABActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * One row per set, keyed by "title", "title_eng", "img", "id", "count" and "size", all String
     * values. The adapter, the row listeners and removeCurrentItem all index into this list by
     * position, and onResume replaces it.
     */
    public List<Map<String, Object>> mData;
    /**
     * These paths are built once, when the activity instance is created, from the user directory
     * that UserSession reports at that moment.
     */
    public String DEFAULT_BGPIC_INFO_PATH = Environment.getExternalStorageDirectory().toString() + "/" + UserSession.getInstance().getUserDir() + "/bgs/";
    /**
     * Index of the user's sets: a Gson-serialised BgpicLibList whose standard list holds one
     * BgpicInfo per set.
     */
    public String BIGPICINFO_FILEPATH = Environment.getExternalStorageDirectory().toString() + "/" + UserSession.getInstance().getUserDir() + "/bgs/mybgpicsinfo";
    /**
     * Holds status entries for sets from the library; removeCurrentItem rewrites it for ids
     * outside the built-in range.
     */
    public String BGPICLIBINFO_FILEPATH = Environment.getExternalStorageDirectory().toString() + "/" + UserSession.getInstance().getUserDir() + "/bgs/bgpiclibinfo";
    /**
     * Holds status entries for built-in sets, created on the first deletion of one of them.
     */
    public String LIB_LOCAL_BGPICS_INFO = Environment.getExternalStorageDirectory().toString() + "/" + UserSession.getInstance().getUserDir() + "/bgs/liblocalbgpicsinfo";
    public static final String TAG = "MyBgpicsActivity";
    public MyAdapter adapter;

    /**
     * Ids from 10000 to 10000 + LOCAL_NUM - 1 are treated as built-in, so with 4 the ids "10000"
     * to "10003" take the local branch.
     */
    public static final int LOCAL_NUM = 4;

    private List<Map<String, Object>> getData() {
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        Map<String, Object> map;
        //check file if exist
        final File listFile = new File(BIGPICINFO_FILEPATH);
        if (listFile.exists() && listFile.isFile()) {
            try {
                FileInputStream inputStream = new FileInputStream(BIGPICINFO_FILEPATH);
                // The buffer is sized from available() and filled by one read, so the whole file
                // is decoded as UTF-8 in one piece.
                byte[] buffer = new byte[inputStream.available()];
                inputStream.read(buffer);
                String jsonStr = new String(buffer, "UTF-8");
                inputStream.close();
                Gson gson = new Gson();
                BgpicLibList infoList = gson.fromJson(jsonStr, BgpicLibList.class);
                // The count is stored as a String through "" + int, so rows from the file match
                // rows built from resources below.
                for (BgpicInfo info : infoList.getStandard()) {
                    map = new HashMap<String, Object>();
                    map.put("title", (info.getStand_ch_name()));
                    map.put("title_eng", info.getStand_name());
                    map.put("img", info.getStand_url());
                    map.put("id", info.getStand_id());
                    map.put("count", "" + info.getImg_count());
                    map.put("size", info.getStand_size());
                    list.add(map);
                    AppLog.error("imgURL", info.getStand_url());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            //create json file
            try {
                // First run: the index file is absent, so both the rows and the file contents come
                // from the resource arrays.
                File bgDir = new File(DEFAULT_BGPIC_INFO_PATH);
                if (!bgDir.exists()) {
                    bgDir.mkdir();
                }
                String[] bgChnName = getResources().getStringArray(R.array.bg_chn_name);
                String[] bgEngName = getResources().getStringArray(R.array.bg_eng_name);
                String[] bgCount = getResources().getStringArray(R.array.bg_count);
                String[] bgSize = getResources().getStringArray(R.array.bg_size);
                BgpicLibList infoList = new BgpicLibList();
                List<BgpicInfo> infovec = new ArrayList<BgpicInfo>();
                for (int i = 0; i < bgEngName.length; i++) {
                    String temppath = DEFAULT_BGPIC_INFO_PATH + bgEngName[i];
                    map = new HashMap<String, Object>();
                    map.put("title", (bgChnName[i]));
                    map.put("title_eng", bgEngName[i]);
                    map.put("img", "file://" + temppath + "/cover.jpg");
                    AppLog.error("imgpath", "file://" + temppath + "/cover.jpg");
                    map.put("id", String.valueOf((i + 10000)));
                    map.put("count", bgCount[i]);
                    map.put("size", bgSize[i]);
                    list.add(map);
                    BgpicInfo info = new BgpicInfo();
                    info.setStand_ch_name(bgChnName[i]);
                    info.setStand_name(bgEngName[i]);
                    info.setStand_url("file://" + temppath + "/cover.jpg");
                    info.setStand_id(String.valueOf((i + 10000)));
                    // A count that is not a number throws here. The catch then returns only the
                    // rows built so far and the index is never written.
                    info.setImg_count(Integer.valueOf(bgCount[i]).intValue());
                    info.setStand_size(bgSize[i]);
                    infovec.add(info);
                }
                infoList.setStandard(infovec);
                Gson gson = new Gson();
                String jsonStr = gson.toJson(infoList);
                // false truncates, so the index holds exactly this list.
                FileOutputStream file = new FileOutputStream(BIGPICINFO_FILEPATH, false);
                file.write(jsonStr.getBytes());
                file.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    private void initViews() {
        //set head view
        TextView titleView = (TextView) findViewById(R.id.tv_actionbar_title);
        titleView.setText(R.string.str_templetebglib_mybg);
        findViewById(R.id.head_bg_right_sort).setOnClickListener(this);
        findViewById(R.id.head_bg_left_layout).setOnClickListener(this);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        ListView listView = (ListView) findViewById(android.R.id.list);
        listView.setDividerHeight(0);
        // mData must be set before the adapter exists, because getCount reads it directly.
        mData = getData();
        adapter = new MyAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.my_bg_head);
        Drawable d = getResources().getDrawable(R.color.bg_gray);
        getWindow().setBackgroundDrawable(d);
        initViews();
    }

    /**
     * Reads the outer mData field on every call, so assigning a new list and calling
     * notifyDataSetChanged is enough to refresh the view.
     */
    public class MyAdapter extends BaseAdapter {

        public LayoutInflater mInflater;

        public MyAdapter(Context context) {
            this.mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return mData.size();
        }

        @Override
        public Object getItem(int arg0) {
            return null;
        }

        @Override
        public long getItemId(int arg0) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            BgpicItemViewHolder holder;
            // A recycled row reuses the holder stored in its tag, so findViewById runs only when a
            // row is first inflated.
            if (convertView == null) {
                holder = new BgpicItemViewHolder();
                convertView = mInflater.inflate(R.layout.item_view_mybgpic, null);
                holder.coverImage = (ImageView) convertView.findViewById(R.id.coverimg);
                holder.titleView = (TextView) convertView.findViewById(R.id.title);
                holder.opraButton = (Button) convertView.findViewById(R.id.btn_opra);
                // A focusable button inside a row would take the row's clicks, so it is made
                // non-focusable to keep onItemClick firing.
                holder.opraButton.setFocusableInTouchMode(false);
                holder.opraButton.setFocusable(false);
                convertView.setTag(holder);
            } else {
                holder = (BgpicItemViewHolder) convertView.getTag();
            }

            AppLog.error("imgURL", (String) mData.get(position).get("img"));
            String imgURL = (String) mData.get(position).get("img");
            QsHelper.getImageHelper().createRequest().load(imgURL).into(holder.coverImage);
            // The title is joined to the resource pattern before formatting, and the count fills
            // the pattern's placeholder.
            holder.titleView.setText(String.format(mData.get(position).get("title") + getString(R.string.str_templetebglib_bgpics_count), (String) mData.get(position).get("count")));
            // A new listener is made on every bind, so it always holds the position this view
            // currently shows.
            holder.opraButton.setOnClickListener(new BgpicDeleteClickListener(position));
            return convertView;
        }
    }

    public final class BgpicItemViewHolder {
        public ImageView coverImage;
        public TextView titleView;
        public Button opraButton;
    }

    public class BgpicDeleteClickListener implements View.OnClickListener {
        public int position;

        public BgpicDeleteClickListener(int pos) {
            this.position = pos;
        }

        @Override
        public void onClick(View v) {
            // The "" + prefix turns a null group name into the text "null", so equals never
            // throws. The set the editor is using cannot be deleted; a toast is shown and nothing
            // changes.
            if (("" + CreateCopybookEditActivity.mCurrentBgGroupName).equals(mData.get(position).get("title"))) {
                ToastUtil.show(R.string.str_templetebglib_bg_using);
                return;
            }
            removeCurrentItem(position);
            // Tells the editor to reload its backgrounds the next time it checks.
            CreateCopybookEditActivity.mNeedRefreshBg = true;
        }
    }

    /**
     * Maps a built-in id back to its resource index: "10001" gives bg_eng_name[1]. An id with no
     * match gives "", and an id that is not a number throws.
     */
    private String GetEnglishNameByID(String id) {
        String[] bgEngName = getResources().getStringArray(R.array.bg_eng_name);
        String s = "";
        for (int i = 0; i < bgEngName.length; i++) {
            int id_t = Integer.valueOf(id).intValue();
            if (id_t == i + 10000) {
                s = bgEngName[i];
            }
        }
        return s;
    }

    /**
     * Deletes the row at position in four steps: reset the download status, remove the entry from
     * the index, delete the set's directory, then drop the row. Exceptions in the two file stages
     * are caught separately, so the later steps still run if one fails.
     */
    private void removeCurrentItem(int position) {
        String id = (String) mData.get(position).get("id");
        // built-in backgrounds use ids from 10000 to 10000 + LOCAL_NUM - 1
        if ((Integer.valueOf((String) mData.get(position).get("id")).intValue() >= 10000) && (Integer.valueOf((String) mData.get(position).get("id")).intValue() < 10000 + LOCAL_NUM)) {
            //delete one bg
            try {
                final File listFile = new File(LIB_LOCAL_BGPICS_INFO);
                if (listFile.exists() && listFile.isFile()) {
                    FileInputStream fileStream = new FileInputStream(LIB_LOCAL_BGPICS_INFO);
                    byte[] buffer = new byte[fileStream.available()];
                    fileStream.read(buffer);
                    String jsonString = new String(buffer, "UTF-8");
                    fileStream.close();
                    Gson gson = new Gson();
                    BgpicLibList infoList = gson.fromJson(jsonString, BgpicLibList.class);
                    // Records whether the local status file already had an entry for this id.
                    boolean itemflag = false;
                    for (BgpicInfo info : infoList.getStandard()) {
                        // On a match only the status changes, and the whole list is rewritten at
                        // once.
                        if (info.getStand_id().equals(mData.get(position).get("id"))) {
                            info.setStatus(getString(R.string.str_templetebglib_download));
                            String jsonStr = gson.toJson(infoList);
                            FileOutputStream file = new FileOutputStream(LIB_LOCAL_BGPICS_INFO, false);
                            file.write(jsonStr.getBytes());
                            file.close();
                            itemflag = true;
                            break;
                        }
                    }
                    // No entry yet: one is appended, built from the row plus the description.txt
                    // in the set's directory, with an empty stand_file.
                    if (!itemflag) {
                        BgpicInfo info2 = new BgpicInfo();
                        info2.setStand_ch_name((String) mData.get(position).get("title"));
                        info2.setStand_name((String) mData.get(position).get("title_eng"));
                        info2.setStand_url((String) mData.get(position).get("img"));
                        info2.setStand_id((String) mData.get(position).get("id"));
                        info2.setImg_count(Integer.valueOf((String) mData.get(position).get("count")).intValue());
                        info2.setStand_size((String) mData.get(position).get("size"));
                        info2.setStand_text(FileUtils.readTextFile(DEFAULT_BGPIC_INFO_PATH + GetEnglishNameByID((String) mData.get(position).get("id")) + "/description.txt"));

                        info2.setStatus(getString(R.string.str_templetebglib_download));
                        info2.setStand_file("");
                        infoList.getStandard().add(info2);
                        String jsonStr = gson.toJson(infoList);
                        FileOutputStream file = new FileOutputStream(LIB_LOCAL_BGPICS_INFO, false);
                        file.write(jsonStr.getBytes());
                        file.close();
                    }
                } else {
                    // No local status file yet: a new one is created holding just this set.
                    BgpicInfo info = new BgpicInfo();
                    info.setStand_ch_name((String) mData.get(position).get("title"));
                    info.setStand_name((String) mData.get(position).get("title_eng"));
                    info.setStand_text(FileUtils.readTextFile(DEFAULT_BGPIC_INFO_PATH + GetEnglishNameByID((String) mData.get(position).get("id")) + "/description.txt"));
                    info.setStand_url((String) mData.get(position).get("img"));
                    info.setStand_id((String) mData.get(position).get("id"));
                    info.setImg_count(Integer.valueOf((String) mData.get(position).get("count")).intValue());
                    info.setStand_size((String) mData.get(position).get("size"));
                    info.setStatus(getString(R.string.str_templetebglib_download));
                    info.setStand_file("");
                    BgpicLibList infoList = new BgpicLibList();
                    List<BgpicInfo> infovec = new ArrayList<BgpicInfo>();
                    infovec.add(info);
                    infoList.setStandard(infovec);
                    Gson gson = new Gson();
                    String jsonStr = gson.toJson(infoList);
                    FileOutputStream file = new FileOutputStream(LIB_LOCAL_BGPICS_INFO);
                    file.write(jsonStr.getBytes());
                    file.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            // Library sets: the matching entry's status is set to the download string. If no id
            // matches, the file is rewritten unchanged; if the file is missing, the open throws
            // and this stage is skipped.
            try {

                FileInputStream inputStream = new FileInputStream(BGPICLIBINFO_FILEPATH);
                byte[] buffer = new byte[inputStream.available()];
                inputStream.read(buffer);
                String jsonStr = new String(buffer, "UTF-8");
                inputStream.close();
                Gson gson = new Gson();
                BgpicLibList infoList = gson.fromJson(jsonStr, BgpicLibList.class);
                for (BgpicInfo info : infoList.getStandard()) {
                    if (info.getStand_id().equals(id)) {
                        info.setStatus(getString(R.string.str_templetebglib_download));
                        break;
                    }
                }
                jsonStr = gson.toJson(infoList);
                FileOutputStream file = new FileOutputStream(BGPICLIBINFO_FILEPATH, false);
                file.write(jsonStr.getBytes());
                file.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Both branches end here: the first index entry with this id is removed, and the loop
        // breaks at once so removal by index does not skip entries.
        try {
            FileInputStream inputStream = new FileInputStream(BIGPICINFO_FILEPATH);
            byte[] buffer = new byte[inputStream.available()];
            inputStream.read(buffer);
            String jsonStr = new String(buffer, "UTF-8");
            inputStream.close();
            Gson gson = new Gson();
            BgpicLibList infoList = gson.fromJson(jsonStr, BgpicLibList.class);
            for (int i = 0; i < infoList.getStandard().size(); i++) {
                BgpicInfo info = infoList.getStandard().get(i);
                if (info.getStand_id().equals(id)) {
                    infoList.getStandard().remove(i);
                    break;
                }
            }
            jsonStr = gson.toJson(infoList);
            FileOutputStream file = new FileOutputStream(BIGPICINFO_FILEPATH, false);
            file.write(jsonStr.getBytes());
            file.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        //delete bg dir
        String DeletDir = DEFAULT_BGPIC_INFO_PATH + mData.get(position).get("title_eng");
        FileUtils.deleteFile(new File(DeletDir), true);
        // Removing the row shifts the later rows up, and notifyDataSetChanged rebinds them so
        // their listeners get the new positions.
        mData.remove(position);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_bg_left_layout:
            case R.id.iv_actionbar_left:
                finish();
                break;
            case R.id.head_bg_right_sort:
                // The sort screen works on a copy. It opens only if the copy succeeded and leaves
                // mybgpicsinfo untouched until it commits.
                boolean ret = FileUtils.copyFileByPath(BIGPICINFO_FILEPATH, DEFAULT_BGPIC_INFO_PATH + "mybgpicsortinfo", true);
                if (ret) {
                    Intent intent = new Intent(this, MyBgpicSortActivity.class);
                    startActivity(intent);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        Intent intent = new Intent();
        intent.setClass(this, BgpicDetailActivity.class);
        // The detail screen gets the id as a String under the key "BgpicID".
        intent.putExtra("BgpicID", (String) mData.get(position).get("id"));
        startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloaded on every resume, so changes written by the sort or detail screens appear when
        // the user comes back.
        mData = getData();
        adapter.notifyDataSetChanged();
    }

    @Override
    public int actionbarLayoutId() {
        return R.layout.my_bg_head;
    }

    @Override
    public int layoutId() {
        return R.layout.qs_fragment_listview;
    }
}

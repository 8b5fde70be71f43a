/*
 * Lists the user's own templates from a JSON file under the user's folder on external storage and
 * lets each one be removed. getData turns that file into row maps with the keys title, title_eng,
 * img, id, count and size. When the file is absent, getData instead builds the rows and the file
 * from resource arrays, giving ids 10000 upward. The adapter, the remove listener,
 * removeCurrentItem and onItemClick all read these rows from the shared mData list by position.
 * Removing a row marks the template as downloadable again in one of two library info files, drops
 * it from the user's list file, deletes its folder, and only then removes the row from mData.
 * onResume reloads mData from disk each time the screen returns.
 */
package com.prinerex.function.templetebglib;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.bean.TemplateInfo;
import com.prinerex.bean.TemplateLibList;
import com.prinerex.common.base.activity.BaseABActivity;
import com.prinerex.function.writing.CreateCopybookEditActivity;
import com.google.gson.Gson;
import com.garletix.qsbase.common.utils.QsHelper;

import app.draw.ToastUtil;
import app.util.FileUtils;
import app.account.UserSession;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyTemplatesActivity extends BaseABActivity implements AdapterView.OnItemClickListener {

    public static final String TAG = "MyTemplatesActivity";
    public MyAdapter adapter;
    public List<Map<String, Object>> mData;

    /**
     * Count of built-in template ids: removeCurrentItem treats ids from 10000 to 10004 as built-in
     * and handles any other id as a library template.
     */
    public final static int LOCAL_NUM = 5;

    /**
     * These paths are built once, when the activity instance is constructed, from the user folder
     * UserSession reports at that moment.
     */
    public String DEFAULT_TEMPLATE_INFO_PATH = Environment.getExternalStorageDirectory()
            .toString() + "/" + UserSession.getInstance().getUserDir() + "/templates/";
    /**
     * Holds the user's template list as a serialized TemplateLibList; getData reads it and
     * removeCurrentItem rewrites it.
     */
    public String TEMPLATEINFO_FILEPATH =
            Environment.getExternalStorageDirectory().toString() + "/" + UserSession.getInstance().getUserDir() +
                    "/templates/mytemplatesinfo";
    /**
     * Library info file whose entry status is reset when a non-built-in template is removed.
     */
    public String TEMPLATELIBINFO_FILEPATH =
            Environment.getExternalStorageDirectory().toString() + "/" + UserSession.getInstance().getUserDir() +
                    "/templates/templatelibinfo";
    /**
     * Library info file for built-in templates; removeCurrentItem updates it, adds to it or
     * creates it.
     */
    public String LIB_LOCAL_TEMPLATES_INFO =
            Environment.getExternalStorageDirectory().toString() + "/" + UserSession.getInstance().getUserDir() +
                    "/templates/liblocaltemplatesinfo";

    @Override
    public int layoutId() {
        return R.layout.qs_fragment_listview;
    }

    @Override
    public int actionbarLayoutId() {
        return R.layout.my_template_head;
    }

    /**
     * Maps an id to the English name array by position: id "10002" gives eng_name[2]. An id
     * outside the array's range returns "", and a non-numeric id throws NumberFormatException from
     * Integer.valueOf.
     */
    private String GetEnglishNameByID(String id) {
        String resut = "";
        String[] eng_name = getResources().getStringArray(R.array.template_eng_name);

        for (int i = 0; i < eng_name.length; i++) {
            // The Integer from valueOf is unboxed against the int, so this is a numeric
            // comparison, not a reference check.
            if (Integer.valueOf(id) == (i + 10000)) {
                resut = eng_name[i];
                break;
            }
        }

        return resut;
    }

    /**
     * Returns a new list on each call, so callers replace mData rather than edit it; on any
     * exception the rows added so far are returned, for example an empty list when the JSON cannot
     * be parsed.
     */
    private List<Map<String, Object>> getData() {
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        File file = new File(TEMPLATEINFO_FILEPATH);

        if (file.exists() && file.isFile()) {

            try {
                FileInputStream fin = new FileInputStream(TEMPLATEINFO_FILEPATH);

                // available() is taken as the whole file length, and the file is read with a
                // single read call into a buffer of that size.
                int length = fin.available();

                byte[] buffer = new byte[length];
                fin.read(buffer);

                String resultStrJson = new String(buffer, "UTF-8");

                fin.close();

                Gson gson = new Gson();
                TemplateLibList tll = gson.fromJson(resultStrJson, TemplateLibList.class);

                for (TemplateInfo ti : tll.getTemplates()) {
                    Map<String, Object> map = new HashMap<String, Object>();
                    map.put("title", ti.getTemplate_ch_name());
                    map.put("title_eng", ti.getTemplate_name());
                    map.put("img", ti.getTemplate_url());
                    map.put("id", ti.getTemplate_id());
                    // Count is stored as a String because getView and removeCurrentItem cast it
                    // back to String.
                    map.put("count", String.valueOf(ti.getTemplate_count()));
                    map.put("size", ti.getTemplate_size());
                    list.add(map);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // First run: the seeded rows are shown and also written out, so later calls take the
            // branch above.
            try {
                File tmpFile = new File(DEFAULT_TEMPLATE_INFO_PATH);
                if (!tmpFile.exists()) {
                    // mkdir creates only the last folder, so the user folder must already exist or
                    // the write below fails and is caught.
                    tmpFile.mkdir();
                }
                // All four arrays are indexed in parallel up to the length of eng_name. A shorter
                // array throws before anything is written, leaving only the rows built up to that
                // point.
                String[] ch_name = getResources().getStringArray(R.array.template_chn_name);
                String[] eng_name = getResources().getStringArray(R.array.template_eng_name);
                String[] count = getResources().getStringArray(R.array.template_count);
                String[] size = getResources().getStringArray(R.array.template_size);

                TemplateLibList tll = new TemplateLibList();
                List<TemplateInfo> mInfoLiset = new ArrayList<TemplateInfo>();

                for (int i = 0; i < eng_name.length; i++) {
                    String currentTemplateFile = DEFAULT_TEMPLATE_INFO_PATH + eng_name[i];
                    Map<String, Object> map = new HashMap<String, Object>();

                    map.put("title", ch_name[i]);
                    map.put("title_eng", eng_name[i]);
                    map.put("img", "file://" + currentTemplateFile + "/cover.jpg");
                    map.put("id", String.valueOf(10000 + i));
                    map.put("count", count[i]);
                    map.put("size", size[i]);
                    list.add(map);

                    TemplateInfo ti = new TemplateInfo();
                    ti.setTemplate_ch_name(ch_name[i]);
                    ti.setTemplate_name(eng_name[i]);
                    ti.setTemplate_url("file://" + currentTemplateFile + "/cover.jpg");
                    ti.setTemplate_id(String.valueOf(10000 + i));
                    // Integer.valueOf requires every template_count entry to be numeric; otherwise
                    // the catch below ends seeding.
                    ti.setTemplate_count(Integer.valueOf(count[i]));
                    ti.setTemplate_size(size[i]);

                    mInfoLiset.add(ti);
                }
                tll.setTemplates(mInfoLiset);
                Gson gson = new Gson();
                String jsonStr = gson.toJson(tll);
                // false truncates any existing file, so the JSON replaces the old contents rather
                // than being appended.
                FileOutputStream fout = new FileOutputStream(TEMPLATEINFO_FILEPATH, false);

                byte[] bytes = jsonStr.getBytes();
                fout.write(bytes);
                fout.close();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return list;
    }

    /**
     * Needs the action bar layout to be inflated already, because it looks up its title and
     * buttons by id.
     */
    private void initViews() {

        TextView title_textView = (TextView) findViewById(R.id.tv_actionbar_title);
        title_textView.setText(R.string.str_templetebglib_my_model);

        findViewById(R.id.head_template_right_sort).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The sort screen is opened only if the current list file is first copied to
                // mytemplatesortinfo; a failed copy leaves the click without effect.
                boolean result = FileUtils.copyFileByPath(TEMPLATEINFO_FILEPATH, DEFAULT_TEMPLATE_INFO_PATH + "mytemplatesortinfo", true);
                if (result) {
                    Intent intent = new Intent(MyTemplatesActivity.this, MyTemplateSortActivity.class);
                    startActivity(intent);
                }
            }
        });

        findViewById(R.id.head_template_left_layout).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);

        ListView listView = (ListView) findViewById(android.R.id.list);

        listView.setDividerHeight(0);

        // mData must be set before the adapter is attached, since getCount reads mData.size().
        mData = getData();

        adapter = new MyAdapter(this);

        listView.setAdapter(adapter);

        listView.setOnItemClickListener(this);

        // A color resource loaded through getDrawable gives a ColorDrawable for the window
        // background.
        Drawable mDrawable = getResources().getDrawable(R.color.bg_gray);
        getWindow().setBackgroundDrawable(mDrawable);

        initViews();
    }

    /**
     * Caches a row's child views in the row's tag so a recycled row skips the findViewById
     * lookups.
     */
    public final class ViewHolder {

        public ImageView coverImage;

        public TextView title;

        public Button operateButton;

    }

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
        public Object getItem(int position) {
            // Returns no item; onItemClick and the listeners read mData by position instead.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Inflates only when the ListView has no recycled row to reuse.
            if (convertView == null) {

                holder = new ViewHolder();

                convertView = mInflater.inflate(R.layout.item_view_mytemplate, null);
                holder.coverImage = (ImageView) convertView.findViewById(R.id.coverimg);
                holder.title = (TextView) convertView.findViewById(R.id.title);
                holder.operateButton = (Button) convertView.findViewById(R.id.btn_opra);
                // Keeping the button non-focusable lets clicks elsewhere on the row still reach
                // the ListView's OnItemClickListener.
                holder.operateButton.setFocusableInTouchMode(false);
                holder.operateButton.setFocusable(false);
                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            QsHelper.getImageHelper().createRequest().load(mData.get(position).get("img")).into(holder.coverImage);
            // The title is prefixed to the count format string from resources, and the count is
            // substituted into that combined pattern.
            holder.title.setText(String.format(mData.get(position).get("title") +
                    getString(R.string.str_templetebglib_bgpics_count), (String) mData.get(position).get("count")));
            // A fresh listener is set on every bind so that a recycled row's button holds its
            // current position, not the one from its previous use.
            holder.operateButton.setOnClickListener(new RemoveItemClickListener(position));

            return convertView;
        }
    }

    /**
     * Holds the row index at bind time; removeCurrentItem later uses it to index mData.
     */
    public class RemoveItemClickListener implements View.OnClickListener {

        public int position;

        public RemoveItemClickListener(int p) {
            super();
            this.position = p;
        }

        @Override
        public void onClick(View v) {
            // Concatenating with "" turns a null current-group name into the text "null", so
            // equals never throws. A template whose title matches the group in use on the edit
            // screen is refused with a toast.
            if (("" + CreateCopybookEditActivity.mCurrentModelGroupName).equals(mData.get(position).get("title"))) {
                ToastUtil.show(R.string.str_templetebglib_model_using);
            } else {
                removeCurrentItem(position);
                // Set after removal so the edit screen knows its template data changed.
                CreateCopybookEditActivity.mNeedRefresh = true;
            }
        }
    }

    /**
     * The library files are updated first, then the user list file and the folder, and mData last,
     * because every earlier step reads the row at position.
     */
    private void removeCurrentItem(int position) {

        String id = (String) mData.get(position).get("id");

        // With LOCAL_NUM 5, id "10003" takes the built-in branch, while "10005" or any other id
        // takes the library branch.
        if (Integer.valueOf((String) mData.get(position).get("id")) >= 10000 &&
                Integer.valueOf((String) mData.get(position).get("id")) < (10000 + LOCAL_NUM)) {
            // 内置模板：在本地模板库信息中重新标记为可下载
            boolean canupdate = false;
            try {
                File file = new File(LIB_LOCAL_TEMPLATES_INFO);

                // canupdate records whether the local library file existed, so the block below
                // creates it only when it was absent.
                if (file.exists() && file.isFile()) {
                    canupdate = true;
                    FileInputStream fin = new FileInputStream(LIB_LOCAL_TEMPLATES_INFO);

                    int length = fin.available();

                    byte[] buffer = new byte[length];
                    fin.read(buffer);

                    String resultStrJson = new String(buffer, "UTF-8");

                    fin.close();

                    Gson gson = new Gson();
                    TemplateLibList tll = gson.fromJson(resultStrJson, TemplateLibList.class);

                    boolean needAdd = true;
                    for (TemplateInfo ti : tll.getTemplates()) {
                        // On a matching id, only the status changes, and the whole list is
                        // rewritten at once before the loop stops.
                        if (ti.getTemplate_id().equals(mData.get(position).get("id"))) {

                            ti.setStatus(getString(R.string.str_templetebglib_download));

                            String jsonStr = gson.toJson(tll);

                            FileOutputStream fout = new FileOutputStream(LIB_LOCAL_TEMPLATES_INFO, false);

                            byte[] bytes = jsonStr.getBytes();
                            fout.write(bytes);
                            fout.close();

                            needAdd = false;
                            break;
                        }
                    }
                    // Not found: a new entry is built from the row's fields and appended, then the
                    // file is rewritten.
                    if (needAdd) {
                        TemplateInfo mItem = new TemplateInfo();

                        mItem.setTemplate_ch_name((String) mData.get(position).get("title"));
                        mItem.setTemplate_name((String) mData.get(position).get("title_eng"));
                        mItem.setTemplate_url((String) mData.get(position).get("img"));
                        mItem.setTemplate_id((String) mData.get(position).get("id"));
                        mItem.setTemplate_count(Integer.valueOf((String) mData.get(position).get("count")));
                        mItem.setTemplate_size((String) mData.get(position).get("size"));

                        // The description is read from the template's folder here, before
                        // deleteFile removes that folder at the end of this method.
                        String description = FileUtils.readTextFile(DEFAULT_TEMPLATE_INFO_PATH + GetEnglishNameByID((String) mData.get(position).get("id")) + "/description.txt");

                        mItem.setTemplate_text(description);
                        mItem.setStatus(getString(R.string.str_templetebglib_download));
                        mItem.setTemplate_file("");
                        tll.getTemplates().add(mItem);

                        String jsonStr = gson.toJson(tll);

                        FileOutputStream fout = new FileOutputStream(LIB_LOCAL_TEMPLATES_INFO, false);

                        byte[] bytes = jsonStr.getBytes();
                        fout.write(bytes);
                        fout.close();
                    }
                }
                // No local library file yet: it is created holding just this one entry.
                if (!canupdate) {
                    TemplateInfo mItem = new TemplateInfo();

                    mItem.setTemplate_ch_name((String) mData.get(position).get("title"));
                    mItem.setTemplate_name((String) mData.get(position).get("title_eng"));
                    mItem.setTemplate_url((String) mData.get(position).get("img"));
                    mItem.setTemplate_id((String) mData.get(position).get("id"));
                    mItem.setTemplate_count(Integer.valueOf((String) mData.get(position).get("count")));
                    mItem.setTemplate_size((String) mData.get(position).get("size"));

                    String description = FileUtils.readTextFile(DEFAULT_TEMPLATE_INFO_PATH + GetEnglishNameByID((String) mData.get(position).get("id")) + "/description.txt");

                    mItem.setTemplate_text(description);
                    mItem.setStatus(getString(R.string.str_templetebglib_download));
                    mItem.setTemplate_file("");

                    TemplateLibList tll = new TemplateLibList();
                    tll.setTemplates(new ArrayList<TemplateInfo>());
                    tll.getTemplates().add(mItem);

                    Gson gson = new Gson();
                    String jsonStr = gson.toJson(tll);

                    FileOutputStream fout = new FileOutputStream(LIB_LOCAL_TEMPLATES_INFO);

                    byte[] bytes = jsonStr.getBytes();
                    fout.write(bytes);
                    fout.close();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                // If this file is missing or unreadable, the exception is caught and removal still
                // goes on to the user list below.
                FileInputStream fin = new FileInputStream(TEMPLATELIBINFO_FILEPATH);

                int length = fin.available();

                byte[] buffer = new byte[length];
                
                //noinspection ResultOfMethodCallIgnored
                fin.read(buffer);

                String resultStrJson = new String(buffer, "UTF-8");

                fin.close();

                Gson gson = new Gson();
                TemplateLibList tll = gson.fromJson(resultStrJson, TemplateLibList.class);

                // Only the first entry with this id is marked. With no match, the file is
                // rewritten with its contents unchanged.
                for (TemplateInfo ti : tll.getTemplates()) {
                    if (ti.getTemplate_id().equals(id)) {

                        ti.setStatus(getString(R.string.str_templetebglib_download));

                        break;
                    }
                }

                String jsonStr = gson.toJson(tll);

                FileOutputStream fout = new FileOutputStream(TEMPLATELIBINFO_FILEPATH, false);

                byte[] bytes = jsonStr.getBytes();
                fout.write(bytes);
                fout.close();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // 从自己的模板库中删除相应元素并回存json文件
        try {
            FileInputStream fin = new FileInputStream(TEMPLATEINFO_FILEPATH);

            int length = fin.available();

            byte[] buffer = new byte[length];
            //noinspection ResultOfMethodCallIgnored
            fin.read(buffer);

            String resultStrJson = new String(buffer, "UTF-8");

            fin.close();

            Gson gson = new Gson();
            TemplateLibList tll = gson.fromJson(resultStrJson, TemplateLibList.class);

            // Searches by index so the entry can be removed by index. The loop stops right after
            // the removal, so the shifted list is never walked further.
            for (int i = 0; i < tll.getTemplates().size(); i++) {
                if (tll.getTemplates().get(i).getTemplate_id().equals(id)) {
                    tll.getTemplates().remove(i);
                    break;
                }
            }

            String jsonStr = gson.toJson(tll);

            FileOutputStream fout = new FileOutputStream(TEMPLATEINFO_FILEPATH, false);

            byte[] bytes = jsonStr.getBytes();
            fout.write(bytes);
            fout.close();

        } catch (Exception e) {
            e.printStackTrace();
        }

        // The template's folder is named by its English name, the same name the seeding code used
        // to build its cover path.
        File TemplateCurrentFile = new File(DEFAULT_TEMPLATE_INFO_PATH + mData.get(position).get("title_eng"));

        FileUtils.deleteFile(TemplateCurrentFile, true);

        // Removed only now, since every step above still reads mData.get(position).
        mData.remove(position);

        // Rows after the removed one shift up, and the next getView rebinds their listeners with
        // the new positions.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Log.v("MyListView-click", (String) mData.get(position).get("title"));
        // The detail screen receives only the template's id string, under the extra key
        // "TemplateID".
        Intent intent = new Intent(MyTemplatesActivity.this, TemplateDetailActivity.class);
        intent.putExtra("TemplateID", (String) mData.get(position).get("id"));
        startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads from disk to pick up changes made on other screens, such as the sort screen. The
        // adapter reads the mData field on each call, so the new list is seen after
        // notifyDataSetChanged.
        mData = getData();
        adapter.notifyDataSetChanged();
    }

}

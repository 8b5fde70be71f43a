/*
 * Lists the entries of one JSON array from a sort info file by name and lets the user reorder them
 * by dragging. load() picks the file, array key and name key from the hosting activity; items
 * holds the entries in display order and refresh() copies their names into the adapter. A long
 * press sets dragging, finger moves shift that entry row by row, and release clears dragging and
 * rewrites the file through save().
 */
package com.prinerex.view.dragsortlistview;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.prinerex.function.templetebglib.MyBgpicSortActivity;
import com.prinerex.function.templetebglib.MyTemplateSortActivity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.image.FileIO;

/**
 * The sort list of "my templates" / "my backgrounds": the working copy of the info file (its
 * "template" or "standard" array) is listed by name; a long press picks a row up, dragging moves
 * it, and letting go writes the new order back to the working copy.
 */
public class DSLVFragment extends Fragment {
    public int removeMode;
    public boolean removeEnabled;
    public int dragStartMode;
    public boolean sortEnabled = true;
    public boolean dragEnabled = true;
    /** set by the backgrounds sort screen; load() tells the two screens apart by the activity */
    public boolean bTemplate;

    protected ListView listView;
    /**
     * Entries in display order; index i here matches adapter position i, which excludes header
     * views.
     */
    private final List<JSONObject> items = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private String sortFile;
    private String arrayKey;
    private String labelKey;
    private JSONObject root;
    /**
     * Index in items of the row being dragged, or -1 when no drag is active; the touch listener
     * passes events on while it is -1.
     */
    private int dragging = -1;

    public static DSLVFragment newInstance(int headers, int footers) {
        DSLVFragment f = new DSLVFragment();
        f.setArguments(arguments(headers, footers));
        return f;
    }

    /**
     * Numbers of empty placeholder header and footer views added in onCreateView.
     */
    protected static Bundle arguments(int headers, int footers) {
        Bundle args = new Bundle();
        args.putInt("headers", headers);
        args.putInt("footers", footers);
        return args;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        listView = new ListView(getActivity());
        Bundle args = getArguments();
        int headers = args == null ? 0 : args.getInt("headers");
        int footers = args == null ? 0 : args.getInt("footers");
        // Placeholders are not selectable and carry no data; they only shift list positions.
        for (int i = 0; i < headers; i++) listView.addHeaderView(new View(getActivity()), null, false);
        for (int i = 0; i < footers; i++) listView.addFooterView(new View(getActivity()), null, false);
        adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, new ArrayList<String>()) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView view = (TextView) super.getView(position, convertView, parent);
                view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                // Dims the dragged row to half opacity; adapter positions exclude headers, so they
                // compare directly with dragging.
                view.setAlpha(position == dragging ? 0.5f : 1f);
                return view;
            }
        };
        listView.setAdapter(adapter);
        load();
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Returning false leaves the long press unhandled when sorting or dragging is off.
                if (!dragEnabled || !sortEnabled) return false;
                // List positions include headers; with one header, a long press on position 3
                // drags entry 2 of items.
                dragging = position - listView.getHeaderViewsCount();
                adapter.notifyDataSetChanged();
                return true;
            }
        });
        listView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (dragging < 0) return false;
                int action = event.getActionMasked();
                if (action == MotionEvent.ACTION_MOVE) {
                    // pointToPosition gives -1 off any row; the range check below rejects that
                    // along with header and footer positions.
                    int target = listView.pointToPosition((int) event.getX(), (int) event.getY()) - listView.getHeaderViewsCount();
                    if (target >= 0 && target < items.size() && target != dragging) {
                        move(dragging, target);
                        // The dragged entry now sits at target, so dragging follows it and the
                        // next move starts from there.
                        dragging = target;
                    }
                    return true;
                }
                if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                    dragging = -1;
                    adapter.notifyDataSetChanged();
                    // Saves on every release of a drag, even one that moved nothing.
                    save();
                    return true;
                }
                return false;
            }
        });
        return listView;
    }

    /** Moves a row from one place to another and shows the new order. */
    protected void move(int from, int to) {
        // Remove then insert: moving 0 to 2 in A, B, C gives B, C, A.
        items.add(to, items.remove(from));
        refresh();
    }

    private void load() {
        if (getActivity() instanceof MyTemplateSortActivity) {
            sortFile = ((MyTemplateSortActivity) getActivity()).DEFAULT_TEMPLATE_INFO_PATH + "mytemplatesortinfo";
            arrayKey = "template";
            labelKey = "template_ch_name";
        } else if (getActivity() instanceof MyBgpicSortActivity) {
            sortFile = ((MyBgpicSortActivity) getActivity()).DEFAULT_BGPIC_INFO_PATH + "mybgpicsortinfo";
            arrayKey = "standard";
            labelKey = "stand_ch_name";
        }
        items.clear();
        // With neither activity, sortFile stays null, nothing is read, and save() later writes
        // nothing; a null read is treated as an empty object.
        String text = sortFile == null ? null : FileIO.readText(new File(sortFile));
        try {
            root = text == null ? new JSONObject() : new JSONObject(text);
            JSONArray array = root.optJSONArray(arrayKey);
            for (int i = 0; array != null && i < array.length(); i++) {
                items.add(array.getJSONObject(i));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        refresh();
    }

    private void refresh() {
        adapter.clear();
        // optString yields an empty label when an entry lacks the name key.
        for (JSONObject item : items) adapter.add(item.optString(labelKey));
        adapter.notifyDataSetChanged();
    }

    private void save() {
        if (sortFile == null || root == null) return;
        try {
            JSONArray array = new JSONArray();
            for (JSONObject item : items) array.put(item);
            // Only the array key is replaced, so other keys read from the file are written back as
            // they were.
            root.put(arrayKey, array);
            FileIO.writeText(root.toString(), new File(sortFile), false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

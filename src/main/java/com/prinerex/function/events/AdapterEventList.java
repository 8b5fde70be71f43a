/*
 * Shows one row per entry of mEventList.actys, each with a cover image, a title from acty_mark, a
 * state text and the text from getTag. getView reuses the holder tagged on a recycled view and
 * otherwise inflates a new row, sizing the cover to the screen width. The data is replaced through
 * setBooksList, which does not refresh the list, or through notifyDataSetChanged(EventList), which
 * does.
 */
package com.prinerex.function.events;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.bean.EventList;
import com.garletix.qsbase.common.utils.QsHelper;

import app.font.util.AppLog;
import app.util.ScreenUtils;

public class AdapterEventList extends BaseAdapter {
    public Context mContext;
    public EventList mEventList;

    /**
     * Overload that swaps in the new data and then triggers the normal refresh.
     */
    public void notifyDataSetChanged(EventList orgs) {
        mEventList = orgs;
        super.notifyDataSetChanged();
    }

    public AdapterEventList(Context mContext, EventList mEventList) {
        this.mContext = mContext;
        this.mEventList = mEventList;
    }

    /**
     * Leaves mEventList null, so data must be set before the list asks for a count.
     */
    public AdapterEventList(Context context) {
        this.mContext = context;
    }

    public void setBooksList(EventList orgs) {
        mEventList = orgs;
    }

    /**
     * Leaves both mContext and mEventList null; getView needs mContext to inflate rows.
     */
    public AdapterEventList() {

    }

    public long getItemId(int position) {
        return position;
    }

    public Object getItem(int position) {
        return mEventList.actys.get(position);
    }

    @Override
    public int getCount() {
        // A null mEventList or actys makes this and getItem throw a NullPointerException.
        return mEventList.actys.size();
    }

    public View getView(int position, View converView, ViewGroup parent) {
        AppLog.error("", "position=" + position);
        EventListViewHolder mEventListViewHolder;
        if (converView != null) {
            mEventListViewHolder = (EventListViewHolder) converView.getTag();
        } else {
            mEventListViewHolder = null;
        }
        if (mEventListViewHolder == null) {
            mEventListViewHolder = new EventListViewHolder();
            converView = LayoutInflater.from(mContext).inflate(
                    R.layout.xlistview_eventitem_layout, null);
            mEventListViewHolder.coverImage = (ImageView) converView
                    .findViewById(R.id.img_event_item_show);
            mEventListViewHolder.titleText = (TextView) converView
                    .findViewById(R.id.text_event_item_title);
            mEventListViewHolder.stateText = (TextView) converView
                    .findViewById(R.id.text_event_item_state);
            mEventListViewHolder.endTimeText = (TextView) converView
                    .findViewById(R.id.text_event_item_endTime);
            // The cover keeps a 640:278 shape at full screen width: 1080 pixels wide gives 1080 *
            // 278 / 640 = 469 pixels high after integer division. A width of zero or less skips
            // sizing and keeps the layout's own size.
            if (ScreenUtils.getScreenWidth() > 0) {
                int width = ScreenUtils.getScreenWidth();
                int height = width * 278 / 640;
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, height);
                AppLog.error("", "img w=" + width + "   height=" + ScreenUtils.getScreenHeight());
                mEventListViewHolder.coverImage.setLayoutParams(layoutParams);
            }
            converView.setTag(mEventListViewHolder);
        }
        // Binding runs on every call, for new and recycled rows alike, so each row shows its own
        // event.
        QsHelper.getImageHelper().createRequest().load(mEventList.actys.get(position).pic_url).into(mEventListViewHolder.coverImage);
        mEventListViewHolder.titleText
                .setText("" + mEventList.actys.get(position).acty_mark);
        mEventListViewHolder.stateText.setText(mEventList.actys
                .get(position).getEventState());
        mEventListViewHolder.endTimeText
                .setText(mEventList.actys.get(position).getTag());
        return converView;
    }

    public static class EventListViewHolder {
        public ImageView coverImage;
        public TextView titleText;
        public TextView stateText;
        public TextView endTimeText;
    }

}

/*
 * Binds one draft row to a DraftsInfo. It loads the draft's preview image from the user's drafts
 * folder on external storage and shows a relative creation time. A long press fades in the delete
 * panel. The row's touch listener reports each touch-down, and on release or cancel it hands the
 * panel to the SimpleAdapterItemListener as the opened item if the panel is visible. Tapping the
 * row opens the copybook editor for that draft, while tapping delete forwards the bound position
 * to the SimpleClickListener.
 */
package com.prinerex.history.adapter;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.bean.DraftsInfo;
import com.prinerex.common.dialog.SimpleAdapterItemListener;
import com.prinerex.common.dialog.SimpleClickListener;
import com.prinerex.function.writing.CreateCopybookEditActivity;
import com.prinerex.function.writing.FontUploadActivity;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.common.widget.toast.QsToast;
import com.garletix.qsbase.mvp.adapter.QsListAdapterItem;

import app.image.TimeUtils;
import app.util.FileUtils;
import app.account.UserSession;

import java.io.File;

public class BookDraftsListAdapterItem extends QsListAdapterItem<DraftsInfo> {

    public ImageView iv_book;
    public TextView tv_time;
    public RelativeLayout vg_item;
    public RelativeLayout lv_delete;
    public TextView tv_book;
    public TextView tv_delete;

    /**
     * mData and position are overwritten on every bindData, so the click handlers act on whichever
     * row this item was last bound to.
     */
    public DraftsInfo mData;
    public final SimpleClickListener simpleListener;
    public final SimpleAdapterItemListener simpleAdapterItemListener;
    public int position;
    /**
     * Set from the three-argument constructor; the two-argument form passes 0.
     */
    public int mType;

    public BookDraftsListAdapterItem(SimpleClickListener simpleListener, SimpleAdapterItemListener simpleAdapterItemListener) {
        this(simpleListener, simpleAdapterItemListener, 0);
    }

    public BookDraftsListAdapterItem(SimpleClickListener simpleListener, SimpleAdapterItemListener simpleAdapterItemListener, int type) {
        this.simpleListener = simpleListener;
        this.simpleAdapterItemListener = simpleAdapterItemListener;
        mType = type;
    }

    @Override
    public int getItemLayout() {
        return R.layout.item_book_list_drafts;
    }

    @Override
    public void bindData(DraftsInfo data, int position, int i) {
        this.mData = data;
        this.position = position;
        // The cover path is the external storage root + "/" + user dir + "/drafts/" +
        // draftFileName + "/show.jpg", for example root/u1/drafts/d42/show.jpg, drawn with corners
        // rounded by 20.
        QsHelper.getImageHelper().createRequest().roundedCorners(20).load(new File(FileUtils.getExternalStoragePath() + "/" + UserSession.getInstance().getUserDir() + "/drafts/" + mData.draftFileName + "/show.jpg")).into(iv_book);
        tv_time.setText(TimeUtils.formatTimeAgo(mData.createTimeLong));
        // Listeners are set again on each bind and replace the previous row's listeners rather
        // than adding to them.
        vg_item.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                AlphaAnimation animation = new AlphaAnimation(0.1f, 1.0f);
                animation.setDuration(150);
                lv_delete.setVisibility(View.VISIBLE);
                lv_delete.startAnimation(animation);
                L.e("test", "item show");
                // Returning true consumes the long press so no click follows it; the 150 ms fade
                // from alpha 0.1 to 1.0 reveals the delete panel.
                return true;
            }
        });

        vg_item.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        simpleAdapterItemListener.onItemTouchedDown();
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        // The panel is reported as opened only while it is visible, so a plain tap
                        // reports just the touch-down.
                        if (lv_delete.getVisibility() == View.VISIBLE) {
                            simpleAdapterItemListener.onItemOpened(lv_delete);
                        }
                        break;
                }
                // Returning false leaves the event to the normal click and long-click handling,
                // which the long press above depends on.
                return false;
            }
        });
    }

    @Override
    public void onViewClick(View view) {
        // Every click first reports a touch-down, the same signal the touch listener sends.
        simpleAdapterItemListener.onItemTouchedDown();
        switch (view.getId()) {
            case R.id.vg_item:
                try {
                    // Both static ids on FontUploadActivity are reset to -1 before the editor
                    // opens.
                    FontUploadActivity.mEventTakepartId = -1;
                    FontUploadActivity.mBookgroupTakepartId = -1;
                    Bundle bundle = new Bundle();
                    // Type 2 plus the creation time as a string tell the editor which draft to
                    // open; createTimeLong 1700 is passed as "1700".
                    bundle.putInt("type", 2);
                    bundle.putString("draftTime", mData.createTimeLong + "");
                    QsHelper.intent2Activity(CreateCopybookEditActivity.class, bundle);
                } catch (Exception e) {
                    e.printStackTrace();
                    QsToast.show(R.string.persional_draft_broken);
                }
                break;
            case R.id.tv_delete:
                // The delete callback is optional, and a null listener makes delete do nothing.
                if (simpleListener != null) {
                    simpleListener.onItemClick(position);
                }
                break;
        }
    }
}

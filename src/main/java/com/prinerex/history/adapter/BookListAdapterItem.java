/*
 * Binds one copybook row to a ModelBookInfo. Type 1 marks a local copybook, and any other type is
 * a history record. The type decides where the cover loads from, the delete label, and which
 * analytics event each tap uploads. A long press fades in the delete panel, which the touch
 * listener reports to the SimpleAdapterItemListener on release or cancel. Tapping the row opens
 * the book detail by book_id, and tapping the avatar opens the author's home page. The copy button
 * downloads the book and then opens either the challenge screen or the writing screen. Delete
 * forwards the bound position to the SimpleClickListener.
 */
package com.prinerex.history.adapter;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.bookdetail.BookDetailActivity;
import com.prinerex.common.dialog.SimpleAdapterItemListener;
import com.prinerex.common.dialog.SimpleClickListener;
import com.prinerex.common.http.model.resp.ModelBookInfo;
import com.prinerex.common.utils.BookDownloadUtil;
import com.prinerex.common.utils.EventUploadUtils;
import com.prinerex.common.widget.copyTransform.CopyTransformData;
import com.prinerex.function.writing.CopyWritingActivity;
import com.prinerex.function.writing.CopybookChallengeActivity;
import com.prinerex.function.writing.model.CopyData;
import com.prinerex.user.UserHomeActivity;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.mvp.adapter.QsListAdapterItem;

import java.io.File;

public class BookListAdapterItem extends QsListAdapterItem<ModelBookInfo> {

    public ImageView iv_book;
    public ImageView iv_user_header;
    public TextView tv_user;
    public TextView tv_zan_copy;
    public RelativeLayout vg_item;
    public RelativeLayout lv_delete;
    public TextView tv_book;
    public TextView tv_delete;

    /**
     * mData and position are replaced on every bind, so the click handlers act on the row most
     * recently bound to this item.
     */
    public ModelBookInfo mData;
    public final SimpleClickListener simpleListener;
    public final SimpleAdapterItemListener simpleAdapterItemListener;
    public int position;
    /**
     * A value of 1 selects local-copybook behaviour, and the two-argument constructor passes 0,
     * which selects history.
     */
    public int mType;

    public BookListAdapterItem(SimpleClickListener simpleListener, SimpleAdapterItemListener simpleAdapterItemListener) {
        this(simpleListener, simpleAdapterItemListener, 0);
    }

    public BookListAdapterItem(SimpleClickListener simpleListener, SimpleAdapterItemListener simpleAdapterItemListener, int type) {
        this.simpleListener = simpleListener;
        this.simpleAdapterItemListener = simpleAdapterItemListener;
        mType = type;
    }

    @Override
    public int getItemLayout() {
        return R.layout.item_book_list_history;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void bindData(ModelBookInfo data, int position, int i) {
        this.mData = data;
        this.position = position;
        // A local copybook loads its cover from a file path, while history loads it from pic_url;
        // each case also sets its own delete label.
        if (mType == 1) {
            QsHelper.getImageHelper().createRequest().roundedCorners(20).load(new File(mData.pic_url_local)).into(iv_book);
            tv_delete.setText("删除该字帖");
        } else {
            QsHelper.getImageHelper().createRequest().roundedCorners(20).load(mData.pic_url).into(iv_book);
            tv_delete.setText("清除该记录");
        }
        tv_book.setText(data.book_text);
        tv_user.setText(data.user_name);
        // Listeners are set again on each bind and replace the ones from the previous row.
        vg_item.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                AlphaAnimation animation = new AlphaAnimation(0.1f, 1.0f);
                animation.setDuration(150);
                lv_delete.setVisibility(View.VISIBLE);
                lv_delete.startAnimation(animation);
                L.i(initTag(), "onLongClick......");
                // Returning true consumes the long press so no click follows; the fade runs from
                // alpha 0.1 to 1.0 over 150 ms.
                return true;
            }
        });
        // The counts line is shown only when both counts are non-empty, and INVISIBLE keeps its
        // space in the layout when it is hidden.
        if (TextUtils.isEmpty(data.collected_count) || TextUtils.isEmpty(data.copy_count)) {
            tv_zan_copy.setVisibility(View.INVISIBLE);
        } else {
            tv_zan_copy.setVisibility(View.VISIBLE);
            tv_zan_copy.setText(QsHelper.getString(R.string.zan_rep_copy_rep, data.collected_count, data.copy_count));
        }
        // A non-empty local avatar file is used first, and the remote avatar URL is the fallback;
        // both are cropped to a circle.
        if (!TextUtils.isEmpty(data.user_img_url_local)) {
            QsHelper.getImageHelper().createRequest().load(new File(data.user_img_url_local)).circleCrop().into(iv_user_header);
        } else {
            QsHelper.getImageHelper().createRequest().load(data.user_img_url).circleCrop().into(iv_user_header);
        }
        vg_item.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        simpleAdapterItemListener.onItemTouchedDown();
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        // Only a visible delete panel is reported as opened, so an ordinary tap
                        // reports just the touch-down.
                        if (lv_delete.getVisibility() == View.VISIBLE) {
                            simpleAdapterItemListener.onItemOpened(lv_delete);
                        }
                        break;
                }
                // Returning false keeps the normal click and long-click handling working,
                // including the long press above.
                return false;
            }
        });
    }

    @Override
    public void onViewClick(View view) {
        // Every click first reports a touch-down, matching the touch listener.
        simpleAdapterItemListener.onItemTouchedDown();
        switch (view.getId()) {
            case R.id.vg_item:
                Bundle bundle = new Bundle();
                bundle.putString("book_id", mData.book_id);
                QsHelper.intent2Activity(BookDetailActivity.class, bundle);
                // The detail screen opens the same way for both types; only the uploaded event
                // differs.
                if (mType == 1) {
                    EventUploadUtils.uploadEvent(EventUploadUtils.EventType.首页_本地字帖_字帖列表点击);
                } else {
                    EventUploadUtils.uploadEvent(EventUploadUtils.EventType.首页_最近练习_字帖列表点击);
                }
                break;
            case R.id.iv_user_header:// 进入个人详情页面
                // Nothing opens if no row has been bound yet.
                if (mData == null) return;
                Bundle bundle2 = new Bundle();
                bundle2.putString("bundle_key_user_id", mData.user_id);
                QsHelper.intent2Activity(UserHomeActivity.class, bundle2);
                break;
            case R.id.iv_copy:
                // 下载字帖
                final String bookId = mData.book_id;
                // On success a challenge book opens CopybookChallengeActivity with the serialized
                // transform and copy data, and any other book opens CopyWritingActivity by
                // book_id.
                BookDownloadUtil.getInstance().startDownloadBookFromList(null, bookId, new BookDownloadUtil.BookDownloadListener() {
                    @Override
                    public void downloadSuccess(boolean isChallengeBook, CopyTransformData transformData, CopyData copyData) {
                        if (isChallengeBook) {
                            // set data and go to CopybookChallengeActivity
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("bk_book_transform_data", transformData);
                            bundle.putSerializable("bk_book_copy_data", copyData);
                            QsHelper.intent2Activity(CopybookChallengeActivity.class, bundle);
                        } else {
                            Bundle bundle = new Bundle();
                            bundle.putString("book_id", bookId);
                            QsHelper.intent2Activity(CopyWritingActivity.class, bundle);
                        }
                    }

                    @Override
                    public void downloadFailed() {

                    }

                    @Override
                    public void downloadStoped() {

                    }
                });
                // The event is uploaded right after the download request and does not wait for its
                // outcome.
                if (mType == 1) {
                    EventUploadUtils.uploadEvent(EventUploadUtils.EventType.首页_本地字帖_字帖列表临摹);
                } else {
                    EventUploadUtils.uploadEvent(EventUploadUtils.EventType.首页_最近练习_字帖列表临摹);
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

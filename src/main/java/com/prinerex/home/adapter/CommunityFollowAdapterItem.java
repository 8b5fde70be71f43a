/*
 * Binds a followed-feed entry into a list row with avatar, optional picture, description, user
 * name and relative time. Each of the two image loads reports success through a callback that sets
 * one bit in imageLoadingState. The share button checks those bits before passing the row position
 * to the SimpleClickListener given at construction. bindData resets the bits and records mData and
 * position, which the callbacks and the click handler read later.
 */
package com.prinerex.home.adapter;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.bookdetail.BookDetailActivity;
import com.prinerex.common.dialog.SimpleClickListener;
import com.prinerex.common.http.model.resp.ModelCommunityHotList;
import com.prinerex.moment.detail.MomentDetailActivity;
import com.prinerex.user.UserHomeActivity;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.common.utils.ImageHelper;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.common.widget.toast.QsToast;
import com.garletix.qsbase.mvp.adapter.QsListAdapterItem;

import app.image.TimeUtils;

public class CommunityFollowAdapterItem extends QsListAdapterItem<ModelCommunityHotList.CommunityInfo> {
    public ImageView iv_header;
    public ImageView iv_book;
    public ImageView iv_share;
    public TextView tv_user;
    public TextView tv_book;
    public TextView tv_time;
    public View view_item_line;
    public ModelCommunityHotList.CommunityInfo mData;
    /**
     * May be null; a share tap then passes the load check but notifies nobody.
     */
    public final SimpleClickListener simpleListener;
    public int position;

    /**
     * Bit 0x01 marks the content picture in iv_book and bit 0x02 marks the avatar; 0x03 means both
     * loaded.
     */
    public int imageLoadingState; //图片加载状态。每个bit代表一张图片，1：表示加载成功，0：表示正在加载或加载失败

    public CommunityFollowAdapterItem(SimpleClickListener simpleListener) {
        this.simpleListener = simpleListener;
    }

    @Override
    public int getItemLayout() {
        return R.layout.item_book_list_big;
    }

    @Override
    public void bindData(ModelCommunityHotList.CommunityInfo entity, int position, int dataCount) {
        this.mData = entity;
        this.position = position;
        // Clearing the bits on every bind stops a reused row from carrying the previous entity's
        // load results.
        this.imageLoadingState = 0;

        // The separator is hidden only on the last row; with dataCount 5, position 4 hides it.
        view_item_line.setVisibility(position == dataCount - 1 ? View.GONE : View.VISIBLE);
        iv_share.setImageResource(R.mipmap.ic_share);
        // date must be a decimal number string; Long.parseLong throws NumberFormatException for
        // null or any other text.
        Long date = Long.parseLong(entity.date);
        tv_time.setText(TimeUtils.formatTimeAgo(date));
        // Without a picture the description may wrap. Bit 0x01 then never gets set, so a share of
        // a hot_type 1 entry is refused.
        if (TextUtils.isEmpty(entity.s_pic)) {
            iv_book.setVisibility(View.GONE);
            tv_book.setSingleLine(false);
        } else {
            tv_book.setSingleLine(true);
            iv_book.setVisibility(View.VISIBLE);
            QsHelper.getImageHelper().createRequest().load(entity.s_pic).into(iv_book, new ImageHelper.ImageRequestListener() {
                @Override
                public void onSuccess(Drawable drawable, Object tag) {
                    if (tag instanceof ImageHelper.QsGlideUrl) {
                        String key = ((ImageHelper.QsGlideUrl) tag).getCacheKey();
                        // Comparing the cache key with the current s_pic means a late callback
                        // from an earlier binding, whose key differs, sets no bit.
                        if (mData != null && !TextUtils.isEmpty(key) && key.equals(mData.s_pic)) {
                            imageLoadingState |= 0x01;
                        }
                    }
                }

                @Override
                public void onLoadFailed(String tag) {
                }
            });
        }
        // The avatar loads whether or not there is a picture, and its callback sets bit 0x02 under
        // the same key match against user_img.
        QsHelper.getImageHelper().createRequest().circleCrop().load(mData.user_img).into(iv_header, new ImageHelper.ImageRequestListener() {
            @Override
            public void onSuccess(Drawable drawable, Object tag) {
                if (tag instanceof ImageHelper.QsGlideUrl) {
                    String key = ((ImageHelper.QsGlideUrl) tag).getCacheKey();
                    if (mData != null && !TextUtils.isEmpty(key) && key.equals(mData.user_img)) {
                        imageLoadingState |= 0x02;
                    }
                }
            }

            @Override
            public void onLoadFailed(String tag) {
            }
        });
        tv_book.setText(entity.desc);
        tv_user.setText(entity.user_name);
    }

    @Override
    public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.iv_user_header: {
                Bundle bundle = new Bundle();
                bundle.putString("bundle_key_user_id", mData.user_id);
                QsHelper.intent2Activity(UserHomeActivity.class, bundle);
                break;
            }
            case R.id.vg_container: {
                // hot_type 2 opens the moment screen; every other type opens the book screen. Both
                // pass info_id.
                if (mData.hot_type == 2) {
                    Bundle bundle = new Bundle();
                    bundle.putString("moment_id", mData.info_id);
                    QsHelper.intent2Activity(MomentDetailActivity.class, bundle);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("book_id", mData.info_id);
                    QsHelper.intent2Activity(BookDetailActivity.class, bundle);
                }
                break;
            }
            case R.id.iv_share:
                if (mData.hot_type == 1) {
                    // Only hot_type 1 needs both images loaded. For example, with only the avatar
                    // done the state is 0b10, so the code logs "10", shows a toast and stops.
                    // Other types go straight to the listener.
                    if (imageLoadingState != 0x03) {
                        L.e("FollowOriginalAdapterItem", "图片没有加载成功..imageLoadingState:" + Integer.toBinaryString(imageLoadingState));
                        QsToast.show(QsHelper.getString(R.string.bookdetail_cannot_opera));
                        return;
                    }
                    if (simpleListener != null) simpleListener.onItemClick(position);
                } else {
                    if (simpleListener != null) simpleListener.onItemClick(position);
                }
                break;
        }
    }
}

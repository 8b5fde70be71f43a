/*
 * Builds a recycler grid card for a community hot entry: picture, avatar, description, user name,
 * and a copy button hidden only for moments (hot_type 2). The picture's height comes from imageW,
 * the width of one of two columns; for moments it follows a pic_size query parameter on the
 * picture URL. Taps open the user page or the detail screen for the entry's type, or start a book
 * download whose callback chooses between the challenge and writing screens.
 */
package com.prinerex.home.adapter;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.bookdetail.BookDetailActivity;
import com.prinerex.common.http.model.resp.ModelCommunityHotList;
import com.prinerex.common.utils.BookDownloadUtil;
import com.prinerex.common.widget.copyTransform.CopyTransformData;
import com.prinerex.function.writing.CopyWritingActivity;
import com.prinerex.function.writing.CopybookChallengeActivity;
import com.prinerex.function.writing.model.CopyData;
import com.prinerex.moment.detail.MomentDetailActivity;
import com.prinerex.user.UserHomeActivity;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.mvp.adapter.QsRecycleAdapterItem;

import app.util.ScreenUtils;

public class CommunityHotAdapterItem extends QsRecycleAdapterItem<ModelCommunityHotList.CommunityInfo> {
    public ModelCommunityHotList.CommunityInfo mData;

    public ImageView iv_book;
    public ImageView iv_user_header;
    public ImageView iv_copy;

    public TextView tv_book_name;
    public TextView tv_user_name;

    public int imageW;

    public CommunityHotAdapterItem(LayoutInflater mInflater, ViewGroup mParent) {
        super(mInflater, mParent);
        // The screen width minus a 16dp margin on each side and a 10dp gap, halved. At 1080px and
        // density 3 this is (1080 − 48·2 − 30) / 2 = 477.
        imageW = (ScreenUtils.getScreenWidth() - ScreenUtils.dpToPx(16.0F) * 2 - ScreenUtils.dpToPx(10.0F)) / 2;
    }

    @Override
    public int itemViewLayoutId() {
        return R.layout.item_community_hot;
    }

    @Override
    public void onBindItemData(ModelCommunityHotList.CommunityInfo entity, int position, int dataCount) {
        this.mData = entity;

        // Sizing runs before the load requests so each rebind sets the image view's height for the
        // new entry.
        setImageHeight(mData);
        QsHelper.getImageHelper().createRequest().load(mData.s_pic).into(iv_book);
        QsHelper.getImageHelper().createRequest().load(mData.user_img).circleCrop().into(iv_user_header);

        tv_book_name.setText(mData.desc);
        tv_user_name.setText(mData.user_name);

        if (mData.hot_type == 2) {
            iv_copy.setVisibility(View.GONE);
        } else {
            iv_copy.setVisibility(View.VISIBLE);
        }
    }


    /**
     * With no picture the height collapses to 0 and the name may wrap. A moment with a usable
     * pic_size is scaled to the original ratio. Everything else gets a square of imageW.
     */
    private void setImageHeight(ModelCommunityHotList.CommunityInfo mData) {
        if (TextUtils.isEmpty(mData.s_pic)) {
            iv_book.getLayoutParams().height = 0;
            tv_book_name.setSingleLine(false);
            return;
        }
        tv_book_name.setSingleLine(true);
        if (mData.hot_type == 2) {
            Uri uri = Uri.parse(mData.s_pic);
            String pic_size = uri.getQueryParameter("pic_size");
            if (!TextUtils.isEmpty(pic_size)) {
                // pic_size is expected as "width_height", such as "600_900". Any other part count,
                // or a value that does not come out above zero, falls through to the square
                // height.
                String[] split = pic_size.split("_");
                if (split.length == 2) {
                    int w = ScreenUtils.toIntSafe(split[0]);
                    int h = ScreenUtils.toIntSafe(split[1]);
                    if (w > 0 && h > 0) {
                        // 按原图比例缩放，高度最多为宽度的两倍
                        int height = imageW * h / w;
                        if (height > imageW * 2) {
                            height = imageW * 2;
                        }
                        iv_book.getLayoutParams().height = height;
                        L.i(initTag(), "setImageHeight......original size(" + w + "," + h + "), " + " resize(" + imageW + "," + height + "), desc:" + mData.desc + ", url:" + mData.s_pic);
                        return;
                    }
                }
            }
        }
        // Square fallback for every non-moment and for moments without a usable pic_size.
        iv_book.getLayoutParams().height = imageW;
    }

    @Override
    public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.iv_user_header: {
                if (mData == null) return;
                Bundle bundle = new Bundle();
                bundle.putString("bundle_key_user_id", mData.user_id);
                QsHelper.intent2Activity(UserHomeActivity.class, bundle);
                break;
            }
            case R.id.iv_copy: {
                final String infoId = mData.info_id;
                BookDownloadUtil.getInstance().startDownloadBookFromList(null, infoId, new BookDownloadUtil.BookDownloadListener() {
                    @Override
                    public void downloadSuccess(boolean isTransformExist, CopyTransformData transformData, CopyData entity) {
                        if (isTransformExist) {
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("bk_book_transform_data", transformData);
                            bundle.putSerializable("bk_book_copy_data", entity);
                            QsHelper.intent2Activity(CopybookChallengeActivity.class, bundle);
                        } else {
                            Bundle bundle = new Bundle();
                            // info_id is taken when the tap happened, not when the download finishes.
                            bundle.putString("book_id", infoId);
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
                break;
            }
            case R.id.vg_container:
                intentViewByType();
                break;
        }
    }

    /**
     * Same rule as the container tap: hot_type 2 opens the moment screen and any other type opens
     * the book screen, both with info_id; nothing happens before data is bound.
     */
    private void intentViewByType() {
        if (mData == null) return;
        if (mData.hot_type == 2) {
            Bundle bundle = new Bundle();
            bundle.putString("moment_id", mData.info_id);
            QsHelper.intent2Activity(MomentDetailActivity.class, bundle);
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("book_id", mData.info_id);
            QsHelper.intent2Activity(BookDetailActivity.class, bundle);
        }
    }
}

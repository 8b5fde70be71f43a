/*
 * Binds one row of a user search list: avatar, name, a formatted copied and collected count line,
 * a follow button, and up to three font thumbnails. Tapping the row opens that user's home page,
 * and tapping a thumbnail opens its book detail. A follow tap tags the button with the row model
 * and passes it to the owning fragment. The button then flips at once, while mData.is_friend stays
 * as it was. isFollowButtonClicked uses that mismatch between the label and the model to block
 * repeat taps until the model is updated.
 */
package com.prinerex.searcher.adapter;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.bookdetail.BookDetailActivity;
import com.prinerex.common.http.model.resp.ModelSearchUserList;
import com.prinerex.common.http.model.resp.ModelSearchUserList.FontsModel;
import com.prinerex.common.model.UserConfig;
import com.prinerex.user.UserHomeActivity;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.common.widget.toast.QsToast;
import com.garletix.qsbase.mvp.adapter.QsListAdapterItem;
import com.garletix.qsbase.mvp.fragment.QsIFragment;

import app.image.StringUtils;

import java.util.List;

public class SearchUserAdapterItem extends QsListAdapterItem<ModelSearchUserList.FriendsModel> {
    public ImageView iv_left;
    public ImageView iv_center;
    public ImageView iv_right;
    public View vg_book;
    public ImageView iv_user_header;
    public TextView tv_user_name;
    public TextView tv_desc;
    public TextView tv_follow;

    /**
     * Read once in the constructor; rows whose user_id equals it get no follow button.
     */
    public String mySelfId;
    public QsIFragment mFragment;
    public int mPosition;
    /**
     * Set on each bind; the click handlers and follow-state checks read it, so they are null-safe
     * until the first bind.
     */
    public ModelSearchUserList.FriendsModel mData;

    public SearchUserAdapterItem(QsIFragment fragment) {
        this.mFragment = fragment;
        this.mySelfId = UserConfig.getInstance().getUserId();
    }

    @Override
    public int getItemLayout() {
        return R.layout.item_search_user;
    }

    @Override
    public void bindData(ModelSearchUserList.FriendsModel data, int position, int viewType) {
        this.mData = data;
        this.mPosition = position;
        tv_user_name.setText(data.user_name);
        // Both counts go through StringUtils.formatCount before being placed into the
        // search_recommend_desc format string.
        tv_desc.setText(QsHelper.getString(R.string.search_recommend_desc, StringUtils.formatCount(data.copied_count), StringUtils.formatCount(data.collected_count)));
        QsHelper.getImageHelper().createRequest().load(data.user_img_url).circleCrop().into(iv_user_header);
        // Called after mData is assigned, because the own-user check inside reads mData.user_id.
        setFollowButtonState(tv_follow, mData.is_friend);

        // A null or empty fonts list hides the whole thumbnail group; otherwise each of the three
        // slots decides its own visibility.
        List<FontsModel> list = data.fonts;
        if (list == null || list.isEmpty()) {
            vg_book.setVisibility(View.GONE);
        } else {
            vg_book.setVisibility(View.VISIBLE);
            // Only the first three fonts are shown; with two fonts, left and center are shown and
            // right is hidden.
            setFontImageView(iv_left, 0, list);
            setFontImageView(iv_center, 1, list);
            setFontImageView(iv_right, 2, list);
        }
    }

    private void setFontImageView(ImageView imageView, int index, List<FontsModel> list) {
        // Slots past the end of the list are hidden, so a recycled row never keeps an image from
        // an earlier bind.
        if (index < list.size()) {
            imageView.setVisibility(View.VISIBLE);
            FontsModel model = list.get(index);
            QsHelper.getImageHelper().createRequest().load(model.pic_url).roundedCorners(5).into(imageView);
        } else {
            imageView.setVisibility(View.GONE);
        }
    }

    /**
     * Returns true when the button already shows the flipped state that a previous tap set, but
     * the model has not caught up yet.
     */
    private boolean isFollowButtonClicked(TextView followTV) {
        CharSequence money = followTV.getText();
        boolean isFollow = QsHelper.getString(R.string.cancel_follow).equals(money);
        // Example: is_friend is false and the label already reads cancel_follow after a tap, so
        // isFollow is true and false != true returns true, which blocks the tap; once is_friend
        // becomes true the two agree again.
        return mData != null && mData.is_friend != isFollow;
    }

    /**
     * The label text chosen here is what isFollowButtonClicked later compares against
     * cancel_follow, so the two must use the same string resource.
     */
    private void setFollowButtonState(TextView mTvFollow, boolean followed) {
        // A null mySelfId or null mData shows the button; it is hidden only when the row user is
        // the current user.
        if (mySelfId == null || mData == null || !mySelfId.equals(mData.user_id)) {
            mTvFollow.setVisibility(View.VISIBLE);
            mTvFollow.setBackgroundResource(followed ? R.drawable.shape_rect_gray_20radius_stroke : R.drawable.shape_rect_red_20radius_stroke);
            mTvFollow.setText(QsHelper.getString(followed ? R.string.cancel_follow : R.string.add_follow));
            mTvFollow.setTextColor(QsHelper.getColor(followed ? R.color.font_black : R.color.font_red));
        } else {
            mTvFollow.setVisibility(View.GONE);
        }
    }

    @Override
    public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.vg_user:
                if (mData != null) {
                    Bundle bundle = new Bundle();
                    // The user id is passed under "bundle_key_user_id" for UserHomeActivity to
                    // read.
                    bundle.putString("bundle_key_user_id", mData.user_id);
                    QsHelper.intent2Activity(UserHomeActivity.class, bundle);
                }
                break;
            case R.id.iv_left:
                onBookClick(0);
                break;
            case R.id.iv_center:
                onBookClick(1);
                break;
            case R.id.iv_right:
                onBookClick(2);
                break;
            case R.id.tv_follow:
                // Nothing happens without a fragment to forward to or a bound model.
                if (mFragment != null && mData != null) {
                    if (isFollowButtonClicked(tv_follow)) {
                        // A toast is shown and the tap is dropped while a previous follow change
                        // is still pending.
                        QsToast.show("您点得太快了~");
                        return;
                    }
                    // The model goes in the view tag because the fragment's onViewClick reads the
                    // FriendsModel from the tag.
                    v.setTag(mData);
                    mFragment.onViewClick(v);
                    // Optimistic flip: only the button changes here; mData.is_friend is left for a
                    // later model update to change.
                    setFollowButtonState(tv_follow, !mData.is_friend);
                }
                break;
        }
    }

    /**
     * Shared by the three thumbnail slots; index 0, 1 and 2 match iv_left, iv_center and iv_right.
     */
    private void onBookClick(int index) {
        if (mData != null) {
            List<FontsModel> list = mData.fonts;
            // The size check skips taps on a slot that has no font behind it.
            if (list != null && list.size() > index) {
                FontsModel fontsModel = list.get(index);
                Bundle bundle = new Bundle();
                bundle.putString("book_id", fontsModel.book_id);
                QsHelper.intent2Activity(BookDetailActivity.class, bundle);
            }
        }
    }
}

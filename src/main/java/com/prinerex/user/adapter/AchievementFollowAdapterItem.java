/*
 * Renders one user in a follow or fans list, with a follow toggle. bindData stores the user in
 * mData and draws the button from is_friend. A tap on the button tags the view with mData, passes
 * it to the owning fragment's onViewClick and flips the button at once. A tap on the row opens
 * that user's home page.
 */
package com.prinerex.user.adapter;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.common.http.model.resp.ModelSearchUserList;
import com.prinerex.common.model.UserConfig;
import com.prinerex.user.UserHomeActivity;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.common.widget.toast.QsToast;
import com.garletix.qsbase.mvp.adapter.QsListAdapterItem;
import com.garletix.qsbase.mvp.fragment.QsIFragment;

import app.image.TimeUtils;

public class AchievementFollowAdapterItem extends QsListAdapterItem<ModelSearchUserList.FriendsModel> {

    public TextView  tv_user_name;
    public TextView  tv_date;
    public TextView  tv_follow_button;
    public ImageView iv_user_header;
    public QsIFragment mFragment;
    public ModelSearchUserList.FriendsModel mData;

    public AchievementFollowAdapterItem(QsIFragment page) {
        this.mFragment = page;
    }

    @Override
    public int getItemLayout() {
        return R.layout.item_fans_or_follow;
    }

    @Override
    public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.tv_follow_button:
                if (mFragment == null || mData == null) return;
                if (isFollowButtonClicked(tv_follow_button)) {// 关注后取消关注,或者未关注的点了关注之后,respones未返回前再点击
                    QsToast.show("您点得太快了~");
                    return;
                }
                // The tag is set before the fragment's handler runs, so the view the fragment
                // receives carries the tapped user.
                v.setTag(mData);
                mFragment.onViewClick(v);
                setFollowButtonState(tv_follow_button, !mData.is_friend);
                break;
            case R.id.vg_container:
                if (mData == null) return;
                Bundle bundle = new Bundle();
                bundle.putString("bundle_key_user_id", mData.user_id);
                QsHelper.intent2Activity(UserHomeActivity.class, bundle);
                break;
        }
    }

    /**
     * The button text and mData.is_friend disagree only after a tap has flipped the button and the
     * data has not yet changed. Example: with is_friend false the button shows add_follow; after a
     * tap it shows cancel_follow while is_friend is still false, so a second tap is refused until
     * is_friend is updated and the item is bound again.
     */
    private boolean isFollowButtonClicked(TextView button) {
        CharSequence txt = button.getText();
        boolean isFollowed = QsHelper.getString(R.string.cancel_follow).equals(txt.toString());
        return mData != null && mData.is_friend != isFollowed;
    }

    @Override
    public void bindData(ModelSearchUserList.FriendsModel data, int position, int payload) {
        mData = data;
        QsHelper.getImageHelper().createRequest().load(data.user_img_url).circleCrop().into(iv_user_header);
        tv_user_name.setText(data.user_name);
        tv_date.setText(TimeUtils.formatTimeAgo(Long.parseLong(data.date)));
        setFollowButtonState(tv_follow_button, data.is_friend);
    }

    private void setFollowButtonState(TextView button, boolean isFollow) {
        // The signed-in user's own entry gets no button; every other entry gets a gray cancel
        // style when followed or a red add style when not.
        if (mData != null && UserConfig.getInstance().getUserId().equals(mData.user_id)) {// 粉丝，关注的用户为本人
            button.setVisibility(View.GONE);
        } else {
            button.setVisibility(View.VISIBLE);
            button.setBackgroundResource(isFollow ? R.drawable.shape_rect_gray_20radius_stroke : R.drawable.shape_rect_red_20radius_stroke);
            button.setText(QsHelper.getString(isFollow ? R.string.cancel_follow : R.string.add_follow));
            button.setTextColor(QsHelper.getColor(isFollow ? R.color.font_black : R.color.font_red));
        }
    }
}

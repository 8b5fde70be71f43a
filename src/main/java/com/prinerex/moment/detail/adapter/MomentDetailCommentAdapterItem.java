/*
 * Binds one comment of a moment into a row of the comment list and handles taps on that row.
 * bindData stores the comment and its position, and the click handler later reads both. A comment
 * whose id is "-1" is drawn as the no-comments message instead of a comment. Tapping the avatar
 * opens the commenter's home page. Tapping the operation button opens a popup whose delete and
 * reply choices are posted as events carrying the moment id, so the list screen acts on them
 * rather than the row.
 */
package com.prinerex.moment.detail.adapter;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.common.http.model.resp.ModelMomentComments;
import com.prinerex.common.model.UserConfig;
import com.prinerex.user.UserHomeActivity;
import com.prinerex.view.PopupCommentOpera;
import com.garletix.qsbase.common.utils.KeyboardHelper;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.mvp.adapter.QsListAdapterItem;

import app.account.UserSession;
import app.core.common.event.CommentDeleteEvent;
import app.event.MomentReplyEvent;
import app.image.StringUtils;
import app.image.TimeUtils;

public class MomentDetailCommentAdapterItem extends QsListAdapterItem<ModelMomentComments.ModelMomentCommentInfo> {
    public RelativeLayout comment_info_item;          //评论item
    public TextView      text_comment_null;           //评论没有时候显示
    public TextView      name;                        //评论者名字
    public ImageView     photo;                       //评论人头像
    public TextView      comments;                    //评论内容
    public TextView      time;                        //评论时间
    public View          view_comment_empty;

    public Activity mActivity;
    /**
     * Row position from the last bindData; the popup receives it less one.
     */
    public int      mPoistion;


    /**
     * Comment bound last; null until the first bindData.
     */
    public ModelMomentComments.ModelMomentCommentInfo mData;
    public String                                     mMomentId;

    /**
     * The moment id is kept so that delete and reply events raised from this row name the moment
     * the comment belongs to.
     */
    public MomentDetailCommentAdapterItem(Activity activity, String id) {
        mActivity = activity;
        mMomentId = id;
    }

    @Override public void init(View itemView) {
        super.init(itemView);
    }

    @Override public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.img_comment_opera:
                KeyboardHelper.hideSoftInput(QsHelper.getScreenHelper().currentActivity());
                showCommentPopView(v, mPoistion, mData.comment_id, mData.comment_text, mData.user_id, mData.user_name, !UserConfig.getInstance().isLogin());
                break;
            case R.id.photo://用户头像
                try {
                    if(null != mData) {
                        Bundle bundle = new Bundle();
                        bundle.putString("bundle_key_user_id", mData.user_id);
                        QsHelper.intent2Activity(UserHomeActivity.class, bundle);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override public void bindData(ModelMomentComments.ModelMomentCommentInfo data, int position, int width) {
        mData = data;
        mPoistion = position;
        // Only the row at position 0 shows view_comment_empty; every other row sets it to GONE,
        // which also resets a recycled row that was once first.
        view_comment_empty.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
        if ("-1".equals(data.comment_id)) {//没有评论
            // INVISIBLE rather than GONE keeps the comment block's space in the layout while the
            // no-comments text is shown.
            comment_info_item.setVisibility(View.INVISIBLE);
            text_comment_null.setVisibility(View.VISIBLE);
        } else {//有评论数据
            comment_info_item.setVisibility(View.VISIBLE);
            text_comment_null.setVisibility(View.GONE);
            // With a reply target, user A replying to B reads "A  回复  B" in dark, red and dark.
            // With no target, the last two parts are empty, so only the commenter's name is shown.
            String[] keyWords = new String[]{data.user_name, TextUtils.isEmpty(data.to_user_name) ? "" : "  回复  ", TextUtils.isEmpty(data.to_user_name) ? "" : data.to_user_name};
            name.setText(StringUtils.buildColoredText(keyWords, R.color.font_dark, R.color.font_red, R.color.font_dark));
            // The avatar is cropped to a circle and shows the default portrait until the image
            // loads.
            QsHelper.getImageHelper().createRequest().placeholder(R.drawable.bg_onlineimg_default_userportrait).circleCrop().load(mData.user_img_url)
                    .into(photo);
            comments.setText("" + data.comment_text);//评论的内容
            try {
                // If date is missing or not a number, the error is logged and the recycled time
                // view is cleared.
                time.setText(TimeUtils.formatTimeAgo(Long.parseLong(data.date)));
            } catch (Exception e) {
                e.printStackTrace();
                time.setText("");
            }

        }
    }

    private void showCommentPopView(View v, int pos, String comment_id, String text, String userid, String username, boolean isMe) {
        // The comment counts as the viewer's own when the session user id, turned into a string,
        // equals the comment's user_id; for example, id 42 matches "42".
        new PopupCommentOpera(mActivity, pos - 1, "" + mMomentId, 3, comment_id, text, ("" + UserSession.getInstance().getUserIdInt()).equals(userid), new PopupCommentOpera.OnOperaSelectedListener() {
                    @Override public void onDelete(String id, int currentPosition) {
                        // Only the moment id and the deleted comment's id are posted; the
                        // subscribing list fragment removes the row and updates the count.
                        QsHelper.eventPost(new CommentDeleteEvent(mMomentId, id));
                    }

                    @Override public void onReport() {
                    }

                    @Override public void onReply() {
                        // Reply posts the commenter's id and name along with the moment id.
                        QsHelper.eventPost(new MomentReplyEvent(mMomentId, userid, username));
                    }
                }
        ).show(v, v.getLeft(), v.getTop());
    }

    @Override public int getItemLayout() {
        return R.layout.item_bookdetail_comment;
    }
}

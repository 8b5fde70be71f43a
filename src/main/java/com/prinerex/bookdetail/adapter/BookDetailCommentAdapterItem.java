/*
 * Binds one comment row in the book-detail comment list and handles its clicks. bindData stores
 * the row's model and position, then either shows a placeholder row or fills in the author, reply
 * target, avatar, text and relative time. The later click handlers rely on that stored state:
 * tapping the avatar opens the author's home page, and the opera button opens a popup whose delete
 * and reply choices are posted as events for other components to act on.
 */
package com.prinerex.bookdetail.adapter;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.common.http.model.resp.ModelDetailComments;
import com.prinerex.common.model.UserConfig;
import com.prinerex.user.UserHomeActivity;
import com.prinerex.view.PopupCommentOpera;
import com.garletix.qsbase.common.utils.KeyboardHelper;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.mvp.adapter.QsListAdapterItem;

import app.account.UserSession;
import app.core.common.event.CommentDeleteEvent;
import app.event.CommentReplyEvent;
import app.image.StringUtils;
import app.image.TimeUtils;

/**
 * Each instance is built with the host activity, which the popup needs, and the book id, which
 * goes into every posted event.
 */
public class BookDetailCommentAdapterItem extends QsListAdapterItem<ModelDetailComments.CommentModel> {

    public Activity mActivity;
    /**
     * Holds the position from the last bindData; the popup receives it reduced by one.
     */
    public int mPoistion;
    public ModelDetailComments.CommentModel mData;
    public String mBookId;

    //头部

    public ImageView photo;
    public TextView name;
    public TextView time;
    //中部
    public TextView comments;
    public TextView text_comment_null;
    public View view_comment_empty;
    public RelativeLayout comment_info_item;

    public BookDetailCommentAdapterItem(Activity mActivity, String mBookId) {
        this.mActivity = mActivity;
        this.mBookId = mBookId;
    }

    @Override
    public void init(View view) {
        super.init(view);
    }

    @Override
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.photo:
                if (mData != null) {
                    try {
                        Bundle bundle = new Bundle();
                        bundle.putString("bundle_key_user_id", mData.user_id);
                        QsHelper.intent2Activity(UserHomeActivity.class, bundle);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case R.id.img_comment_opera:
                KeyboardHelper.hideSoftInput(QsHelper.getScreenHelper().currentActivity());
                // The soft keyboard is hidden first so the popup is not covered. The row's stored
                // comment fields and the logged-out flag are then passed on.
                showCommentPopView(view,mPoistion, mData.comment_id, mData.text, mData.user_id, mData.user_name, !UserConfig.getInstance().isLogin());
                break;
        }
    }

    @Override
    public void bindData(ModelDetailComments.CommentModel data, int position, int viewType) {
        this.mData = data;
        this.mPoistion = position;
        // The spacer view is shown only above the first row.
        view_comment_empty.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
        // A comment_id of "-1" marks a placeholder row. INVISIBLE keeps the info block's space in
        // the layout while the empty-state text is shown.
        if ("-1".equals(data.comment_id)) {
            comment_info_item.setVisibility(View.INVISIBLE);
            text_comment_null.setVisibility(View.VISIBLE);
        } else {
            comment_info_item.setVisibility(View.VISIBLE);
            text_comment_null.setVisibility(View.GONE);
            // When to_user_name is empty, both trailing parts are empty strings and only the
            // author shows. For user_name "A" and to_user_name "B", the text is "A  回复  B",
            // coloured dark, red and dark in that order.
            String[] array = {data.user_name, (TextUtils.isEmpty(data.to_user_name) ? "" : "  回复  "), (TextUtils.isEmpty(data.to_user_name) ? "" : data.to_user_name)};
            name.setText(StringUtils.buildColoredText(
                    array,
                    R.color.font_dark,
                    R.color.font_red,//回复
                    R.color.font_dark));
            QsHelper.getImageHelper().createRequest().placeholder(R.drawable.bg_onlineimg_default_userportrait)
                    .circleCrop().load(mData.user_img_url).into(photo);
            comments.setText(data.text);//内容

            // A missing or non-numeric date is caught and logged, and the time field is
            // cleared.
            try {
                time.setText(TimeUtils.formatTimeAgo(Long.parseLong(data.date)));//TIME
            } catch (Exception e) {
                e.printStackTrace();
                time.setText("");
            }

        }
    }


    private void showCommentPopView(View anchor, int position, String commentId, String content, String commentUserId, final String commentUserName, boolean notLoggedIn) {
        // The popup gets the position minus one, so bound position 3 becomes 2. The own-comment
        // flag compares the session user id, turned into a string, with the comment's user_id.
        new PopupCommentOpera(mActivity, position - 1, "" + mBookId, 1, commentId, content
                , ("" + UserSession.getInstance().getUserIdInt()).equals(commentUserId)//是否自己的评论
                , new PopupCommentOpera.OnOperaSelectedListener() {
            @Override
            public void onDelete(String artId, int position1) {
                // The delete event carries the book id and the id handed back by the popup.
                // BookDetailCommentListFragment subscribes to it and removes the matching rows.
                QsHelper.eventPost(new CommentDeleteEvent(mBookId, artId));
            }

            @Override
            public void onReply() {
                // The reply event carries this row's author id and name as the reply target.
                QsHelper.eventPost(new CommentReplyEvent(mBookId, commentUserId, commentUserName));
            }

            @Override
            public void onReport() {
            }


        }).show(anchor, anchor.getLeft(), anchor.getTop());

    }

    @Override
    public int getItemLayout() {
        return R.layout.item_bookdetail_comment;
    }
}

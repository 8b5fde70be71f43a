/*
 * Shows one row of a book copy's comment list and turns taps on it into actions. bindData either
 * shows a placeholder row, when comment_id is "-1", or fills in the name line, avatar, comment
 * text and relative time. It also stores the row's data and position in mData and mPoistion, which
 * the click handlers read later, so a tap acts on the values from the most recent bind. Tapping
 * the operations icon opens a popup; reply and delete choices are posted as bus events carrying
 * mCopyId. Tapping the avatar opens that user's home page.
 */
package com.prinerex.bookcopydetail.adapter;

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
import app.event.BookCopyCommentDeletedEvent;
import app.event.BookCopyCommentReplyEvent;
import app.image.StringUtils;
import app.image.TimeUtils;

/**
 * 作品评论的列表
 */

public class BookCopyDetailCommentAdapterItem extends QsListAdapterItem<ModelDetailComments.CommentModel> {
    public ModelDetailComments.CommentModel mData;
    public String mCopyId;
    public int mPoistion;

    public TextView name, comments, time, text_comment_null;
    public ImageView photo;
    public View view_comment_empty;
    public RelativeLayout comment_info_item;
    public Activity mActivity;

    /**
     * The activity anchors the comment popup. The copy id is attached to every reply and delete
     * event this row posts.
     */
    public BookCopyDetailCommentAdapterItem(Activity mActivity, String mCopyId) {
        this.mActivity = mActivity;
        this.mCopyId = mCopyId;

    }

    @Override
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.img_comment_opera:
                KeyboardHelper.hideSoftInput(QsHelper.getScreenHelper().currentActivity());
                // The keyboard is hidden before the popup opens. The last argument is true when no
                // user is logged in.
                showCommentPopView(view, mPoistion, mData.comment_id, mData.text, mData.user_id, mData.user_name, !UserConfig.getInstance().isLogin());
                break;
            case R.id.photo:
                if (mData == null) return;
                Bundle bundle = new Bundle();
                bundle.putString("bundle_key_user_id", mData.user_id);
                QsHelper.intent2Activity(UserHomeActivity.class, bundle);
                break;
            default:
                break;
        }
    }

    private void showCommentPopView(View view, int position, String commentId, String text, final String userId, final String userName, boolean notLogin) {
        // The popup gets position - 1 and an ownership flag. The flag is set by turning the
        // session's numeric user id into a string and comparing it with the comment's user_id, so
        // user id 42 matches only the user_id "42".
        new PopupCommentOpera(mActivity, position - 1, mCopyId + "", 2, commentId, text, (UserSession.getInstance().getUserIdInt() + "").equals(userId), new PopupCommentOpera.OnOperaSelectedListener() {
            @Override
            public void onReply() {
                // Posts the comment author's id and name with the copy id, so the subscriber knows
                // whom the reply is for.
                QsHelper.eventPost(new BookCopyCommentReplyEvent(mCopyId, userId, userName));
            }

            @Override
            public void onReport() {

            }

            @Override
            public void onDelete(String commentId, int pos) {
                // BookCopyDetailCommentListFragment subscribes to BookCopyCommentDeletedEvent and drops rows whose
                // comment_id equals its value.
                QsHelper.eventPost(new BookCopyCommentDeletedEvent(mCopyId,commentId));
            }
        }).show(view, view.getLeft(), view.getTop());
    }

    @Override
    public void init(View view) {
        super.init(view);
    }

    @Override
    public void bindData(ModelDetailComments.CommentModel data, int position, int listSize) {
        this.mData = data;
        mPoistion = position;
        // The spacer view appears only above the row at position 0.
        view_comment_empty.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
        if ("-1".equals(data.comment_id)) {
            // INVISIBLE rather than GONE keeps the comment layout's space, so the placeholder text
            // shows in a row of normal height.
            comment_info_item.setVisibility(View.INVISIBLE);
            text_comment_null.setVisibility(View.VISIBLE);
        } else {
            comment_info_item.setVisibility(View.VISIBLE);
            text_comment_null.setVisibility(View.GONE);
            // The three strings go to buildColoredText with the colors dark, red, dark in that
            // order. With user_name "A" and to_user_name "B" the segments are "A", "  回复  " and
            // "B". With no to_user_name the last two segments are empty, so only the name remains.
            String[] strList = new String[3];
            strList[0] = data.user_name;
            strList[1] = TextUtils.isEmpty(data.to_user_name) ? "" : "  回复  ";
            strList[2] = TextUtils.isEmpty(data.to_user_name) ? "" : data.to_user_name;
            name.setText(StringUtils.buildColoredText(strList, R.color.font_dark, R.color.font_red, R.color.font_dark));
            // The avatar is loaded circle-cropped, and the default portrait shows until it
            // arrives.
            QsHelper.getImageHelper().createRequest()
                    .placeholder(R.drawable.bg_onlineimg_default_userportrait)
                    .circleCrop()
                    .load(mData.user_img_url)
                    .into(photo);
            comments.setText(data.text);
            // A null or non-numeric date throws here, and the time text is cleared.
            try {
                time.setText(TimeUtils.formatTimeAgo(Long.parseLong(data.date)));
            } catch (Exception e) {
                e.printStackTrace();
                time.setText("");
            }
        }
    }

    @Override
    public int getItemLayout() {
        return R.layout.item_bookdetail_comment;
    }
}

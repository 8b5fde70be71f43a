/*
 * Lists the friends in a BookGroupFriendList as rows with a name, a round-cropped avatar and an
 * invite button, and sends an invite to book group mBookgroupId when a friend's button is tapped.
 * A tap marks the row invited at once, on screen and in the friend's item, then calls
 * FontsetApi.inviteSbTakeFontset with mListener as the callback. If the result is a failure,
 * mListener resets the button, clears the flag for that user and redraws the list. Tapping the row
 * or the avatar opens UserHomeActivity for the friend's numeric id. Invite state lives only in the
 * list items, and getView rebuilds each button from it on every bind.
 */
package com.prinerex.function.bookgroup;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prinerex.FontApplication;
import com.prinerex.R;
import com.prinerex.bean.BookGroupFriendList;
import com.prinerex.bean.BookGroupFriendListItem;
import com.prinerex.bean.RequestResponse;
import com.prinerex.common.model.UserConfig;
import com.prinerex.user.UserHomeActivity;
import com.garletix.qsbase.common.utils.QsHelper;

import app.account.UserSession;
import app.draw.ToastUtil;
import app.fontset.FontsetApi;
import app.fontset.FontsetCallback;
import app.image.ActivityStack;
import app.image.DeviceUtil;

/**
 * mContext must be an Activity, because mListener casts it to one both to look it up in
 * ActivityStack and to reach its UI thread.
 */
public class BookGroupDetailInviteActivityFriendAdapter extends BaseAdapter {

    public LayoutInflater mInflater;
    public Context mContext;
    /**
     * getCount, getView and the callbacks all index mUsers.friends directly, so the list and its
     * friends field must be non-null and every position must be inside friends.
     */
    public BookGroupFriendList mUsers;
    /**
     * Sent with every invite request; notifyDataSetChanged(BookGroupFriendList) replaces the list
     * but keeps this id.
     */
    public int mBookgroupId;

    public BookGroupDetailInviteActivityFriendAdapter(Context context, BookGroupFriendList users, int bookgroupId) {
        this.mContext = context;
        this.mUsers = users;
        this.mBookgroupId = bookgroupId;
        this.mInflater = LayoutInflater.from(context);
    }

    /**
     * Holds one row's child views and is stored as the row's tag, so a recycled row skips the
     * findViewById lookups.
     */
    public class FriendViewHolder {
        public ImageView avatarImage;
        public TextView nameText;
        public TextView inviteButton;
    }

    @Override
    public int getCount() {
        // The row count follows the friends list; an empty list shows no rows.
        return mUsers.friends.size();
    }

    @Override
    public Object getItem(int i) {
        // Every position yields null here and 0 from getItemId; rows read mUsers.friends by
        // position instead.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    /**
     * Checks run in order: own row, then already invited, then login. Both ids are compared as
     * strings, e.g. user number 123 and user_id "123" both give "123", which shows
     * persinal_fansfavour_favourself.
     */
    private void goInvite(final int position, final View itemView) {
        if (("" + UserSession.getInstance().getUserNumber()).equals("" + mUsers.friends.get(position).user_id)) {
            ToastUtil.show(R.string.persinal_fansfavour_favourself);
        } else {
            if (mUsers.friends.get(position).isInvited()) {
                ToastUtil.show(R.string.bookgroup_invite_ed_tip);
            } else {
                if (!UserConfig.getInstance().isLogin()) {
                    return;
                }
                // The row shows the invited label before any reply arrives; mListener puts the
                // uninvited label back if the request fails.
                itemView.findViewById(R.id.btn_item_fans_favour_opera_new).setBackgroundResource(R.drawable.shape_bg_invite);
                ((TextView) itemView.findViewById(R.id.btn_item_fans_favour_opera_new)).setText(R.string.bookgroup_invite_ed);
                ((TextView) itemView.findViewById(R.id.btn_item_fans_favour_opera_new)).setTextColor(0xff666666);
                // Setting the flag before the request means a repeat tap while it is pending takes
                // the already-invited branch and only shows a toast.
                mUsers.friends.get(position).setIsInvited(true);
                // The right-hand layout goes along with the request so the callback can find the
                // same button inside it again.
                FontsetApi.getInstance().inviteSbTakeFontset(UserSession.getInstance().getUserNumber(),
                        mUsers.friends.get(position).user_id, mBookgroupId,
                        itemView.findViewById(R.id.layout_item_fans_favour_right), mListener);
            }
        }
    }

    /**
     * Every item whose user_id equals followUserId is changed, so duplicate entries for one user
     * stay in step; followUserId must be non-null.
     */
    private void updateListFriendshipValue(String followUserId, boolean isInvited) {
        for (BookGroupFriendListItem item : mUsers.friends) {
            if (followUserId.equals(item.user_id)) {
                item.setIsInvited(isInvited);
            }
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FriendViewHolder holder;
        // A convertView without a tag is also re-inflated, so the cast in the else branch only
        // sees views built here.
        if (convertView == null || convertView.getTag() == null) {
            holder = new FriendViewHolder();
            convertView = mInflater.inflate(R.layout.item_user_invite, null);
            RelativeLayout layout = (RelativeLayout) convertView.findViewById(R.id.rootView);
            holder.nameText = (TextView) convertView.findViewById(R.id.text_item_fans_favour_name);
            holder.avatarImage = (ImageView) convertView.findViewById(R.id.img_item_fans_favour_pic);
            holder.inviteButton = (TextView) convertView.findViewById(R.id.btn_item_fans_favour_opera_new);
            convertView.setTag(holder);
        } else {
            holder = (FriendViewHolder) convertView.getTag();
        }

        // A recycled row may still be GONE from a self row, so visibility is reset first and
        // decided again below.
        holder.inviteButton.setVisibility(View.VISIBLE);
        // Only the label depends on the invite flag; the background and text colour are the same
        // in both branches.
        if (mUsers.friends.get(position).isInvited()) {
            holder.inviteButton.setBackgroundResource(R.drawable.shape_bg_invite);
            holder.inviteButton.setText(R.string.bookgroup_invite_ed);
            holder.inviteButton.setTextColor(0xff666666);
        } else {
            holder.inviteButton.setBackgroundResource(R.drawable.shape_bg_invite);
            holder.inviteButton.setText(R.string.bookgroup_invite_un);
            holder.inviteButton.setTextColor(0xff666666);
        }

        String nick;
        String avatar;
        nick = mUsers.friends.get(position).user_name;
        avatar = mUsers.friends.get(position).user_img_url;
        // With a null name the text view is left untouched.
        if (nick != null) {
            holder.nameText.setText(nick);
        }
        QsHelper.getImageHelper().createRequest().load(avatar).circleCrop().into(holder.avatarImage);
        // Hides the button on the logged-in user's own row; the user number is turned into a
        // string before comparing with user_id.
        if (("" + UserSession.getInstance().getUserNumber()).equals(mUsers.friends.get(position).user_id)) {
            holder.inviteButton.setVisibility(View.GONE);
        } else {
            holder.inviteButton.setVisibility(View.VISIBLE);
            final View item = convertView;
            // Listeners are set again on each bind, so the captured position and row view belong
            // to the item currently shown.
            holder.inviteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without a network connection nothing changes on screen or in the data.
                    if (!DeviceUtil.isNetworkConnected(FontApplication.getInstance())) {
                        ToastUtil.show(R.string.network_bad);
                        return;
                    }
                    if (UserConfig.getInstance().isLogin()) {
                        if (mUsers.friends.get(position).isInvited()) {
                            ToastUtil.show(R.string.bookgroup_invite_ed_tip);
                        } else {
                            // Same early update as in goInvite: label and flag switch before the
                            // request, and mListener reverts both on failure.
                            item.findViewById(R.id.btn_item_fans_favour_opera_new).setBackgroundResource(R.drawable.shape_bg_invite);
                            ((TextView) item.findViewById(R.id.btn_item_fans_favour_opera_new)).setText(R.string.bookgroup_invite_ed);
                            ((TextView) item.findViewById(R.id.btn_item_fans_favour_opera_new)).setTextColor(0xff666666);
                            mUsers.friends.get(position).setIsInvited(true);
                            FontsetApi.getInstance().inviteSbTakeFontset(UserSession.getInstance().getUserNumber(),
                                    mUsers.friends.get(position).user_id, mBookgroupId,
                                    item.findViewById(R.id.layout_item_fans_favour_right), mListener);
                        }
                    } else {
                        // A logged-out tap goes through goInvite, which refuses an invite to
                        // oneself and sends no request without a login.
                        goInvite(position, item);
                    }
                }
            });
        }

        // Row taps open the friend's home page; the avatar listener below repeats the same steps.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String groupId = mUsers.friends.get(position).user_id;
                if (TextUtils.isEmpty(groupId)) {
                    ToastUtil.show(R.string.persinal_fansfavour_caonnotjump_persionalmain);
                } else {
                    // -1 stands for both a parse failure and a user_id of "-1", so "12a" or "-1"
                    // show the toast, while "0042" opens the page with the id "42".
                    int user_id = -1;
                    try {
                        user_id = Integer.parseInt(groupId);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (user_id == -1) {
                        ToastUtil.show(R.string.persinal_fansfavour_caonnotjump_persionalmain);
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putString("bundle_key_user_id", String.valueOf(user_id));
                        QsHelper.intent2Activity(UserHomeActivity.class, bundle);
                    }
                }
            }
        });
        //进入用户主页
        holder.avatarImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String groupId = mUsers.friends.get(position).user_id;
                if (TextUtils.isEmpty(groupId)) {
                    ToastUtil.show(R.string.persinal_fansfavour_caonnotjump_persionalmain);
                } else {
                    int user_id = -1;
                    try {
                        user_id = Integer.parseInt(groupId);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (user_id == -1) {
                        ToastUtil.show(R.string.persinal_fansfavour_caonnotjump_persionalmain);
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putString("bundle_key_user_id", String.valueOf(user_id));
                        QsHelper.intent2Activity(UserHomeActivity.class, bundle);
                    }
                }
            }
        });

        return convertView;
    }

    /**
     * Result handling is posted with runOnUiThread, so view and toast work runs on the Activity's
     * UI thread whichever thread calls back.
     */
    public FontsetCallback mListener = new FontsetCallback() {
        @Override
        public void onInviteResult(final boolean success, final RequestResponse response, final View view, String bookgroupId) {
            super.onInviteResult(success, response, view, bookgroupId);
            // On failure this fourth argument is matched against each item's user_id to clear the
            // invite flag.
            final String followUserId = bookgroupId;
            // Once the Activity is gone from ActivityStack the result is dropped: no toast, and
            // the invited flag set before the request stays set.
            if (!ActivityStack.containsActivity((Activity) mContext)) {
                return;
            }
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    boolean issuccess = false;
                    // Success needs all three: the success flag, a non-null response and
                    // response.isSuccess(); anything else takes the revert branch.
                    if (success && response != null && response.isSuccess()) {
                        issuccess = true;
                    } else {
                        // view is the right-hand layout sent with the request, so the button found
                        // inside it is reset to the uninvited label.
                        view.findViewById(R.id.btn_item_fans_favour_opera_new).setBackgroundResource(R.drawable.shape_bg_invite);
                        ((TextView) view.findViewById(R.id.btn_item_fans_favour_opera_new)).setText(R.string.bookgroup_invite_un);
                        ((TextView) view.findViewById(R.id.btn_item_fans_favour_opera_new)).setTextColor(0xff666666);
                        updateListFriendshipValue(followUserId, false);
                        // Redraws every row from the cleared flags.
                        notifyDataSetChanged();
                    }
                    // Each result ends in one toast: the invited tip on success, the error text
                    // otherwise.
                    String toastMsg = mContext.getResources().getString(issuccess ? R.string.bookgroup_invited_tip : R.string.bookgroup_invite_error);
                    ToastUtil.show(toastMsg);
                }
            });
        }
    };

    /**
     * Swaps in a new list and redraws; invite labels then come from the new list's items, while
     * mBookgroupId and mListener are kept.
     */
    public void notifyDataSetChanged(BookGroupFriendList friends) {
        this.mUsers = friends;
        this.notifyDataSetChanged();
    }
}

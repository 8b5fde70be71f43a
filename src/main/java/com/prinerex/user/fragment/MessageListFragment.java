/*
 * Holds one tab of the message pager. mType "1" loads messages and any other value, including
 * null, loads notices. initData and onRefresh request the first page and onLoad requests the next.
 * When the fragment becomes the selected page it starts a refresh only if UserConfig reports
 * unread items for its type. The notice type also reports an analytics event on each load and on
 * each selection.
 */
package com.prinerex.user.fragment;

import android.os.Bundle;

import com.prinerex.common.base.fragment.BasePullListFragment;
import com.prinerex.common.http.model.resp.ModelMessageData;
import com.prinerex.common.model.UserConfig;
import com.prinerex.common.utils.EventUploadUtils;
import com.prinerex.home.adapter.MessageAdapterItem;
import com.prinerex.user.presenter.MessageListPresenter;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.mvp.adapter.QsListAdapterItem;
import com.garletix.qsbase.mvp.presenter.Presenter;

@Presenter(MessageListPresenter.class)
public class MessageListFragment extends BasePullListFragment<MessageListPresenter, ModelMessageData.MsgModel> {
    public String mType;

    /**
     * The type is kept in the field and in the arguments Bundle.
     */
    public static MessageListFragment getInstance(String type) {
        MessageListFragment fragment = new MessageListFragment();
        fragment.mType = type;
        Bundle args = new Bundle();
        args.putString("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public QsListAdapterItem<ModelMessageData.MsgModel> getListAdapterItem(int position) {
        return new MessageAdapterItem();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // When arguments exist, the "type" value replaces the field.
        if (getArguments() != null) mType = getArguments().getString("type");
        requestDataByType(false);
        uploadEventByType();
    }

    @Override
    public void onRefresh() {
        requestDataByType(false);
    }

    @Override
    public void onLoad() {
        requestDataByType(true);
    }

    @Override
    public void onFragmentSelectedInViewPager(boolean selected, int pagerPosition, int pagerType) {
        super.onFragmentSelectedInViewPager(selected, pagerPosition, pagerType);
        if (!selected) return;
        // Null is treated as the notice type "0".
        if (mType == null) mType = "0";
        switch (mType) {
            case "1":
                // The refresh starts only while the matching unread count is above 0. Selecting
                // the tab with a count of 0 keeps the list as it is.
                if (UserConfig.getInstance().messageNews > 0) {
                    L.i(initTag(), "onFragmentSelectedInViewPager.......messageNews:" + UserConfig.getInstance().messageNews);
                    startRefreshing();
                }
                break;
            case "0":
            default:
                // Notices report the event on every selection, in addition to the report made in
                // initData.
                uploadEventByType();
                if (UserConfig.getInstance().noticeNews > 0) {
                    L.i(initTag(), "onFragmentSelectedInViewPager.......noticeNews:" + UserConfig.getInstance().noticeNews);
                    startRefreshing();
                }
                break;
        }
    }

    private void requestDataByType(boolean isOnLoad) {
        // This also writes the default back to mType, so later checks see "0" instead of null.
        if (mType == null) mType = "0";
        switch (mType) {
            case "1":
                getPresenter().requestMessageData(isOnLoad);
                break;
            case "0":
            default:
                getPresenter().requestNoticeData(isOnLoad);
                break;
        }
    }

    private void uploadEventByType() {
        // initData calls this after requestDataByType has already replaced a null mType with "0".
        // A fragment created without a type therefore still reports the notice event.
        if ("0".equals(mType)) {
            EventUploadUtils.uploadEvent(EventUploadUtils.EventType.我的_消息_通知);
        }
    }
}

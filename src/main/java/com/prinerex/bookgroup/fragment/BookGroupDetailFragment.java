/*
 * Shows one book group as a header above a pull-to-refresh list of books. The header holds the
 * cover, name, initiator, description, a follow button and category tags. The list switches
 * between a hot tab and a newest tab through the type field, and every list request goes through
 * refreshListData to BookGroupDetailPresenter. Results enter through updateHeader, updateBookNum
 * and onRequestFollowCallback. Each wraps its call for ThreadAspect before the matching $body
 * method touches views. mHeaderData keeps the last header so clicks, the operations dialog and the
 * follow toggle can reuse it. Following is optimistic: the flag is flipped and drawn before the
 * request and then settled by the callback.
 */
package com.prinerex.bookgroup.fragment;

import android.app.Activity;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;
import org.aspectj.lang.JoinPoint;
import com.garletix.qsbase.common.aspect.ThreadAspect;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinerex.FontApplication;
import com.prinerex.R;
import com.prinerex.bookgroup.BookGroupListActivity;
import com.prinerex.bookgroup.presenter.BookGroupDetailPresenter;
import com.prinerex.common.base.fragment.BasePullListFragment;
import com.prinerex.common.http.model.resp.ModelBookGroupInfo;
import com.prinerex.common.http.model.resp.ModelBookInfo;
import com.prinerex.common.model.UserConfig;
import com.prinerex.common.utils.EventUploadUtils;
import com.prinerex.function.bookgroup.BookGroupDetailEditInfoActivity;
import com.prinerex.function.bookgroup.BookGroupDetailInviteActivity;
import com.prinerex.function.bookgroup.BookGroupDetailRemoveBookActivity;
import com.prinerex.function.writing.CreateCopybookEditActivity;
import com.prinerex.function.writing.FontUploadActivity;
import com.prinerex.home.adapter.BookListAdapterItem2;
import com.prinerex.user.UserHomeActivity;
import com.prinerex.view.OperaDlgBookgroupDetailNew;
import com.garletix.qsbase.common.aspect.ThreadPoint;
import com.garletix.qsbase.common.aspect.ThreadType;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.common.widget.toast.QsToast;
import com.garletix.qsbase.mvp.adapter.QsListAdapterItem;
import com.garletix.qsbase.mvp.presenter.Presenter;

import app.font.base.event.BookGroupChangedEvent;
import app.util.ScreenUtils;
import app.image.DeviceUtil;
import app.image.StringUtils;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

@Presenter(BookGroupDetailPresenter.class)
public class BookGroupDetailFragment extends BasePullListFragment<BookGroupDetailPresenter, ModelBookInfo[]> {
    /**
     * There is one static join-point part per main-thread method. Each is built once in the static
     * block and passed to Factory.makeJP on every call.
     */
    public static JoinPoint.StaticPart ajc$tjp_0;
    public static JoinPoint.StaticPart ajc$tjp_1;
    public static JoinPoint.StaticPart ajc$tjp_2;

    static {
        // Each signature string gives the method name, declaring class, parameter types and names,
        // and return type of one method below. The strings must stay in step with those methods.
        Factory factory = new Factory("BookGroupDetailFragment.java", BookGroupDetailFragment.class);
        ajc$tjp_0 = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("1", "updateBookNum", "com.prinerex.bookgroup.fragment.BookGroupDetailFragment", "String", "bookNum", "", "void"), 0);
        ajc$tjp_1 = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("1", "updateHeader", "com.prinerex.bookgroup.fragment.BookGroupDetailFragment", "ModelBookGroupInfo", "model", "", "void"), 0);
        ajc$tjp_2 = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("1", "onRequestFollowCallback", "com.prinerex.bookgroup.fragment.BookGroupDetailFragment", "boolean:boolean", "isFollow:success", "", "void"), 0);
    }


    public ImageView iv_user_head;
    public TextView tv_user_name;
    public TextView tv_count;
    public TextView tv_follow_state;
    public TextView tv_title_hot;
    public TextView tv_title_newest;
    public TextView tv_initiator;
    public ViewGroup vg_tag_container;
    public TextView tv_desc;

    /**
     * The group id read from the arguments. It is sent with every presenter request and passed as
     * "bookgroup_id" to the invite, edit and remove screens.
     */
    public String setId;
    /**
     * Only "0" and "1" are ever assigned: "0" sends hot-list requests and any other value sends
     * newest-list requests.
     */
    public String type = "0";//作品集详情中的tab
    /**
     * Null until updateHeader receives a model. While it is null, initiator clicks, the operations
     * dialog and the logged-in follow toggle all do nothing.
     */
    public ModelBookGroupInfo mHeaderData;

    /**
     * The id is stored under "book_group_id", the key initData reads back.
     */
    public static BookGroupDetailFragment getInstance(String bookgroupId) {
        Bundle args = new Bundle();
        if (TextUtils.isEmpty(bookgroupId)) {
            bookgroupId = "1";//为空时默认使用 1
        }
        args.putString("book_group_id", bookgroupId);
        BookGroupDetailFragment fragment = new BookGroupDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Needed for onEvent(BookGroupChangedEvent) to receive events.
     */
    @Override
    public boolean isOpenEventBus() {
        return true;
    }

    @Override
    public QsListAdapterItem<ModelBookInfo[]> getListAdapterItem(int viewType) {
        // Every view type gets the same adapter item, and each list row is one ModelBookInfo[]
        // array.
        return new BookListAdapterItem2(1);
    }

    @Override
    public int getHeaderLayout() {
        return R.layout.header_book_group_list;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        // Without arguments nothing is requested and setId stays null.
        if (bundle == null) {
            return;
        }

        setId = bundle.getString("book_group_id");
        // The header and the first list request of the default hot tab are sent one after the
        // other, and neither waits for the other.
        getPresenter().requestHeaderData(setId);
        refreshListData(false);
    }

    /**
     * Every reload path passes false; only onLoad passes true, asking to extend the current tab
     * rather than restart it.
     */
    private void refreshListData(boolean isLoadMore) {
        if ("0".equals(type)) {
            getPresenter().requestHotListData(setId, isLoadMore);
        } else {
            getPresenter().requestNewestListData(setId, isLoadMore);
        }
    }

    @Override
    public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.tv_title_hot:
                // A tab click acts only when it changes the tab, so tapping the active tab does
                // nothing. If the presenter reports no network, the type and the tab colors stay
                // as they were.
                if (!"0".equals(type)) {
                    if (!getPresenter().isNetworkAvailable(true)) return;
                    EventUploadUtils.uploadEvent(EventUploadUtils.EventType.每日签到_最热);
                    type = "0";
                    tv_title_hot.setTextColor(QsHelper.getColor(R.color.font_red));
                    tv_title_newest.setTextColor(QsHelper.getColor(R.color.font_gray));
                    loading(false);
                    refreshListData(false);
                }
                break;
            case R.id.tv_title_newest:
                if (!"1".equals(type)) {
                    if (!getPresenter().isNetworkAvailable(true)) return;
                    EventUploadUtils.uploadEvent(EventUploadUtils.EventType.每日签到_最新);
                    type = "1";
                    tv_title_hot.setTextColor(QsHelper.getColor(R.color.font_gray));
                    tv_title_newest.setTextColor(QsHelper.getColor(R.color.font_red));
                    loading(false);
                    refreshListData(false);
                }
                break;
            case R.id.tv_follow_state:
                EventUploadUtils.uploadEvent(EventUploadUtils.EventType.每日签到_关注);
                // The current login state decides whether a follow request is made or only the
                // header is reloaded.
                requestIfLoginFollow(UserConfig.getInstance().isLogin());
                break;
            case R.id.tv_invitation:
                goInviteView();
                EventUploadUtils.uploadEvent(EventUploadUtils.EventType.每日签到_邀请);
                break;
            case R.id.tv_add_book:
                // The group id is placed in FontUploadActivity's static fields, and the event id
                // is reset to -1, before CreateCopybookEditActivity starts.
                FontUploadActivity.mBookgroupTakepartId = ScreenUtils.toIntSafe(setId);
                FontUploadActivity.mEventTakepartId = -1;
                intent2Activity(CreateCopybookEditActivity.class);
                EventUploadUtils.uploadEvent(EventUploadUtils.EventType.每日签到_添加作品);
                break;
            case R.id.tv_initiator:
                // The initiator's user id comes from the last loaded header, so the click is
                // ignored until a header has arrived.
                if (mHeaderData != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("bundle_key_user_id", mHeaderData.user_id);
                    QsHelper.intent2Activity(UserHomeActivity.class, bundle);
                }
                break;
        }
    }

    @ThreadPoint(ThreadType.MAIN)
    public void updateBookNum(String bookNum) {
        // The argument and a join point are packed into a closure and handed to
        // ThreadAspect.onMainExecutor. The view work itself is in updateBookNum$body, reached
        // through updateBookNum_aroundBody0.
        ThreadAspect.aspectOf().onMainExecutor(new BookGroupDetailFragment$AjcClosure1(new Object[]{this, bookNum, Factory.makeJP(ajc$tjp_0, this, this, bookNum)}).linkClosureAndJoinPoint(69648));
    }

    /**
     * A static bridge that the closure calls with the target fragment and the original argument.
     */
    public static final void updateBookNum_aroundBody0(BookGroupDetailFragment target, String bookNum, JoinPoint point) {
        target.updateBookNum$body(bookNum);
    }

    private void updateBookNum$body(String bookNum) {
        // The raw count string is formatted by StringUtils.formatCount before it is shown.
        String formatNumber = StringUtils.formatCount(bookNum);
        tv_count.setText(formatNumber);
    }

    @ThreadPoint(ThreadType.MAIN)
    public void updateHeader(ModelBookGroupInfo model) {
        // This uses the same closure and ThreadAspect hand-off as updateBookNum, with the view
        // work in updateHeader$body.
        ThreadAspect.aspectOf().onMainExecutor(new BookGroupDetailFragment$AjcClosure3(new Object[]{this, model, Factory.makeJP(ajc$tjp_1, this, this, model)}).linkClosureAndJoinPoint(69648));
    }

    public static final void updateHeader_aroundBody2(BookGroupDetailFragment target, ModelBookGroupInfo model, JoinPoint point) {
        target.updateHeader$body(model);
    }

    private void updateHeader$body(ModelBookGroupInfo model) {
        // A null model is ignored, so the previous header and mHeaderData stay as they were.
        if (model == null) return;
        mHeaderData = model;
        QsHelper.getImageHelper().createRequest().load(model.set_pic_url).into(iv_user_head);
        tv_user_name.setText(model.set_name);
        tv_initiator.setText(model.user_name);
        tv_desc.setText(model.set_description);

        // A logged-out user always sees the follow style. For a logged-in user, is_follow 0 shows
        // follow and 1 shows unfollow; any other value leaves the button as it was.
        if (UserConfig.getInstance().isLogin()) {
            if (model.is_follow == 0) switchViewState(tv_follow_state, true);
            else if (model.is_follow == 1) switchViewState(tv_follow_state, false);
        } else {
            switchViewState(tv_follow_state, true);
        }

        List<ModelBookGroupInfo.TypeModel> categories = model.type;
        // With no categories the container is hidden and the method returns before any tag is
        // built.
        if (categories == null || categories.isEmpty()) {
            vg_tag_container.setVisibility(View.GONE);
            return;
        }

        vg_tag_container.setVisibility(View.VISIBLE);
        // Clearing is needed because updateHeader runs again on every reload, toggle and follow
        // callback. Without it the tags would be duplicated each time.
        vg_tag_container.removeAllViews();
        int dp5 = ScreenUtils.dpToPx(5);
        Drawable drawable = getResources().getDrawable(R.drawable.shape_line_red_vertiacl);

        for (int i = 0, size = model.type.size(); i < size; i++) {
            ModelBookGroupInfo.TypeModel typeModel = model.type.get(i);
            TextView tv = new TextView(getContext());
            tv.setTextSize(14);
            // The first tag has neither the divider drawable nor the "|  " prefix. For example,
            // tags A, B and C render as "A", "|  B" and "|  C".
            tv.setCompoundDrawables(i == 0 ? null : drawable, null, null, null);
            tv.setCompoundDrawablePadding(dp5);
            tv.setTextColor(QsHelper.getColor(R.color.font_red));
            tv.setPadding(0, 0, dp5, 0);
            tv.setText((i == 0 ? "" : "|  ") + typeModel.type_name);
            // Each listener holds the fragment and its own TypeModel, so a tap opens the list
            // filtered by that tag's type_id.
            tv.setOnClickListener(new CategoryClickListener(this, typeModel));
            vg_tag_container.addView(tv);
        }
    }

    @Override
    public void onRefresh() {
        // A pull-to-refresh reloads only the current tab, not the header.
        refreshListData(false);
    }

    @Override
    public void onLoad() {
        refreshListData(true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        L.i(initTag(), "onActivityResult.........requestCode:" + requestCode + "   resultCode:" + resultCode);
        // Request code 2 is the remove-book screen started in onRemove. The header and the
        // current tab are then reloaded.
        if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
            getPresenter().requestHeaderData(setId);
            refreshListData(false);
        }
    }

    private void goInviteView() {
        // The invite screen receives only the group id.
        Intent intent = new Intent(getContext(), BookGroupDetailInviteActivity.class);
        intent.putExtra("bookgroup_id", setId);
        startActivity(intent);
    }

    /**
     * Any BookGroupChangedEvent reloads the header and the current tab from the first page.
     */
    @Subscribe
    public void onEvent(BookGroupChangedEvent event) {
        getPresenter().requestHeaderData(setId);
        refreshListData(false);
    }

    public void onActionBarMoreButtonClick() {
        // The event is logged before the null check, so it is recorded even when no dialog opens.
        EventUploadUtils.uploadEvent(EventUploadUtils.EventType.每日签到_分享);
        if (mHeaderData == null) return;
        new OperaDlgBookgroupDetailNew(this, mHeaderData.user_id, ScreenUtils.toIntSafe(setId), mHeaderData.set_pic_url, true,
                mHeaderData.set_name, mHeaderData.set_description).show(new OperaDlgBookgroupDetailNew.BookGroupOperaInterface() {
            @Override
            public void onEdit() {
                // The edit screen gets the current header values. Category ids and names go in two
                // arrays aligned by index, and neither array is added when type is null.
                Intent intent = new Intent(getActivity(), BookGroupDetailEditInfoActivity.class);
                intent.putExtra("bookgroup_id", setId);
                intent.putExtra("bookgroup_name", mHeaderData.set_name);
                intent.putExtra("bookgroup_info", mHeaderData.set_description);
                intent.putExtra("bookgroup_picurl", mHeaderData.set_pic_url);
                if (mHeaderData.type != null) {
                    int[] categoriesIds = new int[mHeaderData.type.size()];
                    String[] categoriesNames = new String[mHeaderData.type.size()];
                    for (int i = 0; i < mHeaderData.type.size(); i++) {
                        categoriesIds[i] = ScreenUtils.toIntSafe(mHeaderData.type.get(i).type_id);
                        categoriesNames[i] = mHeaderData.type.get(i).type_name;
                    }
                    intent.putExtra("bookgroup_categoriesids", categoriesIds);
                    intent.putExtra("bookgroup_categoriesnames", categoriesNames);
                }
                startActivity(intent);
            }

            @Override
            public void onRemove() {
                // With no connection a toast is shown and the remove screen is not opened.
                if (!DeviceUtil.isNetworkConnected(FontApplication.getInstance())) {
                    QsToast.show(R.string.network_bad);
                    return;
                }
                Intent intent = new Intent(getContext(), BookGroupDetailRemoveBookActivity.class);
                intent.putExtra("bookgroup_id", setId);
                // Request code 2 is matched in onActivityResult, which reloads the header and the
                // list.
                startActivityForResult(intent, 2);
            }
        });
    }

    private void requestIfLoginFollow(boolean isLogin) {
        // With no network a toast is shown and neither the flag nor the button changes.
        if (!getPresenter().isNetworkAvailable()) {
            QsToast.show(R.string.network_bad_null_refresh);
            return;
        }

        // A logged-out tap only reloads the header; no follow request is sent.
        if (!isLogin) {
            getPresenter().requestHeaderData(setId);
            return;
        }
        if (mHeaderData == null) return;

        //关注或取消关注
        tv_follow_state.setEnabled(false);
        // The button was disabled just above and stays disabled until the callback, so a second
        // tap cannot send a second request. For example, is_follow 0 becomes 1, is drawn as
        // followed, and requestFollow(true) is sent. Any value other than 0 becomes 0.
        int lastValue = mHeaderData.is_follow;
        int currentValue = lastValue == 0 ? 1 : 0;
        mHeaderData.is_follow = currentValue;
        updateHeader(mHeaderData);
        getPresenter().requestFollow(currentValue == 1, setId);
    }

    @ThreadPoint(ThreadType.MAIN)
    public void onRequestFollowCallback(boolean isFollow, boolean success) {
        // This uses the same hand-off as updateBookNum; both booleans are boxed with
        // Conversions.booleanObject for the closure and the join point.
        ThreadAspect.aspectOf().onMainExecutor(new BookGroupDetailFragment$AjcClosure5(new Object[]{this, Conversions.booleanObject(isFollow), Conversions.booleanObject(success), Factory.makeJP(ajc$tjp_2, this, this, Conversions.booleanObject(isFollow), Conversions.booleanObject(success))}).linkClosureAndJoinPoint(69648));
    }

    public static final void onRequestFollowCallback_aroundBody4(BookGroupDetailFragment target, boolean isFollow, boolean success, JoinPoint point) {
        target.onRequestFollowCallback$body(isFollow, success);
    }

    private void onRequestFollowCallback$body(boolean isFollow, boolean success) {
        // The button is re-enabled before the null check, so it works again even when no header is
        // kept.
        tv_follow_state.setEnabled(true);
        if (mHeaderData == null) return;
        if (success) {
            mHeaderData.is_follow = isFollow ? 1 : 0;
            QsToast.show(isFollow ? "关注成功" : "取消关注成功");
        } else {
            // A failure restores the value opposite to the one requested, undoing the flip. For
            // example, a follow goes 0 to 1 optimistically, and a failure sets it back to 0.
            mHeaderData.is_follow = isFollow ? 0 : 1;
            QsToast.show(isFollow ? "关注失败" : "取消关注失败");
        }
        // Redrawing makes the button match the settled flag.
        updateHeader(mHeaderData);
    }

    /**
     * A true isFollow draws the red add-follow button; false draws the gray unfollow button.
     */
    private void switchViewState(TextView tv, boolean isFollow) {
        if (isFollow) {//未关注
            tv.setBackgroundResource(R.drawable.shape_rect_red_20radius_stroke);
            tv.setText(R.string.add_follow);
            tv.setTextColor(QsHelper.getColor(R.color.font_red));
        } else {//已关注
            tv.setBackgroundResource(R.drawable.shape_rect_gray_20radius_stroke);
            tv.setText("取消关注");
            tv.setTextColor(QsHelper.getColor(R.color.gray_black));
        }
    }

    /**
     * A static class with an explicit fragment field. A tag tap opens BookGroupListActivity with
     * the tag's id under "book_group_list_category_id".
     */
    private static class CategoryClickListener implements View.OnClickListener {
        BookGroupDetailFragment fragment;
        ModelBookGroupInfo.TypeModel model;

        CategoryClickListener(BookGroupDetailFragment fragment, ModelBookGroupInfo.TypeModel model) {
            this.fragment = fragment;
            this.model = model;
        }

        @Override
        public void onClick(View v) {
            Bundle bundle = new Bundle();
            bundle.putString("book_group_list_category_id", model.type_id);
            fragment.intent2Activity(BookGroupListActivity.class, bundle);
        }
    }
}

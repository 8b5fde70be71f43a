/*
 * Shows the calligraphy practice home screen: a practice-book entry banner, the user's practice
 * totals, the user's own copybooks and groups of recommended copybooks. Refreshes reach the
 * presenter's requestData from initData, pull-to-refresh and two EventBus events. The three public
 * update methods redraw one section each from model data and are not called within this class.
 * Both copybook rows are built the same way by createRennoRexItemView, which places at most
 * itemMaxCount real covers and then one see-more tile. The item margins it uses are computed in
 * initData.
 */
package com.prinerex.practice.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.common.base.fragment.BasePullFragment;
import com.prinerex.common.http.model.resp.ModelRennoRexInfo;
import com.prinerex.common.http.model.resp.ModelRennoRexRecommendData;
import com.prinerex.common.http.model.resp.ModelUserPracticeInfo;
import com.prinerex.common.utils.EventUploadUtils;
import com.prinerex.practice.AddRennoRexListActivity;
import com.prinerex.practice.RennoRexDetailActivity;
import com.prinerex.practice.MyRennoRexListActivity;
import com.prinerex.practice.PracticeBookActivity;
import com.prinerex.practice.RecommendRennoRexListActivity;
import com.prinerex.practice.presenter.PracticeMainPresenter;
import com.garletix.qsbase.common.aspect.ThreadPoint;
import com.garletix.qsbase.common.aspect.ThreadType;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.mvp.presenter.Presenter;

import app.event.RennoRexPracticeChangedEvent;
import app.event.RennoRexAddedEvent;
import app.util.ScreenUtils;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * 练字主页
 */

@Presenter(PracticeMainPresenter.class)
public class PracticeMainFragment extends BasePullFragment<PracticeMainPresenter> {

    public ImageView iv_practice_book;
    public ViewGroup vg_font_book_container;
    public TextView tv_add_book_button;
    public View vg_practice_info_main_yes;
    public View iv_practice_info_main_no;

    public TextView tv_accumulative_day;
    public TextView tv_accumulative_word;
    public TextView tv_complete_page_count;

    public TextView tv_my_book_more;

    public ViewGroup sv_my_practice;
    public ViewGroup vg_my_practice_container;
    public ViewGroup vg_my_practice_empty;

    /**
     * Pixel gaps between cover tiles, converted from dp in initData: 12dp between tiles, 16dp at
     * the row edges.
     */
    public int rennoRexItemCenterSpace;
    public int rennoRexItemEdgeSpace;

    /**
     * Also the index at which the see-more tile goes, so a row holds at most itemMaxCount + 1
     * tiles.
     */
    public int itemMaxCount = 5;//默认5张书帖，超过5张显示“查看更多”

    @Override
    public int viewLayoutId() {
        return R.layout.fragment_practise_calligraphy;
    }

    @Override
    public boolean isOpenEventBus() {
        return true;
    }

    /**
     * The spacing fields are set before the first request so that tiles built later already have
     * their margins.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        rennoRexItemEdgeSpace = ScreenUtils.dpToPx(16.0F);
        rennoRexItemCenterSpace = ScreenUtils.dpToPx(12.0F);
        QsHelper.getImageHelper().createRequest().load(R.mipmap.bg_practice_book_enter).roundedCorners(10).into(iv_practice_book);
        getPresenter().requestData();
    }

    /**
     * Re-requests all sections rather than patching the one that changed.
     */
    @Subscribe
    public void onEvent(RennoRexPracticeChangedEvent event) {
        L.i(initTag(), "onEvent.............WhenExitRennoRexWritingYouNeedRefreshUIAfterInfoChanged");
        onRefresh();//退出字帖书写界面之后修改了信息，需要刷新UI
    }

    @Override
    public void onRefresh() {
        getPresenter().requestData();
    }

    @Override
    public void onViewClick(View v) {
        // Three different views open the same add-copybook screen, so their cases fall through to
        // one branch.
        switch (v.getId()) {
            case R.id.vg_practice_book://打开练习本
                intent2Activity(PracticeBookActivity.class);
                EventUploadUtils.uploadEvent(EventUploadUtils.EventType.练习本);
                break;
            case R.id.tv_add_book_button://添加字帖
            case R.id.iv_practice_info_main_no://添加字帖
            case R.id.vg_my_practice_empty://添加字帖
                intent2Activity(AddRennoRexListActivity.class);
                EventUploadUtils.uploadEvent(EventUploadUtils.EventType.练字_添加字帖);
                break;
            case R.id.tv_my_book_more://查看更多我的字帖
                goMyRennoRexListActivity();
                break;
        }
    }

    @ThreadPoint(ThreadType.MAIN)
    public void updateRecommendFontGroup(ModelRennoRexRecommendData data) {
        // Null or empty data returns before removeAllViews, so groups already shown stay on
        // screen.
        if (data == null) return;
        List<ModelRennoRexRecommendData.RennoRexGroup> info = data.info;
        if (info == null || info.isEmpty()) return;
        vg_font_book_container.removeAllViews();
        // One inflated group view per non-empty group; groups that are null or have no recommends
        // are skipped without a placeholder.
        int size = data.info.size();
        for (int i = 0; i < size; i++) {
            ModelRennoRexRecommendData.RennoRexGroup data_i = data.info.get(i);
            if (data_i == null) continue;
            List<ModelRennoRexInfo> recommends = data_i.recommends;
            if (recommends == null || recommends.isEmpty()) continue;
            View itemView = View.inflate(getContext(), R.layout.view_practice_font_book, null);
            TextView tv = itemView.findViewById(R.id.tv_font_book_group_name);
            View tv_more = itemView.findViewById(R.id.tv_font_book_more);
            // The lambda captures data_i, so each group's more link and see-more tile open the
            // list for that group.
            tv_more.setOnClickListener(v -> goRecommendRennoRexListActivity(data_i));
            tv.setText(data_i.s_name);
            ViewGroup vg_container = itemView.findViewById(R.id.vg_container);
            // With more than five recommends, max becomes itemMaxCount + 1. For example, 8
            // recommends with itemMaxCount 5 give max 6: covers for indices 0 to 4 and the
            // see-more tile at index 5. With 3 recommends, max is 3 and all three are shown.
            boolean showMore = data_i.recommends.size() > 5;
            tv_more.setVisibility(showMore ? View.VISIBLE : View.GONE);
            int max = showMore ? itemMaxCount + 1 : data_i.recommends.size();
            for (int j = 0; j < max; j++) {
                // Index itemMaxCount is the sixth slot, which only exists when showMore is true;
                // it takes no model data, so null url and count are passed.
                if (j == itemMaxCount) {//默认5张，如果超过5张，第五张要显示为查看更多
                    View bookItemView = createRennoRexItemView(j, max, null, null);
                    bookItemView.setOnClickListener(v -> goRecommendRennoRexListActivity(data_i));
                    vg_container.addView(bookItemView);
                    continue;
                }
                ModelRennoRexInfo info_j = data_i.recommends.get(j);
                // max is passed so the last tile in the row, real or see-more, gets the trailing
                // edge margin.
                View bookItemView = createRennoRexItemView(j, max, info_j.s_pic, info_j.join_count);
                bookItemView.setOnClickListener(v -> {
                    Bundle bundle = new Bundle();
                    bundle.putString("bundle_key_font_book_id", info_j.book_id);
                    intent2Activity(RennoRexDetailActivity.class, bundle);
                    EventUploadUtils.uploadEvent(EventUploadUtils.EventType.练字_推荐内容);
                });
                vg_container.addView(bookItemView);
            }
            vg_font_book_container.addView(itemView);
        }
    }

    /**
     * A null argument leaves the previous totals on screen instead of clearing them.
     */
    @ThreadPoint(ThreadType.MAIN)
    public void updateMyPracticeInfo(ModelUserPracticeInfo data) {
        if (data != null) {
            tv_accumulative_word.setText(String.valueOf(data.total_count));
            tv_accumulative_day.setText(String.valueOf(data.day_count));
            tv_complete_page_count.setText(String.valueOf(data.book_count));
        }
    }

    @ThreadPoint(ThreadType.MAIN)
    public void updateMyPracticeRennoRexInfo(List<ModelRennoRexInfo> list) {
        // Empty state: hides the list, the add button and the more link, shows the empty
        // placeholder and swaps the header to its add-copybook variant. It returns before
        // removeAllViews, so old tiles stay inside the hidden scroll view.
        if (list == null || list.isEmpty()) {
            sv_my_practice.setVisibility(View.GONE);
            tv_add_book_button.setVisibility(View.GONE);
            vg_my_practice_empty.setVisibility(View.VISIBLE);
            tv_my_book_more.setVisibility(View.GONE);

            iv_practice_info_main_no.setVisibility(View.VISIBLE);//添加字帖
            vg_practice_info_main_yes.setVisibility(View.GONE);
            return;
        } else {
            // The header view pairs are toggled here on both branches, while the list views are
            // set only on the non-empty path below.
            iv_practice_info_main_no.setVisibility(View.GONE);//已有字帖
            vg_practice_info_main_yes.setVisibility(View.VISIBLE);
        }
        sv_my_practice.setVisibility(View.VISIBLE);
        vg_my_practice_empty.setVisibility(View.GONE);
        tv_add_book_button.setVisibility(View.VISIBLE);

        // Cleared before rebuilding so a refresh does not append a second copy of the row.
        vg_my_practice_container.removeAllViews();
        // For example, 7 books with itemMaxCount 5 give max 6, shown as five covers plus a
        // see-more tile at index 5, and the more link is visible. With 5 books, max is 5 and there
        // is neither a tile nor a link.
        boolean showMore = list.size() > itemMaxCount;
        tv_my_book_more.setVisibility(showMore ? View.VISIBLE : View.GONE);

        int max = showMore ? itemMaxCount + 1 : list.size();
        for (int i = 0; i < max; i++) {
            if (i == itemMaxCount) {//默认5张，如果超过5张，第五张要显示为查看更多
                View itemView = createRennoRexItemView(i, max, null, null);
                // The see-more tile opens the same screen as the tv_my_book_more link.
                itemView.setOnClickListener(new MyBookSeeMoreListener(this));
                vg_my_practice_container.addView(itemView);
                continue;
            }
            ModelRennoRexInfo info_i = list.get(i);
            View itemView = createRennoRexItemView(i, max, info_i.s_pic, info_i.join_count);
            itemView.setOnClickListener(new MyBookItemClickListener(this, info_i));
            vg_my_practice_container.addView(itemView);
        }
    }

    /**
     * url and userCount are used only for real covers. When index equals itemMaxCount the stock
     * see-more image is loaded and the count text is hidden.
     */
    private View createRennoRexItemView(int index, int max, String url, String userCount) {
        View itemView = View.inflate(getContext(), R.layout.item_font_book_cover, null);
        ImageView iv = itemView.findViewById(R.id.iv_book);
        TextView tv = itemView.findViewById(R.id.tv_practice_user_count);

        LinearLayout.LayoutParams margins = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The index 0 check comes first, so in a one-tile row (max 1) the only tile gets the
        // leading edge margin but no trailing one. Middle tiles get only the 12dp leading gap, and
        // the last tile also gets the 16dp trailing edge.
        if (index == 0) {
            margins.leftMargin = rennoRexItemEdgeSpace;
        } else if (index == max - 1) {
            margins.leftMargin = rennoRexItemCenterSpace;
            margins.rightMargin = rennoRexItemEdgeSpace;
        } else {
            margins.leftMargin = rennoRexItemCenterSpace;
        }

        itemView.setLayoutParams(margins);

        if (index == itemMaxCount) {//默认5张，如果超过5张，第五张要显示为查看更多
            QsHelper.getImageHelper().createRequest().load(R.mipmap.bg_see_more).roundedCorners(ScreenUtils.dpToPx(3.0F)).into(iv);
            tv.setVisibility(View.GONE);
        } else {
            QsHelper.getImageHelper().createRequest().load(url).roundedCorners(ScreenUtils.dpToPx(3.0F)).into(iv);
            // The join count is formatted into the string resource and is passed through as a
            // string, not parsed.
            tv.setText(QsHelper.getString(R.string.practice_people_count_replace, userCount));
        }
        return itemView;
    }

    /**
     * A static nested class, so it holds the fragment only through the explicit field it is given.
     */
    private static class MyBookSeeMoreListener implements View.OnClickListener {
        private final PracticeMainFragment fragment;

        private MyBookSeeMoreListener(PracticeMainFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(View v) {
            fragment.goMyRennoRexListActivity();
        }
    }

    /**
     * Captures one copybook entry so each cover opens its own detail page; it uses the same bundle
     * key as the recommended covers but logs the my-copybooks event.
     */
    private static class MyBookItemClickListener implements View.OnClickListener {
        private final PracticeMainFragment fragment;
        private final ModelRennoRexInfo info;

        private MyBookItemClickListener(PracticeMainFragment fragment, ModelRennoRexInfo info) {
            this.fragment = fragment;
            this.info = info;
        }

        @Override
        public void onClick(View v) {
            Bundle bundle = new Bundle();
            bundle.putString("bundle_key_font_book_id", info.book_id);
            fragment.intent2Activity(RennoRexDetailActivity.class, bundle);
            EventUploadUtils.uploadEvent(EventUploadUtils.EventType.练字_我的字帖);
        }
    }

    /**
     * Shared by the see-more tile and the tv_my_book_more link, so both upload the same view-all
     * event.
     */
    final void goMyRennoRexListActivity() {
        intent2Activity(MyRennoRexListActivity.class);
        EventUploadUtils.uploadEvent(EventUploadUtils.EventType.练字_我的字帖_查看全部);
    }

    /**
     * Passes the group's id and name to the list screen; it is reached from both the group's more
     * link and its see-more tile.
     */
    final void goRecommendRennoRexListActivity(ModelRennoRexRecommendData.RennoRexGroup group) {
        Bundle bundle = new Bundle();
        bundle.putString("bundle_key_font_book_group_id", group.recommend_id);
        bundle.putString("bundle_key_font_book_group_name", group.s_name);
        intent2Activity(RecommendRennoRexListActivity.class, bundle);
        EventUploadUtils.uploadEvent(EventUploadUtils.EventType.练字_推荐内容_查看全部);
    }

    /**
     * Adding a copybook can change the user's list and totals, so the whole screen is requested
     * again.
     */
    @Subscribe
    public void onEvent(RennoRexAddedEvent event) {
        L.i(initTag(), "onEvent.............OnRennoRexAdded");
        onRefresh();//添加了字帖，刷新UI
    }
}

/*
 * Loads one copybook's ranking through CopyListActivityPresenter and fills this screen from the
 * reply. initData wires up the clicks, shows the loading view and starts the request. The
 * presenter answers through refreshListShow, which either shows the error view or fills the top
 * three slots with showTop, the rest with AdapterCopyList, and the user's own row. mData holds the
 * last good reply, which showTop and the own-row click both read, so it is assigned before either
 * uses it. Clicks go through onClick, either to openCopy for a copy's detail or to doCopy to start
 * copying the book.
 */
package com.prinerex.function.copybook;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.bookcopydetail.BookCopyDetailActivity;
import com.prinerex.common.base.activity.BaseABActivity;
import com.prinerex.common.http.model.resp.ModelBookCopyUserList;
import com.prinerex.common.model.UserConfig;
import com.prinerex.common.utils.BookDownloadUtil;
import com.prinerex.common.widget.copyTransform.CopyTransformData;
import com.prinerex.function.copybook.adapter.AdapterCopyList;
import com.prinerex.function.copybook.presenter.CopyListActivityPresenter;
import com.prinerex.function.writing.CopyWritingActivity;
import com.prinerex.function.writing.CopybookChallengeActivity;
import com.prinerex.function.writing.model.CopyData;
import com.prinerex.user.UserHomeActivity;
import com.prinerex.view.StarsShowView;
import com.garletix.qsbase.common.aspect.ThreadPoint;
import com.garletix.qsbase.common.aspect.ThreadType;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.mvp.presenter.Presenter;

import java.util.List;

import app.util.ScreenUtils;

/**
 * The copies of a copybook (extras "id" = book id, "list_type" "1" = copies): the three best copies with
 * their stars, score and combo, the others in a list from rank 4, and the user's own copy, or a button to
 * copy the book when the user has none. Views and extras are bound by CopyListActivityBinder.
 */
@Presenter(CopyListActivityPresenter.class)
public class CopyListActivity extends BaseABActivity<CopyListActivityPresenter> implements View.OnClickListener {
    /**
     * The book id, sent to the presenter, the list adapter, the copy detail screen and the book
     * download.
     */
    public String mId;
    /**
     * Only passed on to the list adapter here.
     */
    public String mCopyType;

    /**
     * Slot n shows copies.get(n - 1). The same numeric suffix runs through the header, name,
     * stars, score and combo fields.
     */
    public LinearLayout vg_container_1, vg_container_2, vg_container_3;
    public ImageView iv_user_header_1, iv_user_header_2, iv_user_header_3;
    public TextView tv_user_name_1, tv_user_name_2, tv_user_name_3;
    public StarsShowView ssv_starts_1, ssv_starts_2, ssv_starts_3;
    public TextView tv_score_1, tv_score_2, tv_score_3;
    public TextView tv_comb_1, tv_comb_2, tv_comb_3;
    /**
     * After a good reply, exactly one of the two sections is visible: notmine holds the copy
     * button, and mine holds the user's own row.
     */
    public LinearLayout layout_copylist_notmine;
    public TextView tv_copylist_docopy;
    public RelativeLayout layout_copylist_mine;
    public TextView copyitem_rank, copyitem_name, copyitem_score;
    public ImageView copyitem_photo;
    public StarsShowView copyitem_stars;

    public ListView lv_copylist;
    /**
     * Null until the first good reply. The own-row click listener is set only after this field is
     * assigned.
     */
    public ModelBookCopyUserList mData;

    @Override
    public int actionbarLayoutId() {
        return R.layout.actionbar_common;
    }

    @Override
    public int layoutId() {
        return R.layout.activity_copylist;
    }

    @Override
    public boolean isOpenViewState() {
        return true;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        ((TextView) findViewById(R.id.tv_actionbar_title)).setText(R.string.copylist_title);
        findViewById(R.id.vg_actionbar_left).setOnClickListener(this);
        // tv_copylist_docopy must already be bound when this runs, because nothing here looks it
        // up first.
        tv_copylist_docopy.setOnClickListener(this);
        lv_copylist = findViewById(R.id.lv_copylist);
        showLoadingView();
        // The reply comes back through refreshListShow, which replaces the loading view with the
        // content view or the error view.
        getPresenter().requestRankingData(mId);
    }

    /**
     * Marked to run on the main thread, so the presenter can call it from its request thread.
     */
    @ThreadPoint(ThreadType.MAIN)
    public void refreshListShow(ModelBookCopyUserList data) {
        // A rejected reply, or one with no copies, shows the error view and keeps any earlier
        // mData.
        if (!getPresenter().isSuccess(data, true) || data.copies == null) {
            showErrorView();
            return;
        }
        // Must be set before showTop runs, because showTop reads mData.full_marks for the stars.
        mData = data;
        List<ModelBookCopyUserList.CopiesModel> copies = data.copies;
        showTop(copies, 0, vg_container_1, iv_user_header_1, tv_user_name_1, ssv_starts_1, tv_score_1, tv_comb_1);
        showTop(copies, 1, vg_container_2, iv_user_header_2, tv_user_name_2, ssv_starts_2, tv_score_2, tv_comb_2);
        showTop(copies, 2, vg_container_3, iv_user_header_3, tv_user_name_3, ssv_starts_3, tv_score_3, tv_comb_3);
        // Ranks 4 and beyond go to the list. With 5 copies that is indexes 3 and 4; with 3 or
        // fewer the adapter gets null. subList is a view of copies, not a copy.
        List<ModelBookCopyUserList.CopiesModel> others = copies.size() > 3 ? copies.subList(3, copies.size()) : null;
        lv_copylist.setAdapter(new AdapterCopyList(this, others, mId, mCopyType, data.full_marks, true));

        // The user's own copy: its rank, score and stars, or the button to copy the book.
        boolean hasMine = ScreenUtils.toIntSafe(data.user_copyid) > 0;
        // hasMine is true only when user_copyid parses to a number above zero. A value of "0"
        // hides the own row and shows the copy button instead.
        layout_copylist_mine.setVisibility(hasMine ? View.VISIBLE : View.GONE);
        layout_copylist_notmine.setVisibility(hasMine ? View.GONE : View.VISIBLE);
        if (hasMine) {
            copyitem_rank.setText(String.valueOf(data.user_order));
            copyitem_name.setText(UserConfig.getInstance().nikeName);
            int score = ScreenUtils.toIntSafe(data.user_score);
            int combo = ScreenUtils.toIntSafe(data.user_combo);
            // With combo 3 and score 85 this reads 连击3/85分; with combo 0 it reads only 85分.
            copyitem_score.setText(combo > 0 ? String.format("连击%d/%d分", combo, score) : score + "分");
            copyitem_stars.showStars(score, data.full_marks, 1);
            QsHelper.getImageHelper().createRequest().load(UserConfig.getInstance().userPhotoUrl).circleCrop().into(copyitem_photo);
            layout_copylist_mine.setOnClickListener(this);
        }
        showContentView();
    }

    private void showTop(List<ModelBookCopyUserList.CopiesModel> copies, int index, LinearLayout container, ImageView header,
                         TextView name, StarsShowView stars, TextView score, TextView combo) {
        // With only two copies, index 2 hides the third slot. INVISIBLE keeps the slot's space, so
        // the other slots do not move.
        if (copies.size() <= index) {
            container.setVisibility(View.INVISIBLE);
            return;
        }
        final ModelBookCopyUserList.CopiesModel copy = copies.get(index);
        container.setVisibility(View.VISIBLE);
        QsHelper.getImageHelper().createRequest().load(copy.user_img_url).circleCrop().into(header);
        name.setText(copy.user_name);
        stars.showStars(copy.score, mData.full_marks, 1);
        score.setText(copy.score + "分");
        combo.setVisibility(copy.combo > 0 ? View.VISIBLE : View.GONE);
        combo.setText("连击" + copy.combo);
        // Tapping the avatar opens that user's home page; tapping the slot opens the copy's
        // detail.
        header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("bundle_key_user_id", copy.user_id);
                QsHelper.intent2Activity(UserHomeActivity.class, bundle);
            }
        });
        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openCopy(String.valueOf(copy.copy_id));
            }
        });
    }

    /**
     * Opens the detail of one copy of this book; the copy id arrives here as a string.
     */
    private void openCopy(String copyId) {
        Intent intent = new Intent(this, BookCopyDetailActivity.class);
        intent.putExtra("book_id", mId);
        intent.putExtra("copy_id", copyId);
        intent.putExtra("from_copylist", true);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.vg_actionbar_left:
                finish();
                break;
            case R.id.layout_copylist_mine:
                // Passes user_copyid exactly as it came in the reply, the same value that hasMine
                // tested.
                openCopy(mData.user_copyid);
                break;
            case R.id.tv_copylist_docopy:
                doCopy();
                break;
        }
    }

    /**
     * Copies the book as its detail screens do: a challenge book opens the rhythm challenge, any other the
     * copy-writing screen.
     */
    private void doCopy() {
        // The listener answers once the download ends. The challenge path passes both data objects
        // as extras, the other path passes only the book id, and a failed or stopped download
        // leaves this screen as it is.
        BookDownloadUtil.getInstance().startDownloadBookFromList(this, mId, new BookDownloadUtil.BookDownloadListener() {
            @Override
            public void downloadSuccess(boolean isChallenge, CopyTransformData transformData, CopyData copyData) {
                if (isChallenge) {
                    Intent intent = new Intent(CopyListActivity.this, CopybookChallengeActivity.class);
                    intent.putExtra("bk_book_transform_data", transformData);
                    intent.putExtra("bk_book_copy_data", copyData);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(CopyListActivity.this, CopyWritingActivity.class);
                    intent.putExtra("book_id", mId);
                    startActivity(intent);
                }
            }

            @Override
            public void downloadFailed() {
            }

            @Override
            public void downloadStoped() {
            }
        });
    }
}

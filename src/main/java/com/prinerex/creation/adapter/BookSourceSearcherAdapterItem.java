/*
 * Binds one search-result row: a title, a spacer shown only under the last row, and a wrapping
 * grid with one image view per word variant. On each bind the grid's children are grown or trimmed
 * to match the new data, and then every child is reloaded from its variant's image file, so
 * recycled rows reuse their views. A tap reads the child's current index and the last bound data,
 * then posts a WordInfoResult with success false. Inside BookSourceSearcherFragment that post is
 * also gated by canSelectMore and bound to an animation toward animToView.
 */
package com.prinerex.creation.adapter;

import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.common.widget.AutoChangeLineSquareChildLayout;
import com.prinerex.common.widget.ViewToViewAnimHelper;
import com.prinerex.creation.fragment.BookSourceSearcherFragment;
import com.prinerex.creation.model.CreationSourceData;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.common.widget.toast.QsToast;
import com.garletix.qsbase.mvp.adapter.QsListAdapterItem;

import app.event.WordInfoResult;

import java.io.File;

public class BookSourceSearcherAdapterItem extends QsListAdapterItem<CreationSourceData> {

    public final Fragment fragment;
    public final View animToView;
    public TextView tv_title;

    public AutoChangeLineSquareChildLayout vg_container;
    public View view_space;

    /**
     * Last data bound to this row. The click handlers read it at tap time, so a reused row posts
     * words from its current data rather than the data it held when the child was created.
     */
    public CreationSourceData mData;

    public BookSourceSearcherAdapterItem(Fragment fragment, View animToView) {
        this.fragment = fragment;
        this.animToView = animToView;
    }

    @Override
    public int getItemLayout() {
        return R.layout.item_book_source_searcher;
    }

    @Override
    public void bindData(CreationSourceData data, int position, int count) {
        if (fragment == null) return;
        mData = data;
        int newCount = data.words.size();
        // The title is the character, then the variant count: with path "A" and 3 words it reads
        // A/3画.
        tv_title.setText(data.path + "/" + data.words.size() + "画");
        view_space.setVisibility(position == count - 1 ? View.VISIBLE : View.GONE);
        int oldCount = vg_container.getChildCount();
        if (newCount > oldCount) {
            for (int i = oldCount; i < newCount; i++) {
                ImageView imageView = createChildItem();
                vg_container.addView(imageView);
            }
        } else if (newCount < oldCount) {
            for (int i = newCount; i < oldCount; i++) {
                vg_container.removeViewAt(0);
            }
        }

        // At this point the child count equals the word count, so child i exists and shows variant
        // i.
        for (int i = 0; i < newCount; i++) {
            ImageView child = (ImageView) vg_container.getChildAt(i);
            CreationSourceData.WordInfo wordInfo = data.words.get(i);
            QsHelper.getImageHelper().createRequest().load(new File(wordInfo.imagePath)).into(child);
        }
    }

    @NonNull
    private ImageView createChildItem() {
        ImageView imageView = new ImageView(fragment.getContext());
        imageView.setBackgroundResource(R.drawable.shape_rect_gray_stroke);
        FragmentActivity activity = QsHelper.getScreenHelper().currentActivity();
        if (fragment instanceof BookSourceSearcherFragment) {
            new ViewToViewAnimHelper(activity).bind(imageView, animToView, new ViewToViewAnimHelper.OnClickListener() {
                @Override
                public boolean onClick(View v) {
                    BookSourceSearcherFragment fr = (BookSourceSearcherFragment) fragment;
                    // The index is looked up at tap time, so it stays correct after bindData has
                    // removed children from the front.
                    int index = vg_container.indexOfChild(v);
                    // Posts only while the fragment reports room under its maximum; otherwise a
                    // toast says the limit is reached.
                    if (index < mData.words.size() && fr.canSelectMore()) {
                        CreationSourceData.WordInfo wordInfo = mData.words.get(index);
                        QsHelper.eventPost(new WordInfoResult(wordInfo, false));
                        return false;
                    } else {
                        QsToast.show("已超过最大字数");
                        return true;
                    }
                }
            });

        } else {
            // Outside the searcher fragment there is no selection limit and no animation, only the
            // event post.
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int index = vg_container.indexOfChild(v);
                    if (index < mData.words.size()) {
                        CreationSourceData.WordInfo wordInfo = mData.words.get(index);
                        QsHelper.eventPost(new WordInfoResult(wordInfo, false));
                    }
                }
            });
        }
        return imageView;
    }
}

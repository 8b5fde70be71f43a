/*
 * Shows a titled horizontal pager of images for one recommendation subject, each page opening its
 * link when tapped. init builds the ViewPager and one MyAdapter per row, and bindData hands the
 * new subject to that adapter, asks it to refresh, then hides the pager when there are no
 * sub-items. MyAdapter builds one image page per sub-item on demand and passes page taps to
 * DeepLinkUtils.handleBannerClick.
 */
package com.prinerex.home.adapter;

import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.common.http.model.resp.ModelOpenClassRecommend;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.mvp.adapter.QsListAdapterItem;

import app.config.ValueHolder;
import app.util.DeepLinkUtils;

public class OpenClassListBannerTypeAdapterItem extends QsListAdapterItem<ValueHolder<ModelOpenClassRecommend.RecommendItem>> {
    public TextView  tv_title;
    public ViewPager vp_content;
    public View      view_line;
    public View      view_bottom_line;

    /**
     * Created once in init and reused across rebinds; bindData only swaps its data.
     */
    public MyAdapter myAdapter;

    @Override
    public void init(View rootView) {
        super.init(rootView);
        vp_content = rootView.findViewById(R.id.vp_content);
        vp_content = rootView.findViewById(R.id.vp_content);
        // Converts 16dp of gap between pages into pixels, for example density 3.0 gives 48 px.
        int marginPx = (int) (rootView.getResources().getDisplayMetrics().density * 16);
        vp_content.setPageMargin(marginPx);

        myAdapter = new MyAdapter();
        // Keeps up to three pages on each side of the current page alive.
        vp_content.setOffscreenPageLimit(3);
        vp_content.setAdapter(myAdapter);
    }

    @Override
    public void bindData(ValueHolder<ModelOpenClassRecommend.RecommendItem> data, int position, int listSize) {
        // The adapter is updated before the visibility checks; a null holder leaves it with a
        // count of 0.
        myAdapter.setData(data);
        myAdapter.notifyDataSetChanged();
        if (data != null && data.value != null) {
            tv_title.setText(data.value.subjectName);
            if (data.value.subjectItem != null && data.value.subjectItem.size() > 0) {
                vp_content.setVisibility(View.VISIBLE);
            } else {
                vp_content.setVisibility(View.GONE);
            }
        } else {
            vp_content.setVisibility(View.GONE);
        }
        // The last row (for example position 4 of listSize 5) swaps the separator for the bottom
        // line; every other row shows only the separator.
        view_line.setVisibility((position == listSize - 1) ? View.GONE : View.VISIBLE);
        view_bottom_line.setVisibility((position == listSize - 1) ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getItemLayout() {
        return R.layout.item_open_class_list_banner_type;
    }


    /**
     * Static, so it holds no reference to the row item; its only state is the subject it was
     * given.
     */
    public static class MyAdapter extends PagerAdapter {
        public ModelOpenClassRecommend.RecommendItem mData;

        public MyAdapter() {
        }

        public void setData(ValueHolder<ModelOpenClassRecommend.RecommendItem> data) {
            this.mData = data == null ? null : data.value;
        }

        @Override
        public int getCount() {
            // Returns zero when there is no subject or no sub-item list, so instantiateItem is
            // never asked for a page that would read a null list.
            return mData == null || mData.subjectItem == null ? 0 : mData.subjectItem.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(@NonNull Object obj) {
            // Returning POSITION_NONE makes ViewPager drop and rebuild every page on
            // notifyDataSetChanged, so a rebound row does not show pages from the previous
            // subject.
            return POSITION_NONE;
        }

        @Override
        @NonNull
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // Inflated with a null parent and added to the container below; the returned page is
            // the key that isViewFromObject compares against.
            View page = View.inflate(container.getContext(), R.layout.item_open_class_list_banner_type_child, null);
            ImageView imageView = (ImageView) page.findViewById(R.id.iv_content);
            final ModelOpenClassRecommend.RecommendSubItem item = mData.subjectItem.get(position);
            if (item != null) {
                QsHelper.getImageHelper().createRequest().load(item.itemImage).into(imageView);
            }
            // The listener is set even for a null item; onItemClicked then ignores the tap.
            imageView.setOnClickListener((v) -> {
                onItemClicked(item);
            });
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        private void onItemClicked(ModelOpenClassRecommend.RecommendSubItem item) {
            if (item == null) {
                return;
            }

            DeepLinkUtils.handleBannerClick(item.itemLink);
        }
    }
}

package com.garletix.qsbase.common.widget.viewpager.autoscroll;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of images (urls, files or anything Glide loads) for an AutoScrollViewPager. With
 * enableInfinite(true) and two or more images the pages repeat, so the pager can go on in either
 * direction; page positions are then taken modulo the image count. Each page is getPageView's
 * view; the image is loaded into that view when it is an ImageView, else into its first
 * ImageView child. A tap on a page gives the image's index to the OnPageClickListener.
 */
public class InfinitePagerAdapter extends PagerAdapter {
    /** How many times the images repeat when infinite; the pager starts in the middle. */
    static final int LOOP_COUNT = 1000;

    public interface OnPageClickListener {
        void onPageClick(int position);
    }

    private final List<Object>  data = new ArrayList<>();
    private boolean             infinite;
    private int                 roundedCornersDp;
    private OnPageClickListener onPageClickListener;

    public void setData(List<?> list) {
        data.clear();
        if (list != null) data.addAll(list);
        notifyDataSetChanged();
    }

    public List<Object> getData() {
        return data;
    }

    public void enableInfinite(boolean enable) {
        if (infinite == enable) return;
        infinite = enable;
        notifyDataSetChanged();
    }

    /** True when the pages repeat (infinite enabled and two or more images). */
    public boolean isInfinite() {
        return infinite && data.size() > 1;
    }

    public void setOnPageClickListener(OnPageClickListener listener) {
        this.onPageClickListener = listener;
    }

    /** Rounds the corners of the images, radius in dp. */
    public void setRoundedCorners(int radiusDp) {
        this.roundedCornersDp = radiusDp;
    }

    public int getRealCount() {
        return data.size();
    }

    /** The image index shown at a pager position. */
    public int getRealPosition(int position) {
        int count = data.size();
        return count == 0 ? 0 : position % count;
    }

    /** The pager position of an image index in the middle of the repeats. */
    public int getStartPosition(int realPosition) {
        return isInfinite() ? data.size() * (LOOP_COUNT / 2) + realPosition : realPosition;
    }

    @Override public int getCount() {
        return isInfinite() ? data.size() * LOOP_COUNT : data.size();
    }

    /**
     * The view of one page. By default an ImageView that fills the page and crops its image.
     *
     * @param position the image index
     * @param count    the number of images
     */
    public View getPageView(Context context, int position, int count) {
        ImageView imageView = new ImageView(context);
        imageView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }

    @Override public Object instantiateItem(ViewGroup container, int position) {
        final int realPosition = getRealPosition(position);
        View view = getPageView(container.getContext(), realPosition, data.size());
        ImageView imageView = findImageView(view);
        if (imageView != null && realPosition < data.size()) {
            RequestOptions options = new RequestOptions();
            if (roundedCornersDp > 0) {
                int radius = (int) (roundedCornersDp * container.getResources().getDisplayMetrics().density);
                options = options.transforms(new CenterCrop(), new RoundedCorners(radius));
            }
            Glide.with(container.getContext()).load(data.get(realPosition)).apply(options).into(imageView);
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if (onPageClickListener != null) onPageClickListener.onPageClick(realPosition);
            }
        });
        container.addView(view);
        return view;
    }

    private static ImageView findImageView(View view) {
        if (view instanceof ImageView) return (ImageView) view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                ImageView found = findImageView(group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Override public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /** Pages are built again on every data change. */
    @Override public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}

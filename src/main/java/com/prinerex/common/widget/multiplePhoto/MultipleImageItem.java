/*
 * One tile of the photo grid: a frame with a gray-bordered image and a close icon in its top-right
 * corner. MultipleImageLayout writes the index, size and the start, current and end coordinates
 * during measure, layout and animation; the item only stores them. The image is loaded from
 * imageData whenever the size changes, chosen by the data's runtime type. Tapping the close icon
 * reports the current index and this item to the delete listener.
 */
package com.prinerex.common.widget.multiplePhoto;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.prinerex.R;
import com.prinerex.creation.model.CreationSourceData;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.common.utils.QsHelper;

import java.io.File;

public class MultipleImageItem extends FrameLayout {

    public int index = -1; //子view当前所在位置
    public int width; //宽 height：高
    public float endLeft = -1f, endTop = -1f; //结束坐标
    public float currentLeft = -1f, currentTop = -1f; //当前坐标
    public float startLeft = -1f, startTop = -1f; //起始坐标
    public OnItemDeleteListener mItemDeleteListener;
    public ImageView imageView;
    /**
     * Holds any of the types that setViewImage handles. MultipleImageLayout.removeData(Object)
     * matches against it by reference.
     */
    public Object imageData;
    /**
     * Set together with width in MultipleImageLayout.onMeasure and used for this tile's layout
     * bounds.
     */
    public int height;

    public MultipleImageItem(@NonNull Context context) {
        super(context);
        init();
    }

    public MultipleImageItem(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MultipleImageItem(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        float density = getContext().getResources().getDisplayMetrics().density;
        FrameLayout imageParent = new FrameLayout(getContext());
        imageParent.setBackgroundResource(R.drawable.shape_rect_gray_stroke);
        imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageParent.addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // The 8dp top and right margins leave a corner free, so the close icon at END overlaps the
        // image's corner; at density 2 the margin is 16 px.
        params.topMargin = params.rightMargin = (int) (8 * density);
        addView(imageParent, params);
        ImageView tagView = new ImageView(getContext());
        tagView.setImageResource(R.mipmap.ic_close_red);
        int padding = (int) (10 * density);
        // Left and bottom padding of 10dp widen the icon's touch area toward the image while the
        // icon stays in the corner.
        tagView.setPadding(padding, 0, 0, padding);
        tagView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemDeleteListener != null) {
                    // index is read when the click happens, so after a drag reorder it is the
                    // index the layout has since assigned.
                    mItemDeleteListener.onItemDelete(index, MultipleImageItem.this);
                }
            }
        });
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.END;
        addView(tagView, layoutParams);
    }

    /**
     * An Integer is treated as a drawable resource id. String and Bitmap are passed to the loader
     * as plain Object. WordInfo loads its imagePath as a file, and new File throws
     * NullPointerException if that path is null. Any other type is only logged and leaves the
     * image unchanged.
     */
    private void setViewImage() {
        Object data = this.imageData;
        if (data instanceof Integer) {
            imageView.setImageResource((Integer) data);
        } else if (data instanceof File) {
            QsHelper.getImageHelper().createRequest().load((File) data).into(imageView);
        } else if (data instanceof String) {
            QsHelper.getImageHelper().createRequest().load(data).into(imageView);
        } else if (data instanceof Uri) {
            QsHelper.getImageHelper().createRequest().load((Uri) data).into(imageView);
        } else if (data instanceof Bitmap) {
            QsHelper.getImageHelper().createRequest().load(data).into(imageView);
        } else if (data instanceof CreationSourceData.WordInfo) {
            String path = ((CreationSourceData.WordInfo) data).imagePath;
            QsHelper.getImageHelper().createRequest().load(new File(path)).into(imageView);
        } else {
            L.e("MultipleImageView", "setData.... param type not support !");
        }
    }

    public Object getImageData() {
        return imageData;
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The image loads only on a size change, including the first one. Data set before layout
        // appears once the tile is sized.
        setViewImage();
    }

    public void setImageData(Object imageData) {
        // Only stores the data; the image is not reloaded until the next size change.
        this.imageData = imageData;
    }

    public void setOnItemDeleteListener(OnItemDeleteListener mItemDeleteListener) {
        this.mItemDeleteListener = mItemDeleteListener;
    }
}

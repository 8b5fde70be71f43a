/*
 * Shows a dropdown popup listing menu items, each a row with an icon and a text, and reports the
 * id of the item tapped. The caller sets the items and the listener, calls initViews to build the
 * rows, then calls show to anchor the popup below a view. The listener must be set before
 * initViews, because that is when the dismiss callback is attached. Tapping a row dismisses the
 * popup and then reports the item's id.
 */
package com.prinerex.common.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.prinerex.R;
import com.prinerex.common.widget.typefaceview.TypefaceTextView;
import com.garletix.qsbase.common.model.QsModel;
import com.garletix.qsbase.common.utils.QsHelper;

public class PopupMenuDetailRightTop extends PopupWindow {
    public View mMainView;
    public Context mContext;
    public LinearLayout mLayout;
    public TitlePopuMenuItemModel[] mItems;
    public OnTitlePopuMenuListener mItemOnClickListener;


    public PopupMenuDetailRightTop(Context context) {
        this(context, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Focusable and outside-touchable so that a tap outside the popup or the back key closes it;
     * the empty BitmapDrawable background lets PopupWindow react to those on platform versions
     * that require a background.
     */
    public PopupMenuDetailRightTop(Context context, int width, int height) {
        super(context);
        mContext = context;
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
        setWidth(width);
        setHeight(height);
        setBackgroundDrawable(new BitmapDrawable());
        // Inflated without a parent; the rows are later added to the LinearLayout found inside it.
        mMainView = LayoutInflater.from(mContext).inflate(R.layout.popup_title_menu, null);
        mLayout = (LinearLayout) mMainView.findViewById(R.id.layout_popu_title_menu);
        setContentView(mMainView);
        setAnimationStyle(R.style.AnimationPreview);
    }


    public void initViews() {
        // Earlier rows are cleared so that calling this again after new items does not stack them;
        // a null or empty array leaves the menu empty.
        mLayout.removeAllViews();
        if (mItems != null && mItems.length > 0) {
            for (int i = 0; i < mItems.length; i++) {
                // Held in a final local so that each row's click handler reports its own item.
                final TitlePopuMenuItemModel item=mItems[i];
                LinearLayout linearLayout = new LinearLayout(mContext);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                linearLayout.setGravity(Gravity.CENTER_VERTICAL);
                linearLayout.setLayoutParams(layoutParams);
                // Left and right padding use width_20 and the top uses width_10. The last row gets
                // width_15 at the bottom and the others width_5, so the extra space appears only
                // below the list. The int casts truncate each dimension to whole pixels.
                linearLayout.setPadding((int) QsHelper.getDimension(R.dimen.width_20), (int) QsHelper.getDimension(R.dimen.width_10), (int) QsHelper.getDimension(R.dimen.width_20), (int) QsHelper.getDimension(i == mItems.length - 1 ? R.dimen.width_15 : R.dimen.width_5));

                ImageView imageView = new ImageView(mContext);
                LinearLayout.LayoutParams imageViewLayoutParams = new LinearLayout.LayoutParams((int) QsHelper.getDimension(R.dimen.width_18), (int) QsHelper.getDimension(R.dimen.width_18));
                imageViewLayoutParams.setMargins(0, 0, (int) QsHelper.getDimension(R.dimen.width_10), 0);
                imageView.setLayoutParams(imageViewLayoutParams);
                imageView.setImageResource(mItems[i].imgResourceId);

                TypefaceTextView typefaceTextView = new TypefaceTextView(mContext);
                typefaceTextView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                // The unit is pixels, so the dimension's pixel value is used as it is, with no
                // further density scaling.
                typefaceTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimensionPixelSize(R.dimen.size_14));
                typefaceTextView.setTextColor(0xff333333);
                typefaceTextView.setText(mItems[i].title + "");


                linearLayout.addView(imageView);
                linearLayout.addView(typefaceTextView);
                linearLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                       // Dismissing first runs the dismiss callback, so the listener receives
                       // onDismiss before onTitlePopuMenuItemClicked.
                       dismiss();
                        if (mItemOnClickListener != null) {
                            mItemOnClickListener.onTitlePopuMenuItemClicked(item.id);
                        }
                    }
                });
                mLayout.addView(linearLayout);
            }
        }

        // Attached only if a listener exists at this moment; a listener set after initViews still
        // gets item clicks but never receives onDismiss.
        if (null != mItemOnClickListener) {
            setOnDismissListener(new OnDismissListener() {
                @Override
                public void onDismiss() {
                    mItemOnClickListener.onDismiss();
                }
            });
        }

    }

    public void setItems(TitlePopuMenuItemModel[] items) {
        mItems = items;
    }

    public void setTitlePopuMenuListener(OnTitlePopuMenuListener l) {
        mItemOnClickListener = l;
    }

    /**
     * Places the popup below the anchor view using PopupWindow's default offsets.
     */
    public void show(View parent) {
        showAsDropDown(parent);
    }

    public static class TitlePopuMenuItemModel extends QsModel {
        public String title;
        public int id;
        public int imgResourceId;
    }

    public interface OnTitlePopuMenuListener {
        void onTitlePopuMenuItemClicked(int id);

        void onDismiss();
    }
}

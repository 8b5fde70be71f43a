/*
 * Shows one list row of up to three gallery images, each with a checkbox, and toggles an image's
 * selection when it is tapped. bindData stores the row in mData and fills the three cells.
 * onViewClick maps the tapped image to its slot, and onItemClick runs its checks before selecting.
 * The selection list is the same object the owning fragment holds, so each add or remove here
 * changes what the fragment later returns. After each toggle the fragment title is rewritten with
 * the new count.
 */
package com.prinerex.photo.adapter;

import android.graphics.BitmapFactory;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.prinerex.R;
import com.prinerex.photo.fragment.PhotoChooseFragment;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.common.widget.toast.QsToast;
import com.garletix.qsbase.mvp.adapter.QsListAdapterItem;

import gallery.ImageItem;

import java.io.File;
import java.util.ArrayList;

public class PhotoChooseAdapterItem extends QsListAdapterItem<ImageItem[]> {

    /**
     * Used only to update the activity title after a toggle.
     */
    public PhotoChooseFragment   mFragment;
    public int                   maxCount;
    /**
     * Shared by reference with PhotoChooseFragment.selectedList and across all rows; its size is
     * the selected count that is checked against maxCount.
     */
    public ArrayList<String>     mSelectedList;
    /**
     * The row currently bound; it may be shorter than three or hold nulls, which checkData guards
     * against.
     */
    public ImageItem[]           mData;

    public View                  vg_left;
    public View                  vg_center;
    public View                  vg_right;
    public ImageView             iv_right;
    public ImageView             iv_left;
    public ImageView             iv_center;
    public CheckBox              ck_left;
    public CheckBox              ck_center;
    public CheckBox              ck_right;

    public PhotoChooseAdapterItem(PhotoChooseFragment mFragment, int maxCount, @NonNull ArrayList<String> mSelectedList) {
        this.mFragment = mFragment;
        this.maxCount = maxCount;
        this.mSelectedList = mSelectedList;
    }

    private int getSelectedCount() {
        return mSelectedList.size();
    }

    @Override
    public int getItemLayout() {
        return R.layout.item_photo_choose;
    }

    /**
     * Fills one cell from slot index. The checkbox mirrors the item's own selected flag, so its
     * state follows the data when rows are rebound, and the image is loaded from the file path.
     */
    private void setImageView(View vg_item, ImageView imageView, CheckBox checkBox, int index) {
        if (checkData(index)) {
            vg_item.setVisibility(View.VISIBLE);
            checkBox.setChecked(mData[index].isSelected());
            QsHelper.getImageHelper().createRequest().load(new File(mData[index].getPath())).into(imageView);
        } else {
            // INVISIBLE rather than GONE keeps the empty cell's space, so a short last row still
            // lines its images up under the columns above.
            vg_item.setVisibility(View.INVISIBLE);
        }
    }

    @Override public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                if (checkData(0)) {
                    onItemClick(mData[0], ck_left);
                }
                break;
            case R.id.iv_center:
                if (checkData(1)) {
                    onItemClick(mData[1], ck_center);
                }
                break;
            case R.id.iv_right:
                if (checkData(2)) {
                    onItemClick(mData[2], ck_right);
                }
                break;
        }
    }

    /**
     * True only when the row exists, is long enough and slot i is filled; e.g. a row of length 3
     * with slot 2 null gives false for 2.
     */
    private boolean checkData(int i) {
        return mData != null && mData.length > i && mData[i] != null;
    }

    /**
     * Checks run only when selecting, and deselecting an already selected item always goes
     * through. They run in order: the limit (with maxCount 9 and nine paths listed, a tenth is
     * refused), a missing or empty file, the extension, then the pixel size.
     */
    private void onItemClick(ImageItem imageItem, CheckBox checkBox) {
        if (!imageItem.isSelected()) {
            if (getSelectedCount() >= maxCount) {
                QsToast.show("最多只能选" + maxCount + "张图片");
                return;
            }
            File file = new File(imageItem.getPath());
            if (!file.exists() || file.length() <= 0) {
                QsToast.show("图片已损坏");
                return;
            }
            String name = file.getName();
            String lowerCase = name.toLowerCase();
            if (lowerCase.endsWith("png") || lowerCase.endsWith("jpg") || lowerCase.endsWith("jpeg") || lowerCase.endsWith("bmp")) {
                try {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // Reads only the image header to fill outWidth and outHeight, without
                    // allocating pixels.
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(file.getAbsolutePath(), options);
                    // Integer division: 17x2 gives 8 and passes, 18x2 gives 9 and is rejected. A
                    // width or height that is not positive, as left by a failed decode, is reported
                    // as an unsupported format.
                    int w = options.outWidth;
                    int h = options.outHeight;
                    if (w <= 0 || h <= 0) {
                        QsToast.show("图片格式不支持");
                        return;
                    }
                    // reject images with an aspect ratio beyond 8:1
                    if (w / h > 8 || h / w > 8) {
                        QsToast.show("图片尺寸已超出限制");
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    QsToast.show("图片格式不支持");
                    return;
                }
            } else {
                QsToast.show("图片格式不支持");
                return;
            }
        }
        L.i(initTag(), "onItemClick..... image path:" + imageItem.getPath());
        // The checkbox is flipped first, and its new state is then copied into the item and the
        // shared list, keeping the three in step.
        checkBox.setChecked(!checkBox.isChecked());
        boolean isSelected = checkBox.isChecked();
        imageItem.setSelected(isSelected);
        if (isSelected) {
            mSelectedList.add(imageItem.getPath());
        } else {
            mSelectedList.remove(imageItem.getPath());
        }
        // e.g. four selected with maxCount 9 gives "4/9", which is passed into the title string
        // resource.
        String title = getSelectedCount() + "/" + maxCount;
        mFragment.setActivityTitle(QsHelper.getString(R.string.photo_choose_title_replace, title));
    }

    /**
     * A null row returns before touching mData, so the views keep whatever they showed last.
     */
    @Override public void bindData(ImageItem[] itemData, int position, int itemViewType) {
        if (itemData == null) return;
        this.mData = itemData;
        setImageView(vg_left, iv_left, ck_left, 0);
        setImageView(vg_center, iv_center, ck_center, 1);
        setImageView(vg_right, iv_right, ck_right, 2);
    }
}

/*
 * Shows one list row of up to three emblems from a ModelEmblem array and opens a detail dialog
 * when one of them is tapped. bindData stores the array in mData and passes each of the first
 * three entries to showEmblem. showEmblem hides the slot for a null entry, shows only the
 * placeholder image for an unknown emblem, and otherwise shows the picture, tinted or plain
 * depending on ownership. onViewClick maps each slot container to an index, and showDlg uses mData
 * with the emblem type list given at construction to set up an EmblemDialog.
 */
package com.prinerex.homeachievement.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.common.http.model.resp.ModelEmblemsAll;
import com.prinerex.common.utils.EventUploadUtils;
import com.prinerex.common.widget.imageview.CenterAlignmentImageView;
import com.prinerex.homeachievement.dialog.EmblemDialog;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.common.widget.toast.QsToast;
import com.garletix.qsbase.mvp.adapter.QsListAdapterItem;

import app.image.ImageUtils;
import app.util.ScreenUtils;

import java.util.List;

/**
 * 徽章列表条目
 */
public class AchievementEmblemsListAdapterItem extends QsListAdapterItem<ModelEmblemsAll.ModelEmblem[]> {
    public View lv_item_1;
    public View lv_item_2;
    public View lv_item_3;
    public CenterAlignmentImageView iv_pic_1;
    public ImageView iv_pic_1_1;
    public TextView tv_name_1;
    public CenterAlignmentImageView iv_pic_2;
    public ImageView iv_pic_2_1;
    public TextView tv_name_2;
    public CenterAlignmentImageView iv_pic_3;
    public ImageView iv_pic_3_1;
    public TextView tv_name_3;
    /**
     * Array last passed to bindData; bindData and showDlg both index it 0 to 2, so it must hold at
     * least three entries, with null marking an empty slot.
     */
    public ModelEmblemsAll.ModelEmblem[] mData;
    /**
     * Emblem types shared by the rows; showDlg picks the entry at each emblem's emblemTypeIndex.
     */
    public List<ModelEmblemsAll.ModelEmblemType> mEmblemsTypes;


    public AchievementEmblemsListAdapterItem(List<ModelEmblemsAll.ModelEmblemType> mEmblemsTypes) {
        super();
        this.mEmblemsTypes = mEmblemsTypes;
    }

    @Override
    public int getItemLayout() {
        return R.layout.item_achievement_emblems_list;
    }

    @Override
    public void init(View itemView) {
        super.init(itemView);
    }

    @Override
    public void onViewClick(View v) {
        // A tap that ScreenUtils.isDoubleClick reports as a repeat is ignored, so rapid taps do
        // not open several dialogs.
        if (ScreenUtils.isDoubleClick()) return;

        // Slot containers map to array indices: lv_item_1 to 0, lv_item_2 to 1, lv_item_3 to 2.
        switch (v.getId()) {
            case R.id.lv_item_1:
                showDlg(0);
                break;
            case R.id.lv_item_2:
                showDlg(1);
                break;
            case R.id.lv_item_3:
                showDlg(2);
                break;
            default:
                break;
        }
    }

    /**
     * A null slot does nothing, and an unknown emblem only shows a toast, returning before the
     * event upload. Any exception, such as an emblemTypeIndex outside mEmblemsTypes, is printed
     * and swallowed, and no dialog appears.
     */
    private void showDlg(int index) {
        try {
            if (mData[index] != null) {
                if (mData[index].isUnknown()) {
                    QsToast.show("还未开启");
                    return;
                }

                EventUploadUtils.uploadEvent(EventUploadUtils.EventType.查看成就_某个徽章_展示);
                EmblemDialog dialog = new EmblemDialog();
                dialog.setmEmblemType(mEmblemsTypes.get(mData[index].emblemTypeIndex));
                dialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * A null emblem makes the slot INVISIBLE rather than GONE, so the row keeps its three-column
     * spacing.
     */
    private void showEmblem(View lv, CenterAlignmentImageView iv_pic, ImageView iv_pic_1, TextView tv_name, ModelEmblemsAll.ModelEmblem emblem) {
        if (emblem == null) {
            lv.setVisibility(View.INVISIBLE);
            return;
        }
        lv.setVisibility(View.VISIBLE);

        if (emblem.isUnknown()) {//只显示未开启
            iv_pic.setVisibility(View.GONE);
            iv_pic_1.setVisibility(View.VISIBLE);
            tv_name.setText(emblem.emblem_name);
            iv_pic_1.setImageResource(emblem.resId);
        } else {
            iv_pic.setVisibility(View.VISIBLE);
            iv_pic_1.setVisibility(View.GONE);

            tv_name.setText(emblem.emblem_name);
            // A not-owned emblem gets a bitmap loaded from resId with a fixed tint color on the
            // gray stand; an owned one shows resId unchanged on the normal stand.
            if (!emblem.isOwned()) {
                iv_pic.setImageBitmap(ImageUtils.loadTintedResource(QsHelper.getApplication().getResources(), emblem.resId, 0xffd4c29b));
                iv_pic.setBackgroundResource(R.mipmap.bg_emblem_stand_gray);

            } else {
                iv_pic.setImageResource(emblem.resId);
                iv_pic.setBackgroundResource(R.mipmap.bg_emblem_stand);
            }
        }
    }

    @Override
    public void bindData(ModelEmblemsAll.ModelEmblem[] data, int position, int s) {
        L.i(initTag(), "bind data p=" + position + "   count=" + s);
        mData = data;

        // Every slot's visibility and content is set on each bind, so a reused row view keeps
        // nothing from the row it showed before.
        showEmblem(lv_item_1, iv_pic_1, iv_pic_1_1, tv_name_1, mData[0]);
        showEmblem(lv_item_2, iv_pic_2, iv_pic_2_1, tv_name_2, mData[1]);
        showEmblem(lv_item_3, iv_pic_3, iv_pic_3_1, tv_name_3, mData[2]);

    }

}

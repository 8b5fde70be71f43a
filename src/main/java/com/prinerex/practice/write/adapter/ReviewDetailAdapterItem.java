/*
 * Binds one row of a review-detail list, where a row holds up to four character cells taken from a
 * RankingData's items array, each showing a small practice image and its score. bindData sizes the
 * four images equally, hides cells whose item is null, and has show() pick a local image, start a
 * download or fall back to a placeholder. The ImageView of each cell shares a tag-based check with
 * the download callback, so a late download only paints the cell it was started for. Clicks read
 * the mInfo kept by bindData and either open a how-to dialog or start the practice detail screen
 * at the tapped item.
 */
package com.prinerex.practice.write.adapter;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.common.dialog.CommonDialog;
import com.prinerex.common.dialog.SimpleClickListener;
import com.prinerex.common.utils.EventUploadUtils;
import com.prinerex.practice.write.RennoRexWritePracticeDetailActivity;
import com.prinerex.practice.write.util.RennoRexUtil;
import com.prinerex.practice.write.util.OssDownloadUtil;
import com.garletix.qsbase.common.aspect.ThreadPoint;
import com.garletix.qsbase.common.aspect.ThreadType;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.mvp.adapter.QsListAdapterItem;

import app.rennorex.review.model.RankingData;
import app.util.ScreenUtils;

import java.io.File;

/**
 * 回顾详情页  item
 */

public class ReviewDetailAdapterItem extends QsListAdapterItem<RankingData> {

    /**
     * Cells one to four map to items[0] to items[3]; each has a container that is hidden for a
     * null item, an image and a score text.
     */
    public LinearLayout   layout_fontbookreview_detail_item_one;
    public LinearLayout   layout_fontbookreview_detail_item_two;
    public LinearLayout   layout_fontbookreview_detail_item_three;
    public LinearLayout   layout_fontbookreview_detail_item_four;
    public ImageView      iv_fontbookreview_detail_item_one;
    public ImageView      iv_fontbookreview_detail_item_two;
    public ImageView      iv_fontbookreview_detail_item_three;
    public ImageView      iv_fontbookreview_detail_item_four;
    public TextView       tv_fontbookreview_detail_item_one;
    public TextView       tv_fontbookreview_detail_item_two;
    public TextView       tv_fontbookreview_detail_item_three;
    public TextView       tv_fontbookreview_detail_item_four;
    /**
     * Last RankingData given to bindData; onViewClick reads it, so it is null until the first
     * bind.
     */
    public RankingData    mInfo;
    public String         mRennoRexId, mRennoRexType, mRennoRexName;
    public String         mOssPath; //字帖url

    /**
     * The four values are fixed per adapter item and shared by every cell and every bind; mOssPath
     * is the prefix that remote image names are appended to.
     */
    public ReviewDetailAdapterItem(String rennoRexId, String rennoRexType, String rennoRexName, String ossPath) {
        this.mRennoRexId = rennoRexId;
        this.mRennoRexType = rennoRexType;
        this.mRennoRexName = rennoRexName;
        this.mOssPath = ossPath;
    }

    /**
     * Chooses the cell image from the item's duration: zero gives a placeholder, nonzero with an
     * existing local file loads that file, and the rest either download (2 or 3) or fall through
     * to the existing zeroing branch.
     */
    private void show(final ImageView iv, final TextView view, int charCount, RankingData.Item cItem) {

        // The image index is the item's score plus one, so a score of 4 asks for index 5 with the
        // row's count as charCount.
        String smallPngName = RennoRexUtil.getPngPath(mRennoRexId, mRennoRexType, charCount, cItem.score + 1);
        // The tag is written on every call, before any branch, so rebinding this view to another
        // item always replaces the path that an earlier download will be compared against.
        view.setTag(smallPngName);
        if (cItem.duration != 0) {
            final String path = RennoRexUtil.getPngPath(mRennoRexId, mRennoRexType, charCount, cItem.score + 1);
            final File file = new File(path);
            if (new File(path).exists()) {
                // Disk and memory caching are off, so each bind reads the file as it now is on
                // disk instead of a cached copy from the same path.
                QsHelper.getImageHelper().createRequest().noDiskCache().noMemoryCache().load(file).into(iv);
            } else {
                if (cItem.duration == 3 || cItem.duration == 2) { //本地没有图片，重新下载
                    // The placeholder goes in first so a reused cell does not keep showing its
                    // previous image while the download runs.
                    iv.setImageResource(R.mipmap.pic_empty);
                    // Remote address is mOssPath joined with the small image name; the local
                    // target is the same path computed above, which is also what the callback gets
                    // back as localFile.
                    OssDownloadUtil.getInstance().downloadFile(mOssPath + RennoRexUtil.getSmallPngName(charCount, cItem.score + 1), smallPngName, smallPngName, new OssDownloadUtil.OssDownloadUtilListener() {
                        @Override
                        public void downloadFinished(boolean result, String localFile) {
                            // 只在该控件仍对应这张图片时显示
                            if (view.getTag().equals(localFile)) {
                                // If the cell was rebound in the meantime its tag holds another
                                // path, the equality fails, and the finished file is not shown
                                // here.
                                showPicAfterDownload(iv, localFile);
                            }
                        }
                    });
                } else {
                    // Nonzero states other than 2 and 3 with no local file get no download.
                    // Zeroing the record here shows up in the score text, because bindData sets
                    // that text after show().
                    iv.setImageResource(R.mipmap.pic_empty);
                    cItem.rank = 0;
                }
            }
        } else {
            // A zero duration shows the placeholder without checking for a file or downloading,
            // and leaves the rank untouched.
            iv.setImageResource(R.mipmap.pic_empty);
        }
    }

    /**
     * Marked for the MAIN thread type; the download callback calls this instead of loading the
     * image itself.
     */
    @ThreadPoint(ThreadType.MAIN)
    private void showPicAfterDownload(ImageView iv, String localFile) {
        QsHelper.getImageHelper().createRequest().noDiskCache().noMemoryCache().load(new File(localFile)).into(iv);
    }

    @Override
    public void onViewClick(View v) {
        // For type "1" every click, whatever the view, opens the same dialog, and no item position
        // is passed on.
        if ("1".equals(mRennoRexType)) {
            EventUploadUtils.uploadEvent(EventUploadUtils.EventType.练字_字帖详情_纸笔_回顾_平均成绩_单字点击);
            //点击图片会弹框
            CommonDialog.DialogBuilder builder = CommonDialog.createBuilder();
            builder.setTitle("如何更新部分字");
            builder.setMessage("1.打印该字所在字帖页\r\n\r\n2.书写要更新的字\r\n\r\n3.扫描上传");
            // Only tag 100 is acted on in onItemClick; 101 and any other tag do nothing there.
            builder.setPositiveButton(100, "扫描上传");
            builder.setNegativeButton(101, "取消");
            builder.setCancelable(false);
            builder.setClickListener(new SimpleClickListener() {
                @Override
                public void onItemClick(int tag) {
                    if (tag == 100) {
                        Bundle bundle = new Bundle();
                        bundle.putString("bundle_key_font_book_id", mRennoRexId);
                        bundle.putString("bundle_key_font_book_name", mRennoRexName);
                        bundle.putString("bundle_key_font_book_type", mRennoRexType);
                        // The flag is stored as the string "true", not a boolean.
                        bundle.putString("bundle_key_font_book_from_review_detail","true");
                        QsHelper.intent2Activity(RennoRexWritePracticeDetailActivity.class, bundle);
                        EventUploadUtils.uploadEvent(EventUploadUtils.EventType.练字_字帖详情_纸笔_回顾_平均成绩_单字点击_扫描上传);
                    }
                }
            });
            builder.show();
        } else {

            // One bundle is built before the switch and filled per case; a click on a view other
            // than the four images uses it for nothing and uploads no event.
            Bundle bundle = new Bundle();
            bundle.putString("bundle_key_font_book_id", mRennoRexId);
            bundle.putString("bundle_key_font_book_name", mRennoRexName);
            bundle.putString("bundle_key_font_book_type", mRennoRexType);
            bundle.putString("bundle_key_font_book_from_review_detail","true");
            switch (v.getId()) {

                case R.id.iv_fontbookreview_detail_item_one:
                    // This branch is only reached for types other than "1", so the else here
                    // covers every type except "0" and "1".
                    if ("0".equals(mRennoRexType)) {
                        EventUploadUtils.uploadEvent(EventUploadUtils.EventType.练字_字帖详情_回顾_平均成绩_单字点击);
                    } else {
                        EventUploadUtils.uploadEvent(EventUploadUtils.EventType.练字_字帖详情_纸笔_回顾_平均成绩_单字点击);
                    }
                    // The item's wordCount is sent as the page and its score as the position, so
                    // an item with wordCount 3 and score 7 opens page 3 at position 7.
                    if (mInfo != null && mInfo.items != null && mInfo.items[0] != null) {
                        bundle.putInt("bundle_key_font_book_selection_page", mInfo.items[0].wordCount);
                        bundle.putInt("bundle_key_font_book_selection_position", mInfo.items[0].score);
                        L.e(initTag(),"pagePosition=" + mInfo.items[0].wordCount + "  charp=" + mInfo.items[0].score);
                        QsHelper.intent2Activity(RennoRexWritePracticeDetailActivity.class, bundle);
                    }
                    break;
                // Same steps as the first cell, with items[1].
                case R.id.iv_fontbookreview_detail_item_two:
                    if ("0".equals(mRennoRexType)) {
                        EventUploadUtils.uploadEvent(EventUploadUtils.EventType.练字_字帖详情_回顾_平均成绩_单字点击);
                    } else {
                        EventUploadUtils.uploadEvent(EventUploadUtils.EventType.练字_字帖详情_纸笔_回顾_平均成绩_单字点击);
                    }
                    if (mInfo != null && mInfo.items != null && mInfo.items[1] != null) {
                        bundle.putInt("bundle_key_font_book_selection_page", mInfo.items[1].wordCount);
                        bundle.putInt("bundle_key_font_book_selection_position", mInfo.items[1].score);
                        L.e(initTag(),"pagePosition=" + mInfo.items[1].wordCount + "  charp=" + mInfo.items[1].score);
                        QsHelper.intent2Activity(RennoRexWritePracticeDetailActivity.class, bundle);
                    }
                    break;
                // Same steps with items[2]; the fourth case below uses items[3].
                case R.id.iv_fontbookreview_detail_item_three:
                    if ("0".equals(mRennoRexType)) {
                        EventUploadUtils.uploadEvent(EventUploadUtils.EventType.练字_字帖详情_回顾_平均成绩_单字点击);
                    } else {
                        EventUploadUtils.uploadEvent(EventUploadUtils.EventType.练字_字帖详情_纸笔_回顾_平均成绩_单字点击);
                    }
                    if (mInfo != null && mInfo.items != null && mInfo.items[2] != null) {
                        bundle.putInt("bundle_key_font_book_selection_page", mInfo.items[2].wordCount);
                        bundle.putInt("bundle_key_font_book_selection_position", mInfo.items[2].score);
                        L.e(initTag(),"pagePosition=" + mInfo.items[2].wordCount + "  charp=" + mInfo.items[2].score);
                        QsHelper.intent2Activity(RennoRexWritePracticeDetailActivity.class, bundle);
                    }
                    break;
                case R.id.iv_fontbookreview_detail_item_four:
                    if ("0".equals(mRennoRexType)) {
                        EventUploadUtils.uploadEvent(EventUploadUtils.EventType.练字_字帖详情_回顾_平均成绩_单字点击);
                    } else {
                        EventUploadUtils.uploadEvent(EventUploadUtils.EventType.练字_字帖详情_纸笔_回顾_平均成绩_单字点击);
                    }
                    if (mInfo != null && mInfo.items != null && mInfo.items[3] != null) {
                        bundle.putInt("bundle_key_font_book_selection_page", mInfo.items[3].wordCount);
                        bundle.putInt("bundle_key_font_book_selection_position", mInfo.items[3].score);
                        L.e(initTag(),"pagePosition=" + mInfo.items[3].wordCount + "  charp=" + mInfo.items[3].score);
                        QsHelper.intent2Activity(RennoRexWritePracticeDetailActivity.class, bundle);
                    }
                    break;

            }
        }
    }


    @Override
    public void bindData(RankingData info, int position, int currentSelectedPosition) {
        // Kept for onViewClick, which looks up the tapped item in it.
        this.mInfo = info;
        // Quarter of the screen width left after three fixed dimensions; with a 1080 px screen and
        // dimensions of 54, 24 and 24 px this is (1080 - 102) / 4 = 244, the half pixel dropped by
        // integer division.
        int imageWidth = (ScreenUtils.getScreenWidth() - (int) QsHelper.getDimension(R.dimen.width_36) -
                (int) QsHelper.getDimension(R.dimen.width_16) - (int) QsHelper.getDimension(R.dimen.width_16)) / 4;
        // One LayoutParams instance is set on all four images, so every cell gets the same square
        // size.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(imageWidth, imageWidth);
        iv_fontbookreview_detail_item_three.setLayoutParams(lp);
        iv_fontbookreview_detail_item_two.setLayoutParams(lp);
        iv_fontbookreview_detail_item_one.setLayoutParams(lp);
        iv_fontbookreview_detail_item_four.setLayoutParams(lp);
        // items is indexed 0 to 3 without a length or null check, so info and info.items must be
        // non-null with at least four entries.
        if (info.items[0] != null) {
            layout_fontbookreview_detail_item_one.setVisibility(View.VISIBLE);
            show(iv_fontbookreview_detail_item_one, tv_fontbookreview_detail_item_one, info.count, info.items[0]);
            // A rank of 85 shows as "85分".
            tv_fontbookreview_detail_item_one.setText(info.items[0].rank + "分");
        } else {
            // GONE removes the whole cell, so a row whose last two items are null shows only its
            // first two cells.
            layout_fontbookreview_detail_item_one.setVisibility(View.GONE);
        }
        if (info.items[1] != null) {
            layout_fontbookreview_detail_item_two.setVisibility(View.VISIBLE);
            show(iv_fontbookreview_detail_item_two, tv_fontbookreview_detail_item_two, info.count, info.items[1]);
            tv_fontbookreview_detail_item_two.setText(info.items[1].rank + "分");
        } else {
            layout_fontbookreview_detail_item_two.setVisibility(View.GONE);
        }
        if (info.items[2] != null) {
            layout_fontbookreview_detail_item_three.setVisibility(View.VISIBLE);
            show(iv_fontbookreview_detail_item_three, tv_fontbookreview_detail_item_three, info.count, info.items[2]);
            tv_fontbookreview_detail_item_three.setText(info.items[2].rank + "分");
        } else {
            layout_fontbookreview_detail_item_three.setVisibility(View.GONE);
        }
        if (info.items[3] != null) {
            layout_fontbookreview_detail_item_four.setVisibility(View.VISIBLE);
            show(iv_fontbookreview_detail_item_four, tv_fontbookreview_detail_item_four, info.count, info.items[3]);
            tv_fontbookreview_detail_item_four.setText(info.items[3].rank + "分");
        } else {
            layout_fontbookreview_detail_item_four.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemLayout() {
        // Layout resource inflated for each row.
        return R.layout.item_rennorex_review_detail;
    }
}

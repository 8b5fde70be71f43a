/*
 * Shows one copybook character cell and replays its recorded strokes in a DemoPath view. The
 * caller fills the public fields before the fragment starts, because initData reads
 * wrigintWidthHeight and mFontCharInfo right away. initData sizes the cell as a square and sets up
 * the brush. onResume loads the grid background from the host activity. showVideo then starts or
 * stops the replay using mLogicVideo's words and mCurrentPosition.
 */
package com.prinerex.function.writing.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.prinerex.R;
import com.prinerex.function.writing.CopyWritingActivity;
import com.prinerex.old.dao.FontCharacterInfo;
import com.prinerex.view.DemoPath;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.mvp.fragment.QsFragment;

import app.font.util.AppLog;
import app.image.ForceTouchHelper;
import app.comment.BrushConfig;
import app.comment.DocumentManager;

public class PlaybackChildFragment extends QsFragment {
    public CopyWritingPlaybackFragment mParentFragment;
    public DemoPath writing_demopath_video;
    public RelativeLayout writing_demopath_content_video;
    public ImageView img_demopath_bg;
    public int mCurrentPosition;
    public DocumentManager mLogicVideo;
    public int mLeftTopImgWH;//左上角缩略图回放大小
    public int wrigintWidthHeight;//单元框大小，与视频回放大小相同
    public FontCharacterInfo mFontCharInfo;

    @Override public int layoutId() {
        return R.layout.fragment_copy_reply_child;
    }

    @Override public void initData(Bundle savedInstanceState) {
        writing_demopath_video.setTag(0);
        writing_demopath_video.setCannotWriteWhenShowVideo(true);
        // Width and height both come from wrigintWidthHeight, so 600 gives a 600x600 cell; a value
        // left at 0 gives a zero-sized container.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(wrigintWidthHeight,
                wrigintWidthHeight);
        params.setMargins(0, (int) QsHelper.getDimension(R.dimen.width_20), 0, 0);
        writing_demopath_content_video.setLayoutParams(params);
        L.e(initTag(),
                "wrigintWidthHeight=" + wrigintWidthHeight + "   mLeftTopImgWH=" + mLeftTopImgWH
                        + "   " + "mCurrentPosition=" + mCurrentPosition
        );
        setWritingView();
    }

    private void setWritingView() {
        writing_demopath_video.setBrushType(mFontCharInfo.brushType);
        // On devices without 3D-touch support the press type is always 0. On supporting devices it
        // is set only for brush types 2, 3 and 4; other types leave the view's press type
        // unchanged.
        if (ForceTouchHelper.getInstance().checkSupport3DTouch()) {
            if (mFontCharInfo.brushType == 2 || mFontCharInfo.brushType == 3
                    || mFontCharInfo.brushType == 4) {
                // Mode 0 means no pressure and 1 means thinning only. Mode 2 means thinning plus
                // speed. Any other value falls back to 0.
                switch (mFontCharInfo.brushPressMode) {
                    case 0:
                        writing_demopath_video.setPress_type(0);
                        AppLog.error("", "no press");
                        break;
                    case 1://只变细，不改速度
                        AppLog.error("", "press_type_onlyPress");
                        writing_demopath_video.setPress_type(1);
                        break;
                    case 2:
                        AppLog.error("", "press_type_Press_and_Speed");
                        writing_demopath_video.setPress_type(2);
                        break;
                    default:
                        writing_demopath_video.setPress_type(0);
                        break;
                }
            }
        } else {
            writing_demopath_video.setPress_type(0);
        }
        // Any exception while parsing the stored color string, such as an unrecognised format,
        // falls back to black; "#FF0000" parses to red.
        try {
            writing_demopath_video.setBrushColor(Color.parseColor(mFontCharInfo.brushColor));
        } catch (Exception e) {
            writing_demopath_video.setBrushColor(Color.BLACK);
            e.printStackTrace();
        }
        // The float width is truncated before the size lookup, so 12.7 is passed as 12.
        writing_demopath_video.setBrushThickness(
                BrushConfig.getBrushSize(mFontCharInfo.brushType, (int) mFontCharInfo.brushWidth));
    }

    @Override public void onResume() {
        super.onResume();
        // This cast requires the host to be CopyWritingActivity. The bitmap is read again on every
        // resume, so a grid replaced while paused still shows.
        img_demopath_bg.setImageBitmap(
                ((CopyWritingActivity) getActivity()).mBitmapCanvasGrid);
    }

    @Override public boolean isOpenViewState() {
        return false;
    }

    /**
     * Returns false if reading the flag throws, for example before the view is bound.
     */
    public boolean isVideoShow() {
        try {
            return writing_demopath_video.mIsShowingVideo;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Starting needs mLogicVideo with non-null words and uses the view's current width, which is 0
     * if it has not been laid out yet. Stopping passes null words, id 0 and size 0. Every
     * exception is caught and only printed.
     */
    public void showVideo(boolean isShow, DemoPath.ReplayListener listener) {
        try {
            if (isShow) {
                if (mLogicVideo != null && mLogicVideo.getWords() != null) {
                    AppLog.error("test", "show video " + mCurrentPosition);
                    writing_demopath_video.setVideoShow(isShow, mCurrentPosition,
                            mLogicVideo.getWords(), mFontCharInfo.n_character_id,
                            writing_demopath_video.getWidth(), listener);
                } else {
                    AppLog.error("", "not show video");
                }

            } else {
                AppLog.error("", "stop show video " + mCurrentPosition);
                if (writing_demopath_video != null) {
                    writing_demopath_video.setVideoShow(isShow, mCurrentPosition, null, 0, 0,
                            listener);
                } else {
                    AppLog.error("",
                            "stop show video ----------------------null===================="
                                    + mCurrentPosition);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();

        }
    }
}

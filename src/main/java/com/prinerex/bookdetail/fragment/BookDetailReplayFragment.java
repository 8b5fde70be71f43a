/*
 * Replays a book's handwriting character by character, in an endless loop. initData reads book_id
 * and checks that the stored book has a replay in the new format, then loads the background. For
 * each contour file it builds a DemoPath, placed and styled from the template's FontSpec at that
 * index, parses the stroke document and starts replay after one second. replay draws the path at
 * mPosition, and mListener's onReplayFinished advances the position and posts the next replay.
 * onDestroy clears mDocument, which stops the loop, and recycles every path.
 */
package com.prinerex.bookdetail.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.common.base.fragment.BaseFragment;
import com.prinerex.common.base.presenter.FontWriterPresenter;
import com.prinerex.common.widget.AudioPlayButton;
import com.prinerex.old.dao.FontCharacterInfo;
import com.prinerex.old.dao.TFontsInfo;
import com.prinerex.view.DemoPath;
import com.prinerex.view.ReplaySpeedPicker;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.common.widget.toast.QsToast;
import com.garletix.qsbase.mvp.presenter.Presenter;

import java.io.File;
import java.util.ArrayList;

import app.comment.BrushConfig;
import app.comment.DocumentManager;
import app.image.SystemUtils;
import app.template.fontxml.FontSpec;
import app.template.fontxml.Template;
import app.template.fontxml.TemplateFile;
import app.util.ScreenUtils;

/**
 * Full-screen replay of a book's handwriting (extra book_id), from the book package the detail
 * screen downloaded: each character is redrawn in turn, in a loop, at the speed picked below.
 */
@Presenter(FontWriterPresenter.class)
public class BookDetailReplayFragment extends BaseFragment<FontWriterPresenter> {
    public RelativeLayout layout_bookdetail_replay;
    public ImageView img_bookdetail_replay, img_close, img_share;
    public ReplaySpeedPicker speedpicker_replay;
    public AudioPlayButton btn_audio_ctrl;
    public TextView tv_music_name;
    public LinearLayout layout_audio_ctrl;

    /**
     * Null when the fragment has no arguments or no book_id; in that case nothing is loaded and
     * sharing does nothing.
     */
    public String mBookId;
    /**
     * Set only after the character views are built. While it is null, replay returns immediately
     * and onReplayFinished ignores callbacks, which is how onDestroy ends the loop.
     */
    public DocumentManager mDocument;
    /**
     * Runs in step with mDemoPaths: both lists are appended together, so entry i here holds the
     * character id for the path at entry i there.
     */
    public final ArrayList<FontCharacterInfo> mCharacters = new ArrayList<>();
    public final ArrayList<DemoPath> mDemoPaths = new ArrayList<>();
    /**
     * Index of the path being replayed; replay wraps any value at or past the end back to 0.
     */
    public int mPosition;

    @Override public int layoutId() {
        return R.layout.fragment_bookdetail_replay;
    }

    @Override public boolean isOpenViewState() {
        return false;
    }

    @Override public void initData(Bundle savedInstanceState) {
        mBookId = getArguments() == null ? null : getArguments().getString("book_id");
        // The audio controls stay hidden, although a btn_audio_ctrl click still toggles its state
        // in onViewClick.
        layout_audio_ctrl.setVisibility(View.GONE);
        speedpicker_replay.show(ScreenUtils.getScreenWidth(), ScreenUtils.dpToPx(48), DemoPath.Replay_Speed);
        speedpicker_replay.setPickerListener(new ReplaySpeedPicker.ReplaySpeedPickerListener() {
            @Override public void onSpeedSelected(int speed) {
                // Replay_Speed is a static field, so the chosen speed applies to every DemoPath,
                // including those on screens opened later.
                DemoPath.Replay_Speed = speed;
            }
        });
        // Stops before anything loads when the id is absent, when the book has no replay, or when
        // it is not in the new format.
        if (mBookId == null || !TFontsInfo.hasVideo(mBookId, false) || !TFontsInfo.isNewFont(mBookId, false)) {
            QsToast.show("该字帖无法回放");
            return;
        }
        QsHelper.getImageHelper().createRequest().noDiskCache().load(new File(TFontsInfo.getPathBg(mBookId, false))).into(img_bookdetail_replay);
        try {
            Template template = TemplateFile.load(TFontsInfo.getFontModelxmlDir(mBookId, false));
            ArrayList<File> files = SystemUtils.listFiles(TFontsInfo.getContourFileDir(mBookId, false), true, true);
            // Template coordinates are scaled from a width of 640. On a 1080-pixel-wide screen,
            // scale is 1.6875, so a styleId of 100 gives a 168-pixel square view.
            float scale = ScreenUtils.getScreenWidth() / 640f;
            // A null file list adds no paths, and replay then returns at its isEmpty check.
            for (int i = 0; files != null && i < files.size(); i++) {
                String fileName = SystemUtils.getFileNameWithoutExtension(files.get(i).getPath());
                // File names must be decimal numbers. Any other name throws NumberFormatException,
                // which the outer catch turns into the cannot-replay toast.
                int index = Integer.valueOf(fileName);
                // An index outside 1 to fontCount ends the loop rather than skipping that file, so
                // the files after it get no path. Indices are 1-based, hence fonts.get(index - 1).
                if (index < 1 || index > template.fontCount) break;
                FontCharacterInfo fci = new FontCharacterInfo(mBookId, index, fileName);
                FontSpec spec = template.fonts.get(index - 1);
                DemoPath demoPath = new DemoPath(getActivity(), null);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) (spec.styleId * scale), (int) (spec.styleId * scale));
                // The left margin comes from fontIndex and the top margin from sizeId, both
                // multiplied by the same screen scale.
                params.setMargins((int) (spec.fontIndex * scale), (int) (spec.sizeId * scale), 0, 0);
                demoPath.setLayoutParams(params);
                demoPath.setRotation(-spec.spacing);
                demoPath.setCannotWriteWhenShowVideo(true);
                demoPath.setBrushType(spec.colorId);
                demoPath.setPress_type(0);
                try {
                    // An unparsable colour string falls back to black, so one bad colour does not
                    // stop the whole replay.
                    demoPath.setBrushColor(Color.parseColor(spec.text));
                } catch (Exception e) {
                    demoPath.setBrushColor(Color.BLACK);
                }
                // shadowRadius is truncated to an int before it is passed to getBrushSize.
                demoPath.setBrushThickness(BrushConfig.getBrushSize(spec.colorId, (int) spec.shadowRadius));
                layout_bookdetail_replay.addView(demoPath);
                mDemoPaths.add(demoPath);
                mCharacters.add(fci);
            }
            mDocument = DocumentManager.createDocument();
            mDocument.parseWords(TFontsInfo.getFontVideoFileDir(mBookId, false));
        } catch (Exception e) {
            e.printStackTrace();
            QsToast.show("该字帖无法回放");
            return;
        }
        // The first character starts one second after setup.
        QsHelper.postDelayed(new Runnable() {
            @Override public void run() {
                replay();
            }
        }, 1000);
    }

    /** Draws the character at mPosition; the listener moves on to the next one, and after the last starts over. */
    public void replay() {
        // getView() is null once the fragment's view is gone, so a replay posted with a delay does
        // nothing after that.
        if (mDocument == null || mDocument.getWords() == null || mDemoPaths.isEmpty() || getView() == null) return;
        // After the last path the loop starts over: all drawings are wiped and the position is
        // reset. With three paths the order is 0, 1, 2, clear, 0.
        if (mPosition >= mDemoPaths.size()) {
            for (DemoPath demoPath : mDemoPaths) demoPath.clear();
            mPosition = 0;
        }
        DemoPath demoPath = mDemoPaths.get(mPosition);
        demoPath.setVideoShow(true, mPosition, mDocument.getWords(), mCharacters.get(mPosition).n_character_id, demoPath.getWidth(), mListener);
    }

    public DemoPath.ReplayListener mListener = new DemoPath.ReplayListener() {
        @Override public void onReplayStoped(int position) {
        }

        @Override public void onReplayPoint(int position) {
        }

        @Override public void onReplayFinished(int position) {
            if (mDocument == null || isRemoving() || isDetached()) return;
            // The next position follows the path that actually finished, not the current value of
            // mPosition.
            mPosition = position + 1;
            QsHelper.postDelayed(new Runnable() {
                @Override public void run() {
                    replay();
                }
            }, mPosition >= mDemoPaths.size() ? 2000 : 0);
        }
    };

    @Override public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.img_close:
                activityFinish();
                break;
            case R.id.img_share:
                // Sharing needs the background file to exist on disk; otherwise the click does
                // nothing.
                if (mBookId != null && new File(TFontsInfo.getPathBg(mBookId, false)).exists()) {
                    getPresenter().requestShare(new File(TFontsInfo.getPathBg(mBookId, false)));
                }
                break;
            case R.id.btn_audio_ctrl:
                btn_audio_ctrl.setPlaying(!btn_audio_ctrl.isPlaying());
                break;
        }
    }

    @Override public void onDestroy() {
        // Cleared first, so a replay still waiting in postDelayed, or a late onReplayFinished,
        // returns at its mDocument check.
        mDocument = null;
        for (DemoPath demoPath : mDemoPaths) {
            // Each path is switched out of replay with no listener before it is recycled.
            demoPath.setVideoShow(false, -1, null, -1, 0, null);
            demoPath.recyle();
        }
        super.onDestroy();
    }
}

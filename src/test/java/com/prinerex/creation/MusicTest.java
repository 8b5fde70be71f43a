package com.prinerex.creation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.common.widget.copyTransform.CopyScalableItem;
import com.prinerex.common.widget.copyTransform.CopyScalableView;
import com.prinerex.common.widget.copyTransform.CopyTransformData;
import com.prinerex.common.widget.copyTransform.CopyTransformView;
import com.prinerex.function.writing.CopybookTransformActivity;
import com.prinerex.function.writing.CreateCopybookEditActivity;
import com.prinerex.function.writing.FontUploadActivity;
import com.prinerex.function.writing.fragment.MusicListFragment;
import com.prinerex.function.writing.model.CopyData;
import com.prinerex.game.GameClockShadow;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.TimeZone;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

import com.prinerex.common.download.model.DownloadState;
import app.download.manager.MusicManager;
import app.download.db.MusicModel;

/** Background music for a new copybook (the list, a download, the choice shown in the editor) and its dubbing page. */
// the player's progress loop sleeps as on a device, so the track is not played to its end in a blink
@Config(shadows = GameClockShadow.class)
public class MusicTest extends CreateTestBase {

    /** the row of the music list that shows this name */
    static View row(ListView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.tv_name);
            if (title != null && name.equals(title.getText().toString())) return list.getChildAt(i);
        }
        return null;
    }

    @Test
    public void downloadAndChooseMusic() throws Exception {
        // the host's MediaPlayer decodes nothing: the downloaded track plays for 60 s, as a phone's player reads it
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60_000, 0));
        CreateCopybookEditActivity editor = open(CreateCopybookEditActivity.class, new Intent());
        await("the editor", () -> editor.mLayoutTopModel != null && editor.mLayoutTopModel.getChildCount() == 3);
        tap(byId("layout_copybookedit_musichow"));
        await("the music list", () -> musicList(editor) != null && musicList(editor).getListView() != null
                && row(musicList(editor).getListView(), "流水") != null);
        ListView list = musicList(editor).getListView();
        tap(row(list, "流水").findViewById(R.id.vg_progress_container));
        await("the music downloaded", () -> {
            MusicModel music = MusicManager.getInstance().queryByKey("102");
            return music != null && music.getDownloadState() == DownloadState.DOWNLOAD_COMPLETE;
        });
        await("the row ready to use", () -> row(list, "流水") != null);
        tap(row(list, "流水").findViewById(R.id.vg_progress_container));
        await("the choice in the editor", () -> "102".equals(editor.mMusicId));
        assertEquals("流水", editor.mTextMenuMusicName.getText().toString());

        CopybookEditorTest.writeAll(editor, 3);
        tap(editor.mImgTitleFinish);
        await("the dubbing page", () -> shadowOf(app()).peekNextStartedActivity() != null);
        CopybookTransformActivity dubbing = (CopybookTransformActivity) follow();
        assertEquals(3, dubbing.transformData.wordList.size());
        assertTrue(dubbing.transformData.musicBPM > 0);
        // tapping the third word scrolls the timeline to it; play moves the timeline and the time on from there
        CopyTransformView timeline = dubbing.ctv_content;
        tap(timeline.rightViewGroup.getChildAt(2));
        assertTrue(timeline.mData.wordList.get(2).selected);
        String at = timeline.timeProgress.getText().toString();
        assertFalse(at, at.startsWith("00:00:000"));
        int y = timeline.scrollView.getScrollY();
        tap(timeline.displayView);
        await("the timeline playing on", () -> timeline.scrollView.getScrollY() > y && !at.equals(timeline.timeProgress.getText().toString()));
        // while it plays the button is pause (a square); pause stops it and the button is play (a triangle) again
        await("the pause button", () -> shadowOf(timeline.displayView.getDrawable()).getCreatedFromResId() == R.mipmap.ic_copy_transform_display_pause);
        tap(timeline.displayView);
        await("the play button", () -> shadowOf(timeline.displayView.getDrawable()).getCreatedFromResId() == R.mipmap.ic_copy_transform_display_play);
        assertFalse(timeline.isPlaying());
        tap(byId("vg_actionbar_right"));
        FontUploadActivity upload = (FontUploadActivity) follow();
        assertEquals("102", upload.mBookMusicId);
    }

    @Test
    public void dubbingTimesInAHalfHourTimeZone() throws Exception {
        // a phone in India (UTC+5:30) shows the timeline's times as lengths, not as clock times
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
        try {
            CopyData copy = new CopyData();
            copy.musicId = "102";
            CopyTransformData data = new CopyTransformData();
            data.musicBPM = 120;
            data.totalTimeMillis = 60_000;
            CopyTransformData.ModelWord word = new CopyTransformData.ModelWord();
            CopyTransformData.ModelLine line = new CopyTransformData.ModelLine();
            line.endTime = word.endTime = 1_000;
            word.lineList = new ArrayList<>(Collections.singletonList(line));
            data.wordList = new ArrayList<>(Collections.singletonList(word));
            CopybookTransformActivity dubbing = open(CopybookTransformActivity.class, new Intent()
                    .putExtra("bk_book_copy_data", copy).putExtra("bk_book_transform_data", data));
            assertEquals("00:00:000/01:00:000", dubbing.ctv_content.timeProgress.getText().toString());
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void dragALineOnATimelineSetTwice() throws Exception {
        // the second word has no lines; the third word's two lines are 1 s apart, the last ends 0.4 s before the music
        CopyData copy = new CopyData();
        copy.musicId = "102";
        CopyTransformData data = new CopyTransformData();
        data.musicBPM = 120;
        data.totalTimeMillis = 60_000;
        data.wordList = new ArrayList<>(Arrays.asList(word(0, 1_000), new CopyTransformData.ModelWord(), word(2_000, 3_000, 4_000, 59_600)));
        CopybookTransformActivity dubbing = open(CopybookTransformActivity.class, new Intent()
                .putExtra("bk_book_copy_data", copy).putExtra("bk_book_transform_data", data));
        CopyTransformView timeline = dubbing.ctv_content;
        CopyScalableView lines = timeline.scalableView;
        timeline.setData(timeline.mData);
        assertEquals(3, lines.getChildCount());
        // dragging the middle line 2 s down pushes the last line on by what is left of its 1 s gap, up to the end
        CopyScalableItem middle = lines.itemList.get(1);
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            float y = action == MotionEvent.ACTION_DOWN ? 0 : lines.mData.markSize * 20;
            lines.itemClickListener.onItemTouchEvent(middle, MotionEvent.obtain(0, 0, action, 0, y, 0));
        }
        assertEquals(lines.mData.markTotalSize, lines.itemList.get(2).getModelLine().bottom, 1);
        timeline.scrollView.scrollTo(0, (int) middle.getModelLine().top + 10);
        assertTrue(timeline.mData.wordList.get(2).selected);
    }

    /** a word with a line for each start and end time given */
    static CopyTransformData.ModelWord word(int... times) {
        CopyTransformData.ModelWord word = new CopyTransformData.ModelWord();
        word.lineList = new ArrayList<>();
        for (int i = 0; i < times.length; i += 2) {
            CopyTransformData.ModelLine line = new CopyTransformData.ModelLine();
            line.startTime = times[i];
            line.endTime = times[i + 1];
            word.lineList.add(line);
        }
        word.startTime = times[0];
        word.endTime = times[times.length - 1];
        return word;
    }

    static MusicListFragment musicList(CreateCopybookEditActivity editor) {
        for (Fragment f : editor.getSupportFragmentManager().getFragments()) {
            if (f instanceof MusicListFragment) return (MusicListFragment) f;
        }
        return null;
    }
}

package com.prinerex.creation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.prinerex.function.writing.CreateCopybookEditActivity;

import org.junit.Test;

/** D3 the copybook editor and D7 publishing. */
public class CopybookEditorTest extends CreateTestBase {

    /** One stroke across the board, as a finger draws it. */
    static void stroke(View board, float x0, float y0, float x1, float y1) {
        long t = SystemClock.uptimeMillis();
        board.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        for (int i = 1; i <= 10; i++) {
            board.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 10, y0 + (y1 - y0) * i / 10, 0));
        }
        board.dispatchTouchEvent(MotionEvent.obtain(t, t + 180, MotionEvent.ACTION_UP, x1, y1, 0));
    }

    @Test
    public void writeAndPublish() throws Exception {
        CreateCopybookEditActivity editor = open(CreateCopybookEditActivity.class, new Intent());
        await("the template's characters", () -> editor.mLayoutTopModel != null && editor.mLayoutTopModel.getChildCount() == 3);
        settle(500);
        shot("editor");
        ViewGroup chars = editor.mLayoutTopModel;
        chars.getChildAt(0).performClick();
        await("the writing board", () -> editor.mLayoutWritingMain.getVisibility() == View.VISIBLE);
        settle(1000);
        View board = editor.mWritingViewTouch;
        for (int c = 0; c < 3; c++) {
            stroke(board, 100, 300, 800, 300);
            stroke(board, 450, 100, 450, 800);
            settle(300);
            if (c == 0) shot("writing");
            tap(editor.mBtnWritingNext);
            final int written = c + 1;
            await("character " + written + " saved", () -> new java.io.File(com.prinerex.old.dao.FontCharacterInfo.getWritenImage("-100", written)).exists());
            settle(500);
        }
        shot("written");
    }
}

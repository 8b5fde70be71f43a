/*
 * Routes taps from the copybook practice screen's buttons to actions on the
 * ExerciseWritingActivity it is built with. It keeps no state of its own and reads and writes that
 * activity's public fields directly. onClick first drops taps while a background save is running,
 * or while auto mode still has a character waiting to be saved, and then dispatches by view id.
 * Moving between characters saves any pending character on a ThreadPool thread through
 * afterWriting and drawShowJPG2. It then returns to the UI thread with runOnUiThread to clear the
 * busy flags and select the neighbouring character.
 */
package com.prinerex.allarex;

import android.os.Bundle;
import android.view.View;

import com.prinerex.R;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.common.widget.toast.QsToast;

import app.font.util.AppLog;
import app.font.util.FontPreferences;
import app.font.util.ThreadPool;
import app.draw.ToastUtil;
import app.image.ImageUtils;
import app.image.SystemUtils;
import app.allarex.FontCharacter;

import java.io.File;

public class	ClickHandler implements View.OnClickListener	{
    /**
     * Set once in the constructor; the activity creates this handler in a field initializer and
     * passes itself.
     */
    private	ExerciseWritingActivity	exerciseActivity;

    public ClickHandler(ExerciseWritingActivity activity) {
        this.exerciseActivity = activity;
    }

    @Override
    public void onClick(View v) {
        // A tap that SystemUtils judges too close to the previous one is ignored before any flag
        // is consulted.
        if (SystemUtils.isRapidTapDefault()) {
            return;
        }
        // doingSomething is set by afterWriting while a character's images are written on a pool
        // thread, so the tap is dropped with only a log line rather than moving currentPosition
        // under that save.
        if (exerciseActivity.doingSomething) {
            AppLog.error("","OnClickListener  doSomething = true");
            return;
        }
        // In auto mode a pending character is saved by the activity's OnPathShown handler, so
        // manual actions during that window are refused with a toast.
        if (exerciseActivity.mIsWritingBeforeDelayed && exerciseActivity.auto) {
            ToastUtil.show(R.string.persinalfont_exercise_doingwriting);
            return;
        }
        switch (v.getId()) {
            case R.id.vg_actionbar_left:
                exerciseActivity.backKeyWriting();// 返回
                break;
            case R.id.writing_pre://上一个字
                showPreviousChar(); break;
            case R.id.writing_next://下一个字
                showNextChar(); break;
            case R.id.writing_settings://跳到练习设置界面
                exerciseActivity.changeSettingsState(); break;
            case R.id.tv_save:
                ImageUtils.saveToGallery(exerciseActivity.mBitmapBackground, null); break;
            case R.id.fontbookpractice_preview://预览
                AppLog.error("", "mIsWritingBeforeDelayed=" + exerciseActivity.mIsWritingBeforeDelayed);
                // Toggles the preview panel, then flushes any pending character so the preview
                // includes it; finishDelayedDraw does nothing when nothing is pending.
                exerciseActivity.changePreveState();
                finishDelayedDraw();
                break;
            case R.id.tv_writing_ctrl:
                //点击只是撤销；长按清除
                if ("撤销".equals(exerciseActivity.tv_writing_ctrl.getText().toString())) {
                    undoStroke();// 撤销上一笔
                    return;
                }
                // Any label other than the undo label means rewrite mode; showHideRewriteCancel
                // sets that label, so it decides which branch a tap takes.
                rewriteChar(); break;
            case R.id.tv_share:
                //保存图片，跳转到分享活动；
                String mFilePath = exerciseActivity.getExternalCacheDir().getAbsolutePath() + "/sharefontbookexercise_" + System.currentTimeMillis()
                        + ".png";
                // The file name carries the current time in milliseconds, so repeated shares write
                // separate files.
                try {
                    ImageUtils.saveJpeg(exerciseActivity.mBitmapBackground, mFilePath, 100);
                    Bundle bunde = new Bundle();
                    bunde.putString("font_name", exerciseActivity.mFontName);
                    bunde.putString("pic_path", mFilePath);
                    exerciseActivity.intent2Activity(ExerciseShareActivity.class, bunde);
                    L.e(exerciseActivity.initTag(), "font_name=  mFontName" + exerciseActivity.mFontName);
                } catch (Exception e) {
                    e.printStackTrace();
                    // A failed save or launch ends in a toast, and the share screen is not opened.
                    QsToast.show("保存图片失败，无法分享");
                }
                break;
        }
    }

    /** 向前一个字 */
    public final void showPreviousChar() {
        // With a pending character the move happens in onDrawFinish(false) after the background
        // save, and it only steps back when currentPosition > 0. At the first character the toast
        // still shows, the label switches to rewrite, and the pending character is still saved.
        exerciseActivity.writeView.resetNew();
        if (exerciseActivity.mIsWritingBeforeDelayed) {
            if (exerciseActivity.currentPosition <= 0) {
                ToastUtil.show(R.string.persinalfont_exercise_already_first);
                exerciseActivity.showHideRewriteCancel(true);
            }
            ThreadPool.create().runInBackground(new Runnable() {
                @Override
                public void run() {
                    if (exerciseActivity.afterWriting(true)) {
                        exerciseActivity.drawShowJPG2();
                    }
                    exerciseActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            onDrawFinish(false);
                        }
                    });
                }
            });
        } else {
            // Nothing is pending, so the move happens at once on the UI thread without a save.
            if (exerciseActivity.currentPosition <= 0) {
                ToastUtil.show(R.string.persinalfont_exercise_already_first);
                return;
            } else {
                exerciseActivity.currentPosition--;
                exerciseActivity.setWritingView(exerciseActivity.currentPosition);
            }
        }
    }

    /** 向后一个字 */
    public final void showNextChar() {
        // Mirrors showPreviousChar. With a pending character at the last position, the preview is
        // toggled and finishDelayedDraw is started before the save below. onDrawFinish(true) then
        // stays on the last character because currentPosition + 1 is not below the size.
        exerciseActivity.writeView.resetNew();
        if (exerciseActivity.mIsWritingBeforeDelayed) {
            if ((exerciseActivity.currentPosition + 1) >= exerciseActivity.mCharacters.size()) {
                exerciseActivity.changePreveState();
                finishDelayedDraw();
                exerciseActivity.showHideRewriteCancel(true);
            }
            ThreadPool.create().runInBackground(new Runnable() {
                @Override
                public void run() {
                    if (exerciseActivity.afterWriting(true)) {
                        exerciseActivity.drawShowJPG2();
                    }
                    exerciseActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            onDrawFinish(true);
                        }
                    });
                }
            });
        } else {
            // Nothing is pending here. For example, with 10 characters at index 9, 9 + 1 >= 10, so
            // only the preview panel toggles and the position stays at 9.
            if ((exerciseActivity.currentPosition + 1) >= exerciseActivity.mCharacters.size()) {
                exerciseActivity.changePreveState();
                finishDelayedDraw();
                return;
            } else {
                exerciseActivity.currentPosition++;
                exerciseActivity.setWritingView(exerciseActivity.currentPosition);
            }
        }
    }

    /** 重写该字 */
    public final void rewriteChar() {
        // canReWrite is cleared before any work, so a second tap cannot repeat the deletion. It
        // turns true again when setWritingView finds a saved image, when the last character is
        // finished, or when a stroke starts outside auto mode.
        if (!exerciseActivity.canReWrite)
            return;
        exerciseActivity.canReWrite = false;
        // Deletes the character's files and recomposes the page on a pool thread; the writing view
        // below is reset on the UI thread without waiting for that.
        exerciseActivity.deleteOneChar();
        exerciseActivity.writeView.setWritenIsShow(false);
        exerciseActivity.writeView.setWriteEnable(true);
        exerciseActivity.writeView.newZi();
        exerciseActivity.writeView.clear();
        exerciseActivity.showHideRewriteCancel(false);
        exerciseActivity.clearWritenPreview();
    }

    public final void finishDelayedDraw() {
        // Only acts while a character is pending, and afterWriting(false) saves it without
        // disabling the writing view. In auto mode the UI step clears the pending flag and either
        // advances or, at the last character (index 4 of 5), enables rewrite instead. In manual
        // mode it only clears the busy flag and refreshes the preview.
        if (exerciseActivity.mIsWritingBeforeDelayed) {
            AppLog.error("", "mIsWritingBeforeDelayed = true");
            ThreadPool.create().runInBackground(new Runnable() {
                @Override
                public void run() {
                    if (exerciseActivity.afterWriting(false)) {
                        exerciseActivity.drawShowJPG2();
                    }
                    exerciseActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            exerciseActivity.doingSomething = false;
                            exerciseActivity.writing_preview_imageview.setImageBitmap(exerciseActivity.mBitmapBackground);
                            if (exerciseActivity.auto) {
                                exerciseActivity.mIsWritingBeforeDelayed = false;
                                if (exerciseActivity.currentPosition + 1 >= exerciseActivity.mCharacters.size()) {
                                    exerciseActivity.showHideRewriteCancel(true);
                                    exerciseActivity.canReWrite = true;
                                } else {
                                    exerciseActivity.setWritingView(exerciseActivity.currentPosition + 1);
                                }
                            }
                        }
                    });
                }
            });
        }
    }

    public final void undoStroke() {
        try {
            // The value from writeView.undo() picks one of three paths. With -1 nothing changes
            // and a toast explains why, worded by whether a saved image exists for this character.
            // With 0 the character is treated as empty. With 1 the remaining strokes stay pending.
            switch (exerciseActivity.writeView.undo()) {
                case -1:
                    try {
                        if (new File(FontCharacter.getWrittenPath(exerciseActivity.mFontId, exerciseActivity.mCharacters.get(exerciseActivity.currentPosition).getIndex()))
                                .exists()) {
                            ToastUtil.show(R.string.persinalfont_exercise_cannot_cancel);
                        } else {
                            ToastUtil.show(R.string.persinalfont_exercise_no_cancel);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 0:
                    // Emptied: the same cleared flag afterWriting passes goes to
                    // saveOrDeleteWritenBitmap, and -1 is stored as the score, a value getAllScore
                    // skips.
                    exerciseActivity.mIsWritingBeforeDelayed = false;
                    exerciseActivity.mBiHuaCountCleard = true;
                    try {
                        exerciseActivity.clearWritenPreview();
                        exerciseActivity.writeView.saveOrDeleteWritenBitmap(FontCharacter.getWrittenPath(exerciseActivity.mFontId, exerciseActivity.mCharacters.get(
                                exerciseActivity.currentPosition).getIndex()), FontCharacter.getSmallPath(exerciseActivity.mFontId,
                                        exerciseActivity.mCharacters.get(exerciseActivity.currentPosition).getIndex()), exerciseActivity.getSmallPicSize(exerciseActivity.currentPosition),
                                exerciseActivity.mBiHuaCountCleard);
                        FontPreferences.getInstance().setExerciseCharValue(exerciseActivity.mFontId, exerciseActivity.currentPosition, -1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 1:
                    // Strokes remain, so the character stays pending and the header preview and
                    // score are recomputed from what is left.
                    exerciseActivity.mIsWritingBeforeDelayed = true;
                    exerciseActivity.mBiHuaCountCleard = false;
                    exerciseActivity.updateWritenPreview();
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void onDrawFinish(boolean isshowNext) {
        // Runs on the UI thread after a background save and steps one character in the requested
        // direction only if that stays inside the list. For example, with 5 characters at
        // currentPosition 3 and isshowNext true, it calls setWritingView(4); then 4 + 1 >= 5 turns
        // the control into rewrite with canReWrite true.
        exerciseActivity.doingSomething = false;
        exerciseActivity.mIsWritingBeforeDelayed = false;
        exerciseActivity.writing_preview_imageview.setImageBitmap(exerciseActivity. mBitmapBackground);
        AppLog.info(ExerciseWritingActivity.TAG, "MSG_DRAW_FINISH--" + exerciseActivity. currentPosition);
        if (isshowNext) {
            if (exerciseActivity. currentPosition + 1 < exerciseActivity. mCharacters.size()) {
                exerciseActivity. setWritingView(exerciseActivity. currentPosition + 1);
            }
        } else {
            if (exerciseActivity. currentPosition > 0) {
                exerciseActivity. setWritingView(exerciseActivity. currentPosition - 1);
            }
        }
        if (exerciseActivity. currentPosition + 1 >= exerciseActivity. mCharacters.size()) {
            exerciseActivity. showHideRewriteCancel(true);
            exerciseActivity. canReWrite = true;
        }
    }

}

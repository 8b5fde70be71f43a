/*
 * Handles the copy-writing screen's buttons for the owning fragment: replay, audio toggle,
 * settings, next, previous, and one control that either rewrites or undoes. Navigation takes one
 * of two paths. With no pending writing it changes mCurrentPosition and calls setWritingView
 * directly. When mIsWritingBeforeDelayed is set, it hands the save to NextWritingTask or
 * PreviousWritingTask on a background pool, and their UI-thread callbacks return through
 * dispatchWritingFinished to onWritingFinished. All the state read and written here lives on the
 * owner fragment and its activity.
 */
package com.prinerex.function.writing.fragment;

import android.view.View;

import com.prinerex.R;
import com.prinerex.old.dao.FontCharacterInfo;
import com.garletix.qsbase.common.widget.toast.QsToast;

import app.font.util.AppLog;
import app.font.util.FontPreferences;
import app.font.util.ThreadPool;
import app.image.SystemUtils;

import java.io.File;

public class WritingControlListener implements View.OnClickListener {
    public final CopyWritingMainFragment owner;

    public WritingControlListener(CopyWritingMainFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // Nothing happens when isRapidTapDefault returns true.
        if (!SystemUtils.isRapidTapDefault()) {
            // While the owner is busy, a tap is only logged; onWritingFinished clears
            // doingSomething again.
            if (this.owner.doingSomething) {
                AppLog.error("", "OnClickListener  doSomething = true");
            } else if (this.owner.mIsWritingBeforeDelayed && this.owner.auto) {
                QsToast.show(R.string.str_writing_not_deal_over);
            } else {
                switch (v.getId()) {
                    case R.id.writing_preview_replay:
                        this.owner.mCopyWritingActivity.goToReply();
                        return;
                    case R.id.btn_audio_ctrl:
                        // The button's current playing state decides whether the music helper
                        // pauses or resumes, and the button is flipped to match.
                        if (this.owner.btn_audio_ctrl.isPlaying()) {
                            this.owner.btn_audio_ctrl.setPlaying(false);
                            this.owner.mMusicHelper.pause();
                            return;
                        }
                        this.owner.btn_audio_ctrl.setPlaying(true);
                        this.owner.mMusicHelper.resume();
                        return;
                    case R.id.writing_settings:
                        this.owner.showHideArgsMenu();
                        return;
                    case R.id.writing_next:
                        moveToNext();
                        return;
                    case R.id.writing_pre:
                        moveToPrevious();
                        return;
                    case R.id.tv_writing_ctrl:
                        // The same view acts as rewrite when its text is the literal 重写, and as
                        // undo otherwise.
                        if (this.owner.tv_writing_ctrl.getText().toString().equals("重写")) {
                            rewriteCurrent();
                            return;
                        } else {
                            undoWriting();
                            return;
                        }
                    default:
                        return;
                }
            }
        }
    }

    /**
     * Does nothing when the character list is null; otherwise the writing view is reset before
     * either path.
     */
    public final void moveToNext() {
        if (this.owner.mCopyWritingActivity.mCharacters != null) {
            this.owner.writeView.resetNew();
            // With a pending writing, the background task saves it and onWritingFinished shows the
            // next character. On the last character the preview also opens and the rewrite/cancel
            // controls appear, yet the task still runs.
            if (this.owner.mIsWritingBeforeDelayed) {
                if (this.owner.mCopyWritingActivity.mCurrentPosition + 1 >= this.owner.mCopyWritingActivity.mCharacters.size()) {
                    this.owner.mCopyWritingActivity.doPreview();
                    AppLog.error("", "  showHideRewriteCancel   true 1");
                    this.owner.showHideRewriteCancel(true);
                }
                ThreadPool.create().runInBackground(new NextWritingTask(this));
                return;
            }
            // Example: with 10 characters at position 9, 10 >= 10, so the preview opens instead of
            // moving past the end.
            if (this.owner.mCopyWritingActivity.mCurrentPosition + 1 >= this.owner.mCopyWritingActivity.mCharacters.size()) {
                this.owner.mCopyWritingActivity.doPreview();
                return;
            }
            this.owner.mCopyWritingActivity.mCurrentPosition++;
            this.owner.setWritingView(this.owner.mCopyWritingActivity.mCurrentPosition);
        }
    }

    /**
     * Mirrors moveToNext, except that the character list is not checked for null.
     */
    public final void moveToPrevious() {
        this.owner.writeView.resetNew();
        if (this.owner.mIsWritingBeforeDelayed) {
            if (this.owner.mCopyWritingActivity.mCurrentPosition <= 0) {
                QsToast.show(R.string.str_writing_first_font);
                this.owner.showHideRewriteCancel(true);
                AppLog.error("", "  showHideRewriteCancel   true 2");
            }
            // Runs even at position 0, so the pending writing is still saved; onWritingFinished
            // then skips setWritingView because the position is not above 0.
            ThreadPool.create().runInBackground(new PreviousWritingTask(this));
            return;
        }
        if (this.owner.mCopyWritingActivity.mCurrentPosition <= 0) {
            QsToast.show(R.string.str_writing_first_font);
            return;
        }
        this.owner.mCopyWritingActivity.mCurrentPosition--;
        this.owner.setWritingView(this.owner.mCopyWritingActivity.mCurrentPosition);
    }

    /**
     * canReWrite is cleared first so a second tap cannot delete the character again;
     * onWritingFinished sets it back only once the position has run past the list.
     */
    public final void rewriteCurrent() {
        if (this.owner.canReWrite) {
            this.owner.canReWrite = false;
            this.owner.deleteOneChar();
            this.owner.writeView.setWritenIsShow(false);
            this.owner.writeView.setWriteEnable(true);
            this.owner.writeView.newZi();
            this.owner.writeView.clear();
            this.owner.clearWritenPreview();
            this.owner.showHideRewriteCancel(false);
            AppLog.error("", "  showHideRewriteCancel   false 3");
        }
    }

    /**
     * The result of undo picks the branch: -1 means nothing was undone, while 0 and 1 both mark
     * the writing as pending so the next navigation saves it. Any exception, such as from a null
     * list or a bad position, is printed and swallowed.
     */
    public final void undoWriting() {
        try {
            int code = this.owner.writeView.undo();
            if (code != -1) {
                int result = code;
                switch (result) {
                    // Case 0 sets mBiHuaCountCleard, passes it to saveOrDeleteWritenBitmap along
                    // with the full and small image paths, and resets the preference stored for
                    // this position to -1.
                    case 0:
                        this.owner.mIsWritingBeforeDelayed = true;
                        this.owner.mBiHuaCountCleard = true;
                        this.owner.clearWritenPreview();
                        this.owner.writeView.saveOrDeleteWritenBitmap(FontCharacterInfo.getWritenImage(this.owner.mFontId, this.owner.mCopyWritingActivity.mCharacters.get(this.owner.mCopyWritingActivity.mCurrentPosition).getN_character_id()), FontCharacterInfo.getWritenSmallImage(this.owner.mFontId, this.owner.mCopyWritingActivity.mCharacters.get(this.owner.mCopyWritingActivity.mCurrentPosition).getN_character_id()), this.owner.getSmallPicSize(this.owner.mCopyWritingActivity.mCurrentPosition), this.owner.mBiHuaCountCleard);
                        FontPreferences.getInstance().setUserIndexedValue(this.owner.mFontId, this.owner.mCopyWritingActivity.mCurrentPosition, -1);
                        return;
                    case 1:
                        this.owner.mIsWritingBeforeDelayed = true;
                        this.owner.mBiHuaCountCleard = false;
                        this.owner.updateWritenPreview();
                        return;
                    default:
                        return;
                }
            }
            // Nothing left to undo: an already saved image means the character was written before
            if (new File(FontCharacterInfo.getWritenImage(this.owner.mFontId, this.owner.mCopyWritingActivity.mCharacters.get(this.owner.mCopyWritingActivity.mCurrentPosition).getN_character_id())).exists()) {
                QsToast.show(R.string.str_writing_not_completed);
                this.owner.showHideRewriteCancel(true);
                return;
            }
            QsToast.show(R.string.str_writing_rewrite);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * isNeedSet true means forward, and setWritingView gets position+1 only if that is below the
     * list size. False means back, and it gets position-1 only if the position is above 0.
     */
    public final void onWritingFinished(boolean isNeedSet) {
        this.owner.doingSomething = false;
        this.owner.mIsWritingBeforeDelayed = false;
        this.owner.mCopyWritingActivity.refreshPreview(false);
        if (isNeedSet) {
            if (this.owner.mCopyWritingActivity.mCurrentPosition + 1 < this.owner.mCopyWritingActivity.mCharacters.size()) {
                this.owner.setWritingView(this.owner.mCopyWritingActivity.mCurrentPosition + 1);
            }
        } else if (this.owner.mCopyWritingActivity.mCurrentPosition > 0) {
            this.owner.setWritingView(this.owner.mCopyWritingActivity.mCurrentPosition - 1);
        }
        // True only when the position is at or past the list size; for example, size 5 at position
        // 5 gives 6 > 5, and rewriting is enabled again.
        if (this.owner.mCopyWritingActivity.mCurrentPosition + 1 > this.owner.mCopyWritingActivity.mCharacters.size()) {
            this.owner.showHideRewriteCancel(true);
            this.owner.canReWrite = true;
        }
    }

    // Entry point for the background tasks once they are back on the UI thread
    public static void dispatchWritingFinished(WritingControlListener object, boolean isNeedSet) {
        object.onWritingFinished(isNeedSet);
    }
}

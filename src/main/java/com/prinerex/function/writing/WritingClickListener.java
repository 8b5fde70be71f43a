/*
 * Handles the taps of the copybook writing screen, acting on state the activity shares, such as
 * currentPosition, mIsWritingBeforeDelayed, canReWrite and mWritingViewTouch. onClick first drops
 * rapid taps, taps while the activity is busy, and taps while a delayed write is pending in auto
 * mode. It then dispatches to dismiss, next, previous, undo, redo or the operations menu. While a
 * delayed write is pending, moving is handed to a background check; otherwise the view switches to
 * the neighbouring character at once, and going past the last one dismisses instead. navigate
 * performs the bounded one-step move and clears the delayed flag.
 */
package com.prinerex.function.writing;

import android.view.View;

import com.prinerex.R;
import com.prinerex.old.dao.FontCharacterInfo;
import com.prinerex.view.PopupMenuCopyWritingDlg;

import app.font.util.AppLog;
import app.font.util.ThreadPool;
import app.image.SystemUtils;
import app.draw.ToastUtil;

import java.io.File;

public class WritingClickListener implements View.OnClickListener {
    public final CreateCopybookEditActivity activity;

    public WritingClickListener(CreateCopybookEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (SystemUtils.isRapidTapDefault()) {
            return;
        }

        if (activity.doingSomething) {
            AppLog.error("", "OnClickListener  doSomething = true");
            return;
        }
        // In auto mode nothing is handled until the pending delayed write has been dealt with.
        if (activity.mIsWritingBeforeDelayed && activity.auto) {
            ToastUtil.show(R.string.str_writing_not_deal);
            return;
        }

        switch (v.getId()) {
            case R.id.layout_copybookedit_writing_dismiss:
                activity.clickDismiss();
                break;
            case R.id.btn_copybookedit_writing_next:
                goNext();
                break;
            case R.id.btn_copybookedit_writing_pre:
                goPrevious();
                break;
            case R.id.btn_copybookedit_writing_cancel:
                undoWriting();
                break;
            case R.id.btn_copybookedit_writing_redo:
                redoWriting();
                break;
            case R.id.img_writing_opera:
                final PopupMenuCopyWritingDlg pop = new PopupMenuCopyWritingDlg(activity);
                pop.show(false, new CopyWritingMenuListener(this));
                break;
        }
    }

    public final void undoWriting() {
        try {
            // Each outcome marks a delayed write as pending. Result 1 keeps the stroke-cleared
            // flag false and leaves the cancel button as it is, while 0 and -1 set that flag and
            // disable the cancel button.
            int undo = activity.mWritingViewTouch.undo();
            switch (undo) {
                case 1:
                    activity.mIsWritingBeforeDelayed = true;
                    activity.mBiHuaCountCleard = false;
                    break;
                case 0:
                    activity.mIsWritingBeforeDelayed = true;
                    activity.mBiHuaCountCleard = true;
                    activity.setCancleBtnState(false);
                    break;
                case -1:
                    activity.mBiHuaCountCleard = true;
                    activity.mIsWritingBeforeDelayed = true;
                    // Positions are 0-based here, but the saved-image lookup takes currentPosition
                    // + 1, so character 0 checks image 1. An existing image gets the cannot-cancel
                    // message; otherwise the rewrite hint is shown.
                    File file = new File(FontCharacterInfo.getWritenImage("-100", activity.currentPosition + 1));
                    if (file.exists()) {
                        ToastUtil.show(R.string.str_writing_cannot_cancel);
                    } else {
                        ToastUtil.show(R.string.str_writing_rewrite);
                    }
                    activity.setCancleBtnState(false);
                    break;
                default:
                    break;

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * saveDraftAlert is set even when rewriting is refused. canReWrite works as a one-shot permit:
     * it is cleared here, and only navigate sets it again, on reaching the last character.
     */
    public final void redoWriting() {
        activity.saveDraftAlert = true;
        if (!activity.canReWrite) return;
        activity.canReWrite = false;
        // The stored character is deleted before the view is reset for a fresh character and
        // cleared.
        activity.deleteOneChar();
        activity.mWritingViewTouch.setWritenIsShow(false);
        activity.mWritingViewTouch.setWriteEnable(true);
        activity.setCancleBtnState(false);
        activity.mWritingViewTouch.newZi();
        activity.mWritingViewTouch.clear();
        activity.showHideRewriteCancel(false);
        activity.mBiHuaCountCleard = true;
    }

    public final void goNext() {
        activity.setCancleBtnState(false);
        activity.mWritingViewTouch.resetNew();
        if (activity.mIsWritingBeforeDelayed) {

            // Same bound as in navigate: with fontCount = 5, position 4 counts as the last one.
            // clickDismiss saves the last character itself; a second save running beside it would
            // find the strokes already saved and delete the picture.
            if (activity.currentPosition + 1 >= activity.mLocalFontXmlInfo.fontCount) {
                activity.clickDismiss();
                activity.showHideRewriteCancel(true);
                return;
            }

            // With a delayed write pending the move is not made here; DelayedWritingCheck runs off
            // the main thread with this listener.
            ThreadPool.create().runInBackground(new DelayedWritingCheck(this));
        } else {
            if (activity.currentPosition + 1 >= activity.mLocalFontXmlInfo.fontCount) {
                activity.clickDismiss();
                activity.showHideRewriteCancel(true);
                return;
            }
            activity.setWritingView(activity.currentPosition + 1, true);
            activity.updateWritingTipPosition(false, true, false, false);
        }
    }

    public final void goPrevious() {
        activity.mWritingViewTouch.resetNew();
        activity.setCancleBtnState(false);
        if (activity.mIsWritingBeforeDelayed) {

            if (activity.currentPosition <= 0) {
                ToastUtil.show(R.string.str_writing_first_font);
                activity.showHideRewriteCancel(true);
            }

            // As in goNext, a pending delayed write hands the move to WritingCheck running in the
            // background.
            ThreadPool.create().runInBackground(new WritingCheck(this));
        } else {
            if (activity.currentPosition <= 0) {
                ToastUtil.show(R.string.str_writing_first_font);
                return;
            }
            // With no write pending, the move happens at once and the tip position is refreshed.
            activity.setWritingView(activity.currentPosition - 1, true);
            activity.updateWritingTipPosition(false, true, false, false);
        }
    }

    /**
     * Moves at most one step and never leaves the range 0 to fontCount - 1. It also clears the delayed
     * flag that gates onClick.
     */
    public final void navigate(final boolean next) {
        activity.mIsWritingBeforeDelayed = false;
        if (next) {
            if (activity.currentPosition + 1 < activity.mLocalFontXmlInfo.fontCount)
                activity.setWritingView(activity.currentPosition + 1, true);
        } else {
            if (activity.currentPosition > 0)
                activity.setWritingView(activity.currentPosition - 1, true);
        }

        // Only the last character re-enables redo: with fontCount 5 this holds at position 4.
        // Elsewhere the button and canReWrite keep their current state.
        if (activity.currentPosition + 1 >= activity.mLocalFontXmlInfo.fontCount) {
            activity.mBtnWritingRedo.setEnabled(true);
            activity.canReWrite = true;
        }
    }
}

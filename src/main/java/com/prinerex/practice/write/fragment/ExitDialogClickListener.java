/*
 * Forwards an exit dialog's button press to the fragment, either starting an upload check or
 * finishing the activity.
 */
package com.prinerex.practice.write.fragment;

import com.prinerex.common.dialog.SimpleClickListener;

public class ExitDialogClickListener implements SimpleClickListener{
    private final RennoRexWritePracticeDetailFragment fragment;

    public ExitDialogClickListener(RennoRexWritePracticeDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(int buttonId) {
        switch (buttonId){
            case 100:
                // ResultShareDialogClickListener reads this flag and, when set, clears it and
                // finishes the activity.
                fragment.mUploadByUsersExit = true;
                fragment.uploadCheck();
                break;

            default:
                fragment.doActivityFinish();
                break;
        }
    }
}

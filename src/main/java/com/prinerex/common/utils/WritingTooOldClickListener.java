/*
 * Click handler for the too-old notice; it ignores its constructor argument and does nothing on
 * click.
 */
package com.prinerex.common.utils;

import android.content.DialogInterface;

public class WritingTooOldClickListener implements DialogInterface.OnClickListener {
    public WritingTooOldClickListener(CharacterDrawUtil characterDrawUtil) {
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {

    }
}

/*
 * Opens ShareBookActivity through OperaShareLogic's Sina share of a saved PNG, then checks that a
 * description made only of blanks is refused with a toast while the screen stays open, and that a
 * real text is sent and closes the screen with the success toast.
 */
package com.prinerex.creation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.function.writingcopyfinish.ShareBookActivity;
import com.prinerex.view.OperaShareLogic;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Sharing a work's picture with a text to Weibo (the share screen that OperaShareLogic opens). */
public class ShareTest extends CreateTestBase {

    @Test
    public void shareAPictureWithText() throws Exception {
        File picture = PhotosTest.picture("work.png", 400, 400);
        // A bare, fully set-up Activity is only the context OperaShareLogic needs to start the
        // share screen.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        new OperaShareLogic(host, picture.getAbsolutePath(), true).doSharePic(OperaShareLogic.Share_Type_Sina);
        // The cast expects the share logic's next screen to be ShareBookActivity.
        ShareBookActivity share = (ShareBookActivity) follow();
        TextView text = byId("description");
        assertEquals(share.getString(R.string.finish_share_title), text.getText().toString());
        // a text of blanks is refused
        text.setText("  ");
        tap(byId("share_upload"));
        assertEquals(share.getString(R.string.finish_share_content_null), ShadowToast.getTextOfLatestToast());
        // Not finishing shows that the refusal kept the user on the screen to edit the text.
        assertFalse(share.isFinishing());
        text.setText("我写的字");
        tap(byId("share_upload"));
        // Finishing is the sign that the share has gone through; the toast is checked only after
        // that.
        await("the share sent", () -> share.isFinishing());
        assertEquals(share.getString(R.string.finish_share_success), ShadowToast.getTextOfLatestToast());
    }
}

package app.draw;

import android.support.v4.app.FragmentActivity;

import com.garletix.qsbase.common.utils.QsHelper;
import com.prinerex.R;
import com.prinerex.common.dialog.share.CommonShareDialog;
import com.prinerex.common.dialog.share.ShareBuilder;

import java.io.File;

import app.account.UserSession;
import app.comment.ShareManager;
import app.font.util.ApiConfig;

/**
 * Shares the app, or an event, with a picture through the common share sheet.
 */
public class ShareHelper {
    private final FragmentActivity activity;
    private final String           imagePath;
    private final boolean          localImage;

    /**
     * localImage tells whether imagePath is a file on this device or an image URL.
     */
    public ShareHelper(FragmentActivity activity, String imagePath, boolean localImage) {
        this.activity = activity;
        this.imagePath = imagePath;
        this.localImage = localImage;
    }

    /**
     * The app itself: its name, the invitation text and the site.
     */
    public void share() {
        show(QsHelper.getString(R.string.app_name), QsHelper.getString(R.string.view_opera_dlgshare_ucanwritinganicewordsanyway),
                ApiConfig.apiUrl + "?m=Share&a=appshare");
    }

    /**
     * An event: its share text and title, linking to its page; the share is counted on the server.
     */
    public void share(String text, String title, String eventId) {
        ShareManager.getInstance().shareActivity(eventId, String.valueOf(UserSession.getInstance().getUserNumber()), null);
        show(title, text, ApiConfig.apiUrl + "?m=Share&a=activityshare&acty_id=" + eventId);
    }

    private void show(String title, String text, String url) {
        ShareBuilder builder = CommonShareDialog.createBuilder();
        builder.setTitle(title);
        builder.setText(text);
        builder.setUrl(url);
        if (localImage) builder.setImageFile(new File(imagePath));
        else builder.setImageUrl(imagePath);
        builder.showInActivity(activity);
    }
}

/*
 * Drives the music and font download managers against the stub server with ids it has no file for,
 * and waits until a shared recorder callback reports the failure. Each test then checks that the
 * row in the matching store reads DOWNLOAD_ERROR and that the manager no longer holds a task for
 * the id. Before each test the server runs, storage write permission is granted and a screen is
 * opened; afterwards the recorder is removed from both managers, which are reached through
 * getInstance and would otherwise keep it.
 */
package app.download;

import static com.prinerex.home.HomeTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import com.prinerex.common.download.model.DownloadState;
import com.prinerex.common.download.callback.DownloadCallback;
import com.prinerex.old.AgreementShowActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.download.db.MusicModel;
import app.download.db.TypefaceModel;
import app.download.manager.FontDownloadManager;
import app.download.manager.MusicDownloadManager;
import app.download.manager.MusicManager;
import app.download.manager.TypefaceManager;

/** A download that cannot be had is kept in its row as failed and frees its id for a retry (one that lands: DeepLinkUtilsTest). */
@RunWith(RobolectricTestRunner.class)
public class DownloadHelperTest {
    /**
     * Ids reported by onDownloadFailed, in arrival order; each test waits until its own id appears
     * here.
     */
    final List<String> failed = new ArrayList<>();
    final DownloadCallback recorder = recorder();

    @Before
    public void aScreenIsShown() throws Exception {
        server();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        open(AgreementShowActivity.class, extras("bk_agreement_title", "协议", "bk_assets_name", "privacy_policy"));
    }

    @After
    public void forgetTheRecorder() {
        MusicDownloadManager.getInstance().removeCallback(recorder);
        FontDownloadManager.getInstance().removeCallback(recorder);
    }

    @Test
    public void musicTheServerDoesNotHaveFails() throws Exception {
        MusicDownloadManager manager = MusicDownloadManager.getInstance();
        manager.addCallback(recorder);
        MusicModel music = new MusicModel();
        music.setMusicId("999");
        // Only the id is set here, unlike the font test, which also gives a name and a download
        // URL.
        manager.requestDownload(music);
        waitFor("the failure", () -> failed.contains("999"));
        // The state is read from MusicManager's store, not from the download manager, so the
        // failure must have been written to the row.
        assertEquals(DownloadState.DOWNLOAD_ERROR, MusicManager.getInstance().queryByKey("999").getDownloadState());
        assertFalse("the id is free for a retry", manager.hasTask("999"));
    }

    @Test
    public void aTypefaceWhoseFileIsMissingFails() throws Exception {
        FontDownloadManager manager = FontDownloadManager.getInstance();
        manager.addCallback(recorder);
        TypefaceModel font = new TypefaceModel();
        font.setFontId("998");
        font.setFontName("无此字体");
        // Points at the stub server under a path for id 998, which the test expects to fail.
        font.setDownloadUrl(server().url() + "/data/typeface/998.zip");
        manager.requestDownload(font);
        waitFor("the failure", () -> failed.contains("998"));
        assertEquals(DownloadState.DOWNLOAD_ERROR, TypefaceManager.getInstance().queryByKey("998").getDownloadState());
        assertFalse(manager.hasTask("998"));
    }

    DownloadCallback recorder() {
        return new DownloadCallback() {
            @Override public void onDownloadStart(String id) {
            }

            @Override public void onDownloading(String id, int progress) {
            }

            @Override public void onDownloadComplete(String id) {
            }

            // Only failures are recorded; the other callbacks are required by the interface and
            // left empty.
            @Override public void onDownloadFailed(String id, int progress, String message) {
                failed.add(id);
            }
        };
    }
}

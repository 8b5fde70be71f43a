package app.lifecycle;

import app.base.media.player.VoicePlayer;
import app.util.MusicPlayer;

/**
 * Frees what the process holds on its own when the application ends: the shared players.
 */
public class ResourceReleaser {
    public static void release() {
        MusicPlayer.getInstance().release();
        VoicePlayer.getInstance().stop();
    }
}

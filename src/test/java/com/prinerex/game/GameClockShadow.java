package com.prinerex.game;

import android.os.SystemClock;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPausedSystemClock;

/**
 * The game's music position polls in SystemClock.sleep(16) on a worker thread. Robolectric's paused clock would move
 * forward at every such sleep, playing a level's music in a blink; here a sleep waits, as on a device, and the
 * clock moves only as a test idles the main looper for a while, so that a test can write each stroke in its time.
 */
@Implements(value = SystemClock.class, isInAndroidSdk = false)
public class GameClockShadow extends ShadowPausedSystemClock {
    @Implementation
    protected static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}

/*
 * Playback and download events, each carrying the audio URL concerned.
 */
package com.prinerex.openclass.widget;

public interface VoiceDisplayListener {

    void onStart(String url);

    void onPlaying(String url);

    void onStop(String url);

    void onDownloaded(String url);
}

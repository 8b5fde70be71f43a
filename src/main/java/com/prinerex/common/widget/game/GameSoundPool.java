/*
 * Plays short game sounds through one shared SoundPool and loads each sound lazily on its first
 * request. loadSound records a SoundSample per Music and index in soundGroups, and a play request
 * for a sample that has not finished loading is queued in pendingSounds. The load-complete
 * listener marks the matching sample as loaded and plays any pending request whose sample is now
 * ready. Ready samples play by being handed, as Runnables, to a worker thread. preload starts
 * loading two sounds without playing them, and pause and resume act on all active streams at once.
 */
package com.prinerex.common.widget.game;

import android.media.AudioManager;
import android.media.SoundPool;

import com.prinerex.R;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.common.utils.QsHelper;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 游戏音频池
 */
public class GameSoundPool {
    /**
     * Created on the first getInstance call and reused afterwards.
     */
    public static GameSoundPool              instance;
    public        SoundPool                  soundPool;
    /**
     * One slot per raw id of each Music, filled only when that index is first requested.
     */
    public        HashMap<Music, SoundSample[]> soundGroups   = new HashMap<>();
    /**
     * Play requests waiting for their sample's load to complete.
     */
    public ArrayList<PendingSound> pendingSounds = new ArrayList<>();

    public static GameSoundPool getInstance() {
        if (instance == null) {
            instance = new GameSoundPool();
        }
        return instance;
    }

    public GameSoundPool() {
        // Up to 20 streams may play at once on the music stream.
        soundPool = new SoundPool(20, AudioManager.STREAM_MUSIC, 0);
        soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                if (L.isEnable())L.i("GameSoundPool", "onLoadComplete.....sampleId:" + sampleId + ", status:" + status);
                // A status of 0 means the load succeeded; otherwise the sample stays unloaded and
                // its pending requests stay queued.
                if (status==0){
                    for (Music music : soundGroups.keySet()) {
                        SoundSample[] soundSamples = soundGroups.get(music);
                        if (soundSamples==null)continue;
                        for (SoundSample sample:soundSamples) {
                            if (sample==null)continue;
                            if (sample.sampleId==sampleId){
                                sample.loaded = true;
                                break;
                            }
                        }
                    }
                    if (pendingSounds!=null&&pendingSounds.size()>0){
                        // Iterates over a copy so entries can be removed from pendingSounds inside
                        // the loop.
                        ArrayList<PendingSound> copyList = new ArrayList<>(pendingSounds);
                        for (PendingSound pending:copyList) {
                            SoundSample[] soundSamples = soundGroups.get(pending.music);
                            // Requests whose group or index no longer match are dropped rather
                            // than kept in the queue.
                            if (soundSamples==null||pending.index<=-1||pending.index>=soundSamples.length){
                                pendingSounds.remove(pending);
                                continue;
                            }
                            SoundSample sample = soundSamples[pending.index];
                            // Samples that are still loading stay queued for a later completion
                            // callback.
                            if (sample==null||!sample.loaded){
                                continue;
                            }
                            if (L.isEnable())L.i("GameSoundPool", "onLoadComplete....auto display, sampleId:" + sampleId);
                            QsHelper.executeInWorkThread(sample);
                            pendingSounds.remove(pending);
                        }
                    }
                }
            }
        });
    }

    public void preload() {
        loadSound(Music.CHALLENGE_WHEN_WRITE, 0, false);
        loadSound(Music.CHALLENGE_TRIGGER_KEY_POINT, 0, false);
    }


    public void play(Music music) {
        loadSound(music, 0, true);
    }

    public void playAt(Music music, int index) {
        loadSound(music, index, true);
    }


    public final void loadSound(Music music, int index, boolean autoPlay) {
        if (music == null || music.rawIds == null || index < 0) return;
        // Indexes past the end fall back to the last sound, e.g. playAt with index 3 on a
        // one-sound Music uses index 0.
        if (index > music.rawIds.length - 1) index = music.rawIds.length - 1;
        int rawId = music.rawIds[index];
        // A zero id means this slot has no sound, so nothing is loaded or played.
        if (rawId == 0) return;

        SoundSample[] soundSamples = soundGroups.get(music);
        if (soundSamples == null) {
            // 第一次播放,需要加载
            if (L.isEnable()) L.i("GameSoundPool", "loadInner.... load group:" + music + " first");
            // Only the requested index is loaded; the group's other indexes load on their own
            // first request.
            soundSamples = new SoundSample[music.rawIds.length];
            soundGroups.put(music, soundSamples);
            int sampleId = soundPool.load(QsHelper.getApplication(), rawId, 1);
            SoundSample ss = new SoundSample(sampleId, music.volume);
            soundSamples[index] = ss;
            if (autoPlay) pendingSounds.add(new PendingSound(music, index));

        }else {
            // 该组已经加载过音频
            SoundSample ss = soundSamples[index];
            if (ss == null) {
                // 某个索引的音频需要加载
                if (L.isEnable()) L.i("GameSoundPool", "loadInner.... load " + music + ", index:" + index + " first");
                int sampleId = soundPool.load(QsHelper.getApplication(), rawId, 1);
                soundSamples[index] = new SoundSample(sampleId, music.volume);
                if (autoPlay) pendingSounds.add(new PendingSound(music, index));
            } else {
                // A loaded sample plays at once; one still loading queues another request, so each
                // repeated call made before completion plays once the load finishes.
                if (ss.loaded) {
                    if (autoPlay) {
                        QsHelper.executeInWorkThread(ss);
                    }
                } else {
                    if (L.isEnable()) L.i("GameSoundPool", "loadInner.... loading " + music + ", index:" + index + ", not receive complete");
                    if (autoPlay) {
                        pendingSounds.add(new PendingSound(music, index));
                    }
                }
            }
        }
    }


    public void pause() {
        if(soundPool != null){
            soundPool.autoPause();
        }
    }

    public void resume() {
        if (soundPool!=null) {
            soundPool.autoResume();
        }
    }

    public enum Music {
        CHALLENGE_FAILED(0),
        CHALLENGE_WHEN_WRITE(0.4f, R.raw.challenge_when_write),
        CHALLENGE_TRIGGER_KEY_POINT(R.raw.challenge_key_point),
        CHALLENGE_INK_PLATE_OPEN(R.raw.challenge_ink_plate_open),
        CHALLENGE_INK_PLATE_ROTATE(R.raw.challenge_ink_plate_rotate),
        CHALLENGE_ON_BLOOD_ADDED(R.raw.challenge_on_blood_added),
        ACHIEVEMENT_LEVEL_UP(0.7f, R.raw.sound_user_level_up),
        ACHIEVEMENT_RECEIVE_MEDAL(0.7f, R.raw.sound_receive_medal),
        ACHIEVEMENT_RECEIVE_COIN(0.7f, R.raw.sound_get_gold_coin);

        public final float volume;
        public final int[] rawIds;

        /**
         * Entries given only ids play at full volume.
         */
        Music(int... resIds) {
            this(1f, resIds);
        }

        Music(float volume, int... resIds) {
            this.volume = volume;
            this.rawIds = resIds;
        }

    }

    /**
     * Holds a pool sample id and its volume; run plays it once at that volume on both channels,
     * with priority 1, no loop and normal rate.
     */
    public class SoundSample implements Runnable {
        public final int sampleId;
        public final float volume;
        public boolean loaded;

        public SoundSample(int sampleId, float volume) {
            this.sampleId = sampleId;
            this.volume = volume;
        }

        @Override
        public void run() {
            if (soundPool!=null) {
                soundPool.play(sampleId, volume, volume, 1, 0, 1);
            }
        }
    }

    public class PendingSound {
        public Music music;
        public int index;

        public PendingSound(Music music, int index) {
            this.music = music;
            this.index = index;
        }
    }
}

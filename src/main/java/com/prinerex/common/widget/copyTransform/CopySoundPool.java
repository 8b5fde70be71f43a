/*
 * Plays short sound effects from raw resources through one SoundPool, loading each sound lazily on
 * first request. A Music constant may hold several resource variants, each tracked by its own
 * SoundHandle slot. The first request for a variant starts an asynchronous load and, if playing
 * was asked, queues a PendingPlay. The load-complete callback marks the matching handle loaded and
 * starts any queued plays whose handles are now loaded. Playback runs each SoundHandle as a
 * Runnable on a worker thread through QsHelper. getInstance creates the shared instance on first
 * use, and release clears it so the next call builds a fresh pool.
 */
package com.prinerex.common.widget.copyTransform;

import android.media.AudioManager;
import android.media.SoundPool;

import com.prinerex.R;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.common.utils.QsHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

public class CopySoundPool {
    public static CopySoundPool         instance;
    /**
     * Set to null by release.
     */
    public        SoundPool             soundPool;
    /**
     * Play requests waiting for their sample to finish loading.
     */
    public        ArrayList<PendingPlay> pendingPlays;
    /**
     * For each Music, an array the size of its rawIds, with one handle slot per variant filled in
     * as each variant is first loaded.
     */
    public        HashMap<Music, SoundHandle[]> musicSamples;

    public CopySoundPool() {
        musicSamples = new HashMap<>();
        pendingPlays = new ArrayList<>();
        // At most 20 streams play at once, on the music stream.
        soundPool = new SoundPool(20, AudioManager.STREAM_MUSIC, 0);

        soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                if (L.isEnable()) L.i("GameSoundPool", "onLoadComplete.....sampleId:" + sampleId + ", status:" + status);
                // A status of 0 means the sample loaded successfully.
                if (status == 0) {
                    Set<Music> keySet = musicSamples.keySet();
                    // Searches every Music for the handle with this sample id; the break only ends
                    // the inner loop.
                    for (Music music : keySet) {
                        SoundHandle[] handles = musicSamples.get(music);
                        if (handles == null) continue;

                        for (SoundHandle handle : handles) {
                            if (handle != null && handle.soundId == sampleId) {
                                handle.loaded = true;
                                break;
                            }
                        }
                    }

                    if (pendingPlays != null && pendingPlays.size() > 0) {
                        // Iterates over a copy so entries can be removed from pendingPlays during
                        // the loop.
                        ArrayList<PendingPlay> allPendingPlays = new ArrayList<>(pendingPlays);
                        for (PendingPlay pendingPlay : allPendingPlays) {
                            SoundHandle[] handles = musicSamples.get(pendingPlay.music);
                            // Requests whose entry is gone or whose index is out of range are
                            // dropped without playing.
                            if (handles == null || pendingPlay.index <= -1 || pendingPlay.index >= handles.length) {
                                pendingPlays.remove(pendingPlay);
                                continue;
                            }

                            SoundHandle handle = handles[pendingPlay.index];
                            // A request whose own sample is still loading stays queued and is
                            // retried on a later load callback.
                            if (handle != null && handle.loaded) {
                                if (L.isEnable()) L.i("GameSoundPool", "onLoadComplete....auto display, sampleId:" + sampleId);
                                QsHelper.executeInWorkThread(handle);
                                pendingPlays.remove(pendingPlay);
                            }
                        }
                    }
                }
            }
        });
    }

    public static CopySoundPool getInstance() {
        // Created on first call and reused until release sets it back to null.
        if (instance == null) {
            instance = new CopySoundPool();
        }
        return instance;
    }

    /**
     * 提前load一些音频，用于播放
     */
    public void preloadChallengeSounds() {
        // Loads without playing, so later play calls for these sounds can start at once.
        loadSound(Music.CHALLENGE_WHEN_WRITE, 0, false);
        loadSound(Music.CHALLENGE_TRIGGER_KEY_POINT, 0, false);
    }

    /**
     * 释放资源
     */
    public void release() {
        if (soundPool != null) {
            // Pauses active streams before releasing the pool, then clears the cached handles and
            // the shared instance.
            soundPool.autoPause();
            soundPool.release();
            soundPool = null;
            if (musicSamples != null) {
                musicSamples.clear();
                musicSamples = null;
            }
            instance = null;
        }
    }

    /**
     * Always plays the first variant.
     */
    public void play(Music music) {
        loadSound(music, 0, true);
    }

    /**
     * 加载音频文件，并记录handle，在加载回调中自动播放，之后的调用可以直接播放
     *
     * @param music  音效枚举
     * @param index  下标位置
     * @param isPlay 加载完成后是否自动播放
     */
    public final void loadSound(Music music, int index, boolean isPlay) {
        // Negative indexes are ignored, and an index past the end is clamped to the last variant:
        // with 3 rawIds, index 5 becomes 2. A resource id of 0 is never a valid Android resource,
        // so such entries load nothing.
        if (music == null || music.rawIds == null || index < 0) return;

        index = index > (music.rawIds.length - 1) ? (music.rawIds.length - 1) : index;
        int resId = music.rawIds[index];
        if (resId == 0) return;

        SoundHandle[] handles = musicSamples.get(music);
        // The first request for this Music creates its slot array but loads only the requested
        // variant.
        if (handles == null) {
            if (L.isEnable()) L.i("GameSoundPool", "loadInner.... load group:" + music + " first");
            handles = new SoundHandle[music.rawIds.length];
            musicSamples.put(music, handles);

            // The load is asynchronous and returns the sample id that the completion callback
            // later matches.
            int sampleId = soundPool.load(QsHelper.getApplication(), resId, 1);
            SoundHandle handle = new SoundHandle(sampleId, music.volume);
            handles[index] = handle;
            if (isPlay) pendingPlays.add(new PendingPlay(music, index));

        } else {
            SoundHandle handle = handles[index];
            if (handle == null) {
                if (L.isEnable()) L.i("GameSoundPool", "loadInner.... load " + music + ", index:" + index + " first");
                int sampleId = soundPool.load(QsHelper.getApplication(), resId, 1);
                handle = new SoundHandle(sampleId, music.volume);
                handles[index] = handle;
                if (isPlay) pendingPlays.add(new PendingPlay(music, index));

            } else if (!handle.loaded) {
                if (L.isEnable()) L.i("GameSoundPool", "loadInner.... loading " + music + ", index:" + index + ", not receive complete");
                if (isPlay) pendingPlays.add(new PendingPlay(music, index));

            } else {
                // Already loaded, so it plays at once on a worker thread.
                if (isPlay) QsHelper.executeInWorkThread(handle);
            }
        }
    }

    public class PendingPlay {
        public Music music;
        public int   index;

        public PendingPlay(Music music, int index) {
            this.music = music;
            this.index = index;
        }
    }

    /**
     * One loaded sample. Running it plays the sample once at its volume on both channels, with
     * priority 1 and normal rate.
     */
    public class SoundHandle implements Runnable {
        public final int   soundId;
        public final float volume;
        public boolean loaded;

        public SoundHandle(int soundId, float volume) {
            this.soundId = soundId;
            this.volume = volume;
        }

        @Override
        public void run() {
            // Guards against the pool having been released before the worker thread runs.
            if (soundPool != null)
                soundPool.play(soundId, volume, volume, 1, 0, 1f);
        }
    }

    public enum Music {
        /**
         * Its only resource id is 0, so loadSound returns without loading anything.
         */
        CHALLENGE_FAILED(0),                            //占位
        CHALLENGE_WHEN_WRITE(0.4f, R.raw.challenge_when_write),

        CHALLENGE_TRIGGER_KEY_POINT(R.raw.challenge_key_point),     //到达key point点时触发的音效
        CHALLENGE_INK_PLATE_OPEN(R.raw.challenge_ink_plate_open),       //打开墨盘
        CHALLENGE_INK_PLATE_ROTATE(R.raw.challenge_ink_plate_rotate),       //墨盘转动
        CHALLENGE_ON_BLOOD_ADDED(R.raw.challenge_on_blood_added),       //血量增加
        //Achievement
        ACHIEVEMENT_LEVEL_UP(0.7f, R.raw.sound_user_level_up),
        ACHIEVEMENT_RECEIVE_MEDAL(0.7f, R.raw.sound_receive_medal),
        ACHIEVEMENT_RECEIVE_COIN(0.7f, R.raw.sound_get_gold_coin);

        /**
         * 音量
         */
        public final float volume;
        /**
         * 为一个音效，保存的不同音频文件
         */
        public final int[]   rawIds;

        /**
         * Volume defaults to 1 when none is given.
         */
        Music(int... rawResIds) {
            this(1f, rawResIds);
        }

        Music(float volume, int... rawResIds) {
            this.volume = volume;
            this.rawIds = rawResIds;
        }
    }
}

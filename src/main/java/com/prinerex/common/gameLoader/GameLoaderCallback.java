/*
 * Receives a level download's events by level id: start with its URL, progress, failure with a
 * message, and success with the loaded GameBaseData.
 */
package com.prinerex.common.gameLoader;

import com.prinerex.common.widget.game.GameBaseData;

public interface GameLoaderCallback{
    /**
     * 开始下载
     */
    void onStart(String levelId, String url);

    /**
     * 下载进度
     */
    void onProgress(String levelId, int progress);

    /**
     * 下载失败
     */
    void onFailed(String levelId, String msg);

    /**
     * 下载成功
     */
    void onSuccess(String levelId, GameBaseData gameData);
}

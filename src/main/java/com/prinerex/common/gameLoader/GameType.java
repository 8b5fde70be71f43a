/*
 * Lists three game kinds, which GameDownloadModelDao stores as text in GAME_TYPE through a
 * converter.
 */
package com.prinerex.common.gameLoader;

/**
 * 游戏类型
 */
public enum  GameType{
    OLD_TYPE,
    PERSONAL_GAME,
    LEVEL_GAME,
}

/*
 * Contract for game views that free pending work through release.
 */
package com.prinerex.common.widget.game;

public interface GameRecyclable {
    void release();
}

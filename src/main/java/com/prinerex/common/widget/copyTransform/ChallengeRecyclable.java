/*
 * Declares one release method for implementers to provide.
 */
package com.prinerex.common.widget.copyTransform;

public interface ChallengeRecyclable {
    void release();
}

/*
 * Visibility methods match View's own signatures, so a View subclass satisfies them; setData
 * passes challenge data.
 */
package com.prinerex.common.widget.copyTransform;

import com.prinerex.function.writing.model.CopyData;

public interface ChallengeFailedParent {
    int getVisibility();
    void setVisibility(int visibility);
    void setData(CopyData copyData, CopyTransformData mTransformData,int bkId);
}

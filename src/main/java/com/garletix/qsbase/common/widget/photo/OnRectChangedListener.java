package com.garletix.qsbase.common.widget.photo;

/** The progress of PhotoView.setDisplayRect moving the image to a rect. */
public interface OnRectChangedListener {
    /**
     * @param process  from 0 (start) to 1 (at the rect)
     * @param isFinish true once, on the last step
     */
    void onChanged(float process, boolean isFinish);
}

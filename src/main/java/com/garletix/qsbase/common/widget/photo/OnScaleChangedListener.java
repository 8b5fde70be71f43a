package com.garletix.qsbase.common.widget.photo;

/** A change of a PhotoView's zoom, by pinching or by dragging down. */
public interface OnScaleChangedListener {
    /**
     * @param scaleFactor  this step's factor (below 1 when shrinking)
     * @param focusX       the focus of the step, in px within the view
     * @param focusY       the focus of the step, in px within the view
     * @param currentScale the zoom now, 1 being the image fitted to the view
     */
    void onScaleChange(float scaleFactor, float focusX, float focusY, float currentScale);
}

/*
 * Implements every over-scroll callback as a no-op, so it can be passed where a listener is
 * required or subclassed to override only the needed callbacks.
 */
package app.overscroll.listener;

import com.prinerex.common.widget.overscroll.OnOverScrollListener;

/**
 * 空实现
 */

public class EmptyOverScrollListener implements OnOverScrollListener {

    @Override
    public void onOverScrollTop(float offset) {

    }

    @Override
    public void onOverScrollBottom(float offset) {

    }

    @Override
    public void onOverScrollLeft(float offset) {

    }

    @Override
    public void onOverScrollRight(float offset) {

    }

    @Override
    public void onOverScrollFinish() {

    }
}

/*
 * Bridges the subclass's inflate step to bitmap capture for one share request, holding the
 * generator, activity and result callback passed in. onComplete rejects a null view or one that
 * already has a parent with an error log, since Android throws when adding a child that already
 * has a parent; otherwise it attaches the view to the decor view and schedules the delayed
 * capture.
 */
package app.share.bitmap;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.prinerex.common.widget.offScreenView.OnBitmapGenerateCallback;
import com.prinerex.common.widget.offScreenView.OnViewInflateCallback;
import com.garletix.qsbase.common.log.L;

/**
 * @Description 分享view的inflate回调
 */

public class ShareViewInflateCallback implements OnViewInflateCallback {
    public final BaseShareBitmapGenerate generator;
    public final FragmentActivity   activity;
    public final OnBitmapGenerateCallback callback;

    public ShareViewInflateCallback(BaseShareBitmapGenerate generator, FragmentActivity activity, OnBitmapGenerateCallback callback) {
        this.generator = generator;
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void onComplete(final View view) {
        if (view == null || view.getParent() != null) {
            L.e(generator.getClassName(), "getShareView() return null or its already has parent ！");
            return;
        }
        BaseShareBitmapGenerate.attachView(generator, activity, view);
        BaseShareBitmapGenerate.postGenerate(generator, view, callback, activity);
    }
}

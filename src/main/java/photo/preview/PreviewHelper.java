/*
 * Sets up click-to-preview for a view. builder(activity) creates a Builder, and setExtras supplies
 * the image source. register stores the target view and installs a PreviewClickListener as its
 * click listener. That listener reads every other setting from the Builder on each click, so later
 * changes to the extras apply to later clicks.
 */
package photo.preview;

import android.app.Activity;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

import com.garletix.qsbase.common.aspect.ThreadPoint;
import com.garletix.qsbase.common.aspect.ThreadType;
import com.garletix.qsbase.common.log.L;

import org.aspectj.lang.JoinPoint;

@SuppressWarnings("all")
public class PreviewHelper {

    public static Builder builder(Activity activity) {
        return new Builder(activity);
    }

    public static class Builder {
        private Activity    activity;
        private Object[]    extras;
        /**
         * Defaults that PreviewClickListener reads when a preview opens: decelerating enter
         * animation, animation on, full screen off and the save button shown.
         */
        private Interpolator interpolator = new DecelerateInterpolator();
        private View        target;
        private boolean     animate       = true;
        private boolean     fullScreen    = false;
        private boolean     showSaveButton = true;

        private Builder(Activity activity) {
            this.activity = activity;
        }

        /*** 设置附加数据 .extra的顺序很重要*/
        public Builder setExtras(Object... extra) {
            // Null or empty arguments keep the previous extras. The array is reused when the
            // length matches and reallocated otherwise. The references are copied in, so later
            // changes to the caller's array do not reach the builder.
            if (extra != null && extra.length > 0) {
                if (this.extras == null || this.extras.length != extra.length) {
                    this.extras = new Object[extra.length];
                }
                System.arraycopy(extra, 0, this.extras, 0, extra.length);
            }
            return this;
        }

        public Object[] getExtras() {
            return extras;
        }

        public Interpolator getInterpolator() {
            return interpolator;
        }

        public View getTarget() {
            return target;
        }

        public boolean getAnimate() {
            return animate;
        }

        public boolean getShowSaveButton() {
            return showSaveButton;
        }

        public boolean getFullScreen() {
            return fullScreen;
        }

        public Activity getActivity() {
            return activity;
        }

        /**
         * register as its AspectJ closure (com.prinerex.common.widget.preview) calls it.
         */
        public static void register(Builder builder, View target, JoinPoint joinPoint) {
            builder.register(target);
        }

        /*** 设置点击可被预览的View */
        @ThreadPoint(ThreadType.MAIN)
        public void register(View target) {
            // A missing activity or target is logged and ignored, and the view's click listener is
            // left unchanged. Otherwise the view becomes clickable and each click opens a preview.
            if (activity == null) {
                L.e("LookerHelper", "Activity must not be null");
                return;
            }
            if (target == null) {
                L.e("LookerHelper", "Target view must not be null");
                return;
            }
            this.target = target;
            target.setClickable(true);
            // Each register call creates a new listener, which measures the screen at that moment.
            target.setOnClickListener(new PreviewClickListener(this));
        }
    }
}

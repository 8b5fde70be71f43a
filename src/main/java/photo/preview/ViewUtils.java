package photo.preview;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.view.View;

/**
 * View helpers of the zoom preview: a snapshot of a view and its place in the window.
 */
public class ViewUtils {

    /** The view drawn into a bitmap of its size; null when it has no size yet. */
    public static Bitmap captureView(View view) {
        if (view.getWidth() <= 0 || view.getHeight() <= 0) return null;
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** The top-left corner of the view in window coordinates. */
    public static Point getLocation(View view) {
        int[] location = new int[2];
        view.getLocationInWindow(location);
        return new Point(location[0], location[1]);
    }
}

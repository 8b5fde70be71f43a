/*
 * Shows a popup holding a TemplateContentView above an anchor view, centered on it, and toggles it
 * on repeated calls. The PopupWindow is created on the first show and kept in popupWindow; later
 * calls show it again if it is hidden and dismiss it if it is showing. Each show installs a new
 * touch interceptor holding the anchor's current bounds, so an outside touch on the anchor does
 * not dismiss the popup.
 */
package app.melretro.popup;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.prinerex.melretro.views.TemplateContentView;

public class TemplatePopup {
    public final Context context;
    public PopupWindow   popupWindow;

    public TemplatePopup(Context context) {
        this.context = context;
    }

    public void show(ViewGroup root, View anchor, final int yoffset) {
        int[] location = new int[2];
        anchor.getLocationInWindow(location);
        int weight = anchor.getWidth();
        int height = anchor.getHeight();
        // Anchor bounds in window coordinates, used both to place the popup and for the
        // outside-touch test.
        final Rect rect = new Rect(location[0], location[1], location[0] + weight, location[1] + height);
        if (popupWindow != null) {
            if (!popupWindow.isShowing()) {
                View view = popupWindow.getContentView();
                // measure(0, 0) passes unspecified specs, so the content reports its natural size
                // before placement.
                view.measure(0, 0);
                int width = view.getMeasuredWidth();
                int viewHeight = view.getMeasuredHeight();
                popupWindow.setTouchInterceptor(createTouchInterceptor(popupWindow, rect));
                // x centers the popup on the anchor and y puts its bottom yoffset pixels above the
                // anchor's top. For an anchor at left 100, top 500, width 200, with 120 by 300
                // content and yoffset 10, x is 100 + (200 - 120) / 2 = 140 and y is 500 - 300 - 10
                // = 190.
                popupWindow.showAtLocation(root, Gravity.NO_GRAVITY, (int) (rect.left + (rect.width() - width) / 2f), rect.top - viewHeight - yoffset);
            } else {
                popupWindow.dismiss();
            }
        } else {
            popupWindow = new PopupWindow(context);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setBackgroundDrawable(new BitmapDrawable(context.getResources()));
            popupWindow.setTouchInterceptor(createTouchInterceptor(popupWindow, rect));
            View view = createContentView();
            view.measure(0, 0);
            int width = view.getMeasuredWidth();
            int viewHeight = view.getMeasuredHeight();
            popupWindow.setContentView(view);
            popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.showAtLocation(root, Gravity.NO_GRAVITY, (int) (rect.left + (rect.width() - width) / 2f), rect.top - viewHeight - yoffset);
        }

    }

    public final View createContentView() {
        return new TemplateContentView(context);
    }

    public final View.OnTouchListener createTouchInterceptor(final PopupWindow popupWindow, final Rect rect) {
        return new View.OnTouchListener() {
            @Override
            @SuppressLint("ClickableViewAccessibility")
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                // a touch outside the popup only dismisses it when it also misses the anchor
                if (action == MotionEvent.ACTION_OUTSIDE) {
                    if (!rect.contains((int) event.getRawX(), (int) event.getRawY())) {
                        popupWindow.dismiss();
                    }
                    // Returning true consumes the outside event whether or not the popup was
                    // dismissed.
                    return true;
                }
                return false;
            }
        };
    }
}

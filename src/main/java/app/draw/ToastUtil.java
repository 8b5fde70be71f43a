package app.draw;

import com.garletix.qsbase.common.widget.toast.QsToast;

/**
 * Toasts of the older screens, shown through the framework's toast.
 */
public class ToastUtil {
    public static void show(int stringId) {
        QsToast.show(stringId);
    }

    public static void show(String text) {
        QsToast.show(text);
    }
}

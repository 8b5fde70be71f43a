package app.image;

import android.text.Editable;
import android.widget.EditText;
import android.widget.TextView;

import com.prinerex.commonlogic.EditTextWatcher;

import ui.input.MaxLengthWatcher;

/**
 * Caps an edit field at a number of characters (cutting the text back and toasting the message
 * when it grows past it), shows the characters left in a counter view, and tells the watcher of
 * every change.
 */
public class EditTextLimiter {

    /**
     * A null or empty message shows no toast; a null counter or watcher is skipped.
     */
    public void bind(final EditText editText, String message, final int maxLength, final TextView counter, final EditTextWatcher watcher) {
        editText.addTextChangedListener(new MaxLengthWatcher(editText, maxLength, message == null ? "" : message) {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                showLeft(editText, maxLength, counter);
                if (watcher != null) watcher.afterChanged();
            }
        });
        showLeft(editText, maxLength, counter);
    }

    private static void showLeft(EditText editText, int maxLength, TextView counter) {
        if (counter != null) counter.setText(String.valueOf(Math.max(0, maxLength - editText.length())));
    }
}

/*
 * TextWatcher that cuts an EditText's text back to a maximum length after each change, optionally
 * showing a toast.
 */
package ui.input;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

import com.garletix.qsbase.common.widget.toast.QsToast;

public class MaxLengthWatcher implements TextWatcher {
    public final int    maxLength;
    public final EditText editText;
    public final String overflowMessage;

    public MaxLengthWatcher(EditText editText) {
        // A maxLength of -1 disables truncation, since afterTextChanged acts only on positive
        // limits.
        this(editText, -1, "");
    }

    public MaxLengthWatcher(EditText editText, int maxLength) {
        this(editText, maxLength, "已超过最大字数");
    }

    public MaxLengthWatcher(EditText editText, int maxLength, String overflowMessage) {
        this.maxLength = maxLength;
        this.editText = editText;
        this.overflowMessage = overflowMessage;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        if (maxLength > 0) {
            int len = s.length();
            // For example, with maxLength 10 and a paste reaching 13 characters, the toast shows
            // when the message is non-empty, the first 10 characters are kept and the cursor moves
            // to the end. If this watcher is on the same EditText, setText triggers it again, but
            // the text then has exactly maxLength characters, so nothing more happens.
            if (len > maxLength) {
                if (!TextUtils.isEmpty(overflowMessage)) {
                    QsToast.show(overflowMessage);
                }
                CharSequence newStr = s.subSequence(0, maxLength);
                editText.setText(newStr);
                editText.setSelection(editText.length());
            }
        }
    }
}

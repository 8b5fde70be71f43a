/*
 * Reveals text one character at a time: setText wraps the new text in a spannable whose
 * transparent foreground span hides it all, and one reused runnable then moves that span's start
 * forward on each post until the plain text is set, spreading the steps so a whole string takes
 * about one second.
 */
package com.prinerex.common.widget.textview;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * description：顺序延迟显示txt
 */
public class SequentDisplayTextView extends AppCompatTextView {
    public ForegroundColorSpan colorSpan;
    public TypingRunnable      runnable;

    public SequentDisplayTextView(Context context) {
        super(context);
    }

    public SequentDisplayTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SequentDisplayTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        super.setText(null, type);
        if (text == null || text.length() <= 0) {
            // The runnable is stopped so a reveal still in progress cannot write the old string
            // back over the empty text.
            if (runnable != null) {
                removeCallbacks(runnable);
            }
            super.setText(text, type);
            return;
        }
        if (colorSpan == null) {
            // Color 0 is fully transparent, so hidden characters are still laid out and the text
            // does not reflow as it appears.
            colorSpan = new ForegroundColorSpan(0);
        }
        if (runnable == null) {
            runnable = new TypingRunnable();
        }
        SpannableString sp = new SpannableString(text);
        sp.setSpan(colorSpan, 0, text.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        super.setText(sp, TextView.BufferType.NORMAL);
        runnable.start(text, sp);
    }

    public class TypingRunnable implements Runnable {
        public int             position;
        public CharSequence    text;
        public SpannableString spannedText;

        public void start(CharSequence text, SpannableString sp) {
            this.position = 0;
            this.text = text;
            this.spannedText = sp;
            // One runnable is shared across calls, so dropping its pending post restarts the
            // reveal instead of running two at once.
            SequentDisplayTextView.this.removeCallbacks(this);
            SequentDisplayTextView.this.post(this);
        }

        @Override
        public void run() {
            if (text == null || position >= text.length()) {
                SequentDisplayTextView.super.setText(text, TextView.BufferType.NORMAL);
            } else {
                // end counts visible characters, and setSpan on the attached span moves it to
                // end..length. For "abcd": runs show a, ab, abc, abcd at 1000 / 4 = 250 ms steps,
                // then a run with position 4 sets the plain text; past 1000 chars the integer
                // delay is 0.
                int end = ++position;
                spannedText.setSpan(colorSpan, end, text.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                SequentDisplayTextView.super.setText(spannedText, TextView.BufferType.NORMAL);
                SequentDisplayTextView.this.postDelayed(this, 1000 / text.length());
            }
        }
    }
}

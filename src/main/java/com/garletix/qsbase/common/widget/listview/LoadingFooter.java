/*
 * Builds its two children in code: a 20dp indeterminate ProgressBar and a 14sp grey TextView,
 * centred in a horizontal row with 12dp padding. setState records the state and shows or hides
 * them. The spinner shows only for Loading, and the text shows for every state except Normal,
 * which hides both and clears the text.
 */
package com.garletix.qsbase.common.widget.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.prinerex.R;

/**
 * The footer under a list that loads more rows: empty while idle (Normal), a spinner with its
 * text while loading, a "no more" text at the end, and a "tap to retry" text after a network
 * error (the list's owner sets the click listener that retries).
 */
public class LoadingFooter extends LinearLayout {

    public enum State {
        Normal, TheEnd, Loading, NetWorkError
    }

    private final ProgressBar progressBar;
    private final TextView    textView;
    private State             state = State.Normal;

    public LoadingFooter(Context context) {
        this(context, null);
    }

    public LoadingFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        // dp values are converted to px by the screen density and truncated; for example, 12dp at
        // density 2.75 gives 33px.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        int size = (int) (20 * getResources().getDisplayMetrics().density);
        progressBar = new ProgressBar(context);
        progressBar.setIndeterminate(true);
        addView(progressBar, new LayoutParams(size, size));
        textView = new TextView(context);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setTextColor(0xFF888888);
        LayoutParams textParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Half the padding, 6dp, separates the text from the spinner.
        textParams.leftMargin = padding / 2;
        addView(textView, textParams);
        // Starts in Normal, so a new footer shows nothing but its padding until another state is
        // set.
        setState(State.Normal);
    }

    public State getState() {
        return state;
    }

    public void setState(State state) {
        this.state = state;
        switch (state) {
            case Loading:
                show(true, R.string.qs_footer_loading);
                break;
            case TheEnd:
                show(false, R.string.qs_footer_the_end);
                break;
            case NetWorkError:
                show(false, R.string.qs_footer_network_error);
                break;
            case Normal:
            default:
                progressBar.setVisibility(GONE);
                textView.setText(null);
                textView.setVisibility(GONE);
                break;
        }
    }

    /**
     * Shared by the three visible states; only the spinner's visibility differs between them.
     */
    private void show(boolean loading, int textId) {
        progressBar.setVisibility(loading ? VISIBLE : GONE);
        textView.setVisibility(VISIBLE);
        textView.setText(textId);
    }
}

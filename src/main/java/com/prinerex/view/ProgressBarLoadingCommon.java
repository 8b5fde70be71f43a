/*
 * A ProgressBar that swaps in loading_common_higher as its indeterminate drawable and switches to
 * indeterminate mode, only on API 23 (M) and up; both constructors do this through initViews.
 */
package com.prinerex.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.prinerex.FontApplication;
import com.prinerex.R;

public class ProgressBarLoadingCommon extends ProgressBar {

    public ProgressBarLoadingCommon(Context context) {
        super(context);
        initViews();
    }

    public ProgressBarLoadingCommon(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    /**
     * Resources are read from the application instance. Earlier API levels keep the drawable set
     * by attributes or theme, and a failed lookup is printed and ignored, so construction still
     * completes.
     */
    private void checkProgressbarDrawable(){
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                Drawable drawable = FontApplication.getInstance().getResources().getDrawable(R.drawable.loading_common_higher);
                this.setIndeterminateDrawable(drawable);
                this.setIndeterminate(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void initViews(){
        checkProgressbarDrawable();
    }

}

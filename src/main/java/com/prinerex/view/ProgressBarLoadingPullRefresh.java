/*
 * A ProgressBar that sets loadingrefersh_higher as its indeterminate drawable and enables
 * indeterminate mode on API 23 (M) and later, from either constructor through initViews.
 */
package com.prinerex.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.prinerex.FontApplication;
import com.prinerex.R;

public class ProgressBarLoadingPullRefresh extends ProgressBar {

    public Context mContext;

    public ProgressBarLoadingPullRefresh(Context context) {
        super(context);
        mContext = context;

        initViews();
    }

    public ProgressBarLoadingPullRefresh(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;

        initViews();
    }

    /**
     * Applies to the given bar, and initViews passes this one. On older API levels the attribute
     * or theme drawable stays. An exception while reading the drawable from the application's
     * resources is printed and swallowed, which leaves the bar unchanged.
     */
    private void checkProgressbarDrawable(int resId, ProgressBar pb){
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                Drawable drawable =  FontApplication.getInstance().getResources().getDrawable(resId);
                pb.setIndeterminateDrawable(drawable);
                pb.setIndeterminate(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void initViews(){
        checkProgressbarDrawable(R.drawable.loadingrefersh_higher, this);
    }

}

/*
 * A ProgressBar that, on API 23 (M) and up, uses loading_download_higher as its indeterminate
 * drawable and runs in indeterminate mode. Both constructors store the context and call initViews,
 * which makes the swap through checkProgressbarDrawable. The attach and detach overrides just
 * defer to ProgressBar.
 */
package com.prinerex.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.prinerex.FontApplication;
import com.prinerex.R;

public class ProgressBarLoadingDrinktea extends ProgressBar {

    public Context mContext;


    public ProgressBarLoadingDrinktea(Context context) {
        super(context);
        mContext = context;
        initViews();
    }

    public ProgressBarLoadingDrinktea(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initViews();
    }

    /**
     * Works on whichever ProgressBar is passed, and initViews passes this bar. Below API 23 it
     * does nothing. Exceptions from loading the drawable through the application's resources are
     * printed and swallowed, so the bar keeps its previous drawable.
     */
    private void checkProgressbarDrawable(int resId, ProgressBar pb){
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try{
                Drawable drawable = FontApplication.getInstance().getResources().getDrawable(resId);
                pb.setIndeterminateDrawable(drawable);
                pb.setIndeterminate(true);
            } catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    private void initViews(){
        checkProgressbarDrawable(R.drawable.loading_download_higher, this);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }
}

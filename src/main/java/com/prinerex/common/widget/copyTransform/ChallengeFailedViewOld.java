/*
 * Full overlay inflated from view_copy_challenge_failed with two actions: close finishes the
 * current activity, and retry resets the copy data and relaunches the current activity's class
 * with the transform and copy data, then finishes the old instance. setData must run before a
 * retry, since reopening reads mCopyData.
 */
package com.prinerex.common.widget.copyTransform;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.prinerex.R;
import com.prinerex.function.writing.model.CopyData;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.common.viewbind.ViewBindHelper;

public class ChallengeFailedViewOld extends FrameLayout implements ChallengeFailedParent{

    public CopyTransformData mTransformData;
    public CopyData mCopyData;

    public View iv_close;

    public ChallengeFailedViewOld(Context context) {
        super(context);
        init();
    }

    public ChallengeFailedViewOld(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ChallengeFailedViewOld(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Clickable and focusable, so touches land on the overlay instead of the views beneath it.
        setClickable(true);
        setFocusable(true);
        inflate(getContext(), R.layout.view_copy_challenge_failed,this);
        // Binds fields such as iv_close from the inflated layout; setData relies on iv_close being
        // set.
        ViewBindHelper.bindView(this,this);
    }

    private void reopenCurrentActivity(){
        Activity activity = QsHelper.getScreenHelper().currentActivity();
        if(activity!=null){
            // Reset before being put in the bundle, so the new activity receives the reset state.
            mCopyData.reset();

            Bundle bundle = new Bundle();
            bundle.putSerializable("bk_book_transform_data",mTransformData);
            bundle.putSerializable("bk_book_copy_data",mCopyData);
            // Same class as the current activity, so the screen restarts with the given data;
            // finishing the old one afterwards leaves only the new instance.
            QsHelper.intent2Activity(activity.getClass(), bundle, R.anim.alpha_in, 0);

            activity.finish();
        }
    }

    public void onViewClick(View view) {
        switch (view.getId()){
            case R.id.iv_close:{
                Activity activity = QsHelper.getScreenHelper().currentActivity();
                if(activity!=null){
                    activity.finish();
                }
                break;
            }
            case R.id.view_again:{
                reopenCurrentActivity();
                break;
            }
        }
    }

    @Override public void setData(CopyData copyData, CopyTransformData mTransformData, int bkId) {
        // In the novice guide the close button is hidden, leaving no close action.
        if(copyData.isNoviceGuide){
            iv_close.setVisibility(GONE);
        }
        this.mCopyData = copyData;
        this.mTransformData = mTransformData;
    }
}

/*
 * Lets advice on FeedbackEditActivity.onUploadError run the method's body later. The activity
 * stores the error text and the join point in a state array, and run unpacks them into
 * onUploadError_aroundBody0.
 */
package com.prinerex.feedback;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import app.draw.ToastUtil;
import app.font.util.StoragePaths;
import app.image.DeviceUtil;
import app.image.EditTextLimiter;
import app.image.StringUtils;
import app.util.ScreenUtils;
import com.garletix.qsbase.common.aspect.Permission;
import com.garletix.qsbase.common.aspect.ThreadPoint;
import com.garletix.qsbase.common.aspect.ThreadType;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.common.widget.toast.QsToast;
import com.garletix.qsbase.mvp.presenter.Presenter;
import com.prinerex.FontApplication;
import com.prinerex.R;
import com.prinerex.common.base.activity.BaseABActivity;
import com.prinerex.common.dialog.CommonDialog;
import com.prinerex.common.dialog.PicPickDialog;
import com.prinerex.common.dialog.SimpleClickListener;
import com.prinerex.common.utils.EventUploadUtils;
import com.prinerex.commonlogic.EditTextWatcher;
import com.prinerex.feedback.presenter.FeedbackEditActivityPresenter;
import com.prinerex.photo.PhotoChooseActivity;
import java.io.File;
import java.util.ArrayList;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class FeedbackEditActivity$AjcClosure1 extends AroundClosure {
    /**
     * AroundClosure keeps this array as this.state. Its order is activity, message, join point,
     * which matches the casts in run.
     */
    public FeedbackEditActivity$AjcClosure1(Object[] state) {
        super(state);
    }

    /**
     * The values come from the stored state, not from the args parameter.
     */
    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // A wrong element type in the array fails here with ClassCastException before the body
        // runs. A null message passes the cast and reaches the body as null.
        FeedbackEditActivity.onUploadError_aroundBody0((FeedbackEditActivity) state[0], (String) state[1], (JoinPoint) state[2]);
        // The body returns nothing, so the advice gets null back.
        return null;
    }
}

/*
 * Carries one deferred uploadFeedback call for the presenter's threading advice. The state array
 * holds the presenter, a list of strings, a string, an int and the join point, and run passes them
 * to the body in that order.
 */
package com.prinerex.feedback.presenter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import app.config.AppInfo;
import app.encryption.EncryptionParams;
import app.font.util.StoragePaths;
import app.image.ChannelInfo;
import app.image.ImageUtils;
import auth.AliyunCredentialProvider;
import auth.CredentialRefresher;
import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.garletix.qsbase.common.aspect.ThreadPoint;
import com.garletix.qsbase.common.aspect.ThreadType;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.common.utils.QsHelper;
import com.prinerex.common.base.presenter.FontWriterPresenter;
import com.prinerex.common.http.SettingsHttp;
import com.prinerex.common.http.model.BaseModel;
import com.prinerex.common.http.model.resp.ModelMomentUploadResponse;
import com.prinerex.feedback.FeedbackEditActivity;
import java.io.File;
import java.util.ArrayList;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class FeedbackEditActivityPresenter$AjcClosure1 extends AroundClosure {
    public FeedbackEditActivityPresenter$AjcClosure1(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // The generic cast checks only that state[1] is an ArrayList, not that its elements are
        // strings. Conversions.intValue turns the boxed state[3] back into the primitive int the
        // body takes.
        FeedbackEditActivityPresenter.uploadFeedback_aroundBody0((FeedbackEditActivityPresenter) state[0], (ArrayList<String>) state[1], (String) state[2], Conversions.intValue(state[3]), (JoinPoint) state[4]);
        return null;
    }
}

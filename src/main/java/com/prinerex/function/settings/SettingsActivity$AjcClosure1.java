/*
 * Holds a SettingsActivity call for AspectJ until the advice around it proceeds: the constructor
 * keeps a two-slot state array, and run passes the activity from slot 0 and the JoinPoint from
 * slot 1 to cleanCache_aroundBody0.
 */
package com.prinerex.function.settings;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import app.download.manager.FontDownloadManager;
import app.draw.LoadingHelper;
import app.draw.ShareHelper;
import app.draw.ToastUtil;
import app.font.module.event.PasswordTipsEvent;
import app.font.platform.PlatformListener;
import app.font.util.StoragePaths;
import app.font.util.ThreadPool;
import app.image.DeviceUtil;
import app.image.ImageUtils;
import app.util.FileUtils;
import app.util.LocalBookUtils;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import com.garletix.qsbase.common.aspect.ThreadPoint;
import com.garletix.qsbase.common.aspect.ThreadType;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.common.widget.toast.QsToast;
import com.prinerex.FontApplication;
import com.prinerex.R;
import com.prinerex.account.SetPasswordByOldPwdActivity;
import com.prinerex.account.SetPasswordByPhoneActivity;
import com.prinerex.common.base.activity.BaseABActivity;
import com.prinerex.common.dialog.CommonDialog;
import com.prinerex.common.dialog.SimpleClickListener;
import com.prinerex.common.model.AppConfig;
import com.prinerex.common.model.UserConfig;
import com.prinerex.common.utils.EventUploadUtils;
import com.prinerex.feedback.FeedbackEditActivity;
import com.prinerex.old.WelcomeActivity;
import com.prinerex.openplatform.PlatformLogic;
import java.io.File;
import java.util.ArrayList;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class SettingsActivity$AjcClosure1 extends AroundClosure {
    /**
     * state must hold at least two entries, the SettingsActivity first and the JoinPoint second; a
     * shorter array makes run throw ArrayIndexOutOfBoundsException and a swapped one
     * ClassCastException.
     */
    public SettingsActivity$AjcClosure1(Object[] state) {
        super(state);
    }

    /**
     * AspectJ calls run in place of the wrapped method body; the args array it receives is not
     * read, so values handed to proceed do not reach cleanCache_aroundBody0.
     */
    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        SettingsActivity.cleanCache_aroundBody0((SettingsActivity) state[0], (JoinPoint) state[1]);
        // run returns null however the body ends, so the advice gets no result back from
        // proceeding; an exception thrown by the body passes straight through run.
        return null;
    }
}

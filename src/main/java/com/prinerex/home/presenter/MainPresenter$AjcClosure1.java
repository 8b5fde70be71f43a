/*
 * Wraps one intercepted MainPresenter.requestCourseListData call so that around advice can decide
 * when and where its body runs. The constructor keeps the captured values in the inherited state
 * array. run unpacks that array and calls the static requestCourseListData_aroundBody0 helper,
 * which holds the body. The layout of the array is a contract with whoever builds it: the
 * presenter comes first and the JoinPoint comes last.
 */
package com.prinerex.home.presenter;

import android.app.Activity;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.PopupWindow;
import android.widget.TextView;
import app.config.ValueHolder;
import app.game.GameCenterHelper;
import app.util.AesUtil;
import app.util.ScreenUtils;
import com.garletix.qsbase.common.aspect.ThreadPoint;
import com.garletix.qsbase.common.aspect.ThreadType;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.common.widget.toast.QsToast;
import com.prinerex.R;
import com.prinerex.common.base.presenter.FontWriterPresenter;
import com.prinerex.common.dialog.CommonDialog;
import com.prinerex.common.dialog.SimpleClickListener;
import com.prinerex.common.http.GameHttp;
import com.prinerex.common.http.HomeHttp;
import com.prinerex.common.http.OpenClassHttp;
import com.prinerex.common.http.model.BaseModel;
import com.prinerex.common.http.model.BaseModelReq;
import com.prinerex.common.http.model.resp.ModelADInfo;
import com.prinerex.common.http.model.resp.ModelOpenClassRecommend;
import com.prinerex.common.http.model.resp.ModelUserHomeData;
import com.prinerex.common.model.UserConfig;
import com.prinerex.common.utils.EventUploadUtils;
import com.prinerex.common.widget.NoviceGuideFrameView;
import com.prinerex.home.HomeActivity;
import com.prinerex.home.fragment.MainFragment;
import com.prinerex.home.widget.AdDialog;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class MainPresenter$AjcClosure1 extends AroundClosure {
    /**
     * state must be {MainPresenter, JoinPoint} in that order; nothing is checked here, and the
     * values are only read when run is called.
     */
    public MainPresenter$AjcClosure1(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        // The args passed to run are ignored, so the body always gets the values captured at
        // construction, even if the advice proceeds with other ones.
        Object[] state = this.state;
        // A wrong element type in state only fails here, as a ClassCastException, and not when the
        // closure is built.
        MainPresenter.requestCourseListData_aroundBody0((MainPresenter) state[0], (JoinPoint) state[1]);
        // requestCourseListData returns nothing, so null is the only result the advice receives.
        return null;
    }
}

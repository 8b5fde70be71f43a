/*
 * Binds the welcome screen. bindView stores the splash video, the two login containers and the
 * one-key login view on the activity. It then attaches one listener, which forwards taps to
 * onViewClick, to the one-key and phone views, the tv_login_qq, tv_login_wx and tv_login_wb views,
 * and the agreement and privacy views. bindBundle reads the hideAnim extra.
 */
package app.account;

import android.os.Bundle;
import android.view.View;

import com.prinerex.R;
import com.prinerex.common.widget.CenterCropTextureView;
import com.prinerex.old.WelcomeActivity;
import com.garletix.qsbase.common.viewbind.ViewAnnotationExecutor;

public final class WelcomeActivityBinder extends ViewAnnotationExecutor<WelcomeActivity>
{
  @Override
  public final void bindView(final WelcomeActivity activity, View rootView)
  {
    View video_splash = rootView.findViewById(R.id.video_splash);
    View vg_login_container = rootView.findViewById(R.id.vg_login_container);
    View vg_login_third = rootView.findViewById(R.id.vg_login_third);
    View tv_onekey_login = rootView.findViewById(R.id.tv_onekey_login);
    View tv_login_phone = rootView.findViewById(R.id.tv_login_phone);
    View tv_login_qq = rootView.findViewById(R.id.tv_login_qq);
    View tv_login_wx = rootView.findViewById(R.id.tv_login_wx);
    View tv_login_wb = rootView.findViewById(R.id.tv_login_wb);
    View tv_agreement = rootView.findViewById(R.id.tv_agreement);
    View tv_privacy = rootView.findViewById(R.id.tv_privacy);
    // Views missing from the layout are skipped, leaving the matching activity field unassigned.
    if (video_splash != null) activity.video_splash = forceCastView(video_splash);
    if (vg_login_container != null) activity.vg_login_container = forceCastView(vg_login_container);
    if (vg_login_third != null) activity.vg_login_third = forceCastView(vg_login_third);
    if (tv_onekey_login != null) activity.tv_onekey_login = forceCastView(tv_onekey_login);

    View.OnClickListener listener = new View.OnClickListener()
    {
      @Override public void onClick(View v)
      {
        activity.onViewClick(v);
      }
    };
    // tv_onekey_login is both stored and made clickable; the other clickable views are only wired
    // and not kept on the activity.
    if (tv_onekey_login != null) tv_onekey_login.setOnClickListener(listener);
    if (tv_login_phone != null) tv_login_phone.setOnClickListener(listener);
    if (tv_login_qq != null) tv_login_qq.setOnClickListener(listener);
    if (tv_login_wx != null) tv_login_wx.setOnClickListener(listener);
    if (tv_login_wb != null) tv_login_wb.setOnClickListener(listener);
    if (tv_agreement != null) tv_agreement.setOnClickListener(listener);
    if (tv_privacy != null) tv_privacy.setOnClickListener(listener);
  }

  @Override
  public final void bindBundle(final WelcomeActivity activity, Bundle extras)
  {
    // Applied only when the extra is present, so launches without it keep the activity's existing
    // hideAnim value.
    Object hideAnim = extras.get("hideAnim");
    if (hideAnim != null) activity.hideAnim = forceCastObject(hideAnim);
  }
}

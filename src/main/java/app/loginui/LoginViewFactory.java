/*
 * Builds the configuration object for a login screen. It inflates a hidden loading overlay and a
 * custom layout, sizes the layout's mask view to the screen, and wires a switch-account click. It
 * then feeds both views, plus text, colours, sizes and margins, into an e.d.a.f.a.b_2 builder and
 * returns what a() produces.
 */
package app.loginui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.common.utils.EventUploadUtils;

import app.util.ScreenUtils;

public class LoginViewFactory {

    public static e.d.a.f.a createLoginView(Context context, int loginTextMargin, int loadingMargin,
                                            int changeUserTextMargin) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // loading view layout
        View loadingView = inflater.inflate(R.layout.progress_custom, null);
        // The params are set by hand because inflating with a null root gives the view no layout
        // params.
        loadingView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        // If vg_content or android.R.id.message is missing, findViewById returns null and the
        // resulting exception is caught and printed. The overlay is still used, just without the
        // "登录中..." text.
        try {
            View contentView = loadingView.findViewById(R.id.vg_content); // get content id refer to the loading view layout
            contentView.setVisibility(View.VISIBLE);
            TextView textMessage = loadingView.findViewById(android.R.id.message);
            textMessage.setText("登录中...");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The overlay starts GONE and reaches the builder near the end through a(loadingView).
        loadingView.setVisibility(View.GONE);
        context.getResources().getDrawable(R.mipmap.ic_login_logo);
        // login button background
        Drawable loginBtnDrawable = context.getResources().getDrawable(R.mipmap.btn_login);
        context.getResources().getDrawable(R.drawable.umcsdk_uncheck_image);
        context.getResources().getDrawable(R.drawable.umcsdk_check_image);

        LinearLayout mainLayout = (LinearLayout) inflater.inflate(R.layout.view_onekeylogin_custom, null);
        View maskView = mainLayout.findViewById(R.id.lv_main);
        // This cast requires lv_main's parent in view_onekeylogin_custom to be a LinearLayout;
        // otherwise it throws ClassCastException.
        LinearLayout.LayoutParams maskViewLayoutParams = (LinearLayout.LayoutParams) maskView.getLayoutParams();

        maskViewLayoutParams.width = ScreenUtils.getScreenWidth();
        // The height is the screen height minus ScreenUtils.dpToPx(230). For example, if that call
        // returns 690 on a 1920-pixel-high screen, the mask gets 1230.
        maskViewLayoutParams.height = ScreenUtils.getScreenHeight() - ScreenUtils.dpToPx(230);
        maskView.setLayoutParams(maskViewLayoutParams);

        View changeUserView = mainLayout.findViewById(R.id.tv_change_user);
        changeUserView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The event is uploaded before e.d.a.a.g().e() runs, so it is recorded even if
                // that call throws.
                EventUploadUtils.uploadEvent(EventUploadUtils.EventType.一键登录_切换账号);
                e.d.a.a.g().e();
            }
        });

        // The builder's methods are overloaded by argument type, so b(""), b(true) and b(70) are
        // three different setters. Changing a literal's type changes which one is called.
        e.d.a.f.a.b_2 uiConfigBuilder = new e.d.a.f.a.b_2();
        // 登录框样式
        uiConfigBuilder.b("");
        uiConfigBuilder.f(Color.WHITE);
        uiConfigBuilder.c(true);
        uiConfigBuilder.b(true);
        // Colours here are ARGB ints with alpha 0xff, so they are fully opaque.
        uiConfigBuilder.i(0xff333333);

        uiConfigBuilder.g(270);
        uiConfigBuilder.h(120);
        uiConfigBuilder.j(18);
        // 登录按钮文案 登录文案颜色 宽度 高度
        uiConfigBuilder.a("登录");
        uiConfigBuilder.c(Color.WHITE);
        uiConfigBuilder.a(loginBtnDrawable);
        uiConfigBuilder.b(70);
        uiConfigBuilder.d(18);
        // The two pixel margins from the caller go through ScreenUtils.pxToDp before being passed
        // on. The other sizes in this block are literal numbers.
        uiConfigBuilder.a(ScreenUtils.pxToDp(changeUserTextMargin));
        uiConfigBuilder.e(ScreenUtils.pxToDp(loadingMargin));
        //内容隐私条配置
        uiConfigBuilder.a("登录即同意", "、", "、", "和", "并使用本机号码登录");
        // 隐私条款颜色
        uiConfigBuilder.a(0xffc7c7c7, 0xff4682b4);
        uiConfigBuilder.k(8);
        uiConfigBuilder.l(12);
        uiConfigBuilder.a(true);
        uiConfigBuilder.n(0xffc7c7c7);
        uiConfigBuilder.m(300);
        // Both views are handed over after all appearance settings. a() then builds the result
        // from everything set on the builder.
        uiConfigBuilder.a(loadingView);
        // 添加自定义view
        uiConfigBuilder.a(mainLayout, false, false, null);
        return uiConfigBuilder.a();
    }
}

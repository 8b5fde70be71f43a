/*
 * Shows an agreement title and text on a screen with a common action bar. The text comes from the
 * first available of three sources: a content string, a string resource id or an asset file. Asset
 * text is read in showAssetsAgreement and set on tv_content by a posted ContentUpdater, and any
 * click finishes the screen.
 */
package com.prinerex.old;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.common.base.activity.BaseABActivity;
import com.garletix.qsbase.common.aspect.ThreadPoint;
import com.garletix.qsbase.common.aspect.ThreadType;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.common.utils.StreamCloseUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class AgreementShowActivity extends BaseABActivity {


    public TextView tv_content;
    public TextView tv_actionbar_title;

    public static final  String BK_AGREEMENT_TITLE   = "bk_agreement_title";
    public static final  String BK_AGREEMENT_CONTENT = "bk_agreement_content";
    public static final  String BK_AGREEMENT_RES_ID  = "bk_agreement_res_id";
    public static final  String BK_ASSETS_NAME       = "bk_assets_name";
    public               String title;
    public               String content;
    public               int    resId;
    public               String assetsName;

    @Override public int layoutId() {
        return R.layout.activity_agreement_show;
    }

    @Override public int actionbarLayoutId() {
        return R.layout.actionbar_common;
    }

    @Override public void initData(Bundle bundle) {
        super.initData(bundle);
        tv_actionbar_title.setText(title);
        // A non-empty content string takes priority over resId. A zero resId falls through to the
        // asset named by assetsName.
        if (!TextUtils.isEmpty(content)) {
            tv_content.setText(content);
        } else if (resId != 0) {
            tv_content.setText(resId);
        } else {
            showAssetsAgreement(assetsName);
        }
    }

    @Override public void onViewClick(View v) {
        activityFinish();
    }

    @ThreadPoint(ThreadType.WORK) public void showAssetsAgreement(String assetsName) {
        InputStream         inputStream = null;
        InputStreamReader   reader      = null;

        try {
            inputStream = QsHelper.getApplication().getAssets().open(assetsName);
            // The whole asset is read in chunks of 10240 chars using the platform default charset.
            char[] chars = new char[10240];
            reader = new InputStreamReader(inputStream);
            StringBuilder builder = new StringBuilder();
            int len;
            while ((len = reader.read(chars)) != -1) {
                builder.append(chars, 0, len);
            }
            // The update is skipped if the activity is finishing, so no text is set on a closing
            // screen.
            if (!isFinishing()) {
                post(new ContentUpdater(this, builder));
            }
        } catch (IOException e) {
            // On an IOException the text view keeps whatever it already showed.
            e.printStackTrace();
        } finally {
            // Closing the reader also closes the asset stream beneath it.
            StreamCloseUtils.close(reader);
        }
    }

}

/*
 * Shows four user practice statistics, read from the fragment arguments, inside an animated panel.
 * initData fills the text views and registers an AnimatorChildLayout listener that fades the
 * background in step with the animation, then starts the open animation. Any click runs the
 * animation in reverse, and the close callback dismisses the dialog.
 */
package com.prinerex.common.dialog;

import android.os.Bundle;
import android.support.v4.graphics.ColorUtils;
import android.view.View;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.common.widget.AnimatorChildLayout;
import com.garletix.qsbase.common.widget.dialog.QsDialogFragment;

public class UserCopyInfoDialog extends QsDialogFragment {

    public AnimatorChildLayout acl_anim;
    public View vg_content;
    public static final String BK_PRACTICE_DAY = "bk_practice_day";       //连续练字打卡天数
    public static final String BK_TOTAL_COPY = "bk_total_copy";           //累计临摹数量
    public static final String BK_CREATE_BOOK = "bk_create_book";         //发布字贴
    public static final String BK_BE_COPIED = "bk_be_copied";             //被临摹次数
    public TextView tv_insist_practice_day, tv_total_copy, tv_create_book, tv_be_copied;

    @Override
    public int layoutId() {
        return R.layout.dialog_user_copy_info;
    }

    @Override
    public void onViewClick(View v) {
        acl_anim.displayAnim(false);
    }


    @Override
    public void initData() {
        Bundle args = getArguments();
        // Without arguments nothing is filled and the open animation never starts.
        if (args == null) return;
        tv_insist_practice_day.setText(getBundleValue(args, BK_PRACTICE_DAY));
        tv_total_copy.setText(getBundleValue(args, BK_TOTAL_COPY));
        tv_create_book.setText(getBundleValue(args, BK_CREATE_BOOK));
        tv_be_copied.setText(getBundleValue(args, BK_BE_COPIED));


        acl_anim.setListener(new AnimatorChildLayout.AnimatorListener() {
            @Override
            public void onProgress(float progress) {
                // Blends from fully transparent to black with alpha 0xaa (170 of 255); at progress
                // 0.5 the alpha is 85.
                int alpha0 = 0;
                int alpha1 = 0xaa000000;
                vg_content.setBackgroundColor(ColorUtils.blendARGB(alpha0, alpha1, progress));
            }

            @Override
            public void onOpen() {

            }

            @Override
            public void onClose() {
                dismissAllowingStateLoss();
            }
        });
        acl_anim.displayAnim(true);
    }

    private String getBundleValue(Bundle args, String key) {
        Object obj = args.get(key);
        // A missing key shows "0"; any other value is shown via String.valueOf, so an Integer 12
        // becomes "12".
        if (obj == null) return "0";
        return String.valueOf(obj);
    }

    @Override
    public int getDialogTheme() {
        return R.style.FW_Dialog_NoDim;
    }
}

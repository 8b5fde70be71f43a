/*
 * Checks the installed app's version code against the version a piece of game data requires and,
 * when the data needs a newer build, shows a one-button dialog. Tapping that button opens
 * SettingsOthersActivity with auto_check_update set to the string "true". checkGameVersion calls
 * showUpgradeDialog itself, and showNewBadgeUpgradeDialog runs the same flow with another message
 * and an explicit host activity.
 */
package com.prinerex.common.utils;

import android.os.Bundle;

import com.prinerex.common.dialog.CommonDialog;
import com.prinerex.common.dialog.SimpleClickListener;
import com.prinerex.common.widget.game.GameBaseData;
import com.prinerex.function.settings.SettingsOthersActivity;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.mvp.QsActivity;

import app.image.ClientInfo;

public class VersionCheckUtil {

    /**
     * Returns true only when the data exists and its version is not above the app's version code.
     * For example, version 12 against code 11 shows the dialog and returns false, while 11 against
     * 11 passes.
     */
    public static boolean checkGameVersion(GameBaseData gameBaseData) {
        if (gameBaseData == null) return false;
        int frameVersion;//框架中的版本
        frameVersion = ClientInfo.getVersionCode(QsHelper.getApplication());
        if (gameBaseData.version > frameVersion) {
            showUpgradeDialog();
            return false;
        }
        return true;
    }

    public static void showUpgradeDialog() {
        CommonDialog.DialogBuilder builder = CommonDialog.createBuilder();
        builder.setTitle("提示");
        builder.setMessage("该关卡需升级到最新版本");
        builder.setPositiveButton(10, "好的");
        builder.setClickListener(new SimpleClickListener() {
            @Override
            public void onItemClick(int index) {
                // 10 is the id given to the positive button above, so only that button leads to
                // the settings screen.
                if (index == 10) {
                    Bundle bundle = new Bundle();
                    bundle.putString("auto_check_update", "true");
                    QsHelper.intent2Activity(SettingsOthersActivity.class, bundle);
                }
            }
        });
        builder.show();
    }

    public static void showNewBadgeUpgradeDialog(QsActivity activity) {
        CommonDialog.DialogBuilder builder = CommonDialog.createBuilder();
        builder.setTitle("提示");
        builder.setMessage("检查到有新徽章，需要升级");
        builder.setPositiveButton(10, "好的");
        builder.setClickListener(new SimpleClickListener() {
            @Override
            public void onItemClick(int index) {
                if (index == 10) {
                    Bundle bundle = new Bundle();
                    bundle.putString("auto_check_update", "true");
                    QsHelper.intent2Activity(SettingsOthersActivity.class, bundle);
                }
            }
        });
        // Passes the host activity to show, where showUpgradeDialog calls show() with no argument.
        builder.show(activity);
    }
}

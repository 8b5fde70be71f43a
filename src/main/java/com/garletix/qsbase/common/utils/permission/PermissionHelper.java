/*
 * startRequestPermission narrows the builder's permissions to those not yet granted. If none are
 * missing, it notifies the listener at once. Otherwise it adds a RequestFragment that asks the
 * system for them, or, without a usable FragmentActivity, treats the request as refused. Answers
 * and refusals end in onResult, which calls the listener or may show a dialog leading to the app's
 * settings. The fragment receives the builder and the missing permissions through package fields
 * set before it is added.
 */
package com.garletix.qsbase.common.utils.permission;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;

import com.prinerex.R;
import com.garletix.qsbase.common.utils.QsHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Checks permissions and asks the user for the missing ones through a headless fragment of the activity.
 */
public class PermissionHelper {
    private static final String FRAGMENT_TAG = "qs_permission_fragment";

    /**
     * Checks against the application context; the result is true only when every permission given
     * is granted, and also true when none are given.
     */
    public boolean isPermissionGranted(String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(QsHelper.getApplication(), permission) != PackageManager.PERMISSION_GRANTED) return false;
        }
        return true;
    }

    /**
     * Calls the listener at once when everything is granted; otherwise asks, and calls it when the user grants all
     * (or at once after a refusal when forceGoOn). A refusal may be explained by a dialog leading to the settings.
     */
    public void startRequestPermission(final PermissionBuilder builder) {
        final List<String> missing = new ArrayList<>();
        for (String permission : builder.getWantPermissionArray()) {
            if (!isPermissionGranted(permission)) missing.add(permission);
        }
        // The builder's activity wins. The fallback may be null, which leads to the refused branch
        // with no dialog.
        Activity activity = builder.getActivity() != null ? builder.getActivity() : QsHelper.getScreenHelper().currentActivity();
        if (missing.isEmpty()) {
            notifyListener(builder);
        } else if (activity instanceof FragmentActivity && !activity.isFinishing()) {
            FragmentManager fm = ((FragmentActivity) activity).getSupportFragmentManager();
            RequestFragment fragment = new RequestFragment();
            fragment.builder = builder;
            fragment.permissions = missing.toArray(new String[0]);
            // commitAllowingStateLoss lets the add go ahead even after the activity has saved its
            // state.
            fm.beginTransaction().add(fragment, FRAGMENT_TAG).commitAllowingStateLoss();
        } else {
            // Without a live FragmentActivity nothing is asked and the request counts as refused,
            // so only forceGoOn still reaches the listener.
            onResult(activity, builder, false);
        }
    }

    static void onResult(Activity activity, PermissionBuilder builder, boolean grantedAll) {
        if (grantedAll || builder.isForceGoOn()) {
            notifyListener(builder);
        } else if (builder.isShowCustomDialog() && activity != null && !activity.isFinishing()) {
            showRefusedDialog(activity);
        }
    }

    private static void notifyListener(PermissionBuilder builder) {
        if (builder.getListener() != null) builder.getListener().onPermissionCallback();
    }

    private static void showRefusedDialog(final Activity activity) {
        new AlertDialog.Builder(activity).setMessage(R.string.qs_permission_refused)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(R.string.qs_permission_settings, new DialogInterface.OnClickListener() {
                    @Override public void onClick(DialogInterface dialog, int which) {
                        // Opens this app's details page in system settings, where the user can
                        // grant the permissions by hand.
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + activity.getPackageName()));
                        activity.startActivity(intent);
                    }
                }).show();
    }

    /** Asks once when added, reports the answer, then removes itself. */
    public static class RequestFragment extends Fragment {
        PermissionBuilder builder;
        String[]          permissions;

        @Override public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // A null builder means the fragment was not set up by startRequestPermission, for
            // example when the fragment manager recreated it. It then has nothing to ask and
            // removes itself.
            if (builder == null) {
                removeSelf();
            } else {
                requestPermissions(permissions, 0x51);
            }
        }

        @Override public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            // An empty result array counts as refused.
            boolean grantedAll = grantResults.length > 0;
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) grantedAll = false;
            }
            Activity activity = getActivity();
            // The activity is read first so that onResult receives it whatever the removal does to
            // the fragment.
            removeSelf();
            onResult(activity, builder, grantedAll);
        }

        private void removeSelf() {
            if (getFragmentManager() != null) getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}

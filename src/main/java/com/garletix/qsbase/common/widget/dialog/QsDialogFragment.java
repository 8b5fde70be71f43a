package com.garletix.qsbase.common.widget.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.common.viewbind.ViewBindHelper;

/**
 * A dialog of the framework: its layout (layoutId) bound by its binder, initData() once bound, window attributes
 * set by setAttribute, and shown with show() over the current activity.
 */
public abstract class QsDialogFragment extends DialogFragment {

    public abstract int layoutId();

    public abstract void initData();

    /** The dialog's theme; 0 for the default. */
    public int getDialogTheme() {
        return 0;
    }

    /** Changes the window's attributes (size, gravity ...) before it shows. */
    public void setAttribute(WindowManager.LayoutParams params) {
    }

    public void onViewClick(View view) {
    }

    public String initTag() {
        return getClass().getSimpleName();
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, getDialogTheme());
        if (getArguments() != null) ViewBindHelper.bindBundle(this, getArguments());
    }

    @NonNull @Override public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(layoutId(), container, false);
        ViewBindHelper.bindView(this, view);
        return view;
    }

    @Override public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData();
    }

    @Override public void onStart() {
        super.onStart();
        Window window = getDialog() == null ? null : getDialog().getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams params = window.getAttributes();
            setAttribute(params);
            window.setAttributes(params);
        }
    }

    /** Its add still pending (commitDialogFragment), DialogFragment would skip the close while its last close's flag is set. */
    @Override public void dismissAllowingStateLoss() {
        if (!isAdded() && getFragmentManager() != null) getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        else super.dismissAllowingStateLoss();
    }

    public void show() {
        QsHelper.commitDialogFragment(this);
    }

    public void show(FragmentActivity activity) {
        if (activity != null) QsHelper.commitDialogFragment(activity.getSupportFragmentManager(), this);
    }
}

/*
 * Mutable holder for one-key login options: a ShanYan custom callback, an extra view and two
 * flags, all starting unset or false.
 */
package app.onekey.ui;

import android.view.View;

import com.chuanglan.shanyan_sdk.listener.ShanYanCustomInterface;

public class OneKeyLoginConfig {

    /**
     * {@link ShanYanCustomInterface}
     */
    public ShanYanCustomInterface customInterface;

    public View customView;

    public boolean privacyChecked;

    public boolean autoLoginEnabled;

}

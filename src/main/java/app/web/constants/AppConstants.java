/*
 * Exposes the app name string in a static field that is read once when the class is initialized.
 */
package app.web.constants;

import com.prinerex.R;
import com.garletix.qsbase.common.utils.QsHelper;

public class AppConstants {
    public final static String appName = QsHelper.getString(R.string.app_name);
}

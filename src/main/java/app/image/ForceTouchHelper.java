/*
 * Decides whether the device supports pressure-sensitive touch and stores the answer in shared
 * state. The lazily created singleton builds a TouchForceManager in its constructor and leaves it
 * null when construction throws. checkSupport3DTouch tries a cached failure, the AppConfig flag, a
 * product-name list, the TouchForceManager, the model name and finally a Spen check, in that
 * order. It sets AppConfig.isSupport3DTouch on success and supportStatus on failure.
 * checkCapricornSupport keeps a separate flag in FontPreferences.
 */
package app.image;

import android.os.Build;

import app.font.util.FontPreferences;

import com.prinerex.FontApplication;
import com.prinerex.common.model.AppConfig;
import com.huawei.android.hardware.hwtouchweight.TouchForceManager;
import com.huawei.android.util.NoExtAPIException;
import com.garletix.qsbase.common.log.L;
import com.samsung.android.sdk.pen.Spen;

/**
 * 检测是否支持3DTouch/2DTouch
 */

public class ForceTouchHelper {
    /**
     * Set by getInstance on first use and reused by later calls.
     */
    public static ForceTouchHelper instance;
    /**
     * checkSupport3DTouch sets this to true when the matching product is "CRR-UL20" or when
     * TouchForceManager reports force support. Nothing here sets it back to false.
     */
    public boolean                 huaweiForce;
    public boolean                 spenSupported;
    /**
     * Holds "not support" after a full check fails, so later checkSupport3DTouch calls on this
     * instance return false at once without repeating the Spen check.
     */
    public String                  supportStatus;
    public TouchForceManager       touchForceManager;//华为专用

    public ForceTouchHelper() {
        try {
            touchForceManager = new TouchForceManager(FontApplication.getInstance());
        } catch (NoExtAPIException e) {
            touchForceManager = null;
            L.e("PressUtil", "不支持华为压感...................");
        } catch (Exception e) {
            touchForceManager = null;
            L.e("PressUtil", "不支持华为压感...................");
        }
    }

    public static ForceTouchHelper getInstance() {
        if (instance == null) instance = new ForceTouchHelper();
        return instance;
    }

    public boolean isHuaweiPress() {
        return huaweiForce;
    }

    public boolean isSpecialModel() {
        String model = "" + android.os.Build.PRODUCT;
        return "GN9011".equals(model);
    }

    public static final String[] supported3DTouchModels = new String[]{"P839A01PTP",
            "P852A01",
            "CRR-UL20",
            "P996A03",
            "capricorn",
            "GN9011",
            "meizu_PRO6",
            "meizu_PRO6Plus",
            "Great",
            "Grace",
            "Grace R",
            "Gr3at",
            "Gr3at",
            "SM-N950",
            "lt033gzc",
            "SCM-AL09",
    };

    public boolean checkSupport3DTouch() {
        boolean supported = false;
        // The cached failure is checked before the AppConfig flag. Once this instance has recorded
        // a failure, it returns false even if the flag is set elsewhere later.
        if ("not support".equals(supportStatus)) return false;

        if (AppConfig.getInstance().isSupport3DTouch) return true;
        String product = Build.PRODUCT;
        for (String productItem : supported3DTouchModels) {
            // Products match without regard to case, so a PRODUCT of "CAPRICORN" matches the
            // "capricorn" entry.
            if (productItem.equalsIgnoreCase(product)) {

                if ("CRR-UL20".equals(productItem)) {
                    huaweiForce = true;
                }

                AppConfig.getInstance().isSupport3DTouch = true;
                return true;
            }
        }

        if (touchForceManager != null && touchForceManager.isSupportForce()) { //是否支持华为单击压感
            L.i("PressUtil", "华为压感版...............................");
            huaweiForce = true;
            AppConfig.getInstance().isSupport3DTouch = true;
            return true;
        }

        // Unlike the product list, this matches MODEL by substring, so any model name containing
        // "SM-N950" passes.
        if (Build.MODEL != null && Build.MODEL.contains("SM-N950")) {
            AppConfig.getInstance().isSupport3DTouch = true;
            return true;
        }

        // see if the device supports s pen
        Spen s = new Spen();
        // Any exception from initialize or isFeatureEnabled is ignored and leaves supported false,
        // which then records the device as unsupported.
        try {
            s.initialize(FontApplication.getInstance());
            supported = s.isFeatureEnabled(0);
            spenSupported = supported;
        } catch (Exception e) {
        }

        if (!supported) {
            supportStatus = "not support";
        } else {
            AppConfig.getInstance().isSupport3DTouch = true;
        }
        return supported;
    }

    public boolean checkCapricornSupport() {
        // A stored true returns at once. Otherwise the product name decides, and that result is
        // written back so the preference matches the value returned.
        if (FontPreferences.getInstance().isXiaoMi5sPress()) return true;
        if ("capricorn".equalsIgnoreCase(Build.PRODUCT)) {
            FontPreferences.getInstance().setXiaoMi5sPress(true);
            return true;
        }
        FontPreferences.getInstance().setXiaoMi5sPress(false);
        return false;
    }
}

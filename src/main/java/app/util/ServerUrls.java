package app.util;

import com.garletix.qsbase.common.utils.QsHelper;
import com.prinerex.common.model.AppConfig;

/**
 * Hosts of the app's server: PHP (/mobile.php), Java (/founder/...), pay (/education/...) and files. No address
 * is fixed here: they come from Java system properties that point at this machine, which the tests and the start
 * command set to the server stand-in they start (stubs/server, README):
 * prinerex.server, the online host (default http://127.0.0.1:8360), and prinerex.server.local, the local host that
 * OfflineDebugDialog offers (default: the online host).
 */
public class ServerUrls {
    public static final String ONLINE_HOST_PROPERTY = "prinerex.server";
    public static final String LOCAL_HOST_PROPERTY = "prinerex.server.local";
    public static final String DEFAULT_HOST = "http://127.0.0.1:8360";

    public static String getOnlineApiHost() {
        return System.getProperty(ONLINE_HOST_PROPERTY, DEFAULT_HOST);
    }

    public static String getLocalApiHost() {
        return System.getProperty(LOCAL_HOST_PROPERTY, getOnlineApiHost());
    }

    /**
     * The local host is in use: chosen in OfflineDebugDialog (offlineHostType 0), which only builds with the log
     * open offer.
     */
    public static boolean isTestEnvironment() {
        return QsHelper.isLogOpen() && AppConfig.getInstance().offlineHostType == 0;
    }

    public static String getWriteHost() {
        return isTestEnvironment() ? getLocalApiHost() : getOnlineApiHost();
    }

    public static String getApiHost() {
        return getWriteHost();
    }

    public static String getPayHost() {
        return getWriteHost();
    }

    /**
     * Host of the files (images, fonts, music, level packages), sent as Referer with their downloads.
     *
     * @param withSlash ends the host with "/"
     */
    public static String getImageHost(boolean withSlash) {
        return withSlash ? getWriteHost() + "/" : getWriteHost();
    }
}

/*
 * Builds the mobile endpoint URL once, when the class loads, from the write host.
 */
package app.font.util;

import app.util.ServerUrls;

public class ApiConfig {
    public static final String apiUrl = ServerUrls.getWriteHost() + "/mobile.php";

}

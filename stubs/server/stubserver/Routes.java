/* Part of the backend stand-in (StubServer): the table of endpoints, filled by the areas. */
package stubserver;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public final class Routes {
    /** the route of every request signed for Aliyun OSS (Authorization: OSS ...) */
    public static final String OSS = "OSS";

    private final Map<String, Handler> routes = new HashMap<>();
    private final Map<String, Handler> prefixes = new LinkedHashMap<>();

    /** route: "Module/action" of /mobile.php, a path such as /founder/xzxs/user/getUserInfo, or OSS */
    public void on(String route, Handler handler) {
        if (routes.put(route, handler) != null) throw new IllegalStateException("two endpoints for " + route);
    }

    /** every path that starts with prefix */
    public void onPrefix(String prefix, Handler handler) {
        prefixes.put(prefix, handler);
    }

    Handler find(String route, String path) {
        Handler handler = routes.get(route);
        if (handler != null) return handler;
        for (Map.Entry<String, Handler> prefix : prefixes.entrySet()) {
            if (path.startsWith(prefix.getKey())) return prefix.getValue();
        }
        return null;
    }
}

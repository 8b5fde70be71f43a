/* Part of the backend stand-in (StubServer): one request as the areas see it. */
package stubserver;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public final class Call {
    public final StubServer server;
    public final String method;
    /** the decoded path, without the query */
    public final String path;
    public final byte[] body;
    /** header names in lower case */
    public final Map<String, String> headers = new HashMap<>();
    /** query, form or JSON body, and the decrypted parameters of an encrypted request */
    public final Map<String, String> params = new LinkedHashMap<>();
    /** the request came encrypted and its signature was checked */
    public boolean encrypted;

    Call(StubServer server, String method, String path, byte[] body) {
        this.server = server;
        this.method = method;
        this.path = path;
        this.body = body;
    }

    public String param(String name) {
        return params.get(name);
    }

    /** the parameter, or a refusal with msg when it is missing or empty */
    public String need(String name, String msg) throws Refusal {
        String value = params.get(name);
        if (value == null || value.isEmpty()) throw new Refusal("1", msg);
        return value;
    }

    public String header(String name) {
        return headers.get(name.toLowerCase());
    }

    /** this server as the caller reached it: the base of the URLs it hands out */
    public String base() {
        String host = header("host");
        return host == null ? server.url() : "http://" + host;
    }

    /**
     * The key the areas register under: "Module/action" for /mobile.php/Module/action and /mobile.php?m=Module&a=action,
     * Routes.OSS for a request signed for OSS or a plain GET of a stored object (the bucket is public-read), else the path.
     */
    public String route() {
        String auth = header("authorization");
        if (auth != null && auth.startsWith("OSS ")) return Routes.OSS;
        if (auth == null && "GET".equals(method) && server.store.ossObjects.containsKey(path.substring(1))) return Routes.OSS;
        if (path.startsWith("/mobile.php/") && path.length() > "/mobile.php/".length()) {
            return path.substring("/mobile.php/".length());
        }
        if ((path.equals("/mobile.php") || path.equals("/mobile.php/")) && param("m") != null) return param("m") + "/" + param("a");
        return path;
    }
}

/*
 * Stand-in for the app's backend server, which can't be had here (README): a small HTTP/1.1
 * server on this machine with an in-memory store. It holds the other end of the request encryption (Protocol),
 * answers the endpoints that the areas listed in Areas register, serves files from its own data folder and plays
 * Aliyun OSS's storage server. Tests and the start command start it in-process with shared(), which also points
 * the app at it (system property prinerex.server). It speaks HTTP over a plain socket, one request a connection,
 * because the OSS SDK reads response headers by their exact case (ETag, x-oss-request-id), which
 * com.sun.net.httpserver rewrites.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class StubServer {
    /** the app's server setting (app.util.ServerUrls.ONLINE_HOST_PROPERTY) */
    public static final String HOST_PROPERTY = "prinerex.server";
    /** port of the shared server; 0 or unset: a free port */
    public static final String PORT_PROPERTY = "prinerex.server.port";
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private static StubServer shared;

    public final Store store = new Store();
    public final Protocol protocol = new Protocol();
    private final Routes routes = new Routes();
    /** the areas whose endpoints it answers (an area may read another's state through area(type)) */
    final List<Area> areas = Areas.all();
    private final ServerSocket socket;
    private final ExecutorService workers = Executors.newCachedThreadPool(task -> {
        Thread thread = new Thread(task, "stub-server");
        thread.setDaemon(true);
        return thread;
    });

    private StubServer(int port) throws IOException {
        for (Area area : areas) area.register(routes);
        socket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        workers.execute(this::accept);
        log("listening on " + url());
    }

    /** The one server of this process (started on first use), with the app's host setting pointing at it. */
    public static synchronized StubServer shared() throws IOException {
        if (shared == null) shared = new StubServer(Integer.getInteger(PORT_PROPERTY, 0));
        // set on each call: Robolectric gives test classes their own class loaders (and servers) in one JVM
        System.setProperty(HOST_PROPERTY, shared.url());
        return shared;
    }

    <T extends Area> T area(Class<T> type) {
        for (Area area : areas) if (type.isInstance(area)) return type.cast(area);
        return null;
    }

    public String url() {
        return "http://127.0.0.1:" + socket.getLocalPort();
    }

    public static void log(String line) {
        System.out.println("[stub-server] " + line);
    }

    private void accept() {
        while (!socket.isClosed()) {
            try {
                Socket connection = socket.accept();
                workers.execute(() -> serve(connection));
            } catch (IOException closed) {
                return;
            }
        }
    }

    private void serve(Socket connection) {
        try (Socket ignored = connection) {
            InputStream in = new BufferedInputStream(connection.getInputStream());
            OutputStream out = connection.getOutputStream();
            String requestLine = readLine(in);
            if (requestLine == null || requestLine.isEmpty()) return;
            String[] parts = requestLine.split(" ");
            String target = parts[1];
            int question = target.indexOf('?');
            String path = URLDecoder.decode((question < 0 ? target : target.substring(0, question)).replace("+", "%2B"), StandardCharsets.UTF_8);
            Map<String, String> headers = new java.util.HashMap<>();
            for (String line = readLine(in); line != null && !line.isEmpty(); line = readLine(in)) {
                int colon = line.indexOf(':');
                if (colon > 0) headers.put(line.substring(0, colon).trim().toLowerCase(), line.substring(colon + 1).trim());
            }
            if ("100-continue".equalsIgnoreCase(headers.get("expect"))) {
                out.write("HTTP/1.1 100 Continue\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                out.flush();
            }
            Call call = new Call(this, parts[0], path, readBody(in, headers));
            call.headers.putAll(headers);
            Reply reply;
            try {
                putForm(call.params, question < 0 ? null : target.substring(question + 1));
                readParams(call);
                reply = answer(call);
            } catch (Exception e) {
                log("error: " + e);
                reply = Reply.json(500, Answer.fail("500", String.valueOf(e.getMessage())));
            }
            write(out, reply, !"HEAD".equals(call.method));
        } catch (IOException e) {
            log("connection: " + e);
        }
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        for (int b = in.read(); b != '\n'; b = in.read()) {
            if (b < 0) return line.size() == 0 ? null : line.toString(StandardCharsets.UTF_8);
            if (b != '\r') line.write(b);
        }
        return line.toString(StandardCharsets.UTF_8);
    }

    private static byte[] readBody(InputStream in, Map<String, String> headers) throws IOException {
        if ("chunked".equalsIgnoreCase(headers.get("transfer-encoding"))) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            for (int size = Integer.parseInt(readLine(in).split(";")[0].trim(), 16); size > 0;
                 size = Integer.parseInt(readLine(in).split(";")[0].trim(), 16)) {
                body.write(in.readNBytes(size));
                readLine(in);
            }
            for (String line = readLine(in); line != null && !line.isEmpty(); line = readLine(in)) {
                // trailers
            }
            return body.toByteArray();
        }
        String length = headers.get("content-length");
        return length == null ? new byte[0] : in.readNBytes(Integer.parseInt(length));
    }

    private static void readParams(Call call) {
        String type = String.valueOf(call.header("content-type"));
        String text = new String(call.body, StandardCharsets.UTF_8).trim();
        if (type.contains("x-www-form-urlencoded")) {
            putForm(call.params, text);
        } else if (text.startsWith("{") && !type.startsWith("image/")) {
            for (Map.Entry<String, JsonElement> e : JsonParser.parseString(text).getAsJsonObject().entrySet()) {
                JsonElement value = e.getValue();
                if (!value.isJsonNull()) call.params.put(e.getKey(), value.isJsonPrimitive() ? value.getAsString() : value.toString());
            }
        }
    }

    private static void write(OutputStream out, Reply reply, boolean withBody) throws IOException {
        StringBuilder head = new StringBuilder("HTTP/1.1 ").append(reply.status).append(' ').append(reason(reply.status)).append("\r\n");
        if (reply.contentType != null) head.append("Content-Type: ").append(reply.contentType).append("\r\n");
        head.append("Content-Length: ").append(reply.body.length).append("\r\n");
        head.append("Connection: close\r\n");
        // as every HTTP server (and OSS) does: the Aliyun client reads the server's time from it
        head.append("Date: ").append(DateTimeFormatter.RFC_1123_DATE_TIME.format(ZonedDateTime.now(ZoneOffset.UTC))).append("\r\n");
        reply.headers.forEach((name, value) -> head.append(name).append(": ").append(value).append("\r\n"));
        out.write(head.append("\r\n").toString().getBytes(StandardCharsets.UTF_8));
        if (withBody && reply.status != 204) out.write(reply.body);
        out.flush();
    }

    private static String reason(int status) {
        switch (status) {
            case 200: return "OK";
            case 204: return "No Content";
            case 206: return "Partial Content";
            case 403: return "Forbidden";
            case 404: return "Not Found";
            case 416: return "Range Not Satisfiable";
            case 500: return "Internal Server Error";
            default: return "Status";
        }
    }

    static void putForm(Map<String, String> params, String form) {
        if (form == null || form.isEmpty()) return;
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    private Reply answer(Call call) throws Exception {
        String route = call.route();
        try {
            if (!Routes.OSS.equals(route) && call.params.containsKey("p")) {
                protocol.open(call);
                route = call.route();
            }
            Handler handler = routes.find(route, call.path);
            if (handler == null) {
                log("no endpoint: " + call.method + " " + route);
                return Reply.json(404, Answer.fail("404", "no endpoint " + route));
            }
            Object answer = handler.handle(call);
            return answer instanceof Reply ? (Reply) answer : Reply.json(200, answer);
        } catch (Refusal refusal) {
            log(route + " refused: " + GSON.toJson(refusal.answer));
            return Reply.json(200, refusal.answer);
        }
    }

    public void stop() throws IOException {
        socket.close();
    }

    /** Runs the server alone: java -cp <test class path> stubserver.StubServer [port] */
    public static void main(String[] args) throws Exception {
        if (args.length > 0) System.setProperty(PORT_PROPERTY, args[0]);
        shared();
        Thread.currentThread().join();
    }
}

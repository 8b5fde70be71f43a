/*
 * Part of the backend stand-in (StubServer): Aliyun OSS for the served oss-android-sdk. Sts/get_ak hands out
 * temporary keys as auth.AliyunCredentialProvider reads them (Base64 with filler around each value), with this
 * server as the OSS endpoint (endpoint()) and one bucket; requests signed with those keys (Authorization: OSS id:signature,
 * x-oss-security-token) put, get and delete objects kept in memory; anyone may get one (a public-read bucket). The SDK addresses a non-Aliyun host as a
 * custom domain, so the object key is the whole path.
 */
package stubserver;

import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

final class OssArea implements Area {
    static final String BUCKET = "prinerex";
    static final long KEY_LIFETIME_MILLIS = 60 * 60 * 1000L;

    private final SecureRandom random = new SecureRandom();
    /** access key id -> {secret, security token, expiry millis} */
    private final Map<String, String[]> keys = new ConcurrentHashMap<>();
    private final Map<String, String> types = new ConcurrentHashMap<>();

    @Override
    public void register(Routes routes) {
        routes.on("Sts/get_ak", this::issueKeys);
        routes.on(Routes.OSS, this::object);
    }

    private Object issueKeys(Call call) {
        String id = "STS." + randomText(16), secret = randomText(30), token = randomText(40);
        long expiry = System.currentTimeMillis() + KEY_LIFETIME_MILLIS;
        keys.put(id, new String[]{secret, token, String.valueOf(expiry)});
        SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        iso.setTimeZone(TimeZone.getTimeZone("UTC"));
        Map<String, Object> info = new TreeMap<>();
        info.put("AccessKeyId", wrap(3, id, 6));
        info.put("AccessKeySecret", wrap(5, secret, 5));
        info.put("SecurityToken", wrap(7, token, 4));
        info.put("Expiration", iso.format(new Date(expiry)));
        info.put("Bucket", BUCKET);
        info.put("EndPoint", endpoint(call));
        return Answer.ok("info", info);
    }

    /**
     * The OSS endpoint handed out: the system property prinerex.server.oss, else this server by the name localhost
     * (the SDK wants a host name: with an IP address it sends no Host header).
     */
    static String endpoint(Call call) {
        return System.getProperty("prinerex.server.oss", "http://localhost:" + URI.create(call.server.url()).getPort());
    }

    /** value between filler of the given lengths, in Base64 */
    private String wrap(int before, String value, int after) {
        String text = randomText(before) + value + randomText(after);
        return Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
    }

    private String randomText(int length) {
        String chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < length; i++) text.append(chars.charAt(random.nextInt(chars.length())));
        return text.toString();
    }

    private Object object(Call call) throws Exception {
        String key = call.path.substring(1);
        String refusal = call.header("authorization") == null ? null : checkSignature(call, key);
        if (refusal != null) return error(403, refusal, "Access denied: " + refusal);
        switch (call.method) {
            case "PUT":
                call.server.store.ossObjects.put(key, call.body);
                String type = call.header("content-type");
                types.put(key, type == null ? "application/octet-stream" : type);
                return reply(200, null, new byte[0]).header("ETag", etag(call.body));
            case "GET":
            case "HEAD":
                byte[] bytes = call.server.store.ossObjects.get(key);
                if (bytes == null) return error(404, "NoSuchKey", "The specified key does not exist.");
                return reply(200, types.get(key), bytes).header("ETag", etag(bytes));
            case "DELETE":
                call.server.store.ossObjects.remove(key);
                return reply(204, null, new byte[0]);
            default:
                return error(405, "MethodNotAllowed", "The specified method is not allowed against this resource.");
        }
    }

    /** null when the request is signed with a key this server gave out and still valid, else the error code */
    private String checkSignature(Call call, String key) throws Exception {
        String auth = call.header("authorization");
        int colon = auth.lastIndexOf(':');
        String[] secret = colon < 0 ? null : keys.get(auth.substring("OSS ".length(), colon));
        if (secret == null) return "InvalidAccessKeyId";
        if (!secret[1].equals(call.header("x-oss-security-token"))) return "InvalidSecurityToken";
        if (Long.parseLong(secret[2]) < System.currentTimeMillis()) return "SecurityTokenExpired";
        StringBuilder text = new StringBuilder(call.method).append('\n');
        text.append(orEmpty(call.header("content-md5"))).append('\n');
        text.append(orEmpty(call.header("content-type"))).append('\n');
        text.append(orEmpty(call.header("date"))).append('\n');
        for (Map.Entry<String, String> header : new TreeMap<>(call.headers).entrySet()) {
            if (header.getKey().startsWith("x-oss-")) text.append(header.getKey()).append(':').append(header.getValue().trim()).append('\n');
        }
        text.append('/').append(BUCKET).append('/').append(key);
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec(secret[0].getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
        String signature = Base64.getEncoder().encodeToString(mac.doFinal(text.toString().getBytes(StandardCharsets.UTF_8)));
        return signature.equals(auth.substring(colon + 1)) ? null : "SignatureDoesNotMatch";
    }

    private static String orEmpty(String value) {
        return value == null ? "" : value;
    }

    private static String etag(byte[] bytes) throws Exception {
        StringBuilder hex = new StringBuilder("\"");
        for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) hex.append(String.format("%02X", b & 0xff));
        return hex.append('"').toString();
    }

    private Reply reply(int status, String type, byte[] body) {
        return new Reply(status, type, body).header("x-oss-request-id", randomText(24));
    }

    private Reply error(int status, String code, String message) {
        String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Error><Code>" + code + "</Code><Message>" + message
                + "</Message><RequestId>" + randomText(24) + "</RequestId><HostId>127.0.0.1</HostId></Error>";
        return reply(status, "application/xml", xml.getBytes(StandardCharsets.UTF_8));
    }
}

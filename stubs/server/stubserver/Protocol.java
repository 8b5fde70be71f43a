/*
 * Part of the backend stand-in (StubServer): the server's end of the app's request encryption (app.util.AesUtil,
 * CryptoUtil, SignatureKeys, EncryptionHelper). Index/verify opens the key salt that the app sent under the
 * server's public key and hands out this server's AES key under the app's public key, with the server time;
 * an encrypted request's parameter p is opened with that key and its signature checked.
 */
package stubserver;

import java.nio.charset.StandardCharsets;
import java.security.Key;
import java.security.KeyFactory;
import java.security.SecureRandom;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

public final class Protocol {
    /** private half of the pair whose public half the app holds (CryptoUtil.SERVER_PUBLIC_KEY), PKCS#8 */
    static final String SERVER_PRIVATE_KEY = "MIIEvwIBADANBgkqhkiG9w0BAQEFAASCBKkwggSlAgEAAoIBAQDTsElUA1iumcnFdaIRbT2S1ZEPmY+x7M2gV547h1kYMK0THUQ3cUKvMbmJnox8h1t6Kze+XTQfjhMRUkekQSmtSFsKTVYPE7n8vlCeW3xjG2M2UwT5X2ot7E3LarixWafS7WkOazQs+oZdx9sy5KfAbLh81wGF9jJONuqDyJbkBdg+JwpRUJB4zaqgrJtKrmDurB238i+cGjj2ZRmpMSR1g8sQZfQWHeCZvIJu9yWwupIpEMLbYQnBHxiQ1spORttCnxott0+M4q/+4iiqY3vq//OXY8UT123T8GGaVx69+b8HgtrmbPOygWQPn1IJzh7NtXw+OVkcT8O8TFBXlWPdAgMBAAECggEALeWSnH/GPkLzO5f73dXmy/t4gl6byGqskZd1o/f+Qe+p0tNdWzz4BZadIOCqmoRZedU9do1sM+xAp5iElnEXaW3e6U6nukifYlRcE92HjFBflCNvWGcO1SqfGlvG9BLZf3LAfKMTMq5VrCcdGD15vo+D93NBbgtZUFp5Qb3fs0vI6xO23oaAq/250GBWqoIDy5GdllTK+DlhtBZua5IFoeAQb8U772YvDV/EA1wXMQSIf74u9UCaxCbutlj/YtYvRcVWIbOrcAPFnYBXKrcA84CRc6ZwDjc+/xkZiSSq15V/bIwULemg1fIZ+/6U1T6Jqca8lX/L19ACGXpYrpB3kQKBgQD5uGgb+eLaln/p0rIxjiFAqDsfHhXSJo1QvEPIxx6I3wrnQVTK3sV9M/QiRIugWtIDb2HFfoLkJ/k1Gms10GIhCg0yCuh94aULr/Rvh7so5WTLAdp2hPD8o2N09ITjvOC15twC4Q5PK8XLSzChvkU3jBWBQBvI3DK8EhEa4NGjrQKBgQDZAww3zb/RG2CLFQ8r9NlwL3/CvOVat0N25lZ5Kc5gObl+5bTDt90EYePTYg6wtCTSeuuGmqZEwMaskzF1lmrEiUN6fwvtobA0u2yjDP1b31NIZa/LluhUfgYff86wxe9JdFQ5s6RA8rl0PL2MuGIlrFHuZ2azFCkVow/MxH1G8QKBgQCIe9RS7gmh5L22o1SHJyJff1MI192fRTjZVnxJwSKcNiN0b02Tr5wKqRmWnRYfJ2Q/QmISmemaH4riDjVobSMk4aSCpFmba3dUYu/bATk2yeGD3thzDIfV3MsgAgCbpADBCpNW84Bpnwf063yB+kdEa8jZIpvM9SS5i7pTkWqi5QKBgQCZalEp5jez4ZHX4VRvc9KAP+QnTJksD6EPHnmFgKuYVVawwj2Pm50RKw7/8jOGcmQRtLpq10uyEUKi4BA4G9VxCcT9hXFuVj8WmGWNw3Idj/z1koW7/PxUNx+nBxic2eF3YVjlzfzRuYaoCQTLxdIE5hSp4Mm20grVdAiIb2RNUQKBgQDxoOqQrwNXM0w4QztNRSQ2QF0z3ZmWQG/52HsGQomnCo5EhLgypNWAkBKGi01XRdGuzq5GuHECoHF9ckg5tonN+P10yx1wYK7rbv7nnV9ukDHx+Oi08kQL2C98qwQsLzHhVu/DmhDiwvTPhKz1JlB+WRZXO1DlZjeb1us5cN0uLg==";
    /** public half of the app's private key (CryptoUtil.APP_PRIVATE_KEY), X.509 */
    static final String APP_PUBLIC_KEY = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAmIenhBKjTWh+hcJb1vh3oon04boN8jmuyx1i0UWKwZ0HM+/Xih7GtAR+Ss3x1bTqW/QfoAPMuH7IA+QeFSa3sl0xewGO7RAJVV5cMz/Bong6OpU6/tjmfeWh+84jsAgx6mxpVN0oYC9i1H44Lsiy9MnNRiaKOyW9dz5QlCT2+dB2wQwwrl+Guxb97O3Gs/nDbtykgkC/AgqThGm+fXDRLu89GCjWcM8E6w7BJJUgXwDOyPF6YQNbrSE39spOKS8VHJlnbbj2UXEr0ADjX+g5ENCY+pd5Vu6mIlAknLPvl1joYXBFZ1q0tPg1/puKMNrQVp1s21AQEtDAgtnwGFhrEQIDAQAB";
    /** AesUtil's key salt and IV: the release build's, and the test environment's */
    static final String[][] SALTS_AND_IVS = {{"YOUR_KEY_SALT", "Oq#5gb&cIq#exu*I"}, {"hi", "1234567890123456"}};
    /** how far the request time t may lie from this server's time */
    static final long MAX_SKEW_MILLIS = 10 * 60 * 1000L;

    /** this server's AES key: 16 random letters and digits */
    final String aesKey;

    Protocol() {
        String chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
        SecureRandom random = new SecureRandom();
        StringBuilder key = new StringBuilder();
        for (int i = 0; i < 16; i++) key.append(chars.charAt(random.nextInt(chars.length())));
        aesKey = key.toString();
    }

    /** Index/verify: msg is the app's key salt under the server's public key. */
    Object verify(Call call) throws Exception {
        byte[] msg = Base64.getDecoder().decode(call.need("msg", "msg为空").replace(' ', '+'));
        String salt;
        try {
            salt = new String(rsa(Cipher.DECRYPT_MODE, msg), StandardCharsets.UTF_8);
        } catch (Exception wrongKey) {
            throw new Refusal("1", "校验失败");
        }
        if (ivOf(salt) == null) throw new Refusal("1", "校验失败");
        byte[] key = rsa(Cipher.ENCRYPT_MODE, aesKey.getBytes(StandardCharsets.UTF_8));
        return Answer.ok("info", Map.of("stime", System.currentTimeMillis(), "aes_key", Base64.getEncoder().encodeToString(key)));
    }

    private byte[] rsa(int mode, byte[] data) throws Exception {
        KeyFactory factory = KeyFactory.getInstance("RSA");
        Key key = mode == Cipher.DECRYPT_MODE
                ? factory.generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(SERVER_PRIVATE_KEY)))
                : factory.generatePublic(new X509EncodedKeySpec(Base64.getDecoder().decode(APP_PUBLIC_KEY)));
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(mode, key);
        return cipher.doFinal(data);
    }

    private static String ivOf(String salt) {
        for (String[] saltAndIv : SALTS_AND_IVS) if (saltAndIv[0].equals(salt)) return saltAndIv[1];
        return null;
    }

    /**
     * Opens p (Base64 of the AES-encrypted JSON of the parameters, with encode_key2 and sign) into call.params.
     * A request that this key doesn't open, or whose time is off, gets result 400, on which the app fetches a new
     * key; a wrong signature is refused.
     */
    void open(Call call) throws Exception {
        String p = call.params.remove("p");
        while (p.contains("%")) p = java.net.URLDecoder.decode(p, StandardCharsets.UTF_8);
        byte[] data = Base64.getDecoder().decode(p.replace(' ', '+'));
        for (String[] saltAndIv : SALTS_AND_IVS) {
            Map<String, String> params = decrypt(data, saltAndIv[1]);
            if (params == null) continue;
            String sign = params.remove("sign");
            byte[] signKey = aes(Cipher.DECRYPT_MODE, Base64.getDecoder().decode(String.valueOf(params.remove("encode_key2"))), saltAndIv[1]);
            List<String> keys = new ArrayList<>(params.keySet());
            Collections.sort(keys);
            StringBuilder fields = new StringBuilder();
            for (String key : keys) fields.append(fields.length() == 0 ? "" : "&").append(key).append('=').append(params.get(key));
            String expected = Base64.getEncoder().encodeToString(hmacHex(fields.toString(), signKey).getBytes(StandardCharsets.UTF_8));
            if (!expected.equals(sign)) throw new Refusal("1", "签名错误");
            long t = Long.parseLong(params.getOrDefault("t", "0"));
            if (Math.abs(t - System.currentTimeMillis()) > MAX_SKEW_MILLIS) throw new Refusal("400", "url已过期");
            call.params.putAll(params);
            call.encrypted = true;
            return;
        }
        throw new Refusal("400", "url已过期");
    }

    private Map<String, String> decrypt(byte[] data, String iv) {
        try {
            String json = new String(aes(Cipher.DECRYPT_MODE, data, iv), StandardCharsets.UTF_8);
            Map<String, String> params = new java.util.LinkedHashMap<>();
            for (Map.Entry<String, JsonElement> e : JsonParser.parseString(json).getAsJsonObject().entrySet()) {
                params.put(e.getKey(), e.getValue().getAsString());
            }
            return params;
        } catch (Exception notThisKey) {
            return null;
        }
    }

    private byte[] aes(int mode, byte[] data, String iv) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(aesKey.getBytes(StandardCharsets.UTF_8), "AES"),
                new IvParameterSpec(iv.getBytes(StandardCharsets.UTF_8)));
        return cipher.doFinal(data);
    }

    /** SignatureKeys.hashWithKey: HMAC-SHA256 in lower-case hex */
    static String hmacHex(String data, byte[] key) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(key, "HmacSHA256"));
        StringBuilder hex = new StringBuilder();
        for (byte b : mac.doFinal(data.getBytes(StandardCharsets.UTF_8))) hex.append(String.format("%02x", b & 0xff));
        return hex.toString();
    }
}

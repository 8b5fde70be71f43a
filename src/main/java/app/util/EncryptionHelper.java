/*
 * Replaces a request's parameters with a single encrypted value under the key "p".
 * encryptRequestParams takes the URL parameters for GET and the non-empty form fields for any
 * other method. signAndEncrypt drops empty entries and signs the rest as sorted key=value pairs.
 * It then adds the signature and an encrypted key field, serializes the map to JSON and encrypts
 * that text. The key material and the ciphers come from SignatureKeys and AesUtil.
 */
package app.util;

import android.text.TextUtils;
import android.util.Base64;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.garletix.qsbase.common.http.HttpBuilder;
import com.garletix.qsbase.common.log.L;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * 数据加密处理
 */
public class EncryptionHelper {

    /**
     * 请求参数加密
     *
     * @param builder 请求参数
     */
    public static void encryptRequestParams(HttpBuilder builder) {
        // The method name is compared ignoring case; every other request type takes the form-body
        // branch.
        if ("GET".equalsIgnoreCase(builder.getRequestType())) {
            Map<String, String> params = builder.getUrlParameters();
            String encrypt = signAndEncrypt(params);
            HashMap<String, String> urlParams = new HashMap<>();
            // The original URL parameters are replaced entirely. If signAndEncrypt returned null
            // because nothing was left, "p" maps to null.
            urlParams.put("p", encrypt);
            builder.setUrlParameters(urlParams);
        } else {
            Map<String, String> postParams = new HashMap<>();
            HashMap<String, Object> formBody = builder.getFormBody();
            // With no form body, the builder is left unchanged.
            if (formBody != null) {
                Set<String> keys = formBody.keySet();
                for (String key : keys) {
                    // Values are turned into text with String.valueOf, and null or empty results
                    // are dropped before signing.
                    Object fieldValue=formBody.get(key);
                    if (null != fieldValue){
                        String value = String.valueOf(fieldValue);
                        if (!TextUtils.isEmpty(value)) {
                            postParams.put(key, value);
                        }
                    }

                }
                String encrypt = signAndEncrypt(postParams);
                HashMap<String, Object> map = new HashMap<>();
                map.put("p", encrypt);
                builder.setFormBody(map);
            }
        }
    }

    public static String signAndEncrypt(Map<String, String> params) {
        // Returns null for an empty map, both here and again after the filtering below.
        if (params.isEmpty()) {
            if (L.isEnable()) {
                L.e("EncryptionHelper", "encryption... params is empty");
            }
            return null;
        }

        //剔除key或者value为空的元素
        ArrayList<String> keys = new ArrayList<>(params.keySet());
        for (String key : keys) {
            if (TextUtils.isEmpty(key) || TextUtils.isEmpty(params.get(key)))
                params.remove(key);
        }

        if (params.isEmpty()) {
            if (L.isEnable()) {
                L.e("EncryptionHelper", "encryption... after filter empty key value, params is empty");
            }
            return null;
        }
        keys = new ArrayList<>(params.keySet());

        //获取密钥并加密
        byte[] keyBytes = SignatureKeys.getKey();
        if (L.isEnable()) {
            L.i("EncryptionHelper", "encryption... key length：" + keyBytes.length);
        }
        byte[] bytes = AesUtil.encryptBytes(keyBytes);
        String encode_key2 = Base64.encodeToString(bytes, Base64.NO_WRAP);
        if (L.isEnable()) {
            L.i("EncryptionHelper", "encryption... encode_key2：" + encode_key2);
        }
        if (L.isEnable()) {
            L.i("EncryptionHelper", "encryption... 排序参数(前)：" + keys.toString());
        }
        //参数key按照ascii值从小到大排序
        Collections.sort(keys);
        if (L.isEnable()) {
            L.i("EncryptionHelper", "encryption... 排序参数(后)：" + keys.toString());
        }
        StringBuilder builder = new StringBuilder();
        for (int i = 0, size = keys.size(); i < size; i++) {
            String fieldName = keys.get(i);
            if (i != 0) {
                builder.append("&");
            }
            builder.append(fieldName+"=");
            builder.append(params.get(fieldName));
        }
        String field_vals = builder.toString();
        if (L.isEnable()) {
            L.i("EncryptionHelper", "encryption... field_vals：" + field_vals);
        }
        String hashSecret = SignatureKeys.hashWithKey(field_vals, keyBytes);
        if (L.isEnable()) {
            L.i("EncryptionHelper", "encryption... hashSecret：" + hashSecret);
        }
        // The signature text is Base64-encoded from its bytes in the platform default charset,
        // with no line wrapping.
        String encrypted = Base64.encodeToString(hashSecret.getBytes(), Base64.NO_WRAP);
        if (L.isEnable()) {
            L.i("EncryptionHelper", "encryption... sign：" + encrypted);
        }

        // Both fields are added after the signed string was built, so neither is part of what the
        // signature covers.
        params.put("encode_key2", encode_key2);
        params.put("sign", encrypted);

        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        String json = gson.toJson(params);
        if (L.isEnable()) {
            L.i("EncryptionHelper", "encryption... json：" + json);
        }

        String encryptJson = AesUtil.encryptString(json);
        if (L.isEnable()) {
            L.i("EncryptionHelper", "encryption... encryptJson：" + encryptJson);
        }
        return encryptJson;
    }

}

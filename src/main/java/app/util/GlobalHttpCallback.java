/*
 * Hooks into every HTTP call of the base HTTP library: before sending it adds shared headers and
 * client parameters and, when asked, encrypts the request; on response it registers body
 * decryption; on the parsed result it checks the code. initHttpAdapter reads the request tag and
 * the style bit flags once and uses them both for the encryption choice and for picking the server
 * host. It uses AesUtil for the key and server time, and onResult later resets that state.
 */
package app.util;

import android.text.TextUtils;

import app.encryption.EncryptionParams;
import app.image.ChannelInfo;
import app.image.ClientInfo;
import app.image.SystemInfo;
import app.config.AppInfo;

import com.prinerex.common.http.model.BaseModel;
import com.prinerex.common.model.AppConfig;
import com.prinerex.common.model.UserConfig;
import com.garletix.qsbase.common.http.HttpBuilder;
import com.garletix.qsbase.common.http.HttpResponse;
import com.garletix.qsbase.common.http.QsHttpCallback;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.common.utils.QsHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * 全局网络回调：添加通用header和参数，按需对请求加密、对响应解密
 */
public class GlobalHttpCallback implements QsHttpCallback {
    /**
     * Log tag for every log call in this class; it is public and non-final, so callers may change
     * it.
     */
    public String tag = "GlobalHttpCallback";

    /**
     * Adds a default without clobbering caller values: a null map or an empty key or value does
     * nothing, and an existing key is replaced only when isNecessary is true. Example: with
     * userId=42 already set, passing 99 and false keeps 42, while passing true stores 99.
     */
    public final void addParam(Map<String, String> requestParams, String key, String value, boolean isNecessary) {
        if (requestParams != null && !TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
            if (isNecessary || !requestParams.containsKey(key)) {
                requestParams.put(key, value);
            }
        }
    }

    /**
     * Same rule as addParam, for the Object-valued POST form body.
     */
    public final void addObjectParam(Map<String, Object> requestParams, String key, String value, boolean isNecessary) {
        if (requestParams != null && !TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
            if (isNecessary || !requestParams.containsKey(key)) {
                requestParams.put(key, value);
            }
        }
    }

    /**
     * 请求拦截器，添加通用header和参数，需要时进行加密
     *
     * @param httpBuilder 全局拦截器，可以改变httpBuilder中的信息
     */
    @Override
    public void initHttpAdapter(HttpBuilder httpBuilder) throws Exception {
        final int requestStyle = httpBuilder.getRequestStyle();
        boolean isRequestEncr = EncryptionParams.isEncryptionParams(httpBuilder.getRequestTag());        //是否由标记过度控制
        boolean isStyleEncr = EncryptionParams.isFlag1Set(requestStyle);                       //是否由style控制
        boolean shouldEncrypt = false;

        // Either the request tag or style flag 1 turns encryption on. The AES key is then fetched
        // before any parameter is built, and only the tag route logs that the annotation form is
        // preferred.
        if (isStyleEncr || isRequestEncr) {
            AesUtil.fetchAesKey();
            shouldEncrypt = true;
            if (isRequestEncr && L.isEnable()) {
                L.e(tag, "method:" + httpBuilder.getMethodName() + " 在创建时不推荐使用：" +
                        "HttpConstance.generateEncryptionTag(), 推荐在接口上添加注解：@RequestStyle(HttpConstance.STYLE_ENCRYPT)");
            }
        }

        //选择所请求的服务器域名
        if (TextUtils.isEmpty(httpBuilder.getTerminal())) {
            // A host is chosen only when none is set. Flag 2 is tested before flag 4, so a style
            // with both goes to the API host and one with neither goes to the write host.
            if (EncryptionParams.isFlag2Set(requestStyle)) {
                httpBuilder.setTerminal(ServerUrls.getApiHost());
            } else if (EncryptionParams.isFlag4Set(requestStyle)) {
                httpBuilder.setTerminal(ServerUrls.getPayHost());
            } else {
                httpBuilder.setTerminal(ServerUrls.getWriteHost());
            }
        }
        httpBuilder.addHeader("Content-Type", "application/json");
        httpBuilder.addHeader("sha", AppInfo.appId);
        httpBuilder.addHeader("os", "android");
        httpBuilder.addHeader("bundleId", AppInfo.packageName);

        // Common parameters go to the URL for GET and to the form body for POST, matched
        // case-insensitively; other methods get headers only.
        if ("GET".equalsIgnoreCase(httpBuilder.getRequestType())) {
            final HashMap<String, String> urlParameters = httpBuilder.getUrlParameters();
            addParam(urlParameters, "user_id", UserConfig.getInstance().getUserId(), false);
            addParam(urlParameters, "userId", UserConfig.getInstance().getUserId(), false);
            addParam(urlParameters, "clientSW", ClientInfo.getClientSw(QsHelper.getApplication()), false);
            addParam(urlParameters, "client_type", "app", false);
            addParam(urlParameters, "source", "7", false);
            addParam(urlParameters, "ptype", SystemInfo.getBuildInfo(), false);
            addParam(urlParameters, "sys", SystemInfo.getOsVersion(), false);
            addParam(urlParameters, "cpid", ChannelInfo.getChannel(), false);
            // isNecessary equals shouldEncrypt, so an encrypted request always carries the current
            // server time, while a plain one keeps any caller-supplied t.
            addParam(urlParameters, "t", String.valueOf(AesUtil.getServerTime()), shouldEncrypt);

        } else if ("POST".equalsIgnoreCase(httpBuilder.getRequestType())) {
            final HashMap formBody = httpBuilder.getFormBody();
            addObjectParam(formBody, "user_id", UserConfig.getInstance().getUserId(), false);
            addObjectParam(formBody, "userId", UserConfig.getInstance().getUserId(), false);
            addObjectParam(formBody, "clientSW", ClientInfo.getClientSw(QsHelper.getApplication()), false);
            addObjectParam(formBody, "client_type", "app", false);
            addObjectParam(formBody, "source", "7", false);
            addObjectParam(formBody, "ptype", SystemInfo.getBuildInfo(), false);
            addObjectParam(formBody, "sys", SystemInfo.getOsVersion(), false);
            // deviceID and language are sent only with POST.
            addObjectParam(formBody, "deviceID", SystemInfo.getDeviceId(QsHelper.getApplication()), false);
            addObjectParam(formBody, "cpid", ChannelInfo.getChannel(), false);
            addObjectParam(formBody, "language", SystemInfo.getLocale(QsHelper.getApplication()), false);
            addObjectParam(formBody, "t", String.valueOf(AesUtil.getServerTime()), shouldEncrypt);
            if (L.isEnable() && formBody != null)
                L.i(tag, "initHttpAdapter.....method:" + httpBuilder.getMethodName() + ", formBody:" + formBody.toString());
        }

        if (L.isEnable())
            L.i(tag, "initHttpAdapter......method:" + httpBuilder.getMethodName() + ", shouldEncrypt=" + shouldEncrypt + ", requestTag:" + httpBuilder.getRequestTag() +
                    ", requestStyle:" + Integer.toBinaryString(requestStyle));
        //如果shouldEncrypt，则加密
        if (shouldEncrypt) {
            // Encryption runs last so that it covers the parameters added above. With logging
            // open, offlineDisableEncrypt can leave the request plain, and the Encrypt-Control
            // header marks which form is sent.
            if (QsHelper.isLogOpen()) {//debug包可以组装不加密的数据
                if (!AppConfig.getInstance().offlineDisableEncrypt) {
                    httpBuilder.addHeader("Encrypt-Control", "open");
                    EncryptionHelper.encryptRequestParams(httpBuilder);
                } else {
                    httpBuilder.addHeader("Encrypt-Control", "close");
                }
            } else {
                // With logging closed, a request marked for encryption is always encrypted, and no
                // Encrypt-Control header is sent.
                EncryptionHelper.encryptRequestParams(httpBuilder);
            }
        }
    }

    /**
     * 响应头 Encrypt-Control 为 open 时注册解密器
     */
    @Override
    public void onHttpResponse(HttpResponse httpResponse) throws Exception {
        if (httpResponse != null && httpResponse.getResponse() != null) {
            String encryptContorl = httpResponse.getResponse().header("Encrypt-Control");
            // The header must equal open exactly, case included. A missing response or any other
            // value registers no decryptor and leaves the body untouched.
            if ("open".equals(encryptContorl)) {
                L.i(tag, "onHttpResponse.....Encrypt-Control is open, url:" + httpResponse.getHttpBuilder().getTerminal() + httpResponse.getHttpBuilder().getPath());
                httpResponse.registerDecriptionProvider(new HttpResponse.DecryptionProvider() {
                    @Override
                    public byte[] decryption(byte[] data) {
                        return XorCipher.xorWithDefaultKey(data);
                    }
                });
            }
        }
    }

    /**
     * 网络请求结果统一处理，result 为 400 时重置密钥并抛出异常
     */
    @Override
    public void onResult(HttpBuilder httpBuilder, Object object) throws Exception {
        if (object instanceof BaseModel) {
            BaseModel baseModel = (BaseModel) object;
            L.i(tag, "onResult.......result:" + baseModel.getResult());
            // Only a BaseModel whose result is the string 400 triggers this. AES state is reset
            // first, then the exception replaces the model so the caller sees a failure.
            if ("400".equals(baseModel.getResult())) {
                L.e(tag, "onResult.....url timeout!, so reset aes key and time difference");
                AesUtil.reset();
                throw new Exception("url已过期");
            }
        }
    }
}

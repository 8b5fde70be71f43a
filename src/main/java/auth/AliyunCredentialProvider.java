/*
 * Supplies OSS federation credentials. Each getFederationToken call requests a token over HTTP,
 * Base64-decodes the key id, secret and security token, and trims a fixed number of characters
 * from both ends of each. It then builds an OSSFederationToken with the expiration. It also stores
 * the returned endpoint and bucket in AppInfo static fields, and rethrows any failure as
 * ClientException.
 */
package auth;

import android.util.Base64;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken;
import com.prinerex.common.http.AliyunHttp;
import com.prinerex.common.http.model.resp.ModelAliyunToken;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.common.utils.QsHelper;

import app.config.AppInfo;
import app.encryption.EncryptionParams;

/**
 * aliyun用户认证类
 */
public class AliyunCredentialProvider extends OSSFederationCredentialProvider {

    /**
     * Shared provider, created on the first getInstance call.
     */
    public static AliyunCredentialProvider instance;

    public static AliyunCredentialProvider getInstance() {
        if (instance == null) {
            instance = new AliyunCredentialProvider();
        }
        return instance;
    }

    @Override
    public OSSFederationToken getFederationToken() throws ClientException{
        L.e("test","=========================getFederationToken");
        try {
            // A null response or info throws a NullPointerException below, which ends as
            // ClientException.
            ModelAliyunToken tokenInfo = QsHelper.getHttpHelper()
                    .create(AliyunHttp.class, EncryptionParams.generateEncryptionParams())
                    .requestAliyunTokenSecret();
            // Base64解码后去掉首尾的填充字符
            String AccessKeyId = tokenInfo.info.AccessKeyId;
            String AccessKeyIdN = new String(Base64.decode(AccessKeyId,Base64.DEFAULT));
            // Keeps characters 3 through length-7: a 20-character decoded string yields its middle
            // 11. A decoded string shorter than 9 characters throws.
            AccessKeyId = AccessKeyIdN.substring(3,AccessKeyIdN.length()-6);

            String AccessKeySecret = tokenInfo.info.AccessKeySecret;
            String AccessKeySecretN = new String(Base64.decode(AccessKeySecret,Base64.DEFAULT));
            // Drops 5 characters at each end, so 30 decoded characters leave 20.
            AccessKeySecret = AccessKeySecretN.substring(5,AccessKeySecretN.length()-5);

            String SecurityToken = tokenInfo.info.SecurityToken;
            String SecurityTokenN = new String(Base64.decode(SecurityToken,Base64.DEFAULT));
            // Drops 7 leading and 4 trailing characters, 11 in total.
            SecurityToken = SecurityTokenN.substring(7,SecurityTokenN.length()-4);

            String Expiration = tokenInfo.info.Expiration;
            String EndPoint = tokenInfo.info.EndPoint;
            // The endpoint is written to AppInfo.channel and the bucket below to
            // AppInfo.manufacturer on every token request.
            AppInfo.channel = EndPoint;

            String Bucket = tokenInfo.info.Bucket;
            AppInfo.manufacturer =  Bucket;

            return new OSSFederationToken(AccessKeyId, AccessKeySecret, SecurityToken, Expiration);
        } catch (Exception e) {
            e.printStackTrace();
            throw new ClientException(e);
        }
    }
}

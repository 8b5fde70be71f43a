/*
 * Forces one OSS credential request through the shared provider and prints any failure.
 */
package auth;

/**
 * 用于刷新认证token信息的工具类
 */
public class CredentialRefresher {

    public static void refreshToken() {
        try {
            AliyunCredentialProvider.getInstance().getFederationToken();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

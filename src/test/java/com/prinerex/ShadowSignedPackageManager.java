package com.prinerex;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.KeyStore;
import java.util.Enumeration;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowApplicationPackageManager;

/**
 * For the Robolectric host: it installs the app without a signing certificate, while on a device an
 * installed app always has one, and the app reads its own (app.util.PackageUtil.getSignatureSha1,
 * for the requests' headers). This shadow hands out a certificate of the JDK's trust store as the
 * app's signature. Registered in src/test/resources/robolectric.properties.
 */
@Implements(className = "android.app.ApplicationPackageManager", isInAndroidSdk = false)
public class ShadowSignedPackageManager extends ShadowApplicationPackageManager {
    private static Signature signature;

    @Override
    @Implementation
    protected PackageInfo getPackageInfo(String packageName, int flags) throws PackageManager.NameNotFoundException {
        PackageInfo info = super.getPackageInfo(packageName, flags);
        if ((flags & PackageManager.GET_SIGNATURES) != 0 && info.signatures == null) {
            info.signatures = new Signature[]{signature()};
        }
        return info;
    }

    private static synchronized Signature signature() {
        if (signature == null) {
            try (InputStream in = new FileInputStream(new File(System.getProperty("java.home"), "lib/security/cacerts"))) {
                KeyStore store = KeyStore.getInstance(KeyStore.getDefaultType());
                store.load(in, null);
                Enumeration<String> aliases = store.aliases();
                signature = new Signature(store.getCertificate(aliases.nextElement()).getEncoded());
            } catch (Exception e) {
                throw new IllegalStateException("no certificate to sign the app with", e);
            }
        }
        return signature;
    }
}

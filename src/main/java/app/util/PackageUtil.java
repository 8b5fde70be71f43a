/*
 * Queries the package manager: it checks whether a package is installed, starts a package's launch
 * activity, and computes the SHA-1 fingerprint of this app's first signing certificate. The
 * fingerprint method hands its digest to bytesToHex, which gives colon-separated uppercase hex.
 * The install check and the launch method catch and print their exceptions and return false.
 */
package app.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import com.garletix.qsbase.common.utils.QsHelper;

import java.io.ByteArrayInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

public class PackageUtil {

    public static boolean isAppInstalled(String packName) {
        try {
            // A missing package makes getPackageInfo throw NameNotFoundException, which the catch
            // turns into false.
            PackageInfo packageInfo = QsHelper.getApplication().getPackageManager().getPackageInfo(packName, 0);
            return packageInfo != null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 启动应用
     */
    public static boolean launchApp(String packName) {
        try {
            // Null when the package is missing or has no launcher activity, giving false without
            // starting anything.
            Intent appIntent = QsHelper.getApplication().getPackageManager().getLaunchIntentForPackage(packName);
            if (appIntent != null) {
                QsHelper.getApplication().startActivity(appIntent);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 获取当前程序签名，SHA1值
     */
    public static String getSignatureSha1(Context context) {
        PackageManager pm = context.getPackageManager();
        String packageName = context.getPackageName();
        // GET_SIGNATURES fills packageInfo.signatures; only the first entry is hashed.
        int flags = PackageManager.GET_SIGNATURES;
        PackageInfo packageInfo = null;
        try {
            packageInfo = pm.getPackageInfo(packageName, flags);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        Signature[] signatures = packageInfo != null ? packageInfo.signatures : new Signature[0];
        Signature sign = signatures[0];
        byte[] cert = sign.toByteArray();
        ByteArrayInputStream input = new ByteArrayInputStream(cert);
        CertificateFactory cf = null;
        try {
            // The raw signature bytes are parsed as an X.509 certificate so the digest covers its
            // encoded form.
            cf = CertificateFactory.getInstance("X509");
        } catch (CertificateException e) {
            e.printStackTrace();
        }
        X509Certificate c = null;
        if (cf != null) {
            try {
                c = (X509Certificate) cf.generateCertificate(input);
            } catch (CertificateException e) {
                e.printStackTrace();
            }
        }
        String hexString = null;
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-1");
            // Hashes the whole certificate encoding, not only its key. The 20-byte digest renders
            // as 59 characters: 20 pairs plus 19 colons.
            byte[] publicKey = md.digest(c.getEncoded());
            hexString = bytesToHex(publicKey);
        } catch (NoSuchAlgorithmException | CertificateEncodingException e1) {
            e1.printStackTrace();
        }
        return hexString;
    }

    /**
     * bytes转换成hexString
     */
    public static String bytesToHex(byte[] bytes) {
        // Capacity covers the hex pairs only; the colons grow the builder past it.
        StringBuilder digest = new StringBuilder(bytes.length * 2);
        for (int i = 0; i < bytes.length; i++) {
            // Bytes are signed, so negative values widen to eight hex digits: -128 gives FFFFFF80,
            // trimmed below to 80, while 5 gives 5, padded to 05.
            String byteInHex = Integer.toHexString(bytes[i]);
            byteInHex = byteInHex.toUpperCase();
            final int length = byteInHex.length();
            if (length == 1) {
                byteInHex = "0" + byteInHex;
            } else if (length > 2) {
                byteInHex = byteInHex.substring(length - 2, length);
            }
            digest.append(byteInHex);
            // Colons go only between pairs; an empty array returns an empty string.
            if (i < bytes.length - 1) digest.append(':');
        }
        return digest.toString();
    }
}

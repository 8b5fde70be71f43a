/*
 * Part of the backend stand-in (StubServer), for the Robolectric host: Robolectric's own shadow of
 * libcore.net.InetAddressUtils resolves any name, so android.net.InetAddresses.isNumericAddress("localhost") is
 * true there. The OSS SDK then takes its endpoint for an IP address and sends a null Host header. This shadow
 * answers as Android does: only an IP literal is numeric. Registered in src/test/resources/robolectric.properties.
 */
package stubserver;

import java.net.InetAddress;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "libcore.net.InetAddressUtils", minSdk = 29, isInAndroidSdk = false)
public class ShadowNumericAddress {
    @Implementation
    protected static InetAddress parseNumericAddressNoThrow(String address) {
        if (address == null || !(address.matches("\\d{1,3}(\\.\\d{1,3}){3}") || address.contains(":"))) return null;
        try {
            return InetAddress.getByName(address);
        } catch (Exception notAnAddress) {
            return null;
        }
    }
}

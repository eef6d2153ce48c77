/*
 * Builds TLS pieces for GRS network calls: one shared strict hostname verifier, and an SSL socket
 * factory whose trust manager is loaded from a keystore asset. The asset name is the brand string
 * from GrsApp followed by grs_sp.bks. Any failure opening the asset or building the factory is
 * rethrown as an AssertionError, so callers see no checked exception and get no fallback factory.
 */
package com.huawei.hms.framework.network.grs.ssl;

import android.content.Context;

import com.huawei.hms.framework.network.grs.GrsApp;
import com.huawei.secure.android.common.ssl.SecureSSLSocketFactory;
import com.huawei.secure.android.common.ssl.SecureX509TrustManager;
import com.huawei.secure.android.common.ssl.hostname.StrictHostnameVerifier;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;

public class GrsSslSupport {
    /**
     * A single instance shared by every caller.
     */
    private static final HostnameVerifier hostnameVerifier = new StrictHostnameVerifier();

    public static HostnameVerifier getHostnameVerifier() {
        return hostnameVerifier;
    }

    public static SSLSocketFactory createSslSocketFactory(Context context) {
        try {
            String brand = GrsApp.getInstance().getBrand("/");
            InputStream open = context.getAssets().open(brand + "grs_sp.bks");
            return new SecureSSLSocketFactory(new SecureX509TrustManager(open, ""));
        } catch (IOException | NoSuchAlgorithmException | KeyManagementException e) {
            throw new AssertionError(e);
        }
    }
}

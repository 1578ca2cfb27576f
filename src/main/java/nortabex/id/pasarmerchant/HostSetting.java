package nortabex.id.pasarmerchant;

import java.net.URI;

/**
 * Points the app's servers elsewhere. When the system property "nortabex.server" is set (for
 * example "http://127.0.0.1:8089"), a URL "https://HOST/PATH" becomes "SETTING/HOST/PATH", so each
 * host stays distinct on the one server; when it is unset, every URL stands as the code names it.
 */
public final class HostSetting {
    public static final String PROPERTY = "nortabex.server";

    private HostSetting() {
    }

    public static String url(String url) {
        String server = System.getProperty(PROPERTY);
        if (server == null || server.isEmpty()) {
            return url;
        }
        return server.replaceAll("/+$", "") + "/" + url.replaceFirst("^[a-z]+://", "");
    }

    /** The address the connection check pings: the setting's host, or 8.8.8.8 when unset. */
    public static String pingHost() {
        String server = System.getProperty(PROPERTY);
        return server == null || server.isEmpty() ? "8.8.8.8" : URI.create(server).getHost();
    }
}

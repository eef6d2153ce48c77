/*
 * before clears stored house ads, starts the server and publishes its root URL in the
 * catalogue.server system property. after stops the server, clears the ads again and also clears
 * the property when asked to. forgetHouseAds is public so tests that run without a server can also
 * start with no house ad.
 */
package catalogue;

import org.junit.rules.ExternalResource;

import java.io.File;

/**
 * Runs the local catalogue server and points RetrofitClient at it: @ClassRule once per class, @Rule per test.
 * The house-ad list a launch fetches from it lives in the app's folder on the host (util.AdDataLoader); it is forgotten on start and stop.
 */
public class CatalogueServerRule extends ExternalResource {
    private final boolean clearOnStop;
    private CatalogueServer server;

    /** clearOnStop: also forget the "catalogue.server" setting when the server stops. */
    public CatalogueServerRule(boolean clearOnStop) {
        this.clearOnStop = clearOnStop;
    }

    @Override
    protected void before() throws Throwable {
        forgetHouseAds();
        server = CatalogueServer.startDefault();
        System.setProperty("catalogue.server", server.rootUrl());
    }

    @Override
    protected void after() {
        server.stop();
        forgetHouseAds();
        if (clearOnStop) System.clearProperty("catalogue.server");
    }

    public static void forgetHouseAds() {
        // listFiles gives null when the folder does not exist. Only files directly inside the
        // folder are removed.
        File[] files = new File("/data/data/com.example.imagebackgroundremove/AdDetails").listFiles();
        if (files != null) for (File file : files) file.delete();
    }

    public CatalogueServer server() {
        return server;
    }
}

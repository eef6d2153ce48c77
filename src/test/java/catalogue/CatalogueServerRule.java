package catalogue;

import org.junit.rules.ExternalResource;

/** Runs the local catalogue server and points RetrofitClient at it: @ClassRule once per class, @Rule per test. */
public class CatalogueServerRule extends ExternalResource {
    private final boolean clearOnStop;
    private CatalogueServer server;

    /** clearOnStop: also forget the "catalogue.server" setting when the server stops. */
    public CatalogueServerRule(boolean clearOnStop) {
        this.clearOnStop = clearOnStop;
    }

    @Override
    protected void before() throws Throwable {
        server = CatalogueServer.startDefault();
        System.setProperty("catalogue.server", server.rootUrl());
    }

    @Override
    protected void after() {
        server.stop();
        if (clearOnStop) System.clearProperty("catalogue.server");
    }

    public CatalogueServer server() {
        return server;
    }
}

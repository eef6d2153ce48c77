// Stand-in for Huawei's GRS network framework (network-grs, not served): the app-wide GRS state.
// The brand prefix of the bundled GRS files is the default brand's, which has none.
package com.huawei.hms.framework.network.grs;

public class GrsApp {
    private static final GrsApp INSTANCE = new GrsApp();

    public static GrsApp getInstance() {
        return INSTANCE;
    }

    /** The brand folder of the GRS assets followed by the separator; empty for the default brand. */
    public String getBrand(String separator) {
        return "";
    }
}

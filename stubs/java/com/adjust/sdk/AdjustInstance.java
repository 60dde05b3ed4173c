// Stand-in for Adjust's instance: the started config, the session state and the attribution (none
// until the server would send one, and there is no server here).
package com.adjust.sdk;

public final class AdjustInstance {

    AdjustConfig config;
    boolean sessionActive;
    private AdjustAttribution attribution;

    public AdjustAttribution getAttribution() {
        return attribution;
    }
}

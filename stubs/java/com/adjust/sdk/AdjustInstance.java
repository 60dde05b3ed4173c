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

    /** Stand-in's hook: the attribution Adjust's server would have sent. */
    public void setStandInAttribution(AdjustAttribution attribution) {
        this.attribution = attribution;
    }
}

// Stand-in for the AppLovin MAX SDK's internal core (com.applovin.impl.sdk.j_2), as
// AppLovinAdapter reaches it: B() gives the core's cache switch, a(boolean) sets it.
package com.applovin.impl.sdk;

public class j_2 {

    public static class CacheSwitch {
        private boolean enabled = true;

        public void a(boolean enabled) {
            this.enabled = enabled;
        }
    }

    private final CacheSwitch cacheSwitch = new CacheSwitch();

    public CacheSwitch B() {
        return cacheSwitch;
    }
}

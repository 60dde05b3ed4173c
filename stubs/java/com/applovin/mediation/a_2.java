// Stand-in for the AppLovin MAX SDK's internal segment-collection factory (com.applovin.mediation.a_2),
// as AppLovinAdapter calls it.
package com.applovin.mediation;

public class a_2 {
    public static MaxSegmentCollection.Builder a() {
        return new MaxSegmentCollection.Builder();
    }
}

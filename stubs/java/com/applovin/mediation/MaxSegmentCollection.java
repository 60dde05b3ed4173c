// Stand-in for the AppLovin MAX segment collection (com.applovin.mediation.MaxSegmentCollection).
package com.applovin.mediation;

import java.util.ArrayList;
import java.util.List;

public class MaxSegmentCollection {

    private final List<MaxSegment> segments;

    private MaxSegmentCollection(List<MaxSegment> segments) {
        this.segments = segments;
    }

    @Override
    public String toString() {
        return segments.toString();
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private final List<MaxSegment> segments = new ArrayList<>();

        Builder() {
        }

        public Builder addSegment(MaxSegment segment) {
            segments.add(segment);
            return this;
        }

        public MaxSegmentCollection build() {
            return new MaxSegmentCollection(new ArrayList<>(segments));
        }
    }
}

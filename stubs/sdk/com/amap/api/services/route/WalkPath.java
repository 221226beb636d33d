/* Stand-in for the AMap search SDK's WalkPath: distance (m), duration (s) and its steps. */
package com.amap.api.services.route;

import java.util.ArrayList;
import java.util.List;

public class WalkPath {
    private float distance;
    private long duration;
    private List<WalkStep> steps = new ArrayList<WalkStep>();

    WalkPath(float distance, long duration, WalkStep step) {
        this.distance = distance;
        this.duration = duration;
        steps.add(step);
    }

    public float getDistance() {
        return distance;
    }

    public long getDuration() {
        return duration;
    }

    public List<WalkStep> getSteps() {
        return steps;
    }
}

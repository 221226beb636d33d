/* Stand-in for the AMap search SDK's DrivePath: distance (m), duration (s) and its steps. */
package com.amap.api.services.route;

import java.util.ArrayList;
import java.util.List;

public class DrivePath {
    private float distance;
    private long duration;
    private List<DriveStep> steps = new ArrayList<DriveStep>();

    DrivePath(float distance, long duration, DriveStep step) {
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

    public List<DriveStep> getSteps() {
        return steps;
    }
}

/* Stand-in for the AMap map SDK's Marker: a marker kept in its map's list; nothing is drawn. */
package com.amap.api.maps.model;

import java.util.List;

public final class Marker {
    private MarkerOptions options;
    private List<Marker> owner;

    /** owner is the map's marker list; remove() takes the marker out of it. */
    public Marker(MarkerOptions options, List<Marker> owner) {
        this.options = options;
        this.owner = owner;
    }

    public String getTitle() {
        return options.getTitle();
    }

    public String getSnippet() {
        return options.getSnippet();
    }

    public LatLng getPosition() {
        return options.getPosition();
    }

    public void remove() {
        owner.remove(this);
    }
}

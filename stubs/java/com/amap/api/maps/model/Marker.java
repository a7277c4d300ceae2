// Stand-in for AMap's marker (a map renderer, not rebuilt): kept in its map's marker list until destroyed.
package com.amap.api.maps.model;

import com.amap.api.maps.AMap;

public class Marker {
    private final AMap map;
    private final LatLng position;
    private final String title;
    private Object object;

    public Marker(AMap map, MarkerOptions options) {
        this.map = map;
        this.position = options.position;
        this.title = options.title;
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    public void showInfoWindow() {
        map.showInfoWindow(this);
    }

    /**
     * Hides whichever window is open, even another marker's, while the AMap SDK hides only this
     * marker's own.
     */
    public void hideInfoWindow() {
        map.hideInfoWindow();
    }

    public void destroy() {
        map.hideInfoWindow();
        map.removeMarker(this);
    }
}

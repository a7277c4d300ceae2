// Stand-in for AMap's POI overlay (a map renderer, not rebuilt): one marker per PoiItem, whose object is its index.
package com.amap.api.maps.overlay;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.List;

public class PoiOverlay {
    private final AMap map;
    private final List<PoiItem> pois;
    private final List<Marker> markers = new ArrayList<Marker>();

    public PoiOverlay(AMap map, List<PoiItem> pois) {
        this.map = map;
        this.pois = pois;
    }

    public void addToMap() {
        for (int i = 0; i < pois.size(); i++) {
            LatLonPoint p = pois.get(i).getLatLonPoint();
            // The POI's snippet is not passed on, unlike the AMap SDK's PoiOverlay, whose markers
            // carry it.
            Marker marker = map.addMarker(new MarkerOptions()
                    .position(new LatLng(p.getLatitude(), p.getLongitude()))
                    .title(pois.get(i).getTitle())
                    .icon(getBitmapDescriptor(i)));
            marker.setObject(i);
            markers.add(marker);
        }
    }

    public void removeFromMap() {
        for (Marker marker : markers) {
            marker.destroy();
        }
        markers.clear();
    }

    /** Centres the camera on the POIs (the stand-in keeps the zoom). */
    public void zoomToSpan() {
        if (pois.isEmpty()) {
            return;
        }
        double lat = 0, lng = 0;
        for (PoiItem poi : pois) {
            lat += poi.getLatLonPoint().getLatitude();
            lng += poi.getLatLonPoint().getLongitude();
        }
        // The mean of the points, e.g. (30,120) and (32,122) give (31,121); the SDK fits the
        // bounds instead.
        map.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(lat / pois.size(), lng / pois.size())));
    }

    protected BitmapDescriptor getBitmapDescriptor(int index) {
        return null;
    }
}

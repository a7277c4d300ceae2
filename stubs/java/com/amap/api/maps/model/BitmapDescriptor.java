// Stand-in for AMap's marker image (a map renderer, not rebuilt): the drawable resource it was made from.
package com.amap.api.maps.model;

public final class BitmapDescriptor {
    final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}

// Stand-in for Google Maps v1's Projection (a map renderer, not rebuilt).
package com.google.android.maps;

import android.graphics.Point;

public interface Projection {
    Point toPixels(GeoPoint point, Point out);
}

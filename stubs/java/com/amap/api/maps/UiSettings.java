// Stand-in for AMap's UI settings (a map renderer, not rebuilt): keeps the two settings the app sets.
package com.amap.api.maps;

public class UiSettings {
    private int logoPosition;
    private boolean zoomControlsEnabled = true;

    public void setLogoPosition(int position) {
        logoPosition = position;
    }

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControlsEnabled = enabled;
    }
}

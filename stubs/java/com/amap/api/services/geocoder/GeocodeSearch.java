// Stand-in for AMap's geocoder (a geocoding service, not rebuilt). The address answered for any point comes from
// the system property "sideproject.geocode"; without it the search fails as with no network (code 27). The
// answer reaches the listener on the main thread, as the service's would.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class GeocodeSearch {
    public static final String PROPERTY = "sideproject.geocode";
    static final int ERROR_NETWORK = 27;

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    public void getFromLocationAsyn(final RegeocodeQuery query) {
        final String address = System.getProperty(PROPERTY);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (address == null) {
                    listener.onRegeocodeSearched(null, ERROR_NETWORK);
                } else {
                    listener.onRegeocodeSearched(new RegeocodeResult(query, new RegeocodeAddress(address)), 0);
                }
            }
        });
    }
}

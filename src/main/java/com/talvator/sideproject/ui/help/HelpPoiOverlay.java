/*
 * Point-of-interest overlay for the AMap map in the help detail map activity that draws every
 * marker with the same help map icon, whatever index the base overlay passes in.
 */
package com.talvator.sideproject.ui.help;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.overlay.PoiOverlay;
import com.talvator.sideproject.R;

import java.util.List;

class HelpPoiOverlay extends PoiOverlay {

    final HelpDetailMapActivity activity;

    /**
     * The descriptor is built once per overlay and shared by all markers.
     */
    private BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.help_map_icon_map);

    public HelpPoiOverlay(HelpDetailMapActivity activity, AMap amap, List pois) {

        super(amap, pois);
        this.activity = activity;
    }

    @Override
    protected BitmapDescriptor getBitmapDescriptor(int index) {

        return bitmapDescriptor;
    }
}

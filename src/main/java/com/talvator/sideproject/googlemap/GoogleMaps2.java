/*
 * Displays a map with one marker for a place passed in by the launching intent. onCreate reads
 * latitude, longitude and a name from the intent extras, scales the coordinates to microdegrees
 * and strips a fixed prompt phrase from the name. It then hands the map view to
 * addCurrentLocationOverlay, which wraps those stored fields in a single MarkerOverlay item.
 */
package com.talvator.sideproject.googlemap;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapActivity;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;
import com.google.android.maps.OverlayItem;
import com.talvator.sideproject.R;
import com.talvator.sideproject.util.text.StringCleaner;

import java.util.List;

public class GoogleMaps2 extends MapActivity {
	
	private String placeName;
	private double longitude, latitude;

	private void addCurrentLocationOverlay(MapView mapView) {
		// 覆盖物
		List<Overlay> mapOverlays = mapView.getOverlays();
		Resources res = getResources();
		Drawable drawable = res.getDrawable(R.drawable.help_map_icon_map);

		MarkerOverlay itemizedOverlay = new MarkerOverlay(drawable, this);
		// The fields already hold degrees times 1E6, so the cast only truncates any fraction
		// toward zero; e.g. 31.2304 scales to about 31230400.
		GeoPoint point = new GeoPoint((int) latitude, (int) longitude);
		OverlayItem overlayItem = new OverlayItem(point, "当前位置：", placeName);
		itemizedOverlay.addItem(overlayItem);
		mapOverlays.add(itemizedOverlay);
	}

	@Override
	protected boolean isRouteDisplayed() {
		return false;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.googlemap_layout);
        Intent intent = getIntent();//先获取intent,然后就可以用各种方法,获取到意图中的相关数据了

		if(intent != null){
			// A missing extra reads as 0, so the marker then lands at latitude 0, longitude 0.
			latitude = intent.getDoubleExtra("Latitude", 0) * 1E6;// 纬度
			longitude = intent.getDoubleExtra("Longitude", 0) * 1E6;// 经度
			placeName = intent.getStringExtra("name");
			if(!TextUtils.isEmpty(placeName)){
				// The phrase is removed only when present, and only then is the remainder passed
				// through StringCleaner.
				if(placeName.contains("点击选择为发布地址")){
					placeName = placeName.replace("点击选择为发布地址", "");
					placeName = StringCleaner.clean(placeName);
				}
			}
		}
		MapView mapView = (MapView) findViewById(R.id.inby_googlemap_view);
		mapView.setBuiltInZoomControls(true);// /设置缩放按钮
		// Must run after the intent is read, because the overlay is built from the fields set
		// above.
		addCurrentLocationOverlay(mapView);
	}
}

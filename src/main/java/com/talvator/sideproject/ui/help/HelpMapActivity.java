/*
 * Lets the user pick a place on an AMap map for a help post. onCreate centres the map on
 * AppHelper.location, sets up the location layer and drops a marker titled with the current city
 * and district. A map tap clears the map and starts an asynchronous reverse geocode. When the
 * reply matches the latest tap, onRegeocodeSearched stores the address and point in
 * HelpPublishActivity's static fields and draws a new marker whose window adds the prompt. Tapping
 * an info window, the back button or the back key closes the screen.
 */
package com.talvator.sideproject.ui.help;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMap.OnInfoWindowClickListener;
import com.amap.api.maps.AMap.OnMapClickListener;
import com.amap.api.maps.AMap.OnMarkerClickListener;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.LocationSource.OnLocationChangedListener;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.GeocodeSearch.OnGeocodeSearchListener;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.talvator.sideproject.R;
import com.talvator.sideproject.app.AppHelper;

public class HelpMapActivity extends Activity implements OnMapClickListener, 
OnInfoWindowClickListener, OnMarkerClickListener, LocationSource, AMap.InfoWindowAdapter, View.OnClickListener, OnGeocodeSearchListener{

	private MapView mapView;
	private AMap aMap;
	private Button backButton;
	/**
	 * The latest tapped position, used to place the marker after the reverse geocode returns.
	 */
	private LatLng selectedLatLng;
	/**
	 * The latest tapped point; onRegeocodeSearched drops replies whose query point differs from
	 * it.
	 */
	private LatLonPoint selectedPoint;
	/**
	 * The one marker currently drawn; it is replaced after each successful reverse geocode.
	 */
	private Marker marker;
	private GeocodeSearch geocodeSearch;

	MyLocationStyle locationStyle;
	
	/**
	 * Set by AMap through activate and cleared by deactivate; the my-location button checks it
	 * before use.
	 */
	private OnLocationChangedListener locationListener;
	
	View myLocationButton;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.helpmap_layout);
		mapView = (MapView) findViewById(R.id.helpmap);
		mapView.onCreate(savedInstanceState);
		backButton = (Button) findViewById(R.id.back);
		backButton.setOnClickListener(this);
		myLocationButton = findViewById(R.id.myLocation);
		myLocationButton.setOnClickListener(this);
		aMap = mapView.getMap();
		// The info window adapter must be set before the first showInfoWindow, so the opening
		// marker uses the marker_tip layout.
		configureListeners();
		// HelpPublishActivity opens this screen only once AppHelper.location holds a fix.
		LatLng myLatLng = new LatLng(AppHelper.location.getLatitude(), AppHelper.location.getLongitude());
		aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(myLatLng, 13));
		aMap.getUiSettings().setLogoPosition(2);
		aMap.getUiSettings().setZoomControlsEnabled(false);
		
		aMap.setLocationSource(this);// 设置定位监听
		aMap.setMyLocationEnabled(true);// 显示定位层并可触发定位
		
		
		locationStyle = new MyLocationStyle();
		locationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.location_marker));
		aMap.setMyLocationStyle(locationStyle);// 设置定位蓝点的Style
		aMap.setMyLocationType(1);
		
		MarkerOptions markerOptions = new MarkerOptions();
		 // Anchor (0.5, 1.0) puts the icon's bottom centre on the coordinate, so the pin's tip
		 // marks the spot.
		 markerOptions.anchor(0.5f, 1.0f);
		markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.help_map_icon_map));
		markerOptions.position(myLatLng);
		// City and district are joined with no separator.
		markerOptions.title(AppHelper.location.getCity() + AppHelper.location.getDistrict());
		marker = aMap.addMarker(markerOptions);
		marker.showInfoWindow();
		
		geocodeSearch = new GeocodeSearch(this);
		geocodeSearch.setOnGeocodeSearchListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
	}

	@Override
	public void onClick(View v) {
		if(v == backButton) {
			finish();
			overridePendingTransition(R.anim.anim_bull, R.anim.push_down_out);
		} else if(v == myLocationButton) {
			// This needs both AMap's listener and a cached fix; otherwise it only shows a toast.
			if(locationListener != null && AppHelper.location != null) {
				// Handing the cached fix to AMap moves the location dot without asking for a new
				// location.
				locationListener.onLocationChanged(AppHelper.location);
				aMap.setMyLocationStyle(locationStyle);// 设置定位蓝点的Style
				aMap.setMyLocationType(1);
				// The location icon is rotated by the camera's current bearing.
				float myBearing = aMap.getCameraPosition().bearing;
				aMap.setMyLocationRotateAngle(myBearing);
				LatLng center = new LatLng(AppHelper.location.getLatitude(), AppHelper.location.getLongitude());
				// changeLatLng recentres the map but keeps the current zoom.
				aMap.moveCamera(CameraUpdateFactory.changeLatLng(center));
			} else {
				Toast.makeText(this, "努力定位中...", Toast.LENGTH_LONG).show();
			}
		}
	}
	

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean res = false;
		
		switch(keyCode){
		case KeyEvent.KEYCODE_BACK:
			finish();
			overridePendingTransition(R.anim.anim_bull, R.anim.push_down_out);
			res = true;
			break;
		default:
			res = super.onKeyDown(keyCode, event);
			break;
		}
		
		return res;
	}
	private void configureListeners() {
		aMap.setOnMapClickListener(this);
		aMap.setOnMarkerClickListener(this);
		aMap.setOnInfoWindowClickListener(this);
		aMap.setInfoWindowAdapter(this);
	}

	/**
	 * The choice was already written to HelpPublishActivity when the marker was drawn, so this
	 * only removes the marker and closes the screen. Tapping the opening city marker closes the
	 * screen without setting those fields.
	 */
	@Override
	public void onInfoWindowClick(Marker clickedMarker) {
		marker.hideInfoWindow();
		selectedPoint = new LatLonPoint(marker.getPosition().latitude, marker.getPosition().longitude) ;
		marker.destroy();
		finish();
		overridePendingTransition(R.anim.anim_bull, R.anim.push_down_out);
	}

	@Override
	public void onMapClick(LatLng latLng) {
		// Clearing removes the old marker at once, so no marker shows until the reply comes back.
		aMap.clear();
		selectedLatLng = latLng;
		selectedPoint = new LatLonPoint(latLng.latitude, latLng.longitude);
		// The search covers 200 m around the point, in AMap's own coordinate system.
		RegeocodeQuery query = new RegeocodeQuery(selectedPoint, 200, "autonavi");
		geocodeSearch.getFromLocationAsyn(query);
	}

	@Override
	public boolean onMarkerClick(Marker clickedMarker) {
		// Returning false keeps AMap's default marker-click behaviour.
		return false;
	}

	@Override
	public void deactivate() {
		locationListener = null;
	}

	@Override
	public void activate(OnLocationChangedListener listener) {
		locationListener = listener;
	}

	@Override
	public View getInfoWindow(Marker marker) {
		View view = getLayoutInflater().inflate(R.layout.marker_tip,
				null);
		TextView textView = (TextView) view.findViewById(R.id.title);
		if(marker != null) {
			textView.setText(marker.getTitle());
		}
		return view;
	}

	@Override
	public View getInfoContents(Marker marker) {
		return null;
	}
	@Override
	public void onGeocodeSearched(GeocodeResult result, int rCode) {
		
	}
	@Override
	public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
		// Only rCode 0 is used; any other code leaves the map cleared, with no marker.
		if (rCode == 0) {
			if (result != null && result.getRegeocodeAddress() != null
					&& selectedPoint.equals(result.getRegeocodeQuery().getPoint())) {
				RegeocodeAddress address = result.getRegeocodeAddress();
				// The prompt goes on a second line of the info window only; the address alone and
				// the picked point are handed to HelpPublishActivity.
				String addressName = address.getFormatAddress()
						+ "\n点击选择为发布地址";
				// 记录选中的发布地址
				HelpPublishActivity.location = address.getFormatAddress();
				// These static fields keep their values after this screen finishes.
				HelpPublishActivity.point = selectedPoint;
				MarkerOptions markerOptions = new MarkerOptions();
				 markerOptions.anchor(0.5f, 1.0f);
				markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.help_map_icon_map));
				markerOptions.position(selectedLatLng);
				markerOptions.title(addressName);
				marker = aMap.addMarker(markerOptions);
				
				// Recentres on the tapped point at zoom 13, the same level as the opening view.
				aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(selectedLatLng,13));
				marker.showInfoWindow();
			}
		}
	}
	
}

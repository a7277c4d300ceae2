/*
 * Shows one place, passed in through Intent extras as latitude, longitude and name, as a single
 * marker on an AMap map. onCreate reads and cleans the extras, wires the buttons and map
 * listeners, then calls setupMap for the UI and location layer and showPoi, which wraps the point
 * in a one-item PoiItem list that HelpPoiOverlay draws and zooms to. getInfoWindow later reads
 * that list back using the index held in the clicked marker's object. Each activity lifecycle
 * callback is forwarded to the MapView.
 */
package com.talvator.sideproject.ui.help;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMap.OnMapLoadedListener;
import com.amap.api.maps.AMap.OnMarkerClickListener;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.LocationSource.OnLocationChangedListener;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.talvator.sideproject.R;
import com.talvator.sideproject.util.text.StringCleaner;

import java.util.ArrayList;
import java.util.List;

public class HelpDetailMapActivity
extends Activity 
implements OnMapLoadedListener, OnMarkerClickListener, LocationSource, AMap.InfoWindowAdapter{

	private MapView mapView;
	AMap aMap;
	
	Button backButton;
	private double latitude, longitude;
	private String placeName;

	private LatLonPoint searchPoint;

	View myLocationButton;

	OnLocationChangedListener locationListener;
	/**
	 * Holds the one PoiItem built by showPoi; getInfoWindow indexes into it, so it must be filled
	 * before any info window is drawn.
	 */
	List poiItems;
	HelpPoiOverlay poiOverlay;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.helpmap_layout);
		Intent intent = this.getIntent();
		if(intent != null) {
			// Missing extras default to 0, which puts the camera and the marker at latitude 0,
			// longitude 0.
			latitude = intent.getDoubleExtra("Latitude", 0);
			longitude = intent.getDoubleExtra("Longitude", 0);
			placeName = intent.getStringExtra("name");
			// An address that carries HelpMapActivity's prompt text has it stripped, so that
			// only the address is used as the marker title.
			if(!TextUtils.isEmpty(placeName) && placeName.contains("点击选择为发布地址")) {
				placeName = placeName.replace("点击选择为发布地址", "");
				placeName = StringCleaner.clean(placeName);
			}
		}
		mapView = (MapView) findViewById(R.id.helpmap);
		// The MapView must get onCreate with the saved state before getMap or any other use.
		mapView.onCreate(savedInstanceState);
		backButton = (Button) findViewById(R.id.back);
		backButton.setOnClickListener(clickListener);
		aMap = mapView.getMap();
		LatLng place = new LatLng(latitude, longitude);
		// Zoom 13 is only the opening view; zoomToSpan in showPoi moves the camera again to fit
		// the overlay.
		aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(place, 13));
		aMap.setOnMarkerClickListener(this);
		aMap.setInfoWindowAdapter(this);
		myLocationButton = findViewById(R.id.myLocation);
		myLocationButton.setOnClickListener(clickListener);
		setupMap();
		showPoi();
	}
	private void setupMap() {
		aMap.getUiSettings().setLogoPosition(2);
		aMap.getUiSettings().setZoomControlsEnabled(false);
		aMap.setLocationSource(this);// 设置定位监听
		aMap.setLocationSource(this);// 设置定位监听
		// Enabling the location layer makes AMap call activate with its listener, which is then
		// kept in locationListener.
		aMap.setMyLocationEnabled(true);// 显示定位层并可触发定位
		aMap.setMyLocationType(1);
	}

	private void showPoi() {
		poiItems = new ArrayList();
		LatLonPoint poiLocation = new LatLonPoint(latitude, longitude);
		// The item gets an empty id and uses the cleaned placeName as both title and snippet.
		PoiItem item = new PoiItem("", poiLocation, placeName, placeName);
		poiItems.add(item);
		poiOverlay = new HelpPoiOverlay(this,  aMap, poiItems);
		poiOverlay.removeFromMap();
		poiOverlay.addToMap();
		poiOverlay.zoomToSpan();
	}

	@Override
	public void onMapLoaded() {
		
	}

	private View.OnClickListener clickListener = new HelpDetailMapClickListener(this);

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


	/**
	 * The back key closes with the slide-down exit animation; returning true consumes the key so
	 * the default back handling does not also run.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean res = false;
		
		switch(keyCode){
		case KeyEvent.KEYCODE_BACK:
			finish();
			HelpDetailMapActivity.this.overridePendingTransition(R.anim.anim_bull, R.anim.push_down_out);
			res = true;
			break;
		default:
			res = super.onKeyDown(keyCode, event);
			break;
		}
		
		return res;

	}

	@Override
	public void deactivate() {
		locationListener = null;
	}

	/**
	 * AMap passes its listener here while the location layer is on; deactivate sets it back to
	 * null.
	 */
	@Override
	public void activate(OnLocationChangedListener listener) {
		locationListener = listener;
	}
	
	/**
	 * Shows the info window explicitly; returning false also lets AMap run its default
	 * marker-click handling.
	 */
	@Override
	public boolean onMarkerClick(Marker marker) {
		marker.showInfoWindow();
		return false;
	}
	
	/**
	 * Builds the whole info window from marker_tip, showing the marker's title. The marker's
	 * attached object must be a decimal index string into poiItems, or parseInt or the list lookup
	 * throws.
	 */
	@Override
	public View getInfoWindow(Marker marker) {
		PoiItem poiItem = (PoiItem) poiItems.get(Integer
				.parseInt(marker.getObject().toString()));
		View view = getLayoutInflater().inflate(R.layout.marker_tip,
				null);
		TextView textView = (TextView) view.findViewById(R.id.title);
		textView.setText(marker.getTitle());
		// marker 关联的对象不能为空
		marker.getObject().getClass();
		return view;
	}
	/**
	 * Never reached for content, because getInfoWindow always returns a full view.
	 */
	@Override
	public View getInfoContents(Marker marker) {
		return null;
	}

	
	
}

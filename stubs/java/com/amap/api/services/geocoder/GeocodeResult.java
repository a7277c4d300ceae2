// Stand-in for AMap's forward-geocode result (a geocoding service, not rebuilt); the app never asks for one.
package com.amap.api.services.geocoder;

public class GeocodeResult {
}

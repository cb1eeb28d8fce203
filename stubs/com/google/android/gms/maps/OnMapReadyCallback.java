/*
 * Stand-in for com.google.android.gms.maps.OnMapReadyCallback of Google Maps for Android
 * (play-services-maps). Why: only the AndroidX-based play-services-maps (17+) is served; its
 * SupportMapFragment is an AndroidX Fragment that the app's support-library FragmentManager can't
 * hold. The stand-in map (SupportMapFragment, GoogleMap, Marker...) draws no tiles: it keeps the
 * markers, camera, info-window adapter and listeners the app gives it.
 */
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}

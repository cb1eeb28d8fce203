/*
 * Stand-in for com.google.android.gms.maps.CameraUpdateFactory of Google Maps for Android.
 * Why: play-services-maps for the support library is not served (see OnMapReadyCallback).
 * Zoom levels follow the Web Mercator tiling: at zoom z the world is 256 * 2^z pixels wide.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdateFactory {

    static final float MIN_ZOOM = 2f;
    static final float MAX_ZOOM = 21f;

    private CameraUpdateFactory() {
    }

    public static CameraUpdate newCameraPosition(final CameraPosition cameraPosition) {
        return new CameraUpdate() {
            @Override
            CameraPosition apply(CameraPosition current, int width, int height) {
                return cameraPosition;
            }
        };
    }

    public static CameraUpdate newLatLngZoom(final LatLng latLng, final float zoom) {
        return new CameraUpdate() {
            @Override
            CameraPosition apply(CameraPosition current, int width, int height) {
                return new CameraPosition(latLng, clamp(zoom), current.tilt, current.bearing);
            }
        };
    }

    public static CameraUpdate zoomTo(final float zoom) {
        return new CameraUpdate() {
            @Override
            CameraPosition apply(CameraPosition current, int width, int height) {
                return new CameraPosition(current.target, clamp(zoom), current.tilt, current.bearing);
            }
        };
    }

    /**
     * Centres the bounds and takes the largest zoom at which they fit into the map less the
     * padding on each side. While the map has no room yet (not laid out), the zoom stays.
     */
    public static CameraUpdate newLatLngBounds(final LatLngBounds bounds, final int padding) {
        return new CameraUpdate() {
            @Override
            CameraPosition apply(CameraPosition current, int width, int height) {
                float zoom = current.zoom;
                int w = width - 2 * padding;
                int h = height - 2 * padding;
                if (w > 0 && h > 0) {
                    double lngFraction = (bounds.northeast.longitude - bounds.southwest.longitude) / 360.0;
                    double latFraction = (mercatorY(bounds.northeast.latitude)
                            - mercatorY(bounds.southwest.latitude)) / (2 * Math.PI);
                    double zoomX = lngFraction > 0 ? log2(w / 256.0 / lngFraction) : MAX_ZOOM;
                    double zoomY = latFraction > 0 ? log2(h / 256.0 / latFraction) : MAX_ZOOM;
                    zoom = clamp((float) Math.min(zoomX, zoomY));
                }
                return new CameraPosition(bounds.getCenter(), zoom, current.tilt, current.bearing);
            }
        };
    }

    private static double mercatorY(double latitude) {
        double rad = Math.toRadians(latitude);
        return Math.log(Math.tan(Math.PI / 4 + rad / 2));
    }

    private static double log2(double value) {
        return Math.log(value) / Math.log(2);
    }

    static float clamp(float zoom) {
        return Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
    }
}

// Stand-in for the Baidu map SDK's BaiduMap: map status, my location and markers of a TextureMapView.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

import android.widget.ImageView;

public class BaiduMap {

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    private final TextureMapView mapView;
    private MapStatus status;
    private boolean myLocationEnabled;
    private MyLocationConfiguration myLocationConfiguration;
    private MyLocationData myLocationData;
    private OnMarkerClickListener markerClickListener;
    private OnMapStatusChangeListener statusChangeListener;

    BaiduMap(TextureMapView mapView) {
        this.mapView = mapView;
        status = withBound(new MapStatus.Builder().build());
    }

    MapStatus getMapStatus() {
        return status;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public void setMyLocationConfigeration(MyLocationConfiguration configuration) {
        myLocationConfiguration = configuration;
    }

    public void setMyLocationData(MyLocationData data) {
        myLocationData = data;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        statusChangeListener = listener;
    }

    /** Moves the map to the new status and reports it, with the bounds the view now shows. */
    public void animateMapStatus(MapStatusUpdate update) {
        MapStatus next = withBound(update.status);
        if (statusChangeListener != null) {
            statusChangeListener.onMapStatusChangeStart(status);
        }
        status = next;
        mapView.requestLayout();
        if (statusChangeListener != null) {
            statusChangeListener.onMapStatusChange(next);
            statusChangeListener.onMapStatusChangeFinish(next);
        }
    }

    public Marker addOverlay(MarkerOptions options) {
        ImageView view = new ImageView(mapView.getContext());
        final Marker marker = new Marker(options, view);
        view.setOnClickListener(v -> {
            if (markerClickListener != null) {
                markerClickListener.onMarkerClick(marker);
            }
        });
        mapView.addMarker(marker);
        return marker;
    }

    /** Removes every marker. */
    public void clear() {
        mapView.removeMarkers();
    }

    /**
     * The area around the target that the view shows at that zoom: 256 pixels span 360 degrees of
     * longitude at zoom 0, half as much at each further level (Mercator, so latitude shrinks with
     * its cosine).
     */
    private MapStatus withBound(MapStatus s) {
        double degPerPx = 360.0 / (256.0 * Math.pow(2, s.zoom));
        double halfLng = mapView.mapWidth() * degPerPx / 2;
        double halfLat = mapView.mapHeight() * degPerPx * Math.cos(Math.toRadians(s.target.latitude)) / 2;
        MapStatus r = new MapStatus(s.target, s.zoom);
        r.bound = new LatLngBounds(
                new LatLng(s.target.latitude + halfLat, s.target.longitude + halfLng),
                new LatLng(s.target.latitude - halfLat, s.target.longitude - halfLng));
        return r;
    }
}

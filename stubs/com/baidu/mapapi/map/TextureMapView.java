// Stand-in for the Baidu map SDK's TextureMapView: a plain view that places each marker as a
// tappable child at its position within the map's current bounds.
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.baidu.mapapi.model.LatLngBounds;

import java.util.ArrayList;
import java.util.List;

public class TextureMapView extends FrameLayout {

    private final List<Marker> markers = new ArrayList<>();
    private final BaiduMap map;

    public TextureMapView(Context context) {
        this(context, null);
    }

    public TextureMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        map = new BaiduMap(this);
    }

    public BaiduMap getMap() {
        return map;
    }

    /**
     * Empty in this stub because nothing is drawn, unlike the Baidu SDK, whose map view pauses and
     * resumes its map rendering in these calls.
     */
    public void onPause() {
    }

    public void onResume() {
    }

    public void onDestroy() {
        removeMarkers();
    }

    void addMarker(Marker marker) {
        markers.add(marker);
        marker.view.setZ(marker.zIndex);
        addView(marker.view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    void removeMarkers() {
        for (Marker marker : markers) {
            removeView(marker.view);
        }
        markers.clear();
    }

    /** Width in pixels; before the first layout, the screen's. */
    int mapWidth() {
        return getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
    }

    int mapHeight() {
        return getHeight() > 0 ? getHeight() : getResources().getDisplayMetrics().heightPixels;
    }

    /** Each marker's bottom centre sits on its position. */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        LatLngBounds b = map.getMapStatus().bound;
        for (Marker m : markers) {
            View v = m.view;
            int x = (int) ((m.position.longitude - b.southwest.longitude)
                    / (b.northeast.longitude - b.southwest.longitude) * getWidth());
            int y = (int) ((b.northeast.latitude - m.position.latitude)
                    / (b.northeast.latitude - b.southwest.latitude) * getHeight());
            v.layout(x - v.getMeasuredWidth() / 2, y - v.getMeasuredHeight(),
                    x + v.getMeasuredWidth() - v.getMeasuredWidth() / 2, y);
        }
    }
}

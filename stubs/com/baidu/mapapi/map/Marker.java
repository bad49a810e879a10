// Stand-in for the Baidu map SDK's Marker: shown by TextureMapView as a tappable image.
package com.baidu.mapapi.map;

import android.os.Bundle;
import android.widget.ImageView;

import com.baidu.mapapi.model.LatLng;

public class Marker {

    final LatLng position;
    final int zIndex;
    final ImageView view;
    private Bundle extraInfo;

    Marker(MarkerOptions options, ImageView view) {
        this.position = options.position;
        this.zIndex = options.zIndex;
        this.view = view;
        setIcon(options.icon);
    }

    public void setIcon(BitmapDescriptor icon) {
        view.setImageBitmap(icon == null ? null : icon.bitmap);
        view.requestLayout();
    }

    public void setExtraInfo(Bundle extraInfo) {
        this.extraInfo = extraInfo;
    }

    public Bundle getExtraInfo() {
        return extraInfo;
    }
}

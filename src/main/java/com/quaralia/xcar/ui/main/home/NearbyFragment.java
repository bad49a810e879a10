/*
 * Shows a Baidu map that centres on the device's location and pins the posts found inside the
 * visible area. initData wires the map and starts a location request; the first non-null fix stops
 * the client and animates the camera there, and each finished camera change sends the visible
 * bounds to PostControl. The JSON reply is parsed and handed to initOverlay, which redraws one
 * marker per post and later replaces each marker's icon once its cover image loads. Three lists
 * that share the same index tie each post's view, icon descriptor and marker together. Tapping a
 * marker opens that post's details.
 */
package com.quaralia.xcar.ui.main.home;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.quaralia.xcar.app.BaseFragment;
import com.quaralia.xcar.control.PostControl;
import com.quaralia.xcar.middle.utils.LogUtils;
import com.quaralia.xcar.model.HomeMapDataModel;
import com.quaralia.xcar.net.NetListener;
import com.quaralia.xcar.ui.post.PostDetailsActivity;
import com.quaralia.xcar.utils.AppConfigs;
import com.quaralia.xcar.utils.ClassUtils;
import com.quaralia.xcar.utils.ToastUtils;
import com.google.gson.Gson;
import com.nordarex.witscam.hsgcam.R;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.x;

//首页附近地图视图

@EFragment(R.layout.fragment_nearby)
public class NearbyFragment extends BaseFragment implements BDLocationListener {

    /**
     * AndroidAnnotations injects these from the layout ids of the same names; the button and the
     * progress bar swap visibility while a location request is pending.
     */
    @ViewById
    ImageView myLocationImage;
    @ViewById
    ProgressBar myLocationProgressBar;
    /**
     * The map view gets the fragment's pause, resume and destroy calls, which the lifecycle
     * overrides below pass on.
     */
    @ViewById
    TextureMapView mTextureMapView;

    /**
     * The rest of the class reads this, so it must be assigned before any other step in initData.
     */
    private BaiduMap mBaiduMap;
    /**
     * Created once in initLocation with this fragment as its listener. It is started by
     * myLocationImage and stopped after a non-null fix or in onDestroy.
     */
    private LocationClient mLocationClient;
    /**
     * Built on the first map data request and reused for every later one.
     */
    private PostControl mPostControl;
    /**
     * Icon descriptors rendered from the marker views. Entry i goes with markerList entry i and
     * markerViewCacheList entry i, all for item i of the latest response.
     */
    private List<BitmapDescriptor> overlayImageCacheList;
    /**
     * Markers added by the latest initOverlay, in response order; loadMarkerImage finds a marker
     * here by its index.
     */
    private List<Marker> markerList;
    /**
     * Inflated views kept per marker so that a late image load can update the view and render a
     * new icon from it.
     */
    private List<ViewHolder> markerViewCacheList;

    /**
     * Bundle key under which each marker stores its post id for the click listener.
     */
    private final String MARKER_PARAM_POST_ID = "MARKER_PARAM_POST_ID";

    @AfterViews
    public void initData() {
        mBaiduMap = mTextureMapView.getMap();
        // The my-location layer is turned on here, before onReceiveLocation supplies the location
        // data it draws.
        mBaiduMap.setMyLocationEnabled(true);
        // Must run before myLocationImage below, which starts the client that initLocation
        // creates.
        initLocation();
        mBaiduMap
                .setMyLocationConfigeration(new MyLocationConfiguration(
                        MyLocationConfiguration.LocationMode.NORMAL, true, null));
        // Every finished pan or zoom, including the animated move to the device location, ends in
        // a data request for the new bounds.
        mBaiduMap.setOnMapStatusChangeListener(mOnMapStatusChangeListener);
        // Calling the click handler directly starts the first location request without a tap.
        myLocationImage();
        mBaiduMap.setOnMarkerClickListener(mOnMarkerClickListener);
    }

    /**
     * With no id given, AndroidAnnotations binds this method to the view of the same name, so
     * tapping myLocationImage asks for a fresh fix.
     */
    @Click
    public void myLocationImage() {
        myLocationImage.setVisibility(View.GONE);
        myLocationProgressBar.setVisibility(View.VISIBLE);
        // The fix arrives in onReceiveLocation, which restores the button and hides the spinner.
        mLocationClient.start();
    }

    /**
     * 初始化大头针
     */
    @SuppressLint("InflateParams")
    public void initOverlay(HomeMapDataModel hmdm) {
        // An empty or missing result only shows a toast and returns before clear(), so the
        // previous markers stay on the map.
        if (hmdm == null || hmdm.items == null || hmdm.items.isEmpty()) {
            ToastUtils.showShort(R.string.no_data);
            return;
        }
        // clear() removes every overlay, and only after the old markers are gone are their
        // descriptors recycled.
        mBaiduMap.clear();
        // 回收前一次绘制的视图并且清空图标集合，防止内存溢出
        if (null != overlayImageCacheList && !overlayImageCacheList.isEmpty()) {
            for (int i = 0; i < overlayImageCacheList.size(); i++) {
                overlayImageCacheList.get(i).recycle();
            }
        }
        // The lists are created on first use and emptied on every later call, so index i in each
        // of them refers to the same response item.
        if (null == markerList) {
            markerList = new ArrayList<>();
        }
        if (null == markerViewCacheList) {
            markerViewCacheList = new ArrayList<>();
        }
        if (null == overlayImageCacheList) {
            overlayImageCacheList = new ArrayList<>();
        }
        markerList.clear();
        markerViewCacheList.clear();
        overlayImageCacheList.clear();

        // For example, a response with three items fills indexes 0, 1 and 2 of all three lists,
        // and item 1 gets markerList[1], markerViewCacheList[1] and overlayImageCacheList[1].
        for (int i = 0; i < hmdm.items.size(); i++) {
            View view = LayoutInflater.from(getActivity()).inflate(
                    R.layout.view_home_map_mark, null);
            ViewHolder viewHolder = new ViewHolder();
            viewHolder.mainView = (RelativeLayout) view
                    .findViewById(R.id.mainView);
            viewHolder.image = (ImageView) view.findViewById(R.id.image);
            viewHolder.videoSignPlay = (ImageView) view
                    .findViewById(R.id.videoSignPlay);
            // Only items whose type is exactly "video" show the play badge; any other value, or
            // null, hides it.
            if ("video".equals(hmdm.items.get(i).type)) {
                viewHolder.videoSignPlay.setVisibility(View.VISIBLE);
            } else {
                viewHolder.videoSignPlay.setVisibility(View.GONE);
            }

            // The root was inflated with no parent, so it is given wrap-content layout params
            // before it is rendered into a bitmap.
            viewHolder.mainView.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            markerViewCacheList.add(viewHolder);

            // The icon is a snapshot of the view as it is now, before the cover image has loaded;
            // loadMarkerImage renders it again later.
            BitmapDescriptor bd = BitmapDescriptorFactory.fromView(viewHolder.mainView);
            overlayImageCacheList.add(bd);
            //大头针坐标
            LatLng latLng = new LatLng(hmdm.items.get(i).latitude,
                    hmdm.items.get(i).longitude);

            MarkerOptions markerOptions = new MarkerOptions().position(latLng)
                    .icon(bd).zIndex(9);
            // 设置MarkerOption动画类型,有生长，掉落，跳动等等
            markerOptions.animateType(MarkerOptions.MarkerAnimateType.grow);
            Marker marker = (Marker) mBaiduMap.addOverlay(markerOptions);
            // The post id travels on the marker, so the click listener can find the post without
            // the lists.
            Bundle bundle = new Bundle();
            bundle.putLong(MARKER_PARAM_POST_ID,
                    hmdm.items.get(i).id);
            marker.setExtraInfo(bundle);

            markerList.add(marker);

            // 加载图片
            loadMarkerImage(hmdm.items.get(i), viewHolder.image, i);
        }
    }

    /**
     * 加载大头针图片
     *
     * @param hmdim     item
     * @param image     图片容器
     * @param position  下标
     */
    private void loadMarkerImage(
            final HomeMapDataModel.HomeMapDataImplModel hmdim,
            final ImageView image, final int position) {
        // xUtils loads coverPath into the holder's image view with the shared circular options.
        // The callback runs later, possibly after initOverlay has run again.
        x.image().bind(image, hmdim.coverPath, AppConfigs.circleHeadImageOptions,
                new Callback.CommonCallback<Drawable>() {

                    @Override
                    public void onSuccess(Drawable drawable) {
                        LogUtils.d("---------- onSuccess ----------");

                        // position must still match the index used when initOverlay built the
                        // lists: after a newer initOverlay the image is not in them at position.
                        if (position >= markerViewCacheList.size()
                                || markerViewCacheList.get(position).image != image) {
                            return;
                        }
                        // The drawable goes on the view first so that fromView below captures the
                        // loaded image.
                        markerViewCacheList.get(position).image
                                .setImageDrawable(drawable);

                        // The new descriptor replaces entry position, and setIcon swaps the
                        // marker's picture from the first snapshot to it.
                        overlayImageCacheList.set(position, BitmapDescriptorFactory
                                .fromView(markerViewCacheList.get(position).mainView));
                        LogUtils.i("set num " + position + " marker icon !");
                        markerList.get(position).setIcon(
                                overlayImageCacheList.get(position));
                    }

                    @Override
                    public void onFinished() {
                        LogUtils.d("---------- onFinished ----------");

                    }

                    @Override
                    public void onError(Throwable throwable, boolean isOnCallback) {
                        // A failed load leaves the marker showing its first snapshot, without the
                        // cover image.
                        LogUtils.d("---------- onError ----------" + throwable.toString());

                    }

                    @Override
                    public void onCancelled(Callback.CancelledException e) {
                        LogUtils.d("---------- onCancelled ----------");

                    }
                });
    }

    /**
     * 初始化定位
     */
    private void initLocation() {
        // The client is built on the application context rather than on the activity.
        mLocationClient = new LocationClient(getActivity().getApplicationContext());
        // Fixes are delivered to this fragment's onReceiveLocation.
        mLocationClient.registerLocationListener(this);
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        // bd09ll is the coordinate type the Baidu map uses for LatLng, so a fix can be drawn
        // without conversion.
        option.setCoorType("bd09ll");
        option.setIsNeedAddress(true);
        option.setOpenGps(true);
        option.setLocationNotify(true);
        option.setIsNeedLocationDescribe(true);
        option.setIsNeedLocationPoiList(true);
        option.setIgnoreKillProcess(false);
        option.SetIgnoreCacheException(false);
        mLocationClient.setLocOption(option);
    }

    /**
     * 获取数据
     */
    private void getMapData(MapStatus mapStatus) {
        final LatLng northeast = mapStatus.bound.northeast;
        final LatLng southwest = mapStatus.bound.southwest;

        if (mPostControl == null) {
            mPostControl = new PostControl();
        }
        // The arguments go south latitude, north latitude, west longitude, east longitude. Bounds
        // with southwest (30.1, 120.2) and northeast (30.3, 120.5) send 30.1, 30.3, 120.2, 120.5.
        // The returned handle is kept in mCancelable.
        mCancelable = this.mPostControl.getHomeMapData(
                southwest.latitude, northeast.latitude,
                southwest.longitude, northeast.longitude,
                mMapResponseListener);
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        // The button comes back before the null check, so a null fix also ends the spinner. The
        // client is not stopped in that case.
        myLocationImage.setVisibility(View.VISIBLE);
        myLocationProgressBar.setVisibility(View.GONE);
        if (location == null) {
            ToastUtils.showShort(R.string.map_can_not_get_location_info);
            return;
        }
        LogUtils.d("latitude " + location.getLatitude() + "  ; longitude " + location.getLongitude() + "  ; address " + location.getAddrStr());
        // Stopping after the first usable fix makes each tap of the button a single lookup.
        mLocationClient.stop();
        // Accuracy comes from the fix radius; direction is a constant and is not read from the
        // location.
        MyLocationData locData = new MyLocationData.Builder()
                .accuracy(location.getRadius())
                .direction(100).latitude(location.getLatitude())
                .longitude(location.getLongitude()).build();
        mBaiduMap.setMyLocationData(locData);

        LatLng ll = new LatLng(location.getLatitude(),
                location.getLongitude());
        MapStatus.Builder builder = new MapStatus.Builder();
        builder.target(ll).zoom(18.0f);
        // The end of this animation fires onMapStatusChangeFinish, which requests the posts in the
        // area now shown.
        mBaiduMap.animateMapStatus(MapStatusUpdateFactory
                .newMapStatus(builder.build()));
    }

    @Override
    public void onPause() {
        // The map view is paused before the fragment itself.
        mTextureMapView.onPause();
        super.onPause();
    }

    @Override
    public void onResume() {
        mTextureMapView.onResume();
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // A fix still pending (none came yet, or only null results) is no longer asked for.
        mLocationClient.stop();
        // The map view is destroyed before the fragment, after the location client is stopped.
        mTextureMapView.onDestroy();
        super.onDestroy();
    }

    private BaiduMap.OnMarkerClickListener mOnMarkerClickListener = new BaiduMap.OnMarkerClickListener() {
        @Override
        public boolean onMarkerClick(Marker marker) {
            // A marker without extra info opens nothing.
            Bundle bundle = marker.getExtraInfo();
            if (bundle != null) {
                //跳转到动态详情
                Intent intent = new Intent(getActivity(), ClassUtils.getAAClass(PostDetailsActivity.class));
                intent.putExtra("PARAM_POST_ID", bundle.getLong(MARKER_PARAM_POST_ID));
                startActivity(intent);
            }
            // The return value is false whether or not the details screen was started.
            return false;
        }
    };

    private BaiduMap.OnMapStatusChangeListener mOnMapStatusChangeListener = new BaiduMap.OnMapStatusChangeListener() {

        @Override
        public void onMapStatusChangeStart(MapStatus mapStatus) {
        }

        @Override
        public void onMapStatusChangeFinish(MapStatus mapStatus) {
            // Only the end of a change triggers a request, not every intermediate frame.
            getMapData(mapStatus);
        }

        @Override
        public void onMapStatusChange(MapStatus mapStatus) {
        }
    };

    /**
     * The reply listener hands parsed data to initOverlay on success.
     */
    private NetListener mMapResponseListener = new NetListener(getActivity(), mCancelable, true) {

        @Override
        public void onSucc(JSONObject response) {
            // Gson maps the response fields into HomeMapDataModel, and initOverlay deals with a
            // null model or an empty item list.
            HomeMapDataModel hmdm = new Gson().fromJson(response.toString(), HomeMapDataModel.class);
            initOverlay(hmdm);
        }
    };


    //自定义大头针的类
    public class ViewHolder {
        /**
         * The cover image; it is filled asynchronously after the marker icon has first been
         * rendered.
         */
        public ImageView image;
        public ImageView videoSignPlay;
        public RelativeLayout mainView;
    }

}

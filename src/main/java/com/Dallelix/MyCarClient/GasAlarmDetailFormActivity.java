/*
 * Shows one fuel event on a map. The point comes from the lon/lat intent extras, the map is
 * centred on it at zoom 18, and a reverse geocode request looks up its address. The answer arrives
 * later in onGetReverseGeoCodeResult, which fills the address text and places a marker. onCreate
 * must run InitViewPager first, because the TextViews it finds are written right afterwards. The
 * MapView and GeoCoder are tied to the activity lifecycle through onPause, onResume and onDestroy.
 */
package com.Dallelix.MyCarClient;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;

import java.util.ArrayList;

public class GasAlarmDetailFormActivity extends BaseFormActivity implements OnGetGeoCoderResultListener {
    private ViewPager mPager = null;
    private View view1, view2, view3;
    private String carid = "", carnum = "", utime = "";
    private double slon = 0.0, slat = 0.0, elon = 0.0, elat = 0.0, lon = 0.0, lat = 0.0, trip = 0.0;
    private TextView tv_update, tv_utime;
    private Button bt_checkmap, bt_mycar;
    private String stime = "", etime = "";
    private MapView mMapView;
    private BaiduMap mBaiduMap;
    private GeoCoder mSearch = null;
    private LatLng latlng = null;
    private TextView tv_oilstation = null;
    private TextView tv_oilnum = null;
    private TextView tv_sdate = null;
    private ListView lv;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mainbody);

        InitViewPager();

        // The lon and lat extras must be decimal strings; a missing or malformed one throws here,
        // before the map is set up. LatLng takes latitude first, hence the order lat, lon.
        lon = Double.parseDouble(getIntent().getStringExtra("lon"));
        lat = Double.parseDouble(getIntent().getStringExtra("lat"));
        latlng = new LatLng(lat, lon);

        stime = getIntent().getStringExtra("sTime");
        etime = getIntent().getStringExtra("eTime");

        // The datetime and oilnum extras are shown as received, already formatted by the list
        // screen.
        tv_sdate.setText(getIntent().getStringExtra("datetime"));
        tv_oilnum.setText(getIntent().getStringExtra("oilnum"));
        InitBaiduMap();
    }

    /**
     * Centres the map before the address is known so the point is visible at once; the marker is
     * added only if the reverse geocode succeeds.
     */
    private void InitBaiduMap() {
        mMapView = (MapView) view1.findViewById(R.id.bmapView);
        mMapView.setClickable(false);
        mBaiduMap = mMapView.getMap();

        MapStatus mMapStatus = new MapStatus.Builder()
                .target(latlng)
                .zoom(18)
                .build();
        //定义MapStatusUpdate对象，以便描述地图状态将要发生的变化
        MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
        //改变地图状态
        mBaiduMap.setMapStatus(mMapStatusUpdate);

        // The activity itself is the listener, so the answer comes back through
        // onGetReverseGeoCodeResult below.
        mSearch = GeoCoder.newInstance();
        mSearch.setOnGetGeoCodeResultListener(this);
        // Reverse Geo Code
        mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(latlng));

        // Called here, after the map and geocoder exist, so it runs last in onCreate.
        InitMainFormBtns();
    }

    private void InitViewPager() {
        mPager = (ViewPager) findViewById(R.id.mViewPager);
        listViews = new ArrayList<View>();
        LayoutInflater inflater = getLayoutInflater();
        view1 = inflater.inflate(R.layout.gasalarmdetail, null);

        listViews.add(view1);

        mPager.setAdapter(new MyPagerAdapter(listViews));
        mPager.setCurrentItem(0);

        tv_oilstation = (TextView) view1.findViewById(R.id.tv_oilstation);
        tv_sdate = (TextView) view1.findViewById(R.id.tv_sdate);
        tv_oilnum = (TextView) view1.findViewById(R.id.tv_oilnum);
    }

    /**
     * Only reverse geocoding is requested, so forward results need no handling.
     */
    @Override
    public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
        // A null result or any error code shows a fixed unknown-place text and leaves the map
        // centred on the intent's point with no marker.
        if (reverseGeoCodeResult == null || reverseGeoCodeResult.error != SearchResult.ERRORNO.NO_ERROR) {
            tv_oilstation.setText("未知地点");
        } else {
            tv_oilstation.setText(reverseGeoCodeResult.getAddress());
            // Clearing first keeps a single marker. Both the marker and the new centre use the
            // location returned by the service.
            mBaiduMap.clear();
            mBaiduMap.addOverlay(new MarkerOptions().position(reverseGeoCodeResult.getLocation())
                    .icon(BitmapDescriptorFactory
                            .fromResource(R.drawable.gpsmarker)));
            mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(reverseGeoCodeResult.getLocation()));
        }

    }

    @Override
    protected void onPause() {
        // The Baidu MapView needs the activity's pause, resume and destroy events forwarded to it.
        mMapView.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        mMapView.onResume();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Both objects are created in onCreate, so this relies on onCreate having completed; the
        // geocoder is released before the map view.
        mSearch.destroy();
        mMapView.onDestroy();
        super.onDestroy();
    }
}

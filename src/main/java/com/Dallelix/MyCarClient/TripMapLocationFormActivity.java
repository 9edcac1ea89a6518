/*
 * Replays one trip on a Baidu map. onCreate centres the map on the lon/lat extras and fills pinfo
 * with the trip's positions for carid between stime and etime through
 * LoginActivity.myCarClient.GetCarTripPosition. If that returns a positive value, a Timer fires
 * every 200 ms after a one-second delay. Each tick posts a message to handler, which draws the
 * next row of pinfo, so the map calls run on the handler's thread rather than on the timer thread.
 * The index field carries progress between ticks, startlatlnt holds the previous point so each new
 * point can be joined to it, and saddr and eaddr label the two ends.
 */
package com.Dallelix.MyCarClient;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;

import com.Dallelix.Interface.DataArrayList;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.map.TextOptions;
import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class TripMapLocationFormActivity extends BaseFormActivity {
	private View view1, view2, view3;// 需要滑动的界面
	private ViewPager mPager = null;// 页卡内容

	private String carnum = "", utime = "", carid = "";
	private MapView mMapView;
	private BaiduMap mBaiduMap;
	private Button btAlarmOil;
	// 定位相关
	private LocationClient mLocClient;
	public MyLocationListenner myListener = new MyLocationListenner();
	/**
	 * Cleared on the first location fix, so only that fix moves the camera.
	 */
	private boolean isFirstLoc = true;// 是否首次定位

	private DataArrayList pinfo = new DataArrayList();
	/**
	 * The next pinfo row to draw; only the handler advances it.
	 */
	private int index = 0;
	private double lon = 0.0, lat = 0.0;
	/**
	 * startlatlnt is the previously drawn point and endlatlnt the current one.
	 */
	private LatLng startlatlnt, endlatlnt;
	private String saddr = "", eaddr = "";

	// 初始化控件
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		try {
			setContentView(R.layout.mainbody);

			InitViewPager();

			lon = this.getIntent().getDoubleExtra("lon", 0);
			lat = this.getIntent().getDoubleExtra("lat", 0);

			carnum = this.getIntent().getStringExtra("carnum");
			utime = this.getIntent().getStringExtra("utime");
			carid = this.getIntent().getStringExtra("carid");
			String stime = this.getIntent().getStringExtra("stime");
			String etime = this.getIntent().getStringExtra("etime");

			saddr = this.getIntent().getStringExtra("saddr");
			eaddr = this.getIntent().getStringExtra("eaddr");

			// BaiduMapCenter also sets mMapView and mBaiduMap, so it must run before any drawing
			// or lifecycle call that uses them. This centre point is used as received, without
			// GpsToBaiduLatLng.
			BaiduMapCenter(new LatLng(lat, lon));

			if (LoginActivity.myCarClient.GetCarTripPosition(carid, stime,
					etime, 0, 0, pinfo) > 0) {
				index = 0;
				// The first tick comes after 1000 ms and then one every 200 ms, so a trip of 50
				// points takes about 1 + 49 × 0.2 = 10.8 s to draw.
				timer.schedule(task, 1000, 200);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		// This call sits outside the try, so the buttons are set up even when loading fails.
		InitMainFormBtns();
	}

	/**
	 * 逐点绘制行程轨迹
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Trace for three rows: tick 1 draws the start marker and saddr at row 0; tick 2 draws
			// the segment 0→1; tick 3 draws the segment 1→2, then the end marker with eaddr at row
			// 2, and cancels the timer.
			if (msg.what == 1 && index < pinfo.getRowCount()) {

				lon = Double.parseDouble(pinfo.getFieldbyName(index, "lon"));
				lat = Double.parseDouble(pinfo.getFieldbyName(index, "lat"));

				// Each raw row passes through LoginActivity.GpsToBaiduLatLng, the same call the
				// detail screen uses for its endpoints.
				endlatlnt = LoginActivity.GpsToBaiduLatLng(new LatLng(lat, lon));

				// The first point has no earlier point in startlatlnt, so no segment is drawn for
				// it.
				if (index != 0) {
					drawLine(startlatlnt, endlatlnt, Color.RED, 15);
				}

				if (index == 0) {
					drawMarker(endlatlnt, R.drawable.st);
					ShowMapInfo(saddr, endlatlnt);
				}

				startlatlnt = endlatlnt;

				// Every point recentres the map at zoom 12, so the view follows the trail and any
				// zoom the user sets is reset on the next tick.
				BaiduMapCenter(endlatlnt);
				drawPoint(endlatlnt, Color.BLACK, Color.BLUE, 6);

				index += 1;

				// After the last row, the end marker is drawn and the timer is cancelled. Messages
				// already queued past the end are skipped by the index check above.
				if (pinfo.getRowCount() == index) {
					// With a single row, index 0 gets both the start and the end marker at the
					// same spot on the same tick.
					drawMarker(endlatlnt, R.drawable.end);
					ShowMapInfo(eaddr, endlatlnt);
					timer.cancel();
				}
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * 定时触发绘制下一个轨迹点的定时器
	 */
	Timer timer = new Timer();
	TimerTask task = new TimerTask() {

		@Override
		public void run() {
			// TimerTask.run executes on the Timer's background thread, so it only posts a message
			// and leaves the map calls to handler.
			Message message = new Message();
			message.what = 1;
			handler.sendMessage(message);
		}
	};

	// 初始化界面
	private void InitViewPager() {
		mPager = (ViewPager) findViewById(R.id.mViewPager);
		listViews = new ArrayList<View>(); // 用来放在ViewPager中需要滑动的内容

		view1 = getLayoutInflater().inflate(R.layout.tripmaplocate, null);
		listViews.add(view1); // 把创建好的内容添加到ViewPager中
		mPager.setAdapter(new MyPagerAdapter(listViews)); // 设置adapter
		mPager.setCurrentItem(0); // 让第一个页卡成为默认

	}

	// 地图标号
	private void drawMarker(LatLng point, int icon) {
		BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(icon);
		// 在地图上添加Marker，并显示
		OverlayOptions option = new MarkerOptions().position(point)
				.anchor(0.5f, 1.0f).icon(bitmap);
		mBaiduMap.addOverlay(option);
	}

	private void ShowMapInfo(String text, LatLng latlng) {
		OverlayOptions textOption;

		textOption = new TextOptions().bgColor(0xAAFFFF00) // 背景色
				.fontSize(24).fontColor(0xFF444444) // 字体颜色
				.text(text).align(1, 0).position(latlng);
		mBaiduMap.addOverlay(textOption);
	}

	// 以图标标出轨迹点，颜色与半径参数未使用
	private void drawPoint(LatLng point, int color, int fillcolor, int r) {
		BitmapDescriptor bitmap = BitmapDescriptorFactory
				.fromResource(R.drawable.start);

		// 在地图上添加Marker，并显示
		OverlayOptions option = new MarkerOptions().position(point)
				.anchor(0.5f, 0.5f).icon(bitmap);

		mBaiduMap.addOverlay(option);
	}

	// 画线
	private void drawLine(LatLng pt1, LatLng pt2, int color, int width) {
		// Each call adds one two-point polyline, so the trail is built from many short segments
		// rather than one growing line.
		List<LatLng> pts = new ArrayList<LatLng>();
		pts.add(pt1);
		pts.add(pt2);

		OverlayOptions polylineOption = new PolylineOptions().points(pts)
				.color(color).width(width);

		mBaiduMap.addOverlay(polylineOption);
	}

	/**
	 * 百度地图初始化 设置中心点及地图大小
	 */
	private void BaiduMapCenter(LatLng latlng) {
		// The map view and its BaiduMap are fetched again on every call; the first call, in
		// onCreate, is what gives mMapView and mBaiduMap their values.
		mMapView = (MapView) view1.findViewById(R.id.bmapView);
		mBaiduMap = mMapView.getMap();

		// 设定中心点坐标
		MapStatus mMapStatus = new MapStatus.Builder().target(latlng)
				.zoom(12.0f).build();
		// 定义MapStatusUpdate对象，以便描述地图状态将要发生的变化
		MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory
				.newMapStatus(mMapStatus);
		// 改变地图状态
		mBaiduMap.setMapStatus(mMapStatusUpdate);
	}

	@Override
	protected void onPause() {
		// The MapView follows the activity lifecycle through these forwarded calls.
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

		// Setting mMapView to null makes MyLocationListenner ignore later fixes. timer.cancel
		// stops further ticks if the replay has not finished, and it has no further effect if the
		// handler already cancelled the timer.
		mBaiduMap.setMyLocationEnabled(false);
		mMapView.onDestroy();
		mMapView = null;

		timer.cancel();

		super.onDestroy();
	}

	/**
	 * 定位SDK监听函数
	 */
	public class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// map view 销毁后不在处理新接收的位置
			if (location == null || mMapView == null)
				return;
			MyLocationData locData = new MyLocationData.Builder()
					.accuracy(location.getRadius())
					// 此处设置开发者获取到的方向信息，顺时针0-360
					.direction(100)
					.latitude(location.getLatitude())
					.longitude(location.getLongitude()).build();
			mBaiduMap.setMyLocationData(locData);
			// Only the first fix animates the camera to the device location; later fixes only
			// update the location data.
			if (isFirstLoc) {
				isFirstLoc = false;
				LatLng ll = new LatLng(location.getLatitude(),
						location.getLongitude());
				MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
				mBaiduMap.animateMapStatus(u);
			}
		}

		public void onReceivePoi(BDLocation poiLocation) {
		}
	}
}

/*
 * Shows one vehicle on a Baidu map and lets the user manage its circular geofences and start or
 * stop live tracking. onCreate reads the vehicle and its last position from the launching Intent,
 * inflates a single map page into the ViewPager, wires every control and drops a draggable marker
 * at that position. Three mode buttons clear the map and show either the location, fence or trace
 * panel; the fence and trace panels read and change shared state such as center, radius,
 * cur_fence, zoomlevel and timer. Starting a trace sends a tracking command, then a one-second
 * Timer posts messages to handler, which polls the last position and redraws it until stop, or
 * onPause, cancels the timer.
 */
package com.Dallelix.MyCarClient;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.Dallelix.Interface.DataArrayList;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.CircleOptions;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Stroke;
import com.baidu.mapapi.model.LatLng;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class MapLocationFormActivity extends BaseFormActivity {
	private ViewPager mPager = null; // 页卡内容
	private MapView mMapView; // 百度地图视图
	private BaiduMap mBaiduMap; // 百度地图
	private LocationClient mLocClient;
	public MyLocationListenner myListener = new MyLocationListenner();
	private Button btSetting; // 设置按钮
	private Button btLocation;
	private Button btefence;
	private Button bttrace;
	private View view1, view2, view3; // 各个页卡

	private String carid = "";
	private String TermId = "";
	private String carnum = "";
	private String addr = "";
	private LatLng center = null;
	/**
	 * Fence radius in meters, the same unit getDistance returns and drawCircle compares against;
	 * changed by the +/- buttons and replaced when a stored fence is loaded.
	 */
	private int radius = 100;
	private int initradius = 100;
	private boolean isFirstLoc = true; // 是否首次定位
	private GridLayout gridtrace = null;
	private LinearLayout linefance = null;
	private LinearLayout linelocation = null;

	private Overlay circle = null;
	/**
	 * Shared zoom level: the Init and Center methods build map states with it, and drawCircle
	 * steps it by one level to fit the circle.
	 */
	private float zoomlevel = 18;

	private Spinner spfence = null;
	private DataArrayList allfenceInfo = new DataArrayList();
	/**
	 * Fence slot number used by load, set and delete; starts at 1 and is replaced by the spinner
	 * position whenever a non-zero entry is picked.
	 */
	private int cur_fence = 1;
	private Button btDelete;
	private Button btDec;
	private Button btInc;

	/**
	 * Non-null only while tracking is running; resumeLinstener creates it, while stopLinstener and
	 * onPause cancel it and set it back to null.
	 */
	private Timer timer = null;
	/**
	 * Engine state from the Intent, refreshed from the server in resumeLinstener; 0 blocks
	 * tracking.
	 */
	private int onoff = 0;

	private LatLng latlng;
	private Button btStop;
	private Button btResume;
	private Spinner interval = null;
	private Spinner continous = null;
	private TextView tv_location = null;
	private Typeface fontFace = null;

	static private final int ITEM1 = Menu.FIRST;
	static private final int ITEM2 = Menu.FIRST + 1;
	/**
	 * Start position from the Intent in degrees; the fence spinner falls back to it when a fence
	 * slot has no stored circle.
	 */
	private double lon = 0;
	private double lat = 0;

	/**
	 * The Intent extras must be read before InitViewPager and the view lookups, since every
	 * control lives in view1 and InitBaiduMap needs lat and lon. Any exception thrown during setup
	 * is caught and printed, which leaves the screen partly wired.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		try {
			setContentView(R.layout.mainbody);
			lon = getIntent().getDoubleExtra("lon", 0);
			lat = getIntent().getDoubleExtra("lat", 0);
			addr = getIntent().getStringExtra("addr");
			TermId = getIntent().getStringExtra("termid");
			carid = getIntent().getStringExtra("carid");
			carnum = getIntent().getStringExtra("carnum");
			onoff = getIntent().getIntExtra("onoff", 0); // 点火状态

			center = new LatLng(lat, lon);

			InitViewPager();
			btSetting = (Button) view1.findViewById(R.id.btSetting);
			btSetting.setOnClickListener(settingLinstener);
			btLocation = (Button) view1.findViewById(R.id.bt_location);
			btLocation.setOnClickListener(locationLinstener);
			btefence = (Button) view1.findViewById(R.id.bt_efence);
			btefence.setOnClickListener(efenceLinstener);
			bttrace = (Button) view1.findViewById(R.id.bt_traceintime);
			bttrace.setOnClickListener(traceLinstener);

			gridtrace = (GridLayout) view1.findViewById(R.id.gridtrace);
			linefance = (LinearLayout) view1.findViewById(R.id.linearLayout1);
			linelocation = (LinearLayout) view1.findViewById(R.id.linearLayoutlocation);

			btDec = (Button) view1.findViewById(R.id.btDec);
			btDec.setOnClickListener(decLinstener);
			btInc = (Button) view1.findViewById(R.id.btInc);
			btInc.setOnClickListener(incLinstener);

			spfence = (Spinner) view1.findViewById(R.id.spinner6);
			spfence.setOnItemSelectedListener(fencelistener);
			btDelete = (Button) view1.findViewById(R.id.btDelete);
			btDelete.setOnClickListener(delLinstener);

			btStop = (Button) view1.findViewById(R.id.btstop);
			btStop.setOnClickListener(stopLinstener);
			btResume = (Button) view1.findViewById(R.id.btresume);
			btResume.setOnClickListener(resumeLinstener);
			interval = (Spinner) view1.findViewById(R.id.spinner1);
			continous = (Spinner) view1.findViewById(R.id.spinner2);

			tv_location = (TextView) view1.findViewById(R.id.tv_location);
			fontFace = Typeface.createFromAsset(getAssets(), "fonts/digifaw.ttf");

			btResume.setEnabled(true);
			btStop.setEnabled(false);

			InitBaiduMap(new LatLng(lat, lon));

			InitMainFormBtns();

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 初始化页卡内容列表
	 */
	@SuppressLint("InflateParams")
	private void InitViewPager() {
		// Only one page, view1, is added, so every findViewById call in this class that goes
		// through view1 depends on this having run first.
		mPager = (ViewPager) findViewById(R.id.mViewPager);
		listViews = new ArrayList<View>();
		view1 = getLayoutInflater().inflate(R.layout.maplocate, null);

		listViews.add(view1);
		mPager.setAdapter(new MyPagerAdapter(listViews));
		mPager.setCurrentItem(0);
	}

	/**
	 * A position within 0.00001 degrees of both zero is treated as a failed fix: only the failure
	 * text is shown and no marker or drag listener is added. Otherwise the map moves to the point
	 * at zoomlevel, a centered draggable marker is added, and dragging it moves the fence center.
	 */
	private void InitBaiduMap(LatLng latlng) {
		// 地图初始化
		mMapView = (MapView) view1.findViewById(R.id.bmapView);
		mBaiduMap = mMapView.getMap();

		MapStatus mMapStatus = new MapStatus.Builder().target(latlng).zoom(zoomlevel).build();

		if ((Math.abs(latlng.latitude) < 0.00001) && (Math.abs(latlng.longitude) < 0.00001))

		{
			tv_location.setText("GPS定位失败！");

		} else {

			MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
			mBaiduMap.setMapStatus(mMapStatusUpdate);
			// 在百度地图上添加可拖动的标注
			mBaiduMap.addOverlay(
					new MarkerOptions().position(latlng).draggable(true).icon(BitmapDescriptorFactory.fromResource(R.drawable.gpsmarker)).anchor(0.5f, 0.5f));
			mBaiduMap.setOnMarkerDragListener(dragListener);

			tv_location.setText(addr);
			mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(latlng));
		}

	}

	/**
	 * Same flow as InitBaiduMap but with the green marker icon; the fence spinner uses it so a
	 * loaded fence center looks different from the vehicle position.
	 */
	private void InitBaiduMap2(LatLng latlng) {
		// 地图初始化
		mMapView = (MapView) view1.findViewById(R.id.bmapView);
		mBaiduMap = mMapView.getMap();

		MapStatus mMapStatus = new MapStatus.Builder().target(latlng).zoom(zoomlevel).build();

		if ((Math.abs(latlng.latitude) < 0.00001) && (Math.abs(latlng.longitude) < 0.00001))

		{
			tv_location.setText("GPS定位失败！");

		} else {

			MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
			mBaiduMap.setMapStatus(mMapStatusUpdate);
			// 在百度地图上添加可拖动的标注
			mBaiduMap.addOverlay(
					new MarkerOptions().position(latlng).draggable(true).icon(BitmapDescriptorFactory.fromResource(R.drawable.greenmark)).anchor(0.5f, 0.5f));

			mBaiduMap.setOnMarkerDragListener(dragListener);

			tv_location.setText(addr);
			mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(latlng));
		}

	}

	/**
	 * Recenters on latlng at the current zoomlevel without adding any overlay.
	 */
	private void CenterBaiduMap(LatLng latlng) {
		// 地图初始化
		mMapView = (MapView) view1.findViewById(R.id.bmapView);
		mBaiduMap = mMapView.getMap();

		MapStatus mMapStatus = new MapStatus.Builder().target(latlng).zoom(zoomlevel).build();

		MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
		mBaiduMap.setMapStatus(mMapStatusUpdate);
	}

	/**
	 * Adds a draggable marker with the start icon centered on point.
	 */
	private void drawPoint(LatLng point, int color, int fillcolor, int r) {
		BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.drawable.start);
		OverlayOptions option = new MarkerOptions().position(point).draggable(true).anchor(0.5f, 0.5f).icon(bitmap);

		mBaiduMap.addOverlay(option);
	}

	/**
	 * Great-circle distance by the spherical law of cosines on a 6371 km sphere, returned in
	 * meters. Example: two points 0.001 degrees of latitude apart on one meridian give 0.001 ×
	 * π/180 × 6371 ≈ 0.111 km, so about 111 m.
	 */
	public double getDistance(LatLng start, LatLng end) {
		double lat1 = (Math.PI / 180) * start.latitude;
		double lat2 = (Math.PI / 180) * end.latitude;

		double lon1 = (Math.PI / 180) * start.longitude;
		double lon2 = (Math.PI / 180) * end.longitude;

		double R = 6371; // 地球半径；

		// 两点间距离 km，如果想要米的话，结果*1000就可以了；
		double d = Math.acos(Math.sin(lat1) * Math.sin(lat2) + Math.cos(lat1) * Math.cos(lat2) * Math.cos(lon2 - lon1)) * R;

		return d * 1000;
	}

	/**
	 * Adds the circle and keeps its handle in circle so callers can remove it before drawing the
	 * next one. The zoom is then fitted by projecting center to the screen, taking the point half
	 * the screen width below it and measuring that distance d in meters. Example with d = 200: r =
	 * 250 zooms out one level, r = 80 zooms in one level, and r = 150 leaves the zoom unchanged.
	 * Each call moves the zoom by at most one level.
	 */
	private void drawCircle(LatLng center, int r, int color, int width, int fillcolor) {
		Stroke st = new Stroke(color, width);
		OverlayOptions CircleOption = new CircleOptions().center(center).fillColor(fillcolor).radius(r).stroke(st);

		circle = mBaiduMap.addOverlay(CircleOption);
		Point c = mBaiduMap.getProjection().toScreenLocation(center);
		WindowManager wm = getWindowManager();
		int w = wm.getDefaultDisplay().getWidth();
		int h = wm.getDefaultDisplay().getHeight();
		Point b = new Point(c.x, c.y + w / 2);
		LatLng blng = mBaiduMap.getProjection().fromScreenLocation(b);
		double d = getDistance(center, blng);
		if (r > d) {
			zoomlevel -= 1.0f;
			mBaiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().zoom(zoomlevel).build()));
		} else if (r < d / 2) {
			zoomlevel += 1.0f;
			mBaiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().zoom(zoomlevel).build()));
		}
	}

	/**
	 * Anchor (0.5, 1.0) puts the bottom middle of the icon on the point, so a pin tip marks the
	 * spot.
	 */
	private void drawMarker(LatLng point, int icon) {
		BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(icon);
		OverlayOptions option = new MarkerOptions().position(point).anchor(0.5f, 1.0f).icon(bitmap);

		mBaiduMap.addOverlay(option);
	}

	/**
	 * Looks the map up through the activity instead of view1 and centers at a fixed zoom of 16,
	 * leaving zoomlevel untouched.
	 */
	private void BaiduMapCenter(LatLng latlng) {
		mMapView = (MapView) findViewById(R.id.bmapView);
		mBaiduMap = mMapView.getMap();

		MapStatus mMapStatus = new MapStatus.Builder().target(latlng).zoom(16).build();

		MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
		mBaiduMap.setMapStatus(mMapStatusUpdate);
	}

	/**
	 * 定位SDK监听函数
	 */
	public class MyLocationListenner implements BDLocationListener {

		/**
		 * Returns early once onDestroy has set mMapView to null, so no fix reaches a destroyed
		 * map. The direction is fixed at 100, and only the first fix after start animates the map
		 * to the reported position.
		 */
		@Override
		public void onReceiveLocation(BDLocation location) {
			// map view 销毁后不在处理新接收的位置
			if (location == null || mMapView == null)
				return;
			MyLocationData locData = new MyLocationData.Builder().accuracy(location.getRadius())
					// 此处设置开发者获取到的方向信息，顺时针0-360
					.direction(100).latitude(location.getLatitude()).longitude(location.getLongitude()).build();
			mBaiduMap.setMyLocationData(locData);
			if (isFirstLoc) {
				isFirstLoc = false;
				LatLng ll = new LatLng(location.getLatitude(), location.getLongitude());
				MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
				mBaiduMap.animateMapStatus(u);
			}
		}

		public void onReceivePoi(BDLocation poiLocation) {
		}
	}

	/**
	 * The map view is paused before super.onPause. The timer is cancelled and the buttons are
	 * reset so polling does not go on while the screen is hidden, and Resume is the only enabled
	 * control on return.
	 */
	@Override
	protected void onPause() {
		mMapView.onPause();

		super.onPause();

		btResume.setEnabled(true);
		btStop.setEnabled(false);
		if (timer != null)
			timer.cancel();
		timer = null;

	}

	@Override
	protected void onResume() {
		mMapView.onResume();
		super.onResume();

	}

	/**
	 * Setting mMapView to null here is what makes MyLocationListenner ignore later fixes.
	 */
	@Override
	protected void onDestroy() {

		// 关闭定位图层
		mBaiduMap.setMyLocationEnabled(false);
		mMapView.onDestroy();
		mMapView = null;
		super.onDestroy();

	}

	/**
	 * Position 0 is ignored, so the first spinner entry never selects a slot. Fence fields are
	 * looked up in row 0 under names suffixed with the slot number, such as Type2, Rad2, Lat2 and
	 * Lon2, and only Type "1" counts as a stored circle. Coordinates are stored in millionths of a
	 * degree, so 39915000 becomes 39.915. When the fetch does not return 1 or the type differs,
	 * the map restarts from the Intent position without a circle.
	 */
	private AdapterView.OnItemSelectedListener fencelistener = new AdapterView.OnItemSelectedListener() {
		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			if (position != 0) {
				try {
					cur_fence = (byte) position;

					if (LoginActivity.myCarClient.GetCircleGeoFence(Integer.parseInt(carid), allfenceInfo) == 1
							&& allfenceInfo.getFieldbyName(0, "Type" + cur_fence).equals("1")) {

						radius = Integer.parseInt(allfenceInfo.getFieldbyName(0, "Rad" + cur_fence));
						// These locals shadow the lat and lon fields only inside this branch; the
						// else branch below uses the fields.
						double lat = Double.parseDouble(allfenceInfo.getFieldbyName(0, "Lat" + cur_fence)) / 1000000;
						double lon = Double.parseDouble(allfenceInfo.getFieldbyName(0, "Lon" + cur_fence)) / 1000000;

						center = new LatLng(lat, lon);

						InitBaiduMap2(center);
						if (circle != null)
							circle.remove();
						drawCircle(center, radius, 0xffff0000, 15, 0x8025a62e);

					} else {
						Toast.makeText(getApplicationContext(), "电子围栏" + cur_fence + "不存在!,默认从当前位置开始设置。", Toast.LENGTH_SHORT).show();
						center = new LatLng(lat, lon);
						InitBaiduMap2(center);
					}

				} catch (NumberFormatException | IOException e) {
					e.printStackTrace();
				}

			}

		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}

	};

	private View.OnClickListener delLinstener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			try {
				// On success the local fence record is also written with type 3 and zero
				// coordinates, keeping the current radius.
				int ret = LoginActivity.DelElectronicFence(Integer.parseInt(carid), TermId, cur_fence, 5000);

				if (ret == 0) {
					Toast.makeText(getApplicationContext(), "删除电子围栏成功！", Toast.LENGTH_SHORT).show();
					LoginActivity.myCarClient.SetCircleGeoFence(Integer.parseInt(carid), TermId, cur_fence, 3, radius, 0, 0);

				} else {
					Toast.makeText(getApplicationContext(), "删除电子围栏(ret=" + ret + ")", Toast.LENGTH_SHORT).show();
				}
			} catch (NumberFormatException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	};

	private View.OnClickListener decLinstener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Shrinks by 5% rounded down, so 100 becomes 95. Below 20 m the step truncates to 0
			// and the radius stops changing.
			radius -= (int) (radius * 0.05);
			if (radius < 0)
				radius = 10;

			if (circle != null)
				circle.remove();
			drawCircle(center, radius, 0xffff0000, 15, 0x8025a62e);
		}
	};

	private View.OnClickListener incLinstener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Grows by 5% rounded down, so 100 becomes 105; again a radius under 20 m does not
			// change.
			radius += (int) (radius * 0.05);
			if (circle != null)
				circle.remove();
			drawCircle(center, radius, 0xffff0000, 15, 0x8025a62e);
		}
	};


	
	private View.OnClickListener locationLinstener = new View.OnClickListener() {

		@SuppressLint("NewApi")
		@Override
		public void onClick(View v) {

			// Clearing the map removes the circle overlay too, but the circle field still refers
			// to it, and later remove calls act on that stale handle.
			mBaiduMap.clear();
			btLocation.setBackground(getResources().getDrawable(R.drawable.mbtn_selector));
			btefence.setBackground(getResources().getDrawable(R.drawable.p261));
			bttrace.setBackground(getResources().getDrawable(R.drawable.p261));
			gridtrace.setVisibility(GridLayout.INVISIBLE);
			linefance.setVisibility(LinearLayout.INVISIBLE);
			linelocation.setVisibility(LinearLayout.VISIBLE);

			BaiduMapCenter(center);

			drawMarker(center, R.drawable.gpsmarker);

		}
	};

	private View.OnClickListener efenceLinstener = new View.OnClickListener() {

		@SuppressLint("NewApi")
		@Override
		public void onClick(View v) {

			mBaiduMap.clear();

			btLocation.setBackground(getResources().getDrawable(R.drawable.p261));
			btefence.setBackground(getResources().getDrawable(R.drawable.mbtn_selector));
			bttrace.setBackground(getResources().getDrawable(R.drawable.p261));
			gridtrace.setVisibility(GridLayout.INVISIBLE);
			linefance.setVisibility(GridLayout.VISIBLE);
			linelocation.setVisibility(GridLayout.INVISIBLE);

		}
	};

	private View.OnClickListener traceLinstener = new View.OnClickListener() {

		@SuppressLint("NewApi")
		@Override
		public void onClick(View v) {

			mBaiduMap.clear();

			btLocation.setBackground(getResources().getDrawable(R.drawable.p261));
			btefence.setBackground(getResources().getDrawable(R.drawable.p261));
			bttrace.setBackground(getResources().getDrawable(R.drawable.mbtn_selector));
			gridtrace.setVisibility(GridLayout.VISIBLE);
			linefance.setVisibility(GridLayout.INVISIBLE);
			linelocation.setVisibility(GridLayout.INVISIBLE);

		}
	};

	View.OnClickListener settingLinstener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			// The device command gets the coordinate returned by LoginActivity.BaiduToGpsLatLng,
			// while the local record gets the unconverted map coordinate. Both are scaled to
			// integer millionths by truncation, so 39.9150007 becomes 39915000. The local call
			// passes longitude before latitude.
			LatLng n = LoginActivity.BaiduToGpsLatLng(center);
			int lat = (int) (n.latitude * 1000000);
			int lon = (int) (n.longitude * 1000000);
			int lat2 = (int) (center.latitude * 1000000);
			int lon2 = (int) (center.longitude * 1000000);

			try {
				int ret = LoginActivity.SetElectronicFence(Integer.parseInt(carid), TermId, 1, cur_fence, lat, lon, radius, 5000);
				if (ret == 0) {
					Toast.makeText(getApplicationContext(), "设置电子围栏成功！", Toast.LENGTH_SHORT).show();
					LoginActivity.myCarClient.SetCircleGeoFence(Integer.parseInt(carid), TermId, cur_fence, 1, radius, lon2, lat2);

				} else {
					Toast.makeText(getApplicationContext(), "设置电子围栏(ret=" + ret + ")", Toast.LENGTH_SHORT).show();
				}
			} catch (NumberFormatException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * Only the drag end matters: the dropped position becomes the new fence center and the circle
	 * is redrawn around it at the current radius.
	 */
	private BaiduMap.OnMarkerDragListener dragListener = new BaiduMap.OnMarkerDragListener() {
		@Override
		public void onMarkerDrag(Marker marker) {
			// 拖拽中

		}

		@Override
		public void onMarkerDragEnd(Marker marker) {
			// 拖拽结束
			center = marker.getPosition();
			if (circle != null)
				circle.remove();
			drawCircle(center, radius, 0xffff0000, 15, 0x8025a62e);

		}

		@Override
		public void onMarkerDragStart(Marker marker) {
			// 拖拽开始

		}
	};

	View.OnClickListener stopLinstener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			try {
				// Stop sends a tracking command with both values set to zero, then always resets
				// the buttons and cancels the timer, even when the call throws.
				LoginActivity.DoSetTrackJT(Integer.parseInt(carid), TermId, 0, 0, 20000);

			} catch (NumberFormatException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			btResume.setEnabled(true);
			btStop.setEnabled(false);

			timer.cancel();
			timer = null;
		}

	};

	View.OnClickListener resumeLinstener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			DataArrayList positionInfo = new DataArrayList();

			try {
				// When the position query does not return 1 the click does nothing; no dialog or
				// toast is shown.
				if (LoginActivity.myCarClient.GetLastPosition(carid, positionInfo) != 1) {
					return;
				}

				String lon = positionInfo.getFieldbyName(0, "lon");
				String lat = positionInfo.getFieldbyName(0, "lat");

				latlng = new LatLng(Double.parseDouble(lat), Double.parseDouble(lon));
				latlng = LoginActivity.GpsToBaiduLatLng(latlng);

				// A parse failure here leaves onoff at its earlier value, either from the Intent
				// or from a previous click.
				onoff = Integer.parseInt(positionInfo.getFieldbyName(0, "EngineOnOff")); // 点火状态

			} catch (IOException | NumberFormatException e) {
				e.printStackTrace();
			}

			if (onoff == 0) {
				AlertDialog.Builder builder = new AlertDialog.Builder(MapLocationFormActivity.this);
				builder.setMessage("车辆停止状态不允许跟踪!").setCancelable(false).setPositiveButton("确认", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				});
				AlertDialog alert = builder.create();
				alert.show();
			} else {
				try {
					// The spinner entries must be plain integers; the continuation value is sent
					// multiplied by ten, so a choice of 3 goes out as 30.
					int val = Integer.parseInt(interval.getSelectedItem().toString());
					int con = Integer.parseInt(continous.getSelectedItem().toString());

					int r = LoginActivity.DoSetTrackJT(Integer.parseInt(carid), TermId, val, con * 10, 15000);

					if (r == 0) {
						Toast.makeText(getApplicationContext(), "跟踪模式设置成功！", Toast.LENGTH_SHORT).show();
						// The task runs on the Timer's own thread, so it only posts message 1 to
						// handler, and the map work then runs on the thread that owns handler. The
						// first tick comes after one second and then one every second.
						timer = new Timer();
						TimerTask task = new TimerTask() {
							@Override
							public void run() {
								Message message = new Message();
								message.what = 1;
								handler.sendMessage(message); // 发送消息
							}
						};
						timer.schedule(task, 1000, 1000); // 每1秒发送一个消息

						btResume.setEnabled(false);
						btStop.setEnabled(true);

					} else {
						Toast.makeText(getApplicationContext(), "跟踪模式设置失败(r=" + r + ")", Toast.LENGTH_SHORT).show();
					}
				} catch (NumberFormatException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}

			}
		}

	};

	/**
	 * Created without a Looper argument while the activity is being built, so it runs on the main
	 * thread and can touch the map. Each tick fetches the last position, converts it with
	 * LoginActivity.GpsToBaiduLatLng and centers on it. The zero check reads the raw strings, not
	 * the converted point. Markers are added on every tick without clearing the map, so each
	 * polled position stays drawn.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				DataArrayList positionInfo = new DataArrayList();

				try {
					if (LoginActivity.myCarClient.GetLastPosition(carid, positionInfo) == 1) {
						String lon = positionInfo.getFieldbyName(0, "lon");
						String lat = positionInfo.getFieldbyName(0, "lat");

						latlng = new LatLng(Double.parseDouble(lat), Double.parseDouble(lon));
						latlng = LoginActivity.GpsToBaiduLatLng(latlng);

						if ((Math.abs(Double.parseDouble(lat)) < 0.00001) && (Math.abs(Double.parseDouble(lon)) < 0.00001))

						{

							Toast.makeText(getApplicationContext(), "GPS定位失败！", Toast.LENGTH_SHORT).show();
							return;
						}

						BaiduMapCenter(latlng);
						drawMarker(latlng, R.drawable.gpsmarker);

					}
				} catch (NumberFormatException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				break;
			}
			super.handleMessage(msg);
		}
	};



}

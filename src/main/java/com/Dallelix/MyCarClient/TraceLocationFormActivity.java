/*
 * Shows one vehicle on a Baidu map and, while tracking is on, polls its position once a second.
 * onCreate reads the start point, terminal id, car id, label text and on/off state from the
 * launching intent, then centres the map there with a draggable marker and a label. Resume sends a
 * tracking command through LoginActivity and, on success, starts a Timer whose ticks go through
 * handler; each tick fetches the last position, converts it to Baidu coordinates, recentres the
 * map and drops a marker. Stop sends a zero command and cancels the timer, and dragging the marker
 * redraws one circle around where it lands.
 */
package com.Dallelix.MyCarClient;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.Spinner;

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
import com.baidu.mapapi.map.TextOptions;
import com.baidu.mapapi.model.LatLng;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

public class TraceLocationFormActivity extends BaseFormActivity {
	private static final int ITEM1 = Menu.FIRST;
	private static final int ITEM2 = Menu.FIRST + 1;
	private ViewPager mPager = null;// 页卡内容
	private View view1;// 页面1
	private View view2;// 页面2
	private View view3;// 页面3
	private MapView mMapView;
	private BaiduMap mBaiduMap;
	// 定位相关声明
	private LocationClient mLocClient ;
	public MyLocationListenner myListener = new MyLocationListenner();
	private String carid="";
	private String TermId="";
	private LatLng center =null;
	private int radius = 500;
	private int initradius = 500;
	private LatLng latlng=null, startlatlnt;
	private boolean isFirstLoc = true; 
	private Overlay circle = null;
	private Timer timer=null;
	private Button btStop,btResume;
	private String carnum="";
	private int onoff=0;
	private Spinner interval=null,continous=null;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			setContentView(R.layout.tracelocate);		
       		// Missing extras default to 0, which would centre the map at latitude and longitude 0.
       		double lon = getIntent().getDoubleExtra("lon",0);
    		double lat = getIntent().getDoubleExtra("lat",0);
    		TermId = getIntent().getStringExtra("termid");
    		carid = getIntent().getStringExtra("carid");
    		// carnum has to be read before InitBaiduMap, which puts it on the text overlay.
    		carnum = getIntent().getStringExtra("carnum");
    		onoff = getIntent().getIntExtra("onoff",0);
    		center = new LatLng(lat,lon);
    		InitBaiduMap(new LatLng(lat,lon));
    		btStop = (Button)findViewById(R.id.btstop);
    		btStop.setOnClickListener(stopLinstener);
    		btResume = (Button)findViewById(R.id.btresume);
    		btResume.setOnClickListener(resumeLinstener);
    		interval = (Spinner) findViewById(R.id.spinner1);
			continous = (Spinner) findViewById(R.id.spinner2);
		} catch (Exception e1) {
			// Any failure during setup is only printed, so the activity stays open with whatever
			// views were found.
			e1.printStackTrace();
		}
		// Stop starts disabled; it is enabled only after resume has created the timer, which stop
		// then cancels.
		btStop.setEnabled(false);
	}
	private void InitBaiduMap(LatLng latlng){  
		mMapView = (MapView) findViewById(R.id.bmapView);
		mBaiduMap = mMapView.getMap();
		// The map opens at zoom 18; polled positions later switch it to 16 through BaiduMapCenter.
		MapStatus mMapStatus = new MapStatus.Builder()
		   .target(latlng)
		   .zoom(18)
		   .build();
		
		MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
		mBaiduMap.setMapStatus(mMapStatusUpdate);
		// 构建Marker图标
		MarkerOptions markeroption = new MarkerOptions()
		                .position(latlng)
		                .draggable(true)
		                .icon(BitmapDescriptorFactory
		                .fromResource(R.drawable.gpsmarker));
		mBaiduMap.addOverlay(markeroption);
		mBaiduMap.setOnMarkerDragListener(dragListener);
		
		OverlayOptions textOption = new TextOptions()
	    .bgColor(0xAAFFFF00)
	    .fontSize(48)
	    .fontColor(0xFFFF00FF)
	    .text(carnum)
	    .rotate(0)
	    .align(1, 16)
	    .position(latlng);
	    mBaiduMap.addOverlay(textOption);
		// Recentres on the same point without changing the zoom set above.
		mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(latlng));
	}
	private void drawPoint(LatLng point,int color,int fillcolor,int r){
		BitmapDescriptor bitmap = BitmapDescriptorFactory
				.fromResource(R.drawable.start);
		// An anchor of 0.5,0.5 puts the icon's centre on the point.
		OverlayOptions option = new MarkerOptions()
			    .position(point)
			    .draggable(true)
			    .anchor(0.5f,0.5f)
			    .icon(bitmap);
		mBaiduMap.addOverlay(option);
	}
	private void drawCircle(LatLng center,int r,int color,int width,int fillcolor){
	// 添加绘制覆盖物的方法（圆）
	Stroke st = new Stroke(color, width);
    OverlayOptions CircleOption = new CircleOptions().center(center).fillColor(fillcolor).radius(r).stroke(st);
	// The overlay is kept so the next drag can remove it, so at most one circle is on the map at a
	// time.
	circle = mBaiduMap.addOverlay(CircleOption);
	}
	@Override
	protected void onPause() {
		// The map view receives the activity's pause, resume and destroy calls so it follows the
		// same lifecycle.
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
		// Cancelling the timer first stops new poll ticks from being posted while the map is torn
		// down.
		if(timer!=null) timer.cancel();
		mMapView.onDestroy();
		super.onDestroy();
	}
	private void drawMarker(LatLng point,int icon){
		BitmapDescriptor bitmap = BitmapDescriptorFactory
				.fromResource(icon);
		// An anchor of 0.5,1 puts the bottom centre of the icon on the point; markers are never
		// removed, so repeated polls leave a trail.
		OverlayOptions option = new MarkerOptions()
			    .position(point)
			    .anchor(0.5f,1)
			    .icon(bitmap);
		mBaiduMap.addOverlay(option);
	}
	private BaiduMap.OnMarkerDragListener dragListener = new BaiduMap.OnMarkerDragListener() {
	    public void onMarkerDrag(Marker marker) {
	      //拖拽中
	    }
	    public void onMarkerDragEnd(Marker marker) {
	    // The dragged marker's final position becomes the new centre of the circle.
	    center = marker.getPosition();
	    if(circle!=null)circle.remove();
	    drawCircle(center, radius, 0xFFFF0000, 15, 0x8025A62E);
	    
	    }
	    public void onMarkerDragStart(Marker marker) {
	      //拖拽开始
	    }
	  };
		View.OnClickListener stopLinstener = new View.OnClickListener() {
			public void onClick(View v) {
				try {
					// Zero interval and duration go through the same call that resume uses. Its
					// result is not checked, so the buttons flip and polling stops even when the
					// call fails or throws.
					LoginActivity.DoSetTrackJT(Integer.parseInt(carid), TermId, 0, 0, 20000);
				} catch (NumberFormatException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				btResume.setEnabled(true);
				btStop.setEnabled(false);
				timer.cancel();
			}
			;};
		View.OnClickListener resumeLinstener = new View.OnClickListener() {
			public void onClick(View v) {
				// onoff comes from the intent; a value of 0 blocks tracking with a message and
				// changes nothing else.
				if(onoff==0){
					AlertDialog.Builder builder = new AlertDialog.Builder(TraceLocationFormActivity.this);
					builder.setMessage("车辆停止状态不允许跟踪!")
					.setCancelable(false)
					.setPositiveButton("确认",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {
								}
							});
					AlertDialog alert = builder.create();
					alert.show();
					return;
				}
					
				try {
					int val=Integer.parseInt(interval.getSelectedItem().toString());
					int con=Integer.parseInt(continous.getSelectedItem().toString());
					// Both spinner items must be numeric text; e.g. interval "5" and continuous
					// "3" send 5 and 30. Any result other than 0 leaves the buttons and timer as
					// they were.
					int r=LoginActivity.DoSetTrackJT(Integer.parseInt(carid), TermId, val, con*10, 15000);
					if(r==0){
					// 每秒刷新一次车辆位置
					timer = new Timer();  
		            TimerTask task = new TimerTask() {  
		                @Override  
		                public void run() {  
		                    // The timer thread only posts a message, so the map is touched on the
		                    // thread that created handler.
		                    Message message = new Message();  
		                    message.what = 1;  
		                    handler.sendMessage(message);  
		                }  
		            };  
		           // The first tick comes after one second and then every second; resume is
		           // disabled while the timer runs, so the buttons allow only one timer at a time.
		           timer.schedule(task,1000,1000);
		           btResume.setEnabled(false);
		           btStop.setEnabled(true);

					}
				} catch (NumberFormatException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			};};
			Handler handler = new Handler() {  
		        @Override  
		        public void handleMessage(Message msg) {
		        	// Only message 1 is acted on; any other value falls through to the default
		        	// handling.
		        	if(msg.what==1){
		        		DataArrayList positionInfo = new DataArrayList();
		        		try {
							int r=LoginActivity.myCarClient.GetLastPosition(carid, positionInfo);
							// Row 0's lon and lat are read as text, parsed, and converted from GPS
							// to Baidu coordinates before drawing; any result other than 1 skips
							// the tick.
							if(r==1){
								 String lon=positionInfo.getFieldbyName(0, "lon");
								 String lat=positionInfo.getFieldbyName(0, "lat");
								 latlng = new LatLng(Double.parseDouble(lat),Double.parseDouble(lon));
								 latlng = LoginActivity.GpsToBaiduLatLng(latlng);
								 BaiduMapCenter(latlng);
								 drawMarker(latlng,R.drawable.gpsmarker);
							}
						} catch (NumberFormatException e) {
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
						}
		        	}
		            super.handleMessage(msg);
		        }  
		    }; 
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
					.direction(100).latitude(location.getLatitude())
					.longitude(location.getLongitude())
					.build();
				mBaiduMap.setMyLocationData(locData);
				// isFirstLoc lets only the first fix move the camera; later fixes only update the
				// location data.
				if (isFirstLoc) {
					isFirstLoc = false;
					LatLng ll = new LatLng(location.getLatitude(),
							location.getLongitude());
					MapStatusUpdate u = MapStatusUpdateFactory
							.newLatLng(ll);
					mBaiduMap.animateMapStatus(u);
				}
			}

			public void onReceivePoi(BDLocation poiLocation) {
			}
		}
		
	   private void BaiduMapCenter(LatLng latlng){  
	   	// Each call reads the map view and map from the layout again before recentring at zoom 16.
	   	mMapView = (MapView) findViewById(R.id.bmapView);
		mBaiduMap = mMapView.getMap();
		MapStatus mMapStatus = new MapStatus.Builder()
		   .target(latlng)
		   .zoom(16)
		   .build();
		MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
		mBaiduMap.setMapStatus(mMapStatusUpdate);
	}

}

/*
 * Shows a live status dashboard for the car chosen at login. LoadData asks
 * LoginActivity.myCarClient for the newest position record, fills the speed, fuel, mileage,
 * battery and engine widgets, draws the speed needle and fuel arc onto bitmaps, and summarizes
 * trips and alarms from the last 60 days. Each successful load ends in InitBaiduMap, which centers
 * the embedded map and starts a reverse geocode; its callback places the marker and stores the
 * address in addr1 and the city in LoginActivity.cur_city. The click listeners read the shared
 * fields latlng, addr1, onoff and the car ids to open the history, fault and map screens.
 */
package com.Dallelix.MyCarClient;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.Dallelix.Interface.DataArrayList;
import com.Dallelix.Interface.JasonUserLib;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 车辆信息窗口类
 */



@SuppressLint("NewApi")
public class VeichleFormActivity extends BaseFormActivity implements  OnGetGeoCoderResultListener {
	// 定位相关
	private MapView mMapView;
	/**
	 * Assigned only in InitBaiduMap, which runs after a successful load; ShowMapInfo, the geocode
	 * callback and the location listener all draw on it.
	 */
	private BaiduMap mBaiduMap;
	
	private static final String LTAG = VeichleFormActivity.class
			.getSimpleName();

	private ViewPager mPager = null;
	private LinearLayout gridAlarmlayout = null;
	private RelativeLayout linearrecenttrip = null;
	
	private LinearLayout linearmap = null;
	private LinearLayout linearfault = null;
	private GridLayout linearrefresh = null;
	/**
	 * Vehicle position after GpsToBaiduLatLng conversion; it stays null until the first successful
	 * GetLastPosition.
	 */
	private LatLng latlng=null;
	/**
	 * Volts, from OBDBatt divided by 10.
	 */
	private double batt=0;
	private int gaslevel=0;
	private int mileage=0;
	/**
	 * EngineOnOff value; 0 selects the stop drawable and any other value the run drawable.
	 */
	private int onoff=0;
	/**
	 * RecvTime text, parsed with the yyyy/MM/dd HH:mm:ss pattern and passed on to the history
	 * screens.
	 */
	private String utime="";
	private LocationClient mLocClient;
	/**
	 * Only the first fix received by MyLocationListenner recenters the map.
	 */
	private boolean isFirstLoc = true; // 是否首次定位
	public MyLocationListenner myListener = new MyLocationListenner();
	private GeoCoder mSearch = null;

	/**
	 * Filled by GetCarTrip; LoadData clears it before each query.
	 */
	private DataArrayList tripInfo=new DataArrayList();
	private DataArrayList alarmInfo=new DataArrayList();	

	private String carnum="";
	private String TermId="";
	private String carid="";
	/**
	 * Address from the last reverse geocode; empty until the first result arrives.
	 */
	private String addr1="";
	private String addr2="";
	private View view1;
	private View view2;
	private View view3;
	private Button  bt_speed= null;
	private Button btOnOff;
	private ImageView igbmileage;
	private Button btTriphis;
	private Button btAlarmhis;
	private Button btlocationmap;
	private TextView tv_utime;
	private Button bt_pergas;
	private Button bt_batt;
	private TextView tv_mileage;
	private TextView tv_recenttrip;
	private TextView tv_recentalarm;
	/**
	 * Row 0 holds the latest record returned by GetLastPosition.
	 */
	private DataArrayList positionInfo=new DataArrayList();
	//地图点击监听
	private BaiduMap.OnMapClickListener  mapclickListener = new BaiduMap.OnMapClickListener() {			
		@Override
		public void onMapClick(LatLng arg0) {
			// A click before any position has loaded makes latlng.longitude throw; the catch
			// prints it and no screen opens.
			try{
				Intent intent=new Intent(VeichleFormActivity.this,MapLocationFormActivity.class);
				intent.putExtra("lon", latlng.longitude);
				intent.putExtra("lat", latlng.latitude);
				intent.putExtra("addr", addr1);
				intent.putExtra("onoff", onoff);
				intent.putExtra("termid", TermId);
				intent.putExtra("carid", carid);
				intent.putExtra("carnum", carnum);				
				startActivity(intent);				
			
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		@Override
		public boolean onMapPoiClick(MapPoi arg0) {
			return false;
		}	
	};
	private OnClickListener btrefreshlistener=new OnClickListener(){
		@Override
		public void onClick(View v) {
			//获取实时信息
			LoadData();
		}		
	};
	//InfoWin 点击事件
		private InfoWindow.OnInfoWindowClickListener infoclick=new InfoWindow.OnInfoWindowClickListener() {
			
			@Override
			public void onInfoWindowClick() {
			   mBaiduMap.hideInfoWindow();			
			}
		};
	
	private OnClickListener btAlarmhislistener = new OnClickListener() {
		@Override
		public void onClick(View arg0) {
			// alarmInfo goes as a JSON string built by JasonUserLib, so the history screen gets
			// the rows summarized here.
			Intent intent=new Intent(VeichleFormActivity.this, AlarmHisCarListFormActivity.class);
			intent.putExtra("utime", utime);
			intent.putExtra("carnum", carnum);
			//传递报警记录
			intent.putExtra("Alarm", JasonUserLib.DataArrayListToJson(alarmInfo));
			
			startActivity(intent);
		}
	};
	private OnClickListener btTriphislistener = new OnClickListener() {
		@Override
		public void onClick(View arg0) {
		// The current trip rows are sent as JSON; the coordinates are added only after a position
		// has loaded.
		Intent intent=new Intent(VeichleFormActivity.this, TripHisCarListFormActivity.class);
           //传递行程记录
		intent.putExtra("utime", utime);
		intent.putExtra("carid", carid);
		intent.putExtra("carnum", carnum);
		if(tripInfo != null)
		   intent.putExtra("trip", JasonUserLib.DataArrayListToJson(tripInfo));
		else
		   intent.putExtra("trip", "");
		// Without a loaded position no coordinates are sent.
		if(latlng != null){
		intent.putExtra("lon", latlng.longitude);
		intent.putExtra("lat", latlng.latitude);
		}
		startActivity(intent);		
		}
	};
	private OnClickListener faultlistener = new OnClickListener() {
		@Override
		public void onClick(View arg0) {
			//跳转到故障码页面
			Intent intent=new Intent(VeichleFormActivity.this,MyDtcFaultFormActivity.class);
			// The fault screen receives only the car number.
			intent.putExtra("carnum", carnum);
			startActivity(intent);			
		}
	};
	private OnClickListener btlocationlistener=new OnClickListener(){
		@Override
		public void onClick(View v) {
			try{
				// Sends the same extras as the map click listener; it also relies on latlng being
				// loaded.
				Intent intent=new Intent(VeichleFormActivity.this,MapLocationFormActivity.class);
				intent.putExtra("lon", latlng.longitude);
				intent.putExtra("lat", latlng.latitude);
				intent.putExtra("addr", addr1);
				intent.putExtra("onoff", onoff);
				intent.putExtra("termid", TermId);
				intent.putExtra("carid", carid);
				intent.putExtra("carnum", carnum);				
				startActivity(intent);				
			
			}catch(Exception e){
				e.printStackTrace();
	        }
		}		
	};
		
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The car identity comes from static fields that LoginActivity fills; LoadData reads them
		// again on every call.
		carnum=LoginActivity.cur_carnum;
		carid=LoginActivity.cur_carId;
		// The map SDK is initialized before any layout holding the MapView is inflated.
		SDKInitializer.initialize(getApplicationContext());
		setContentView(R.layout.mainbody);	
		// InitViewPager inflates view1, and every findViewById below searches inside it, so it
		// must run first.
		InitViewPager();	
		InitMainFormBtns();			
		// The receiver only handles SDK key and network error broadcasts; onDestroy unregisters
		// it.
		IntentFilter iFilter = new IntentFilter();
		iFilter.addAction(SDKInitializer.SDK_BROADTCAST_ACTION_STRING_PERMISSION_CHECK_ERROR);
		iFilter.addAction(SDKInitializer.SDK_BROADCAST_ACTION_STRING_NETWORK_ERROR);	
		mReceiver = new SDKReceiver();
		registerReceiver(mReceiver, iFilter);		
		gridAlarmlayout = (LinearLayout) view1.findViewById(R.id.ll_Alarm);
		gridAlarmlayout.setOnClickListener(btAlarmhislistener);    	
		linearrecenttrip=(RelativeLayout) view1.findViewById(R.id.lL_recenttrip);
	    linearrecenttrip.setOnClickListener(btTriphislistener);
		linearmap=(LinearLayout) view1.findViewById(R.id.ll_mapset);
		linearmap.setOnClickListener(btlocationlistener);
		linearrefresh=(GridLayout) view1.findViewById(R.id.ll_refresh);
		linearrefresh.setOnClickListener(btrefreshlistener);
		
		linearfault = (LinearLayout) view1.findViewById(R.id.lL_wifiset);
		linearfault.setOnClickListener(faultlistener);		
		tv_utime=(TextView) view1.findViewById(R.id.tv_updatetime);
		btOnOff=(Button) view1.findViewById(R.id.btn_OnOff);
		bt_pergas=(Button)view1.findViewById(R.id.bt_fuel);
		tv_mileage=(TextView) view1.findViewById(R.id.tv_mileage);
		bt_batt=(Button) view1.findViewById(R.id.bt_batt);
		tv_recenttrip=(TextView) view1.findViewById(R.id.tv_recenttrip);	
		tv_recentalarm=(TextView) view1.findViewById(R.id.tv_alarminfo);	
		bt_speed=(Button) view1.findViewById(R.id.bt_speed);
		LoadData();
	}	
	/**
	 * x is the needle angle in radians, from 0 to 1.5π. The needle starts at -1.25π on a y-down
	 * canvas, pointing lower left, and sweeps 270° clockwise. Speed 110 gives x = 0.75π and
	 * direction -0.5π, so cx = 0 and cy = -125 and the needle points straight up. Speed 220 gives
	 * x = 1.5π, pointing lower right.
	 */
	private void DrawPointer(double x){
		Resources res = getResources();
		Bitmap bitmap = BitmapFactory.decodeResource(res, R.drawable.speed_n);
		Bitmap temp=Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(),
				bitmap.getConfig());
		Canvas canvas = new Canvas(temp);
		Paint paint = new Paint();
		paint.setColor(0xFF4EB7CD);
		paint.setStrokeWidth(10);
		Matrix matrix = new Matrix();
		canvas.drawBitmap(bitmap, matrix, paint);
		// The pivot (155,145), the hub radius and the needle length 125 are fixed pixel values
		// tied to the speed_n bitmap.
		canvas.drawCircle(155, 145, 10, paint);
		paint.setStrokeWidth(1);
		// 指针角度从左下方(-1.25π)开始
		 float r = 125, cx, cy;	 
		  cx = (float) (r * Math.cos(x-(Math.PI*1.25)));
		  cy= (float) (r* Math.sin(x-(Math.PI*1.25)));
	  canvas.drawLine(155, 145, 155+cx, 145+cy, paint);		
		Drawable drawablespeed = new BitmapDrawable(res,temp);
		// setCompoundDrawables uses the drawable's bounds as they are, so they have to be set
		// before the call.
		drawablespeed.setBounds(0,0,drawablespeed.getMinimumWidth(),drawablespeed.getMinimumHeight());
		bt_speed.setCompoundDrawables(null, drawablespeed, null, null);
	}
	@SuppressLint("ResourceAsColor")
	private void DrawFuel(float x){
		Resources res = getResources();
		Bitmap bitmap = BitmapFactory.decodeResource(res, R.drawable.fuel_low);
		Bitmap temp=Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(),
				bitmap.getConfig());
		Canvas canvas = new Canvas(temp);
		Paint paint = new Paint();
		// x above 90 means a fuel level above 25%. Level 25 gives 90 and draws red; level 26 gives
		// 93 and draws the blue tint.
		if(x>90)
			paint.setColor(0xFF4EB7CD);
		else
			paint.setColor(res.getColor(R.color.red));
		Matrix matrix = new Matrix();
		canvas.drawBitmap(bitmap, matrix, paint);
        paint.setStyle(Style.STROKE);
        paint.setStrokeWidth(16);
        RectF rectf = new RectF();
        rectf.top = 8;
        rectf.left = 8;
        rectf.bottom = bitmap.getWidth()-8;
        rectf.right = bitmap.getHeight()-8;
        canvas.drawArc(rectf, 180, x, false, paint);			
		Drawable drawable = new BitmapDrawable(res,temp);
		drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
		bt_pergas.setCompoundDrawables(null, drawable, null, null);
	
	}
	/**
	 * Repeats the position part of LoadData without the trip and alarm queries, and uses carid
	 * without first reading it again from LoginActivity.
	 */
	private void LoadData2(){
		//动态更新数据

		//获取实时信息
		try {			
			
			//获取车辆数据
			if(LoginActivity.myCarClient.GetLastPosition(
					carid,
					positionInfo) == 1){
				String curspeed = positionInfo.getFieldbyName(0, "OBDSpeed");
			    String Lon=positionInfo.getFieldbyName(0, "lon");
			    String Lat=positionInfo.getFieldbyName(0, "lat");
			    latlng = new LatLng(Double.parseDouble(Lat), Double.parseDouble(Lon));
			    latlng=LoginActivity.GpsToBaiduLatLng(latlng);
				batt=Double.parseDouble(positionInfo.getFieldbyName(0, "OBDBatt"))/10;
				gaslevel= Integer.parseInt(positionInfo.getFieldbyName(0, "OBDGasLevel"));
				mileage= Integer.parseInt(positionInfo.getFieldbyName(0, "Mileage"))/10;
				onoff =Integer.parseInt(positionInfo.getFieldbyName(0, "EngineOnOff"));
				utime=positionInfo.getFieldbyName(0, "RecvTime");
				LoginActivity.cur_uTime=utime;
				// 速度以0.1为单位，补上小数点
				if(curspeed.length() == 0){
					curspeed = "0.0";
				}else{
					if(curspeed.length() == 1)
						curspeed="0."+curspeed;
					else{
						curspeed = curspeed.substring(0, curspeed.length()-1) + "." + curspeed.substring(curspeed.length()-1);
					}
				}
				bt_speed.setText(curspeed);
				DrawPointer((Math.PI*1.5)*(Double.parseDouble(curspeed)/220));
				SimpleDateFormat Sdf=new SimpleDateFormat("yyyy/MM/dd HH:mm:ss"); 
				SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");	
                //============显示日期======================
				try {
					Date dt=Sdf.parse(utime);
					SimpleDateFormat sdate=new SimpleDateFormat("yyyy.MM.dd");
					SimpleDateFormat stime=new SimpleDateFormat("HH:mm");
					String d=sdate.format(dt);
					String t=stime.format(dt);
					tv_utime.setText("[更新于"+d+" "+t+"]");
					
					if(onoff==0){				
						Drawable drawable = getResources().getDrawable(R.drawable.stop);
						btOnOff.setBackground(drawable);
					}else{
						Drawable drawable = getResources().getDrawable(R.drawable.run);
						btOnOff.setBackground(drawable);
					}
					bt_pergas.setText(gaslevel+"%");
					DrawFuel((360*gaslevel)/100);
					tv_mileage.setText(String.format("%07d", mileage));
					bt_batt.setText(String.format("%3.1f", batt)+"V");
					TermId=LoginActivity.getTermIdByCarNum(carnum);		
					
					
				} catch (ParseException e) {
					e.printStackTrace();
				}			 
				InitBaiduMap();
			}				
		} catch (IOException e) {
			e.printStackTrace();
		}	
		
	}

	/**
	 * Selecting another car in the list reloads everything for the newly chosen car.
	 */
	@Override
	protected void OnCarListSelected(AdapterView<?> arg0, View arg1,
			int arg2, long arg3) {
	    LoadData();	
	}
	@SuppressLint("NewApi")
	private void LoadData(){
		// Reads the current car from LoginActivity's static fields first, so a car chosen in the
		// list is picked up here.
		carnum=LoginActivity.cur_carnum;
		carid=LoginActivity.cur_carId;
		TermId=LoginActivity.cur_TermId;
		//动态更新数据
		//获取实时信息
		try {			
			//获取车辆数据
			if(LoginActivity.myCarClient.GetLastPosition(
					carid,
					positionInfo) == 1){
				String curspeed = positionInfo.getFieldbyName(0, "OBDSpeed");
			    String Lon=positionInfo.getFieldbyName(0, "lon");
			    String Lat=positionInfo.getFieldbyName(0, "lat");
			    latlng = new LatLng(Double.parseDouble(Lat), Double.parseDouble(Lon));
			    latlng=LoginActivity.GpsToBaiduLatLng(latlng);
				// Battery and mileage arrive in tenths: OBDBatt 125 becomes 12.5 V, and a Mileage
				// of 123456 becomes 12345.
				batt=Double.parseDouble(positionInfo.getFieldbyName(0, "OBDBatt"))/10;
				gaslevel= Integer.parseInt(positionInfo.getFieldbyName(0, "OBDGasLevel"));
				mileage= Integer.parseInt(positionInfo.getFieldbyName(0, "Mileage"))/10;
				onoff =Integer.parseInt(positionInfo.getFieldbyName(0, "EngineOnOff"));
				utime=positionInfo.getFieldbyName(0, "RecvTime");
				LoginActivity.cur_uTime=utime;
				// 速度以0.1为单位，补上小数点
				if(curspeed.length() == 0){
					curspeed = "0.0";
				}else{
					if(curspeed.length() == 1)
						curspeed="0."+curspeed;
					else{
						curspeed = curspeed.substring(0, curspeed.length()-1) + "." + curspeed.substring(curspeed.length()-1);
					}
				}
				bt_speed.setText(curspeed);
				// Scales speed to 220 across the 1.5π dial; 110.0 gives 0.75π.
				DrawPointer((Math.PI*1.5)*(Double.parseDouble(curspeed)/220));
				SimpleDateFormat Sdf=new SimpleDateFormat("yyyy/MM/dd HH:mm:ss"); 
				SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");	
                //============显示日期======================
				try {
					// If RecvTime does not match yyyy/MM/dd HH:mm:ss, control jumps to the
					// ParseException catch and every widget below keeps its old value.
					Date dt=Sdf.parse(utime);
					SimpleDateFormat sdate=new SimpleDateFormat("yyyy.MM.dd");
					SimpleDateFormat stime=new SimpleDateFormat("HH:mm");
					String d=sdate.format(dt);
					String t=stime.format(dt);
					tv_utime.setText("[更新于"+d+" "+t+"]");
					
					if(onoff==0){				
						Drawable drawable = getResources().getDrawable(R.drawable.stop);
						btOnOff.setBackground(drawable);
					}else{
						Drawable drawable = getResources().getDrawable(R.drawable.run);
						btOnOff.setBackground(drawable);
					}
					bt_pergas.setText(gaslevel+"%");
					// Integer arithmetic turns a level of 50 into 180, a half circle.
					DrawFuel((360*gaslevel)/100);
					// Zero-pads to seven digits: 12345 is shown as 0012345.
					tv_mileage.setText(String.format("%07d", mileage));
					bt_batt.setText(String.format("%3.1f", batt)+"V");
				
					//查询当前车辆的行程及报警记录
					TermId=LoginActivity.getTermIdByCarNum(carnum);	
					Date eDate = new Date();
					// 60 days in milliseconds is 5,184,000,000. The long literal keeps the product
					// from overflowing int.
					Date sDate = new Date(eDate.getTime() - 60L*24*1000 * 60*60);
					SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					String sTime = df.format(sDate);
					String eTime = df.format(eDate);				
					//查询行程
					tripInfo.Clear();
					int iret=LoginActivity.myCarClient.GetCarTrip(
							   TermId, sTime, eTime, tripInfo);
					
					// Only a positive return replaces the trip text; otherwise the previous
					// summary stays.
					if(iret > 0){
                       String mem="";						
					  // Summarizes at most the first five rows, one line each, with the date, the
					  // distance (OBDTolMileage_E in tenths of a km) and the duration.
					  for (int m = 0; m < (tripInfo.getRowCount()>5?5:tripInfo.getRowCount()); m++) {
					    SimpleDateFormat fm=new SimpleDateFormat("MM月dd日 HH:mm");
						double mi=Double.parseDouble(tripInfo.getFieldbyName(m, "OBDTolMileage_E"))/10.0;
						String gpsTime=tripInfo.getFieldbyName(m, "TripTime");
						String ts="";
						// This parse is outside the inner try, so a bad TripTime ends the whole
						// block and the alarm query is skipped.
						Date gpsdt=sdf.parse(gpsTime);
						try{
							SimpleDateFormat fm1=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
							Date dts=fm1.parse(gpsTime);
							// TripTime_E minus TripTime, in minutes: 95 minutes is shown as
							// 1小时35分. If either parse fails, ts stays empty.
							long Time=fm1.parse(tripInfo.getFieldbyName(m, "TripTime_E")).getTime()-dts.getTime();	
							Time=Time/1000/60;
							ts=String.format("%d小时%d分", Time/60, Time%60);
						}catch(ParseException e){
							e.printStackTrace();
						}
					  
					  mem+=fm.format(gpsdt)+ "-"+String.format("%3.1f", mi)+"公里,耗时:"+ts+"\n";
					  
					   }
					  tv_recenttrip.setText(mem);
					   } 
					//查询报警
					if(LoginActivity.myCarClient.GetCarAlarmByTermID(TermId, sTime, eTime, Integer.MAX_VALUE, alarmInfo,50)>0){
						String mem="";
					 	for (int l = 0; l < (alarmInfo.getRowCount()>3?3:alarmInfo.getRowCount()); l++) {
					 		SimpleDateFormat fm=new SimpleDateFormat("MM月dd日 HH:mm");
					 		int  alarm=Integer.parseInt(alarmInfo.getFieldbyName(l, "AlarmStatu"));
						    String gpsTime=alarmInfo.getFieldbyName(l, "gpstime");
						    // Alarm times use the slash pattern, while trip times use the dash
						    // pattern.
						    Date gpsdt=Sdf.parse(gpsTime);
						    Double speed =Double.parseDouble(alarmInfo.getFieldbyName(l, "OBDSpeed"))/10;
						    int alarmRpm=Integer.parseInt(alarmInfo.getFieldbyName(l, "OBDRpm"));
							int cooltemp=Integer.parseInt(alarmInfo.getFieldbyName(l, "OBDCoolTemp"));
						    Double batt=Double.parseDouble(alarmInfo.getFieldbyName(l, "OBDBatt"))/10;
						    // AlarmStatu is a bit set. Each bit is tested on its own, so one row
						    // can add several labelled lines.
						    if((alarm&0x2000000) !=0){
						    	 mem+="超速-"+fm.format(gpsdt)+"-"+String.format("%3.1f", speed)+"公里/小时\n";
						    }
						    if((alarm&0x100) !=0){
							    mem+="转速-"+fm.format(gpsdt)+"-"+String.format("%4d", alarmRpm)+"转/分钟\n";
						    }  
						    if((alarm&0x80) !=0){
							    mem+="发动机异常"+fm.format(gpsdt)+"\n";
						    }
						    if((alarm&0x40) !=0){
						    	mem+="水温-"+fm.format(gpsdt)+"-"+String.format("%3d", cooltemp)+"℃\n";
						    }   
						    if((alarm&0x100000) !=0){
							   mem+="震动-"+fm.format(gpsdt);
						    }
						    if((alarm&0x800000) !=0){
						    	mem+="进入电子围栏"+fm.format(gpsdt);
						    }
						    if((alarm&0x400000) !=0){
						    	mem+="越出电子围栏"+fm.format(gpsdt);
						    }
						    if((alarm&0x10000) !=0){
								mem+="欠压-"+fm.format(gpsdt)+"-"+batt+"v\n";
							}
						}
					 	tv_recentalarm.setText(mem);
				  
					} 
			
				} catch (ParseException e) {
					e.printStackTrace();
				}				
				// Runs even after a ParseException in the block above, so the map still follows
				// the new position.
				InitBaiduMap();
			}				
		} catch (IOException e) {
			e.printStackTrace();
		}	
		
	}

	/**
	 * The pager holds a single page, view1, which carries all the dashboard widgets and the map.
	 */
	private void InitViewPager() {
		mPager = (ViewPager) findViewById(R.id.mViewPager);
		listViews = new ArrayList<View>();
		LayoutInflater mInflater = getLayoutInflater();// 从当前的Activity中得到一个转换器
		view1 = mInflater.inflate(R.layout.veichleinfoform, null);
		listViews.add(view1);

		mPager.setAdapter(new MyPagerAdapter(listViews));// 绑定适配器

		mPager.setCurrentItem(0);// 显示第一项
	}		
	/**
	 * Centers the map on latlng at zoom 18, then asks for the address. The marker is added later,
	 * by the geocode callback.
	 */
	private void InitBaiduMap(){
		mMapView = (MapView) view1.findViewById(R.id.bmapView);
		mMapView.setClickable(false);	
		mBaiduMap=mMapView.getMap();
		mBaiduMap.setOnMapClickListener(mapclickListener);
		// 地图初始化
		MapStatus mMapStatus = new MapStatus.Builder().target(
				latlng).zoom(18).build();
		// 定义MapStatusUpdate对象，以便描述地图状态将要发生的变化
		MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory
				.newMapStatus(mMapStatus);
		// 改变地图状态
		mBaiduMap.setMapStatus(mMapStatusUpdate);
		// 初始化搜索模块，注册事件监听
		if(mSearch!=null) mSearch.destroy();
		mSearch=GeoCoder.newInstance();
		mSearch.setOnGetGeoCodeResultListener(this);
		//通过坐标解析地址
		mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(latlng));
		

	}
	/**
	 * Shows the text in a map info window anchored at latlng, with a vertical offset of 0.
	 */
	private void ShowMapInfo(String infos){
		// 创建InfoWindow展示的view
		// 定义用于显示该InfoWindow的坐标点
		TextView location = new TextView(getApplicationContext());
		location.setBackgroundResource(R.drawable.gps_postion_bg);
		location.setPadding(2, 2, 2, 2);
		location.setTextColor(Color.DKGRAY);
		location.setText(infos);
		location.setTextSize(12);
		location.setTextColor(Color.WHITE);
		
		InfoWindow mInfoWindow = new InfoWindow(location, this.latlng, 0);
		// 显示InfoWindow
		mBaiduMap.showInfoWindow(mInfoWindow);
	}
	private SDKReceiver mReceiver;

	@Override
	protected void onResume() {
		super.onResume();
		super.setTitle();
		// Reloads on every resume, so the data is fresh again after returning from another screen.
		LoadData();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 取消BroadcastReceiver监听
		VeichleFormActivity.this.unregisterReceiver(mReceiver);
		if(mSearch!=null) mSearch.destroy();
	}
	/**
	 * Only reverse geocoding is requested, so this forward callback has nothing to handle.
	 */
	@Override
	public void onGetGeoCodeResult(GeoCodeResult arg0) {
	
	}	
	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		// A null result or any error code shows the not-found message and leaves the map as it is.
		if (result == null
				|| result.error != SearchResult.ERRORNO.NO_ERROR) {
			ShowMapInfo("抱歉，未能找到结果");
		}
		else{
			// A converted position within 0.00001° of (0,0) on both axes is treated as no GPS fix.
			if(Math.abs(latlng.latitude)<0.00001&&Math.abs(latlng.longitude)<0.00001)
				ShowMapInfo("GPS定位失败！");	
			else{
			//创建Marker	
				mBaiduMap.clear();
				mBaiduMap.addOverlay(new MarkerOptions().position(
						result.getLocation()).icon(
								BitmapDescriptorFactory
						.fromResource(R.drawable.gpsmarker)));
				mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(result
						.getLocation()));
				// The stored address and city feed the map screen's extras and the base class's
				// setCity.
				addr1=result.getAddress();
				LoginActivity.cur_city=result.getAddressDetail().city;
				setCity(LoginActivity.cur_city);
				ShowMapInfo(addr1);
			}
		}
	}	
   
	// 定位SDK监听函数
	public class MyLocationListenner implements BDLocationListener {

		/**
		 * Fixes are ignored until InitBaiduMap has created the map view.
		 */
		@Override
		public void onReceiveLocation(BDLocation location) {
			// map view 销毁后不在处理新接收的位置
			if (location == null || mMapView == null)
				return;
			MyLocationData locData = new MyLocationData.Builder()
					.accuracy(location.getRadius())
					// 此处设置开发者获取到的方向信息，顺时针0-360
					.direction(100).latitude(location.getLatitude())
					.longitude(location.getLongitude()).build();
			mBaiduMap.setMyLocationData(locData);
			// Only the first fix animates the map; later fixes just move the location indicator.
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

	/**
	 * 构造广播监听类，监听 SDK key 验证以及网络异常广播
	 */
	public class SDKReceiver extends BroadcastReceiver {
		/**
		 * Logs every action, then shows a long toast for a key check error or a network error.
		 * Other actions only get the log line.
		 */
		public void onReceive(Context context, Intent intent) {
			String s = intent.getAction();
			Log.d(LTAG, "action: " + s);
			if (s.equals(SDKInitializer.SDK_BROADTCAST_ACTION_STRING_PERMISSION_CHECK_ERROR)) {
				Toast.makeText(context, "key 验证出错! 请在 AndroidManifest.xml 文件中检查 key 设置",
						Toast.LENGTH_LONG).show();
			} else if (s
					.equals(SDKInitializer.SDK_BROADCAST_ACTION_STRING_NETWORK_ERROR)) {
				Toast.makeText(context, "网络出错", Toast.LENGTH_LONG).show();
			}
		}
	}


}

/*
 * Refuel detail form: the launching intent supplies coordinates, a date and an amount, and the
 * screen shows them beside a map centred on that point. InitViewPager inflates the gasadddetail
 * page and finds its text views. onCreate parses lon and lat into a LatLng, and InitBaiduMap
 * centres a non-clickable map at zoom 18 and starts a reverse geocode. The geocode callback fills
 * the station text and places a marker, and the lifecycle overrides forward pause, resume and
 * destroy to the map view.
 */
package com.Dallelix.MyCarClient;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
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

public class GasAddDetailFormActivity extends BaseFormActivity implements OnGetGeoCoderResultListener{
	
	private ListView lv;
	private Button bt_mycar,bt_checkmap;
	private TextView tv_update,tv_utime;
	private ViewPager mPager = null;
	private View view1,view2,view3;
	private MapView mMapView;
	private BaiduMap mBaiduMap;
	private String carid = "";
	private String carnum = "";
	private String utime = "";
	private double slon = 0,slat = 0,elon = 0,elat = 0,lon = 0,lat = 0,trip = 0;
	private String stime="",etime="";
	private GeoCoder mSearch = null;
	private LatLng latlng = null;
	private TextView tv_oilstation = null;
	private TextView tv_oilnum = null;
	private TextView tv_sdate = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState); // 将要保存的数据传递给父类保存
		setContentView(R.layout.mainbody);
		InitViewPager();
		// The lon and lat extras are required: parseDouble throws if either is missing or not a
		// number.
		lon = Double.parseDouble(getIntent().getStringExtra("lon"));
		lat = Double.parseDouble(getIntent().getStringExtra("lat"));
		// LatLng takes latitude first, the reverse of the order the extras are read in.
		latlng = new LatLng(lat, lon);
		
		stime = getIntent().getStringExtra("sTime");
		etime = getIntent().getStringExtra("eTime");
		tv_sdate.setText(getIntent().getStringExtra("datetime"));
		tv_oilnum.setText(getIntent().getStringExtra("oilnum"));
		
		// InitBaiduMap needs latlng set above and view1 from InitViewPager, so it runs after both.
		InitBaiduMap();
		InitMainFormBtns();
		ShowStaticsBtn();
	}
	
	private void InitBaiduMap(){
		mMapView=(MapView)view1.findViewById(R.id.bmapView);
		mMapView.setClickable(false);
		mBaiduMap=mMapView.getMap();
		MapStatus mMapStatus = new MapStatus.Builder()
        .target(latlng)
        .zoom(18)
        .build();
		MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);	
		mBaiduMap.setMapStatus(mMapStatusUpdate);
		// 初始化搜索模块，注册事件监听
		mSearch = GeoCoder.newInstance();
		mSearch.setOnGetGeoCodeResultListener(this);	
		// The lookup is asynchronous; its result arrives in onGetReverseGeoCodeResult.
		mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(latlng));
	
	}
	
	private void InitViewPager() {
		mPager = (ViewPager) findViewById(R.id.mViewPager);
		listViews = new ArrayList<View>();
		view1 = getLayoutInflater().inflate(R.layout.gasadddetail, null);
		listViews.add(view1);
		mPager.setAdapter(new MyPagerAdapter(listViews));
		mPager.setCurrentItem(0);
		
		tv_oilstation = (TextView)view1.findViewById(R.id.tv_oilstation);
		tv_sdate = (TextView)view1.findViewById(R.id.tv_sdate);
		tv_oilnum = (TextView)view1.findViewById(R.id.tv_oilnum);
	}

	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {
		
	}

	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		// On a null result or any error the fallback text is shown and the map keeps its initial
		// centre with no marker.
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			tv_oilstation.setText("未知地点");
		} else {
			tv_oilstation.setText(result.getAddress());
			// Overlays are cleared first so repeated results leave a single marker.
			mBaiduMap.clear();
			// 添加一個覆蓋物
			mBaiduMap.addOverlay(new MarkerOptions().position(result.getLocation())
					.icon(BitmapDescriptorFactory.fromResource(R.drawable.gpsmarker)));
			// 更新地图中心
			mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(result.getLocation()));
		}
	}
	

	@Override
	protected void onPause() {
		// Each lifecycle step is forwarded to the map view alongside the activity's own.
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
		// The geocoder is released before the map view and the activity are destroyed.
		mSearch.destroy();
		mMapView.onDestroy();
		super.onDestroy();
	}
}

/*
 * Shows the details of one trip. It reads the start and end times, coordinates, mileage and car
 * fields from the launching intent, fills a single-page ViewPager with them, and derives the
 * duration from the two time strings. Two separate GeoCoder instances look up the start and end
 * points: one reports to the activity itself and one to an anonymous listener, so each answer
 * lands in its own label and in saddr or eaddr. The map button forwards these values, including
 * whatever addresses have arrived by then, to TripMapLocationFormActivity. Both geocoders are
 * destroyed when the activity ends.
 */
package com.Dallelix.MyCarClient;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class TripDetailFormActivity extends BaseFormActivity implements
		OnGetGeoCoderResultListener {
	private View view1, view2, view3;// 需要滑动的界面
	private ViewPager mPager = null;// 页卡内容
	private ListView lv;
	private Button bt_checkmap;
	private String carid = "", carnum = "", utime = "";
	private double slon = 0.0, slat = 0.0, elon = 0.0, elat = 0.0, lon = 0.0,
			lat = 0.0, trip = 0.0;
	private String stime = "", etime = "";
	private GeoCoder mSearch = null, mSearch2 = null;
	private LatLng slatlng = null, elatlng = null;
	private String saddr = "", eaddr = "";

	// 初始化控件
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mainbody);

		// InitViewPager must run before any view1.findViewById call below, because it is what
		// inflates view1.
		InitViewPager();

		carid = this.getIntent().getStringExtra("carid");
		carnum = this.getIntent().getStringExtra("carnum");
		utime = this.getIntent().getStringExtra("utime");
		lon = this.getIntent().getDoubleExtra("lon", 0);
		lat = this.getIntent().getDoubleExtra("lat", 0);

		slon = this.getIntent().getDoubleExtra("slon", 0);
		slat = this.getIntent().getDoubleExtra("slat", 0);
		elon = this.getIntent().getDoubleExtra("elon", 0);
		elat = this.getIntent().getDoubleExtra("elat", 0);

		stime = this.getIntent().getStringExtra("stime");
		TextView tv_sdate = (TextView) view1.findViewById(R.id.tv_sdate);
		tv_sdate.setText(stime);

		etime = this.getIntent().getStringExtra("etime");
		TextView tv_edate = (TextView) view1.findViewById(R.id.tv_edate);
		tv_edate.setText(etime);

		// If either time string fails to parse with this pattern, the ParseException is caught and
		// tv_sumtime keeps its layout text.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		TextView tv_hours = (TextView) view1.findViewById(R.id.tv_sumtime);

		try {
			Date dts = format.parse(stime);
			Date dte = format.parse(etime);
			// The millisecond difference is truncated to whole minutes and then split into hours
			// and minutes: a span of 125 minutes gives m = 125, shown as 2 hours (125 / 60) and 5
			// minutes (125 % 60).
			long m = (dte.getTime() - dts.getTime()) / 1000 / 60;
			tv_hours.setText(String.format("%d小时%d分", m / 60, m % 60));

		} catch (ParseException e) {
			e.printStackTrace();
		}
		trip = this.getIntent().getDoubleExtra("trip", 0);

		TextView tv_trip = (TextView) view1.findViewById(R.id.tv_mileage);
		// trip arrives already divided by ten by the list screen, and concatenating the double
		// shows, for example, 123.4 as "123.4公里".
		tv_trip.setText(trip + "公里");

		bt_checkmap = (Button) view1.findViewById(R.id.bt_checkmap);
		bt_checkmap.setOnClickListener(checkmaplistener);

		// 初始化搜索模块，注册事件监听
		mSearch = GeoCoder.newInstance();
		// The activity itself is the start-point listener; its answer arrives in
		// onGetReverseGeoCodeResult below.
		mSearch.setOnGetGeoCodeResultListener(this);

		// The raw start coordinates pass through LoginActivity.GpsToBaiduLatLng before the query.
		// The lookup is asynchronous, so saddr keeps its initial value until the callback runs.
		slatlng = LoginActivity.GpsToBaiduLatLng(new LatLng(slat, slon));
		mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(slatlng));

		// 初始化搜索模块，注册事件监听
		mSearch2 = GeoCoder.newInstance();
		// A second GeoCoder with its own listener keeps the end-point answer apart from the
		// start-point one, since both arrive through a method of the same name.
		mSearch2.setOnGetGeoCodeResultListener(onGetReverseGeoCodeResul2);

		elatlng = LoginActivity.GpsToBaiduLatLng(new LatLng(elat, elon));
		mSearch2.reverseGeoCode(new ReverseGeoCodeOption().location(elatlng));

		InitMainFormBtns();
	}

	// 地图定位
	private View.OnClickListener checkmaplistener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The addresses are sent as they stand at click time, so a reverse lookup that has not
			// yet answered passes its initial value.
			Intent intent = new Intent(TripDetailFormActivity.this,
					TripMapLocationFormActivity.class);
			intent.putExtra("carid", carid);
			intent.putExtra("stime", stime);
			intent.putExtra("etime", etime);
			intent.putExtra("lon", lon);
			// The "lat" extra carries the start latitude slat, while "lon" carries the lon this
			// screen received; the map screen centres on this pair first.
			intent.putExtra("lat", slat);

			intent.putExtra("slon", slon);
			intent.putExtra("slat", slat);
			intent.putExtra("elon", elon);
			intent.putExtra("elat", elat);

			intent.putExtra("saddr", saddr);
			intent.putExtra("eaddr", eaddr);

			startActivity(intent);
		}
	};

	// 初始化界面
	private void InitViewPager() {
		mPager = (ViewPager) findViewById(R.id.mViewPager);
		listViews = new ArrayList<View>(); // 用来放在ViewPager中需要滑动的内容

		view1 = getLayoutInflater().inflate(R.layout.tripdetailform, null);
		listViews.add(view1); // 把创建好的内容添加到ViewPager中

		mPager.setAdapter(new MyPagerAdapter(listViews)); // 设置adapter
		mPager.setCurrentItem(0); // 让第一个页卡成为默认
	}

	/**
	 * Forward geocoding is never requested here, so this callback has nothing to do.
	 */
	@Override
	public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

	}

	// 起点地址反查结果
	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		TextView tv_sp = (TextView) view1.findViewById(R.id.tv_spoint);

		// A null result or any error code shows the fixed "未知地点" text and stores the same text in
		// saddr, so the map screen still gets a label.
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {

			tv_sp.setText("未知地点");
			saddr = "未知地点";
		} else {

			tv_sp.setText(result.getAddress());
			saddr = result.getAddress();
		}
	}

	// 终点地址反查结果
	private OnGetGeoCoderResultListener onGetReverseGeoCodeResul2 = new OnGetGeoCoderResultListener() {

		@Override
		public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

		}

		@Override
		public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
			TextView tv_ep = (TextView) view1.findViewById(R.id.tv_epoint);

			// Same fallback as for the start point, written to tv_epoint and eaddr.
			if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {

				tv_ep.setText("未知地点");
				eaddr = "未知地点";
			} else {

				tv_ep.setText(result.getAddress());
				eaddr = result.getAddress();
			}

		}
	};

	@Override
	protected void onDestroy() {
		// Both GeoCoder instances created in onCreate are released here, before the base class
		// teardown.
		mSearch.destroy();
		mSearch2.destroy();
		super.onDestroy();
	}
}

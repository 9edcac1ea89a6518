/*
 * Lists a car's past trips. The launching intent's "trip" extra holds JSON, which
 * JasonUserLib.JsonToDataArrayList turns into the rows of tripInfo, and LoadCarList maps each row
 * whose TripTime parses into one list item. Tapping an item finds its tripInfo row, reads the
 * mileage and the start and end coordinates from it, and opens TripDetailFormActivity with those
 * values plus the times shown in the item. The car fields and lon from the intent are passed on
 * unchanged.
 */
package com.Dallelix.MyCarClient;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.Dallelix.Interface.DataArrayList;
import com.Dallelix.Interface.JasonUserLib;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TripHisCarListFormActivity extends BaseFormActivity {
	private View view1, view2, view3;// 需要滑动的界面
	private ViewPager mPager = null;// 页卡内容
	private ListView lv;

	private String carid = "", carnum = "", utime = "";
	private DataArrayList tripInfo = new DataArrayList();

	private double slon = 0.0, slat = 0.0, elon = 0.0, elat = 0.0, lon = 0.0,
			lat = 0.0, trip = 0.0;

	// 初始化控件
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mainbody);

		InitViewPager();

		// The click listener is attached before any data exists; it can only fire once LoadCarList
		// has set an adapter.
		lv = (ListView) view1.findViewById(R.id.alarmviechleListView);
		lv.setOnItemClickListener(tripitemlistener);

		carid = this.getIntent().getStringExtra("carid");
		carnum = this.getIntent().getStringExtra("carnum");
		utime = this.getIntent().getStringExtra("utime");
		lon = this.getIntent().getDoubleExtra("lon", 0);
		lat = this.getIntent().getDoubleExtra("lat", 0);

		// With no "trip" extra, or an empty one, nothing is parsed, the list stays empty and
		// InitMainFormBtns is not called.
		if (this.getIntent().getStringExtra("trip") != null
				&& !"".equals(this.getIntent().getStringExtra("trip"))) {
			JasonUserLib.JsonToDataArrayList(this.getIntent()
					.getStringExtra("trip"), tripInfo);

			LoadCarList();
			InitMainFormBtns();
		}
	}

	// 跳转至历史行驶详细信息
	private AdapterView.OnItemClickListener tripitemlistener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int row,
				long id) {
			// 获得行程开始时间
			TextView tv = (TextView) view.findViewById(R.id.tv_tripstime);
			// These text views hold the raw TripTime and TripTime_E strings, bound through the
			// "stime" and "etime" keys in LoadCarList.
			String stime = tv.getText().toString();
			TextView tv1 = (TextView) view.findViewById(R.id.tv_tripetime);
			String etime = tv1.getText().toString();
			// 列表跳过了无法解析的行，按行里记下的序号取数据
			row = Integer.parseInt(((Map<String, String>) parent.getItemAtPosition(row)).get("row"));

			// The raw field is divided by ten, so a value of 1234 becomes 123.4. Non-numeric text
			// throws NumberFormatException, which is not caught here.
			trip = Double.parseDouble(tripInfo.getFieldbyName(row,
					"OBDTolMileage_E")) / 10.0;

			// The start point comes from lon/lat and the end point from lon_E/lat_E of the same
			// row.
			slon = Double.parseDouble(tripInfo.getFieldbyName(row, "lon"));
			slat = Double.parseDouble(tripInfo.getFieldbyName(row, "lat"));
			elon = Double.parseDouble(tripInfo.getFieldbyName(row, "lon_E"));
			elat = Double.parseDouble(tripInfo.getFieldbyName(row, "lat_E"));

			Intent intent = new Intent(TripHisCarListFormActivity.this,
					TripDetailFormActivity.class);
			intent.putExtra("carid", carid);
			intent.putExtra("carnum", carnum);
			intent.putExtra("stime", stime);
			intent.putExtra("etime", etime);
			intent.putExtra("lon", lon);

			intent.putExtra("trip", trip);
			// "lat" carries the row's start latitude, while "lon" is the value this screen
			// received.
			intent.putExtra("lat", slat);
			intent.putExtra("slon", slon);
			intent.putExtra("slat", slat);
			intent.putExtra("elon", elon);
			intent.putExtra("elat", elat);

			startActivity(intent);
		}
	};

	// 初始化界面
	private void InitViewPager() {
		mPager = (ViewPager) findViewById(R.id.mViewPager);
		listViews = new ArrayList<View>(); // 用来放在ViewPager中需要滑动的内容

		view1 = getLayoutInflater().inflate(R.layout.triphisform, null);
		listViews.add(view1); // 把创建好的内容添加到ViewPager中

		mPager.setAdapter(new MyPagerAdapter(listViews)); // 设置adapter
		mPager.setCurrentItem(0); // 让第一个页卡成为默认
	}

	// 加载行程列表
	private void LoadCarList() {
		// format parses utime, which uses slashes; fm3 parses each TripTime, which uses dashes.
		SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
		SimpleDateFormat fm3 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

		// If utime fails to parse, the exception is caught and the list is still built below.
		try {
			Date dt = format.parse(this.utime);
			SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd");
			SimpleDateFormat format2 = new SimpleDateFormat("HH:mm");

			String nowDate = format1.format(dt);
			String nowTime = format2.format(dt);

			String termid = LoginActivity.getTermIdByCarNum(carnum);

		} catch (ParseException e1) {
			e1.printStackTrace();
		}

		List<Map<String, String>> data = new ArrayList<Map<String, String>>();
		// from and the ids in top pair up by position: date→tv_tripdate, time→tv_triptime,
		// speed→tv_tripdistance, stime→tv_tripstime, etime→tv_tripetime, arrow→tv_triparrow. The
		// "row" key is not bound to a view, so it stays in the map only for the click handler.
		String[] from = { "date", "time", "speed", "stime", "etime", "arrow" };
		data.clear();

		for (int m = 0; m < tripInfo.getRowCount(); m++) {
			SimpleDateFormat fm = new SimpleDateFormat("yyyy.MM.dd");
			SimpleDateFormat fm2 = new SimpleDateFormat("HH:mm");

			// Mileage is parsed before the time check, so a non-numeric OBDTolMileage_E throws out
			// of LoadCarList even for a row that would have been skipped.
			double mi = Double.parseDouble(tripInfo.getFieldbyName(m,
					"OBDTolMileage_E")) / 10.0;
			String gpsTime = tripInfo.getFieldbyName(m, "TripTime");
			String eTime = tripInfo.getFieldbyName(m, "TripTime_E");

			try {
				// TripTime must be yyyy-MM-dd HH:mm:ss. Any row that does not parse is dropped
				// from the list; each shown row keeps its index in tripInfo under "row".
				Date gpsdt = fm3.parse(gpsTime);

				Map<String, String> menumap = new HashMap<String, String>();
				menumap.put("date", fm.format(gpsdt));
				menumap.put("time", fm2.format(gpsdt));
				// "%3.1f" keeps one decimal, for example 123.4 becomes "123.4公里".
				menumap.put("speed", String.format("%3.1f", mi) + "公里");

				menumap.put("stime", gpsTime);
				menumap.put("etime", eTime);
				menumap.put("arrow", ">");
				// The index is stored as text because every map in data is String to String.
				menumap.put("row", "" + m);
				data.add(menumap);

			} catch (ParseException e) {
				e.printStackTrace();
			}
		}

		int[] top = { R.id.tv_tripdate, R.id.tv_triptime,
				R.id.tv_tripdistance, R.id.tv_tripstime, R.id.tv_tripetime,
				R.id.tv_triparrow };

		// Each map in data becomes one row built from R.layout.triphislistview.
		SimpleAdapter sas = new SimpleAdapter(this, data,
				R.layout.triphislistview, from, top);
		lv.setAdapter(sas);
	}

}

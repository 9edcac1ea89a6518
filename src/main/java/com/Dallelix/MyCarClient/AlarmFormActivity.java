/*
 * Shows a per-type alarm summary for the current car over a chosen date window, and opens the
 * detailed alarm history for a tapped type. onCreate builds the single pager page, sets a default
 * 60-day window ending now, reads the car id from LoginActivity and calls LoadCarList. LoadCarList
 * asks the shared client for per-type counts and binds eight fixed rows. The spinner listener
 * reloads the same summary using the shared sTime and eTime strings. Tapping a row reads that
 * row's bit mask back from the list item, fetches the matching alarm records and passes them as
 * JSON to AlarmHisCarListFormActivity.
 */
package com.Dallelix.MyCarClient;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.Dallelix.Interface.DataArrayList;
import com.Dallelix.Interface.JasonUserLib;
import com.Dallelix.MyCar.iCarUtilClient;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AlarmFormActivity extends BaseFormActivity {
	private ViewPager mPager = null;
	private View view1, view2, view3;
	private ListView lv;
	private DataArrayList alarmInfo = new DataArrayList();
	private Spinner spdate = null;
	/**
	 * sDate/eDate bound the query window, but the server calls only ever receive sTime/eTime,
	 * their yyyy-MM-dd strings, so each pair must be updated together.
	 */
	private Date sDate;
	private Date eDate;
	private String sTime;
	private String eTime;
	private Button bt_enquiry = null;

	private int carId = 0;
	private SimpleDateFormat df;

	/**
	 * Re-runs the summary query with the current sTime/eTime without changing the window.
	 */
	private View.OnClickListener enquiryListener = new View.OnClickListener() {
		public void onClick(View v) {
			LoadCarList();
		}
	};

	/**
	 * Spinner positions 0 to 3 move sDate back from eDate by 31, 93, 183 or 365 days, while eDate
	 * stays at the moment onCreate set it; any other position keeps the window but still reloads.
	 * It reads eDate and df, which onCreate assigns only after InitViewPager registers this
	 * listener.
	 */
	private AdapterView.OnItemSelectedListener spdatelistener = new AdapterView.OnItemSelectedListener() {
		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long id) {

			Calendar rightNow = Calendar.getInstance();
			switch (position) {
			case 0:
				rightNow.setTime(eDate);
				rightNow.add(Calendar.DAY_OF_YEAR, -31);
				sDate = rightNow.getTime();

				sTime = df.format(sDate);
				eTime = df.format(eDate);
				break;
			case 1:
				rightNow.setTime(eDate);
				rightNow.add(Calendar.DAY_OF_YEAR, -93);
				sDate = rightNow.getTime();

				sTime = df.format(sDate);
				eTime = df.format(eDate);
				break;
			case 2:
				rightNow.setTime(eDate);
				rightNow.add(Calendar.DAY_OF_YEAR, -183);
				sDate = rightNow.getTime();

				sTime = df.format(sDate);
				eTime = df.format(eDate);
				break;
			case 3:
				rightNow.setTime(eDate);
				rightNow.add(Calendar.DAY_OF_YEAR, -365);
				sDate = rightNow.getTime();

				sTime = df.format(sDate);
				eTime = df.format(eDate);
				break;
			default:
				break;
			}
			LoadCarList();
		}

		public void onNothingSelected(AdapterView<?> parent) {
		}
	};
	private AdapterView.OnItemClickListener btAlarmitemlistener = new AdapterView.OnItemClickListener() {

		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The mask is the alarm bit pattern that LoadCarList wrote into the row's tv_AlarmMask
			// view, for example 1048576 for the vibration row, so it must be parsed back from that
			// text.
			int mask = 0;
			TextView tv = (TextView) view.findViewById(R.id.tv_AlarmMask);// 根据view找到里面的“text“控件
			mask = Integer.parseInt(tv.getText().toString());// 通过控件拿到text
			// A fresh local list is used so each tap holds only the records for that mask; it
			// shadows the field of the same name.
			DataArrayList alarmInfo = new DataArrayList();

			try {
				int r = LoginActivity.myCarClient.GetAlarmInfo(carId, sTime, eTime, mask,
						alarmInfo);
				// Only a positive result opens the history screen; otherwise the user stays here,
				// and an IOException is only logged.
				if (r > 0) {
					Intent intent = new Intent(AlarmFormActivity.this,
							AlarmHisCarListFormActivity.class);
					intent.putExtra("utime", LoginActivity.cur_uTime);
					intent.putExtra("carnum", LoginActivity.cur_carnum);
					// The records travel as a JSON string extra, which AlarmHisCarListFormActivity
					// decodes back into a DataArrayList.
					intent.putExtra("Alarm",
							JasonUserLib.DataArrayListToJson(alarmInfo));
					startActivity(intent);
				}
			} catch (IOException e) {
				e.printStackTrace();
			}			
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mainbody);
		
		InitViewPager();
		lv = (ListView) view1.findViewById(R.id.alarmviechleListView);
		lv.setOnItemClickListener(btAlarmitemlistener);
		
		// The default window is the 60 days before now; 60L keeps the product in long arithmetic,
		// since 60*24*60*60*1000 = 5,184,000,000 is beyond the int range.
		eDate = new Date();
		sDate = new Date(eDate.getTime() - 60L * 24 * 60 * 60 * 1000);
		df = new SimpleDateFormat("yyyy-MM-dd");
		sTime = df.format(sDate);
		eTime = df.format(eDate);

		// LoginActivity.cur_carId must hold a numeric string, because a NumberFormatException here
		// is not caught.
		carId = Integer.parseInt(LoginActivity.cur_carId);
		LoadCarList();
		
		InitMainFormBtns();
		ShowStaticsBtn();
	}

	/**
	 * lv and spdate are looked up in view1, not in the activity layout, so view1 must be inflated
	 * before any of those lookups.
	 */
	private void InitViewPager() {
		mPager = (ViewPager) findViewById(R.id.mViewPager);
		listViews = new ArrayList<View>();

		LayoutInflater mInflater = getLayoutInflater();
		view1 = mInflater.inflate(R.layout.alarmform, null);

		listViews.add(view1);
		mPager.setAdapter(new MyPagerAdapter(listViews));
		mPager.setCurrentItem(0);
		spdate = (Spinner) view1.findViewById(R.id.spselectdate);
		spdate.setOnItemSelectedListener(spdatelistener);
		LoadItems(spdate);
	}

	private void LoadCarList() {
		try {
			 // GetAlarmCountInfo is an inner class of the client, so it is created through the
			 // shared client instance and then filled by GetAlarmCount.
			 iCarUtilClient.GetAlarmCountInfo mysuminfo=LoginActivity.myCarClient.new GetAlarmCountInfo();
			 int r=LoginActivity.myCarClient.GetAlarmCount(carId, sTime, eTime, mysuminfo);
			 // When the count call returns zero or less, the previous adapter stays and the list
			 // keeps showing the earlier counts.
			 if(r>0)
			 {
			 
			List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
			 String[] from = { "name", "desc", "type", "count", "mask" };
			 // c >>> 11 equals 1L << 20 (2147483648 / 2048 = 1048576), the bit the history screen
			 // lists as vibration.
			 long c=1L<<31;
			data.clear();// 首先清空
			// Eight fixed rows in display order. Each row holds its count as a string and a mask
			// that selects which alarm bits GetAlarmInfo returns when that row is tapped.
			for (int m = 0; m < 8; m++) {
				Map<String, Object> menumap = new HashMap<String, Object>();
				if (m == 0) {
					menumap.put("name", "超速报警");
					menumap.put("desc", "速度超过100公里");
					menumap.put("type", "一级报警");
					menumap.put("count", "" + mysuminfo.overspeed);
					menumap.put("mask", 1L<<25);
				} else if (m == 1) {
					menumap.put("name", "转速报警");
					menumap.put("desc", "发动机转速超过5000");
					menumap.put("type", "一级报警");
					menumap.put("count", "" + mysuminfo.overrpm);
					menumap.put("mask", 1L<<8);
				} else if (m == 2) {
					menumap.put("name", "发动机异常");
					menumap.put("desc", "发动机出现其他异常情况");
					menumap.put("type", "一级报警");
					menumap.put("count", "" + mysuminfo.mil);
					menumap.put("mask", 1L<<7);
				} else if (m == 3) {
					menumap.put("name", "水温报警");
					menumap.put("desc", "发动机水温过高");
					menumap.put("type", "一级报警");
					menumap.put("count", "" + mysuminfo.overtemp);
					menumap.put("mask", 1L<<6);
				} else if (m == 4) {
					menumap.put("name", "震动报警");
					menumap.put("desc", "车辆可能发生碰撞");
					menumap.put("type", "二级报警");
					menumap.put("count", "" + mysuminfo.crash);
					menumap.put("mask", c>>>11);
				} else if (m == 5) {
					menumap.put("name", "电子围栏报警");
					menumap.put("desc", "进出电子围栏");
					menumap.put("type", "二级报警");
					menumap.put("count", "" + mysuminfo.geofence);
					// 3L << 22 sets bits 22 and 23 together, so one geofence row covers both the
					// entering and leaving alarms that the history screen lists separately.
					menumap.put("mask", 3L<<22);
				} else if (m == 6) {
					menumap.put("name", "欠压报警");
					menumap.put("desc", "电池电压过低");
					menumap.put("type", "二级报警");
					menumap.put("count", "" + mysuminfo.lowbatt);
					menumap.put("mask", 1L<<16);
				} else if (m == 7) {
					menumap.put("name", "低油压报警");
					menumap.put("desc", "未知原因");
					menumap.put("type", "");
					menumap.put("count", "" + mysuminfo.lowgaslevel);
					menumap.put("mask", 1L<<3);
				}
				data.add(menumap);
			}

			// from and top are parallel: the i-th key fills the i-th view, so a new column needs
			// both arrays and the alarmformlistview layout extended.
			int[] top = { R.id.tv_AlarmName, R.id.tv_AlarmDesc,
					R.id.tv_AlarmType, R.id.tv_Alarmcount,R.id.tv_AlarmMask };
			 SimpleAdapter sas = new SimpleAdapter(this, data,
					 R.layout.alarmformlistview, from, top); 
			 // 4.为ListView设置Adapter来绑定数据
			 lv.setAdapter(sas);
			 }
		} catch (NumberFormatException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}

/*
 * Lists the cars that raised a given set of alarms within a date range, along with each car's
 * alarm count. onCreate takes the window strings and bit mask from the launching intent.
 * LoadCarList passes them to the shared client's GetCarAlarm and binds one row per returned
 * record. Tapping any row opens ErrorCodeFormActivity.
 */
package com.Dallelix.MyCarClient;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.Dallelix.Interface.DataArrayList;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AlarmFormCarListActivity extends BaseFormActivity {
	private ViewPager mPager = null;
	private View view1, view2, view3;
	private ListView lv;
	private String sTime;
	private String eTime;
	/**
	 * Holds 0 when the intent carries no mask extra.
	 */
	private int alarmMask;
	private DataArrayList alarmInfo = new DataArrayList();
	
	/**
	 * The intent carries no extras, so the opened screen receives nothing about the tapped car.
	 */
	private AdapterView.OnItemClickListener listviewListener = new AdapterView.OnItemClickListener() {

		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Intent intent = new Intent(AlarmFormCarListActivity.this,
					ErrorCodeFormActivity.class);
			
			startActivity(intent);
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mainbody);
		
		InitViewPager();
		lv = (ListView) view1.findViewById(R.id.alarmviechleListView);
		lv.setOnItemClickListener(listviewListener);
		
		sTime=getIntent().getStringExtra("sTime");
		eTime=getIntent().getStringExtra("eTime");
		alarmMask=getIntent().getIntExtra("mask", 0);
		LoadCarList();
		
		InitMainFormBtns();
	}

	private void InitViewPager() {
		mPager = (ViewPager) findViewById(R.id.mViewPager);
		listViews = new ArrayList<View>();

		LayoutInflater mInflater = getLayoutInflater();
		view1 = mInflater.inflate(R.layout.alarmsubform, null);

		listViews.add(view1);
		mPager.setAdapter(new MyPagerAdapter(listViews));
		mPager.setCurrentItem(0);
	}

	private void LoadCarList() {
		List data = new ArrayList();
		try {
			// Results go into the alarmInfo field; the list is rebuilt only when the call returns
			// a positive value, and an IOException is only logged.
			int r= LoginActivity.myCarClient.GetCarAlarm(sTime, eTime,alarmMask, alarmInfo,0);
			if (r > 0) {
				String[] from = { "carid", "carname", "carnum" };
				data.clear();// 首先清空
				for (int k = 0; k < alarmInfo.getRowCount(); k++) {
					Map<String, String> menumap = new HashMap<String, String>();
					// The map keys do not match the fields they hold: "carname" carries CarNum and
					// "carnum" carries AlarmCount, which the parallel top array routes to
					// bt_caralarm.
					menumap.put("carid", alarmInfo.getFieldbyName(k, "CarID"));
					menumap.put("carname", alarmInfo.getFieldbyName(k, "CarNum"));
					menumap.put("carnum", alarmInfo.getFieldbyName(k, "AlarmCount"));			
					data.add(menumap);
				}
				int[] top = {R.id.bt_carImage, R.id.tv_carname, R.id.bt_caralarm};
				SimpleAdapter sas = new SimpleAdapter(this, data,
					 R.layout.alarmsubformlistview, from, top); 
			 // 4.为ListView设置Adapter来绑定数据
				lv.setAdapter(sas);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

}

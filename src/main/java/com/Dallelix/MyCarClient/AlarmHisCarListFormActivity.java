/*
 * Shows one car's alarm history as a list, with one entry for each alarm bit set in each received
 * record. onCreate reads the car number, the update time and a JSON-encoded record table from the
 * intent, and decodes the table into alarmInfo. LoadCarList then formats the update time onto a
 * button and expands each record into entries carrying a value, date, time and icon.
 */
package com.Dallelix.MyCarClient;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.Dallelix.Interface.DataArrayList;
import com.Dallelix.Interface.JasonUserLib;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AlarmHisCarListFormActivity extends BaseFormActivity {
	private ViewPager mPager = null;
	private View view1, view2, view3;
	private ListView lv;

	private Button bt_mycar;
	private Button tv_utime;
	private String carnum = "";
	private String utime = "";
	
	private DataArrayList alarmInfo= new DataArrayList();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mainbody);
		InitViewPager();
		lv = (ListView) view1.findViewById(R.id.alarmviechleListView);

		carnum = getIntent().getStringExtra("carnum");
		utime = getIntent().getStringExtra("utime");
		String alarm=getIntent().getStringExtra("Alarm");
		// Without the Alarm extra, alarmInfo stays empty and the list shows no entries.
		if(alarm!= null)
		{
			JasonUserLib.JsonToDataArrayList(getIntent().getStringExtra("Alarm"), alarmInfo);
		}
		
		// These buttons live in view1, so the lookups only work after InitViewPager has inflated
		// it.
		tv_utime = (Button) view1.findViewById(R.id.tv_updatetime);
		bt_mycar = (Button) view1.findViewById(R.id.bt_myveichle);
		lv = (ListView) view1.findViewById(R.id.alarmviechleListView);
		LoadCarList();

		InitMainFormBtns();
	}

	private void InitViewPager() {
		mPager = (ViewPager) findViewById(R.id.mViewPager);
		listViews = new ArrayList<View>();

		LayoutInflater mInflater = getLayoutInflater();
		view1 = mInflater.inflate(R.layout.alarmhisform, null);

		listViews.add(view1);
		mPager.setAdapter(new MyPagerAdapter(listViews));
		mPager.setCurrentItem(0);
	}
	private void LoadCarList() {
		// utime must match this pattern; it is shown as the date over an HH:mm line. On a
		// ParseException the button keeps its layout text and getTermIdByCarNum is skipped, but
		// the list is still built.
		SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
		try {
			Date dt = format.parse(utime);
			SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd");
			SimpleDateFormat format2 = new SimpleDateFormat("HH:mm");
			String t1 = format1.format(dt);
			String t2 = format2.format(dt);
			tv_utime.setText(t1 + "\n" + t2);
			
			LoginActivity.getTermIdByCarNum(carnum);

		} catch (ParseException e) {
			e.printStackTrace();
		}

		List data = new ArrayList();
		String[] from = { "type", "speed", "date", "time", "img" };
		data.clear();// 首先清空
		// One record can yield several entries, one per alarm bit it has set, and all of them
		// carry the record's gpstime.
		for (int m = 0; m < alarmInfo.getRowCount(); m++) {
			SimpleDateFormat fm = new SimpleDateFormat("yyyy.MM.dd");
			SimpleDateFormat fm2 = new SimpleDateFormat("HH:mm");
			String gpsTime=alarmInfo.getFieldbyName(m, "gpstime");
			// Speed and battery arrive in tenths: OBDSpeed 1234 becomes 123.4 and OBDBatt 118
			// becomes 11.8. All four numeric fields are parsed for every record, even when its
			// bits use none of them.
			Double speed=Double.parseDouble(alarmInfo.getFieldbyName(m, "OBDSpeed"))/10;
			int rpm=Integer.parseInt(alarmInfo.getFieldbyName(m, "OBDRpm"));
			int cooltemp=Integer.parseInt(alarmInfo.getFieldbyName(m, "OBDCoolTemp"));
			Double batt=Double.parseDouble(alarmInfo.getFieldbyName(m, "OBDBatt"))/10;
			int alarm=Integer.parseInt(alarmInfo.getFieldbyName(m, "AlarmStatu"));
			// Falls back to the current time when gpstime does not match the yyyy/MM/dd HH:mm:ss
			// pattern, so the entry still appears, dated now.
			Date gpsdt=new Date(System.currentTimeMillis());
			try {
				gpsdt=format.parse(gpsTime);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			// 一级报警
			if (((1l<<25) & alarm) != 0)// 超速
			{
				Map<String, Object> menumap = new HashMap<String, Object>();
				menumap.put("type", "超速");
				// For example, speed 123.4 renders as 123.4 followed by the unit, and %3.1f pads
				// to at least three characters.
				menumap.put("speed", String.format("%3.1f公里/小时", speed));
				menumap.put("date", fm.format(gpsdt));
				menumap.put("time", fm2.format(gpsdt));
				menumap.put("img", R.drawable.overspeed);
				data.add(menumap);
			}
			if (((1l<<8) & alarm) != 0)// 转速
			{
				Map<String, Object> menumap = new HashMap<String, Object>();
				menumap.put("type", "转速");
				// Unlike speed and battery, rpm is shown unscaled; for example, 5200 stays 5200.
				menumap.put("speed", String.format("%4d转/分钟", rpm));
				menumap.put("date", fm.format(gpsdt));
				menumap.put("time", fm2.format(gpsdt));
				menumap.put("img", R.drawable.overrpm);
				data.add(menumap);
			}
			if (((1l<<7) & alarm) != 0)//MIL
			{
				Map<String, Object> menumap = new HashMap<String, Object>();
				menumap.put("type", "发动机异常");
				menumap.put("speed", "");
				menumap.put("date", fm.format(gpsdt));
				menumap.put("time", fm2.format(gpsdt));
				menumap.put("img", R.drawable.fault);
				data.add(menumap);
			}
			if (((1l<<6) & alarm) != 0)// 水温
			{
				Map<String, Object> menumap = new HashMap<String, Object>();
				menumap.put("type", "水温");
				menumap.put("speed", String.format("%3d℃", cooltemp));
				menumap.put("date", fm.format(gpsdt));
				menumap.put("time", fm2.format(gpsdt));
				menumap.put("img", R.drawable.overtemp);
				data.add(menumap);
			}
			//二级报警
			if (((1l<<20) & alarm) != 0)//震动
			{
				Map<String, Object> menumap = new HashMap<String, Object>();
				menumap.put("type", "震动");
				menumap.put("speed", "");
				menumap.put("date", fm.format(gpsdt));
				menumap.put("time", fm2.format(gpsdt));
				menumap.put("img", R.drawable.fault);
				data.add(menumap);
			}
			if (((1l<<23) & alarm) != 0)// Geofence Inside
			{
				Map<String, Object> menumap = new HashMap<String, Object>();
				menumap.put("type", "进入电子围栏");
				menumap.put("speed", "");
				menumap.put("date", fm.format(gpsdt));
				menumap.put("time", fm2.format(gpsdt));
				menumap.put("img", R.drawable.efence);
				data.add(menumap);
			}
			if (((1l<<22) & alarm) != 0)// Geofence Outside
			{
				Map<String, Object> menumap = new HashMap<String, Object>();
				menumap.put("type", "越出电子围栏");
				menumap.put("speed", "");
				menumap.put("date", fm.format(gpsdt));
				menumap.put("time", fm2.format(gpsdt));
				menumap.put("img", R.drawable.efence);
				data.add(menumap);
			}
			if (((1l<<16) & alarm) != 0)//LOWVAL
			{
				Map<String, Object> menumap = new HashMap<String, Object>();
				menumap.put("type", "欠压");
				// Battery uses concatenation rather than a format, so 11.8 shows as 11.8v and a
				// whole value such as 12 shows as 12.0v.
				menumap.put("speed", batt+"v");
				menumap.put("date", fm.format(gpsdt));
				menumap.put("time", fm2.format(gpsdt));
				menumap.put("img", R.drawable.lowval);
				data.add(menumap);
			}
		}
		// img binds an int drawable id to img_alarm, which SimpleAdapter sets as the image
		// resource; the other four keys bind as text.
		int[] top = { R.id.tv_alarmtype, R.id.tv_alarmspeed, R.id.tv_alarmdate,
				R.id.tv_alarmtime, R.id.img_alarm };
		SimpleAdapter sas = new SimpleAdapter(this, data,
				R.layout.alarmhislistview, from, top);

		// 4.为ListView设置Adapter来绑定数据
		lv.setAdapter(sas);
	}

	/**
	 * Decodes a drawable resource id into a Bitmap using this activity's resources; the list
	 * binding above passes resource ids directly instead.
	 */
	public Bitmap getBitmap(int imgId) {
		return BitmapFactory.decodeResource(getResources(), imgId);
	}

}

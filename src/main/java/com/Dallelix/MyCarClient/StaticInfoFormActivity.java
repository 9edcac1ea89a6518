/*
 * Shows a one-page menu screen with four function buttons, each paired with a text button that
 * shares its listener. The buttons open the refuel-entry, fuel-alarm, alarm-list and statistics
 * screens. onCreate sets the main body layout, builds the pager page and wires its buttons, then
 * runs the inherited menu setup.
 */
package com.Dallelix.MyCarClient;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

import java.util.ArrayList;

public class StaticInfoFormActivity extends BaseFormActivity {
	private static final int ITEM1 = Menu.FIRST;
	private static final int ITEM2 = Menu.FIRST + 1;
	private ViewPager mPager = null;// 页卡内容
	private View view1;// 页面1
	private View view2;// 页面2
	private View view3;// 页面3
	private Button btGasAdd = null;
	private Button btGasAlarm = null;
	private Button btAlarm = null;
	private Button btVstaticInfo = null;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mainbody);
		// Must follow setContentView, because it looks up the pager in that layout; before it the
		// lookup would find nothing and the next call would fail.
		InitViewPager();
		// 初始化主菜单各项按钮事件
		InitMainFormBtns();
		ShowStaticsBtn();
	}
	private void InitViewPager() {
		mPager = (ViewPager) findViewById(R.id.mViewPager);
		// listViews is not declared in this class, so this replaces inherited state with a fresh
		// list holding just one page.
		listViews = new ArrayList<View>();
		LayoutInflater mInflater = getLayoutInflater();
		view1 = mInflater.inflate(R.layout.staticmain, null);
		listViews.add(view1);// 添加页面1
		
		mPager.setAdapter(new MyPagerAdapter(listViews));
		// Index 0 is the only page the list holds.
		mPager.setCurrentItem(0);
		// 各功能按钮及其文字按钮共用同一监听
		btGasAdd = (Button) view1.findViewById(R.id.bt_gasadd);
		btGasAdd.setOnClickListener(gasaddListener);
		// Lookups here and below go through view1, not the activity, because the page was inflated
		// on its own rather than as part of the content layout.
		Button btGasAddText = (Button) view1.findViewById(R.id.bt_gasaddText);
		// gasaddListener and the other listener fields are initialized when the activity object is
		// built, before onCreate, so they already exist when they are attached here.
		btGasAddText.setOnClickListener(gasaddListener);
		
		btAlarm = (Button) view1.findViewById(R.id.bt_Alarm);
		btAlarm.setOnClickListener(btAlarmlistener);
		Button btAlarmText = (Button) view1.findViewById(R.id.bt_AlarmText);
		btAlarmText.setOnClickListener(btAlarmlistener);

		btVstaticInfo = (Button) view1.findViewById(R.id.bt_Vehicle);
		btVstaticInfo.setOnClickListener(btVStaticslistener);
		Button btVstaticInfoText = (Button) view1.findViewById(R.id.bt_VehicleText);
		btVstaticInfoText.setOnClickListener(btVStaticslistener);

		
		btGasAlarm = (Button) view1.findViewById(R.id.bt_gasdec);
		btGasAlarm.setOnClickListener(gasalarmListener);
		Button btGasAlarmText = (Button) view1.findViewById(R.id.bt_gasdecText);
		btGasAlarmText.setOnClickListener(gasalarmListener);
		
	}

	// 快速添加加油记录
	private OnClickListener gasaddListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// No extras are sent, so the target screen starts fresh and this one stays below it on
			// the back stack.
			Intent intent = new Intent(StaticInfoFormActivity.this,GasAddFormActivity.class);
			startActivity(intent);
		}
	};
	// 油量告警
	private OnClickListener gasalarmListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(StaticInfoFormActivity.this,GasAlarmFormActivity.class);
			startActivity(intent);
		}
	};
	// 告警信息
	private OnClickListener btAlarmlistener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(StaticInfoFormActivity.this,AlarmFormActivity.class);
			startActivity(intent);
		}
	};
	
	private OnClickListener btVStaticslistener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(StaticInfoFormActivity.this,StaticsFormActivity.class);
			startActivity(intent);
		}
	};

	/**
	 * These lifecycle overrides only pass through to the superclass.
	 */
	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}

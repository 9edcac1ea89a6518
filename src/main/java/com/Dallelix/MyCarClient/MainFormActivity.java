/*
 * Main dashboard screen with a three-page ViewPager and four buttons, each of which opens another
 * screen. The alarm, vehicle and fault buttons branch on LoginActivity.gInfo.getRowCount(). With
 * exactly one row they use the first CarNum in LoginActivity.vInfo. Otherwise the vehicle and
 * fault buttons first ask for a car through SelectCarsDialogActivity, and the alarm button opens
 * AlarmFormActivity. The alarm path calls the server through LoginActivity.myCarClient from inside
 * the click handler and opens the history screen only when both calls report results.
 */
package com.Dallelix.MyCarClient;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.Dallelix.Interface.DataArrayList;
import com.Dallelix.Interface.JasonUserLib;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class MainFormActivity extends BaseFormActivity {

	private ViewPager mPager = null;
	private View view1,view2,view3;
	private Button btAlarm = null;
	private Button btVInfo = null;
	private Button btFaultInfo = null;
	private Button btStaticsInfo = null;
	/**
	 * In the single-row case, this fetches the car's last position and then its alarms from the
	 * past ten days. It passes the position's RecvTime, the car number and the alarms as JSON to
	 * AlarmHisCarListFormActivity.
	 */
	private View.OnClickListener btAlarmlistener = new View.OnClickListener(){
		@Override
		public void onClick(View v) {
			if(LoginActivity.gInfo.getRowCount() == 1)
			{
				DataArrayList alarmInfo = new DataArrayList();
				DataArrayList positionInfo = new DataArrayList();
				String carnum = LoginActivity.vInfo.getFieldbyName(0, "CarNum");
				// Both ids are looked up from the same car number. The position query uses the car
				// id and the alarm query uses the term id.
				String TermId = LoginActivity.getTermIdByCarNum(carnum);
				String carid = LoginActivity.getCarIdByCarNum(carnum);
				try {
					// Only a return value of 1 counts as success. Any other value, or an
					// IOException, leaves the user on this screen with nothing shown.
					if(LoginActivity.myCarClient.GetLastPosition(carid,positionInfo) == 1)
					{
						String utime = positionInfo.getFieldbyName(0, "RecvTime");
						Date eDate = new Date(); 
						// Ten days in milliseconds is 10*24*60*60*1000 = 864,000,000. That still
						// fits in an int, so the product does not overflow before it is subtracted
						// from the current time.
						Date sDate = new Date(eDate.getTime() - 10 *24 * 60 * 60 * 1000);
						SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//设置日期格式
				    	// Both bounds are formatted with the same pattern, in the device's local
				    	// time zone.
				    	String sTime = df.format(sDate);
				    	String eTime = df.format(eDate);
				    	try {
							// Integer.MAX_VALUE and 50 are passed through unchanged. The history
							// screen opens only when the call returns a count above zero.
							if(LoginActivity.myCarClient.GetCarAlarmByTermID(TermId,sTime,eTime,Integer.MAX_VALUE,alarmInfo,50) > 0)
							{
								Intent intent = new Intent(MainFormActivity.this,AlarmHisCarListFormActivity.class);
								intent.putExtra("utime", utime);
								intent.putExtra("carnum", carnum);
								intent.putExtra("Alarm", JasonUserLib.DataArrayListToJson(alarmInfo));
								startActivity(intent);
							}
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			else
			{
				Intent intent = new Intent(MainFormActivity.this,AlarmFormActivity.class);
				startActivity(intent);
			}
    	}
	};
	/**
	 * Opens VeichleFormActivity either for the only car or for the car chosen in the dialog.
	 */
	private View.OnClickListener btVinfolistener = new View.OnClickListener(){
		@Override
		public void onClick(View v) {
			if(LoginActivity.gInfo.getRowCount() == 1)
			{
				String carnum = LoginActivity.vInfo.getFieldbyName(0, "CarNum");
				Intent intent = new Intent(MainFormActivity.this,VeichleFormActivity.class);
				intent.putExtra("carnum", carnum);
				startActivity(intent);
			}
			else
			{
				final SelectCarsDialogActivity dialog = new SelectCarsDialogActivity(MainFormActivity.this);
				dialog.setOnPositiveListener(new android.view.View.OnClickListener() {
					@Override
					public void onClick(View v) {
						String carnum = dialog.getSelectedCar();
						dialog.dismiss();
						// 仪表盘从cur_index取当前车辆，其行序与vInfo相同
						for(int i=0;i<LoginActivity.vInfo.getRowCount();i++)
							if(LoginActivity.vInfo.getFieldbyName(i, "CarNum").equals(carnum)) LoginActivity.cur_index = i;
						Intent intent = new Intent(MainFormActivity.this,VeichleFormActivity.class);
						intent.putExtra("carnum", carnum);
						startActivity(intent);
					}
				});

				dialog.setOnNegativeListener(new android.view.View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				dialog.show();
			}
		}
	};
	/**
	 * Uses the same branching as the vehicle button but opens MyDtcFaultFormActivity. After a
	 * selection it leaves LoginActivity.cur_index as it was.
	 */
	private View.OnClickListener btFaultlistener = new View.OnClickListener(){
		@Override
		public void onClick(View v) {
			if(LoginActivity.gInfo.getRowCount() == 1)
			{
				String carnum = LoginActivity.vInfo.getFieldbyName(0, "CarNum");
				Intent intent = new Intent(MainFormActivity.this,MyDtcFaultFormActivity.class);
				intent.putExtra("carnum", carnum);
				startActivity(intent);
			}
			else
			{
				final SelectCarsDialogActivity dialog = new SelectCarsDialogActivity(MainFormActivity.this);
				dialog.setOnPositiveListener(new android.view.View.OnClickListener() {

					@Override
					public void onClick(View v) {
						String carnum = dialog.getSelectedCar();
						dialog.dismiss();
						Intent intent = new Intent(MainFormActivity.this,MyDtcFaultFormActivity.class);
						intent.putExtra("carnum", carnum);
						startActivity(intent);
					}
				});
	
				dialog.setOnNegativeListener(new android.view.View.OnClickListener() {
	
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
	            dialog.show();
			}
		}
	};
	private View.OnClickListener btStaticslistener = new View.OnClickListener(){
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(MainFormActivity.this,StaticsFormActivity.class);
			startActivity(intent);
    	}
	};
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try{
			setContentView(R.layout.mainbody2);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		// Must run after setContentView, because the pager is looked up by R.id.mViewPager in that
		// layout.
		InitViewPager();
		btAlarm = (Button)findViewById(R.id.bt_Alarm);
		btAlarm.setOnClickListener(btAlarmlistener);
		btVInfo = (Button)findViewById(R.id.bt_Vehicle);
		btVInfo.setOnClickListener(btVinfolistener);
		btFaultInfo = (Button)findViewById(R.id.bt_FaultSetting);
		btFaultInfo.setOnClickListener(btFaultlistener);
		btStaticsInfo = (Button)findViewById(R.id.bt_statics);
		btStaticsInfo.setOnClickListener(btStaticslistener);
	}
	/**
	 * Inflates submainformpage1 three times so the pager holds three separate view instances of
	 * one layout. listViews is not declared here, so it is the field inherited from
	 * BaseFormActivity.
	 */
	private void InitViewPager() {
		mPager = (ViewPager) findViewById(R.id.mViewPager);
		listViews = new ArrayList<View>();
		LayoutInflater mInflater = getLayoutInflater();
		view1 = mInflater.inflate(R.layout.submainformpage1, null);
		view2 = mInflater.inflate(R.layout.submainformpage1, null);
		view3 = mInflater.inflate(R.layout.submainformpage1, null);
		
		
		listViews.add(view1);
		listViews.add(view2);
		listViews.add(view3);
		
		mPager.setAdapter(new MyPagerAdapter(listViews));
		// Shows the first page when the screen opens.
		mPager.setCurrentItem(0);
	}
	@Override
	public void onStart() {

		super.onStart();

	}



	@Override
	public void onResume() {

		super.onResume();

	}



	@Override
	public void onStop() {

		super.onStop();
	}



	@Override
	protected void onDestroy() {

		super.onDestroy();

	}
}

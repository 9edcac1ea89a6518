/*
 * Lets the user pick a car and send an initial mileage value for it. onCreate inflates the
 * settingmileage page, fills the car spinner from LoginActivity.vInfo car numbers, and wires the
 * set button. On click, the selected car number is mapped to carId and termId through
 * LoginActivity, and the parsed mileage is sent with DoDashTripSet. A return of 0 shows a success
 * toast; any other value shows a failure toast that includes the code.
 */
package com.Dallelix.MyCarClient;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import java.io.IOException;
import java.util.ArrayList;

public class SettingMileageActivity extends BaseFormActivity {
	 private ViewPager mPager=null;
	 private EditText edt_mileage=null;
	 private Button btSetMileage;
	 private Spinner spinnerCars;
	 private View view1, view2, view3;
	 
	 /**
	  * The spinner's selected text is a car number, so the id lookups depend on InitDropCars
	  * having filled it from the same vInfo rows.
	  */
	 private View.OnClickListener setMileagelistener = new View.OnClickListener() {

			public void onClick(View v) {
				String carNum=spinnerCars.getSelectedItem().toString();
				String carId=LoginActivity.getCarIdByCarNum(carNum);
				String termId=LoginActivity.getTermIdByCarNum(carNum);
				int nDistance;
				// Non-numeric mileage or a non-numeric car id throws NumberFormatException, which
				// gets the failure toast.
				try {
					nDistance=Integer.parseInt(edt_mileage.getText().toString());
					int ret =LoginActivity.DoDashTripSet(Integer.parseInt(carId),termId,nDistance,5000);
					if(ret==0)
						Toast.makeText(SettingMileageActivity.this.getApplicationContext(),"设置初始里程成功！",Toast.LENGTH_SHORT).show();
					else
						Toast.makeText(SettingMileageActivity.this.getApplicationContext(),"设置初始里程失败(ret="+ret+")",Toast.LENGTH_SHORT).show();
				} catch (NumberFormatException e) {
					e.printStackTrace();
					Toast.makeText(SettingMileageActivity.this.getApplicationContext(),"设置初始里程失败",Toast.LENGTH_SHORT).show();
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
			// InitViewPager must run first, because InitDropCars finds the spinner inside the
			// view1 page that InitViewPager inflates.
			InitDropCars();
			InitMainFormBtns();
			ShowHomePageBtn();
		}
	 /**
	  * The spinner holds one entry per vInfo row, in row order.
	  */
	 private void InitDropCars() {
			// init dropListCars
			String[] carNums = new String[LoginActivity.vInfo.getRowCount()];
			for (int i = 0; i < LoginActivity.vInfo.getRowCount(); i++) {
				carNums[i] = LoginActivity.vInfo.getFieldbyName(i, "CarNum");
			}
			spinnerCars = (Spinner) view1.findViewById(R.id.spcars);
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
					R.layout.dtspinner, carNums);
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			spinnerCars.setAdapter(adapter);
		}

		private void InitViewPager() {
			mPager = (ViewPager) findViewById(R.id.mViewPager);
			listViews = new ArrayList<View>();
			view1 = getLayoutInflater().inflate(R.layout.settingmileage, null);
			listViews.add(view1);
			mPager.setAdapter(new MyPagerAdapter(listViews));
			
			mPager.setCurrentItem(0);// 设置新开页为第一页
			btSetMileage=(Button)view1.findViewById(R.id.btsetmileage);
			btSetMileage.setOnClickListener(setMileagelistener);
			edt_mileage=(EditText)view1.findViewById(R.id.edt_mileage);
		}

}

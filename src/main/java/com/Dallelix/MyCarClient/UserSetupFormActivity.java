/*
 * Shows an editable personal-info form for the logged-in user and sends the edits to the server.
 * InitViewPager puts a single form page into the pager, fills five text fields from the first row
 * of LoginActivity.uInfo and wires the update and reset buttons. The update listener passes the
 * five field values, with LoginActivity.userId, to LoginActivity.myCarClient.UserInfoUpdate. The
 * reset listener only blanks the fields on screen.
 */
package com.Dallelix.MyCarClient;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import java.io.IOException;
import java.util.ArrayList;

public class UserSetupFormActivity extends BaseFormActivity {

	private Button btAlarmOil;

	
	private View view1, view2, view3;// 滑动页面
	private ViewPager mPager = null;// 页面容器
	private EditText edt_username = null, edt_mail = null,
			edt_phone = null, edt_comp = null, edt_addr = null;

	private Button bt_updateinfo = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mainbody);
		// Must run after setContentView, because it looks up mViewPager in the mainbody layout.
		InitViewPager();
		InitMainFormBtns();

		ShowHomePageBtn();
	}

	/**
	 * Clears the five fields on screen only; nothing is sent, so the stored values stay as they
	 * were until an update is pressed.
	 */
	private View.OnClickListener resetlistener = new View.OnClickListener() {
		public void onClick(View v) {
			edt_username.setText("");
			edt_mail.setText("");
			edt_phone.setText("");
			edt_addr.setText("");
			edt_comp.setText("");
		}
	};

	private View.OnClickListener ulistener = new View.OnClickListener() {
		public void onClick(View v) {
			try {
				// The call takes the address before the company, unlike the order in which the
				// fields are filled below; a return of exactly 1 counts as success and any other
				// value shows the failure toast.
				if (LoginActivity.myCarClient.UserInfoUpdate(LoginActivity.userId, edt_username.getText().toString(), 
						edt_mail.getText().toString(), edt_phone.getText().toString(),
						edt_addr.getText().toString(), edt_comp.getText().toString()) == 1)
					Toast.makeText(getApplicationContext(), "修改个人信息成功！", Toast.LENGTH_SHORT).show();
				else{
					Toast.makeText(getApplicationContext(), "修改个人信息失败", Toast.LENGTH_SHORT).show();
					
				}
					
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	};

	private void InitViewPager() {
		mPager = (ViewPager) findViewById(R.id.mViewPager);
		listViews = new ArrayList<View>();
		view1 = getLayoutInflater().inflate(R.layout.usersettingform, null);
		listViews.add(view1);
		mPager.setAdapter(new MyPagerAdapter(listViews));
		mPager.setCurrentItem(0);

		edt_username = (EditText) view1.findViewById(R.id.edt_username);
		// Each field is prefilled from row 0 of the user info under its column name, so the form
		// opens with the stored values.
		edt_username.setText(LoginActivity.uInfo.getFieldbyName(0, "UserName"));
		
		edt_mail = (EditText) view1.findViewById(R.id.edt_email);
		edt_mail.setText(LoginActivity.uInfo.getFieldbyName(0, "email"));

		edt_phone = (EditText) view1.findViewById(R.id.edt_phone);
		edt_phone.setText(LoginActivity.uInfo.getFieldbyName(0, "phone1"));

		edt_comp = (EditText) view1.findViewById(R.id.edt_company);
		edt_comp.setText(LoginActivity.uInfo.getFieldbyName(0, "company"));

		edt_addr = (EditText) view1.findViewById(R.id.edt_addr);
		edt_addr.setText(LoginActivity.uInfo.getFieldbyName(0, "address"));
		
		bt_updateinfo = (Button) view1.findViewById(R.id.bt_updateinfo);
		bt_updateinfo.setOnClickListener(ulistener);

		Button bt_rest = (Button) view1.findViewById(R.id.bt_resetinfo);
		bt_rest.setOnClickListener(resetlistener);

	}
}

/*
 * Shows the account home page: a one-page pager of buttons that each open another screen, plus the
 * signed-in user's name and the login time. onCreate wires the pager first. It then fills the name
 * button from the first row of LoginActivity.uInfo and the time label from LoginActivity.logindt,
 * so login must set both before this screen opens.
 */
package com.Dallelix.MyCarClient;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class MyHomeFormActivity extends BaseFormActivity{
	private ViewPager mPager = null;
	private View view1,view2,view3;
	private Button btsettingmileage = null;
	private Button btmyinfo = null;
	private Button btchangepwd = null;
	private Button btverinfo = null;
	private Button btabout = null;
	private Button btuser = null;
	private TextView tv_updatetime = null;
    private static final int ITEM1 = Menu.FIRST;
    private static final int ITEM2 = Menu.FIRST + 1;	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mainbody);
		// InitViewPager assigns btuser and tv_updatetime, so it must come before the setText calls
		// that follow.
		InitViewPager();
		InitMainFormBtns();
	    ShowHomePageBtn();
	    // Takes the UserName field from row 0 of the login result table.
	    btuser.setText(LoginActivity.uInfo.getFieldbyName( 0, "UserName" ));

		// The pattern gives a four-digit year, month and day joined by dots, then 24-hour time;
		// the next line wraps the result in square brackets.
		SimpleDateFormat sDateFormat = new    SimpleDateFormat("yyyy.MM.dd HH:mm:ss");   
		String date = sDateFormat.format(LoginActivity.logindt);
		tv_updatetime.setText("["+date+"]");
	}
	
	private void InitViewPager(){
		mPager = (ViewPager) findViewById(R.id.mViewPager);		
		listViews = new ArrayList<View>();	
		// The page is inflated without a parent, so its buttons are found through view1 rather
		// than through the activity's own findViewById.
		view1 = getLayoutInflater().inflate(R.layout.myhome,null);
		
		listViews.add(view1);
		mPager.setAdapter(new MyPagerAdapter(listViews));
		mPager.setCurrentItem(0);
	
		// Each button gets its own listener, and each listener opens exactly one target activity.
		btsettingmileage = (Button)view1.findViewById(R.id.btsettingmileage);
		btsettingmileage.setOnClickListener(setmileageListener);    
		
		btmyinfo = (Button)view1.findViewById(R.id.btmyinfo);
		btmyinfo.setOnClickListener(myinfoListener);  
		
		btchangepwd = (Button)view1.findViewById(R.id.btchangepassword);
		btchangepwd.setOnClickListener(changepwdListener);
		
		btverinfo = (Button)view1.findViewById(R.id.btverinfo);
		btverinfo.setOnClickListener(myverListener);
		
		btabout = (Button)view1.findViewById(R.id.btabout);
		btabout.setOnClickListener(aboutListener);
		
		btuser = (Button)view1.findViewById(R.id.bt_username);
		tv_updatetime = (TextView)view1.findViewById(R.id.tv_updatetime);		
	}
	
 
	/**
	 * Each listener starts its target activity by class with no extras, so this screen stays below
	 * it on the back stack and shows again when the user goes back.
	 */
	private View.OnClickListener changepwdListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			Intent intent = new Intent(MyHomeFormActivity.this,ChangePasswordActivity.class);
			startActivity(intent);
		}
	};
	
	private View.OnClickListener setmileageListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			Intent intent = new Intent(MyHomeFormActivity.this,SettingMileageActivity.class);
			startActivity(intent);
		}
	};
	
	private View.OnClickListener myinfoListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			Intent intent = new Intent(MyHomeFormActivity.this,UserSetupFormActivity.class);
			startActivity(intent);
		}
	};
	
	private View.OnClickListener myverListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			Intent intent = new Intent(MyHomeFormActivity.this,VersionFormActivity.class);
			startActivity(intent);
		}
	};	
	private View.OnClickListener aboutListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			Intent intent = new Intent(MyHomeFormActivity.this,AboutFormActivity.class);
			startActivity(intent);
		}
	};
    /**
     * The lifecycle overrides only pass through to the base class.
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

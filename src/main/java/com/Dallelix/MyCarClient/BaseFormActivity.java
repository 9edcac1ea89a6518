/*
 * Base activity for the car client's forms. It registers each instance with ActivityManager and
 * builds a title bar whose spinner lists the user's cars and whose button finishes the screen. It
 * also wires three bottom buttons that bring the home, first-page and statistics forms to the
 * front. Subclasses call InitMainFormBtns after setContentView, then one Show*Btn method to
 * highlight their own tab. Choosing a car writes the choice into LoginActivity's static fields,
 * which every form shares, and then calls the OnCarListSelected hook.
 */
package com.Dallelix.MyCarClient;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.Spinner;

import java.util.List;

public class BaseFormActivity extends Activity {
	protected DatePickerDialog dpd = null;
	private ImageButton btreturn = null;
	private Button btmyHome = null;
	private Button btmyFirstPage = null;
	private Button btstatics = null;
	/**
	 * True until carslistener handles its first selection; the spinner reports a selection once
	 * its adapter and initial position are set, and this flag keeps that first report from calling
	 * exit.
	 */
	private boolean firstcall = true;
	private Spinner spinner = null;
	private final static int ITEM1 = Menu.FIRST;
	private final static int ITEM2 = Menu.FIRST + 1;
	/**
	 * Pages for a subclass's ViewPager; subclasses fill this list and hand it to MyPagerAdapter.
	 */
	protected List<View> listViews;
	protected ViewPager mPager;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Every form, including each subclass through super.onCreate, is registered with the
		// ActivityManager singleton.
		ActivityManager.getInstance().addActivity(this);
		
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case ITEM1:
			break;
		case ITEM2:
			break;
		}
		// Every item, known or not, is reported as handled.
		return true;
	}
	
	private View.OnClickListener goBack = new View.OnClickListener() {

		public void onClick(View v) {
			BaseFormActivity.this.finish();
		}
	};
	
    private AdapterView.OnItemSelectedListener carslistener = new AdapterView.OnItemSelectedListener() {

		@Override
		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long id) {
			
			// The spinner position doubles as the row index into vInfo, so spinner items must stay
			// in vInfo row order, as setTitle builds them.
			LoginActivity.cur_index = position;
			LoginActivity.cur_carnum = spinner.getSelectedItem().toString();
			LoginActivity.cur_carId = LoginActivity.getCarIdByCarNum(LoginActivity.cur_carnum);
			LoginActivity.cur_TermId = LoginActivity.getTermIdByCarNum(LoginActivity.cur_carnum);
			
			// An empty TankCapacity leaves the previous gascap in place instead of parsing it.
			String tkcap = LoginActivity.vInfo.getFieldbyName(position,"TankCapacity");
			if(tkcap.equals("")){
				
			}
			else
			    LoginActivity.gascap = Double.parseDouble(tkcap);
			
			// switching to another car after the first selection closes the open forms
			if(!firstcall){
				ActivityManager.getInstance().exit();
			}
			firstcall = false;
			
			// The hook runs after the shared LoginActivity fields are updated, so overrides can
			// read the new car's id and terminal id.
			OnCarListSelected(parent ,view ,position ,id);
			
		}
		
		@Override
		public void onNothingSelected(AdapterView<?> parent) {
			
		}
    	
    };
    
    /**
     * Empty by default; subclasses override it to react to a car selection.
     */
    protected void OnCarListSelected(AdapterView<?> parent, View view,
				int position, long id){
    	
    }
	
	/**
	 * Must run after setContentView, since each step looks up views in the current layout;
	 * InitMainBtn also assigns the button fields the Show*Btn methods use.
	 */
	protected void InitMainFormBtns(){
		setTitle();
		setTitleImage();
		InitMainBtn();
	}
	
	protected void setTitleImage(){
		Button ibt = (Button)findViewById(R.id.ibt_title);
		ibt.setOnClickListener(goBack);
	}		
	
	protected void setTitle(){
		
		// 获取Spinner控件对象
		spinner = (Spinner) findViewById(R.id.spcarlist);
		// The listener is attached before setAdapter and setSelection, so the initial selection of
		// cur_index also reaches carslistener.
		spinner.setOnItemSelectedListener(carslistener);
		
        // One spinner entry per vInfo row, holding its CarNum; with zero rows the spinner is
        // empty.
        int cnt = LoginActivity.vInfo.getRowCount();
        String[] mItems = new String[cnt];
		for(int i=0;i<cnt;i++){
			mItems[i] = LoginActivity.vInfo.getFieldbyName(i, "CarNum");
		}
		// 生成ArrayAdapter数组适配器
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				R.layout.myspinner, mItems);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		setCity(LoginActivity.cur_city);		
		// 设置Spinner的适配器
		spinner.setAdapter(adapter);
		// Restores the car chosen on an earlier form, since cur_index is static and shared by all
		// forms.
		spinner.setSelection(LoginActivity.cur_index);
	}
	
	public void setCity(String city){
		Button btCity = (Button)findViewById(R.id.btcity);
		btCity.setText(city);
	}
	
	public void LoadItems(Spinner spinner){
		// 初始化要展示的数据
		String[] Items = getResources().getStringArray(R.array.mygasadd);

		// 生成ArrayAdapter数组适配器
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				R.layout.dtspinner, Items);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		// 设置Spinner的适配器
		spinner.setAdapter(adapter);

	}
	
    public void InitMainBtn(){
	    btmyHome = (Button)findViewById(R.id.bt_myhome);
	    btmyHome.setOnClickListener(myhome);
	    
	    btmyFirstPage = (Button)findViewById(R.id.bt_FirstPage);
	    btmyFirstPage.setOnClickListener(myfirst);
	    
	    btstatics = (Button)findViewById(R.id.bt_statics);
	    btstatics.setOnClickListener(statics);
	    
    }
    
	/**
	 * Highlights the first-page button with down_blue and resets the other two to mbtn_selector;
	 * requires InitMainBtn to have run. The next two methods do the same for their own buttons.
	 */
	@SuppressLint("NewApi")
	public void ShowFirstPageBtn(){
		
	    Drawable mbtn_selector = getResources().getDrawable(R.drawable.mbtn_selector);
	    Drawable background = getResources().getDrawable(R.drawable.down_blue);
	    btmyFirstPage.setBackground(background);
	    btstatics.setBackground(mbtn_selector);
	    btmyHome.setBackground(mbtn_selector);
	    
	}
	
	@SuppressLint("NewApi")
	public void ShowStaticsBtn(){
		
	    Drawable mbtn_selector = getResources().getDrawable(R.drawable.mbtn_selector);
	    btmyFirstPage.setBackground(mbtn_selector);
	    Drawable background = getResources().getDrawable(R.drawable.down_blue);
	    btstatics.setBackground(background);
	    btmyHome.setBackground(mbtn_selector);
	    
	}	
	
	@SuppressLint("NewApi")
	public void ShowHomePageBtn(){
		
	    Drawable mbtn_selector = getResources().getDrawable(R.drawable.mbtn_selector);
	    
	    Drawable background = getResources().getDrawable(R.drawable.down_blue);
	    
	    btmyFirstPage.setBackground(mbtn_selector);
	    btstatics.setBackground(mbtn_selector);
	    btmyHome.setBackground(background);
	    
	}

	protected View.OnClickListener pickdate = new View.OnClickListener(){

		@Override
		public void onClick(View v) {
			// The dialog is shown before findDatePicker walks its window's view tree; dpd must
			// already be assigned by the subclass.
			dpd.show();
	        DatePicker dp = findDatePicker((ViewGroup) dpd.getWindow().getDecorView());
	        if (dp != null) {
	        	// hide the third field of the picker
	           ((ViewGroup) ((ViewGroup) dp.getChildAt(0)).getChildAt(0)).getChildAt(2).setVisibility(View.GONE);
	        }
		}
		
	};
	
	protected View.OnClickListener myhome = new View.OnClickListener(){
		public void onClick(View view){
			Intent intent = new Intent(BaseFormActivity.this, MyHomeFormActivity.class);
			// REORDER_TO_FRONT brings an existing instance of the target form forward instead of
			// stacking a new one; statics and myfirst do the same.
			intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(intent);
		}
	};
	
	protected View.OnClickListener statics = new View.OnClickListener(){
		public void onClick(View view){
			Intent intent = new Intent(BaseFormActivity.this, StaticInfoFormActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(intent);
		}
	};
	
	protected View.OnClickListener myfirst = new View.OnClickListener(){
		public void onClick(View view){
			Intent intent = new Intent(BaseFormActivity.this, VeichleFormActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(intent);
		}
	};	
	
	/**
	 * Depth-first search returning the first DatePicker in child order, or null when group is null
	 * or holds none.
	 */
	private DatePicker findDatePicker(ViewGroup group) {
		if (group != null) {
			for (int i = 0, j = group.getChildCount(); i < j; i++) {
				View child = group.getChildAt(i);
				if (child instanceof DatePicker) {
					return (DatePicker) child;
				} else if (child instanceof ViewGroup) {
					DatePicker result = findDatePicker((ViewGroup) child);
					if (result != null)
						return result;
				}
			}
		}
		return null;
	}
}

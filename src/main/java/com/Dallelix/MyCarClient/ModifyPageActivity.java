/*
 * Screen that places a three-page ViewPager inside the mainbody layout. Pages one and three use
 * the menumodify layout, and page two uses modifystore. onCreate inflates menupager into
 * toplayout2, builds the pager, wires the previous and next buttons, and attaches one shared
 * item-click listener to the listviewModify list on pages one and three. Tapping a row copies that
 * row's six text fields into an AdjMenuDialog and shows it. InsertDot turns a digit string into a
 * string with two decimal places.
 */
package com.Dallelix.MyCarClient;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Dallelix.Interface.DataArrayList;

import java.util.ArrayList;
import java.util.List;

public class ModifyPageActivity extends BaseFormActivity {
	private ViewPager mPager;
	private List<View> listViews;
	private View view1, view2,view3;
	private RadioButton rb0, rb1, rb2, rb3;
	private RadioButton rbt0, rbt1, rbt2, rbt3;
	private Button btModifyTab, btModify;
	private Button t1, t2,t3;
	private ListView lv,lvs;
	private String hId = "";
	/**
	 * Backing list for the page-one adapter. addMenuItem clears it before binding, so the list
	 * shown starts empty.
	 */
	private List data = new ArrayList();
	private String[] from = new String[] { "id", "num", "sum", "date", "time",
			"comp", "addr", "name", "cid", "logid", "mobile", "phone", "title" };
	private DataArrayList ordersInfo = null;
	private AlertDialog dialog = null;

	private void InitTextView() {
		t1 = (Button) findViewById(R.id.bt_pre);
		t2 = (Button) findViewById(R.id.bt_Next);
		
		 // These targets are fixed. bt_pre always jumps to page 0 and bt_Next to page 1, rather
		 // than moving one page back or forward from the current page.
		 t1.setOnClickListener(new MyOnClickListener(0));
		 t2.setOnClickListener(new MyOnClickListener(1));
	}

	/**
	 * onCreate calls this before its list lookups, which read the view1 and view3 instances
	 * created here.
	 */
	private void InitViewPager() {
		mPager = (ViewPager) findViewById(R.id.mViewPager);
		listViews = new ArrayList<View>();
		LayoutInflater mInflater = getLayoutInflater();
		view1 = mInflater.inflate(R.layout.menumodify, null);
		view2 = mInflater.inflate(R.layout.modifystore, null);
		view3 = mInflater.inflate(R.layout.menumodify, null);
		
		listViews.add(view1);
		listViews.add(view2);
		listViews.add(view3);
		
		mPager.setAdapter(new MyPagerAdapter(listViews));
		mPager.setCurrentItem(0);
		mPager.setOnPageChangeListener(new MyOnPageChangeListener());
	}

	private View.OnClickListener btm = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if(rb0.isChecked())
			{
			}
			if(rb1.isChecked())
			{
			}
			if(rb2.isChecked())
			{
			}
			if(rb3.isChecked())
			{
			}
		}
	};
	private View.OnClickListener btmodifytabListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if(rbt0.isChecked())
			{
			}
			if(rbt1.isChecked())
			{
			}
			if(rbt2.isChecked())
			{
			}
			if(rbt3.isChecked())
			{
			}
		}
	};
	
	@Override
	@SuppressLint("NewApi")
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mainbody);
		
		InitMainFormBtns();
		RelativeLayout rlay = (RelativeLayout) findViewById(R.id.toplayout2);
		// The pager layout is attached here, before InitViewPager runs. Otherwise findViewById
		// could not reach R.id.mViewPager in the activity's view hierarchy.
		rlay.addView(getLayoutInflater().inflate(R.layout.menupager, null));

		InitViewPager();
		InitTextView();
		
		getIntent();
		
		// Page one's list gets its adapter from addMenuItem. Page three's list, set up below,
		// shares the same click listener but gets no adapter here.
		lv = (ListView)view1.findViewById(R.id.listviewModify);  
		lv.setOnItemClickListener(listviewListener);
		addMenuItem();
		
		
		addStoreInfo();
		

		// lv is reused, so after onCreate it refers to page three's list.
		lv = (ListView)view3.findViewById(R.id.listviewModify);  
		lv.setOnItemClickListener(listviewListener);
	}

	private void addStoreInfo() {
		DataArrayList storeInfo = new DataArrayList();
	}
	
	private void addMenuItem() {

		DataArrayList storeInfoItem = new DataArrayList();
		// This local array shadows the thirteen-key field of the same name, so only these six keys
		// are bound.
		String[] from = new String[] { "menuid", "menuname", "menuprice", "menustate","menuadj","menurate" };
		data.clear();

		// The entries pair with the keys by index: menuid fills tvMenuId, menuname fills
		// tvMenuName, and so on through menurate and tvMenuRate.
		int[] top = new int[] { R.id.tvMenuId, R.id.tvMenuName, R.id.tvMenuPrice,R.id.tvMenuDesc, R.id.tvMenuAdj, R.id.tvMenuRate };
		ListView lv = (ListView)view1.findViewById(R.id.listviewModify);  
		AlterItemAdapter sas = new AlterItemAdapter(view1.getContext(), data, R.layout.lvmodifymenu, from, top);
		lv.setAdapter(sas);  
	}

	/**
	 * Shows a message box that cannot be cancelled. Its single button just closes it.
	 */
	private void showDialog(String msg) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(msg).setCancelable(false)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
					}
				});
		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * Moves the pager to the fixed index given when the listener was constructed.
	 */
	public class MyOnClickListener implements View.OnClickListener {
		private int index = 0;

		public MyOnClickListener(int i) {
			index = i;
		}

		@Override
		public void onClick(View v) {
			mPager.setCurrentItem(index);
		}
	};

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageSelected(int position) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}

	}
	/**
	 * Reads all six values from the clicked row's own views, so the dialog shows exactly what the
	 * row displays; position and id are not used. tvMenuDesc supplies the value passed to
	 * setMenuState, matching the menustate key bound to that view in addMenuItem.
	 */
	private AdapterView.OnItemClickListener listviewListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

			TextView tv = (TextView) view.findViewById(R.id.tvMenuId);
			AdjMenuDialog dialog = new AdjMenuDialog(ModifyPageActivity.this,
					R.style.Theme_dialog);
			dialog.setMenuID(tv.getText().toString());
			tv = (TextView) view.findViewById(R.id.tvMenuName);
			dialog.setMenuName(tv.getText().toString());
			tv = (TextView) view.findViewById(R.id.tvMenuPrice);
			dialog.setMenuPrice(tv.getText().toString());
			tv = (TextView) view.findViewById(R.id.tvMenuDesc);
			dialog.setMenuState(tv.getText().toString());
			tv = (TextView) view.findViewById(R.id.tvMenuAdj);
			dialog.setMenuAdj(tv.getText().toString());
			tv = (TextView) view.findViewById(R.id.tvMenuRate);
			dialog.setMenuRate(tv.getText().toString());
			dialog.show();

		}
	};
	// Inserts a decimal point before the last two digits
	private String InsertDot(String m)
	{
		// Needs at least two characters. For "12345", l is 5, s is "45" and the result is
		// "123.45". For "05" the result is ".05", with nothing before the dot. A shorter string
		// makes substring throw StringIndexOutOfBoundsException.
		int l = m.length();
		String s = m.substring(l-2);
		return m.substring(0, l-2) + "."+s;
	}
}

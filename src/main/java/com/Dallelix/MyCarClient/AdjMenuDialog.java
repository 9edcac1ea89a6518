/*
 * A dialog that shows one menu item's id, name, price, discount rate and sale state for editing.
 * Callers set the item through the setters before the dialog is first shown, because onCreate
 * copies those fields into the views. When MenuAdj allows price changes, the confirm button checks
 * the price and rate first. Any invalid value raises an alert and keeps the dialog open; otherwise
 * the dialog is dismissed.
 */
package com.Dallelix.MyCarClient;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

@SuppressLint("SdCardPath") 
public class AdjMenuDialog extends Dialog implements RadioGroup.OnCheckedChangeListener{
	private RadioButton rd;
	private RadioButton rd2;
	private EditText edt;
	private EditText edtrate;
	private String MenuID="";
	private String MenuName="";
	private String MenuPrice="";
	private String MenuState="";
	private String MenuRate="";
	private String MenuAdj="";
	private Button btEnable = null;//使能
	private Button btDisable = null;//取消
	private ViewPager mPager;
 
	public AdjMenuDialog(Context context) 
  	{
	    super(context);
	    this.context = context;
	}
 
	public AdjMenuDialog(Context context, int theme) 
  {
	    super(context, theme);
	    this.context = context;
	}
 
	 private View.OnClickListener enablelListener = new View.OnClickListener()
		{
			public void onClick(View v)
			{
				// The price and rate are checked only when MenuAdj is exactly "1"; any other value
				// dismisses without checks.
				if(MenuAdj.equals("1")){//判断是否要改价 如果不改价 则不需要判定价格及折扣
					double x;
					try {
						// The price is read in yuan and converted to fen; for "12.345", x is
						// 1234.5, which the cast below truncates to 1234.
						x=Double.parseDouble(edt.getText().toString())*100;
					} catch (NumberFormatException e) {
						showDialog("价格设置错误");
						return;
					}
					int p=(int)x;
					// A price that rounds down to zero fen is rejected; for example "0.004" gives
					// 0.4, which becomes 0.
					if(p<=0){
						showDialog("价格设置错误");
						return;
					}
					int r;
					try {
						r=Integer.parseInt(edtrate.getText().toString());
					} catch (NumberFormatException e) {
						showDialog("折扣设置错误");
						return;
					}
					// The rate is a whole percentage, and only 1 through 100 pass.
					if(r>100||r<=0){
						showDialog("折扣设置错误");
						return;
					}
				}
				dismiss();
			}
		};
		private View.OnClickListener disablelListener = new View.OnClickListener()
		{
			public void onClick(View v)
			{
				dismiss();
			}
		};
	    private Context context;
		protected void onCreate(Bundle savedInstanceState) 
	  	{
		    super.onCreate(savedInstanceState);
		    setContentView(R.layout.adjdialog);
		    btEnable = (Button) findViewById(R.id.btEnable);
		    btEnable.setOnClickListener(enablelListener);

		    btDisable = (Button) findViewById(R.id.btDisable);
			btDisable.setOnClickListener(disablelListener);
		//    在XML定义TextView然后findViewById获取TextView设置Text
		    TextView tv = (TextView) findViewById(R.id.tvMenuID);
		    tv.setText(MenuID);
		    TextView tv1 = (TextView) findViewById(R.id.tvMenuName);
		    tv1.setText(MenuName);
		    this.edt = (EditText) findViewById(R.id.edtMenuPrice);
		    this.edtrate = (EditText) findViewById(R.id.edtMenuRate);
		    edt.setText(MenuPrice);
		    edtrate.setText(MenuRate);

		    // A MenuAdj ending in "0" makes the price and rate read only, so only the sale state
		    // can be changed.
		    if(MenuAdj.endsWith("0"))
		    {
		    	edt.setEnabled(false);
		    	edtrate.setEnabled(false);
		    }
		    
		    rd = (RadioButton) findViewById(R.id.rdsale);
		    rd2 = (RadioButton) findViewById(R.id.rdsaleout);
		    // Only the exact state text "可售" selects the for-sale button; any other state, empty
		    // included, selects sold out.
		    if(MenuState.equals("可售"))
		    {
		    	rd.setChecked(true);
		    	rd2.setChecked(false);
		    }
		    else{
		    	rd.setChecked(false);
		    	rd2.setChecked(true);
		    }
			//不让焦点默认在Editext上
		    btDisable.setFocusable(true);
		    btDisable.setFocusableInTouchMode(true);
		    btDisable.requestFocus();
		    btDisable.requestFocusFromTouch();
		   
		    init();
	  }
 
	/**
	 * Shows a modal alert that the back key cannot cancel; its only button just closes it, leaving
	 * this dialog open for correction.
	 */
	private void showDialog(String msg) {
			AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
			builder.setMessage(msg)
			.setCancelable(false) 
			.setPositiveButton("确定", new DialogInterface.OnClickListener(){
				public void onClick(DialogInterface dialog, int id) 
				{
				}
			});
		AlertDialog alert = builder.create();
		alert.show();
	}
	private void init() {
	}


	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
	}
	public String getMenuID() {
		return MenuID;
	}

	public void setMenuID(String menuID) {
		MenuID = menuID;
	}

	public String getMenuName() {
		return MenuName;
	}

	public void setMenuName(String menuName) {
		MenuName = menuName;
	}

	public String getMenuPrice() {
		return MenuPrice;
	}

	public void setMenuPrice(String menuPrice) {
		MenuPrice = menuPrice;
	}

	public String getMenuState() {
		return MenuState;
	}

	public void setMenuState(String menuState) {
		MenuState = menuState;
	}

	public String getMenuRate() {
		return MenuRate;
	}

	public void setMenuRate(String menuRate) {
		MenuRate = menuRate;
	}
	public String getMenuAdj() {
		return MenuAdj;
	}

	public void setMenuAdj(String menuAdj) {
		MenuAdj = menuAdj;
	}

	/**
	 * Each instance switches mPager to the page index it was built with.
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
         public void onPageSelected(int arg0) {
     		switch (arg0) {
     		}
         }
 
         @Override
         public void onPageScrolled(int arg0, float arg1, int arg2) {
         }
 
         @Override
         public void onPageScrollStateChanged(int arg0) {
         }
     }
}

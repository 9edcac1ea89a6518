/*
 * Main menu screen that attaches click listeners to its buttons in InitMenu and offers a logout
 * confirmation. It also declares the Handler message codes, message data keys and intent request
 * codes that InitActivity's handler and onActivityResult switch on. On logout, after the user
 * confirms, it blanks the stored user id and name in the "user_msg" preferences and starts
 * LoginActivity.
 */
package com.Dallelix.MyCarClient;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;

import com.Dallelix.driver.printer.BluePrinterDriver;
import com.Dallelix.driver.printer.BluetoothPrintService;

public class MainMenuActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("空中充资系统-主菜单");
		setContentView(R.layout.mainform);
		// Runs after setContentView so that every findViewById in InitMenu can find its button in
		// the mainform layout.
		InitMenu();
	}

	public static MainMenuActivity mainform = null;
    private StringBuffer mOutStringBuffer;
	// Name of the connected device
	private String mConnectedDeviceName = null;
	
	private ListView mConversationView;
	
	private EditText unionEditText;
	private EditText objectEditText;
	private ArrayAdapter<String> mConversationArrayAdapter;
	private SimpleCursorAdapter tableadapter = null;
	private BluetoothAdapter mBluetoothAdapter = null;
	private BluetoothPrintService mPrintService = null;
	private BluePrinterDriver mPrintDriver = null;
	// Handler message types
	public static final int MESSAGE_STATE_CHANGE = 1;
	/**
	 * Receivers tell messages apart only by msg.what, so codes 1 to 5 must stay distinct.
	 */
	public static final int MESSAGE_READ = 2;
	public static final int MESSAGE_WRITE = 3;
	public static final int MESSAGE_DEVICE_NAME = 4;
	public static final int MESSAGE_TOAST = 5;

	// Handler message data keys
	public static final String DEVICE_NAME = "device_name";
	public static final String TOAST = "toast";

	// Intent request codes
	private static final int REQUEST_CONNECT_DEVICE = 1;
	/**
	 * InitActivity.onActivityResult matches these values by number (case 1 and case 2). Changing
	 * them here means changing that switch as well.
	 */
	private static final int REQUEST_ENABLE_BT = 2;

	// Layout Views
	private  Button  mBtAddValue = null,mBtAddValue2=null,mBtMonthticket=null,mBtDetail=null,mBtDetail2=null,mBtDetail3=null,mBtConsumedetail=null;
	private  Button  mBtExit=null;
	/**
	 * Opens ConsumedetailActivity through an explicit class target.
	 */
	View.OnClickListener consumedetailLinstener= new View.OnClickListener(){

		@Override
		public void onClick(View v) {
			Intent intent=new Intent();
			intent.setClass(MainMenuActivity.this,ConsumedetailActivity.class);
			MainMenuActivity.this.startActivity(intent);
			
		}};
	
	View.OnClickListener detail2Linstener= new View.OnClickListener(){

		@Override
		public void onClick(View v) {
		}};
	View.OnClickListener monthticketLinstener= new View.OnClickListener(){

		@Override
		public void onClick(View v) {
		}};
	View.OnClickListener detail3Linstener= new View.OnClickListener(){

			@Override
			public void onClick(View v) {
			}};			
	View.OnClickListener addValueLinstener= new View.OnClickListener(){

		@Override
		public void onClick(View v) {
			Intent intent=new Intent();
			MainMenuActivity.this.startActivity(intent);
			
		}};
   View.OnClickListener addValue2Linstener= new View.OnClickListener(){

    	@Override
    	public void onClick(View v) {
    	}};
   View.OnClickListener detailLinstener= new View.OnClickListener(){
		
		
		@Override
		public void onClick(View v) {
		}	
		};

	/**
	 * Delegates to sysinit, which opens SetupSheetActivity.
	 */
	View.OnClickListener initLinstener= new View.OnClickListener(){
			
			
			@Override
			public void onClick(View v) {
				 sysinit();	
			}	
			};
	
	/**
	 * Goes through logout, so nothing is cleared until the user confirms.
	 */
	View.OnClickListener exitLinstener= new View.OnClickListener(){


		@Override
		public void onClick(View v) {
			logout();
		}	
		};		
	
	
	
	
	View.OnClickListener unionTableLinstener= new View.OnClickListener(){

		@Override
		public void onClick(View v) {
		}};
	
		/**
		 * Looks up each button from the mainform layout and assigns it exactly one listener. It
		 * must be called after the content view is set, as onCreate does.
		 */
		private  void  InitMenu(){
			mBtAddValue = (Button)findViewById(R.id.bt_Addvalue);
			mBtAddValue.setOnClickListener(addValueLinstener);
			mBtAddValue2 = (Button)findViewById(R.id.bt_AddValue2);
			mBtAddValue2.setOnClickListener(addValue2Linstener);
			mBtMonthticket= (Button)findViewById(R.id.bt_monthticket);
			mBtMonthticket.setOnClickListener(monthticketLinstener);  
			mBtDetail = (Button)findViewById(R.id.bt_detail);
			mBtDetail.setOnClickListener(detailLinstener);
			mBtDetail2= (Button)findViewById(R.id.bt_detail2);
			mBtDetail2.setOnClickListener(detail2Linstener);
			mBtDetail3= (Button)findViewById(R.id.bt_detail3);
			mBtDetail3.setOnClickListener(detail3Linstener);			
		    mBtConsumedetail=(Button)findViewById(R.id.bt_consumedetail) ;
		    mBtConsumedetail.setOnClickListener(consumedetailLinstener);
		    mBtExit=(Button)findViewById(R.id.bt_exit) ;
		    mBtExit.setOnClickListener(exitLinstener);
		    
	
		}
		
		/**
		 * Opens SetupSheetActivity with an explicit Intent.
		 */
		private  void  sysinit(){
			Intent intent=new Intent();
			intent.setClass(this, SetupSheetActivity.class);
		    startActivity(intent);
			
		}
	

		/**
		 * The confirmation dialog cannot be cancelled, so only its two buttons close it; the Back
		 * key does not.
		 */
		private  void  logout(){
			AlertDialog.Builder builder = new AlertDialog.Builder(this);    
			builder.setMessage("真的要退出系统吗？")    
			.setCancelable(false)    
			.setPositiveButton("确定", new DialogInterface.OnClickListener() {    
				@Override
				public void onClick(DialogInterface dialog, int id) {               
					
					// Writes empty strings instead of removing the keys, so both keys remain
					// present with blank values. commit finishes the write before LoginActivity is
					// started.
					SharedPreferences pres= MainMenuActivity.this.getSharedPreferences("user_msg", Context.MODE_PRIVATE);
					SharedPreferences.Editor editor=pres.edit();
					editor.putString("id", "");
					editor.putString("name", "");
					editor.commit();
					Intent intent=new Intent();
					intent.setClass(MainMenuActivity.this, LoginActivity.class);
				    startActivity(intent);
	
				}    
			})    
			.setNegativeButton("取消", new DialogInterface.OnClickListener(){//添加取消    
				@Override
				public void onClick(DialogInterface dialog, int id) {    
					// The cancel button only closes the dialog and leaves the stored user data
					// untouched.
					dialog.cancel();    
				}    
			});  
			
			AlertDialog alert = builder.create();  
			alert.show();  	
		}	

}

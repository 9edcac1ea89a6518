/*
 * Lets the user view and change the web service base address, which is stored in the private
 * preferences file "ReSTAndroidMyCarClient" under the key "WCFAddr". onCreate fills the text field
 * from that preference, or from a built-in default when it is empty, and the save button writes
 * the field back and closes the screen. onActivityResult handles request codes 1 and 2, the same
 * values MainMenuActivity defines for picking a Bluetooth device and for enabling Bluetooth.
 */
package com.Dallelix.MyCarClient;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.Dallelix.driver.printer.DeviceListActivity;

public class InitActivity extends Activity{
	/**
	 * Switches on the message codes declared in MainMenuActivity. For MESSAGE_READ, obj carries
	 * the byte buffer and arg1 the number of valid bytes in it.
	 */
	private final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MainMenuActivity.MESSAGE_STATE_CHANGE:
				break;
			case MainMenuActivity.MESSAGE_WRITE:
				@SuppressWarnings("unused")
				byte[] writeBuf = (byte[]) msg.obj;
				@SuppressWarnings("unused")
				String writeMessage = new String(writeBuf);
				break;
			case MainMenuActivity.MESSAGE_READ:
				byte[] readBuf = (byte[]) msg.obj;
				// construct a string from the valid bytes in the buffer
				@SuppressWarnings("unused")
				String readMessage = new String(readBuf, 0, msg.arg1);
				break;
			}
		}
	}; 	
	  private EditText httpEditText,midEditText,shidEditText,bluemacEditText;
	@Override
	public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	setContentView(R.layout.init_system);
		bt_save = (Button) findViewById(R.id.syncBtn);
        httpEditText = (EditText)findViewById(R.id.wcfUrleditText1);
        // The read here and the write in the save listener must use the same file name and key, or
        // the saved address will not be found on the next launch.
        SharedPreferences settings = getApplicationContext().getSharedPreferences("ReSTAndroidMyCarClient", MODE_PRIVATE);
        String url = settings.getString("WCFAddr", "");
        // getString returns the empty-string default for a missing key. So a first start and a
        // saved blank entry both show the built-in address.
        if(url.equals(""))
        {
        	url = "http://203.0.113.10:8090/ReSTiCarUtilService/ReSTiCarUtilService.svc/";
        }
        httpEditText.setText(url); 
        
		bt_save.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				SharedPreferences settings = getApplicationContext().getSharedPreferences("ReSTAndroidMyCarClient", MODE_PRIVATE);
				   SharedPreferences.Editor editor = settings.edit();
				   // commit writes synchronously, so the new address is stored before finish
				   // closes the screen.
				   editor.putString("WCFAddr", httpEditText.getText().toString());
				   editor.commit();
				   finish();
			}
		});
	}

	@Override
	@SuppressLint("NewApi")
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The case values must match the request codes used when these results were requested: 1
		// for device selection and 2 for enabling Bluetooth.
		switch (requestCode) {
		case 1:
			// When DeviceListActivity returns with a device to connect
			if (resultCode == Activity.RESULT_OK) {
				// Get the device MAC address
				String address = data.getExtras().getString(DeviceListActivity.EXTRA_DEVICE_ADDRESS);
				bluemacEditText.setText(address);
			}
			break;
		case 2:
			// When the request to enable Bluetooth returns
			if (resultCode != Activity.RESULT_OK) {
				// User did not enable Bluetooth or an error occurred
				Toast.makeText(this, R.string.bt_not_enabled_leaving, Toast.LENGTH_SHORT).show();
				// Closing here means this screen does not stay open while Bluetooth is off.
				finish();
			}
			break;
		}
	}
	
	private Button bt_scan;
	private Button bt_save;
}

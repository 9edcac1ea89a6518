/*
 * Lists the bonded Bluetooth devices as rows of name, newline, address. When a row is tapped, it
 * returns that address to the calling activity under EXTRA_DEVICE_ADDRESS.
 */
package com.Dallelix.driver.printer;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.Dallelix.MyCarClient.R;

/**
 * 列出已配对的蓝牙设备，返回选中设备的地址
 */
public class DeviceListActivity extends Activity {
	public static final String EXTRA_DEVICE_ADDRESS = "device_address";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.device_list);
		// Set before anything else so that leaving without a pick reports RESULT_CANCELED.
		setResult(Activity.RESULT_CANCELED);

		ArrayAdapter<String> pairedDevices = new ArrayAdapter<String>(this, R.layout.device_name);
		ListView pairedListView = (ListView) findViewById(R.id.paired_devices);
		pairedListView.setAdapter(pairedDevices);
		pairedListView.setOnItemClickListener(mDeviceClickListener);

		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		// Without a Bluetooth adapter the list simply stays empty.
		if (adapter != null) {
			for (BluetoothDevice device : adapter.getBondedDevices())
				pairedDevices.add(device.getName() + "\n" + device.getAddress());
		}
	}

	private AdapterView.OnItemClickListener mDeviceClickListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> av, View v, int position, long id) {
			String info = ((TextView) v).getText().toString();
			// A MAC address in text form is 17 characters (six hex pairs and five colons). Taking
			// the last 17 characters therefore drops the name and newline, whatever the name's
			// length.
			String address = info.substring(info.length() - 17);
			Intent intent = new Intent();
			intent.putExtra(EXTRA_DEVICE_ADDRESS, address);
			setResult(Activity.RESULT_OK, intent);
			finish();
		}
	};
}

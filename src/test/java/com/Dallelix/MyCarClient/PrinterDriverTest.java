/*
 * Robolectric tests of the Bluetooth printer driver and of the device picker, run against a
 * shadowed default adapter. Before each test, pairPrinter grants BLUETOOTH_CONNECT and bonds two
 * named remote devices. The print test connects a BluetoothPrintService to the first device and
 * reads back the bytes written to its socket. The picker test checks the listed rows and the
 * address that the tapped row returns as the activity result.
 */
package com.Dallelix.MyCarClient;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.widget.ListView;

import com.Dallelix.driver.printer.BluePrinterDriver;
import com.Dallelix.driver.printer.BluetoothPrintService;
import com.Dallelix.driver.printer.DeviceListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.InputStream;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class PrinterDriverTest {
	private BluetoothDevice printer;

	@Before
	public void pairPrinter() {
		// Granted before any Bluetooth call, so that calls needing this permission are allowed in
		// the test.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		printer = adapter.getRemoteDevice("00:11:22:AA:BB:CC");
		shadowOf(printer).setName("打印机");
		BluetoothDevice other = adapter.getRemoteDevice("00:11:22:AA:BB:DD");
		shadowOf(other).setName("耳机");
		// A LinkedHashSet keeps insertion order (printer, then headset), which the row positions
		// asserted in deviceListReturnsTappedAddress rely on.
		Set<BluetoothDevice> bonded = new LinkedHashSet<BluetoothDevice>();
		bonded.add(printer);
		bonded.add(other);
		shadowOf(adapter).setBondedDevices(bonded);
	}

	@Test
	public void printfSendsLeftLimitGbkTextAndReturn() throws Exception {
		BluetoothPrintService service = new BluetoothPrintService();
		service.connect(printer);
		new BluePrinterDriver(service).printf(5, "测试");

		// The random UUID only serves to reach the device's shadow socket; its output sink holds
		// the bytes the service wrote.
		InputStream sent = shadowOf(printer.createRfcommSocketToServiceRecord(UUID.randomUUID())).getOutputStreamSink();
		byte[] got = new byte[sent.available()];
		sent.read(got);
		byte[] gbk = "测试".getBytes("GBK");
		// Expected frame: 0x1b, 0x6C and the value 5, then the GBK text, then 0x0d. 测试 is 4 GBK
		// bytes, so the frame is 3 + 4 + 1 = 8 bytes.
		byte[] want = new byte[3 + gbk.length + 1];
		want[0] = 0x1b;
		want[1] = 0x6C;
		want[2] = 5;
		System.arraycopy(gbk, 0, want, 3, gbk.length);
		want[want.length - 1] = 0x0d;
		assertArrayEquals(want, got);
	}

	@Test
	public void deviceListReturnsTappedAddress() {
		DeviceListActivity list = Robolectric.buildActivity(DeviceListActivity.class).setup().get();
		ListView lv = (ListView) list.findViewById(R.id.paired_devices);
		assertEquals(2, lv.getAdapter().getCount());
		assertEquals("耳机\n00:11:22:AA:BB:DD", lv.getAdapter().getItem(1));
		shadowOf(lv).performItemClick(1);
		ShadowActivity shadow = shadowOf(list);
		assertEquals(Activity.RESULT_OK, shadow.getResultCode());
		assertEquals("00:11:22:AA:BB:DD", shadow.getResultIntent().getStringExtra(DeviceListActivity.EXTRA_DEVICE_ADDRESS));
	}
}

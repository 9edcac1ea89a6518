/*
 * Robolectric tests of the statistics screens, each run against the server FleetTestSupport starts
 * before it and stops after it. A test logs in as demo, taps through the dashboard and the
 * statistics menu, and builds each next activity from the intent the tap recorded. It then checks
 * list rows, detail screens, map markers and report totals against the server's data. The refuel
 * and fuel-drop tests end by editing CarServer.db directly and querying again, so that step must
 * stay last in them.
 */
package com.Dallelix.MyCarClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.Dallelix.Interface.DataArrayList;
import com.Dallelix.Interface.JasonUserLib;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import com.Dallelix.server.CarServer;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/** The statistics section of demo's car 粤B12345 (tank 60 L, gasrate 1). */
@RunWith(RobolectricTestRunner.class)
public class StatisticsTest {
	@Before
	public void setUp() throws Exception {
		FleetTestSupport.startServer();
	}

	@After
	public void tearDown() {
		FleetTestSupport.stopServer();
	}

	/**
	 * The dashboard's statistics button leads to StaticInfoFormActivity; openFromStatics then taps
	 * one menu button on it.
	 */
	private static StaticInfoFormActivity openStatics() {
		VeichleFormActivity dash = FleetTestSupport.loginToDashboard("demo", "123456");
		dash.findViewById(R.id.bt_statics).performClick();
		return FleetTestSupport.openNext(dash, StaticInfoFormActivity.class);
	}

	private static <T extends Activity> T openFromStatics(int button, Class<T> cls) {
		StaticInfoFormActivity statics = openStatics();
		statics.findViewById(button).performClick();
		return FleetTestSupport.openNext(statics, cls);
	}

	/**
	 * from must be an Activity or a View such as a list row; anything else fails the cast. The
	 * text is trimmed, so padding around formatted values does not affect the comparison.
	 */
	private static String text(Object from, int id) {
		View v = from instanceof Activity ? ((Activity) from).findViewById(id) : ((View) from).findViewById(id);
		return ((TextView) v).getText().toString().trim();
	}

	private static ListView list(Activity a, int id) {
		ListView lv = (ListView) a.findViewById(id);
		// Creates the row views so that getChildAt works; after the data changes, the tests call
		// list again to get fresh rows.
		shadowOf(lv).populateItems();
		return lv;
	}

	private static void choose(Activity a, int range) {
		((Spinner) a.findViewById(R.id.spselectdate)).setSelection(range);
		// Idling lets queued work triggered by the selection run before the next assertion.
		ShadowLooper.idleMainLooper();
	}

	/** Taps row i of the list and returns that row. */
	private static View tap(ListView lv, int i) {
		// Position equals child index only while the list shows its first row at the top, and the
		// rows must already be populated by list.
		View row = lv.getChildAt(i);
		lv.performItemClick(row, i, lv.getItemIdAtPosition(i));
		return row;
	}

	private static void assertMarker(Activity detail, double lat, double lon) {
		BaiduMap map = ((MapView) detail.findViewById(R.id.bmapView)).getMap();
		// Exactly one overlay is expected, a Marker at the given point within 1e-6 that uses the
		// gpsmarker icon.
		assertEquals(1, map.getOverlays().size());
		Marker m = (Marker) map.getOverlays().get(0);
		assertEquals(lat, m.getPosition().latitude, 1e-6);
		assertEquals(lon, m.getPosition().longitude, 1e-6);
		assertEquals(R.drawable.gpsmarker, m.getIcon().getResourceId());
	}

	@Test
	public void menuButtonsOpenTheirScreens() {
		StaticInfoFormActivity statics = openStatics();
		// Each pair is a button id and the activity it must start; both the icon and its text
		// label open the same screen.
		Object[][] buttons = {{R.id.bt_gasadd, GasAddFormActivity.class}, {R.id.bt_gasaddText, GasAddFormActivity.class},
				{R.id.bt_gasdec, GasAlarmFormActivity.class}, {R.id.bt_gasdecText, GasAlarmFormActivity.class},
				{R.id.bt_Alarm, AlarmFormActivity.class}, {R.id.bt_AlarmText, AlarmFormActivity.class},
				{R.id.bt_Vehicle, StaticsFormActivity.class}, {R.id.bt_VehicleText, StaticsFormActivity.class}};
		for (Object[] b : buttons) {
			statics.findViewById((Integer) b[0]).performClick();
			// getNextStartedActivity consumes the recorded intent, so each pass sees only its own
			// click.
			Intent next = shadowOf(statics).getNextStartedActivity();
			assertEquals(((Class<?>) b[1]).getName(), next.getComponent().getClassName());
		}
	}

	@Test
	public void refuelsOfTheRangeAndTheirDetail() {
		GasAddFormActivity gas = openFromStatics(R.id.bt_gasadd, GasAddFormActivity.class);
		ListView lv = list(gas, R.id.gasaddListView);
		// one month: rises 69->94, 76->90, 62->95, oldest first; (after - before) / 100 * 60 L
		assertEquals(3, lv.getCount());
		// Worked from the comment above: (94 - 69) / 100 * 60 = 15.00, (90 - 76) * 0.6 = 8.40, (95
		// - 62) * 0.6 = 19.80.
		assertEquals("15.00", text(lv.getChildAt(0), R.id.tv_oilnum));
		assertEquals("8.40", text(lv.getChildAt(1), R.id.tv_oilnum));
		assertEquals("19.80", text(lv.getChildAt(2), R.id.tv_oilnum));
		// The list shows coordinates with six decimals, while the detail screen below shows five.
		assertEquals("113.956700", text(lv.getChildAt(0), R.id.tv_lon));
		assertEquals("22.508900", text(lv.getChildAt(0), R.id.tv_lat));

		choose(gas, 1);  // 3个月 adds 41->76 forty-five days ago
		lv = list(gas, R.id.gasaddListView);
		// The older refuel comes first: (76 - 41) / 100 * 60 = 21.00, so row 0 of four is tapped.
		assertEquals(4, lv.getCount());
		View row = tap(lv, 0);
		assertEquals("21.00", text(row, R.id.tv_oilnum));

		GasAddDetailFormActivity detail = FleetTestSupport.openNext(gas, GasAddDetailFormActivity.class);
		// The detail screen repeats the tapped row's date and litres, and shows the point as
		// latitude,longitude, which is also where the single marker sits.
		assertEquals(text(row, R.id.tv_datetime), text(detail, R.id.tv_sdate));
		assertEquals("21.00", text(detail, R.id.tv_oilnum));
		assertEquals("22.62510,113.81450", text(detail, R.id.tv_oilstation));
		assertMarker(detail, 22.6251, 113.8145);

		assertEquals(0, noRowsAfterCarLeavesFleet(gas).getCount());
	}

	/** Takes car 1 out of demo's groups, so the server answers zero rows, and taps 查询 again. */
	private static ListView noRowsAfterCarLeavesFleet(Activity a) {
		// Sets GroupID of the first vehicle row to "0" in shared server data; the enquiry tap then
		// queries again with the current range.
		CarServer.db.get("vehicles").get(0).put("GroupID", "0");
		a.findViewById(R.id.bt_enquiry).performClick();
		return list(a, R.id.gasaddListView);
	}

	@Test
	public void fuelDropsAndTheirDetail() {
		GasAlarmFormActivity gas = openFromStatics(R.id.bt_gasdec, GasAlarmFormActivity.class);
		ListView lv = list(gas, R.id.gasaddListView);
		// falls 90->81 and 78->71, scaled by gasrate / 100 * 60 L
		assertEquals(2, lv.getCount());
		// (81 - 90) / 100 * 60 = -5.40 and (71 - 78) * 0.6 = -4.20; the second row is the one
		// tapped.
		assertEquals("-5.40", text(lv.getChildAt(0), R.id.tv_oilnum));
		View row = tap(lv, 1);
		assertEquals("-4.20", text(row, R.id.tv_oilnum));

		GasAlarmDetailFormActivity detail = FleetTestSupport.openNext(gas, GasAlarmDetailFormActivity.class);
		assertEquals(text(row, R.id.tv_datetime), text(detail, R.id.tv_sdate));
		assertEquals("-4.20", text(detail, R.id.tv_oilnum));
		assertEquals("22.63000,114.06200", text(detail, R.id.tv_oilstation));
		assertMarker(detail, 22.63, 114.062);

		assertEquals(0, noRowsAfterCarLeavesFleet(gas).getCount());
	}

	@Test
	public void alarmCountsOpenTheHistoryOfTheirKind() {
		AlarmFormActivity alarms = openFromStatics(R.id.bt_Alarm, AlarmFormActivity.class);
		ListView lv = list(alarms, R.id.alarmviechleListView);
		String[] names = {"超速报警", "转速报警", "发动机异常", "水温报警", "震动报警", "电子围栏报警", "欠压报警", "低油压报警"};
		// Counts for the default range, in the same order as the alarm names.
		String[] counts = {"2", "1", "1", "1", "1", "2", "1", "1"};
		assertEquals(8, lv.getCount());
		for (int i = 0; i < 8; i++) {
			assertEquals(names[i], text(lv.getChildAt(i), R.id.tv_AlarmName));
			assertEquals(counts[i], text(lv.getChildAt(i), R.id.tv_Alarmcount));
		}
		// 欠压 is bit 16: its one alarm, then the two overspeed (bit 25) alarms
		long[] bits = {1L << 16, 1L << 25};
		int[] rows = {6, 0};
		for (int k = 0; k < 2; k++) {
			tap(lv, rows[k]);
			Intent next = shadowOf(alarms).getNextStartedActivity();
			assertEquals(AlarmHisCarListFormActivity.class.getName(), next.getComponent().getClassName());
			assertEquals("粤B12345", next.getStringExtra("carnum"));
			DataArrayList shown = new DataArrayList();
			JasonUserLib.JsonToDataArrayList(next.getStringExtra("Alarm"), shown);
			assertEquals(Integer.parseInt(counts[rows[k]]), shown.getRowCount());
			for (int r = 0; r < shown.getRowCount(); r++)
				assertTrue((Long.parseLong(shown.getFieldbyName(r, "AlarmStatu")) & bits[k]) != 0);
		}

		choose(alarms, 1);  // 3个月: all of the car's data, three overspeed alarms
		// list is called again to build rows from the reloaded data after the range change.
		assertEquals("3", text(list(alarms, R.id.alarmviechleListView).getChildAt(0), R.id.tv_Alarmcount));
	}

	@Test
	public void alarmsPerCarOpenErrorCodes() {
		VeichleFormActivity dash = FleetTestSupport.loginToDashboard("demo", "123456");
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		Date now = new Date();
		Intent intent = new Intent(dash, AlarmFormCarListActivity.class);
		// A range of 31 days back to today, formatted as yyyy-MM-dd. 31 * 24 * 3600 * 1000 =
		// 2678400000 exceeds the int maximum, hence the long 31L.
		intent.putExtra("sTime", df.format(new Date(now.getTime() - 31L * 24 * 3600 * 1000)));
		intent.putExtra("eTime", df.format(now));
		// 3 << 22 sets bits 22 and 23, which is 12582912.
		intent.putExtra("mask", 3 << 22);  // fence in and out
		// Built straight from an intent, not from a tap on the dashboard.
		AlarmFormCarListActivity cars = FleetTestSupport.open(intent, AlarmFormCarListActivity.class);
		ListView lv = list(cars, R.id.alarmviechleListView);
		assertEquals(2, lv.getCount());
		assertEquals("粤B12345", text(lv.getChildAt(0), R.id.tv_carname));
		assertEquals("2", text(lv.getChildAt(0), R.id.bt_caralarm));
		assertEquals("粤B67890", text(lv.getChildAt(1), R.id.tv_carname));
		assertEquals("1", text(lv.getChildAt(1), R.id.bt_caralarm));
		tap(lv, 1);
		// Tapping the second car's row must lead to ErrorCodeFormActivity.
		FleetTestSupport.openNext(cars, ErrorCodeFormActivity.class);
	}

	@Test
	public void vehicleReportForPickedMonths() {
		StaticsFormActivity report = openFromStatics(R.id.bt_Vehicle, StaticsFormActivity.class);
		report.findViewById(R.id.bt_enquiry).performClick();  // no months picked yet: nothing to show
		assertEquals("", text(report, R.id.tv_summileage));

		report.findViewById(R.id.bt_selectdate).performClick();
		// The month picker is the AlertDialog that the tap showed last.
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		Calendar start = Calendar.getInstance();
		start.add(Calendar.MONTH, -2);  // from two months back to this month: all the car's 52 days
		((DatePicker) dialog.findViewById(R.id.datePickerStart)).updateDate(start.get(Calendar.YEAR), start.get(Calendar.MONTH), 1);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		// Month in width two, space-padded and made 1-based: month index 2 gives " 3月".
		assertEquals(String.format("%04d年%2d月", start.get(Calendar.YEAR), start.get(Calendar.MONTH) + 1), text(report, R.id.tv_startdate));

		// The first pass checks the results that followed the dialog's OK. Then tv_summileage is
		// blanked and 查询 tapped, so the second pass proves that the enquiry wrote the values anew.
		for (int query = 0; query < 2; query++) {
			// mileage 1228000 -> 1230429 tenths of km; level 62 first, refuels 41->76, 69->94, 76->90, 62->95, 84 last
			assertEquals("242.900(公里)", text(report, R.id.tv_summileage));
			assertEquals("51.000(L)", text(report, R.id.tv_sumoil));
			assertEquals("21.00(100公里)", text(report, R.id.tv_avroil));
			assertEquals("3次", text(report, R.id.tv_overspeed));
			assertEquals("3次", text(report, R.id.tv_sumfence));
			assertEquals("2次", text(report, R.id.tv_sumfault));
			((TextView) report.findViewById(R.id.tv_summileage)).setText("");
			report.findViewById(R.id.bt_enquiry).performClick();
		}
	}
}

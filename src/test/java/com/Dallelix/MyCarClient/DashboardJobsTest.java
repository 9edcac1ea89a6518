/*
 * Robolectric tests that log in as demo against a local fleet server and check the dashboard's
 * gauges, texts and map for car 1. They also check that refreshing reloads these and that
 * switching cars reloads them for car 2. Other tests follow the alarm history and the trip history
 * through the detail screen to the animated map replay, and open the trip list with no server. A
 * last test round-trips a table through the JSON helpers without any screen.
 */
package com.Dallelix.MyCarClient;

import static com.Dallelix.MyCarClient.FleetTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.Dallelix.Interface.DataArrayList;
import com.Dallelix.Interface.JasonUserLib;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.map.Text;
import com.baidu.mapapi.model.LatLng;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/** Dashboard of 粤B12345 (demo's car 1), its alarm history and its trip history down to the map replay. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DashboardJobsTest {
	/**
	 * The server is started before and stopped after every test, so each test logs in against a
	 * running server.
	 */
	@Before
	public void setUp() throws Exception {
		FleetTestSupport.startServer();
	}

	@After
	public void tearDown() {
		FleetTestSupport.stopServer();
	}

	/**
	 * Formats a point to five decimals, latitude first, so positions can be compared as strings;
	 * for example 22.543171, 113.955119 becomes "22.54317,113.95512".
	 */
	private static String where(LatLng p) {
		return String.format("%.5f,%.5f", p.latitude, p.longitude);
	}

	/**
	 * Asserts that the time in text lies min minutes before now, to what the text shows (fleet.txt
	 * times are minutes before the server start, a few seconds ago).
	 */
	private static void assertAgo(int min, String text, String pattern) throws Exception {
		// ms is how long ago the shown time was, and the window is two minutes wide to absorb
		// seconds lost to rounding and test run time. For example, min 2 accepts 120000 to 239999
		// ms.
		long ms = System.currentTimeMillis() - new SimpleDateFormat(pattern).parse(text).getTime();
		assertTrue(text, ms >= min * 60000L && ms < (min + 2) * 60000L);
	}

	/** Whether the gauge colour (0xFF4EB7CD, blended at the needle's edges) is drawn at (x,y) or next to it. */
	private static boolean drawn(Drawable d, int x, int y) {
		// Assumes a BitmapDrawable and checks the 3x3 block around the point, so a needle landing
		// one pixel off still counts; a green channel above 0x90 counts as gauge colour.
		Bitmap b = ((BitmapDrawable) d).getBitmap();
		for (int i = -1; i <= 1; i++)
			for (int j = -1; j <= 1; j++)
				if (Color.green(b.getPixel(x + i, y + j)) > 0x90)
					return true;
		return false;
	}

	/** The map shows one car marker at where, centred on it, with the geocoder's address bubble. */
	private static void assertCarOnMap(MapView view, String where) {
		BaiduMap map = view.getMap();
		// Exactly one overlay: a leftover or duplicated marker fails here.
		assertEquals(1, map.getOverlays().size());
		Marker m = (Marker) map.getOverlays().get(0);
		assertEquals(R.drawable.gpsmarker, m.getIcon().getResourceId());
		assertEquals(where, where(m.getPosition()));
		assertEquals(where, where(map.getMapStatus().target));
		// The map view's last child is read as the bubble, and its text must equal the formatted
		// position.
		assertEquals(where, ((TextView) view.getChildAt(view.getChildCount() - 1)).getText().toString());
	}

	@Test
	public void dashboardShowsCarRefreshesAndSwitchesCar() throws Exception {
		// loginToDashboard saves the local server's address, logs in and opens the dashboard that
		// the login started.
		VeichleFormActivity dash = FleetTestSupport.loginToDashboard("demo", "123456");
		View page = dash.getWindow().getDecorView();
		Button speed = dash.findViewById(R.id.bt_speed), fuel = dash.findViewById(R.id.bt_fuel);
		assertEquals("65.3", speed.getText().toString());
		// 65.3 of 220 km/h: the needle from the pivot (155,145) points up-left, not up-right
		assertTrue(drawn(speed.getCompoundDrawables()[1], 73, 87));
		// The mirror point across the pivot's vertical (2 x 155 - 73 = 237) must stay blank, which
		// proves which side the needle is on.
		assertFalse(drawn(speed.getCompoundDrawables()[1], 237, 87));
		assertEquals("84%", fuel.getText().toString());
		// 84% of the ring from the left end clockwise: drawn on the right, open at lower left
		assertTrue(drawn(fuel.getCompoundDrawables()[1], 87, 48));
		assertFalse(drawn(fuel.getCompoundDrawables()[1], 13, 68));
		assertEquals("13.8V", text(page, R.id.bt_batt));
		assertEquals("0123042", text(page, R.id.tv_mileage));
		// Car 1's on/off state selects the run drawable; car 2 below shows stop.
		assertEquals(R.drawable.run, shadowOf(dash.findViewById(R.id.btn_OnOff).getBackground()).getCreatedFromResId());
		String updated = text(page, R.id.tv_updatetime);
		assertTrue(updated, updated.matches("\\[更新于.*\\]"));
		// substring(4, 20) skips the four characters of '[更新于' and takes the 16-character
		// yyyy.MM.dd HH:mm stamp.
		assertAgo(2, updated.substring(4, 20), "yyyy.MM.dd HH:mm");
		// Pattern for a 'MM月dd日 HH:mm' stamp used in the trip and alarm lines.
		String t = "\\d\\d月\\d\\d日 \\d\\d:\\d\\d";
		String[] trips = text(page, R.id.tv_recenttrip).split("\n");
		// Five recent trips; the first one, 15.5 km in 18 minutes, is the same trip as the first
		// row of the trip history below.
		assertEquals(5, trips.length);
		assertTrue(trips[0], trips[0].matches(t + "-15.5公里,耗时:0小时18分"));
		assertTrue(trips[4], trips[4].matches(t + "-14.4公里,耗时:0小时33分"));
		// the three newest alarm records: overspeed with rpm, coolant, fence entry (not the older fence exit)
		assertTrue(text(page, R.id.tv_alarminfo).matches("超速-(" + t + ")-133.4公里/小时\n转速-\\1-5672转/分钟\n水温-" + t
				+ "-115℃\n进入电子围栏" + t));
		MapView map = dash.findViewById(R.id.bmapView);
		// Car 1's marker, map centre and address bubble all sit at its last position.
		assertCarOnMap(map, "22.54317,113.95512");

		((TextView) page.findViewById(R.id.tv_mileage)).setText("");
		// Blanking the mileage and clearing the map first proves that the refresh click reloads
		// both instead of leaving old values.
		map.getMap().clear();
		dash.findViewById(R.id.ll_refresh).performClick();
		// Runs the UI updates posted by the refresh.
		ShadowLooper.idleMainLooper();
		assertEquals("0123042", text(page, R.id.tv_mileage));
		assertCarOnMap(map, "22.54317,113.95512");

		Spinner cars = dash.findViewById(R.id.spcarlist);
		// Choosing the second car reloads the dashboard inside the same activity, which must not
		// finish.
		cars.setSelection(1);
		ShadowLooper.idleMainLooper();
		assertFalse(dash.isFinishing());
		assertEquals("0.0", speed.getText().toString());
		assertEquals("89%", fuel.getText().toString());
		assertEquals("12.6V", text(page, R.id.bt_batt));
		assertEquals("0086556", text(page, R.id.tv_mileage));
		assertEquals(R.drawable.stop, shadowOf(dash.findViewById(R.id.btn_OnOff).getBackground()).getCreatedFromResId());
		// Only car 2's first trip is checked exactly; (.*\n){4} requires four more lines, each
		// ending in a newline, and split above drops that trailing newline.
		assertTrue(text(page, R.id.tv_recenttrip).matches(t + "-13.8公里,耗时:0小时24分\n(.*\n){4}"));
		assertCarOnMap(map, "22.55164,114.13152");
	}

	@Test
	public void alarmHistoryHasRowPerAlarmBit() throws Exception {
		VeichleFormActivity dash = FleetTestSupport.loginToDashboard("demo", "123456");
		// The alarm panel opens the history list for the current car.
		dash.findViewById(R.id.ll_Alarm).performClick();
		AlarmHisCarListFormActivity his = FleetTestSupport.openNext(dash, AlarmHisCarListFormActivity.class);
		// On this screen the update stamp spans two lines, date then time.
		assertAgo(2, text(his.getWindow().getDecorView(), R.id.tv_updatetime), "yyyy-MM-dd\nHH:mm");
		ListView lv = his.findViewById(R.id.alarmviechleListView);
		// 12 alarm records; the low-oil one has no row, three have two bits
		assertEquals(14, lv.getAdapter().getCount());
		List<String> rows = new ArrayList<String>();
		// Only the first eight rows are compared in full; the count above covers the rest.
		for (int i = 0; i < 8; i++) {
			View row = lv.getAdapter().getView(i, null, lv);
			// The icon's resource id is mapped back to its entry name so that each row reads as
			// type, value and icon.
			int icon = shadowOf(((ImageView) row.findViewById(R.id.img_alarm)).getDrawable()).getCreatedFromResId();
			rows.add(text(row, R.id.tv_alarmtype) + " " + text(row, R.id.tv_alarmspeed) + " "
					+ his.getResources().getResourceEntryName(icon));
			// The first row's date and time fields joined must lie 1961 to 1962 minutes in the
			// past.
			if (i == 0)
				assertAgo(1961, text(row, R.id.tv_alarmdate) + " " + text(row, R.id.tv_alarmtime), "yyyy.MM.dd HH:mm");
		}
		// Alarm kinds with no value leave an empty middle field, hence double spaces such as
		// '进入电子围栏  efence'.
		assertEquals("[超速 133.4公里/小时 overspeed, 转速 5672转/分钟 overrpm, 水温 115℃ overtemp, 进入电子围栏  efence, "
				+ "越出电子围栏  efence, 发动机异常  fault, 欠压 10.5v lowval, 震动  fault]", rows.toString());
	}

	@Test
	public void tripHistoryDetailAndMapReplay() throws Exception {
		VeichleFormActivity dash = FleetTestSupport.loginToDashboard("demo", "123456");
		// The recent-trip panel opens the trip list.
		dash.findViewById(R.id.lL_recenttrip).performClick();
		TripHisCarListFormActivity list = FleetTestSupport.openNext(dash, TripHisCarListFormActivity.class);
		ListView lv = list.findViewById(R.id.alarmviechleListView);
		// Car 1 has 14 trips.
		assertEquals(14, lv.getAdapter().getCount());
		View row = lv.getAdapter().getView(0, null, lv);
		String stime = text(row, R.id.tv_tripstime), etime = text(row, R.id.tv_tripetime);
		assertAgo(20, stime, "yyyy-MM-dd HH:mm:ss");
		// The row splits the start stamp into a dotted date (characters 0 to 9 with dashes
		// replaced) and HH:mm (characters 11 to 15).
		assertEquals(stime.substring(0, 10).replace('-', '.') + " " + stime.substring(11, 16) + " 15.5公里",
				text(row, R.id.tv_tripdate) + " " + text(row, R.id.tv_triptime) + " " + text(row, R.id.tv_tripdistance));
		// Tapping the first trip opens its detail screen.
		lv.performItemClick(row, 0, 0);

		TripDetailFormActivity detail = FleetTestSupport.openNext(list, TripDetailFormActivity.class);
		View page = detail.getWindow().getDecorView();
		assertEquals(stime, text(page, R.id.tv_sdate));
		assertEquals(etime, text(page, R.id.tv_edate));
		assertAgo(2, etime, "yyyy-MM-dd HH:mm:ss");
		// The start lies 20 minutes back and the end 2 minutes back, giving the 18 minutes also
		// shown on the dashboard.
		assertEquals("0小时18分", text(page, R.id.tv_sumtime));
		assertEquals("15.5公里", text(page, R.id.tv_mileage));
		String from = text(page, R.id.tv_spoint), to = text(page, R.id.tv_epoint);
		// Start and end points are shown as coordinates; the end equals car 1's current position
		// on the dashboard.
		assertEquals("22.54604,114.06956", from);
		assertEquals("22.54317,113.95512", to);
		detail.findViewById(R.id.bt_checkmap).performClick();

		TripMapLocationFormActivity replay = FleetTestSupport.openNext(detail, TripMapLocationFormActivity.class);
		BaiduMap map = ((MapView) replay.findViewById(R.id.bmapView)).getMap();
		// let the replay timer queue all its ticks (and some more) before the looper runs them
		Thread.sleep(3000);
		// Keeps running the looper until all 17 overlays appear, giving up after 50 rounds (about
		// 10 s), so a stuck replay fails on the count instead of hanging.
		for (int i = 0; i < 50 && map.getOverlays().size() < 17; i++) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(200);
		}
		// A final pass drains anything posted by the last ticks.
		ShadowLooper.idleMainLooper();
		List<Overlay> o = map.getOverlays();
		// start: marker st, address, point; 6 x (line, point); end: marker end, address
		assertEquals(17, o.size());
		// Overlays are in drawing order: start marker at 0, its address at 1, a point at 2, line
		// and point pairs at 3 to 14, end marker at 15 and its address at 16.
		assertEquals(R.drawable.st, ((Marker) o.get(0)).getIcon().getResourceId());
		assertEquals(from, where(((Marker) o.get(0)).getPosition()));
		assertEquals(from, ((Text) o.get(1)).getText());
		LatLng last = ((Marker) o.get(0)).getPosition();
		// Each of the six segments must start where the previous one ended, chaining from the
		// start marker; the last segment's end is then compared with the end point.
		for (int k = 0; k < 6; k++) {
			List<LatLng> line = ((Polyline) o.get(3 + 2 * k)).getPoints();
			assertEquals(where(last), where(line.get(0)));
			last = line.get(1);
		}
		assertEquals(R.drawable.end, ((Marker) o.get(15)).getIcon().getResourceId());
		assertEquals(to, where(((Marker) o.get(15)).getPosition()));
		assertEquals(to, where(last));
		assertEquals(to, ((Text) o.get(16)).getText());
		// After the replay, the map is centred on the end point.
		assertEquals(to, where(map.getMapStatus().target));
	}

	@Test
	public void tripHistoryOpensWhenNoPositionLoaded() {
		FleetTestSupport.saveAddress(FleetTestSupport.SERVER);
		// Logs in while the server runs, then stops it before the dashboard opens, so the
		// dashboard loads no position.
		Intent next = shadowOf(FleetTestSupport.login("demo", "123456")).getNextStartedActivity();
		FleetTestSupport.stopServer();
		VeichleFormActivity dash = FleetTestSupport.open(next, VeichleFormActivity.class);
		dash.findViewById(R.id.lL_recenttrip).performClick();
		// Only checks that the trip list still opens; openNext throws if the click starts nothing
		// or starts another activity.
		FleetTestSupport.openNext(dash, TripHisCarListFormActivity.class);
	}

	/** Trip and alarm tables go to their history screens as JSON: spaces after the name, a short row. */
	@Test
	public void tableJsonWithSpacedNameAndShortRow() {
		// The table named tripInfo is read despite the space after the colon, and its columns come
		// from the keys of the row objects.
		DataArrayList t = new DataArrayList();
		JasonUserLib.JsonToDataArrayList("{\"tripInfo\": [{\"a\":\"1\",\"b\":\"2\"},{\"a\":\"3\",\"b\":\"4\"}]}", t);
		assertEquals(2, t.getColumsCount());
		assertEquals("4", t.getFieldbyName(1, "b"));
		// A one-value row fills column a and leaves b empty, and the writer names the table
		// TableInfo rather than tripInfo.
		t.appendRow(new String[] { "5" });
		assertEquals("{\"TableInfo\":[{\"a\":\"1\",\"b\":\"2\"},{\"a\":\"3\",\"b\":\"4\"},{\"a\":\"5\",\"b\":\"\"}]}",
				JasonUserLib.DataArrayListToJson(t));
	}
}

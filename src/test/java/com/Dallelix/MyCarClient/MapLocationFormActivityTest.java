/*
 * Tests the map screens reached from the dashboard: the location panel with its car marker, the
 * electronic fence editor, and live tracking driven by a real timer thread. The helpers read
 * overlays straight from the Baidu MapView, check which of three panels is visible, and idle the
 * main looper after spinner changes and sleeps so posted work lands before assertions. The
 * expected car position is computed once from the raw GPS fix through LoginActivity's conversion.
 * Each test runs against a freshly started test server.
 */
package com.Dallelix.MyCarClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Circle;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.Text;
import com.baidu.mapapi.model.LatLng;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MapLocationFormActivityTest {
	// car 1's latest position in fleet.txt, on the Baidu map
	private static final LatLng CAR1 = LoginActivity.GpsToBaiduLatLng(new LatLng(22.5405, 113.9437));

	@Before
	public void setUp() throws Exception {
		FleetTestSupport.startServer();
	}

	@After
	public void tearDown() {
		FleetTestSupport.stopServer();
	}

	/**
	 * Clicks the dashboard's map tile and returns the MapLocationFormActivity that this click
	 * started.
	 */
	private static MapLocationFormActivity openMap(VeichleFormActivity dashboard) {
		dashboard.findViewById(R.id.ll_mapset).performClick();
		return FleetTestSupport.openNext(dashboard, MapLocationFormActivity.class);
	}

	/**
	 * Reaches the BaiduMap through the MapView in the bmapView layout slot.
	 */
	private static BaiduMap map(Activity a) {
		return ((MapView) a.findViewById(R.id.bmapView)).getMap();
	}

	/**
	 * Keeps the overlays of one class in the order getOverlays lists them. trackTwoTicks indexes
	 * new markers by position, so it relies on new markers coming after older ones.
	 */
	private static <T extends Overlay> List<T> all(Activity a, Class<T> cls) {
		List<T> l = new ArrayList<T>();
		for (Overlay o : map(a).getOverlays())
			if (cls.isInstance(o))
				l.add(cls.cast(o));
		return l;
	}

	/**
	 * Compares latitude and longitude separately within the given tolerance.
	 */
	private static void assertAt(LatLng expected, LatLng p, double delta) {
		assertEquals(expected.latitude, p.latitude, delta);
		assertEquals(expected.longitude, p.longitude, delta);
	}

	/**
	 * Only the shown panel may be VISIBLE. The other two must be INVISIBLE, not GONE.
	 */
	private static void assertPanel(Activity a, int shown) {
		for (int id : new int[] { R.id.linearLayoutlocation, R.id.linearLayout1, R.id.gridtrace })
			assertEquals(id == shown ? View.VISIBLE : View.INVISIBLE, a.findViewById(id).getVisibility());
	}

	/**
	 * A spinner delivers its selection callback through the main looper, so the looper is idled
	 * here before callers read toasts or overlays.
	 */
	private static void choose(Activity a, int fence) {
		((Spinner) a.findViewById(R.id.spinner6)).setSelection(fence);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Lets the tracking timer (a real thread) post its ticks until the map holds n markers. */
	private static List<Marker> waitMarkers(Activity a, int n) throws InterruptedException {
		// Waits at most 100 rounds of 100 ms, about ten seconds. Callers assert the count
		// afterwards, so a timeout fails there and not here.
		for (int i = 0; i < 100 && all(a, Marker.class).size() < n; i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return all(a, Marker.class);
	}

	/** Starts tracking, sees two ticks mark the car, stops, and sees no more ticks. */
	private static void trackTwoTicks(Activity a) throws InterruptedException {
		// Counts the markers already on the map, so only the two added by this tracking run are
		// checked.
		int before = all(a, Marker.class).size();
		a.findViewById(R.id.btresume).performClick();
		// While tracking runs, resume is disabled and stop is enabled. Pressing stop below must
		// enable resume again.
		assertFalse(a.findViewById(R.id.btresume).isEnabled());
		assertTrue(a.findViewById(R.id.btstop).isEnabled());
		List<Marker> marks = waitMarkers(a, before + 2);
		assertTrue(marks.size() >= before + 2);
		for (Marker m : marks.subList(before, before + 2)) {
			assertAt(CAR1, m.getPosition(), 1e-9);
			assertEquals(R.drawable.gpsmarker, m.getIcon().getResourceId());
		}
		assertAt(CAR1, map(a).getMapStatus().target, 1e-9);
		a.findViewById(R.id.btstop).performClick();
		assertTrue(a.findViewById(R.id.btresume).isEnabled());
		// The first idle after stop drains any tick that was already posted. The marker count
		// taken after the 1.5 s wait must then be unchanged, which shows the timer posts no more
		// ticks.
		Thread.sleep(100);
		shadowOf(Looper.getMainLooper()).idle();
		int stopped = all(a, Marker.class).size();
		Thread.sleep(1500);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(stopped, all(a, Marker.class).size());
	}

	@Test
	public void opensOnCarPositionAndSwitchesPanels() {
		// The map opens with exactly one gpsmarker at the converted car position. The location
		// text shows latitude and longitude with five decimals each, joined by a comma.
		MapLocationFormActivity a = openMap(FleetTestSupport.loginToDashboard("demo", "123456"));
		List<Marker> marks = all(a, Marker.class);
		assertEquals(1, marks.size());
		assertAt(CAR1, marks.get(0).getPosition(), 1e-9);
		assertEquals(R.drawable.gpsmarker, marks.get(0).getIcon().getResourceId());
		assertAt(CAR1, map(a).getMapStatus().target, 1e-9);
		assertEquals(String.format("%.5f,%.5f", CAR1.latitude, CAR1.longitude),
				((TextView) a.findViewById(R.id.tv_location)).getText().toString());
		assertPanel(a, R.id.linearLayoutlocation);

		a.findViewById(R.id.bt_efence).performClick();
		assertPanel(a, R.id.linearLayout1);
		// The fence panel starts with no overlays at all, not even the car marker, until a fence
		// is chosen.
		assertTrue(map(a).getOverlays().isEmpty());
		a.findViewById(R.id.bt_traceintime).performClick();
		assertPanel(a, R.id.gridtrace);
		a.findViewById(R.id.bt_location).performClick();
		assertPanel(a, R.id.linearLayoutlocation);
		// Returning to the location panel gives exactly one car marker again, so earlier overlays
		// were cleared and not stacked.
		marks = all(a, Marker.class);
		assertEquals(1, marks.size());
		assertAt(CAR1, marks.get(0).getPosition(), 1e-9);
	}

	@Test
	public void fenceIsStartedResizedSetRedrawnAndDeleted() throws Exception {
		MapLocationFormActivity a = openMap(FleetTestSupport.loginToDashboard("demo", "123456"));
		a.findViewById(R.id.bt_efence).performClick();
		// Fence 1 does not exist on the server yet, so a toast reports this and editing starts
		// from the car's position with a green marker.
		choose(a, 1);
		assertEquals("电子围栏1不存在!,默认从当前位置开始设置。", ShadowToast.getTextOfLatestToast());
		Marker start = all(a, Marker.class).get(0);
		assertAt(CAR1, start.getPosition(), 1e-9);
		assertEquals(R.drawable.greenmark, start.getIcon().getResourceId());

		a.findViewById(R.id.btInc).performClick(); // 100 -> 105
		a.findViewById(R.id.btInc).performClick(); // 105 -> 110
		a.findViewById(R.id.btDec).performClick(); // 110 -> 105
		// Only one circle remains after three clicks, so each resize replaces the circle instead
		// of adding a new one.
		List<Circle> circles = all(a, Circle.class);
		assertEquals(1, circles.size());
		assertEquals(105, circles.get(0).getRadius());
		assertAt(CAR1, circles.get(0).getCenter(), 1e-9);

		// with the terminal service unreachable neither command reports success
		FleetTestSupport.stopServer();
		// With the server stopped, the toasts for both set and delete must carry ret=-1 instead of
		// the success text.
		a.findViewById(R.id.btSetting).performClick();
		assertEquals("设置电子围栏(ret=-1)", ShadowToast.getTextOfLatestToast());
		a.findViewById(R.id.btDelete).performClick();
		assertEquals("删除电子围栏(ret=-1)", ShadowToast.getTextOfLatestToast());
		// The server is started again, and the unsaved 105 circle is still there to be set on the
		// retry.
		FleetTestSupport.startServer();

		a.findViewById(R.id.btSetting).performClick();
		assertEquals("设置电子围栏成功！", ShadowToast.getTextOfLatestToast());
		// Going to fence 2 and back to 1 reloads fence 1 after the save. The reloaded circle keeps
		// radius 105, and its centre is held to 1e-6 instead of 1e-9.
		choose(a, 2);
		assertEquals("电子围栏2不存在!,默认从当前位置开始设置。", ShadowToast.getTextOfLatestToast());
		choose(a, 1);
		circles = all(a, Circle.class);
		assertEquals(1, circles.size());
		assertEquals(105, circles.get(0).getRadius());
		assertAt(CAR1, circles.get(0).getCenter(), 1e-6);

		// The detour through fence 2 is needed because selecting the item that is already current
		// would not fire the spinner listener again.
		a.findViewById(R.id.btDelete).performClick();
		assertEquals("删除电子围栏成功！", ShadowToast.getTextOfLatestToast());
		choose(a, 2);
		choose(a, 1);
		assertEquals("电子围栏1不存在!,默认从当前位置开始设置。", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void trackingMarksRunningCarEverySecondAndRefusesStoppedCar() throws Exception {
		VeichleFormActivity dashboard = FleetTestSupport.loginToDashboard("demo", "123456");
		MapLocationFormActivity a = openMap(dashboard);
		a.findViewById(R.id.bt_traceintime).performClick();
		trackTwoTicks(a);
		// After two ticks and a stop, the latest toast must be the tracking-mode success message.
		assertEquals("跟踪模式设置成功！", ShadowToast.getTextOfLatestToast());

		((Spinner) dashboard.findViewById(R.id.spcarlist)).setSelection(1);
		// The dashboard spinner's second car is treated as stopped. Reopening the map for it makes
		// resume refuse with a dialog and leave stop disabled.
		shadowOf(Looper.getMainLooper()).idle();
		a = openMap(dashboard);
		a.findViewById(R.id.btresume).performClick();
		assertEquals("车辆停止状态不允许跟踪!", FleetTestSupport.lastDialogMessage());
		assertFalse(a.findViewById(R.id.btstop).isEnabled());
	}

	@Test
	public void traceScreenTracksFromIntentOnlyWithEngineOn() throws Exception {
		// The trace screen takes its car from intent extras instead of from the dashboard. With
		// onoff 0, tracking is refused.
		Intent intent = new Intent();
		intent.putExtra("lon", CAR1.longitude);
		intent.putExtra("lat", CAR1.latitude);
		intent.putExtra("termid", "13800000001");
		intent.putExtra("carid", "1");
		intent.putExtra("carnum", "粤B12345");
		intent.putExtra("onoff", 0);
		// Logging in first fills LoginActivity's static session before any trace screen is built.
		FleetTestSupport.loginToDashboard("demo", "123456");
		TraceLocationFormActivity off = FleetTestSupport.open(intent, TraceLocationFormActivity.class);
		off.findViewById(R.id.btresume).performClick();
		assertEquals("车辆停止状态不允许跟踪!", FleetTestSupport.lastDialogMessage());
		assertFalse(off.findViewById(R.id.btstop).isEnabled());

		// putExtra changes this Intent in place, so onoff 1 also holds for the controller built
		// below from the same intent.
		TraceLocationFormActivity a = FleetTestSupport.open(intent.putExtra("onoff", 1), TraceLocationFormActivity.class);
		assertAt(CAR1, all(a, Marker.class).get(0).getPosition(), 1e-9);
		assertEquals("粤B12345", all(a, Text.class).get(0).getText());
		trackTwoTicks(a);

		// leaving the screen while tracking stops the polling
		ActivityController<TraceLocationFormActivity> left = Robolectric.buildActivity(TraceLocationFormActivity.class, intent).setup();
		// Tracking starts on a third screen, which is then paused, stopped and destroyed.
		left.get().findViewById(R.id.btresume).performClick();
		// The marker count read after destroy must not grow over 1.5 s, so tearing the screen down
		// stops the polling.
		left.pause().stop().destroy();
		int marks = all(left.get(), Marker.class).size();
		Thread.sleep(1500);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(marks, all(left.get(), Marker.class).size());
	}
}

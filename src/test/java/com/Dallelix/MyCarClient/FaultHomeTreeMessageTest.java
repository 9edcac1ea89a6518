/*
 * Robolectric tests against the local fleet server for the fault-code screen, the home form's
 * car-dependent buttons, the group and car tree with its tick marks, and the message screen. For
 * the user with one group (demo), the home form acts on car 1 directly. For admin, who has several
 * groups, the home form asks for a car through SelectCarsDialogActivity. Tick states are read as
 * the resource that a CheckBox's button drawable was created from.
 */
package com.Dallelix.MyCarClient;

import static com.Dallelix.MyCarClient.FleetTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.Spinner;

import com.Dallelix.Interface.DataArrayList;
import com.Dallelix.Interface.JasonUserLib;

import com.Dallelix.server.CarServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FaultHomeTreeMessageTest {
	@Before
	public void setUp() throws Exception {
		FleetTestSupport.startServer();
	}

	@After
	public void tearDown() {
		FleetTestSupport.stopServer();
	}

	/**
	 * In the tree test, p1313 stands for none ticked, p1314 for all ticked and p1315 for some
	 * ticked.
	 */
	private static int mark(View row) {
		return shadowOf(((CheckBox) row.findViewById(R.id.checkBox1)).getButtonDrawable()).getCreatedFromResId();
	}

	private static Intent next(Activity from, Class<?> cls) {
		// Reads the last started intent without opening its activity and fails if it names another
		// class; a null intent throws instead of giving openNext's message.
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), next.getComponent().getClassName());
		return next;
	}

	/** Picks a car in the SelectCarsDialogActivity shown last and taps its positive button. */
	private static void chooseCar(int i) {
		// The cast fails if the latest dialog is of another kind.
		SelectCarsDialogActivity dialog = (SelectCarsDialogActivity) ShadowDialog.getLatestDialog();
		((Spinner) dialog.findViewById(R.id.spcars)).setSelection(i);
		// Lets the spinner's selection settle before the button reads it.
		ShadowLooper.idleMainLooper();
		dialog.findViewById(R.id.positiveButton).performClick();
	}

	@Test
	public void faultScreenListsCodesWithUCodeLast() {
		VeichleFormActivity dash = FleetTestSupport.loginToDashboard("demo", "123456");
		// The lL_wifiset panel leads to the fault-code screen.
		dash.findViewById(R.id.lL_wifiset).performClick();
		MyDtcFaultFormActivity dtc = FleetTestSupport.openNext(dash, MyDtcFaultFormActivity.class);
		assertEquals("粤B12345", ((Button) dtc.findViewById(R.id.bt_myveichle)).getText().toString());
		dtc.findViewById(R.id.bt_getdctcode).performClick();
		// A safety warning must be confirmed before the codes are fetched.
		assertEquals("使用该功能，请确保您的车处于停止行驶状态,否则可能发生危险！", FleetTestSupport.lastDialogMessage());
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		ListView list = (ListView) dtc.findViewById(R.id.lv_dtcListView);
		// populateItems lays the list out so the child views exist for assertRows.
		shadowOf(list).populateItems();
		// car 1 reports P0300P0171U0100: the U code comes last and is still listed
		String[][] rows = { { "P0300", "检测到随机或多缸失火" }, { "P0171", "系统过稀(第1排)" }, { "U0100", "厂家自定义故障码,需咨询厂家" } };
		assertRows(list, rows);

		// a reply with a trailing character past the last whole code
		CarServer.db.get("vehicles").get(0).put("DtcCode", "P0420U0100 ");
		dtc.findViewById(R.id.bt_getdctcode).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		shadowOf(list).populateItems();
		// The trailing space yields no extra row; only whole five-character codes are listed.
		assertRows(list, new String[][] { { "P0420", "催化转化器效率低于阈值(第1排)" }, { "U0100", "厂家自定义故障码,需咨询厂家" } });
	}

	private static void assertRows(ListView list, String[][] rows) {
		// Child count must equal the row count, so extra or missing rows fail.
		assertEquals(rows.length, list.getChildCount());
		for (int i = 0; i < rows.length; i++) {
			assertEquals(rows[i][0], text(list.getChildAt(i), R.id.tv_dtccode));
			assertEquals(rows[i][1], text(list.getChildAt(i), R.id.tv_dtcdesc));
		}
	}

	@Test
	public void homeFormWithOneGroupActsOnFirstCar() throws Exception {
		VeichleFormActivity dash = FleetTestSupport.loginToDashboard("demo", "123456");
		// The home form is opened from the dashboard as its context after login.
		MainFormActivity home = FleetTestSupport.open(new Intent(dash, MainFormActivity.class), MainFormActivity.class);
		home.findViewById(R.id.bt_Vehicle).performClick();
		// With a single group, the Vehicle button goes straight to the dashboard for car 1 without
		// asking.
		assertEquals("粤B12345", next(home, VeichleFormActivity.class).getStringExtra("carnum"));
		home.findViewById(R.id.bt_FaultSetting).performClick();
		MyDtcFaultFormActivity dtc = FleetTestSupport.openNext(home, MyDtcFaultFormActivity.class);
		assertEquals("粤B12345", ((Button) dtc.findViewById(R.id.bt_myveichle)).getText().toString());
		home.findViewById(R.id.bt_Alarm).performClick();
		Intent alarms = next(home, AlarmHisCarListFormActivity.class);
		assertEquals("粤B12345", alarms.getStringExtra("carnum"));
		DataArrayList rows = new DataArrayList();
		// The alarm rows travel inside the intent as JSON.
		JasonUserLib.JsonToDataArrayList(alarms.getStringExtra("Alarm"), rows);
		// car 1 has 12 alarm rows, 6 of them in the last ten days
		assertEquals(6, rows.getRowCount());
	}

	@Test
	public void homeFormWithSeveralGroupsAsksForCar() {
		VeichleFormActivity dash = FleetTestSupport.loginToDashboard("admin", "admin123");
		MainFormActivity home = FleetTestSupport.open(new Intent(dash, MainFormActivity.class), MainFormActivity.class);
		home.findViewById(R.id.bt_Vehicle).performClick();
		// Index 2 in the car spinner is 粤B45678, as the assertions below confirm.
		chooseCar(2);
		// the dashboard opens on the chosen car, not on the current one (粤B23456)
		VeichleFormActivity chosen = FleetTestSupport.openNext(home, VeichleFormActivity.class);
		assertEquals("粤B45678", ((Spinner) chosen.findViewById(R.id.spcarlist)).getSelectedItem().toString());
		assertEquals("0032226", text(chosen.getWindow().getDecorView(), R.id.tv_mileage));
		home.findViewById(R.id.bt_FaultSetting).performClick();
		// Index 4 is 粤B67801.
		chooseCar(4);
		MyDtcFaultFormActivity dtc = FleetTestSupport.openNext(home, MyDtcFaultFormActivity.class);
		assertEquals("粤B67801", ((Button) dtc.findViewById(R.id.bt_myveichle)).getText().toString());
		home.findViewById(R.id.bt_Alarm).performClick();
		// With several groups, Alarm and statistics open their overview screens instead of a
		// single car's screen.
		next(home, AlarmFormActivity.class);
		home.findViewById(R.id.bt_statics).performClick();
		next(home, StaticsFormActivity.class);
	}

	@Test
	public void treeTicksCarsAndMarksGroup() {
		VeichleFormActivity dash = FleetTestSupport.loginToDashboard("admin", "admin123");
		SelectUsersAndCarsFromActivity tree = FleetTestSupport.open(new Intent(dash, SelectUsersAndCarsFromActivity.class), SelectUsersAndCarsFromActivity.class);
		ExpandableListView list = (ExpandableListView) tree.findViewById(R.id.expandableListView1);
		// Three group rows show while every group is collapsed.
		assertEquals(3, list.getChildCount());
		assertEquals("市区组", text(list.getChildAt(0), R.id.textView1));
		assertEquals("机场组", text(list.getChildAt(1), R.id.textView1));
		assertEquals("物流组", text(list.getChildAt(2), R.id.textView1));
		// opening one group closes the other
		list.performItemClick(list.getChildAt(1), 1, 1);
		list.performItemClick(list.getChildAt(0), 0, 0);
		ShadowLooper.idleMainLooper();
		assertTrue(list.isGroupExpanded(0));
		assertFalse(list.isGroupExpanded(1));
		assertEquals("粤B23456", text(list.getChildAt(1), R.id.textView1));
		assertEquals("粤B34567", text(list.getChildAt(2), R.id.textView1));
		// No car of 市区组 is ticked yet, so its group mark is p1313.
		assertEquals(R.drawable.p1313, mark(list.getChildAt(0)));
		// tap car 3, car 4, car 3 again: group mark some, all, some
		int[][] taps = { { 1, R.drawable.p1314, R.drawable.p1315 }, { 2, R.drawable.p1314, R.drawable.p1314 }, { 1, R.drawable.p1313, R.drawable.p1315 } };
		// Each entry holds the list position, the expected car mark and the expected group mark;
		// the id passed is the child index, which is the position minus one.
		for (int[] t : taps) {
			list.performItemClick(list.getChildAt(t[0]), t[0], t[0] - 1);
			ShadowLooper.idleMainLooper();
			// Every car tap toasts the car number.
			assertEquals(t[0] == 1 ? "粤B23456" : "粤B34567", ShadowToast.getTextOfLatestToast());
			assertEquals(t[1], mark(list.getChildAt(t[0])));
			assertEquals(t[2], mark(list.getChildAt(0)));
		}
		// 机场组 reuses those rows: one tap on each of its cars ticks it, and the group mark follows
		list.performItemClick(list.getChildAt(3), 3, 3);
		ShadowLooper.idleMainLooper();
		for (int i = 2; i <= 3; i++) {
			// The id i - 2 is the child index within 机场组.
			list.performItemClick(list.getChildAt(i), i, i - 2);
			ShadowLooper.idleMainLooper();
			assertEquals(R.drawable.p1314, mark(list.getChildAt(i)));
			// After the first car the group shows p1315 (some), and after the second it shows
			// p1314 (all).
			assertEquals(i == 2 ? R.drawable.p1315 : R.drawable.p1314, mark(list.getChildAt(1)));
		}
		// the group box of a group whose cars are all ticked clears them
		list.getChildAt(1).findViewById(R.id.checkBox1).performClick();
		ShadowLooper.idleMainLooper();
		// A fresh layout rebinds the rows so the marks show the cleared state.
		list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
		// The group and both of its cars are back to p1313.
		for (int i = 1; i <= 3; i++)
			assertEquals(R.drawable.p1313, mark(list.getChildAt(i)));
	}

	@Test
	public void pushedMessageShowsAndCloses() {
		// The message screen is opened directly, with title and msg extras.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CustomMessageFromActivity.class);
		intent.putExtra("title", "保养提醒").putExtra("msg", "您的车辆已行驶5000公里");
		CustomMessageFromActivity msg = FleetTestSupport.open(intent, CustomMessageFromActivity.class);
		assertEquals("保养提醒", text(msg.getWindow().getDecorView(), R.id.tv_Title));
		assertEquals("您的车辆已行驶5000公里", text(msg.getWindow().getDecorView(), R.id.tv_Msg));
		msg.findViewById(R.id.positiveButton).performClick();
		// The positive button finishes the screen.
		assertTrue(msg.isFinishing());
	}
}

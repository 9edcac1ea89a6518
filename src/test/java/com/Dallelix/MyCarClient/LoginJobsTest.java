/*
 * Drives the login screen end to end against a test server that FleetTestSupport starts before
 * each test and stops after it. The tests cover a successful login that opens the vehicle
 * dashboard and fills LoginActivity's static session fields, and error dialogs for a wrong
 * password and for an unreachable address. They also cover the remember-password checkbox across
 * fresh login screens, editing the server address through InitActivity, and the update offer
 * driven by the server's version row. Most tests save the server address first, because login uses
 * the saved address.
 */
package com.Dallelix.MyCarClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.Dallelix.server.CarServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {
	@Before
	public void setUp() throws Exception {
		FleetTestSupport.startServer();
	}

	@After
	public void tearDown() {
		FleetTestSupport.stopServer();
	}

	@Test
	public void loginOpensDashboardOfFirstCar() {
		FleetTestSupport.saveAddress(FleetTestSupport.SERVER);
		// The login helper returns the LoginActivity. Its next started intent must be the
		// dashboard for the first car, whose plate and id also end up in the static fields checked
		// below.
		Intent next = shadowOf(FleetTestSupport.login("demo", "123456")).getNextStartedActivity();
		assertEquals(VeichleFormActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("粤B12345", next.getStringExtra("carnum"));
		assertEquals("粤B12345", LoginActivity.cur_carnum);
		assertEquals("1", LoginActivity.cur_carId);
		assertEquals("demo", LoginActivity.userId);
		// vInfo must hold two rows for this user. Other tests choose between those cars by spinner
		// index 0 and 1.
		assertEquals(2, LoginActivity.vInfo.getRowCount());
		assertNotNull(LoginActivity.myCarClient);
	}

	@Test
	public void wrongPasswordAndDeadAddressShowTheirMessages() {
		FleetTestSupport.saveAddress(FleetTestSupport.SERVER);
		// A null next activity means the login screen stayed open, so only the error dialog is
		// expected.
		assertNull(shadowOf(FleetTestSupport.login("demo", "654321")).getNextStartedActivity());
		assertEquals("用户名称或者密码错误，请重新输入！", FleetTestSupport.lastDialogMessage());

		// This address points at loopback port 1, where the connection is expected to fail. The
		// network error dialog then appears instead of the credentials dialog.
		FleetTestSupport.saveAddress("http://127.0.0.1:1/ReSTiCarUtilService/ReSTiCarUtilService.svc/");
		assertNull(shadowOf(FleetTestSupport.login("demo", "123456")).getNextStartedActivity());
		assertEquals("网络异常！,请检查手机网络或者配置信息。", FleetTestSupport.lastDialogMessage());
	}

	@Test
	public void rememberPasswordFillsTheNextStartOnlyWhenTicked() {
		FleetTestSupport.saveAddress(FleetTestSupport.SERVER);
		// Each openLogin call builds a new login screen that reads back what the previous one
		// stored, which acts like a restart of the app.
		LoginActivity login = FleetTestSupport.openLogin();
		((EditText) login.findViewById(R.id.userEditText)).setText("demo");
		((EditText) login.findViewById(R.id.pwdEditText)).setText("123456");
		((CheckBox) login.findViewById(R.id.cbRemePwd)).setChecked(true);
		login.findViewById(R.id.ibtLogin).performClick();

		login = FleetTestSupport.openLogin();
		assertEquals("demo", ((EditText) login.findViewById(R.id.userEditText)).getText().toString());
		assertEquals("123456", ((EditText) login.findViewById(R.id.pwdEditText)).getText().toString());
		assertTrue(((CheckBox) login.findViewById(R.id.cbRemePwd)).isChecked());

		((CheckBox) login.findViewById(R.id.cbRemePwd)).setChecked(false);
		// The box is unticked before this login, so the next screen must start with empty fields
		// and the box unticked.
		login.findViewById(R.id.ibtLogin).performClick();
		login = FleetTestSupport.openLogin();
		assertEquals("", ((EditText) login.findViewById(R.id.userEditText)).getText().toString());
		assertEquals("", ((EditText) login.findViewById(R.id.pwdEditText)).getText().toString());
		assertFalse(((CheckBox) login.findViewById(R.id.cbRemePwd)).isChecked());
	}

	@Test
	public void serverAddressIsShownSavedAndUsed() {
		LoginActivity login = FleetTestSupport.openLogin();
		// The settings button starts InitActivity. Before anything is saved, that screen shows a
		// built-in default address.
		login.findViewById(R.id.ibtsetipaddr).performClick();
		InitActivity init = FleetTestSupport.openNext(login, InitActivity.class);
		EditText address = (EditText) init.findViewById(R.id.wcfUrleditText1);
		assertEquals("http://203.0.113.10:8090/ReSTiCarUtilService/ReSTiCarUtilService.svc/", address.getText().toString());

		address.setText(FleetTestSupport.SERVER);
		// Saving finishes InitActivity. A freshly built instance then shows the new value, which
		// proves it was stored and not only kept in the old view.
		init.findViewById(R.id.syncBtn).performClick();
		assertTrue(init.isFinishing());
		init = Robolectric.buildActivity(InitActivity.class).setup().get();
		assertEquals(FleetTestSupport.SERVER, ((EditText) init.findViewById(R.id.wcfUrleditText1)).getText().toString());

		FleetTestSupport.login("demo", "123456");
		// After a login, getUrl must return the address saved through InitActivity.
		assertEquals(FleetTestSupport.SERVER, LoginActivity.getUrl());
	}

	@Test
	public void newerVersionIsOfferedAndOpened() {
		// a page in place of the version number offers nothing
		CarServer.db.get("version").get(0).put("versionCode", "<html>维护中</html>");
		// This opening runs the version check against the non-numeric versionCode set above, so no
		// dialog may appear.
		FleetTestSupport.openLogin();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		// A numeric versionCode of 2 makes the next login screen show the update offer.
		CarServer.db.get("version").get(0).put("versionCode", "2");
		LoginActivity login = FleetTestSupport.openLogin();
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("有新版本需要更新,点击确认开始更新。", shadowOf(offer).getMessage().toString());
		// The started activity is read only after the main looper is idled, so any work posted by
		// the positive button has run first.
		offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		Intent open = shadowOf(login).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		assertEquals("http://www.carlink-server.example:8090/ReSTiCarUtilService/ReSTMyCarClient.apk", open.getDataString());
		// 推送用清单中的api_key启动
		assertEquals("fleet-push-api-key", Utils.getMetaValue(login, "api_key"));
		// InitPush按名字找的自定义通知资源都在
		Resources res = login.getResources();
		// The resources are looked up by name with getIdentifier. A renamed layout, id or drawable
		// gives id 0, and the inflate, find or getDrawable below then fails.
		String pkg = login.getPackageName();
		View note = LayoutInflater.from(login).inflate(res.getIdentifier("notification_custom_builder", "layout", pkg), null);
		assertTrue(note.findViewById(res.getIdentifier("notification_icon", "id", pkg)) instanceof ImageView);
		assertTrue(note.findViewById(res.getIdentifier("notification_title", "id", pkg)) instanceof TextView);
		assertTrue(note.findViewById(res.getIdentifier("notification_text", "id", pkg)) instanceof TextView);
		assertNotNull(res.getDrawable(res.getIdentifier("simple_notification_icon", "drawable", pkg)));
		// The application icon must also resolve to a drawable.
		assertNotNull(res.getDrawable(login.getApplicationInfo().icon));
	}
}

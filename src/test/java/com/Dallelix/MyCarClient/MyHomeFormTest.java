/*
 * Tests the home screen reached from the dashboard and the screens it opens. It checks the user
 * name and login time shown, the password change, the personal details edit, the initial mileage
 * and the version and about pages. The home helper logs in and keeps the dashboard in a field, so
 * a test can check that it finishes after a password change. Changes made through the server are
 * verified by logging in again and reading LoginActivity's static user data.
 */
package com.Dallelix.MyCarClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import java.text.SimpleDateFormat;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MyHomeFormTest {
	/**
	 * Set by each home call, so changePasswordChecksThenLogsOut can assert that the dashboard
	 * below the home screen finishes too.
	 */
	private VeichleFormActivity dashboard;

	@Before
	public void setUp() throws Exception {
		FleetTestSupport.startServer();
	}

	@After
	public void tearDown() {
		FleetTestSupport.stopServer();
	}

	/**
	 * Logs in, taps the home button on the dashboard and returns the MyHomeFormActivity it
	 * started.
	 */
	private MyHomeFormActivity home(String user, String pwd) {
		dashboard = FleetTestSupport.loginToDashboard(user, pwd);
		dashboard.findViewById(R.id.bt_myhome).performClick();
		return FleetTestSupport.openNext(dashboard, MyHomeFormActivity.class);
	}

	/**
	 * Taps a button on the home screen and returns the activity of the given class that the tap
	 * started.
	 */
	private <T extends Activity> T open(int button, Class<T> cls, MyHomeFormActivity home) {
		home.findViewById(button).performClick();
		return FleetTestSupport.openNext(home, cls);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static void type(Activity a, int id, String s) {
		((EditText) a.findViewById(id)).setText(s);
	}

	@Test
	public void homeShowsUserAndLoginTimeAndOpensItsScreens() {
		MyHomeFormActivity home = home("demo", "123456");
		assertEquals("张伟", text(home, R.id.bt_username));
		// The bracketed login time is formatted from LoginActivity.logindt with the same pattern,
		// so the check does not depend on the clock.
		assertEquals("[" + new SimpleDateFormat("yyyy.MM.dd HH:mm:ss").format(LoginActivity.logindt) + "]",
				text(home, R.id.tv_updatetime));
		int[] buttons = { R.id.btsettingmileage, R.id.btmyinfo, R.id.btchangepassword, R.id.btverinfo, R.id.btabout };
		Class<?>[] screens = { SettingMileageActivity.class, UserSetupFormActivity.class,
				ChangePasswordActivity.class, VersionFormActivity.class, AboutFormActivity.class };
		// Each button is paired by index with the activity class it must start. Only the started
		// intent is checked.
		for (int i = 0; i < buttons.length; i++) {
			home.findViewById(buttons[i]).performClick();
			assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void changePasswordChecksThenLogsOut() {
		MyHomeFormActivity home = home("demo", "123456");
		ChangePasswordActivity pwd = open(R.id.btchangepassword, ChangePasswordActivity.class, home);
		// Only the old password is typed, so the empty-new-password check fires first. The
		// mismatch and wrong-old-password checks follow in that order.
		type(pwd, R.id.edt_oldpwd, "123456");
		pwd.findViewById(R.id.bt_updateinfo).performClick();
		assertEquals("密码不能为空！", ShadowToast.getTextOfLatestToast());
		type(pwd, R.id.edt_newpwd, "654321");
		type(pwd, R.id.edt_retrypwd, "654320");
		pwd.findViewById(R.id.bt_updateinfo).performClick();
		assertEquals("两次密码输入不一致！", ShadowToast.getTextOfLatestToast());
		type(pwd, R.id.edt_retrypwd, "654321");
		// The retry now matches the new password, which leaves the wrong old password as the only
		// remaining error.
		type(pwd, R.id.edt_oldpwd, "111111");
		pwd.findViewById(R.id.bt_updateinfo).performClick();
		assertEquals("原密码错误！", ShadowToast.getTextOfLatestToast());

		// Reset empties all three fields and leaves the screen open.
		pwd.findViewById(R.id.bt_resetinfo).performClick();
		assertEquals("", text(pwd, R.id.edt_oldpwd) + text(pwd, R.id.edt_newpwd) + text(pwd, R.id.edt_retrypwd));
		assertFalse(pwd.isFinishing());

		type(pwd, R.id.edt_oldpwd, "123456");
		type(pwd, R.id.edt_newpwd, "654321");
		type(pwd, R.id.edt_retrypwd, "654321");
		pwd.findViewById(R.id.bt_updateinfo).performClick();
		assertEquals("修改密码成功！请重新登录", ShadowToast.getTextOfLatestToast());
		// A successful change finishes the password screen, the home screen and the dashboard
		// together, which forces a new login.
		assertTrue(pwd.isFinishing() && home.isFinishing() && dashboard.isFinishing());

		// The old password is now refused and the new one reaches the dashboard, which shows the
		// server stored the change.
		FleetTestSupport.login("demo", "123456");
		assertEquals("用户名称或者密码错误，请重新输入！", FleetTestSupport.lastDialogMessage());
		LoginActivity login = FleetTestSupport.login("demo", "654321");
		assertEquals(VeichleFormActivity.class.getName(),
				shadowOf(login).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void personalDetailsShowStoreAndReset() {
		UserSetupFormActivity info = open(R.id.btmyinfo, UserSetupFormActivity.class, home("demo", "123456"));
		int[] ids = { R.id.edt_username, R.id.edt_email, R.id.edt_phone, R.id.edt_company, R.id.edt_addr };
		String[] shown = { "张伟", "demo@carlink.example", "13800138000", "深圳市达利力物流有限公司", "深圳市南山区科技园科苑路15号" };
		String[] edited = { "王芳", "wang@carlink.example", "13700137000", "达利力车队", "广州市天河区1号" };
		// Each field must first show the stored value and is then overwritten. The ids, shown and
		// edited arrays are indexed alike.
		for (int i = 0; i < ids.length; i++) {
			assertEquals(shown[i], text(info, ids[i]));
			type(info, ids[i], edited[i]);
		}
		info.findViewById(R.id.bt_updateinfo).performClick();
		assertEquals("修改个人信息成功！", ShadowToast.getTextOfLatestToast());
		// Reset only empties the form. The server already holds the edits, which the next login
		// reads back.
		info.findViewById(R.id.bt_resetinfo).performClick();
		for (int id : ids)
			assertEquals("", text(info, id));

		FleetTestSupport.login("demo", "123456");
		// These uInfo column names match the field ids above in order, and they are read from row
		// 0.
		String[] cols = { "UserName", "email", "phone1", "company", "address" };
		for (int i = 0; i < cols.length; i++)
			assertEquals(edited[i], LoginActivity.uInfo.getFieldbyName(0, cols[i]));
	}

	@Test
	public void initialMileageSendsOnlyNumbers() {
		SettingMileageActivity set = open(R.id.btsettingmileage, SettingMileageActivity.class, home("demo", "123456"));
		Spinner cars = (Spinner) set.findViewById(R.id.spcars);
		// The second car is selected. The selection is applied only after the main looper is
		// idled.
		cars.setSelection(1);
		ShadowLooper.idleMainLooper();
		assertEquals("粤B67890", cars.getSelectedItem());
		// A value containing a letter gets the failure toast, while a value of digits only
		// succeeds.
		type(set, R.id.edt_mileage, "12a");
		set.findViewById(R.id.btsetmileage).performClick();
		assertEquals("设置初始里程失败", ShadowToast.getTextOfLatestToast());
		type(set, R.id.edt_mileage, "12000");
		set.findViewById(R.id.btsetmileage).performClick();
		assertEquals("设置初始里程成功！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void versionAndAboutShowLinks() {
		MyHomeFormActivity home = home("demo", "123456");
		VersionFormActivity ver = open(R.id.btverinfo, VersionFormActivity.class, home);
		// The version label and the download text must match these strings exactly, including the
		// newline after the download label.
		assertEquals("版本:1.0", text(ver, R.id.btver));
		assertEquals("下载地址：\nwww.download-host.example:8090/ReSTiCarUtilService/ReSTMyCarClient.apk",
				text(ver, R.id.tvdownloadurl));

		AboutFormActivity about = open(R.id.btabout, AboutFormActivity.class, home);
		// The link is checked as the first URL span on tv_url, not as the plain text.
		assertEquals("http://www.company.example", ((TextView) about.findViewById(R.id.tv_url)).getUrls()[0].getURL());
	}
}

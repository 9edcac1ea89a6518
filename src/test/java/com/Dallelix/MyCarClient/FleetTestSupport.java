package com.Dallelix.MyCarClient;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.Dallelix.server.CarServer;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * Shared steps of the tests: start the fleet service replacement, save its address the way
 * InitActivity does, and log in with LoginActivity's own button.
 */
public class FleetTestSupport {
	/**
	 * Saved into InitActivity before each login; it must point where CarServer.start() listens.
	 */
	public static final String SERVER = "http://127.0.0.1:8090/ReSTiCarUtilService/ReSTiCarUtilService.svc/";

	public static void startServer() throws Exception {
		CarServer.start();
	}

	public static void stopServer() {
		CarServer.stop();
	}

	/** Types the address into InitActivity's field and taps its save button. */
	public static void saveAddress(String url) {
		// setup() runs the activity through create, start and resume, as a real launch does.
		InitActivity init = Robolectric.buildActivity(InitActivity.class).setup().get();
		((EditText) init.findViewById(R.id.wcfUrleditText1)).setText(url);
		init.findViewById(R.id.syncBtn).performClick();
	}

	/** Opens the login screen as a new start of the app does. */
	public static LoginActivity openLogin() {
		// cur_index is static and outlives each test, so it is reset to make every login start as
		// a fresh app launch.
		LoginActivity.cur_index = 0;
		return Robolectric.buildActivity(LoginActivity.class).setup().get();
	}

	/** Types user and password on a fresh login screen, taps login, returns that screen. */
	public static LoginActivity login(String user, String pwd) {
		LoginActivity login = openLogin();
		((EditText) login.findViewById(R.id.userEditText)).setText(user);
		((EditText) login.findViewById(R.id.pwdEditText)).setText(pwd);
		login.findViewById(R.id.ibtLogin).performClick();
		return login;
	}

	/** Saves the replacement's address, logs in, and opens the screen the login started. */
	public static VeichleFormActivity loginToDashboard(String user, String pwd) {
		saveAddress(SERVER);
		// Robolectric records the started intent without running it, so the dashboard is opened
		// here.
		Intent next = shadowOf(login(user, pwd)).getNextStartedActivity();
		return open(next, VeichleFormActivity.class);
	}

	/** Starts the activity an Intent names, as Android would. */
	public static <T extends Activity> T open(Intent intent, Class<T> cls) {
		T activity = Robolectric.buildActivity(cls, intent).setup().get();
		// Runs work posted during startup, such as server replies, before the caller checks
		// anything.
		ShadowLooper.idleMainLooper();
		return activity;
	}

	/** Opens the activity that the given one started last. */
	public static <T extends Activity> T openNext(Activity from, Class<T> cls) {
		Intent next = shadowOf(from).getNextStartedActivity();
		// Fails with the intent actually started, or null when none was.
		if (next == null || !cls.getName().equals(next.getComponent().getClassName()))
			throw new AssertionError("expected " + cls.getSimpleName() + " to be started, got " + next);
		return open(next, cls);
	}

	/** The text of the TextView with that id under the given view. */
	public static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/** The message of the dialog shown last. */
	public static String lastDialogMessage() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		return shadowOf(dialog).getMessage().toString();
	}
}

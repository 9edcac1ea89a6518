/*
 * Drives the app under Robolectric, where a tap only records an intent; getNextStartedActivity
 * returns that intent, and the code builds the activity by hand. With a server property, it passes
 * through InitActivity and then fills the same login screen object before logging in. Finally it
 * lays out and draws the last screen's window into a bitmap, then walks its views for text.
 */
package com.Dallelix.MyCarClient;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts the app as Android would, writes the screen to target/screen.png and prints its texts.
 * mvn -q test -Dtest=RunApp                        the login screen
 * mvn -q test -Dtest=RunApp -Dserver=URL -Duser=U -Dpwd=P
 *                                                  logs in there and shows the screen it opens
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RunApp {
	@Test
	public void run() throws Exception {
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		Activity screen = Robolectric.buildActivity(LoginActivity.class, launch).setup().get();
		String server = System.getProperty("server");
		if (server != null) {
			screen.findViewById(R.id.ibtsetipaddr).performClick();
			Activity init = Robolectric.buildActivity(InitActivity.class,
					shadowOf(screen).getNextStartedActivity()).setup().get();
			((EditText) init.findViewById(R.id.wcfUrleditText1)).setText(server);
			init.findViewById(R.id.syncBtn).performClick();
			((EditText) screen.findViewById(R.id.userEditText)).setText(System.getProperty("user", ""));
			((EditText) screen.findViewById(R.id.pwdEditText)).setText(System.getProperty("pwd", ""));
			screen.findViewById(R.id.ibtLogin).performClick();
			Intent next = shadowOf(screen).getNextStartedActivity();
			// next is null when the login tap started nothing, and then the login screen itself is
			// drawn. asSubclass throws if the named class is not an Activity.
			if (next != null)
				screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
						.asSubclass(Activity.class), next).setup().get();
		}
		// Runs the tasks queued on the main looper, so posted UI updates land before drawing.
		ShadowLooper.idleMainLooper();
		View root = screen.getWindow().getDecorView();
		// Measured and laid out by hand at exactly 480 by 800 pixels to match the bitmap. Real
		// pixels appear only because the class runs in native graphics mode.
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		new File("target").mkdirs();
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			// The quality value 100 is ignored for PNG, which is lossless.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println(screen.getClass().getSimpleName() + " -> target/screen.png");
		printTexts(root);
	}

	/**
	 * Pre-order walk: a shown TextView, including subclasses such as EditText and Button, prints
	 * its non-empty text, then a group's children are visited in index order.
	 */
	private static void printTexts(View view) {
		if (view instanceof TextView && view.isShown()) {
			CharSequence text = ((TextView) view).getText();
			if (text.length() > 0)
				System.out.println(text);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				printTexts(((ViewGroup) view).getChildAt(i));
		}
	}
}

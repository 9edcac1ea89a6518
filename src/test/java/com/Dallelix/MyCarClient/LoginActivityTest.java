/*
 * Checks that login is refused with a dialog naming the missing field, once with an empty user
 * name and once with an empty password.
 */
package com.Dallelix.MyCarClient;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
	@Test
	public void emptyUserOrPasswordIsRefused() {
		FleetTestSupport.login("", "123456");
		assertEquals("用户名称是必填项！", FleetTestSupport.lastDialogMessage());

		FleetTestSupport.login("demo", "");
		assertEquals("用户密码是必填项！", FleetTestSupport.lastDialogMessage());
	}
}

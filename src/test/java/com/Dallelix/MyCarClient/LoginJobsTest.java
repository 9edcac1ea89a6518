package com.Dallelix.MyCarClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
		Intent next = shadowOf(FleetTestSupport.login("demo", "123456")).getNextStartedActivity();
		assertEquals(VeichleFormActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("粤B12345", next.getStringExtra("carnum"));
		assertEquals("demo", LoginActivity.userId);
		assertEquals("1", LoginActivity.cur_carId);
		assertTrue(LoginActivity.myCarClient != null);
	}
}

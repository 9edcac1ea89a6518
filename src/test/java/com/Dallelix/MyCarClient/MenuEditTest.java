/*
 * Tests the menu editing page: the previous and next buttons that move its ViewPager, and
 * AdjMenuDialog's price and discount checks before the dialog closes. The dialogs are built
 * directly on a ModifyPageActivity opened after a login. Each dialog gets fixed item values plus
 * an adjust flag and a sale state chosen per case.
 */
package com.Dallelix.MyCarClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.RadioButton;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MenuEditTest {
	@Before
	public void setUp() throws Exception {
		FleetTestSupport.startServer();
	}

	@After
	public void tearDown() {
		FleetTestSupport.stopServer();
	}

	/**
	 * Builds a dialog for one item with a fixed id, name, price and rate. Only adj and state vary,
	 * and everything is set before show.
	 */
	private static AdjMenuDialog dialog(ModifyPageActivity page, String adj, String state) {
		AdjMenuDialog d = new AdjMenuDialog(page, R.style.Theme_dialog);
		d.setMenuID("12");
		d.setMenuName("宫保鸡丁");
		d.setMenuPrice("28.00");
		d.setMenuRate("100");
		d.setMenuState(state);
		d.setMenuAdj(adj);
		d.show();
		return d;
	}

	/**
	 * Types a price and a rate, then presses the enable button. The dialog either shows an error
	 * dialog and stays open, or closes.
	 */
	private static void enter(AdjMenuDialog d, String price, String rate) {
		((EditText) d.findViewById(R.id.edtMenuPrice)).setText(price);
		((EditText) d.findViewById(R.id.edtMenuRate)).setText(rate);
		d.findViewById(R.id.btEnable).performClick();
	}

	@Test
	public void pagerButtonsAndAdjustDialogChecks() {
		FleetTestSupport.saveAddress(FleetTestSupport.SERVER);
		LoginActivity login = FleetTestSupport.login("demo", "123456");
		ModifyPageActivity page = FleetTestSupport.open(new Intent(login, ModifyPageActivity.class), ModifyPageActivity.class);
		ViewPager pager = (ViewPager) page.findViewById(R.id.mViewPager);
		page.findViewById(R.id.bt_Next).performClick();
		assertEquals(1, pager.getCurrentItem());
		page.findViewById(R.id.bt_pre).performClick();
		assertEquals(0, pager.getCurrentItem());

		AdjMenuDialog d = dialog(page, "1", "可售");
		assertTrue(((RadioButton) d.findViewById(R.id.rdsale)).isChecked());
		// A price of 0 is refused, and so are rates 0 and 101. The dialog stays open until 12.5
		// with 80 passes, so as tested the accepted rates lie between 1 and 100.
		enter(d, "0", "80");
		assertEquals("价格设置错误", FleetTestSupport.lastDialogMessage());
		enter(d, "12.5", "0");
		assertEquals("折扣设置错误", FleetTestSupport.lastDialogMessage());
		enter(d, "12.5", "101");
		assertEquals("折扣设置错误", FleetTestSupport.lastDialogMessage());
		assertTrue(d.isShowing());
		enter(d, "12.5", "80");
		assertFalse(d.isShowing());

		// With adj 10 and the sold-out state, both input fields are disabled, and the sold-out
		// radio button is ticked instead of the for-sale one.
		d = dialog(page, "10", "售完");
		assertFalse(d.findViewById(R.id.edtMenuPrice).isEnabled());
		assertFalse(d.findViewById(R.id.edtMenuRate).isEnabled());
		assertTrue(((RadioButton) d.findViewById(R.id.rdsaleout)).isChecked());
		assertFalse(((RadioButton) d.findViewById(R.id.rdsale)).isChecked());
	}
}

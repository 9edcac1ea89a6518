/*
 * Tests screens that run without a server: main menu navigation with the exit confirmation, the
 * receipt template editor with save and restore defaults, and the order detail display with its
 * coupon pager toggle. The activities are built directly with Robolectric. Exit state is read from
 * SharedPreferences, and order data is passed in intent extras.
 */
package com.Dallelix.MyCarClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.view.ViewPager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class OrderScreensTest {
	/**
	 * The default item-line template the receipt editor must show: a name left-aligned in 16
	 * columns, a quantity in 2, two amounts with two decimals each, and a trailing string.
	 */
	private static final String ITEM = "%-16s %-2d    %5.2f   %5.2f  %s\n";

	@Test
	public void mainMenuOpensConsumeDetailAndAsksBeforeExit() {
		MainMenuActivity menu = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
		menu.findViewById(R.id.bt_consumedetail).performClick();
		ConsumedetailActivity detail = FleetTestSupport.openNext(menu, ConsumedetailActivity.class);
		assertTrue(detail.findViewById(R.id.comsumerecordsListView01).isShown());

		// The user_msg preferences are seeded so the two exit paths can be told apart. Cancel must
		// leave id 7 in place, while confirm must blank both id and name.
		SharedPreferences pres = menu.getSharedPreferences("user_msg", Context.MODE_PRIVATE);
		pres.edit().putString("id", "7").putString("name", "张三").commit();
		menu.findViewById(R.id.bt_exit).performClick();
		assertEquals("真的要退出系统吗？", FleetTestSupport.lastDialogMessage());
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		// The negative button closes the dialog without starting any activity or touching the
		// preferences.
		ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertFalse(ask.isShowing());
		assertNull(shadowOf(menu).getNextStartedActivity());
		assertEquals("7", pres.getString("id", null));

		menu.findViewById(R.id.bt_exit).performClick();
		// The positive button sets id and name to empty strings, so getString returns "" and not
		// its null default. It then starts LoginActivity.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals("", pres.getString("id", null));
		assertEquals("", pres.getString("name", null));
		assertEquals(LoginActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
	}

	private static EditText field(SetupSheetActivity a, int id) {
		return (EditText) a.findViewById(id);
	}

	/**
	 * The default head and footer are matched by substring, while the item template is compared
	 * exactly.
	 */
	private static void assertDefaults(SetupSheetActivity a) {
		assertTrue(field(a, R.id.edt_head).getText().toString().contains("订单号:%-10s      订单类型:%s\n"));
		assertEquals(ITEM, field(a, R.id.edt_item).getText().toString());
		assertTrue(field(a, R.id.edit_footer).getText().toString().contains("谢谢惠顾欢迎下次光临"));
	}

	@Test
	public void receiptTemplatesSaveAndRestoreDefaults() {
		SetupSheetActivity sheet = Robolectric.buildActivity(SetupSheetActivity.class).setup().get();
		assertDefaults(sheet);
		field(sheet, R.id.edt_head).setText("头%s");
		field(sheet, R.id.edt_item).setText("项%d");
		field(sheet, R.id.edit_footer).setText("尾");
		// The saved templates must show on a new instance of the screen. bt_default then puts the
		// defaults back into the fields.
		sheet.findViewById(R.id.bt_save).performClick();

		SetupSheetActivity again = Robolectric.buildActivity(SetupSheetActivity.class).setup().get();
		assertEquals("头%s", field(again, R.id.edt_head).getText().toString());
		assertEquals("项%d", field(again, R.id.edt_item).getText().toString());
		assertEquals("尾", field(again, R.id.edit_footer).getText().toString());
		again.findViewById(R.id.bt_default).performClick();
		assertDefaults(again);
	}

	@Test
	public void orderDetailShowsFieldsAndSwitchesToCoupons() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class)
				.putExtra("orderid", "A1001").putExtra("num", "3").putExtra("sum", "30.00")
				.putExtra("date", "2024-05-01").putExtra("time", "12:30").putExtra("comp", "达力")
				.putExtra("addr", "深圳南山").putExtra("name", "李四").putExtra("mobile", "13800000000")
				.putExtra("title", "达力公司").putExtra("spay", "2580");
		OrderDetailActivity order = FleetTestSupport.open(intent, OrderDetailActivity.class);
		// The ids and shown arrays are parallel. The spay extra is read as hundredths, so 2580 is
		// displayed as 25.80.
		int[] ids = { R.id.orderid_ord, R.id.num_ord, R.id.sum_ord, R.id.date_ord, R.id.time_ord, R.id.comp_ord,
				R.id.addr_ord, R.id.contactor_ord, R.id.mobile_ord, R.id.title_ord, R.id.spay_ord };
		String[] shown = { "A1001", "3", "30.00", "2024-05-01", "12:30", "达力", "深圳南山", "李四", "13800000000",
				"达力公司", "25.80" };
		for (int i = 0; i < ids.length; i++)
			assertEquals(shown[i], ((TextView) order.findViewById(ids[i])).getText().toString());
		// 分数不足两位补零，没有spay时为空
		String[][] spay = { { "5", "0.05" }, { "80", "0.80" }, { null, "" } };
		for (String[] s : spay) {
			// Each case copies the base intent and overrides only spay. A null spay must leave the
			// field empty.
			OrderDetailActivity o = FleetTestSupport.open(new Intent(intent).putExtra("spay", s[0]), OrderDetailActivity.class);
			assertEquals(s[1], ((TextView) o.findViewById(R.id.spay_ord)).getText().toString());
		}

		Button econ = (Button) order.findViewById(R.id.btEconpon);
		ViewPager pager = (ViewPager) order.findViewById(R.id.mViewPager);
		// The coupon button toggles. The first press moves the pager to page 1 and changes the
		// label, and the second press returns to page 0 with the coupon label.
		econ.performClick();
		assertEquals("菜记录", econ.getText().toString());
		assertEquals(1, pager.getCurrentItem());
		econ.performClick();
		assertEquals("优惠券", econ.getText().toString());
		assertEquals(0, pager.getCurrentItem());
	}
}

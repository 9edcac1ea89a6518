/*
 * Consumption-records screen built on a plain Activity, so it is not registered with
 * ActivityManager and has no BaseFormActivity title bar. onCreate loads the comsumerecords layout,
 * keeps its list view and passes the launch intent through onNewIntent, whose NFC tech-discovered
 * branch does nothing. InitPickDate creates start and end date dialogs that write into
 * edtstartdate and edtenddate. btSelected1 and btSelected2 show those dialogs, and btEnquiry
 * passes both texts to enquiryMenuDetail and then refreshes the list.
 */
package com.Dallelix.MyCarClient;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.nfc.NfcAdapter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.Dallelix.Interface.DataArrayList;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ConsumedetailActivity extends Activity {

	private PendingIntent pendingIntent;
	private Button btprint;
	private ListView lv;

	private TextView mNameTextView2;

	private Spinner menuNoSpinner, dealSpinner, tableNoSpinner, menuTypeSpinner;
	private EditText tableEditText, remarkEt, edtstartdate, edtenddate;
	private DatePickerDialog dpd = null;
	private DatePickerDialog dpd2 = null;
	private Button bt1, bt2, bte;
	private Cursor tabNames = null;
	private String tableId = "";
	private Cursor menuAdapter = null;

	private String sTab = "";

	private DataArrayList totalInfo = null;
	private Button btNewed;
	private List data = new ArrayList();
	private ContentResolver cr = null;
	private AlertDialog dialog = null;
	
	private Date dt = new Date();

	@Override
	@SuppressWarnings({ "deprecation" })
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.comsumerecords);
		lv = (ListView) findViewById(R.id.comsumerecordsListView01);

		// The launch intent takes the same path as later intents delivered to onNewIntent.
		onNewIntent(getIntent());
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		if (NfcAdapter.ACTION_TECH_DISCOVERED.equals(intent.getAction())) {
		}
	}

	private void enquiryMenuDetail(String sDate, String eDate) {
		// Each enquiry replaces totalInfo with a new empty DataArrayList.
		totalInfo = new DataArrayList();
	}

	private void refreshMenuDetail(ListView listview) {
	}

	// pads an amount in cents with a decimal point, e.g. "5" -> "0.05", "1234" -> "12.34"
	private String InsertDot(String value) {
		String str;
		int length = value.length();
		// value must be non-empty: length 0 falls to the else branch, where substring gets a
		// negative index and throws. Three or more digits split before the last two, e.g. "100"
		// gives "1.00".
		if (value.length() == 1)
			str = "0.0" + value;
		else if (value.length() == 2)
			str = "0." + value;
		else {
			String cents = value.substring(length - 2);
			str = value.substring(0, length - 2) + "." + cents;
		}
		return str;
	}

	/**
	 * Both dialogs open on the same initial date; the month argument is zero-based, as
	 * DatePickerDialog expects.
	 */
	private void InitPickDate(int initYear, int initMonth, int initDay) {
		dpd = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear,
					int dayOfMonth) {
				// monthOfYear is zero-based, so 1 is added; parts are not zero-padded, e.g.
				// monthOfYear 0 with day 5 ends in "-1-5".
				edtstartdate.setText(year+"-"+(monthOfYear + 1) +"-"+dayOfMonth);
			}
		}, initYear, initMonth, initDay);
		// Back and a touch outside both dismiss the dialog.
		dpd.setCancelable(true);
		dpd.setCanceledOnTouchOutside(true);

		dpd2 = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				edtenddate.setText(year+"-"+(monthOfYear + 1) +"-"+dayOfMonth);
			}
		}, initYear, initMonth, initDay);
		dpd2.setCancelable(true);
		dpd2.setCanceledOnTouchOutside(true);
	}

	private View.OnClickListener btSelected1 = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// dpd is null until InitPickDate runs, so that call must come before this button is
			// clicked.
			dpd.show();
		}
	};

	private View.OnClickListener btSelected2 = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			dpd2.show();
		}
	};

	private View.OnClickListener btEnquiry = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			enquiryMenuDetail(edtstartdate.getText().toString(), edtenddate
					.getText().toString());//初始化totalinfo(总的账单信息)
			refreshMenuDetail(lv);
		}
	};
}

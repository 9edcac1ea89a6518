/*
 * Dialog whose spinner lists the CarNum field of every row in LoginActivity.vInfo. Callers attach
 * click handlers to its two buttons and read the chosen number with getSelectedCar.
 */
package com.Dallelix.MyCarClient;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;

/**
 * 选择车辆的对话框
 */
public class SelectCarsDialogActivity extends Dialog {
	private Spinner spcars;
	private Button positiveButton, negativeButton;

	public SelectCarsDialogActivity(Context context) {
		super(context, R.style.Theme_dialog);
		setContentView(R.layout.message);
		spcars = (Spinner) findViewById(R.id.spcars);
		positiveButton = (Button) findViewById(R.id.positiveButton);
		negativeButton = (Button) findViewById(R.id.negativeButton);
		// The car list is read once, at construction, so rows added to vInfo later appear only in
		// a newly built dialog.
		int cnt = LoginActivity.vInfo.getRowCount();
		String[] mItems = new String[cnt];
		for (int i = 0; i < cnt; i++)
			mItems[i] = LoginActivity.vInfo.getFieldbyName(i, "CarNum");
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, R.layout.myspinner, mItems);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spcars.setAdapter(adapter);
	}

	/**
	 * These are plain Buttons, so clicking one does not dismiss the dialog; the listener has to.
	 */
	public void setOnPositiveListener(View.OnClickListener listener) {
		positiveButton.setOnClickListener(listener);
	}

	public void setOnNegativeListener(View.OnClickListener listener) {
		negativeButton.setOnClickListener(listener);
	}

	public String getSelectedCar() {
		// Needs at least one car: with an empty list no item is selected and getSelectedItem
		// returns null.
		return spcars.getSelectedItem().toString();
	}
}

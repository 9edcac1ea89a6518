/*
 * Plain dialog in the app's dialog theme whose content is the processdialog layout, set in
 * onCreate so the layout is inflated when the dialog is first created.
 */
package com.Dallelix.MyCarClient;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

/**
 * 查询中的等待对话框
 */
public class ProcessDialog extends Dialog {
	public ProcessDialog(Context context) {
		super(context, R.style.Theme_dialog);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.processdialog);
	}
}

/*
 * Passes every argument straight to SimpleAdapter, which binds each map's from keys to the to view
 * ids in the given row layout; it adds no behaviour of its own.
 */
package com.Dallelix.MyCarClient;

import android.content.Context;
import android.widget.SimpleAdapter;

import java.util.List;
import java.util.Map;

public class AlterItemAdapter extends SimpleAdapter {
	public AlterItemAdapter(Context context, List<? extends Map<String, ?>> data,
			int resource, String[] from, int[] to) {
		super(context, data, resource, from, to);
	}
}

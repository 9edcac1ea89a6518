/*
 * Runs three content providers through the application's ContentResolver under Robolectric. One
 * loop gives each provider the same steps: insert two rows, list them, query one by id, delete one
 * by id, then delete the rest. Parallel arrays supply each provider's URI, key column and name
 * column at the same index.
 */
package com.Dallelix.MyCarClient;

import static org.junit.Assert.assertEquals;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.Dallelix.provider.Deals;
import com.Dallelix.provider.Mtypes;
import com.Dallelix.provider.Types;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LocalProvidersTest {
	/**
	 * Takes the row count and closes the cursor, so callers can count a query inline without
	 * leaving cursors open.
	 */
	private static int count(Cursor c) {
		int n = c.getCount();
		c.close();
		return n;
	}

	@Test
	public void insertQueryAndDeleteThroughResolver() {
		ContentResolver cr = RuntimeEnvironment.getApplication().getContentResolver();
		Uri[] uris = { Deals.CONTENT_URI, Mtypes.CONTENT_URI, Types.CONTENT_URI };
		String[] keys = { Deals.SH_DEALID, Mtypes.SHT_TYPE, Types.SH_TYPEID };
		String[] names = { Deals.SH_DEALDETAIL, Mtypes.SHT_DESC, Types.SH_TYPENAME };
		for (int i = 0; i < uris.length; i++) {
			for (String key : new String[] { "7", "8" }) {
				ContentValues v = new ContentValues();
				v.put(keys[i], key);
				v.put(names[i], "名" + key);
				Uri row = cr.insert(uris[i], v);
				// The URI returned by insert must equal the table URI with its own parsed id
				// appended, so the provider answers in the table/id form.
				assertEquals(ContentUris.withAppendedId(uris[i], ContentUris.parseId(row)), row);
			}
			assertEquals(2, count(cr.query(uris[i], null, null, null, null)));
			// Id 8 must select exactly the row inserted with key "8", so the appended id is
			// matched against the key column's value.
			Cursor c = cr.query(ContentUris.withAppendedId(uris[i], 8), new String[] { names[i] }, null, null, null);
			c.moveToFirst();
			assertEquals(1, c.getCount());
			assertEquals("名8", c.getString(0));
			c.close();
			// Deleting by id removes only the row with key 7, which leaves the row with key 8 as
			// the single row counted next.
			assertEquals(1, cr.delete(ContentUris.withAppendedId(uris[i], 7), null, null));
			assertEquals(1, count(cr.query(uris[i], null, null, null, null)));
			// A bare table URI with no selection deletes every remaining row, here just one. The
			// count then drops to zero before the next provider starts.
			assertEquals(1, cr.delete(uris[i], null, null));
			assertEquals(0, count(cr.query(uris[i], null, null, null, null)));
		}
	}
}

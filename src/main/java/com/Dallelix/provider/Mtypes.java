/*
 * Names the authority, base uri and two columns that MtypeProvider and DBHelper use for
 * MenuTypeInfo. _id comes from BaseColumns, and SHT_TYPE is the key that single-row uris select
 * on.
 */
package com.Dallelix.provider;

import android.net.Uri;
import android.provider.BaseColumns;

public final class Mtypes implements BaseColumns {
    public Mtypes() {
    }

    public static final String AUTHORITY = "com.Dallelix.provider.MTYPES";
    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY
            + "/mtype1");

    public static final String SHT_TYPE = "SHT_TYPE";
    public static final String SHT_DESC = "SHT_DESC";
}

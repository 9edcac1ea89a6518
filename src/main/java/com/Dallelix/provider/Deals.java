/*
 * Names the authority, base uri and two columns that DealProvider and DBHelper use for the
 * DealInfo table; _id comes from BaseColumns.
 */
package com.Dallelix.provider;

import android.net.Uri;
import android.provider.BaseColumns;

public final class Deals implements BaseColumns {
    public Deals() {
    }

    public static final String AUTHORITY = "com.Dallelix.provider.DEALS";
    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY
            + "/deal1");
    public static final String SH_DEALID = "SH_DEALID";
    public static final String SH_DEALDETAIL = "SH_DEALDETAIL";
}

/*
 * Supplies the authority, content uri and column names from which DBHelper builds RoomInfo, with
 * _id inherited from BaseColumns.
 */
package com.Dallelix.provider;

import android.net.Uri;
import android.provider.BaseColumns;

public final class Rooms implements BaseColumns {
    public Rooms() {
    }

    public static final String AUTHORITY = "com.Dallelix.provider.ROOMS";
    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY
            + "/room1");

    /**
     * Same string as Tables.SH_INID, so TableInfo and RoomInfo share this column name.
     */
    public static final String SH_INID = "SH_INID";
    public static final String SH_INNAME = "SH_INNAME";
    public static final String SH_ISAIR = "SH_ISAIR";
    public static final String SH_ISTV = "SH_ISTV";
    public static final String SH_ISWIN = "SH_ISWIN";
    public static final String SH_MAXPERSON = "SH_MAXPERSON";
    public static final String SH_SQUARE = "SH_SQUARE";
    public static final String SH_USESTATE = "SH_USESTATE";
    public static final String SH_RMEMO = "SH_RMEMO";
    /**
     * An ORDER BY clause sorting by SH_INID descending. The column is TEXT, so 9 sorts ahead of
     * 10.
     */
    public static final String DEFAULT_SORT_ORDER = "SH_INID DESC";

}

/*
 * Supplies the names DBHelper joins into the MenuInfo CREATE statement, together with a content
 * uri under its own authority and a default sort clause.
 */
package com.Dallelix.provider;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * Holds the column names for the MenuInfo table. No provider here matches the MENUS authority.
 */
public final class Menus implements BaseColumns {
    public Menus() {
    }

    public static final String AUTHORITY = "com.Dallelix.provider.MENUS";
    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY
            + "/menu1");

    public static final String SH_MENUID = "SH_MENUID";
    public static final String SH_MENUNAME = "SH_MENUNAME";
    public static final String SH_MENUQID = "SH_MENUQID";
    public static final String SH_PRICE = "SH_PRICE";
    public static final String SH_DESC = "SH_DESC";
    public static final String SH_TYPE = "SH_TYPE";
    public static final String SH_RATE = "SH_RATE";
    public static final String SH_RDATE = "SH_RDATE";
    /**
     * Same string as Deals.SH_DEALID, so MenuInfo and DealInfo share this column name.
     */
    public static final String SH_DEALID = "SH_DEALID";
    public static final String SH_MRIDSTATE = "SH_MRIDSTATE";
    public static final String SH_IFCHANGE = "SH_IFCHANGE";
    public static final String SH_MPOINTS = "SH_MPOINTS";
    public static final String SH_SPOINTS = "SH_SPOINTS";
    public static final String SH_DISCOUNT = "SH_DISCOUNT";
    public static final String SH_POINTS = "SH_POINTS";
    public static final String SH_IMAGE = "SH_IMAGE";
    public static final String SH_IFDEFINE = "SH_IFDEFINE";
    /**
     * A complete SQL ORDER BY clause, descending by SH_TYPE. Because that column is TEXT, the
     * order comes from string comparison, not numeric value.
     */
    public static final String DEFAULT_SORT_ORDER = "SH_TYPE DESC";
}

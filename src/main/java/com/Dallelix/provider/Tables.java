/*
 * Supplies the authority, content uri and column names from which DBHelper builds TableInfo.
 * Unlike the other contract classes, its uri path is table, with no trailing 1.
 */
package com.Dallelix.provider;

import android.net.Uri;
import android.provider.BaseColumns;

public final class Tables implements BaseColumns {
    public Tables() {
    }

    public static final String AUTHORITY = "com.Dallelix.provider.TABLES";
    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY
            + "/table");

    /**
     * SH_FLOORID, SH_TABID, SH_IMAGEID, SH_INID, SH_MAXNUM, SH_DESC and SH_STATE become TEXT
     * columns; SH_TX, SH_TY, SH_POSITION, SH_NUM and SH_PAYSEQ become INTEGER columns.
     */
    public static final String SH_FLOORID = "SH_FLOORID";
    public static final String SH_TABID = "SH_TABID";
    public static final String SH_TX = "SH_TX";
    public static final String SH_TY = "SH_TY";
    // 图标名称
    public static final String SH_IMAGEID = "SH_IMAGEID";
    public static final String SH_POSITION = "SH_POSITION";
    /**
     * Same string as Rooms.SH_INID.
     */
    public static final String SH_INID = "SH_INID";
    public static final String SH_MAXNUM = "SH_MAXNUM";
    // 台号描述
    public static final String SH_DESC = "SH_DESC";
    // 当前用餐人数
    public static final String SH_NUM = "SH_NUM";
    // 默认付款人编号
    public static final String SH_PAYSEQ = "SH_PAYSEQ";
    public static final String SH_STATE = "SH_STATE";
}

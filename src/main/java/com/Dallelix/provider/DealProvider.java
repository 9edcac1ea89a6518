/*
 * Exposes the DealInfo table through a ContentProvider. The uri deal1 stands for the whole table,
 * and deal1 followed by a number stands for rows with that SH_DEALID. onCreate builds a DBHelper,
 * and each later call opens the database through it. query and delete choose their filter with the
 * same UriMatcher. insert writes to the table whatever uri it gets and signals a change on the new
 * row's uri, and query hands back cursors registered on their request uri. update always returns 0
 * and getType returns null.
 */
package com.Dallelix.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

import java.util.HashMap;

public class DealProvider extends ContentProvider {

    /**
     * Created in onCreate, which the platform runs before any other call, and shared by every
     * method.
     */
    private DBHelper dbHelper;

    // 用于Uri匹配
    private static final int DEALS = 1;
    private static final int DEALS_ID = 2;
    /**
     * Yields DEALS, DEALS_ID or NO_MATCH (-1). The # matches only a run of digits, so deal1/abc is
     * NO_MATCH.
     */
    private static final UriMatcher sUriMatcher;


    static {
        sUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        sUriMatcher.addURI(Deals.AUTHORITY, "deal1", DEALS);
        sUriMatcher.addURI(Deals.AUTHORITY, "deal1/#", DEALS_ID);
    }

    // 创建一个map
    private static HashMap<String, String> dealProjectionMap;

    static {
        // Identity map. A null projection selects all three columns, and SQLiteQueryBuilder
        // rejects a requested name that is not listed here.
        dealProjectionMap = new HashMap<String, String>();
        dealProjectionMap.put(Deals._ID, Deals._ID);
        dealProjectionMap.put(Deals.SH_DEALID, Deals.SH_DEALID);
        dealProjectionMap.put(Deals.SH_DEALDETAIL, Deals.SH_DEALDETAIL);
    }

    /**
     * Removes the DealInfo rows that the selection picks, within the one row that a deal1/# uri
     * names, and returns how many went.
     */
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // Only the single-row form adds a filter. The bare deal1 uri, or one the matcher does not
        // know, deletes by the caller's selection alone, so a null selection there removes every
        // row.
        if (sUriMatcher.match(uri) == DEALS_ID) {
            // concatenateWhere wraps both parts: selection SH_DEALDETAIL=? becomes
            // (SH_DEALDETAIL=?) AND (SH_DEALID=?). A null or empty selection becomes just
            // SH_DEALID=?.
            selection = DatabaseUtils.concatenateWhere(selection, Deals.SH_DEALID + "=?");
            // The id is appended after the caller's own arguments to match its placeholder's
            // position: args [x] become [x, 7] for deal1/7.
            selectionArgs = DatabaseUtils.appendSelectionArgs(selectionArgs, new String[] { uri.getPathSegments().get(1) });
        }
        return db.delete(DBHelper.DEALS_TABLE_NAME, selection, selectionArgs);
    }

    //调用getType()，传递URI类型，返回在MIME类型里的值；
    @Override
    public String getType(Uri arg0) {
        // TODO 自动生成的方法存根
        return null;
    }

    //调用insert()方法将新记录插入数据库；
    @Override
    public Uri insert(Uri uri, ContentValues initialValues) {
        // The uri is not checked, so any uri sent to this authority inserts into DealInfo.
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // SQLiteDatabase.insert returns -1 on a constraint or other error instead of throwing.
        long rowId = db.insert(DBHelper.DEALS_TABLE_NAME, null, initialValues);

        // 判断是否插入成功！ 若rowID>0 ,说明返回的新纪录是存在的！则返回这个记录的 uri 并且通知监听器
        if (rowId > 0) {
            Uri dealUri = ContentUris.withAppendedId(Deals.CONTENT_URI, rowId);
            getContext().getContentResolver().notifyChange(dealUri, null);
            return dealUri;
        }
        return null;
    }

    //provider启动时调用；
    @Override
    public boolean onCreate() {
        // Only builds the helper; the database file is opened on the first read or write.
        dbHelper = new DBHelper(getContext());
        return false;
    }

    //调用query()方法，接收URI请求查询操作，返回结果的凑游标Cursor；
    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();

        // An unknown uri throws IllegalArgumentException before the database is opened.
        switch (sUriMatcher.match(uri)) {
            case DEALS:
                qb.setTables(DBHelper.DEALS_TABLE_NAME);
                qb.setProjectionMap(dealProjectionMap);
                break;
            case DEALS_ID:
                qb.setTables(DBHelper.DEALS_TABLE_NAME);
                qb.setProjectionMap(dealProjectionMap);
                // Uri的最后一段表示具体请求的SH_DEALID！
                qb.appendWhere(Deals.SH_DEALID + "='" + uri.getPathSegments().get(1) + "'");
                break;
            default:
                throw new IllegalArgumentException("Uri错误！ " + uri);
        }

        SQLiteDatabase db = dbHelper.getReadableDatabase();

        Cursor c = null;
        try {
            // groupBy and having are null; a null sortOrder leaves row order to SQLite.
            c = qb.query(db, projection, selection, selectionArgs, null, null,
                    sortOrder);
        } catch (Exception e) {
            // A failed query is passed on to the caller.
            throw e;
        }
        // Tell the cursor what uri to watch, so it knows when its source data
        // changes
        if (c != null) {
            c.setNotificationUri(getContext().getContentResolver(), uri);
        }
        return c;
    }

    //调用update()方法  但是在此不需要更新操作
    @Override
    public int update(Uri arg0, ContentValues arg1, String arg2,
                      String[] arg3) {
        // Changes nothing and reports zero rows for every uri.
        return 0;
    }

}

/*
 * Exposes the PayTypeInfo table through a ContentProvider. The uri type1 stands for the whole
 * table, and type1 followed by a number stands for rows whose SH_TYPEID equals it. onCreate builds
 * a DBHelper, and each later call opens the database through it. query and delete pick their
 * filter with the same UriMatcher. insert writes whatever uri it gets into the table and signals a
 * change on the new row's uri, and query hands back cursors registered on their request uri.
 * update always returns 0 and getType returns null.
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

public class TypeProvider extends ContentProvider {

    /**
     * Created in onCreate, which the platform runs before any other call, and used by every method
     * after it.
     */
    private DBHelper dbHelper;

    // 用于Uri匹配
    private static final int TYPES = 1;
    private static final int TYPES_ID = 2;
    /**
     * Yields TYPES, TYPES_ID or NO_MATCH (-1). The # accepts only digits, so type1/cash is
     * NO_MATCH.
     */
    private static final UriMatcher sUriMatcher;


    static {
        sUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        sUriMatcher.addURI(Types.AUTHORITY, "type1", TYPES);
        sUriMatcher.addURI(Types.AUTHORITY, "type1/#", TYPES_ID);
    }

    // 创建一个map
    private static HashMap<String, String> paytypeProjectionMap;

    static {
        // Identity map over the four columns. A null projection returns them all, and
        // SQLiteQueryBuilder rejects a requested name missing from it.
        paytypeProjectionMap = new HashMap<String, String>();
        paytypeProjectionMap.put(Types._ID, Types._ID);
        paytypeProjectionMap.put(Types.SH_TYPEID, Types.SH_TYPEID);
        paytypeProjectionMap.put(Types.SH_TYPENAME, Types.SH_TYPENAME);
        paytypeProjectionMap.put(Types.SH_ISDEFINE, Types.SH_ISDEFINE);
    }

    /**
     * Removes the PayTypeInfo rows that the selection picks, within the one row that a type1/# uri
     * names, and returns how many went.
     */
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // Only the single-row form adds a filter. Any other uri deletes by the caller's selection
        // alone, so a null selection clears the table.
        if (sUriMatcher.match(uri) == TYPES_ID) {
            // Selection SH_ISDEFINE=? becomes (SH_ISDEFINE=?) AND (SH_TYPEID=?). A null or empty
            // selection becomes just SH_TYPEID=?.
            selection = DatabaseUtils.concatenateWhere(selection, Types.SH_TYPEID + "=?");
            // The id is appended after the caller's arguments so it fills the last placeholder:
            // [1] becomes [1, 2] for type1/2.
            selectionArgs = DatabaseUtils.appendSelectionArgs(selectionArgs, new String[] { uri.getPathSegments().get(1) });
        }
        return db.delete(DBHelper.TYPES_TABLE_NAME, selection, selectionArgs);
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
        // The uri is not checked, so any uri for this authority inserts into PayTypeInfo.
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // A failed insert yields -1 instead of an exception.
        long rowId = db.insert(DBHelper.TYPES_TABLE_NAME, null, initialValues);

        // 判断是否插入成功！ 若rowID>0 ,说明返回的新纪录是存在的！则返回这个记录的 uri 并且通知监听器
        if (rowId > 0) {
            Uri typeUri = ContentUris.withAppendedId(Types.CONTENT_URI, rowId);
            getContext().getContentResolver().notifyChange(typeUri, null);
            return typeUri;
        }
        return null;
    }

    //provider启动时调用；
    @Override
    public boolean onCreate() {
        // Only builds the helper; the database file opens on first read or write.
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
            case TYPES:
                qb.setTables(DBHelper.TYPES_TABLE_NAME);
                qb.setProjectionMap(paytypeProjectionMap);
                break;
            case TYPES_ID:
                qb.setTables(DBHelper.TYPES_TABLE_NAME);
                qb.setProjectionMap(paytypeProjectionMap);
                // Uri的最后一段表示具体请求的SH_TYPEID！
                qb.appendWhere(Types.SH_TYPEID + "='" + uri.getPathSegments().get(1) + "'");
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

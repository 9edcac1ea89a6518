/*
 * Exposes the MenuTypeInfo table through a ContentProvider. The uri mtype1 stands for the whole
 * table, and mtype1 followed by a number stands for rows whose SHT_TYPE equals that number.
 * onCreate builds a DBHelper, and each later call opens the database through it. query and delete
 * choose their filter with the same UriMatcher. insert writes to the table whatever uri it gets
 * and signals a change on the new row's uri, and query hands back cursors registered on their
 * request uri. update always returns 0 and getType returns null.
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

public class MtypeProvider extends ContentProvider {

    /**
     * Created in onCreate, which the platform runs before any other call, and shared by every
     * method.
     */
    private DBHelper dbHelper;

    // 用于Uri匹配
    private static final int MTYPES = 1;
    private static final int MTYPES_ID = 2;
    /**
     * Yields MTYPES, MTYPES_ID or NO_MATCH (-1). The # accepts only digits, so an SHT_TYPE that is
     * not numeric cannot be named by a uri.
     */
    private static final UriMatcher sUriMatcher;


    static {
        sUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        sUriMatcher.addURI(Mtypes.AUTHORITY, "mtype1", MTYPES);
        sUriMatcher.addURI(Mtypes.AUTHORITY, "mtype1/#", MTYPES_ID);
    }

    // 创建一个map
    private static HashMap<String, String> mtypeProjectionMap;

    static {
        // Identity map. A null projection selects _id, SHT_TYPE and SHT_DESC, and
        // SQLiteQueryBuilder rejects a requested name that is not listed.
        mtypeProjectionMap = new HashMap<String, String>();
        mtypeProjectionMap.put(Mtypes._ID, Mtypes._ID);
        mtypeProjectionMap.put(Mtypes.SHT_TYPE, Mtypes.SHT_TYPE);
        mtypeProjectionMap.put(Mtypes.SHT_DESC, Mtypes.SHT_DESC);
    }

    /**
     * Removes the MenuTypeInfo rows that the selection picks, within the one row that a mtype1/# uri
     * names, and returns how many went.
     */
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // Only the single-row form adds a filter. Any other uri deletes by the caller's selection
        // alone, and a null selection then removes every row.
        if (sUriMatcher.match(uri) == MTYPES_ID) {
            // With selection SHT_DESC=? this becomes (SHT_DESC=?) AND (SHT_TYPE=?). A null or
            // empty selection becomes just SHT_TYPE=?.
            selection = DatabaseUtils.concatenateWhere(selection, Mtypes.SHT_TYPE + "=?");
            // The uri value is appended after the caller's arguments so it lines up with the
            // trailing placeholder: [x] becomes [x, 3].
            selectionArgs = DatabaseUtils.appendSelectionArgs(selectionArgs, new String[] { uri.getPathSegments().get(1) });
        }
        return db.delete(DBHelper.MTYPES_TABLE_NAME, selection, selectionArgs);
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
        // The uri is not checked, so any uri for this authority inserts into MenuTypeInfo.
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // A failed insert returns -1 rather than throwing.
        long rowId = db.insert(DBHelper.MTYPES_TABLE_NAME, null, initialValues);

        // 判断是否插入成功！ 若rowID>0 ,说明返回的新纪录是存在的！则返回这个记录的 uri 并且通知监听器
        if (rowId > 0) {
            // The appended number is the new _id. query and delete read that segment as an
            // SHT_TYPE value.
            Uri mtypeUri = ContentUris.withAppendedId(Mtypes.CONTENT_URI, rowId);
            getContext().getContentResolver().notifyChange(mtypeUri, null);
            return mtypeUri;
        }
        return null;
    }

    //provider启动时调用；
    @Override
    public boolean onCreate() {
        // Only builds the helper; the file opens on first use.
        dbHelper = new DBHelper(getContext());
        return false;
    }

    //调用query()方法，接收URI请求查询操作，返回结果的凑游标Cursor；
    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();

        // An unknown uri throws IllegalArgumentException before any database work.
        switch (sUriMatcher.match(uri)) {
            case MTYPES:
                qb.setTables(DBHelper.MTYPES_TABLE_NAME);
                qb.setProjectionMap(mtypeProjectionMap);
                break;
            case MTYPES_ID:
                qb.setTables(DBHelper.MTYPES_TABLE_NAME);
                qb.setProjectionMap(mtypeProjectionMap);
                // Uri的最后一段表示具体请求的SHT_TYPE！
                qb.appendWhere(Mtypes.SHT_TYPE + "='" + uri.getPathSegments().get(1) + "'");
                break;
            default:
                throw new IllegalArgumentException("Uri错误！ " + uri);
        }

        SQLiteDatabase db = dbHelper.getReadableDatabase();

        Cursor c = null;
        try {
            // groupBy and having are null; with a null sortOrder the row order is up to SQLite.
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

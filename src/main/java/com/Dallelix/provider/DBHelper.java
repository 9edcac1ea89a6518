/*
 * Opens the SQLite file Jerry.db and defines six tables whose column names come from the Tables,
 * Menus, Deals, Rooms, Types and Mtypes classes. Android calls onCreate once, when the file does
 * not yet exist. It calls onUpgrade when the stored version is below DATABASE_VERSION. The upgrade
 * path drops all six tables and rebuilds them through onCreate, so every stored row is lost on a
 * version change. A column renamed in a contract class reaches the schema only for new or upgraded
 * databases.
 */
package com.Dallelix.provider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;

public class DBHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "Jerry.db";
    /**
     * Raising this makes the next open run onUpgrade, which wipes all data. Setting it below the
     * stored version makes opening fail, because the default SQLiteOpenHelper.onDowngrade throws.
     */
    private static final int DATABASE_VERSION = 12;
    // 台号表ID
    public static final String TABLES_TABLE_NAME = "TableInfo";
    public static final String MENUS_TABLE_NAME = "MenuInfo";
    public static final String DEALS_TABLE_NAME = "DealInfo";
    public static final String ROOMS_TABLE_NAME = "RoomInfo";
    public static final String TYPES_TABLE_NAME = "PayTypeInfo";
    public static final String MTYPES_TABLE_NAME = "MenuTypeInfo";

    /**
     * A null cursor factory gives the default cursors. The file is not opened here but on the
     * first getReadableDatabase or getWritableDatabase call.
     */
    public DBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Runs inside the helper's transaction on first creation, so a failing statement leaves no
     * partial schema behind.
     */
    public void onCreate(SQLiteDatabase db) {
        // Every table gets an integer _id key with AUTOINCREMENT, so SQLite never hands out the id
        // of a deleted row again.
        db.execSQL("CREATE TABLE " + TABLES_TABLE_NAME + " ("
                + BaseColumns._ID + " integer  PRIMARY KEY  AUTOINCREMENT,"
                + Tables.SH_FLOORID + " TEXT ,"
                + Tables.SH_TABID + " TEXT ," + Tables.SH_TX + " INTEGER,"
                + Tables.SH_TY + " INTEGER," + Tables.SH_IMAGEID + " TEXT,"
                + Tables.SH_POSITION + " INTEGER," + Tables.SH_INID + " TEXT,"
                + Tables.SH_MAXNUM + " TEXT," + Tables.SH_DESC + " TEXT," + Tables.SH_NUM
                + " INTEGER," + Tables.SH_PAYSEQ + " INTEGER," + Tables.SH_STATE + " TEXT"
                + ");");
        db.execSQL("CREATE TABLE "
                + MENUS_TABLE_NAME
                + " ("
                + BaseColumns._ID
                + " integer  PRIMARY KEY AUTOINCREMENT,"
                + Menus.SH_MENUID
                + " TEXT,"
                + Menus.SH_MENUNAME
                + " TEXT,"
                + Menus.SH_MENUQID
                + " TEXT,"
                + Menus.SH_PRICE
                + " INTEGER,"
                + Menus.SH_DESC
                + " TEXT,"
                + Menus.SH_TYPE
                + " TEXT,"
                + Menus.SH_RATE
                + " TEXT,"
                + Menus.SH_RDATE
                + " TEXT,"
                + Menus.SH_DEALID
                + " TEXT,"
                + Menus.SH_MRIDSTATE
                + " TEXT,"
                + Menus.SH_IFCHANGE
                + " TEXT,"
                + Menus.SH_MPOINTS
                + " INTEGER,"
                + Menus.SH_SPOINTS
                + " INTEGER,"
                + Menus.SH_DISCOUNT
                + " INTEGER,"
                + Menus.SH_POINTS
                + " INTEGER,"
                + Menus.SH_IMAGE
                + " TEXT"
                + ");");
        // DealInfo holds only a deal id and a text detail per row. DealProvider filters single-row
        // uris on SH_DEALID, not on _id.
        db.execSQL("CREATE TABLE " + DEALS_TABLE_NAME + " ("
                + BaseColumns._ID + " integer  PRIMARY KEY AUTOINCREMENT,"
                + Deals.SH_DEALID + " TEXT ,"
                + Deals.SH_DEALDETAIL + " TEXT"
                + ");");

        db.execSQL("CREATE TABLE " + ROOMS_TABLE_NAME + " ("
                + BaseColumns._ID + " integer  PRIMARY KEY  AUTOINCREMENT,"
                + Rooms.SH_INID + " TEXT," + Rooms.SH_INNAME + " TEXT,"
                + Rooms.SH_ISAIR + " TEXT," + Rooms.SH_ISTV + " TEXT,"
                + Rooms.SH_ISWIN + " TEXT," + Rooms.SH_MAXPERSON
                + " INTEGER," + Rooms.SH_SQUARE + " INTEGER,"
                + Rooms.SH_USESTATE + " TEXT," + Rooms.SH_RMEMO + " TEXT"
                + ");");
        // Backs TypeProvider, whose single-row uris select on SH_TYPEID.
        db.execSQL("CREATE TABLE " + TYPES_TABLE_NAME + " ("
                + BaseColumns._ID + " integer  PRIMARY KEY AUTOINCREMENT,"
                + Types.SH_TYPEID + " TEXT ,"
                + Types.SH_TYPENAME + " TEXT,"
                + Types.SH_ISDEFINE + " TEXT"
                + ");");
        // Backs MtypeProvider, whose single-row uris select on SHT_TYPE.
        db.execSQL("CREATE TABLE " + MTYPES_TABLE_NAME + " ("
                + BaseColumns._ID + " integer  PRIMARY KEY AUTOINCREMENT,"
                + Mtypes.SHT_TYPE + " TEXT ,"
                + Mtypes.SHT_DESC + " TEXT"
                + ");");
    }

    /**
     * Both version numbers are ignored: any upgrade drops each table if present and calls onCreate
     * to rebuild the current schema empty.
     */
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLES_TABLE_NAME);
        db.execSQL("DROP TABLE IF EXISTS " + MENUS_TABLE_NAME);
        db.execSQL("DROP TABLE IF EXISTS " + DEALS_TABLE_NAME);
        db.execSQL("DROP TABLE IF EXISTS " + ROOMS_TABLE_NAME);
        db.execSQL("DROP TABLE IF EXISTS " + TYPES_TABLE_NAME);
        db.execSQL("DROP TABLE IF EXISTS " + MTYPES_TABLE_NAME);
        onCreate(db);
    }
}

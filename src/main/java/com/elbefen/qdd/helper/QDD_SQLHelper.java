/*
 * Opens the app's local SQLite database through SQLiteOpenHelper and wraps reads and writes on its
 * tables. On first open, onCreate builds every table. When DB_VERSION is above the stored version,
 * onUpgrade runs updateMethod once for each version stepped through, then runs createTable again
 * so any missing table is added. Callers either pass raw SQL to querySQL and execSQL, or use
 * insertError and the replace methods, each of which builds ContentValues for one fixed table.
 * Each method gets the database from getReadableDatabase or getWritableDatabase rather than
 * keeping a reference.
 */
package com.elbefen.qdd.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * 放置数据库的相关操作类
 *
 */
public class QDD_SQLHelper extends SQLiteOpenHelper {
    // 更新数据库，版本+1
    public static int DB_VERSION = 4;
    Context context;

    /**
     * DATABASE_NAME names the database file. SQLiteOpenHelper opens it, and runs onCreate or
     * onUpgrade, only on the first getReadableDatabase or getWritableDatabase call.
     */
    public QDD_SQLHelper(Context context, String DATABASE_NAME) {
        super(context, DATABASE_NAME, null, DB_VERSION);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        createTable(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Each version after the stored one is handled in turn. For example, stored version 2 with
        // DB_VERSION 4 calls updateMethod(3), which does nothing, then updateMethod(4), which adds
        // isread. After that, onCreate creates any table that does not exist yet.
        while (oldVersion < newVersion) {
            oldVersion ++;
            updateMethod(db, oldVersion);
        }
        //升级完成后，重新创建表
        onCreate(db);
    }

    //数据库在不同的版本需要做不同的操作，如添加字段、删除表和添加表、升级表
    public void updateMethod(SQLiteDatabase db, int version) {
        switch (version) {
            case 4:
                //添加一个字段isread，没有约束条件或者给默认值
                String SQL = "Alter table " + "Push_Msg" + " add column isread TEXT ";
                // The column check lets this step run again on a Push_Msg that already has isread,
                // without ALTER failing on a duplicate column.
                if (!isColumnExist(db, "Push_Msg", "isread"))
                    db.execSQL(SQL);
                break;
            default:
                break;
        }
    }

    /**
     * Returns true only when a zero-row query on the table reports the column. Any error, such as
     * a missing table, is logged and gives false.
     */
    private boolean isColumnExist(SQLiteDatabase db, String tableName, String newColumn) {
        Cursor res = null;
        try {
            // 只查询表结构，不取数据
            res = db.rawQuery("SELECT * FROM " + tableName + " LIMIT 0",
                    null);
            // getColumnIndex()不区分大小写
            if (res != null && res.getColumnIndex(newColumn) != -1) {
                return true;
            }
        } catch (Exception e) {
            Log.e("数据库：", "checkColumnExists1..." + e.getMessage());
        } finally {
            if (res != null && !res.isClosed())
                res.close();
        }
        return false;
    }

    /**
     * Returns an open cursor that the caller must close. The empty argument array means sql must
     * contain no ? placeholders.
     */
    public Cursor querySQL(String sql) {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cs = db.rawQuery(sql, new String[]{});
        return cs;
    }

    /**
     * Runs a statement that returns no rows; SQLite errors are thrown to the caller, unlike in the
     * replace methods.
     */
    public void execSQL(String sql) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL(sql);
    }

    /**
     * where is applied as written, with no bound arguments, and the count of changed rows is
     * dropped.
     */
    public void updateSQL(String table, ContentValues values, String where) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.update(table, values, where, null);
    }

    /**
     * whereList values are bound in order to the ? marks in where.
     */
    public void updateSQL(String table, ContentValues values, String where,
                          String[] whereList) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.update(table, values, where, whereList);
    }

    /**
     * Returns the new row id, or -1 when SQLite reports an insert error.
     */
    public long insertSQL(String table, ContentValues values) {
        SQLiteDatabase db = this.getWritableDatabase();
        long id = db.insert(table, null, values);
        return id;
    }

    /**
     * The row id comes from ErrorInf's AUTOINCREMENT key. Every failure is printed and swallowed,
     * so the caller gets no signal.
     */
    public void insertError(String nettype, String devicetype,
                            String versioncode, String exception, String other, String user) {
        try {
            ContentValues values = new ContentValues();

            values.put("user", user);
            values.put("nettype", nettype);
            values.put("devicetype", devicetype);
            values.put("versioncode", versioncode);
            values.put("exception", exception);
            values.put("other", other);

            SQLiteDatabase db = this.getWritableDatabase();
            db.insert("ErrorInf", null, values);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * replace runs INSERT OR REPLACE keyed on id, so a row with the same id is removed and written
     * again with these values, and other is reset to an empty string. Returns the row id, or -1
     * when SQLite fails or an exception is caught.
     */
    public long replaceDianPuInf(int id, String letter, String allletter,
                                 String datano, String data) {
        long retlong = -1;
        try {
            ContentValues values = new ContentValues();

            values.put("id", id);
            values.put("letter", letter);
            values.put("allletter", allletter);
            values.put("datano", datano);
            values.put("data", data);
            values.put("other", "");

            SQLiteDatabase db = this.getWritableDatabase();

            retlong = db.replace("DianPuInf", null, values);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return retlong;
    }

    /**
     * Same replace pattern as replaceDianPuInf, on ChangJiaInf, which has the same columns.
     */
    public long replaceChangJiaInf(int id, String letter, String allletter,
                                   String datano, String data) {
        long retlong = -1;
        try {
            ContentValues values = new ContentValues();

            values.put("id", id);
            values.put("letter", letter);
            values.put("allletter", allletter);
            values.put("datano", datano);
            values.put("data", data);
            values.put("other", "");

            SQLiteDatabase db = this.getWritableDatabase();
            retlong = db.replace("ChangJiaInf", null, values);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return retlong;
    }

    /**
     * Same replace pattern, on DianNeiProduct, with barcode in place of datano.
     */
    public long replaceDianNeiProduct(int id, String letter, String allletter,
                                      String barcode, String data) {
        long retlong = -1;
        try {
            ContentValues values = new ContentValues();

            values.put("id", id);
            values.put("letter", letter);
            values.put("allletter", allletter);
            values.put("barcode", barcode);
            values.put("data", data);
            values.put("other", "");

            SQLiteDatabase db = this.getWritableDatabase();
            retlong = db.replace("DianNeiProduct", null, values);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return retlong;
    }

    /**
     * Same replace pattern as replaceDianNeiProduct, on ChangJiaProduct.
     */
    public long replaceChangJiaProduct(int id, String letter,
                                       String allletter, String barcode, String data) {
        long retlong = -1;
        try {
            ContentValues values = new ContentValues();

            values.put("id", id);
            values.put("letter", letter);
            values.put("allletter", allletter);
            values.put("barcode", barcode);
            values.put("data", data);
            values.put("other", "");

            SQLiteDatabase db = this.getWritableDatabase();

            retlong = db.replace("ChangJiaProduct", null, values);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return retlong;
    }

    /**
     * Same replace pattern, on DuiYuanInf, which adds name, phone and idcard columns.
     */
    public long replaceDuiYuanInf(int id, String letter, String allletter,
                                  String name, String phone, String idcard, String data) {
        long retlong = -1;
        try {

            ContentValues values = new ContentValues();

            values.put("id", id);
            values.put("letter", letter);
            values.put("allletter", allletter);
            values.put("name", name);
            values.put("phone", phone);
            values.put("idcard", idcard);
            values.put("data", data);
            values.put("other", "");

            SQLiteDatabase db = this.getWritableDatabase();
            retlong = db.replace("DuiYuanInf", null, values);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return retlong;
    }

    /**
     * Every replace writes isread as 0, so storing an existing message id again marks that message
     * unread.
     */
    public long replacePush_Msg(long id, String time, String title, String content) {
        long retlong = -1;
        try {

            ContentValues values = new ContentValues();

            values.put("id", id);
            values.put("time", time);
            values.put("title", title);
            values.put("content", content);
            values.put("isread", 0);
            values.put("other", "");

            SQLiteDatabase db = this.getWritableDatabase();
            retlong = db.replace("Push_Msg", null, values);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return retlong;
    }

    /**
     * Sets isread to 1 on the row whose id matches and returns the number of rows changed: 1 for a
     * stored id, 0 for an unknown one, or -1 if an exception was caught.
     */
    public long updateUnreadPush_Msg( long id) {
        int retlong = -1;
        try {

            ContentValues values = new ContentValues();

            values.put("isread", 1);

            SQLiteDatabase db = this.getWritableDatabase();
            retlong = db.update("Push_Msg", values, "id=" + id, null);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return retlong;
    }

    /**
     * Every statement uses IF NOT EXISTS, so running this again on an existing database leaves
     * present tables and their rows unchanged; onUpgrade depends on that.
     */
    public void createTable(SQLiteDatabase db) {

        String sql = null;

        sql = "CREATE TABLE IF NOT EXISTS ErrorInf("
                + "id  INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
                + "user varchar(32)," + "nettype varchar(128),"
                + "devicetype TEXT," + "versioncode varchar(64),"
                + "exception TEXT," + "other TEXT" + ")";

        db.execSQL(sql);

        // Push_Msg's id has no AUTOINCREMENT, so rows get the ids passed to replacePush_Msg. The
        // isread column here matches the one updateMethod adds to older databases.
        sql = "CREATE TABLE IF NOT EXISTS Push_Msg("
                + "id  INTEGER PRIMARY KEY NOT NULL,"
                + "time varchar(20)," + "title  varchar(32),"
                + "content TEXT," + "isread int(2),"
                + "other TEXT" + ")";

        db.execSQL(sql);

        sql = "CREATE TABLE IF NOT EXISTS DianPuInf("
                + "id  INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
                + "datano varchar(32)," + "letter  varchar(1),"
                + "allletter  varchar(32)," + "data TEXT," + "other TEXT"
                + ")";

        db.execSQL(sql);

        sql = "CREATE TABLE IF NOT EXISTS ChangJiaInf("
                + "id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
                + "datano varchar(32)," + "letter  varchar(1),"
                + "allletter  varchar(32)," + "data TEXT," + "other TEXT"
                + ")";

        db.execSQL(sql);

        sql = "CREATE TABLE IF NOT EXISTS DianNeiProduct("
                + "id  INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
                + "letter  varchar(1)," + "allletter  varchar(32),"
                + "barcode  varchar(32)," + "data TEXT," + "other TEXT" + ")";

        db.execSQL(sql);

        sql = "CREATE TABLE IF NOT EXISTS ChangJiaProduct("
                + "id  INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
                + "letter  varchar(1)," + "allletter  varchar(32),"
                + "barcode  varchar(32)," + "data TEXT," + "other TEXT" + ")";

        db.execSQL(sql);

        sql = "CREATE TABLE IF NOT EXISTS DuiYuanInf("
                + "id  INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
                + "letter  varchar(1)," + "allletter  varchar(32),"
                + "name  varchar(32)," + "phone  varchar(32),"
                + "idcard  varchar(32)," + "data TEXT," + "other TEXT" + ")";

        db.execSQL(sql);

    }
}

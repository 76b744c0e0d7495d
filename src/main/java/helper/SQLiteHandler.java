/*
 * Keeps the logged-in user and the post-type list in one SQLite database through SQLiteOpenHelper.
 * Creating the database builds both tables and copies the preset type list into the type table in
 * list order. An upgrade drops both tables and rebuilds them, which also removes any stored user.
 * The four data methods each open the database, do their work and close it again, so callers need
 * no set order of calls after the constructor.
 */
package helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.rendario.punjabistatus.ShayariItemType;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The app's local database: the logged-in user (at most one row) and the list of post types,
 * which is filled from ShayariItemType.getPreItemTypeList() when the database is created.
 */
public class SQLiteHandler extends SQLiteOpenHelper {
    private static final String TAG = SQLiteHandler.class.getSimpleName();

    /**
     * Raising this number makes onUpgrade run on the next open, and that rebuilds both tables from
     * scratch.
     */
    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "punjabi_post";

    // User table
    private static final String TABLE_USER = "user";
    private static final String KEY_USER_ID = "user_id";
    private static final String KEY_NAME = "name";
    private static final String KEY_EMAIL = "email";
    private static final String KEY_ROLE = "role";

    // Post type table. The preset list reuses some ids, so rows are kept in insertion order by
    // rowid and type_id is not a key.
    private static final String TABLE_TYPE = "post_type";
    private static final String KEY_TYPE_ID = "type_id";
    private static final String KEY_TYPE_PUNJABI = "type_punjabi";
    private static final String KEY_TYPE_ENGLISH = "type_english";
    private static final String KEY_TYPE_IMAGE = "type_image";

    public SQLiteHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Every column is TEXT, so a user id of 1 is stored and read back as the string "1".
        db.execSQL("CREATE TABLE " + TABLE_USER + "("
                + KEY_USER_ID + " TEXT," + KEY_NAME + " TEXT,"
                + KEY_EMAIL + " TEXT," + KEY_ROLE + " TEXT)");
        db.execSQL("CREATE TABLE " + TABLE_TYPE + "("
                + KEY_TYPE_ID + " TEXT," + KEY_TYPE_PUNJABI + " TEXT,"
                + KEY_TYPE_ENGLISH + " TEXT," + KEY_TYPE_IMAGE + " TEXT)");

        // This runs only when the database file is first made, so a later change to the preset
        // list reaches an existing database only through a version bump and onUpgrade.
        ArrayList<ShayariItemType> types = ShayariItemType.getPreItemTypeList();
        for (ShayariItemType t : types) {
            ContentValues values = new ContentValues();
            values.put(KEY_TYPE_ID, t.getId());
            values.put(KEY_TYPE_PUNJABI, t.getItemTypeInPunjabi());
            values.put(KEY_TYPE_ENGLISH, t.getItemTypeInEnglish());
            values.put(KEY_TYPE_IMAGE, t.getItemImage());
            // insert returns -1 on failure instead of throwing; the result is not checked, so a
            // failed row is simply missing from the list.
            db.insert(TABLE_TYPE, null, values);
        }
        Log.d(TAG, "Database tables created");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Dropping the tables first lets onCreate's CREATE TABLE statements run without clashing
        // with tables that already exist.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_USER);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_TYPE);
        onCreate(db);
    }

    /**
     * Replaces any stored user with this one.
     */
    public void addUser(String userId, String name, String email, String role) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Deleting every row first keeps the table at one user, so a second call replaces the
        // first user instead of adding another.
        db.delete(TABLE_USER, null, null);

        ContentValues values = new ContentValues();
        values.put(KEY_USER_ID, userId);
        values.put(KEY_NAME, name);
        values.put(KEY_EMAIL, email);
        values.put(KEY_ROLE, role);
        // id is the new rowid, or -1 if the insert failed; it is only logged.
        long id = db.insert(TABLE_USER, null, values);
        db.close();

        Log.d(TAG, "New user inserted into sqlite: " + id);
    }

    /**
     * Keys "user_id", "name", "email" and "role"; an empty map when no user is stored.
     */
    public HashMap<String, String> getUserDetails() {
        HashMap<String, String> user = new HashMap<String, String>();
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query(TABLE_USER, null, null, null, null, null, null);
        // On an empty table moveToFirst returns false, so the map stays empty instead of holding
        // keys with null values.
        if (cursor.moveToFirst()) {
            user.put(KEY_USER_ID, cursor.getString(cursor.getColumnIndexOrThrow(KEY_USER_ID)));
            user.put(KEY_NAME, cursor.getString(cursor.getColumnIndexOrThrow(KEY_NAME)));
            user.put(KEY_EMAIL, cursor.getString(cursor.getColumnIndexOrThrow(KEY_EMAIL)));
            user.put(KEY_ROLE, cursor.getString(cursor.getColumnIndexOrThrow(KEY_ROLE)));
        }
        // The cursor is closed before the database; the next call opens both again.
        cursor.close();
        db.close();
        Log.d(TAG, "Fetching user from Sqlite: " + user.toString());
        return user;
    }

    public void deleteUsers() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_USER, null, null);
        db.close();
        Log.d(TAG, "Deleted all user info from sqlite");
    }

    /**
     * The post types in the order they were stored.
     */
    public ArrayList<ShayariItemType> getDataOfTableType() {
        ArrayList<ShayariItemType> list = new ArrayList<ShayariItemType>();
        SQLiteDatabase db = this.getReadableDatabase();
        // With rowid as orderBy, the rows come back in the order onCreate inserted them; an empty
        // table gives an empty list.
        Cursor cursor = db.query(TABLE_TYPE, null, null, null, null, null, "rowid");
        // moveToNext starts before the first row, so it visits each row once and returns false at
        // once on an empty table.
        while (cursor.moveToNext()) {
            list.add(new ShayariItemType(
                    cursor.getString(cursor.getColumnIndexOrThrow(KEY_TYPE_ID)),
                    cursor.getString(cursor.getColumnIndexOrThrow(KEY_TYPE_PUNJABI)),
                    cursor.getString(cursor.getColumnIndexOrThrow(KEY_TYPE_ENGLISH)),
                    cursor.getString(cursor.getColumnIndexOrThrow(KEY_TYPE_IMAGE))));
        }
        cursor.close();
        db.close();
        return list;
    }
}

/*
 * Stand-in for the phone host app's registration and notification content providers: the
 * host's tables in an in-memory SQLite database, one instance per authority.
 */
package watchhost;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

public class HostProvider extends ContentProvider {

    private static final String[] TABLES = {
        "extension (_id INTEGER PRIMARY KEY, packageName TEXT, name TEXT, extension_key TEXT,"
                + " host_app_icon_uri TEXT, extension_icon_uri TEXT, configuration_activity TEXT,"
                + " configuration_text TEXT)",
        "registration (_id INTEGER PRIMARY KEY, packageName TEXT, control_api_version INTEGER)",
        "source (_id INTEGER PRIMARY KEY, packageName TEXT, name TEXT, extension_specific_id TEXT,"
                + " action_1 TEXT)",
        "event (_id INTEGER PRIMARY KEY, sourceId INTEGER, read_status INTEGER, display_name TEXT,"
                + " message TEXT, personal INTEGER, profile_image_uri TEXT, publishedTime INTEGER)"
    };

    private SQLiteOpenHelper helper;

    @Override
    public boolean onCreate() {
        helper = new SQLiteOpenHelper(getContext(), null, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                for (String table : TABLES) {
                    db.execSQL("CREATE TABLE " + table);
                }
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
        return helper.getReadableDatabase().query(uri.getLastPathSegment(), projection, selection, args,
                null, null, sort);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = helper.getWritableDatabase().insert(uri.getLastPathSegment(), null, values);
        return id < 0 ? null : ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return helper.getWritableDatabase().update(uri.getLastPathSegment(), values, selection, args);
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return helper.getWritableDatabase().delete(uri.getLastPathSegment(), selection, args);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}

/*
 * Stand-in for the watch host library's notification helpers: it reads and deletes rows of
 * the host's notification provider.
 */
package com.sonyericsson.extras.liveware.extension.util.notification;

import android.content.Context;
import android.database.Cursor;

import com.sonyericsson.extras.liveware.aef.notification.Notification;
import com.sonyericsson.extras.liveware.aef.notification.Notification.SourceColumns;

public class NotificationUtil {

    public static final long INVALID_ID = -1;

    /** The id of this extension's source with that extension-specific id, or INVALID_ID. */
    public static long getSourceId(Context context, String extensionSpecificId) {
        Cursor cursor = context.getContentResolver().query(Notification.Source.URI,
                new String[] {"_id"},
                SourceColumns.EXTENSION_SPECIFIC_ID + " = ? AND " + SourceColumns.PACKAGE_NAME + " = ?",
                new String[] {extensionSpecificId, context.getPackageName()}, null);
        if (cursor == null) {
            return INVALID_ID;
        }
        try {
            return cursor.moveToFirst() ? cursor.getLong(0) : INVALID_ID;
        } finally {
            cursor.close();
        }
    }

    /** Deletes the events of all this extension's sources and returns how many went. */
    public static int deleteAllEvents(Context context) {
        return context.getContentResolver().delete(Notification.Event.URI,
                Notification.EventColumns.SOURCE_ID + " IN (SELECT _id FROM source WHERE "
                        + SourceColumns.PACKAGE_NAME + " = ?)",
                new String[] {context.getPackageName()});
    }
}

/*
 * Supplies the values that the host app stores when the extension registers: the extension row
 * with name, key, icons and the settings activity, control API version 1, and a single
 * notification source. The host library reads these getters during registration, and ExtensionTest
 * checks the rows they produce.
 */
package com.zenvidex.sw2.swipegame;

import android.content.ContentValues;
import android.content.Context;

import com.sonyericsson.extras.liveware.aef.notification.Notification;
import com.sonyericsson.extras.liveware.extension.util.ExtensionUtils;
import com.sonyericsson.extras.liveware.extension.util.registration.RegistrationInformation;

/**
 * What the swipe game registers with the host app: the extension itself, the control API it
 * needs, and one notification source whose action 1 starts the game.
 */
public class SwipeRegistrationInformation extends RegistrationInformation {

    /**
     * Context for resolving the string and drawable resources, set once in the constructor.
     */
    final Context mContext;

    protected SwipeRegistrationInformation(Context context) {
        mContext = context;
    }

    @Override
    public int getRequiredControlApiVersion() {
        // The host stores this as control_api_version, which reads back as the text "1".
        return 1;
    }

    @Override
    public ContentValues getExtensionRegistrationConfiguration() {
        ContentValues values = new ContentValues();
        values.put("name", mContext.getString(R.string.extension_name));
        values.put("extension_key", SwipeExtensionService.EXTENSION_KEY);
        values.put("host_app_icon_uri", ExtensionUtils.getUriString(mContext, R.drawable.icon));
        values.put("extension_icon_uri", ExtensionUtils.getUriString(mContext, R.drawable.icon_extension));
        // The host opens the settings screen by this class name, so renaming
        // SwipePreferenceActivity changes the stored row.
        values.put("configuration_activity", SwipePreferenceActivity.class.getName());
        values.put("configuration_text", mContext.getString(R.string.configuration_text));
        return values;
    }

    @Override
    public ContentValues[] getSourceRegistrationConfigurations() {
        ContentValues source = new ContentValues();
        source.put(Notification.SourceColumns.NAME, mContext.getString(R.string.extension_name));
        // EXTENSION_SPECIFIC_ID ties this source to the service's events, and the test reads it
        // back from the source table.
        source.put(Notification.SourceColumns.EXTENSION_SPECIFIC_ID, SwipeExtensionService.EXTENSION_SPECIFIC_ID);
        source.put(Notification.SourceColumns.ACTION_1, "Play");
        // One source, so the source table holds exactly one row for this package.
        return new ContentValues[] {source};
    }
}

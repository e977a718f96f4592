/*
 * Stand-in for the watch host library's extension service: it registers the extension with
 * the host app and hands the host's control and notification intents to the extension.
 */
package com.sonyericsson.extras.liveware.extension.util;

import android.app.Service;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;

import com.sonyericsson.extras.liveware.aef.notification.Notification;
import com.sonyericsson.extras.liveware.extension.util.control.ControlExtension;
import com.sonyericsson.extras.liveware.extension.util.notification.NotificationUtil;
import com.sonyericsson.extras.liveware.extension.util.registration.RegistrationInformation;

public abstract class ExtensionService extends Service {

    public static final String REGISTRATION_AUTHORITY = "com.sonyericsson.extras.liveware.aef.registration";
    public static final String EXTENSION_REGISTER_REQUEST = REGISTRATION_AUTHORITY + ".EXTENSION_REGISTER_REQUEST";
    public static final Uri EXTENSION_URI = Uri.parse("content://" + REGISTRATION_AUTHORITY + "/extension");
    public static final Uri API_REGISTRATION_URI = Uri.parse("content://" + REGISTRATION_AUTHORITY + "/registration");
    /** Every row the extension writes names its package in this column. */
    public static final String PACKAGE_NAME = Notification.SourceColumns.PACKAGE_NAME;

    protected final String mExtensionKey;
    private ControlExtension mControl;

    public ExtensionService(String extensionKey) {
        mExtensionKey = extensionKey;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String action = intent == null ? null : intent.getAction();
        String control = ControlExtension.CONTROL_INTENT;
        if (EXTENSION_REGISTER_REQUEST.equals(action)) {
            // Registration runs synchronously here, and onRegisterResult gets its result before
            // onStartCommand returns. The library's ExtensionService instead registers in a
            // background AsyncTask and calls onRegisterResult when that task finishes.
            onRegisterResult(register());
        } else if (Notification.Intents.VIEW_EVENT_INTENT.equals(action)) {
            onViewEvent(intent);
        } else if ((control + "START").equals(action)) {
            mControl = createControlExtension(intent.getStringExtra("aha_package_name"));
            mControl.onStart();
        } else if (mControl != null && (control + "RESUME").equals(action)) {
            mControl.onResume();
        } else if (mControl != null && (control + "PAUSE").equals(action)) {
            mControl.onPause();
        } else if (mControl != null && (control + "SWIPE_EVENT").equals(action)) {
            mControl.onSwipe(intent.getIntExtra("swipe_direction", 0));
        } else if (mControl != null && (control + "STOP").equals(action)) {
            mControl.onStop();
            mControl.onDestroy();
            mControl = null;
        }
        if (mControl == null && !keepRunningWhenConnected()) {
            stopSelf();
        }
        return START_NOT_STICKY;
    }

    /** Writes the extension, its control API and its notification sources into the host's tables. */
    private boolean register() {
        RegistrationInformation info = getRegistrationInformation();
        ContentResolver resolver = getContentResolver();
        String[] pkg = {getPackageName()};
        try {
            NotificationUtil.deleteAllEvents(this);
            for (Uri uri : new Uri[] {EXTENSION_URI, API_REGISTRATION_URI, Notification.Source.URI}) {
                resolver.delete(uri, PACKAGE_NAME + " = ?", pkg);
            }
            ContentValues extension = info.getExtensionRegistrationConfiguration();
            extension.put(PACKAGE_NAME, pkg[0]);
            if (resolver.insert(EXTENSION_URI, extension) == null) {
                return false;
            }
            if (info.getRequiredControlApiVersion() > 0) {
                ContentValues api = new ContentValues();
                api.put(PACKAGE_NAME, pkg[0]);
                api.put("control_api_version", info.getRequiredControlApiVersion());
                resolver.insert(API_REGISTRATION_URI, api);
            }
            for (ContentValues source : info.getSourceRegistrationConfigurations()) {
                source.put(PACKAGE_NAME, pkg[0]);
                resolver.insert(Notification.Source.URI, source);
            }
            return true;
        } catch (RuntimeException e) {
            // The host app is missing or refused the rows.
            return false;
        }
    }

    /** Called with the result of each registration request. */
    protected void onRegisterResult(boolean success) {
    }

    protected void onViewEvent(Intent intent) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    protected abstract RegistrationInformation getRegistrationInformation();

    protected abstract boolean keepRunningWhenConnected();

    public abstract ControlExtension createControlExtension(String hostAppPackageName);
}

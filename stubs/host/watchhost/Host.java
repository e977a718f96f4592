/*
 * Stand-in for the phone's host app and the watch, run under Robolectric. It sends the host's
 * intents to the extension through its manifest receiver, hands each service start to the one
 * running SwipeExtensionService, keeps the watch's 220x176 screen from the extension's display
 * intents and prints every other intent it gets.
 */
package watchhost;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.view.View;
import android.widget.ListView;

import com.sonyericsson.extras.liveware.aef.notification.Notification;
import com.sonyericsson.extras.liveware.extension.util.ExtensionService;
import com.sonyericsson.extras.liveware.extension.util.control.ControlExtension;
import com.zenvidex.sw2.swipegame.SwipeExtensionService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

public class Host {

    public static final String HOST_PACKAGE = "watchhost";
    private static final String CONTROL = ControlExtension.CONTROL_INTENT;
    public static final String OWN_EVENTS = Notification.EventColumns.SOURCE_ID
            + " IN (SELECT _id FROM source WHERE packageName = ?)";
    private static final long STEP_MS = 50;

    public final Application app = RuntimeEnvironment.getApplication();
    /** The watch's screen. */
    public final Bitmap screen = Bitmap.createBitmap(220, 176, Bitmap.Config.ARGB_8888);
    /** Every line the host printed. */
    public final List<String> lines = new ArrayList<>();
    private final String[] pkg = {app.getPackageName()};
    private ServiceController<SwipeExtensionService> service;
    private int startId;
    private boolean startRequested;
    private ActivityController<? extends Activity> settings;

    public Host() {
        Robolectric.setupContentProvider(HostProvider.class, ExtensionService.REGISTRATION_AUTHORITY);
        Robolectric.setupContentProvider(HostProvider.class, Notification.AUTHORITY);
        ShadowAlarmManager.setAutoSchedule(true);
        screen.eraseColor(Color.BLACK);
        IntentFilter filter = new IntentFilter();
        for (String action : new String[] {"DISPLAY_DATA", "CLEAR_DISPLAY", "START_REQUEST", "VIBRATE",
                "STOP_VIBRATE", "SET_SCREEN_STATE"}) {
            filter.addAction(CONTROL + action);
        }
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                fromExtension(intent);
            }
        }, filter);
    }

    private void fromExtension(Intent intent) {
        String action = intent.getAction().substring(CONTROL.length());
        if (action.equals("DISPLAY_DATA")) {
            byte[] png = intent.getByteArrayExtra("data");
            new Canvas(screen).drawBitmap(BitmapFactory.decodeByteArray(png, 0, png.length),
                    intent.getIntExtra("x_offset", 0), intent.getIntExtra("y_offset", 0), null);
        } else if (action.equals("CLEAR_DISPLAY")) {
            screen.eraseColor(Color.BLACK);
        } else {
            StringBuilder line = new StringBuilder("host: " + action);
            for (String key : new TreeSet<>(intent.getExtras().keySet())) {
                if (!key.equals("aea_package_name")) {
                    line.append(' ').append(key).append('=').append(intent.getExtras().get(key));
                }
            }
            print(line.toString());
            startRequested |= action.equals("START_REQUEST");
        }
    }

    public void print(String line) {
        System.out.println(line);
        lines.add(line);
    }

    /** Broadcasts a host intent to the extension and lets it run. */
    public void send(Intent intent) {
        intent.setPackage(app.getPackageName());
        intent.putExtra("aha_package_name", HOST_PACKAGE);
        app.sendBroadcast(intent);
        pump();
    }

    public void register() {
        send(new Intent(ExtensionService.EXTENSION_REGISTER_REQUEST));
        for (Uri uri : new Uri[] {ExtensionService.EXTENSION_URI, ExtensionService.API_REGISTRATION_URI,
                Notification.Source.URI}) {
            printRows(uri.getLastPathSegment(), query(uri, "packageName = ?", null));
        }
    }

    public void start() {
        send(new Intent(CONTROL + "START"));
        send(new Intent(CONTROL + "RESUME"));
    }

    public void pause() {
        send(new Intent(CONTROL + "PAUSE"));
    }

    public void resume() {
        send(new Intent(CONTROL + "RESUME"));
    }

    public void stop() {
        send(new Intent(CONTROL + "PAUSE"));
        send(new Intent(CONTROL + "STOP"));
    }

    /** One swipe: 0 up, 1 down, 2 left, 3 right. */
    public void swipe(int direction) {
        send(new Intent(CONTROL + "SWIPE_EVENT").putExtra("swipe_direction", direction));
    }

    /** Shows the newest event of the extension and picks its action 1. */
    public void action() {
        Cursor event = query(Notification.Event.URI, OWN_EVENTS, "_id DESC");
        if (event.moveToFirst()) {
            int id = event.getInt(event.getColumnIndexOrThrow("_id"));
            print("host: event" + row(event));
            event.close();
            send(new Intent(Notification.Intents.VIEW_EVENT_INTENT)
                    .putExtra(Notification.Intents.EXTRA_ACTION, "action_1")
                    .putExtra(Notification.Intents.EXTRA_EVENT_ID, id));
        } else {
            print("host: no event");
        }
    }

    /** Opens the configuration activity that the registration names. */
    public Activity settings() throws ClassNotFoundException {
        Cursor extension = query(ExtensionService.EXTENSION_URI, "packageName = ?", null);
        if (!extension.moveToFirst()) {
            print("host: no configuration activity registered");
            return null;
        }
        String name = extension.getString(extension.getColumnIndexOrThrow("configuration_activity"));
        settings = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class)).setup().visible();
        return settings.get();
    }

    /** Taps the row of the open settings screen whose title is given. */
    public void tap(String title) {
        ListView list = ((PreferenceActivity) settings.get()).getListView();
        for (int i = 0; i < list.getCount(); i++) {
            Object item = list.getItemAtPosition(i);
            if (item instanceof Preference && title.equals(String.valueOf(((Preference) item).getTitle()))) {
                list.performItemClick(list.getChildAt(i), i, list.getItemIdAtPosition(i));
            }
        }
        pump();
    }

    /** Watch time passes: due alarms fire and delayed messages show. */
    public void pass(long ms) {
        for (long done = 0; done < ms; done += STEP_MS) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(STEP_MS, ms - done)));
            pump();
        }
    }

    /** Runs what is due and hands each service start to the running service, or to a new one. */
    public void pump() {
        Intent started;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            started = shadowOf(app).getNextStartedService();
            if (started != null) {
                if (service == null) {
                    service = Robolectric.buildService(SwipeExtensionService.class).create();
                }
                service.withIntent(started).startCommand(0, ++startId);
                if (shadowOf(service.get()).isStoppedBySelf()) {
                    service.destroy();
                    service = null;
                }
            }
        } while (started != null);
        if (startRequested) {
            startRequested = false;
            start();
        }
    }

    /** Writes the watch's screen, or the open settings screen, as PNG. */
    public void save(File file, boolean settingsScreen) throws IOException {
        Bitmap picture = screen;
        if (settingsScreen && settings != null) {
            View root = settings.get().getWindow().getDecorView();
            root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
            root.layout(0, 0, root.getWidth(), root.getHeight());
            root.jumpDrawablesToCurrentState();
            picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(picture));
        }
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    public Cursor query(Uri uri, String selection, String sort) {
        return app.getContentResolver().query(uri, null, selection, pkg, sort);
    }

    private void printRows(String table, Cursor rows) {
        while (rows.moveToNext()) {
            print("host: " + table + row(rows));
        }
        rows.close();
    }

    private static String row(Cursor cursor) {
        StringBuilder row = new StringBuilder();
        for (int i = 0; i < cursor.getColumnCount(); i++) {
            row.append(' ').append(cursor.getColumnName(i)).append('=').append(cursor.getString(i));
        }
        return row.toString();
    }
}

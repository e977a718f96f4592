package com.zenvidex.sw2.swipegame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceActivity;

import com.sonyericsson.extras.liveware.aef.notification.Notification;
import com.sonyericsson.extras.liveware.extension.util.ExtensionService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.LockSupport;

import watchhost.Host;

public class ExtensionTest extends WatchTestBase {

    /**
     * Reads this package's single row from a host table: Host.query binds the package name to the
     * ?, and the count assertion fails on zero or duplicate rows.
     */
    private Cursor row(android.net.Uri uri) {
        Cursor cursor = host.query(uri, "packageName = ?", null);
        assertEquals(1, cursor.getCount());
        cursor.moveToFirst();
        return cursor;
    }

    /**
     * getColumnIndexOrThrow makes a missing column fail the test instead of reading column -1.
     */
    private String text(Cursor cursor, String column) {
        return cursor.getString(cursor.getColumnIndexOrThrow(column));
    }

    @Test
    public void registrationWritesExtensionControlApiAndSource() {
        host.register();
        Cursor extension = row(ExtensionService.EXTENSION_URI);
        assertEquals("Swipe Game", text(extension, "name"));
        assertEquals(SwipeExtensionService.EXTENSION_KEY, text(extension, "extension_key"));
        assertEquals(SwipePreferenceActivity.class.getName(), text(extension, "configuration_activity"));
        // The version column is INTEGER, but getString returns it as text, hence "1".
        assertEquals("1", text(row(ExtensionService.API_REGISTRATION_URI), "control_api_version"));
        Cursor source = row(Notification.Source.URI);
        assertEquals(SwipeExtensionService.EXTENSION_SPECIFIC_ID, text(source, "extension_specific_id"));
    }

    @Test
    public void notificationActionStartsTheGame() throws Exception {
        // The clear task's thread runs late, so an unordered delete would remove the new event.
        ExecutorService background = Executors.newSingleThreadExecutor();
        // Each AsyncTask runs on the one background thread after parking 300 ms, so the tasks keep
        // their submission order but finish late.
        ShadowPausedAsyncTask.overrideExecutor(task -> background.execute(() -> {
            LockSupport.parkNanos(300_000_000L);
            task.run();
        }));
        host.register();
        // shutdown followed by awaitTermination waits, for at most 5 s, until every delayed task
        // has run, before the game is started.
        background.shutdown();
        assertTrue(background.awaitTermination(5, TimeUnit.SECONDS));
        host.start();
        host.stop();
        Cursor event = host.query(Notification.Event.URI, Host.OWN_EVENTS, null);
        assertEquals(1, event.getCount());
        event.moveToFirst();
        assertEquals("Swipe", text(event, "display_name"));
        assertEquals("0", text(event, "message"));
        // Clearing the printed lines and blanking the screen means the checks below see only what
        // the action causes.
        host.lines.clear();
        host.screen.eraseColor(0);

        // Picks action 1 on the newest event, and the extension answers with START_REQUEST. The
        // host answers that by starting the control, which draws the level-select text.
        host.action();
        assertTrue(printed("host: START_REQUEST"));
        assertTrue(shows("Swipe", 68));
        assertTrue(shows("to select level", 100));
    }

    @Test
    public void noSourceMeansNoEvent() {
        // The service is built directly, without host.register, so no source row exists and no
        // event is expected.
        Robolectric.buildService(SwipeExtensionService.class).create().get().sendNotif();
        assertEquals(0, host.query(Notification.Event.URI, Host.OWN_EVENTS, null).getCount());
    }

    @Test
    public void settingsScreenChangesWhatTheNextServiceReads() throws Exception {
        host.register();
        PreferenceActivity settings = (PreferenceActivity) host.settings();
        // Defaults from the preferences resource: debug is off, screen light is on and dim is off.
        assertFalse(((CheckBoxPreference) settings.findPreference("debug")).isChecked());
        assertTrue(((CheckBoxPreference) settings.findPreference("screenOn")).isChecked());
        assertFalse(((CheckBoxPreference) settings.findPreference("screenDim")).isChecked());
        // Each tap toggles the checkbox row with that title: debug goes on and screen light goes
        // off.
        host.tap("Debug");
        host.tap("Screen light on");
        host.lines.clear();

        host.start();
        assertTrue(Util.debugMode);
        // With screen light off, starting no longer sends SET_SCREEN_STATE with screen_state 2,
        // which a start sends by default.
        assertFalse(printed("host: SET_SCREEN_STATE screen_state=2"));
    }

    @Test
    public void debugLogIsAppendedToTheFile() throws Exception {
        // The test creates /sdcard if it is missing and keeps any earlier log, so the finally
        // block can put both back as they were.
        File sdcard = new File("/sdcard");
        File log = new File(sdcard, "sw_swipegame.txt");
        boolean madeDir = sdcard.mkdir();
        byte[] before = log.exists() ? Files.readAllBytes(log.toPath()) : null;
        try {
            host.register();
            host.settings();
            host.tap("Debug");
            host.start();
            String written = new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8);
            // The onResume line is logged only because debug was switched on before start.
            assertTrue(written.contains("onResume SwipeControlExtension"));
        } finally {
            if (before == null) {
                log.delete();
            } else {
                Files.write(log.toPath(), before);
            }
            if (madeDir) {
                sdcard.delete();
            }
        }
    }
}

package com.zenvidex.sw2.swipegame;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;

import com.sonyericsson.extras.liveware.extension.util.ExtensionUtils;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.List;

import watchhost.Host;

/** Plays the game through the host and watch stand-in and reads what the host received. */
@RunWith(RobolectricTestRunner.class)
public abstract class WatchTestBase {

    protected Host host;

    @Before
    public void resetGameAndHost() {
        // Util's static state outlives a test in the same sandbox.
        Util.LEVEL = 1;
        Util.SERIE = 1;
        Util.FLECHA_NUMERO = 0;
        Util.levelBlocked = new boolean[] {false, true, true, true, true};
        Util.enSimon = false;
        Util.comenzandoNivel = true;
        Util.seleccionandoNivel = true;
        Util.seleccionandoNivelNumero = 1;
        Util.swipeUsuariNumero = 0;
        Util.volver = false;
        Util.perfecto = false;
        Util.timeEvent = 0;
        Util.SwipeService = null;
        Util.control = null;
        Util.screenOn = true;
        Util.debugMode = false;
        host = new Host();
    }

    /** Swipes at a person's pace: 300 ms of watch time before each one. */
    protected void swipe(int... directions) {
        for (int direction : directions) {
            host.pass(300);
            host.swipe(direction);
        }
    }

    /** Answers the current series of the level right, starting with the swipe that replays it. */
    protected void playSeries(int[] series) {
        swipe(0);
        host.pass(Util.SERIE * Util.INTERVAL_MOSTRAR_SIMON[Util.LEVEL - 1] + 1200);
        for (int i = 0, length = Util.SERIE; i < length; i++) {
            swipe(series[i] - 1);
        }
    }

    /** True when the text line at y (68 first, 100 second) shows exactly this text. */
    protected boolean shows(String text, int y) {
        Bitmap expected = Bitmap.createBitmap(120, 18, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(expected);
        canvas.drawColor(Color.BLACK);
        TextPaint paint = new TextPaint();
        paint.setAntiAlias(true);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(16);
        paint.setColor(Color.WHITE);
        ExtensionUtils.drawText(canvas, text, 60, 14, paint, 120);
        return expected.sameAs(Bitmap.createBitmap(host.screen, 50, y, 120, 18));
    }

    protected int pixel(int x, int y) {
        return host.screen.getPixel(x, y);
    }

    protected boolean printed(String line) {
        return host.lines.contains(line);
    }

    protected String vibrate(int repeats) {
        return "host: VIBRATE off_duration=100 on_duration=200 repeats=" + repeats;
    }

    protected List<ShadowAlarmManager.ScheduledAlarm> alarms() {
        return shadowOf((AlarmManager) host.app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
    }
}

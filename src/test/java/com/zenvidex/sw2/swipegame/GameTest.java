package com.zenvidex.sw2.swipegame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.preference.PreferenceManager;

import org.junit.Test;

public class GameTest extends WatchTestBase {

    /**
     * Colours expected at fixed points: the level-select hint arrows, the level banner, the
     * replayed arrows and the player's own arrow.
     */
    private static final int HINT_UP = Color.rgb(200, 200, 200);
    private static final int HINT_LEFT = Color.rgb(255, 150, 150);
    private static final int HINT_RIGHT = Color.rgb(150, 200, 255);
    private static final int LEVEL_1 = Color.rgb(128, 0, 0);
    private static final int LEVEL_2 = Color.rgb(0, 110, 0);
    private static final int LEVEL_5 = Color.rgb(110, 0, 130);
    private static final int REPLAY_UP = Color.rgb(255, 0, 0);
    private static final int REPLAY_DOWN = Color.rgb(0, 200, 0);
    private static final int REPLAY_LEFT = Color.rgb(0, 100, 255);
    private static final int PLAYER_UP = Color.rgb(255, 0, 255);

    @Test
    public void openingShowsLevelSelectAndTurnsTheScreenOn() {
        host.start();
        assertTrue(shows("Swipe", 68));
        assertTrue(shows("to select level", 100));
        assertEquals(HINT_UP, pixel(110, 11));
        assertEquals(HINT_LEFT, pixel(11, 88));
        assertEquals(HINT_RIGHT, pixel(209, 88));
        assertTrue(printed("host: SET_SCREEN_STATE screen_state=2"));
    }

    @Test
    public void choosingLevelsShowsBannersAndRefusesLockedOnes() {
        host.start();
        // Direction 2 (left) moves to the next level and 3 (right) moves back, as the assertions
        // below show.
        swipe(2);
        assertTrue(shows("Level: 2", 68));
        assertTrue(shows("Blocked", 100));
        assertEquals(LEVEL_2, pixel(110, 56));
        // Up on a locked level is refused with two vibrations, and the screen stays on level 2.
        swipe(0);
        assertTrue(printed(vibrate(2)));
        assertTrue(shows("Level: 2", 68));
        swipe(3);
        assertTrue(shows("Level: 1", 68));
        // Level 1 has no second line, so the empty string expects that line to be blank.
        assertTrue(shows("", 100));
        assertEquals(LEVEL_1, pixel(110, 56));
        swipe(0);
        assertTrue(shows("Swipe to start", 68));
        assertTrue(shows("level 1", 100));
    }

    @Test
    public void levelNumberStaysWithinOneToFive() {
        host.start();
        swipe(3);
        assertTrue(shows("Level: 1", 68));
        // At level 1 the left hint is not drawn, so its pixel stays black; at level 5 the right
        // hint is missing instead.
        assertEquals(Color.BLACK, pixel(11, 88));
        // Five more left swipes from level 1 would reach 6, but the selection stops at 5 and
        // Util.LEVEL follows it.
        swipe(2, 2, 2, 2, 2);
        assertTrue(shows("Level: 5", 68));
        assertEquals(LEVEL_5, pixel(110, 56));
        assertEquals(Color.BLACK, pixel(209, 88));
        assertEquals(5, Util.LEVEL);
    }

    @Test
    public void swipesWithin200MsAreDropped() {
        host.start();
        swipe(2);
        // This swipe follows the previous one with no watch time passing, so it is ignored; the
        // next swipe, 300 ms later, counts and reaches level 3.
        host.swipe(2);
        assertTrue(shows("Level: 2", 68));
        swipe(2);
        assertTrue(shows("Level: 3", 68));
    }

    @Test
    public void seriesIsReplayedOneArrowATickThenItIsThePlayersTurn() {
        host.start();
        swipe(0);
        // The first up swipe chose level 1, and setting SERIE to 3 before the start swipe makes
        // the replay three arrows long.
        Util.SERIE = 3;
        swipe(0);
        assertEquals(1000, alarms().get(0).interval);
        assertEquals(REPLAY_UP, pixel(110, 96));
        host.pass(1000);
        assertEquals(REPLAY_DOWN, pixel(110, 96));
        host.pass(1000);
        assertEquals(REPLAY_LEFT, pixel(110, 96));
        // After the third arrow the alarm is gone. The last arrow stays for one more tick, and the
        // player's turn appears within the next 200 ms.
        assertTrue(alarms().isEmpty());
        host.pass(1000);
        assertEquals(REPLAY_LEFT, pixel(110, 96));
        host.pass(200);
        assertTrue(shows("Your turn", 68));
        assertTrue(shows("Swipe!", 100));
    }

    @Test
    public void rightAnswerLengthensTheSeriesAndWrongAnswerRepeatsIt() {
        host.start();
        swipe(0);
        // Answering the one-arrow series of level 1 correctly gives one vibration and raises SERIE
        // to 2.
        playSeries(Util.nivel1);
        assertTrue(printed(vibrate(1)));
        assertTrue(shows("Perfect!", 68));
        assertTrue(shows("Swipe to go", 100));
        assertEquals(2, Util.SERIE);

        swipe(0);
        // 3500 ms lets the two-arrow replay finish. The test then expects the second up swipe to
        // miss, giving two vibrations and an error screen while SERIE stays 2.
        host.pass(3500);
        swipe(0);
        assertEquals(PLAYER_UP, pixel(61, 33));
        swipe(0);
        assertTrue(printed(vibrate(2)));
        assertTrue(shows("Error!.", 68));
        assertTrue(shows("Swipe to go", 100));
        assertEquals(2, Util.SERIE);
        swipe(0);
        // The same series replays again, so after one tick the same second arrow, down, shows.
        host.pass(1000);
        assertEquals(REPLAY_DOWN, pixel(110, 96));
    }

    @Test
    public void tenSeriesUnlockTheNextLevelForTheNextService() {
        host.start();
        swipe(0);
        // Ten correct series at level 1 unlock level 2 and store level2bloqued as false in the
        // default shared preferences.
        for (int series = 0; series < 10; series++) {
            playSeries(Util.nivel1);
        }
        assertTrue(shows("Level Up", 68));
        assertTrue(shows("New Level 2", 100));
        assertFalse(PreferenceManager.getDefaultSharedPreferences(host.app).getBoolean("level2bloqued", true));

        host.stop();
        // Relocking level 2 only in memory and then starting again shows that the new start
        // reloads the lock from the preferences.
        Util.levelBlocked[1] = true;
        host.start();
        assertFalse(Util.levelBlocked[1]);
        // The first left swipe leaves the result screen for level select, and the second selects
        // level 2, now without the Blocked line.
        swipe(2, 2);
        assertTrue(shows("Level: 2", 68));
        assertTrue(shows("", 100));
    }

    @Test
    public void lastSeriesOfLevelFiveWrapsToLevelSelect() {
        host.start();
        // Level 5 is unlocked directly and SERIE set to 10, so one series finishes the game.
        Util.levelBlocked[4] = false;
        swipe(2, 2, 2, 2, 0);
        Util.SERIE = 10;
        playSeries(Util.nivel5);
        assertTrue(shows("You passed", 68));
        assertTrue(shows("the entire game!", 100));
        assertTrue(printed(vibrate(5)));
        // Util.LEVEL goes back to 1, but the selection still stands at 5, so a right swipe shows
        // level 4.
        assertEquals(1, Util.LEVEL);
        swipe(3);
        assertTrue(shows("Level: 4", 68));
    }

    @Test
    public void leftOnAResultScreenGoesBackToLevelSelect() {
        host.start();
        swipe(0);
        playSeries(Util.nivel1);
        swipe(2);
        assertTrue(shows("Select level", 68));
        assertEquals(HINT_UP, pixel(110, 11));
        swipe(2);
        assertTrue(shows("Level: 2", 68));
    }
}

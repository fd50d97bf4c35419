/*
 * Robolectric tests for the end of level 32 and for the free-mode run on level 33. Each test seeds
 * a save with Saves.put, launches to the menu, and opens a level or the free-mode screen through
 * the Games helpers. It then taps screen points or moves bodies, and checks the screen reached,
 * the hud and the saved high scores. The phone field is the one piece of state shared with the
 * @After hook, which closes it.
 */
package com.galdeza.making.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Array;
import com.galdeza.making.game.Balloons.Balloon;
import com.galdeza.making.game.Balloons.BalloonHero;
import com.galdeza.making.game.Balloons.BalloonPower;
import com.galdeza.making.game.GameData.Save;
import com.galdeza.making.game.Screens.FreeModeScreen;
import com.galdeza.making.game.Screens.GameOver;
import com.galdeza.making.game.Screens.IntersecScreen;
import com.galdeza.making.game.Screens.Menu;
import com.galdeza.making.game.Screens.Menu_Levels;
import com.galdeza.making.game.Screens.PlayScreen;
import com.galdeza.making.game.Stage.Button_Stage;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import phone.Phone;

@RunWith(RobolectricTestRunner.class)
public class FreeModeTest {
    /**
     * Set by each test before use. A test that starts a second phone closes the first one itself,
     * because only the last phone is closed after the test.
     */
    private Phone phone;

    @After
    public void close() {
        phone.close();
    }

    /**
     * Builds a 33-entry score array where only the last entry is set. For example, best(1234)
     * gives zeros except scores[32] = 1234, the entry that the tests below read back as the level
     * 33 best.
     */
    private static int[] best(int freeMode) {
        int[] scores = new int[33];
        scores[32] = freeMode;
        return scores;
    }

    /** Ends level 32 by a tap on a hero, with the given number of grays burst. */
    private void endLevel32(int grays) {
        // The hero is added straight into the level's balloonsHero array and moved to world (1,
        // 2). Games.tap scales world units by 100, so the tap lands at screen (100, HEIGHT - 200).
        Object level = Games.openLevel(phone, 32);
        Array<BalloonHero> heroes = Games.field(level, "balloonsHero");
        heroes.add(new BalloonHero((PlayScreen) phone.screen(), 100, 1, 0, 0, 0, 0));
        heroes.peek().body.setTransform(1, 2, 0);
        // Writes the level's gray-burst counter directly, so the count that decides the outcome is
        // exact without playing the level.
        Games.set(level, "balloon_colisor_gray", grays);
        phone.frame();
        Games.tap(phone, heroes.peek().body);
    }

    @Test
    public void level32WonAbove80LeadsToGameOverAndFreeMode() throws Exception {
        // Reached level 32 with no saved scores.
        Saves.put(32, new int[0], new float[0]);
        phone = Games.atMenu();
        endLevel32(330);
        assertTrue(phone.screen() instanceof GameOver);
        assertEquals(33, (int) Games.game(phone).hud.getLevel());
        assertEquals(33, Save.gameData.getAct_level());
        // With 330 grays, level 32's best score (index 31) is expected to be 66000.
        assertEquals(66000, Save.gameData.getHighScore()[31]);
        // The point on the game-over screen that leads to free mode.
        phone.tap(240, 742);
        assertTrue(phone.screen() instanceof FreeModeScreen);
    }

    @Test
    public void gameOverNeedsMoreThan80AndBackReturns() throws Exception {
        Saves.put(32, new int[0], new float[0]);
        phone = Games.atMenu();
        // 320 grays still goes to the results screen at level 32, while 321 grays reaches game
        // over, so the boundary lies between these two counts.
        endLevel32(320);
        assertTrue(phone.screen() instanceof IntersecScreen);
        assertEquals(32, (int) Games.game(phone).hud.getLevel());
        endLevel32(321);
        assertTrue(phone.screen() instanceof GameOver);
        phone.back();
        // assertSame on the class rules out any subclass of Menu.
        assertSame(Menu.class, phone.screen().getClass());
    }

    @Test
    public void freeModeMenuShowsBestAndOpensItsScreens() throws Exception {
        Saves.put(33, best(1234), new float[33]);
        phone = Games.atMenu();
        Games.game(phone).setScreen(new FreeModeScreen(Games.game(phone)));
        Label high = Games.field(Games.field(phone.screen(), "freeMode_stage"), "highScore");
        assertEquals("1234", high.getText().toString());
        // From the free-mode screen, (66, 734) opens level select on the page that starts at 16.
        // (240, 734) returns to the menu, and the centre (240, 400) starts level key 33. The
        // screen is rebuilt before each tap because each tap leaves it.
        phone.tap(66, 734);
        assertTrue(phone.screen() instanceof Menu_Levels);
        assertEquals(16, Games.<Button_Stage>field(phone.screen(), "button_stage").getInitial_fase());
        Games.game(phone).setScreen(new FreeModeScreen(Games.game(phone)));
        phone.tap(240, 734);
        assertSame(Menu.class, phone.screen().getClass());
        Games.game(phone).setScreen(new FreeModeScreen(Games.game(phone)));
        phone.tap(240, 400);
        assertEquals(33, (int) Games.<Integer>field(phone.screen(), "levelKey"));
    }

    /**
     * Finds the first Dialog on the free-mode stage, or null when none is showing. It is called
     * again after the OK tap to prove the dialog closed.
     */
    private Dialog dialog() {
        for (Actor actor : Games.<com.badlogic.gdx.scenes.scene2d.Stage>field(Games.field(phone.screen(), "freeMode_stage"), "stage").getActors()) {
            if (actor instanceof Dialog) {
                return (Dialog) actor;
            }
        }
        return null;
    }

    @Test
    public void runEndsOnFirstEscapeKeepsBestAndShowsItsScore() throws Exception {
        Saves.put(33, best(50), new float[33]);
        phone = Games.atMenu();
        Games.openLevel(phone, 33);
        // No power balloon and no other balloon near, so the tap bursts one ordinary balloon alone.
        Games.tap(phone, Games.waitForClearBody(phone, Balloon.class, 1, 6, 0.7f, null, owner -> !(owner instanceof BalloonPower), 10));
        // One ordinary burst is expected to score exactly 100.
        phone.run(1.1f);
        assertEquals(100, Games.game(phone).hud.getScore());
        // The run must end by itself within 10 seconds, because the balloons left untapped escape.
        assertTrue(phone.runUntil(FreeModeScreen.class, 10));
        // The new run score 100 replaces the saved best of 50.
        assertEquals(100, Save.gameData.getHighScore()[32]);
        assertEquals("100", Games.<Label>field(Games.field(phone.screen(), "freeMode_stage"), "highScore").getText().toString());
        Dialog dialog = dialog();
        assertNotNull(dialog);
        // The run's score is the last child of the dialog's content table.
        assertEquals("100", ((Label) dialog.getContentTable().getChildren().peek()).getText().toString());
        phone.run(0.5f);
        ImageButton ok = (ImageButton) dialog.getButtonTable().getChildren().first();
        Vector2 at = ok.localToStageCoordinates(new Vector2(ok.getWidth() / 2, ok.getHeight() / 2));
        // Stage y grows upward while phone taps count y from the top, so the button centre is
        // flipped with HEIGHT - y.
        phone.tap(at.x, Phone.HEIGHT - at.y);
        phone.run(0.5f);
        assertEquals(null, dialog());
        phone.close();
        // Second launch with a best of 5000 and no taps. The run still ends, but the saved best
        // stays 5000.
        Saves.put(33, best(5000), new float[33]);
        phone = Games.atMenu();
        Games.openLevel(phone, 33);
        assertTrue(phone.runUntil(FreeModeScreen.class, 20));
        assertEquals(5000, Save.gameData.getHighScore()[32]);
    }

    @Test
    public void twoBalloonsEscapingTogetherEndTheRunOnce() {
        phone = Games.atMenu();
        Games.openLevel(phone, 33);
        // Both balloons cross the top in the same frame with the score at 300. The dialog then
        // shows 300, within 0.1 seconds.
        Games.escapeTwo(phone, 300);
        assertTrue(phone.runUntil(FreeModeScreen.class, 0.1f));
        assertEquals("300", ((Label) dialog().getContentTable().getChildren().peek()).getText().toString());
    }

    @Test
    public void escapedPowerBalloonDoesNotEndTheRun() throws Exception {
        phone = Games.atMenu();
        Object freeMode = Games.openLevel(phone, 33);
        Array<BalloonPower> powers = Games.field(freeMode, "balloonsPower");
        powers.add(new BalloonPower((PlayScreen) phone.screen(), 240, 1, 0, 0, 0, 0));
        // World (2.4, 9.5) is at the top edge. After 0.2 seconds the power balloon is gone from
        // the array, yet the play screen stays.
        powers.peek().body.setTransform(2.4f, 9.5f, 0);
        phone.run(0.2f);
        assertEquals(0, powers.size);
        assertTrue(phone.screen() instanceof PlayScreen);
    }
}

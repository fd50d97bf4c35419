/*
 * Drives the game end to end under Robolectric through a Phone that runs frames of 1/60 s of game
 * time and feeds it taps, holds and back presses in screen pixels, y downwards. Each test builds
 * the phone at the menu through Games, then either plays a level or opens a results screen
 * directly. It then reads private fields through Games.field to check the score, screen, stars,
 * unlocked level and the saved game in Save.gameData. State that reaches across tests is the
 * static MathUtils.random, which rollAlways replaces and close() renews, and the phone, which
 * every test assigns before close() runs. Body positions become taps by multiplying by 100 and
 * flipping y against Phone.HEIGHT.
 */
package com.galdeza.making.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.RandomXS128;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Array;
import com.galdeza.making.game.Balloons.Balloon;
import com.galdeza.making.game.Balloons.BalloonBlue;
import com.galdeza.making.game.Balloons.BalloonGray;
import com.galdeza.making.game.Balloons.BalloonPower;
import com.galdeza.making.game.Balloons.BalloonRed;
import com.galdeza.making.game.Balloons.BalloonYellow;
import com.galdeza.making.game.Colisor.Bad_Balloon;
import com.galdeza.making.game.Colisor.Cloud;
import com.galdeza.making.game.Colisor.Meteors;
import com.galdeza.making.game.GameData.Save;
import com.galdeza.making.game.Screens.IntersecScreen;
import com.galdeza.making.game.Screens.Menu;
import com.galdeza.making.game.Screens.PlayScreen;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import phone.Phone;

@RunWith(RobolectricTestRunner.class)
public class PlayTest {
    /**
     * Assigned first in every test, since close() uses it after each one.
     */
    private Phone phone;

    @After
    public void close() {
        // MathUtils.random is static and lives as long as the JVM, so a fixed generator from
        // rollAlways would otherwise keep answering the same number in the tests that follow.
        MathUtils.random = new RandomXS128();
        // Finishes and destroys the activity while another thread keeps drawing frames, so
        // libGDX's wait for a frame can end.
        phone.close();
    }

    /** Makes every MathUtils.random(start, end) that follows answer start + pick. */
    private static void rollAlways(int pick) {
        // Only nextInt is replaced: libGDX's random(start, end) for ints asks nextInt(end - start
        // + 1), so random(2, 5) with pick 1 gives 3, while float draws such as random() still
        // vary.
        MathUtils.random = new RandomXS128() {
            @Override
            public int nextInt(int n) {
                // Returned whatever n is, so a pick of n or more lands past end.
                return pick;
            }
        };
    }

    private int score() {
        return Games.game(phone).hud.getScore();
    }

    private int playKey() {
        // Checks the screen type first, so a wrong screen fails as an assertion rather than as a
        // missing levelKey field.
        assertTrue(phone.screen() instanceof PlayScreen);
        return Games.<Integer>field(phone.screen(), "levelKey");
    }

    @Test
    public void introGuidesThroughRedShockAndBlueToLevel1() {
        phone = Games.atMenu();
        // Taps pixel (218, 456) on the menu, which starts the intro, reached below as
        // gms_level.introGame.
        phone.tap(218, 456);
        Object intro = Games.field(Games.field(phone.screen(), "gms_level"), "introGame");
        Body red = Games.waitForBody(phone, BalloonRed.class, 4, 5, 20);
        assertNotNull(red);
        // Half a second is 30 frames, after which the red balloon's vertical speed must still be
        // zero: it is held in place until tapped.
        phone.run(0.5f);
        assertEquals(0, red.getLinearVelocity().y, 0.01f);
        Games.tap(phone, red);
        // 1.1 s is 66 frames, given before the score is read.
        phone.run(1.1f);
        assertEquals(100, score());
        Body power = Games.waitForBody(phone, BalloonPower.class, 4, 5, 20);
        assertNotNull(power);
        Games.tap(phone, power);
        phone.run(1.1f);
        // The shock power must exist and be flagged as present once the power balloon is burst.
        assertTrue(Games.<Object>field(intro, "powerShock") != null
                && Games.<Boolean>field(Games.field(intro, "powerShock"), "power_is_here"));
        Body blue = Games.waitForBody(phone, BalloonBlue.class, 1, 7, 20);
        assertNotNull(blue);
        Games.tap(phone, blue);
        phone.run(1.1f);
        // After the blue balloon the intro hands over to a play screen for level 1, with the score
        // back at 0.
        assertEquals(1, playKey());
        assertEquals(0, score());
    }

    @Test
    public void tappedBalloonScoresAndAnEscapedOneEndsTheLevel() {
        phone = Games.atMenu();
        Games.openLevel(phone, 1);
        Body red = Games.waitForBody(phone, BalloonRed.class, 2, 6, 10);
        Object balloon = Games.owner(red);
        Games.tap(phone, red);
        // setToDestroy is already true after the tap's two frames, while the 100 points are read
        // only after 66 more.
        assertTrue(destroyed(balloon));
        phone.run(1.1f);
        assertEquals(100, score());
        // With no further taps, a balloon escapes and the results screen comes within 600 frames;
        // labels[0] holds the score and labels[3] the outcome.
        assertTrue(phone.runUntil(IntersecScreen.class, 10));
        Array<Label> labels = Games.field(phone.screen(), "labels");
        assertEquals("100", labels.get(0).getText().toString());
        assertEquals("LOSE", labels.get(3).getText().toString());
        // A lost level leaves the hud's level at 1.
        assertEquals(1, (int) Games.game(phone).hud.getLevel());
    }

    @Test
    public void twoBalloonsEscapingTogetherEndTheLevelOnce() {
        phone = Games.atMenu();
        Games.openLevel(phone, 2);
        Games.escapeTwo(phone, 300);
        // Within 6 frames (0.1 s) the results screen must show, with the 300 points.
        assertTrue(phone.runUntil(IntersecScreen.class, 0.1f));
        assertEquals("300", Games.<Array<Label>>field(phone.screen(), "labels").get(0).getText().toString());
    }

    @Test
    public void backLeavesTheLevelForTheMenu() {
        phone = Games.atMenu();
        Games.openLevel(phone, 9);
        phone.run(1);
        // One second (60 frames) into level 9; assertSame on the class rejects any subclass of
        // Menu.
        phone.back();
        assertSame(Menu.class, phone.screen().getClass());
    }

    /** Counts the won stars that the results screen draws. */
    private static final class StarCount extends SpriteBatch {
        TextureRegion won;
        int count;

        @Override
        public void draw(TextureRegion region, float x, float y, float width, float height) {
            count += region == won && width == 100 ? 1 : 0;
            // Still draws, so the frame runs as it would with the game's own batch.
            super.draw(region, x, y, width, height);
        }
    }

    private int stars() {
        StarCount batch = new StarCount();
        batch.won = Games.field(phone.screen(), "onStar");
        GameMain game = Games.game(phone);
        SpriteBatch old = game.spriteBatch;
        game.spriteBatch = batch;
        // One frame draws the results screen once, so the count is the stars shown in that frame.
        phone.frame();
        // The game's batch is put back after exactly one frame, so later frames don't go through
        // the counter.
        game.spriteBatch = old;
        return batch.count;
    }

    @Test
    public void wonLevelShowsWinStarsUnlocksAndSaves() {
        phone = Games.atMenu();
        Games.openLevel(phone, 1);
        Games.tapHighest(phone, BalloonRed.class, 120);
        // The results screen must already show when tapHighest returns.
        assertTrue(phone.screen() instanceof IntersecScreen);
        Array<Label> labels = Games.field(phone.screen(), "labels");
        assertEquals("10000", labels.get(0).getText().toString());
        assertEquals("WIN", labels.get(3).getText().toString());
        assertEquals(3, stars());
        // Winning raises the hud's level and the saved reached level to 2, and stores 10000 as
        // level 1's best at index 0.
        assertEquals(2, (int) Games.game(phone).hud.getLevel());
        assertEquals(2, Save.gameData.getAct_level());
        assertEquals(10000, Save.gameData.getHighScore()[0]);
        // InterstitialAd logs "ad shown" under its own tag when show() runs on a loaded ad, and
        // ShadowLog keeps those lines, so this proves the ad was shown on the win.
        assertTrue(ShadowLog.getLogsForTag("InterstitialAd").stream().anyMatch(log -> log.msg.contains("ad shown")));
        // (408, 734) is the right-hand button of the row, which opens the next level: key 2.
        phone.tap(408, 734);
        assertEquals(2, playKey());
    }

    private void results(int level, int score, float fullScore) {
        GameMain game = Games.game(phone);
        // Skips play: the hud gets the score and the full score, then the results screen for the
        // given level reads them and updates the save.
        game.hud.setScore(score);
        game.hud.setPercent(fullScore);
        game.setScreen(new IntersecScreen(game, level));
    }

    @Test
    public void resultsRuleStarsAndNextByPercent() {
        phone = Games.atMenu();
        // Percent is score / full score × 100, so each percent passed as the score against 100
        // tests it directly: WIN from 70, stars step up at 50, 70 and 90, and a third button
        // appears from 70.
        float[] percents = {0, 50, 70, 89, 90};
        int[] stars = {0, 1, 2, 2, 3};
        int[] buttons = {2, 2, 3, 3, 3};
        for (int i = 0; i < percents.length; i++) {
            results(4, (int) percents[i], 100);
            assertEquals(percents[i] >= 70 ? "WIN" : "LOSE", Games.<Array<Label>>field(phone.screen(), "labels").get(3).getText().toString());
            assertEquals("percent " + percents[i], stars[i], stars());
            Object stage = Games.field(phone.screen(), "stage_intersect");
            assertEquals(buttons[i], Games.<Array<ImageButton>>field(stage, "direct_button").size);
        }
        // At level 32 even a full score leaves two buttons.
        results(32, 100, 100);
        assertEquals(2, Games.<Array<ImageButton>>field(Games.field(phone.screen(), "stage_intersect"), "direct_button").size);
    }

    @Test
    public void resultsButtonsReplayAndReturnToMenu() {
        phone = Games.atMenu();
        results(6, 10, 100);
        // The buttons sit in a row at y 734: x 66 replays level 6, x 240 returns to the menu; each
        // check opens a new results screen first.
        phone.tap(66, 734);
        assertEquals(6, playKey());
        results(6, 10, 100);
        phone.tap(240, 734);
        assertSame(Menu.class, phone.screen().getClass());
        results(6, 10, 100);
        phone.back();
        assertSame(Menu.class, phone.screen().getClass());
    }

    @Test
    public void bestScoreIsKeptUnlessBeaten() throws Exception {
        // Written before the launch, so the game loads level 9 as reached and a best of 5000 at 50
        // percent for level 3, at index 2.
        Saves.put(9, new int[] {0, 0, 5000}, new float[] {0, 0, 50});
        phone = Games.atMenu();
        // 4000 of 10000 is below the saved best, so score and percent stay.
        results(3, 4000, 10000);
        assertEquals(5000, Save.gameData.getHighScore()[2]);
        assertEquals(50, Save.gameData.getPercentScore()[2], 0);
        // 6000 beats it: the save then holds 6000 and 6000 / 10000 = 60 percent, and the hud's
        // list, read at index 3 for level 3, holds it too.
        results(3, 6000, 10000);
        assertEquals(6000, Save.gameData.getHighScore()[2]);
        assertEquals(60, Save.gameData.getPercentScore()[2], 0.01f);
        assertEquals(6000, (int) Games.game(phone).hud.getListScore().get(3));
    }

    private static boolean destroyed(Object owner) {
        // The flag is set the moment a balloon is hit, so it can be checked right after a tap or
        // contact.
        return Games.<Boolean>field(owner, "setToDestroy");
    }

    @Test
    public void shockWidensTheReachAndBurstsOnHold() {
        phone = Games.atMenu();
        Object level = Games.openLevel(phone, 5);
        Body yellow = Games.waitForBody(phone, BalloonYellow.class, 1, 6, 20, Balloon.class);
        Object balloon = Games.owner(yellow);
        // Pixels are body positions × 100 with y flipped against the screen height; a tap 90 px
        // right of the yellow balloon misses it without the shock.
        phone.tap(yellow.getPosition().x * 100 + 90, Phone.HEIGHT - yellow.getPosition().y * 100);
        assertFalse(destroyed(balloon));
        Games.<com.galdeza.making.game.Powers.PowerShock>field(level, "powerShock").setBooleanPower(true);
        // One frame lets the level take up the power before the same tap, which now bursts the
        // balloon.
        phone.frame();
        phone.tap(yellow.getPosition().x * 100 + 90, Phone.HEIGHT - yellow.getPosition().y * 100);
        assertTrue(destroyed(balloon));
        Body next = Games.waitForBody(phone, BalloonYellow.class, 1, 6, 20, Balloon.class);
        balloon = Games.owner(next);
        // A hold: the finger goes down away from any balloon and then moves onto the next one,
        // which bursts during the move, before the finger lifts.
        phone.touch(MotionEvent.ACTION_DOWN, 10, 10);
        phone.frame();
        phone.touch(MotionEvent.ACTION_MOVE, next.getPosition().x * 100, Phone.HEIGHT - next.getPosition().y * 100);
        phone.frame();
        assertTrue(destroyed(balloon));
        phone.touch(MotionEvent.ACTION_UP, 10, 10);
    }

    @Test
    public void shockLastsFifteenSeconds() {
        phone = Games.atMenu();
        com.galdeza.making.game.Powers.PowerShock shock = Games.field(Games.openLevel(phone, 5), "powerShock");
        shock.setBooleanPower(true);
        // After 14 s the shock is still on; 1.5 s more, 15.5 s in all, turns it off.
        Games.keepAlive(phone, Balloon.class, 14);
        assertTrue(shock.getBooleanPower());
        Games.keepAlive(phone, Balloon.class, 1.5f);
        assertFalse(shock.getBooleanPower());
    }

    @Test
    public void aColourAtItsCapStillLetsTheBalloonsMove() {
        phone = Games.atMenu();
        Object level = Games.openLevel(phone, 3);
        Games.waitForBody(phone, Balloon.class, -9, 9, 15);
        Games.set(level, "balloon_count_red", 100);
        // With red's count at 100 and every int roll fixed at its lowest value, balloons must
        // still come and a tap must still move the score by 100; Math.abs allows either sign.
        rollAlways(0);
        Games.tap(phone, Games.waitForBody(phone, Balloon.class, 2, 6, 10));
        phone.run(1.1f);
        assertEquals(100, Math.abs(score()));
    }

    @Test
    public void aPinkSpawnIsTheFramesOnlySpawn() {
        phone = Games.atMenu();
        Object level = Games.openLevel(phone, 23);
        // Every int roll gives start + 1; once a balloon appears, the level counts exactly one
        // balloon and no blue.
        rollAlways(1);
        Games.waitForBody(phone, Balloon.class, -9, 9, 15);
        assertEquals(1, (int) Games.<Integer>field(level, "balloon_count"));
        assertEquals(0, (int) Games.<Integer>field(level, "balloon_count_blue"));
    }

    @Test
    public void turtleBalloonSlowsTheBalloons() {
        phone = Games.atMenu();
        Object level = Games.openLevel(phone, 20);
        Games.keepAlive(phone, Balloon.class, 9);
        // After 9 s the total count is set to 76; bursting the next power balloon must bring the
        // turtle within 1.6 s.
        Games.set(level, "balloon_count", 76);
        Body power = Games.waitForBody(phone, BalloonPower.class, 1, 6, 5, Balloon.class);
        Games.tap(phone, power);
        Games.keepAlive(phone, Balloon.class, 1.6f);
        assertTrue(Games.<Boolean>field(Games.field(level, "powerTurtle"), "power_is_here"));
        Body balloon = Games.waitForBody(phone, Balloon.class, -3, 6, 3, Balloon.class);
        phone.frame();
        // One frame later a balloon moves up at 0.7 units a second (±0.05), 70 px/s at the ×100
        // scale.
        assertEquals(0.7f, balloon.getLinearVelocity().y, 0.05f);
    }

    @Test
    public void rainCloudsBurstBalloonsAndLeaveWithTheRain() {
        phone = Games.atMenu();
        Object level = Games.openLevel(phone, 7);
        Games.keepAlive(phone, BalloonYellow.class, 9);
        Games.<com.galdeza.making.game.Powers.Rain>field(level, "powerRain").setBooleanPower(true);
        Games.keepAlive(phone, BalloonYellow.class, 0.1f);
        // Turning rain on makes three Cloud bodies within 6 frames.
        assertEquals(3, Games.bodies(phone, Cloud.class).size());
        Body yellow = Games.waitForBody(phone, BalloonYellow.class, -3, 6, 5, BalloonYellow.class);
        Object balloon = Games.owner(yellow);
        // Putting the yellow balloon on the first cloud's position makes them touch, and 6 frames
        // later it is marked burst; after 12 s more all clouds are gone.
        yellow.setTransform(Games.bodies(phone, Cloud.class).get(0).getPosition(), 0);
        phone.run(0.1f);
        assertTrue(destroyed(balloon));
        Games.keepAlive(phone, BalloonYellow.class, 12);
        assertEquals(0, Games.bodies(phone, Cloud.class).size());
    }

    @Test
    public void meteorsBurstBalloons() {
        phone = Games.atMenu();
        Object level = Games.openLevel(phone, 25);
        // 6.6 s is 396 frames before the falling fire is turned on.
        phone.run(6.6f);
        Games.<com.galdeza.making.game.Powers.FallFire>field(level, "fallFire").setBooleanPower(true);
        Games.keepAlive(phone, com.galdeza.making.game.Balloons.BalloonHero.class, 1.5f);
        Body hero = Games.waitForBody(phone, com.galdeza.making.game.Balloons.BalloonHero.class, -3, 6, 1);
        Object balloon = Games.owner(hero);
        // A meteor that hits another balloon first is gone before it meets the hero, so a clear one.
        Body meteor = Games.waitForClearBody(phone, Meteors.class, 1, 8, 1.5f, hero, owner -> !destroyed(owner), 1);
        // The hero is placed on the meteor's position so they touch within the next 6 frames.
        hero.setTransform(meteor.getPosition(), 0);
        phone.run(0.1f);
        assertTrue(destroyed(balloon));
    }

    @Test
    public void badBalloonRoamsLevel32() {
        phone = Games.atMenu();
        Games.openLevel(phone, 32);
        Body bad = Games.bodies(phone, Bad_Balloon.class).get(0);
        float x = bad.getPosition().x, y = bad.getPosition().y;
        phone.run(2);
        // Level 32 has a Bad_Balloon from its opening; in 2 s it must move more than one unit (100
        // px), measured as |dx| + |dy|.
        assertTrue(Math.abs(bad.getPosition().x - x) + Math.abs(bad.getPosition().y - y) > 1);
    }

    @Test
    public void level19SendsItsSecondRainBalloon() {
        phone = Games.atMenu();
        Object level = Games.openLevel(phone, 19);
        phone.run(9);
        // With 201 balloons counted and one power balloon sent, a single frame must send the
        // second, raising balloon_count_power to 2.
        Games.set(level, "balloon_count", 201);
        Games.set(level, "balloon_count_power", 1);
        phone.frame();
        assertEquals(2, (int) Games.<Integer>field(level, "balloon_count_power"));
    }

    @Test
    public void level23TurtleSlowsTheGrayWave() {
        phone = Games.atMenu();
        Object level = Games.openLevel(phone, 23);
        Array<BalloonGray> grays = Games.field(level, "balloonGrays");
        // A gray balloon is added straight to the level's list; with the turtle on, after 30
        // frames it moves up at 0.7 units a second.
        grays.add(new BalloonGray((PlayScreen) phone.screen(), 240, 1, 0, 3, 0, 0));
        Games.<com.galdeza.making.game.Powers.PowerTurtle>field(level, "powerTurtle").setBooleanPower(true);
        phone.run(0.5f);
        assertEquals(0.7f, grays.get(0).body.getLinearVelocity().y, 0.05f);
    }
}

/*
 * Robolectric tests of the menus, driven by taps at fixed screen points. They cover moving between
 * the main menu, level select, options, records and play, and the level that each entry opens.
 * They also check that textures are released on leaving a screen, that score colours and record
 * totals are right, and that music and sound follow their flags. Screen fields are read through
 * Games.field.
 */
package com.galdeza.making.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;
import com.galdeza.making.game.Screens.FreeModeScreen;
import com.galdeza.making.game.Screens.IntersecScreen;
import com.galdeza.making.game.Screens.Menu;
import com.galdeza.making.game.Screens.Menu_Levels;
import com.galdeza.making.game.Screens.OptionsScreen;
import com.galdeza.making.game.Screens.PlayScreen;
import com.galdeza.making.game.Screens.RecordsScreen;
import com.galdeza.making.game.Stage.Button_Stage;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import phone.Phone;

@RunWith(RobolectricTestRunner.class)
public class MenusTest {
    private Phone phone;

    @After
    public void close() {
        phone.close();
    }

    /**
     * Asserts that a level is playing and returns its key.
     */
    private int playKey() {
        assertTrue(phone.screen() instanceof PlayScreen);
        return Games.<Integer>field(phone.screen(), "levelKey");
    }

    /**
     * Games.levelButton lays out four buttons per row. For example, level 4 on the first page is
     * slot 3, at x = 64.8 + 3 × 88.888885 + 42 ≈ 373.47 and y = 278. Level 17 with first 16 is
     * slot 0, at (106.8, 278).
     */
    private void tapLevel(int n, int first) {
        float[] at = Games.levelButton(n, first);
        phone.tap(at[0], at[1]);
    }

    /**
     * The first level index of the shown level-select page: 0 for the first page, 16 for the
     * second.
     */
    private int page() {
        Button_Stage stage = Games.field(phone.screen(), "button_stage");
        return stage.getInitial_fase();
    }

    /** Opens the level select's second page with a save whose reached level is 33. */
    private void atSecondPageOnceFinished() throws Exception {
        Saves.put(33, new int[0], new float[0]);
        phone = Games.atMenu();
        // (250, 600) opens level select from the main menu, and (400, 734) is its next-page arrow.
        phone.tap(250, 600);
        phone.tap(400, 734);
    }

    @Test
    public void mainMenuOpensEachScreenAndBackReturns() {
        phone = Games.atMenu();
        phone.tap(250, 600);
        assertTrue(phone.screen() instanceof Menu_Levels);
        phone.back();
        assertTrue(phone.screen() instanceof Menu);
        // (360, 536) opens options and (144, 536) opens records. (218, 456) plays, and on a fresh
        // save it opens key 0.
        phone.tap(360, 536);
        assertTrue(phone.screen() instanceof OptionsScreen);
        phone.back();
        assertTrue(phone.screen() instanceof Menu);
        phone.tap(144, 536);
        assertTrue(phone.screen() instanceof RecordsScreen);
        phone.back();
        assertTrue(phone.screen() instanceof Menu);
        phone.tap(218, 456);
        assertEquals(0, playKey());
    }

    /**
     * A disposed libGDX texture reports handle 0, so a zero handle marks a released texture.
     */
    private static boolean released(Texture texture) {
        return texture.getTextureObjectHandle() == 0;
    }

    private static boolean released(Object owner, String texture) {
        return released(Games.<Texture>field(owner, texture));
    }

    @Test
    public void leftScreensAreReleasedButTheGameKeepsItsFontsAndMusic() {
        phone = Games.atMenu();
        GameMain game = Games.game(phone);
        Object menu = phone.screen();
        phone.tap(250, 600);
        Object levels = phone.screen();
        phone.back();
        // Each screen is captured before it is left and then checked after the back press, through
        // its own or its button stage's texture fields.
        assertTrue(released(menu, "nuvens_texture") && released(Games.field(menu, "buttons_menu"), "button_menu_texture"));
        assertTrue(released(levels, "background") && released(Games.field(levels, "button_stage"), "anyblock_texture"));
        phone.tap(360, 536);
        Object options = phone.screen();
        phone.back();
        assertTrue(released(options, "lifePoints") && released(Games.field(options, "button_options_stage"), "buttons"));
        phone.tap(144, 536);
        Object records = phone.screen();
        phone.back();
        assertTrue(released(Games.field(records, "button_records_stage"), "anyblock_texture"));
        game.setScreen(new IntersecScreen(game, 1));
        Object results = phone.screen();
        phone.back();
        assertTrue(released(Games.<com.badlogic.gdx.graphics.g2d.TextureRegion>field(results, "onStar").getTexture()));
        Games.openLevel(phone, 5);
        Object play = phone.screen();
        // The atlas texture is fetched while the play screen is current, since afterwards the
        // check only needs the object.
        Texture balloons = Games.<com.badlogic.gdx.graphics.g2d.TextureAtlas>field(play, "textureAtlas").getTextures().first();
        phone.back();
        assertTrue(released(play, "background") && released(balloons));
        assertTrue(released(Games.<BitmapFont>field(Games.field(play, "drawingFont"), "font").getRegion().getTexture()));
        com.galdeza.making.game.Stage.Hud.lastFreeModeScore = 500;
        game.setScreen(new FreeModeScreen(game));
        Object freeMode = Games.field(phone.screen(), "freeMode_stage");
        Texture dialog = Games.<com.badlogic.gdx.scenes.scene2d.ui.Skin>field(freeMode, "skin").getAtlas().getTextures().first();
        game.setScreen(new Menu(game));
        phone.frame();
        assertTrue(released(freeMode, "buttons_texture") && released(dialog));
        // The game-wide fonts must outlive all the screens, and the shock music must still play
        // after they are disposed.
        assertFalse(released(game.getLittleFont().getRegion().getTexture()) || released(game.getGreatFont().getRegion().getTexture()));
        game.playShock(true);
        assertTrue(GameMain.manager.get("sounds/powerShock.ogg", Music.class).isPlaying());
    }

    @Test
    public void playOpensTheReachedLevel() throws Exception {
        // Reached level 5 plays key 5, but reached level 33 plays key 32, the last regular level.
        Saves.put(5, new int[0], new float[0]);
        phone = Games.atMenu();
        phone.tap(218, 456);
        assertEquals(5, playKey());
        phone.close();
        Saves.put(33, new int[0], new float[0]);
        phone = Games.atMenu();
        phone.tap(218, 456);
        assertEquals(32, playKey());
    }

    @Test
    public void levelSelectOpensReachedLevelsAndKeepsLockedOnes() throws Exception {
        Saves.put(3, new int[] {900, 500}, new float[] {90, 50});
        phone = Games.atMenu();
        phone.tap(250, 600);
        // Level 4 is past the reached level 3. Tapping it keeps level select open and logs a
        // "blocked" line ending in ": 4". Level 3 opens, and level 1 opens key 0.
        tapLevel(4, 0);
        assertTrue(phone.screen() instanceof Menu_Levels);
        assertTrue(ShadowLog.getLogsForTag("blocked").get(0).msg.endsWith(": 4"));
        tapLevel(3, 0);
        assertEquals(3, playKey());
        phone.back();
        phone.tap(250, 600);
        tapLevel(1, 0);
        assertEquals(0, playKey());
    }

    @Test
    public void levelButtonsShowTheirScoreColour() throws Exception {
        Saves.put(5, new int[] {0, 500, 800, 950}, new float[] {0, 50, 80, 95});
        phone = Games.atMenu();
        phone.tap(250, 600);
        Array<ImageButton> buttons = Games.field(Games.field(phone.screen(), "button_stage"), "block_buttons");
        // The expected column of each button's image in its texture, at 100 pixels per column. For
        // example, level 4, with score 950 and 95 percent, expects region x 400. Level 5 is
        // reached with no score and expects 0, and locked level 6 expects 100.
        int[] cells = {0, 2, 3, 4, 0, 1};
        for (int level = 1; level <= cells.length; level++) {
            TextureRegionDrawable image = (TextureRegionDrawable) buttons.get(level - 1).getStyle().imageUp;
            assertEquals("level " + level, cells[level - 1] * 100, image.getRegion().getRegionX());
        }
    }

    @Test
    public void arrowsSwitchPagesAndMenuReturns() {
        phone = Games.atMenu();
        phone.tap(250, 600);
        phone.tap(400, 734);
        assertEquals(16, page());
        // (66, 734) goes back to page 0, and (223, 734) returns to the main menu.
        phone.tap(66, 734);
        assertEquals(0, page());
        phone.tap(223, 734);
        assertTrue(phone.screen() instanceof Menu);
    }

    @Test
    public void secondPagePastLevel32LeadsToFreeMode() throws Exception {
        atSecondPageOnceFinished();
        assertEquals(16, page());
        // On the second page, with level 33 reached, the next arrow leads to free mode instead of
        // another page.
        phone.tap(400, 734);
        assertTrue(phone.screen() instanceof FreeModeScreen);
    }

    @Test
    public void levelFromSecondPageLeavesTheFreeModeLinkBehind() throws Exception {
        atSecondPageOnceFinished();
        tapLevel(17, 16);
        assertEquals(17, playKey());
        // Once a level from the second page is playing, the same point no longer opens free mode.
        phone.tap(400, 734);
        assertTrue(phone.screen() instanceof PlayScreen);
    }

    @Test
    public void optionsToggleMusicAndSound() {
        phone = Games.atMenu();
        GameMain game = Games.game(phone);
        Music intro = GameMain.manager.get("sounds/introBurst.ogg", Music.class);
        assertTrue(intro.isPlaying());
        phone.tap(360, 536);
        // (192, 198) toggles music, which stops and restarts the menu tune. (288, 198) turns sound
        // off, and (240, 734) leaves options.
        phone.tap(192, 198);
        assertFalse(game.getIsMusic());
        assertFalse(intro.isPlaying());
        phone.tap(192, 198);
        assertTrue(game.getIsMusic());
        assertTrue(intro.isPlaying());
        phone.tap(288, 198);
        assertFalse(game.getIsSound());
        phone.tap(240, 734);
        assertTrue(phone.screen() instanceof Menu);
    }

    @Test
    public void playMethodsObeyTheFlags() {
        phone = Games.atMenu();
        GameMain game = Games.game(phone);
        Music shock = GameMain.manager.get("sounds/powerShock.ogg", Music.class);
        Music back = GameMain.manager.get("sounds/gamemusic.ogg", Music.class);
        // The first flag gates playShock and the second gates playBackMusic, as the two rounds of
        // assertions show.
        game.setEffects(false, true);
        game.playShock(true);
        game.playBackMusic(true);
        assertFalse(shock.isPlaying());
        assertTrue(back.isPlaying());
        game.setEffects(true, false);
        game.playShock(true);
        game.playBackMusic(true);
        assertTrue(shock.isPlaying());
        assertFalse(back.isPlaying());
    }

    @Test
    public void recordsSumBestScoresAndAveragePercentOver32() throws Exception {
        int[] scores = new int[32];
        float[] percents = new float[32];
        scores[0] = 900;
        scores[1] = 500;
        scores[31] = 300;
        percents[0] = 90;
        percents[1] = 50;
        percents[31] = 30;
        // Records add the saved scores, 900 + 500 + 300 = 1700. The percents are averaged over all
        // 32 levels, zeros included, so 170 / 32 = 5.3125, formatted with two decimals.
        Saves.put(33, scores, percents);
        phone = Games.atMenu();
        phone.tap(144, 536);
        Label score = Games.field(phone.screen(), "label_score");
        Label percent = Games.field(phone.screen(), "label_percent");
        assertEquals("1700", score.getText().toString());
        assertEquals(String.format("%.2f", 170 / 32f) + "%", percent.getText().toString());
        phone.tap(240, 734);
        assertSame(Menu.class, phone.screen().getClass());
    }
}

/*
 * Shows the end-of-level results. The constructor silences the game's sounds, stores a better
 * score and percent in the hud maps and the saved data, and builds text labels from the hud
 * values. It then zeroes the hud's score and percent. Each frame, render draws the background, the
 * buttons stage, the labels and then the stars, so each layer covers the ones before it. Back or
 * F1 replaces this screen with a new Menu.
 */
package com.galdeza.making.game.Screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.viewport.FitViewport;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.galdeza.making.game.GameData.Save;
import com.galdeza.making.game.GameMain;
import com.galdeza.making.game.Stage.Button_Intersect_Stage;

public class IntersecScreen implements Screen {
    private GameMain game;
    private int this_level;

    private OrthographicCamera gamecam;
    private Viewport gamePort;

    private Texture background;

    /**
     * Vertical placement of the score label and the WIN/LOSE label as fractions of an 800-high
     * layout: 0.67 gives y 536 and 0.56 gives y 448.
     */
    private float difference_y_a, difference_y_b;

    private TextureRegion onStar, offStar;

    private Button_Intersect_Stage stage_intersect;

    private BitmapFont font, font_little;

    private Array<Label> labels;

    /**
     * Copy of the hud percent, taken before the hud is zeroed; it decides how many stars are lit.
     */
    private float percent;

    public IntersecScreen(GameMain game, int level) {
        this.game = game;
        this_level = level;

        gamecam = new OrthographicCamera();
        gamePort = new FitViewport(4.8f, 8.0f, gamecam);
        gamecam.setToOrtho(false, 4.8f, 8.0f);

        //stop all sounds
        game.playRain(false);
        game.playTurtle(false);
        game.playShock(false);
        game.playFallFire(false);
        game.playBackMusic(false);

        background = new Texture(Gdx.files.internal("intersectScreen.png"));
        background.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

        difference_y_a = 0.67f;
        difference_y_b = 0.56f;

        //Loading stars
        Texture stars = new Texture("stars.png");
        stars.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

        // Cuts the sheet into 135-pixel square cells; the first row's first cell is the lit star
        // and its second cell the unlit one. Both regions share one texture, so both filter calls
        // set the same texture and dispose frees it once.
        TextureRegion[][] regions = TextureRegion.split(stars, 135, 135);
        onStar = regions[0][0];
        onStar.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

        offStar = regions[0][1];
        offStar.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

        stage_intersect = new Button_Intersect_Stage(game, this_level);

        //high score
        Gdx.app.log("Intersect", "level " + this_level);
        // Levels count from 1 and the saved arrays from 0, so level 1 reads index 0. Only a
        // strictly higher score replaces the record, and the percent saved with it is this run's,
        // even if an earlier run's percent was higher.
        if (Save.gameData.getHighScore()[this_level - 1] < game.hud.getScore()) {

            game.hud.getListScore().put(level, game.hud.getScore());
            game.hud.getPercentScore().put(level, game.hud.getPercent());
            Save.gameData.setHighScore(level - 1, game.hud.getListScore().get(level));
            Save.gameData.setPercentScore(level - 1, game.hud.getPercentScore().get(level));
            Save.gameData.setAct_level(game.hud.getLevel());
        }
        // Saves whether or not a record was set.
        Save.save();
        // Keeps the Android back key from closing the app so handleInput can read it.
        Gdx.input.setCatchBackKey(true);
        font = game.getGreatFont();
        font.setColor(Color.GOLD);
        font.getData().setScale(1.0f);

        font_little = game.getLittleFont();
        font_little.setColor(0.94f, 0.75f, 0.0f, 1);
        font_little.getData().setScale(1.0f);

        labels = new Array<Label>();

        labels.add(new Label(String.format("%d", game.hud.getScore()), new Label.LabelStyle(font, font.getColor())));
        // Centres on a 480-wide layout: a label 100 wide sits at x 190.
        labels.get(0).setPosition((480 - labels.get(0).getWidth()) / 2, 800 * difference_y_a);

        percent = game.hud.getPercent();

        // Labels 1 and 2 start empty, so their widths are 0 and they sit at x 242 and 240.
        labels.add(new Label("", new Label.LabelStyle(font_little, Color.BLACK)));
        labels.get(1).setPosition((484 - labels.get(1).getWidth()) / 2, 184);

        labels.add(new Label("", new Label.LabelStyle(font_little, Color.WHITE)));
        labels.get(2).setPosition((480 - labels.get(2).getWidth()) / 2, 186.4f);

        // The scale is set before label 3 is made so that its measured width, used to centre it,
        // matches the 0.8 scale it is drawn at.
        font_little.getData().setScale(0.8f);
        // 70 percent or more is a win, the same mark at which a second star lights.
        if (game.hud.getPercent() >= 70)
            labels.add(new Label("WIN", new Label.LabelStyle(font_little, font_little.getColor())));
        else
            labels.add(new Label("LOSE", new Label.LabelStyle(font_little, font_little.getColor())));

        labels.get(3).setPosition((480 - labels.get(3).getWidth()) / 2, 800 * difference_y_b);

        // Must come after every read of the hud score and percent above; the labels and the
        // percent field now hold the only copies.
        game.hud.setPercent(0);
        game.hud.setScore(0);

        if(GameMain.adsController != null)
            GameMain.adsController.showInterstitial(true);

    }

    @Override
    public void show() {

    }

    @Override
    public void render(float delta) {
        handleInput(delta);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        game.spriteBatch.setProjectionMatrix(gamecam.combined);

        game.spriteBatch.begin();
        game.spriteBatch.draw(background, 0, 0, 4.8f, 8.0f);
        game.spriteBatch.end();

        stage_intersect.stage.act(delta);
        stage_intersect.stage.draw();

        game.spriteBatch.begin();
        for (int i = 0; i < labels.size; i++) {
            // Labels 1 to 3 share font_little and its single scale, so the scale is set before
            // each draw: 0.8 for the WIN/LOSE label and 1.0 for the rest.
            if (i == 3)
                font_little.getData().setScale(0.8f);
            else
                font_little.getData().setScale(1.0f);
            labels.get(i).draw(game.spriteBatch, 1);
        }

        game.spriteBatch.end();

        // Runs its own begin and end, so it must follow the end above.
        drawStars(game.spriteBatch, percent);
    }

    @Override
    public void resize(int width, int height) {
        gamePort.update(width, height);
        stage_intersect.stageUpdate(width, height);
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void hide() {
        // Every screen is made anew when it is opened, so one that is hidden is done with. It is
        // released after the frame that replaced it, which may still be drawing it.
        Gdx.app.postRunnable(this::dispose);
    }

    @Override
    public void dispose() {
        background.dispose();
        stage_intersect.dispose();
        // Frees the one stars texture behind both star regions.
        onStar.getTexture().dispose();
        // The fonts belong to the game and stay with it.
    }

    private void handleInput(float dt) {
        // back key or F1
        if (Gdx.input.isKeyJustPressed(Input.Keys.BACK)
                || Gdx.input.isKeyJustPressed(Input.Keys.F1)) {
            game.setScreen(new Menu(game));
        }
    }

    private void drawStars(SpriteBatch batch, float percent) {
        batch.begin();
        // Example: percent 85 falls in the 70 to under 90 band and lights two stars; 0 or below
        // lights none, and 90 or more lights all three.
        if (percent > 0 && percent < 70)
            drawThreeStars(batch, 240, 144, true, false, false);
        else if (percent >= 70 && percent < 90)
            drawThreeStars(batch, 240, 144, true, true, false);
        else if (percent >= 90)
            drawThreeStars(batch, 240, 144, true, true, true);
        else
            drawThreeStars(batch, 240, 144, false, false, false);
        batch.end();
    }

    private void drawThreeStars(SpriteBatch batch, float x, float y, boolean first, boolean second, boolean third) {
        // With x 240 the three 100-wide stars start at 70, 190 and 310, with 20 between each,
        // spanning 70 to 410 around 240.
        batch.draw(getStar(first), x - 170, y, 100, 100);
        batch.draw(getStar(second), x + 120 - 170, y, 100, 100);
        batch.draw(getStar(third), x + 120 * 2 - 170, y, 100, 100);
    }

    private TextureRegion getStar(boolean won) {
        return won ? onStar : offStar;
    }
}

/*
 * Ends a level. The constructor stops all power and background music and saves the run's score and
 * percentage as the level's best when it beats the stored one. It then writes the save data and
 * clears the HUD's score and percentage. Each frame draws the background, then the game-over
 * button stage, then a line of text over both, and the back or Escape key opens a new Menu.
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
import com.badlogic.gdx.utils.viewport.FitViewport;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.galdeza.making.game.GameData.Save;
import com.galdeza.making.game.GameMain;
import com.galdeza.making.game.Stage.Button_GameOver_Stage;

public class GameOver implements Screen {

    private GameMain game;
    /**
     * This is a one-based level number: the saved high-score and percent arrays are indexed by
     * this_level - 1, while the HUD maps use this_level itself as the key.
     */
    private int this_level;
    private Texture background;
    private BitmapFont font;
    private Button_GameOver_Stage stageGameOver;
    private OrthographicCamera gamecam;
    private Viewport gamePort;

    public GameOver(GameMain game, int this_level){

        this.game = game;
        this.this_level = this_level;

        game.playRain(false);
        game.playTurtle(false);
        game.playShock(false);
        game.playFallFire(false);
        game.playBackMusic(false);

        gamecam = new OrthographicCamera();
        gamePort = new FitViewport(4.8f, 8f, gamecam);
        gamecam.setToOrtho(false, 4.8f, 8f);

        background = new Texture(Gdx.files.internal("gameover_phone.png"));
        background.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

        System.out.println("thislevel = " + (this_level - 1));

        // Only a strictly higher score replaces the record, so a tie keeps the saved percentage.
        // For level 3, saved index 2 is compared and updated, while the HUD maps get key 3.
        if (Save.gameData.getHighScore()[this_level - 1] < game.hud.getScore()){
            game.hud.getListScore().put(this_level, game.hud.getScore());
            game.hud.getPercentScore().put(this_level, game.hud.getPercent());
            Save.gameData.setHighScore(this_level - 1, game.hud.getListScore().get(this_level));
            Save.gameData.setPercentScore(this_level - 1, game.hud.getPercentScore().get(this_level));
            // The level recorded here is whatever the HUD currently holds, and it is stored only
            // together with a new record.
            Save.gameData.setAct_level(game.hud.getLevel());
        }

        // Saving happens on every game over, whether or not a record was set.
        Save.save();

        // Catching the back key stops Android's back button from leaving the app, so handleInput
        // can send the player to the menu.
        Gdx.input.setCatchBackKey(true);

        stageGameOver = new Button_GameOver_Stage(game, 32);

        // The HUD is cleared only after its score has been compared and saved above; clearing it
        // earlier would record zero.
        game.hud.setPercent(0);
        game.hud.setScore(0);

        font = new BitmapFont(Gdx.files.internal("splashfont.fnt"), Gdx.files.internal("splashfont.png"), false);
        font.setColor(Color.WHITE);
        font.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        // The font is scaled 1.5× with linear filtering, so the enlarged glyphs are smoothed
        // rather than blocky.
        font.getData().setScale(1.5f);

    }

    @Override
    public void show() {

    }

    @Override
    public void render(float dt) {
        handleInput(dt);

        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        game.spriteBatch.setProjectionMatrix(gamecam.combined);
        game.spriteBatch.begin();
        game.spriteBatch.draw(background, 0, 0, 4.8f, 8f);

        game.spriteBatch.end();

        stageGameOver.stage.act(dt);
        stageGameOver.stage.draw();

        // A second batch pass after the stage puts the text on top of the buttons.
        game.spriteBatch.begin();
        font.draw(game.spriteBatch, "You are POWERFUL!", 34f, 120.00001f);

        game.spriteBatch.end();

    }

    @Override
    public void resize(int width, int height) {
        gamePort.update(width, height);
        stageGameOver.stageUpdate(width, height);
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
        stageGameOver.dispose();
        font.dispose();
    }

    private void handleInput(float dt){
        if (Gdx.input.isKeyJustPressed(Input.Keys.BACK) || Gdx.input.isKeyJustPressed(Input.Keys.ESCAPE)) {
            // A fresh Menu is built, and this screen's hide then schedules its own disposal.
            game.setScreen(new Menu(game));
        }
    }

}

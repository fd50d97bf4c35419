/*
 * Options screen: draws its background under the options buttons stage, starts the intro music
 * when built, and returns to a new Menu on the back key.
 */
package com.galdeza.making.game.Screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.utils.viewport.FitViewport;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.galdeza.making.game.GameMain;
import com.galdeza.making.game.Stage.Button_Options_Stage;

public class OptionsScreen implements Screen {
    private GameMain game;

    private OrthographicCamera gamecam;
    private Viewport gamePort;

    private Texture background, lifePoints;

    private Button_Options_Stage button_options_stage;

    public OptionsScreen(GameMain game) {
        this.game = game;

        gamecam = new OrthographicCamera();
        gamePort = new FitViewport(4.8f, 8.0f, gamecam);
        gamecam.setToOrtho(false, 4.8f, 8.0f);

        // Drawn over the full 4.8 by 8 world in render, covering the black clear.
        background = new Texture(Gdx.files.internal("menu_config.png"));
        background.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

        lifePoints = new Texture(Gdx.files.internal("lifePoints.png"));

        button_options_stage = new Button_Options_Stage(game);
        game.playIntroMusic(true);
    }

    @Override
    public void show() {

    }

    @Override
    public void render(float dt) {
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        // Checked before drawing; a screen switch here still lets this frame finish with this
        // screen's resources.
        handleInput(dt);

        game.spriteBatch.setProjectionMatrix(gamecam.combined);

        game.spriteBatch.begin();

        game.spriteBatch.draw(background, 0, 0, 4.8f, 8.0f);

        game.spriteBatch.end();
        // The stage acts and draws after the batch ends, so its buttons sit on top of the
        // background.
        button_options_stage.stage.act(dt);
        button_options_stage.stage.draw();


    }

    @Override
    public void resize(int width, int height) {
        // Keeps the camera centred on the world; the stage is told of the new size separately.
        gamePort.update(width, height, true);
        button_options_stage.stageUpdate(width, height);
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
        // Frees the stage and both textures this screen loaded.
        button_options_stage.dispose();
        background.dispose();
        lifePoints.dispose();
    }

    private void handleInput(float dt) {
        if (Gdx.input.isKeyJustPressed(Input.Keys.BACK)) {
            game.setScreen(new Menu(game));
        }
    }
}

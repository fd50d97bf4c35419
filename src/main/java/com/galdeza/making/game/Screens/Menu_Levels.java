/*
 * Level-select screen: draws its background, then the level buttons stage, then a number on each
 * unlocked button of a 4 by 4 grid that starts at the stage's first level. A button counts as
 * unlocked when its zero-based index is below the hud level. Back returns to a new Menu.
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
import com.badlogic.gdx.utils.ArrayMap;
import com.badlogic.gdx.utils.viewport.FitViewport;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.galdeza.making.game.GameMain;
import com.galdeza.making.game.Stage.Button_Stage;

public class Menu_Levels implements Screen {
    private int stage;

    private GameMain game;

    private OrthographicCamera gamecam;
    private Viewport gamePort;

    private ArrayMap<Integer, Float> hud_score;
    private float initial_valueX, initial_valueY;
    private float differenceX, differenceY;

    private Texture background;
    private Button_Stage button_stage;

    private BitmapFont font;

    public Menu_Levels(GameMain game, int initial_fase) {
        this.game = game;

        gamecam = new OrthographicCamera();
        gamePort = new FitViewport(4.8f, 8.0f, gamecam);
        gamecam.setToOrtho(false, 4.8f, 8.0f);

        hud_score = new ArrayMap<>();
        hud_score.putAll(game.hud.getPercentScore());

        // Top-left cell anchor and cell pitch on the 480 by 800 layout: columns land at x 91.2,
        // 180.1, 269.0 and 357.9, and rows at y 496, 407.1, 318.2 and 229.3.
        initial_valueX = 91.2f;
        initial_valueY = 496;
        differenceX = 88.888888888888888888888888888f;
        differenceY = 88.888888888888888888888888888f;

        background = new Texture(Gdx.files.internal("menu_levels.png"));
        background.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

        button_stage = new Button_Stage(game, initial_fase);

        // The font belongs to the game and other screens change it, so render resets its scale and
        // colour before drawing, and dispose leaves it alone.
        font = game.getLittleFont();
        font.getData().setScale(0.5f);

        game.playIntroMusic(true);

        // Lets the Android back key reach handleInput instead of closing the app.
        Gdx.input.setCatchBackKey(true);
    }

    @Override
    public void show() {

    }

    @Override
    public void render(float dt) {
        handleInput(dt);

        Gdx.gl.glClearColor(255f, 255f, 255f, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        game.spriteBatch.setProjectionMatrix(gamecam.combined);

        game.spriteBatch.begin();

        game.spriteBatch.draw(background, 0, 0, 4.8f, 8.0f);

        game.spriteBatch.end();
        button_stage.stage.act(dt);
        button_stage.stage.draw();

        game.spriteBatch.begin();

        // aux counts the cells row by row from the top, 0 to 15, and added to the stage's first
        // level it gives each cell's level.
        int aux = 0;

        // numbers on the unlocked level buttons of the 4x4 grid
        for (int y = 0; y < 4; y++) {
            for (int x = 0; x < 4; x++) {
                // Example: a first level of 16 and a hud level of 18 show 17 and 18 in the first
                // two cells and leave the other fourteen blank.
                if (button_stage.getInitial_fase() + aux < game.hud.getLevel()) {
                    font.getData().setScale(1.3f);
                    font.setColor(Color.BLACK);
                    // One-digit numbers shift right of the anchor and two-digit numbers left of
                    // it, so both sit over the middle of the button.
                    if (button_stage.getInitial_fase() + aux + 1 <= 9)
                        font.draw(game.spriteBatch, String.format("%d", button_stage.getInitial_fase() + aux + 1), initial_valueX + font.getSpaceXadvance() * 0.6f + x * differenceX, initial_valueY + font.getCapHeight() * 1.4f - y * differenceY);
                    else
                        font.draw(game.spriteBatch, String.format("%2d", button_stage.getInitial_fase() + aux + 1), initial_valueX - font.getSpaceXadvance() * 0.7f + x * differenceX, initial_valueY + font.getCapHeight() * 1.4f - y * differenceY);

                }
                aux++;
            }
        }

        game.spriteBatch.end();

    }

    @Override
    public void resize(int width, int height) {
        gamePort.update(width, height, true);
        button_stage.stageUpdate(width, height);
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
        button_stage.dispose();
    }

    private void handleInput(float dt) {
        if (Gdx.input.isKeyJustPressed(Input.Keys.BACK)) {
            game.setScreen(new Menu(game));
        }
    }
}

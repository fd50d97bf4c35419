package com.galdeza.making.game.Screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.viewport.FitViewport;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.galdeza.making.game.GameMain;
import com.galdeza.making.game.Stage.Button_Records_Stage;

/**
 * Records screen: sums the stored scores and percentages and shows them as two centred labels.
 */
public class RecordsScreen implements Screen {

    //objeto game
    private GameMain game;
    //variaveis de cameras
    private OrthographicCamera gamecam;
    private Viewport gamePort;
    //impagem da textura
    private Texture background;
    //botao de records
    private Button_Records_Stage button_records_stage;
    //instancia de font
    private BitmapFont font, font_little;
    //variavel que ira recever o score armazenado na classe hud pela biblitoeca arraymap
    private int score_total;
    private float percentual_total;
    private Label label_score, label_percent;

    public RecordsScreen(GameMain game) {

        //Passagem de game principal
        this.game = game;
        //instanciando a camera de jogo
        gamecam = new OrthographicCamera();
        //instaciando a janela dos elementos de acordo com camera
        gamePort = new FitViewport(4.8f, 8f, gamecam);
        //Definindo a origens dos elementos
        gamecam.setToOrtho(false, 8, 8);
        //instanciando inagem de backgorund
        background = new Texture(Gdx.files.internal("menu_score.png"));
        background.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        button_records_stage = new Button_Records_Stage(game);
        // This lets handleInput receive BACK rather than the system closing the app.
        Gdx.input.setCatchBackKey(true);

        // These fonts come from game, so the colour and scale set here also apply wherever else
        // they are used.
        font = game.getGreatFont();
        font.setColor(0.94f, 0.75f, 0f, 1f);
        font.getData().setScale(0.7f);
        font_little = game.getLittleFont();
        font_little.setColor(Color.GOLD);
        font_little.getData().setScale(0.7f);

        score_total = 0;

        // The loop sums indices 1 to size - 1, skipping index 0, so [a, 120, 80] gives 200. An
        // empty list gives 0 because the bound is -1.
        for (int i = 0; i < game.hud.getListScore().size - 1; i++) {
            score_total += game.hud.getListScore().get(i + 1);
        }
        Gdx.app.log("Score_total", " " + score_total);

        for (int i = 0; i < game.hud.getPercentScore().size - 1; i++) {
            percentual_total += game.hud.getPercentScore().get(i + 1);
        }
        // The divisor is a fixed 32, not the number of entries, so 16 entries at 100 each give
        // 50.00.
        percentual_total = percentual_total / 32;

        //labels do score total e percentual
        label_score = new Label(String.format("%d", score_total), new Label.LabelStyle(font, font.getColor()));
        // The label is centred across 480 units, so one 100 wide sits at x = 190.
        label_score.setPosition((480f - label_score.getWidth()) / 2f, 432.00003f);

        label_percent = new Label(String.format("%.2f", percentual_total) + "%", new Label.LabelStyle(font_little, font_little.getColor()));
        label_percent.setPosition((480f - label_percent.getWidth()) / 2f, 164f);

        game.playIntroMusic(true);
    }

    @Override
    public void render(float delta) {
        //Handle inputs de usuario
        handleInput(delta);
        // Clear colour components are clamped to 0..1, so this clears to white.
        Gdx.gl.glClearColor(255, 255, 255, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        //redereizador de janelas
        game.spriteBatch.setProjectionMatrix(gamecam.combined);
        //background
        game.spriteBatch.begin();
        game.spriteBatch.draw(background, 0, 0, 4.8f, 8f);
        game.spriteBatch.end();
        //preparando e desenhando os botoes
        button_records_stage.stage.act(delta);
        button_records_stage.stage.draw();

        game.spriteBatch.begin();
        label_score.draw(game.spriteBatch, 1.0f);
        label_percent.draw(game.spriteBatch, 1.0f);
        game.spriteBatch.end();
    }

    @Override
    public void resize(int width, int height) {
        gamePort.update(width, height, true);
        button_records_stage.stageUpdate(width, height);
    }

    @Override
    public void dispose() {
        background.dispose();
        button_records_stage.dispose();
        // The fonts belong to the game and stay with it.
    }

    private void handleInput(float delta) {

        //Metodo para voltar ao menu principal
        if (Gdx.input.isKeyJustPressed(Input.Keys.BACK) || Gdx.input.isKeyJustPressed(Input.Keys.ESCAPE)) {
            game.setScreen(new Menu(game));
        }
    }

    @Override
    public void show() {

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
}

package com.galdeza.making.game.Screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.viewport.FitViewport;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.galdeza.making.game.GameMain;

/**
 * Splash screen: shows the logo at full opacity for 3 seconds, fades it out, then moves to the
 * menu.
 */
public class SplashScreen implements Screen {

    //propriedades do jogo private 
    private GameMain game;
    //alph ou nivel de transparencia das imagens
    private float alpha;
    //tempo para mudar de telas
    private float time;
    //spritebatch
    private Batch batch;
    //camera 
    private OrthographicCamera gamecam;
    //janela 
    private Viewport gamePort;
    //Texturas utilizadas 
    private Texture background;

    public SplashScreen(GameMain game) {
        this.game = game;

        alpha = 1f;
        time = 0f;

        batch = new SpriteBatch();

        //criar a camera no jogo e seta-la no mundo
        gamecam = new OrthographicCamera();
        //janela do jogo, onde os elementos serao desenhados de acordo com a camera
        gamePort = new FitViewport(4.8f, 8f, gamecam);
        //viewport origin
        gamecam.setToOrtho(false, 4.8f, 8f);

        //atualizar  textura
        background = new Texture(Gdx.files.internal("splashScreen.png"));
        background.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
    }

    @Override
    public void render(float delta) {

        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        //marcando iterva de tempo pra mudar de telas
        time += delta;

        //transparencia; a imagem vai diminuir a transparecia ate desaparecer 
        //o valor e o tempo que a imagem levara ate desaparecer
        if (time > 3) {
            // Alpha falls at 0.5 per second, so it drops below 0 about 2 seconds after the hold,
            // roughly 5 seconds in.
            alpha -= delta * 0.5f;
        }
        //metodo de render
        draw();

        //condicao para mudar de tela, quando a transparencia da imagem for menor q zero
        if (alpha < 0) {
            // The switch happens only once the logo is fully transparent.
            game.setScreen(new Menu(game));
        }

    }

    @Override
    public void resize(int width, int height) {
        // The camera is re-centred on resize so the logo stays centred in the letterboxed view.
        gamePort.update(width, height, true);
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
    public void show() {

    }

    @Override
    public void dispose() {
        background.dispose();
    }

    private void draw() {

        batch.setProjectionMatrix(gamecam.combined);

        //metodos de renderizadores
        drawLogoGaos();
    }

    private void drawLogoGaos() {
        //filtros de textura
        background.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        //escala e posicao exata da logomarca
        float w = gamePort.getWorldWidth() * 0.8f;
        float h = (gamePort.getWorldHeight() * 14) / 72;
        //setando cor
        Color color = batch.getColor();
        // Alpha goes into the batch tint, so everything this batch draws fades together.
        color.a = alpha;
        batch.setColor(color);

        batch.begin();
        batch.draw(background, (gamePort.getWorldWidth() - w) / 2f, (gamePort.getWorldHeight() - h) / 2f, w, h);
        batch.end();
    }

}

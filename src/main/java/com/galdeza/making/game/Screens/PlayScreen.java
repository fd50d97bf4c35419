package com.galdeza.making.game.Screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Box2DDebugRenderer;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.viewport.FitViewport;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.galdeza.making.game.Colisor.WorldContactListener;
import com.galdeza.making.game.GameMain;
import com.galdeza.making.game.Levels.GameLevelManagement;
import com.galdeza.making.game.Stage.DrawingFont;
import com.galdeza.making.game.Stage.Hud;

/**
 * Gameplay screen for one level. The world is 4.8 by 8 units, and pixel sizes are divided by 100
 * to get world units, so a 480-pixel-wide layout fills the view.
 */
public class PlayScreen implements Screen {

    //objeto jogo
    private GameMain game;

    //chave para a classe LevelManagement
    private int levelKey;
    //GUI
    private Hud hud;
    //variaveis de cameras
    private OrthographicCamera gamecam;
    private Viewport gamePort;
    //pyshics Box2D
    private World world;
    private Box2DDebugRenderer box2DDebugRenderer;
    //escala 
    public float k;
    //instancia do levelmanagement
    private GameLevelManagement gms_level;
    //instacia do TextureAtlas balloons pack
    private TextureAtlas textureAtlas;
    //Instancia do textura message
    private Texture texture_message;
    //array para imagens das nuvens
    private Array<TextureRegion> nuvens;
    //instancia do DrawingFont
    private DrawingFont drawingFont;
    //deslocamento para desenhar as nuvens infinitamente
    private float desloc, distance2, distance;
    //instancia das imagens de background
    private Texture background, nuvens_texture;
    //variavel que sera setada de acordo com o level para imagem
    private TextureRegion burst_message;
    //variavel para contar entre aparecer a mensagem bost balloom
    private float stateTimer, loopTimer;
    //variavel de pause
    private boolean pause;
    //variavel para setar altura aleatoria da mensagem
    private float rand;
    //varaivel de controle para exibir ou nao a font
    private boolean drawfont;
    //texturafont
    private BitmapFont font;

    public PlayScreen(GameMain game, int levelKey) {

        //chamado do jogo principal
        this.game = game;
        //variavel para selecao do level em LevelManagement
        this.levelKey = levelKey;
        //GUI
        hud = game.hud;

        //criar a camera no jogo e seta-la no mundo
        gamecam = new OrthographicCamera();
        //janela do jogo, onde os elementos serao desenhados de acordo com a camera
        gamePort = new FitViewport(4.8f, 8f, gamecam);
        //viewport origin
        gamecam.setToOrtho(false, 4.8f, 8f);
        //world
        world = new World(new Vector2(0, 0.3f), true);
        //box2d redenrerer
        box2DDebugRenderer = new Box2DDebugRenderer(false, false, false, false, false, false);
        //escala para o mundo real
        k = 15f;
        //instanciando level management
        gms_level = new GameLevelManagement(levelKey, this);
        //instanciando atlas de texturas
        textureAtlas = new TextureAtlas("balloonsPack.atlas");
        //instanciando textura message
        texture_message = new Texture(Gdx.files.internal("burst_message.png"));
        //Filtro de textura
        texture_message.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        //estanciando array de textureregion
        nuvens = new Array<>();
        //instanciando drawingfont
        drawingFont = new DrawingFont(this, levelKey);

        //seta deslocamento
        desloc = 0;
        distance2 = 0;
        distance = 0;

        //verificando qual a imagem sera desenhada de fundo de acordo com level
        if (levelKey <= 8) {
            // The ranges are 1-8, 9-16, 17-24, 25-32 and above 32. Keys of 0 or below take the
            // first image, so background is never null at dispose.
            background = new Texture(Gdx.files.internal("background1.png"));
        } else if (levelKey > 8 && levelKey <= 16) {
            background = new Texture(Gdx.files.internal("background2.png"));
        } else if (levelKey > 16 && levelKey <= 24) {
            background = new Texture(Gdx.files.internal("background3.png"));
        } else if (levelKey > 24 && levelKey <= 32) {
            background = new Texture(Gdx.files.internal("background4_phone.png"));
        } else if (levelKey > 32) {
            background = new Texture(Gdx.files.internal("freemode_phone.png"));
        }

        //verificando qual serao as imgaems das nuvens de acordo com level
        if (levelKey <= 8) {
            // Levels 9-16 and 33 take the middle third and 17-24 the right third. Any other level
            // above 24 leaves nuvens empty and nuvens_texture null.
            nuvens.clear();
            nuvens_texture = new Texture(Gdx.files.internal("nuvensGround.png"));

            // These are three identical regions, one per cloud slot. Integer division drops any
            // remainder, so a 901-pixel texture gives 300-pixel thirds.
            nuvens.add(new TextureRegion(nuvens_texture, 0, 0, nuvens_texture.getWidth() / 3, nuvens_texture.getHeight()));
            nuvens.add(new TextureRegion(nuvens_texture, 0, 0, nuvens_texture.getWidth() / 3, nuvens_texture.getHeight()));
            nuvens.add(new TextureRegion(nuvens_texture, 0, 0, nuvens_texture.getWidth() / 3, nuvens_texture.getHeight()));
        } else if ((levelKey > 8 && levelKey <= 16) || levelKey == 33) {
            nuvens.clear();
            nuvens_texture = new Texture(Gdx.files.internal("nuvensGround.png"));

            nuvens.add(new TextureRegion(nuvens_texture, nuvens_texture.getWidth() / 3, 0, nuvens_texture.getWidth() / 3, nuvens_texture.getHeight()));
            nuvens.add(new TextureRegion(nuvens_texture, nuvens_texture.getWidth() / 3, 0, nuvens_texture.getWidth() / 3, nuvens_texture.getHeight()));
            nuvens.add(new TextureRegion(nuvens_texture, nuvens_texture.getWidth() / 3, 0, nuvens_texture.getWidth() / 3, nuvens_texture.getHeight()));
        } else if (levelKey > 16 && levelKey <= 24) {
            nuvens.clear();
            nuvens_texture = new Texture(Gdx.files.internal("nuvensGround.png"));

            nuvens.add(new TextureRegion(nuvens_texture, nuvens_texture.getWidth() * 2 / 3, 0, nuvens_texture.getWidth() / 3, nuvens_texture.getHeight()));
            nuvens.add(new TextureRegion(nuvens_texture, nuvens_texture.getWidth() * 2 / 3, 0, nuvens_texture.getWidth() / 3, nuvens_texture.getHeight()));
            nuvens.add(new TextureRegion(nuvens_texture, nuvens_texture.getWidth() * 2 / 3, 0, nuvens_texture.getWidth() / 3, nuvens_texture.getHeight()));
        }

        //verificando o frame da imagem burst message
        if (levelKey <= 16) {
            // burst_message stays null above level 32, and every use of it sits behind a levelKey
            // <= 32 check.
            burst_message = new TextureRegion(texture_message, 0, 0, texture_message.getWidth() / 2, texture_message.getHeight() / 5);
        } else if (levelKey > 16 && levelKey <= 32) {
            burst_message = new TextureRegion(texture_message, 238, 0, texture_message.getWidth() / 2, texture_message.getHeight() / 5);
        }

        //setando zero para variavel que conta o tempo para a renderizacao da imagem
        stateTimer = 0;
        //variavel para desenhar a imagem numero de vezes sem deixar passa frio
        loopTimer = 0;

        pause = false;

        rand = MathUtils.random(0, 0.64f);

        drawfont = false;

        // This lets handleInput receive BACK instead of the system closing the app.
        Gdx.input.setCatchBackKey(true);

        font = new BitmapFont(Gdx.files.internal("splashfont.fnt"), Gdx.files.internal("splashfont.png"), false);
        font.setColor(Color.WHITE);
        font.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        font.getData().setScale(1f);
        Gdx.app.log("Class Playscreen", "Widht cam" + gamecam.viewportWidth);
        //setando contact listiner
        world.setContactListener(new WorldContactListener());

        game.playBackMusic(true);
        game.playIntroMusic(false);
    }

    @Override
    public void render(float delta) {
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        // stateTimer is advanced before update so the 9-second check there sees this frame's time.
        stateTimer += delta;

        //metodo de update
        update(delta);
        //metodo inputs
        handleInput(delta);
        //passo fixo de 1/60 s, com 10 iteracoes de velocidade e 10 de posicao
        world.step(1f / 60f, 10, 10);
        //metodo de render
        box2DDebugRenderer.render(world, gamecam.combined);

        game.spriteBatch.setProjectionMatrix(gamecam.combined);
        game.spriteBatch.begin();
        game.spriteBatch.draw(background, 0, 0, 4.8f, 8f);
        // drawNuvens reads indices 0 to 2, so it must run only for levels that filled nuvens; this
        // check limits it to level 24 and below.
        if (levelKey <= 24) {
            drawNuvens(delta);
        }
        // The level is drawn after the background and clouds and before the message, so the layers
        // stack in that order.
        gms_level.drawLevel(delta);
        // The cycle is 10 seconds idle, then 15 seconds of message. Both timers reset together, so
        // it repeats about every 25 seconds. Levels above 32 never show it.
        if (stateTimer > 10f && levelKey <= 32) {
            drawfont = true;
            loopTimer += delta;
            // The message slides left 1 world unit per second from just past the right edge. A
            // 200-pixel region starts at x = 6.8 and is fully off screen after 8.8 seconds, well
            // inside the 15-second loop.
            game.spriteBatch.draw(burst_message, (480 + burst_message.getRegionWidth()) / 100f - loopTimer, rand, burst_message.getRegionWidth() / 100f, burst_message.getRegionHeight() / 100f);
            if (loopTimer > 15f) {
                stateTimer = 0;
                loopTimer = 0;
                drawfont = false;
            }
        }
        // The stage runs its own begin and end, so this batch is closed before it and reopened
        // after, which puts the score text on top of the stage.
        game.spriteBatch.end();
        //desenhando drows e score
        drawingFont.stage.act(delta);
        drawingFont.stage.draw();
        game.spriteBatch.begin();
        if (drawfont && levelKey <= 32) {
            // This is the message position scaled by 100. x falls 100 per second so the score
            // keeps level with the image, half a region width plus one space right of its left
            // edge, and 2.5 cap heights above its scaled height.
            font.draw(game.spriteBatch, String.format("%6d", game.hud.getScore()), burst_message.getRegionWidth() * 1.5f + 480f + font.getSpaceXadvance() - loopTimer * 100f, rand * 100f + font.getCapHeight() * 2.5f);
        }
        game.spriteBatch.end();
    }

    @Override
    public void resize(int width, int height) {
        gamePort.update(width, height);
        drawingFont.stageUpdate(width, height);
    }

    @Override
    public void pause() {
        pause = true;
    }

    @Override
    public void resume() {
        pause = false;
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
        gms_level.disposeLevel();
        // The sprite batch belongs to the game and stays with it.
        font.dispose();
        texture_message.dispose();
        drawingFont.dispose();
        background.dispose();
        textureAtlas.dispose();
        world.dispose();
        box2DDebugRenderer.dispose();
        //niveis acima de 24 nao carregam nuvens
        if (nuvens_texture != null) {
            nuvens_texture.dispose();
        }
    }

    private void update(float delta) {
        gms_level.updateLevel(delta);
        gamecam.update();
        //sorteia nova altura da mensagem pouco antes de ela aparecer
        if (stateTimer > 9f && stateTimer < 9f + delta) {
            rand = MathUtils.random(0.8f, 6.4f);
        }
        //metodo de update da classe draw font
        if (levelKey == 33) {
            // Only level 33 updates the stage text every frame.
            drawingFont.update();
        }
    }

    private void handleInput(float delta) {
        //Metodo para voltar ao menu principal
        if (Gdx.input.isKeyJustPressed(Input.Keys.BACK) || Gdx.input.isKeyJustPressed(Input.Keys.DEL)) {
            game.playRain(false);
            game.playTurtle(false);
            game.playShock(false);
            game.playFallFire(false);
            game.playBackMusic(false);
            Gdx.app.log("Music", "Power Turtle");
            hud.setScore(0);
            // The score is cleared before leaving. The rest of this render call still steps and
            // draws this screen after the switch.
            game.setScreen(new Menu(game));
        }
    }

    public World getWorld() {
        return world;
    }

    public Hud getHud() {
        return hud;
    }

    public float getK() {
        return k;
    }

    public GameMain getGame() {
        return game;
    }

    public OrthographicCamera getCamera() {
        return gamecam;
    }

    public TextureAtlas getTextureAtlas() {
        return textureAtlas;
    }

    public boolean getDrawFont() {
        return drawfont;
    }

    private void drawNuvens(float delta) {
        //desenha as nuvens
        game.spriteBatch.draw(nuvens.get(0), (4.8f - desloc), 0, nuvens.get(0).getRegionWidth() / 100f, nuvens.get(0).getRegionHeight() / 100f);
        // Start points step by one region width, so the three clouds form an unbroken band
        // entering from the right edge.
        game.spriteBatch.draw(nuvens.get(1), (480 + nuvens.get(1).getRegionWidth()) / 100f - distance, 0, nuvens.get(1).getRegionWidth() / 100f, nuvens.get(1).getRegionHeight() / 100f);
        game.spriteBatch.draw(nuvens.get(2), (480 + nuvens.get(2).getRegionWidth() * 2) / 100f - distance2, 0, nuvens.get(2).getRegionWidth() / 100f, nuvens.get(1).getRegionHeight() / 100f);
        // Each cloud wraps once it has moved (480 + width) / 100 past its start, which is fully
        // off the left edge. A 300-pixel region needs 7.8 units, or 39 seconds at 0.2 units per
        // second.
        if (desloc >= (480 + nuvens.get(0).getRegionWidth()) / 100f) {
            desloc = 0;
        }
        if (distance >= (480 + nuvens.get(0).getRegionWidth() * 2) / 100f) {
            distance = desloc;
        }
        if (distance2 >= (480 + nuvens.get(0).getRegionWidth() * 3) / 100f) {
            distance2 = distance;
        }
        // All three clouds move at delta / 5, which is 0.2 world units per second.
        distance += delta / 5;
        distance2 += delta / 5;
        desloc += delta / 5;
    }
}

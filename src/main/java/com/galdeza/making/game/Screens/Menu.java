/*
 * Title screen: draws a full-world background with three clouds scrolling along the bottom, then
 * the buttons stage on top, and starts the intro music when built. The cloud offsets are fields
 * that drawNuvens advances each frame by the frame time. The screen builds its own font and
 * textures and frees them all in dispose.
 */
package com.galdeza.making.game.Screens;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.viewport.FitViewport;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.galdeza.making.game.AdsController;
import com.galdeza.making.game.GameMain;
import com.galdeza.making.game.Stage.Buttons_Menu;

public class Menu extends ApplicationAdapter implements Screen {

    private GameMain game;

    private AdsController adsController;

    private OrthographicCamera gamecam;
    private Viewport gamePort;

    private Texture background, texture_message;
    private TextureRegion airplane;
    private Texture nuvens_texture;
    private Array<TextureRegion> nuvens;

    private Buttons_Menu buttons_menu;

    private float distance2, distance, desloc;

    private BitmapFont font;
    private float rand, loopTimer;

    public Menu(GameMain game) {
        this.game = game;

        adsController = GameMain.adsController;

        gamecam = new OrthographicCamera();
        gamePort = new FitViewport(4.8f, 8.0f, gamecam);
        gamecam.setToOrtho(false, 4.8f, 8.0f);

        background = new Texture(Gdx.files.internal("menu.png"));
        background.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

        texture_message = new Texture(Gdx.files.internal("burst_message.png"));
        texture_message.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

        airplane = new TextureRegion(texture_message, 0, 0, texture_message.getWidth() / 4, texture_message.getHeight() / 5);

        nuvens_texture = new Texture(Gdx.files.internal("nuvensGround.png"));
        nuvens_texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

        nuvens = new Array<TextureRegion>();
        // All three clouds are the same region, the left third of the texture, so they share one
        // size; the wrap checks rely on this by using cloud 0's width for all.
        nuvens.add(new TextureRegion(nuvens_texture, 0, 0, nuvens_texture.getWidth() / 3, nuvens_texture.getHeight()));
        nuvens.add(new TextureRegion(nuvens_texture, 0, 0, nuvens_texture.getWidth() / 3, nuvens_texture.getHeight()));
        nuvens.add(new TextureRegion(nuvens_texture, 0, 0, nuvens_texture.getWidth() / 3, nuvens_texture.getHeight()));

        buttons_menu = new Buttons_Menu(game, gamePort);

        // Offsets of 0 put cloud 0 at the right edge and clouds 1 and 2 one and two widths further
        // right.
        distance2 = distance = desloc = 0;
        game.playIntroMusic(true);

        font = new BitmapFont(Gdx.files.internal("splashfont.fnt"), Gdx.files.internal("splashfont.png"), false);
        font.setColor(Color.GRAY);
        font.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        font.getData().setScale(1.0f);
        rand = MathUtils.random(0.0f, 0.64f);
    }

    @Override
    public void show() {

    }

    @Override
    public void render(float delta) {
        // GL clamps colour components to 1, so this clears to white.
        Gdx.gl.glClearColor(255f, 255f, 255f, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        game.spriteBatch.setProjectionMatrix(gamecam.combined);

        game.spriteBatch.begin();

        game.spriteBatch.draw(background, 0, 0, 4.8f, 8.0f);
        drawNuvens(delta);

        game.spriteBatch.end();

        buttons_menu.stage.act(delta);
        buttons_menu.stage.draw();
    }

    @Override
    public void resize(int width, int height) {
        // The true argument recentres the camera on the world after the resize.
        gamePort.update(width, height, true);
        buttons_menu.stageUpdate(width, height);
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
        buttons_menu.dispose();
        texture_message.dispose();
        nuvens_texture.dispose();
        // This font is built by this screen, not borrowed from the game, so it is freed here.
        font.dispose();
    }

    // scrolls the clouds from right to left, wrapping each one around
    private void drawNuvens(float dt) {
        // Pixel sizes are divided by 100 to turn the 480 by 800 layout into the 4.8 by 8 world.
        game.spriteBatch.draw(nuvens.get(0), 4.8f - desloc, 0, nuvens.get(0).getRegionWidth() / 100f, nuvens.get(0).getRegionHeight() / 100f);
        game.spriteBatch.draw(nuvens.get(1), (480 + nuvens.get(1).getRegionWidth()) / 100f - distance, 0, nuvens.get(1).getRegionWidth() / 100f, nuvens.get(1).getRegionHeight() / 100f);
        game.spriteBatch.draw(nuvens.get(2), (480 + nuvens.get(2).getRegionWidth() * 2) / 100f - distance2, 0, nuvens.get(2).getRegionWidth() / 100f, nuvens.get(1).getRegionHeight() / 100f);

        // Cloud 0 wraps once its left edge reaches minus one width, fully off the left side; if a
        // cloud were 300 pixels wide, desloc would wrap at 7.8.
        if (desloc >= (480 + nuvens.get(0).getRegionWidth()) / 100f)
            desloc = 0;
        // Resetting to desloc rather than 0 puts cloud 1 back exactly one width right of cloud 0,
        // and cloud 2 likewise one width right of cloud 1, so the chain stays joined.
        if (distance >= (480 + nuvens.get(0).getRegionWidth() * 2) / 100f)
            distance = desloc;
        if (distance2 >= (480 + nuvens.get(0).getRegionWidth() * 3) / 100f)
            distance2 = distance;

        // dt is in seconds, so each cloud moves 0.2 world units per second and crosses the
        // 4.8-wide view in 24 seconds.
        distance += dt / 5;
        distance2 += dt / 5;
        desloc += dt / 5;
    }
}

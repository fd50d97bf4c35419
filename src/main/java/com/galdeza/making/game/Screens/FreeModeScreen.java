/*
 * Shows the free-mode menu: a full-screen background with three cloud strips scrolling left along
 * the bottom, and the FreeMode_Stage's actors drawn over them. The constructor silences the four
 * power tracks and the background music and starts the intro music. Each render clears the screen
 * and draws the background and clouds in one sprite-batch pass, in the camera's 4.8 × 8 world
 * where pixel sizes are divided by 100. Then the stage acts and draws.
 */
package com.galdeza.making.game.Screens;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.viewport.FitViewport;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.galdeza.making.game.GameMain;
import com.galdeza.making.game.Stage.FreeMode_Stage;

public class FreeModeScreen extends ApplicationAdapter implements Screen {

    private GameMain game;
    private Texture background, nuvens_texture;
    private Array<TextureRegion> nuvens;
    private FreeMode_Stage freeMode_stage;
    /**
     * Scroll offsets in world units, one per cloud strip; drawNuvens advances all three at the
     * same rate.
     */
    private float distance, distance2, desloc;
    private OrthographicCamera gamecam;
    private Viewport gamePort;

    public FreeModeScreen(GameMain game){

        this.game = game;

        gamecam = new OrthographicCamera();
        // FitViewport keeps the 4.8 × 8 world's aspect ratio and letterboxes on screens of other
        // shapes.
        gamePort = new FitViewport(4.8f, 8f, gamecam);
        gamecam.setToOrtho(false, 4.8f, 8f);

        background = new Texture(Gdx.files.internal("freemodeScreen.png"));
        background.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

        nuvens_texture = new Texture(Gdx.files.internal("nuvensGround.png"));
        nuvens_texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        nuvens = new Array<TextureRegion>();
        // All three regions cut the same middle third of the cloud texture, so the three strips
        // look identical.
        nuvens.add(new TextureRegion(nuvens_texture, nuvens_texture.getWidth() / 3, 0,
                nuvens_texture.getWidth() / 3, nuvens_texture.getHeight()));
        nuvens.add(new TextureRegion(nuvens_texture, nuvens_texture.getWidth() / 3, 0,
                nuvens_texture.getWidth() / 3, nuvens_texture.getHeight()));
        nuvens.add(new TextureRegion(nuvens_texture, nuvens_texture.getWidth() / 3, 0,
                nuvens_texture.getWidth() / 3, nuvens_texture.getHeight()));

        freeMode_stage = new FreeMode_Stage(game);
        desloc = distance2 = distance = 0;

        game.playRain(false);
        game.playTurtle(false);
        game.playShock(false);
        game.playFallFire(false);
        game.playBackMusic(false);
        game.playIntroMusic(true);

    }

    @Override
    public void render(float dt) {

        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        game.spriteBatch.setProjectionMatrix(gamecam.combined);

        game.spriteBatch.begin();
        game.spriteBatch.draw(background, 0, 0, 4.8f, 8f);
        drawNuvens(dt);
        game.spriteBatch.end();

        // The stage is drawn after the batch pass ends, so its actors sit on top of the background
        // and the clouds.
        freeMode_stage.stage.act(dt);
        freeMode_stage.stage.draw();

    }

    @Override
    public void resize(int width, int height) {
        gamePort.update(width, height);
        // The stage is told the new size as well, so its layout follows the window along with the
        // background.
        freeMode_stage.stageUpdate(width, height);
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

    @Override
    public void dispose() {
        background.dispose();
        freeMode_stage.dispose();
        nuvens_texture.dispose();
    }

    // Scrolls the three cloud strips leftwards, wrapping each once it has left the screen
    private void drawNuvens(final float dt){
        // Strip 0 enters at the right edge (x = 4.8) and moves left by desloc.
        game.spriteBatch.draw(nuvens.get(0), 4.8f - desloc, 0,
                nuvens.get(0).getRegionWidth() / 100f, nuvens.get(0).getRegionHeight() / 100f);
        // Strips 1 and 2 start one and two strip widths further right, so the three strips form an
        // unbroken band.
        game.spriteBatch.draw(nuvens.get(1), ((nuvens.get(1).getRegionWidth()
                        + 480) / 100f) - distance, 0,
                nuvens.get(1).getRegionWidth() / 100f, nuvens.get(1).getRegionHeight() / 100f);
        game.spriteBatch.draw(nuvens.get(2), ((nuvens.get(2).getRegionWidth() * 2
                        + 480) / 100f) - distance2, 0,
                nuvens.get(2).getRegionWidth() / 100f, nuvens.get(1).getRegionHeight() / 100f);

        // A strip has fully left the screen once its offset passes its start position plus its
        // width. With a 160-pixel region, for example, strip 0 starts at 4.8 and resets when
        // desloc reaches 6.4, the moment its right edge reaches x = 0.
        if (desloc >= ((nuvens.get(0).getRegionWidth() + 480) / 100F))
            desloc = 0;
        // Strips 1 and 2 are reset to the offset of the strip before them rather than to zero, so
        // each stays lined up directly behind it.
        if (distance >= ((nuvens.get(0).getRegionWidth() * 2
                + 480) / 100F))
            distance = desloc;
        if (distance2 >= ((nuvens.get(0).getRegionWidth() * 3
                + 480) / 100F))
            distance2 = distance;
        // Adding dt / 5 moves every strip 0.2 world units, or 20 pixels, per second.
        distance += dt / 5;
        distance2 += dt / 5;
        desloc += dt / 5;
    }
}

/*
 * Holds a stage for on-screen text in a 480×800 stretch viewport, drawn with one bitmap font that
 * is white, linearly filtered and scaled by 1.2. The PlayScreen constructor adds a red high-score
 * label for level 33 only, and update() refreshes it from the HUD score. The GameMain constructor
 * sets up only the font and the stage.
 */
package com.galdeza.making.game.Stage;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.galdeza.making.game.GameMain;
import com.galdeza.making.game.Screens.PlayScreen;

public class DrawingFont {

    private Viewport viewport;
    public Stage stage;
    private BitmapFont font;
    private Label highScore;
    private PlayScreen playScreen;



    public DrawingFont(final PlayScreen playScreen, int level){


        this.playScreen = playScreen;
        viewport = new StretchViewport(480,800,new OrthographicCamera());
        stage = new Stage(viewport,playScreen.getGame().spriteBatch);

        font = new BitmapFont(Gdx.files.internal("splashfont.fnt"),Gdx.files.internal("splashfont.png"),false);
        font.setColor(Color.WHITE);
        font.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        font.getData().setScale(1.2f);
        // Only level 33 gets the label; update() reads highScore and the screen's HUD, so call it
        // only on an instance built this way with level 33.
        if (level == 33) {
            highScore = new Label("HI: " + String.format("%d", playScreen.getHud().getScore()), new Label.LabelStyle(font, Color.RED));
            highScore.setPosition(24, 720);

            stage.addActor(highScore);
        }

    }

    /**
     * Builds the same font and stage with no actors and no PlayScreen, so update() does not apply
     * to these instances.
     */
    public DrawingFont(GameMain game){

        viewport = new StretchViewport(480,800,new OrthographicCamera());
        stage = new Stage(viewport,game.spriteBatch);

        font = new BitmapFont(Gdx.files.internal("splashfont.fnt"),Gdx.files.internal("splashfont.png"),false);

        font.setColor(Color.WHITE);
        font.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        font.getData().setScale(1.2f);

    }

    public void stageUpdate(int width, int height){
        viewport.update(width,height);
    }

    public void update(){

        // Rebuilds the text on each call; a score of 1200 shows "HI: 1200".
        highScore.setText("HI: " + String.format("%d", playScreen.getHud().getScore()));
    }

    /**
     * Frees the stage and the font; the SpriteBatch stays with the game.
     */
    public void dispose(){
        stage.dispose();
        font.dispose();
    }
}

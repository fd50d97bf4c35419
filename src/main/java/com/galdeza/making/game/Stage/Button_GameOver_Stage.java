/*
 * Builds the scene2d stage for the game-over view, with one image button in a fixed 480×800 world
 * stretched to the window. The constructor makes this stage the input processor and attaches the
 * click listener. The owner draws the public stage, passes window resizes to stageUpdate and calls
 * dispose to free the stage and the button texture. A click plays the click sound and switches to
 * FreeModeScreen.
 */
package com.galdeza.making.game.Stage;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.galdeza.making.game.GameMain;
import com.galdeza.making.game.Screens.FreeModeScreen;

//Создание стейджа с кнопками для окна при проигрыше

public class Button_GameOver_Stage {
    private GameMain game;
    private Viewport viewport;
    public Stage stage;
    private int past_level;
    private Texture anyblock_texture;
    private ImageButton direct_button;
    private TextureRegion region;

    public Button_GameOver_Stage(GameMain game, int level) {
        this.game = game;
        this.past_level = level;

        viewport = new StretchViewport(480f, 800f);
        stage = new Stage(viewport, game.spriteBatch);

        anyblock_texture = new Texture(Gdx.files.internal("buttons.png"));
        // Uses the top-left 168×84 cell of buttons.png as the button image.
        region = new TextureRegion(anyblock_texture, 0, 0, 168, 84);
        direct_button = new ImageButton(new TextureRegionDrawable(region));
        // Integer division centers the button: 240 - 168/2 = 156, placed 16 units above the bottom
        // edge.
        direct_button.setPosition(240f - region.getRegionWidth() / 2, 16);

        // Input goes to one processor at a time, so this stage gets all touches until another
        // processor is set.
        Gdx.input.setInputProcessor(stage);
        events();
        stage.addActor(direct_button);
    }

    //Добавление событий к кнопке
    public void events(){
        direct_button.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                game.playClick();
                game.setScreen(new FreeModeScreen(game));
                // Taking the button off the stage after the screen switch stops it from drawing or
                // taking clicks.
                direct_button.remove();
            }
        });

    }

    //Обновление стейджа при изменении размера окна приложения
    public void stageUpdate(int width, int height){
        viewport.update(width, height);
    }

    public void dispose(){
        stage.dispose();
        anyblock_texture.dispose();
    }
}

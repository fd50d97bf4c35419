/*
 * Builds the stage for the records view: one centered button that returns to the Menu, in a
 * 480×800 world stretched to the window. The constructor makes the stage the input processor,
 * attaches the listener and then adds the button as an actor. The owner draws the public stage,
 * forwards window resizes through stageUpdate and releases the stage and texture with dispose.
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
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.galdeza.making.game.GameMain;
import com.galdeza.making.game.Screens.Menu;

public class Button_Records_Stage {
    private GameMain game;
    private Viewport viewport;
    public Stage stage;
    private Texture anyblock_texture;
    private Array<ImageButton> direct_button;
    private Array<TextureRegion> regionArray;

    public Button_Records_Stage(GameMain game) {
        this.game = game;

        viewport = new StretchViewport(480f, 800f);
        stage = new Stage(viewport, game.spriteBatch);

        anyblock_texture = new Texture(Gdx.files.internal("any_button_level.png"));
        direct_button = new Array<ImageButton>();
        regionArray = new Array<TextureRegion>();

        // Only the wide 168×84 cell at x 336 of any_button_level.png is used.
        regionArray.add(new TextureRegion(anyblock_texture, 336, 0, 168, 84));

        direct_button.add(new ImageButton(new TextureRegionDrawable(regionArray.get(0))));
        // Float math gives 240 - 168 * 1f / 2 = 156, so the button spans x 156 to 324, 24 units
        // above the bottom.
        direct_button.get(0).setPosition(240f - regionArray.get(0).getRegionWidth() * 1f / 2, 24);
        // A scale of 1 keeps the image at the region's own size.
        direct_button.get(0).getImage().setScale(1f);

        // This stage now receives all input until another processor replaces it.
        Gdx.input.setInputProcessor(stage);
        events();

        stage.addActor(direct_button.get(0));
    }

    public void events() {
        direct_button.get(0).addListener(new ClickListener() {
        @Override
        public void clicked(InputEvent event, float x, float y) {
            // Takes the button off the stage before switching to the Menu so it no longer draws or
            // takes clicks.
            direct_button.get(0).remove();
            game.playClick();
            game.setScreen(new Menu(game));
        }
    });
    }

    //Обновление стейджа при изменении размера окна приложения
    public void stageUpdate(int width, int height){
        // Keeps the 480×800 world stretched over the new window size.
        viewport.update(width, height);
    }

    public void dispose(){
        stage.dispose();
        anyblock_texture.dispose();
    }
}

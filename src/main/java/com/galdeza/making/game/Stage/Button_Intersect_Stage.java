/*
 * Builds the stage of buttons shown at the end of a level, in a 480×800 world stretched to the
 * window. It always adds a centered button that leads to the Menu and a left button that replays
 * past_level. A right button that starts the next level is added only when the HUD percent is at
 * least 70 and the next level is no higher than 32. events attaches a listener to each button
 * according to its index in direct_button, so the order in which buttons are added must match the
 * switch cases. The owner forwards resizes to stageUpdate and frees the stage and texture with
 * dispose.
 */
package com.galdeza.making.game.Stage;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.OrthographicCamera;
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
import com.galdeza.making.game.Screens.PlayScreen;

//Создание стейджа с кнопками при достижении необходимого процента сходимости

public class Button_Intersect_Stage {
    private GameMain game;
    private Viewport viewport;
    public Stage stage;
    private int past_level;
    private Texture anyblock_texture;
    private Array<ImageButton> direct_button;
    private Array<TextureRegion> regionArray;

    public Button_Intersect_Stage(GameMain game, int level) {
        this.game = game;
        this.past_level = level;

        viewport = new StretchViewport(480f, 800f, new OrthographicCamera());
        stage = new Stage(viewport, game.spriteBatch);

        anyblock_texture = new Texture(Gdx.files.internal("any_button_level.png"));
        // Linear filtering smooths the button images when the stretch viewport scales them to the
        // window.
        anyblock_texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        direct_button = new Array<ImageButton>();
        regionArray = new Array<TextureRegion>();

        // Three cells of any_button_level.png: index 0 is 84×84 at x 168, index 1 is 168×84 at x
        // 336, and index 2 is 84×84 at x 503.
        regionArray.add(new TextureRegion(anyblock_texture, 168, 0, 84, 84));
        regionArray.add(new TextureRegion(anyblock_texture, 336, 0, 168, 84));
        regionArray.add(new TextureRegion(anyblock_texture, 503, 0, 84, 84));

        direct_button.add(new ImageButton(new TextureRegionDrawable(regionArray.get(1))));
        // Menu button, centered with 240 - 168/2 = 156 and 24 units up.
        direct_button.get(0).setPosition(240f - regionArray.get(1).getRegionWidth() / 2, 24);

        direct_button.add(new ImageButton(new TextureRegionDrawable(regionArray.get(2))));
        // Replay button, in the bottom-left corner.
        direct_button.get(1).setPosition(24, 24);

        // With past_level 32 the next level would be 33, so no third button is added.
        // direct_button then holds two entries, and events attaches only cases 0 and 1.
        if(game.hud.getPercent() >= 70 && past_level + 1 <= 32) {
            direct_button.add(new ImageButton(new TextureRegionDrawable(regionArray.get(0))));
            // 408 - 84/2 = 366 puts the next-level button near the right edge.
            direct_button.get(2).setPosition(408f - regionArray.get(0).getRegionWidth() / 2, 24);
        }

        // events has to run after every button is added because its loop reads direct_button.size
        // when it is called.
        Gdx.input.setInputProcessor(stage);
        events();

        for(ImageButton button : direct_button)
            stage.addActor(button);
    }

    //Добавление событий к кнопке
    public void events(){
        // i follows the order in which the constructor added the buttons: 0 is the menu button, 1
        // replays the level and 2 starts the next level.
        for(int i = 0; i < direct_button.size; i++) {
            switch(i) {
                case 0: {
                    direct_button.get(i).addListener(new ClickListener() {
                        @Override
                        public void clicked(InputEvent event, float x, float y) {
                            // Each listener removes all buttons before switching screens, so none
                            // of them can fire again on this stage.
                            for (ImageButton button : direct_button)
                                button.remove();
                            game.playClick();
                            game.setScreen(new Menu(game));
                        }
                    });
                    break;
                }
                case 1: {
                    direct_button.get(i).addListener(new ClickListener() {
                        @Override
                        public void clicked(InputEvent event, float x, float y) {
                            for (ImageButton button : direct_button)
                                button.remove();
                            game.playClick();
                            game.setScreen(new PlayScreen(game, past_level));
                        }
                    });
                    break;
                }
                case 2: {
                    direct_button.get(i).addListener(new ClickListener() {
                        @Override
                        public void clicked(InputEvent event, float x, float y) {
                            for (ImageButton button : direct_button)
                                button.remove();
                            // Checks the level bound again; if it fails, the buttons are already
                            // gone and no screen change happens.
                            if(past_level + 1 <= 32) {
                                game.playClick();
                                game.setScreen(new PlayScreen(game, past_level + 1));
                            }
                        }
                    });
                    break;
                }
            }
        }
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

/*
 * Builds the main-menu stage: four image buttons cut from one sprite sheet, each opening a
 * different screen when clicked. The constructor creates its own 480×800 stretch viewport and a
 * Stage on the game's SpriteBatch, takes over input, and builds and wires the buttons. Only after
 * that does it add them to the stage. Every click handler removes all four buttons, plays the
 * click sound and calls setScreen. The owner forwards resizes to stageUpdate and calls dispose
 * when leaving.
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
import com.galdeza.making.game.Screens.Menu_Levels;
import com.galdeza.making.game.Screens.OptionsScreen;
import com.galdeza.making.game.Screens.PlayScreen;
import com.galdeza.making.game.Screens.RecordsScreen;

public class Buttons_Menu {
    private Viewport viewport;
    public Stage stage;

    private Texture button_menu_texture;
    private Texture button_heart;
    private Array<TextureRegion> button_regionArray;
    private final float scale = 480f/600.0f;
    private ImageButton play;
    private ImageButton levels;
    private ImageButton options;
    private ImageButton records;

    public Buttons_Menu(final GameMain game, Viewport viewport){


        // Every coordinate below is in this 480×800 virtual space, stretched to fill the window.
        this.viewport = new StretchViewport(480,800,new OrthographicCamera());



        stage = new Stage(this.viewport,game.spriteBatch);


        // Input goes to this stage, replacing whatever processor was set before.
        Gdx.input.setInputProcessor(stage);


        button_menu_texture=new Texture(Gdx.files.internal("buttons_menu.png"));
        button_menu_texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        button_heart = new Texture(Gdx.files.internal("button_heart.png"));

        button_regionArray= new Array<TextureRegion>();

        int a=0;
        // Cuts the first four 145×145 cells along the top of the sheet, at x = 0, 145, 290 and
        // 435, into indexes 0–3 for play, levels, options and records.
        while (button_regionArray.size < 4){
            button_regionArray.add(new TextureRegion(button_menu_texture,a*145,0,145,145));
            a++;
        }

        button_regionArray.add(new TextureRegion(button_heart,145,0,145,145));

        play = new ImageButton(new TextureRegionDrawable(button_regionArray.get(0)));


        // Only the play image is enlarged, to 1.3; the other three are shrunk to 0.8.
        play.getImage().setScale(1.3f);
        // alignment 0 places the button centered on the given point
        play.setPosition(218.4f,344f,0);

        // The handler refers to levels, options and records before they are assigned; this works
        // because clicks only arrive after the constructor has finished.
        play.addListener(new ClickListener(){



            @Override
            public void clicked(InputEvent event, float x, float y) {

                play.remove();
                levels.remove();
                options.remove();
                records.remove();
                game.playClick();
                // Chooses where play resumes: level 1 opens PlayScreen 0, levels 2–32 open that
                // number, and anything above 32 is capped at 32, so level 5 opens 5 and level 40
                // opens 32.
                if (game.hud.getLevel() <= 32) {
                    if (game.hud.getLevel() == 1) {
                        game.setScreen(new PlayScreen(game, 0));
                    } else {
                        game.setScreen(new PlayScreen(game, game.hud.getLevel()));
                    }
                } else {
                    game.setScreen(new PlayScreen(game, 32));
                }



            }



        });

        levels = new ImageButton(new TextureRegionDrawable(button_regionArray.get(1)));
        levels.getImage().setScale(0.8f);
        levels.setPosition(249.6f,200f,0);

        levels.addListener(new ClickListener(){

            @Override
            public void clicked(InputEvent event, float x, float y) {

                play.remove();
                levels.remove();
                options.remove();
                records.remove();
                game.playClick();
                // Opens the level-select screen on its first page, index 0.
                game.setScreen(new Menu_Levels(game,0));





            }



        });

        options = new ImageButton(new TextureRegionDrawable(button_regionArray.get(2)));
        options.getImage().setScale(0.8f);
        options.setPosition(360,264f,0);

        options.addListener(new ClickListener(){

            @Override
            public void clicked(InputEvent event, float x, float y) {

                play.remove();
                levels.remove();
                options.remove();
                records.remove();
                Gdx.app.log("Buttons_menus", "options");
                game.playClick();
                game.setScreen(new OptionsScreen(game));


            }



        });

        records = new ImageButton(new TextureRegionDrawable(button_regionArray.get(3)));
        records.getImage().setScale(0.8f);
        records.setPosition(144,264f,0);

        records.addListener(new ClickListener(){

            @Override
            public void clicked(InputEvent event, float x, float y) {

                play.remove();
                levels.remove();
                options.remove();
                records.remove();
                game.playClick();
                game.setScreen(new RecordsScreen(game));



            }



        });

        // Buttons join the stage last, once every listener exists.
        stage.addActor(play);
        stage.addActor(levels);
        stage.addActor(options);
        stage.addActor(records);


    }



    /**
     * Call from the owning screen's resize so the virtual area keeps filling the window.
     */
    public void stageUpdate(int width, int height){
        viewport.update(width,height);
    }

    /**
     * Frees the stage and both textures; the shared SpriteBatch stays with the game.
     */
    public void dispose(){
        stage.dispose();
        button_menu_texture.dispose();
        button_heart.dispose();
    }
}

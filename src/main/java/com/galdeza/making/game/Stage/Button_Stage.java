/*
 * Builds the level-select page: a 4×4 grid of level buttons starting at level index initial_fase,
 * plus a menu button, a page-switch button and, past level 32 on a later page, a button into free
 * mode. The constructor cuts one sprite sheet into regions and picks each grid button's look from
 * the HUD's unlock level and stored percent score. It places every actor on a Stage sized 480×800
 * and gives input to that Stage. events() wires the clicks: each handler removes the page's
 * buttons, plays the click sound and swaps the game's screen. The owning screen must forward
 * resizes to stageUpdate and call dispose.
 */
package com.galdeza.making.game.Stage;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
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
import com.galdeza.making.game.Screens.FreeModeScreen;
import com.galdeza.making.game.Screens.Menu;
import com.galdeza.making.game.Screens.Menu_Levels;
import com.galdeza.making.game.Screens.PlayScreen;

public class Button_Stage {


    private Menu_Levels menu_levels;
    private GameMain game;
    /**
     * Stretches the fixed 480×800 virtual area to any window size, so every position below is in
     * those units.
     */
    private Viewport viewport;
    public Stage stage;
    /**
     * Sprite sheet for every button on this page, split into ten equal columns along its top row.
     */
    private Texture anyblock_texture;
    private Array<ImageButton> block_buttons;
    /**
     * Index 0 is unlocked but unscored, 1 is locked, 2, 3 and 4 are the score bands, 5 and 6 are
     * the page-switch and free-mode looks, and 7 is the double-width menu look.
     */
    private Array<TextureRegion> regionArray;
    /**
     * Lower-left position of the top-left grid button; each further column adds differenceX and
     * each row down subtracts differenceY.
     */
    private float initial_valueX;
    private float initial_valueY;
    private float differenceX;
    private float differenceY;
    /**
     * Zero-based index of the first level shown; the page-switch code handles pages 0 and 16,
     * which cover levels 1–16 and 17–32.
     */
    private int initial_fase;
    /**
     * Width of one sheet column in pixels, also used as the height of every region.
     */
    private int parte;

    private ImageButton menu;
    private ImageButton direct_button;
    private ImageButton next;




    public Button_Stage(final GameMain game, final int initial_fase){

        this.game=game;



        OrthographicCamera camera = new OrthographicCamera();
        viewport = new StretchViewport(480, 800, camera);
        SpriteBatch spriteBatch = game.spriteBatch;

        // Shares the game's SpriteBatch; a Stage given a batch does not dispose it, so dispose()
        // below leaves the batch to the game.
        stage = new Stage(viewport, spriteBatch);


        FileHandle fh = Gdx.files.internal("any_button_level2.png");
        anyblock_texture = new Texture(fh);
        anyblock_texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);





        block_buttons = new Array<ImageButton>();


        regionArray = new Array<TextureRegion>();


        initial_valueX=64.8f;initial_valueY=480.00003f;
        differenceX=88.888885f;differenceY=88.888885f;

        this.initial_fase=initial_fase;

        // Integer division: a 1000-pixel-wide sheet gives parte = 100, so region 3 starts at x =
        // 300 and region 7 spans x 700–899.
        parte = anyblock_texture.getWidth()/10;
        regionArray.add(new TextureRegion(anyblock_texture,0,0,parte,parte));
        regionArray.add(new TextureRegion(anyblock_texture,parte,0,parte,parte));
        regionArray.add(new TextureRegion(anyblock_texture,parte*2,0,parte,parte));
        regionArray.add(new TextureRegion(anyblock_texture,parte*3,0,parte,parte));
        regionArray.add(new TextureRegion(anyblock_texture,parte*4,0,parte,parte));
        regionArray.add(new TextureRegion(anyblock_texture,parte*5,0,parte,parte));
        regionArray.add(new TextureRegion(anyblock_texture,parte*6,0,parte,parte));
        regionArray.add(new TextureRegion(anyblock_texture,parte*7,0,parte*2,parte));
        // a is both the grid slot 0–15 and the index of the button just added to block_buttons.
        int a =0;

        for(int i=0; i<4;i++){

            for(int s=0; s<4;s++){

                // Level index a+initial_fase is unlocked while it is below the HUD's level; the
                // percent list is read one higher, so slot 0 of page 16 reads entry 17.
                if (a+initial_fase < game.hud.getLevel()) {

                    // Score bands: 0 gives region 0, above 0 and under 70 gives region 2, 70 up to
                    // under 90 gives region 3, and 90 or more gives region 4.
                    if (game.hud.getPercentScore().get(a+initial_fase+1) == 0){
                        TextureRegionDrawable region = new TextureRegionDrawable(regionArray.get(0));
                        block_buttons.add(new ImageButton(region));
                    }else if(game.hud.getPercentScore().get(a+initial_fase+1) >0 &&game.hud.getPercentScore().get(a+initial_fase+1) <70){
                        TextureRegionDrawable region = new TextureRegionDrawable(regionArray.get(2));
                        block_buttons.add(new ImageButton(region));
                    }else if(game.hud.getPercentScore().get(a+initial_fase+1) >=70 &&game.hud.getPercentScore().get(a+initial_fase+1) <90){
                        TextureRegionDrawable region = new TextureRegionDrawable(regionArray.get(3));
                        block_buttons.add(new ImageButton(region));
                    }else if(game.hud.getPercentScore().get(a+initial_fase+1) >=90) {
                        TextureRegionDrawable region = new TextureRegionDrawable(regionArray.get(4));
                        block_buttons.add(new ImageButton(region));
                    }

                }else{

                    // Every locked level shares region 1, whatever its score.
                    TextureRegionDrawable region = new TextureRegionDrawable(regionArray.get(1));
                    block_buttons.add(new ImageButton(region));

                }
                // Rows go downward from y 480.00003 and columns rightward from x 64.8; for example
                // a = 5 (i = 1, s = 1) lands at about (153.69, 391.11).
                block_buttons.get(a).setPosition(initial_valueX+differenceX*s,initial_valueY - differenceY*i);
                a++;

            }

        }




        TextureRegionDrawable region = new TextureRegionDrawable(regionArray.get(7));
        menu= new ImageButton(region);
        menu.setSize(168,84);
        // 240 − 168 × 0.6 = 139.2, so the 168-wide button spans x 139.2–307.2 along the bottom
        // edge.
        menu.setPosition(240-(menu.getWidth()*0.6f),24);
        menu.getImage().setScale(1f);
        stage.addActor(menu);

        // The first page puts region 5 at the right, at x = 408 − parte/2; the page starting at 16
        // puts region 6 at the lower left.
        if (initial_fase == 0) {

            TextureRegionDrawable region2 = new TextureRegionDrawable(regionArray.get(5));
            direct_button = new ImageButton(region2);
            direct_button.setPosition(408 - regionArray.get(0).getRegionWidth() / 2, 24);

        }else if(initial_fase == 16){

            TextureRegionDrawable region2 = new TextureRegionDrawable(regionArray.get(6));
            direct_button = new ImageButton(region2);
            direct_button.setPosition(24, 24);
        }
        direct_button.getImage().setScale(1f);
        direct_button.setSize(84,84);

        stage.addActor(direct_button);

        // The free-mode button exists only past level 32 and off the first page; events() and the
        // level click handler test the same condition before touching next, so all three checks
        // must stay in step.
        if(game.hud.getLevel()>32 && this.initial_fase>0){
            TextureRegionDrawable region2 = new TextureRegionDrawable(regionArray.get(5));
            next = new ImageButton(region2);
            next.setSize(84,84);
            next.setPosition(408 - regionArray.get(2).getRegionWidth() / 2, 24);
            next.getImage().setScale(1f);
            stage.addActor(next);

        }

        // From here on, input goes to this Stage, replacing any processor set before.
        Gdx.input.setInputProcessor(stage);

        // Listeners are attached to menu, direct_button and next here, so they must exist by this
        // point.
        events();

        // Grid buttons get size 84, a little under the 88.89 spacing, which leaves a gap of about
        // 4.9 between neighbours.
        for (ImageButton selected : block_buttons) {
            selected.getImage().setScale(1f);
            selected.setSize(84,84);
            stage.addActor(selected);
        }



        Gdx.app.log("Class button_first","height800");

    }


    /**
     * Attaches a click handler to every grid button and to the menu, page-switch and, when it
     * exists, free-mode buttons.
     */
    private void events(){

        for (int i=0; i < block_buttons.size; i++){
            // key is the zero-based level index for this slot; it is final so the anonymous
            // listener can capture it.
            final int key = initial_fase+ i;
            block_buttons.get(i).addListener(new ClickListener(){




                @Override
                public void clicked(InputEvent event, float x, float y) {

                    // The unlock test runs again at click time against the HUD's current level,
                    // not against the look chosen in the constructor.
                    if (key < game.hud.getLevel()) {
                        Gdx.app.log("unblocked", "Level liberado " + (key));

                        for (ImageButton button : block_buttons) {
                            button.remove();
                        }
                        direct_button.remove();
                        menu.remove();
                        if(game.hud.getLevel()>32 && initial_fase>0){
                            next.remove();
                        }
                        game.playClick();


                        // key 0 opens PlayScreen with 0; any other key passes key + 1, so slot 2
                        // on page 16 (key 18) opens 19.
                        if(key +1 ==1){
                            game.setScreen(new PlayScreen(game, 0));
                        }else{
                            game.setScreen(new PlayScreen(game, key+1));
                        }


                    } else {
                        // Logs the one-based level number.
                        Gdx.app.log("blocked", "This Level is blocked : " + (key + 1));
                    }

                }

            });
        }


        menu.addListener(new ClickListener(){

            @Override
            public void clicked(InputEvent event, float x, float y) {
                direct_button.remove();
                for (ImageButton button : block_buttons){
                    button.remove();
                }
                menu.remove();
                game.playClick();
                game.setScreen(new Menu(game));

            }
        });

        direct_button.addListener(new ClickListener(){


            @Override
            public void clicked(InputEvent event, float x, float y) {
                direct_button.remove();
                for (ImageButton button : block_buttons){
                    button.remove();
                }
                menu.remove();
                // Toggles between the two pages: any page past 0 goes back to 0, and page 0 goes
                // to 16.
                if (initial_fase > 0) {
                    game.playClick();
                    game.setScreen(new Menu_Levels(game, 0));
                }
                else{
                    game.playClick();
                    game.setScreen(new Menu_Levels(game, 16));

                }

            }
        });


        // Guarded by the same test that created next, since next is null otherwise.
        if(game.hud.getLevel()>32 && this.initial_fase>0) {

            next.addListener(new ClickListener() {

                @Override
                public void clicked(InputEvent event, float x, float y) {
                    direct_button.remove();
                    menu.remove();
                    for (ImageButton button : block_buttons) {
                        button.remove();
                    }
                    next.remove();
                    game.playClick();
                    game.setScreen(new FreeModeScreen(game));


                }
            });
        }

    }



    public int getInitial_fase(){return  initial_fase;}

    /**
     * Call from the owning screen's resize so the 480×800 area keeps filling the window.
     */
    public void stageUpdate(int width, int height){
        viewport.update(width,height);
    }

    /**
     * Frees the stage and the sheet texture; the regions and drawables cut from the sheet are
     * unusable afterwards.
     */
    public void dispose(){
        stage.dispose();
        anyblock_texture.dispose();
    }
}

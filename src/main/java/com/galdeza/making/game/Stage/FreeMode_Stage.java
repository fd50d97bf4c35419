/*
 * Builds the free-mode menu as a scene2d Stage on a fixed 480 by 800 stretched viewport. A top
 * table shows the stored high score for key 33 of the Hud score map, and three image buttons start
 * play, open the level menu or return to the main menu. Each button removes all three buttons from
 * the stage, plays a click and switches the game screen. When Hud.lastFreeModeScore is positive,
 * the constructor shows a score dialog and resets that score to zero. The owner must forward
 * resizes to stageUpdate and call dispose to free the textures, font, stage and any skin.
 */
package com.galdeza.making.game.Stage;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.galdeza.making.game.GameMain;
import com.galdeza.making.game.Screens.Menu;
import com.galdeza.making.game.Screens.Menu_Levels;
import com.galdeza.making.game.Screens.PlayScreen;

public class FreeMode_Stage {

    public Stage stage;

    private GameMain game;
    private Viewport viewport;

    private BitmapFont font;

    private Texture buttons_texture, anyblock_texture;

    private Array<TextureRegion> regionArray;
    private Array<ImageButton> buttons;

    /**
     * Static, so each new instance replaces the labels held by earlier ones.
     */
    private static Label nameHigh;
    private static Label highScore;
    private Table table;
    private Skin skin;


    public FreeMode_Stage(final GameMain game){
        this.game = game;

        // All positions below are in these 480 by 800 world units, whatever the window size.
        viewport = new StretchViewport(480f, 800f, new OrthographicCamera());
        stage = new Stage(viewport, game.spriteBatch);

        anyblock_texture = new Texture(Gdx.files.internal("any_button_level.png"));
        buttons_texture = new Texture(Gdx.files.internal("buttons.png"));

        buttons = new Array<ImageButton>();
        regionArray = new Array<TextureRegion>();
        // Region 0 comes from the buttons texture, while regions 1 and 2 are cut from the same
        // texture at x 252 and x 336.
        regionArray.add(new TextureRegion(buttons_texture, 0, 0, 168, 84));
        regionArray.add(new TextureRegion(anyblock_texture, 252, 0, 84, 84));
        regionArray.add(new TextureRegion(anyblock_texture, 336, 0 , 168, 84));

        font = new BitmapFont(Gdx.files.internal("splashfont.fnt"), Gdx.files.internal("splashfont.png"), false);
        font.setColor(Color.WHITE);
        font.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

        font.getData().setScale(1.5f);
        nameHigh =new Label("HIGHSCORE", new Label.LabelStyle(font, Color.WHITE));
        // Reads the saved score for key 33; Hud keys start at 1, so this is the 33rd entry of the
        // saved high-score array.
        highScore = new Label(String.format("%d", game.hud.getListScore().get(33)), new Label.LabelStyle(font, Color.ORANGE));

        table = new Table();
        table.top();
        table.setFillParent(true);
        table.add(nameHigh).expandX().padTop(50f);
        table.row();
        table.add(highScore).expandX();

        buttons.add(new ImageButton(new TextureRegionDrawable(regionArray.get(0))));
        // Centres the 168 by 84 region: x = 240 - 84 = 156 and y = 400 - 42 = 358.
        buttons.get(0).setPosition(480f/2 - regionArray.get(0).getRegionWidth()/2, 400 - regionArray.get(0).getRegionHeight()/2);
        buttons.add(new ImageButton(new TextureRegionDrawable(regionArray.get(1))));
        buttons.get(1).setPosition(24, 24);
        buttons.add(new ImageButton(new TextureRegionDrawable(regionArray.get(2))));
        // Uses the same horizontal centring, x = 156, and sits 24 units above the bottom edge.
        buttons.get(2).setPosition(480f/2 - regionArray.get(2).getRegionWidth()/2, 24);


        // Routes input to this stage so the button listeners registered next receive clicks.
        Gdx.input.setInputProcessor(stage);
        events();

        for (ImageButton button: buttons){
            stage.addActor(button);
        }
        // The popup sets the score back to zero, so it appears once for each stored score.
        if(Hud.lastFreeModeScore > 0) {
            callPopUpLastScore(stage);
        }

        // Added last, so the table is drawn above the buttons and above any dialog shown just
        // before.
        stage.addActor(table);
    }

    private void events(){
        buttons.get(0).addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y)
            {
                // Detaches every button from the stage before the screen changes; the buttons
                // array itself keeps its entries.
                for (int n = 0; n < buttons.size; n++){
                    buttons.get(n).remove();
                }
                game.playClick();
                game.setScreen(new PlayScreen(game, 33));
            }
        });
        buttons.get(1).addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y)
            {
                for (int n = 0; n < buttons.size; n++){
                    buttons.get(n).remove();
                }
                game.playClick();
                // The level menu receives the value 16 as its second argument.
                game.setScreen(new Menu_Levels(game, 16));
            }
        });
        buttons.get(2).addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y)
            {
                for (int n = 0; n < buttons.size; n++){
                    buttons.get(n).remove();
                }
                game.playClick();
                game.setScreen(new Menu(game));
            }
        });
    }

    public void stageUpdate(int width, int height){
        viewport.update(width, height);
    }

    /**
     * Loads the skin from disk on each call and keeps it in the field so dispose can release it.
     */
    public void callPopUpLastScore(Stage stage){
        skin = new Skin(Gdx.files.internal("skin/skin.json"));
        ImageButton ok_button = new ImageButton(skin, "close");

        Dialog dialog = new Dialog(" ", skin);
        dialog.row();
        dialog.getButtonTable().defaults().width(60f).height(60f).pad(0f, 20, 5f, 20);

        dialog.getTitleLabel().setText("SCORE");
        dialog.getTitleLabel().setAlignment(Align.center);
        dialog.getTitleLabel().getStyle().fontColor = Color.valueOf("d40303");
        dialog.row().pad(10f).expandX().fillX();
        dialog.text(String.format("%d", Hud.lastFreeModeScore)).padTop(80f);
        dialog.button(ok_button);
        dialog.show(stage);
        dialog.setSize(384, 200);
        // Set after setSize so the centring uses the final size: x = (480 - 384) / 2 = 48 and y =
        // (800 - 200) / 2 = 300.
        dialog.setPosition((480f - dialog.getWidth())/2, (800f - dialog.getHeight()) / 2);

        // Clearing the shared score here is what stops the constructor from showing the popup
        // again.
        Hud.lastFreeModeScore = 0;
    }

    public void dispose(){
        stage.dispose();
        anyblock_texture.dispose();
        buttons_texture.dispose();
        font.dispose();
        // The skin exists only if the score popup was shown.
        if (skin != null) {
            skin.dispose();
        }
    }
}

/*
 * Builds the options stage in a 480×800 world stretched to the window. It holds a centered button
 * back to the Menu and two toggle image buttons at height 560, one for music and one for sound.
 * Each toggle starts from the game's current flag. A click flips the local copy, sends both flags
 * to game.setEffects and then sets a new OptionsScreen. The owner forwards resizes to stageUpdate
 * and calls dispose, which frees both textures along with the stage.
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
import com.galdeza.making.game.Screens.OptionsScreen;

public class Button_Options_Stage {
    private GameMain game;
    private Viewport viewport;
    public Stage stage;
    private Texture anyblock_texture;
    private Texture buttons;
    private Array<ImageButton> direct_button;
    private Array<TextureRegion> regionArray;

    /**
     * Local copies of the game's flags, read once in the constructor. Each toggle flips one of
     * them and sends both back together.
     */
    private boolean sound;
    private boolean music;

    public Button_Options_Stage(GameMain game, boolean popup) {
        this.game = game;

        viewport = new StretchViewport(480f, 800f, new OrthographicCamera());
        stage = new Stage(viewport, game.spriteBatch);

        anyblock_texture = new Texture(Gdx.files.internal("any_button_level.png"));
        buttons = new Texture(Gdx.files.internal("buttons.png"));
        direct_button = new Array<ImageButton>();
        regionArray = new Array<TextureRegion>();

        // Region 0 is the wide 168×84 back button. Regions 1 to 4 are 84×84 cells of buttons.png
        // at x 168, 252, 336 and 420, for i from 2 to 5.
        regionArray.add(new TextureRegion(anyblock_texture, 336, 0, 168, 84));
        for (int i = 2; i < 6; i++)
            regionArray.add(new TextureRegion(buttons, i * 84, 0, 84, 84));

        sound = game.getIsSound();
        // music is toggled by button 1 and sound by button 2.
        music = game.getIsMusic();

        direct_button.add(new ImageButton(new TextureRegionDrawable(regionArray.get(0))));
        // 240 - 168 * 1f / 2 = 156 centers the back button, 24 units up.
        direct_button.get(0).setPosition(240f - regionArray.get(0).getRegionWidth() * 1f / 2, 24);
        direct_button.get(0).getImage().setScale(1f);

        // The arguments are the up, down and checked images. When music is on, region 1 is shown
        // up and region 3 is the checked image; when music is off the two swap, so the up image
        // shows the current state.
        if(music)
            direct_button.add(new ImageButton(new TextureRegionDrawable(regionArray.get(1)), null, new TextureRegionDrawable(regionArray.get(3))));
        else
            direct_button.add(new ImageButton(new TextureRegionDrawable(regionArray.get(3)), null, new TextureRegionDrawable(regionArray.get(1))));
        // 192 - 84/2 = 150 here and 288 - 42 = 246 for sound place the two toggles side by side,
        // meeting at x 234.
        direct_button.get(1).setPosition(192 - regionArray.get(1).getRegionWidth() * 1f / 2, 560);
        direct_button.get(1).getImage().setScale(1f);

        // Same pattern for sound, using regions 2 and 4.
        if(sound)
            direct_button.add(new ImageButton(new TextureRegionDrawable(regionArray.get(2)), null, new TextureRegionDrawable(regionArray.get(4))));
        else
            direct_button.add(new ImageButton(new TextureRegionDrawable(regionArray.get(4)), null, new TextureRegionDrawable(regionArray.get(2))));
        direct_button.get(2).setPosition(288 - regionArray.get(2).getRegionWidth() * 1f / 2, 560);
        direct_button.get(2).getImage().setScale(1f);

        // events reads indices 0 to 2, so all three buttons must be added before it runs.
        Gdx.input.setInputProcessor(stage);
        events();

        for (int i = 0; i < direct_button.size; i++)
            stage.addActor(direct_button.get(i));
    }

    /**
     * Delegates with popup set to false.
     */
    public Button_Options_Stage(GameMain game) { this(game, false); }

    public void events() {
        direct_button.get(0).addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Removes every button before going back to the Menu so none of them can be
                // clicked again.
                for(int i = 0; i < direct_button.size; i++)
                    direct_button.get(i).remove();
                game.playClick();
                game.setScreen(new Menu(game));
            }
        });
        direct_button.get(1).addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                game.playClick();
                music = !music;
                System.out.println("sound = " + sound);
                System.out.println("music = " + music);
                // Both flags are passed, including the one that was not clicked, so only the
                // toggled setting changes value.
                game.setEffects(sound, music);
                game.setScreen(new OptionsScreen(game));
            }
        });
        direct_button.get(2).addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                game.playClick();
                sound = !sound;
                System.out.println("sound = " + sound);
                System.out.println("music = " + music);
                game.setEffects(sound, music);
                // A fresh OptionsScreen is set after every toggle, the same as for music.
                game.setScreen(new OptionsScreen(game));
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
        buttons.dispose();
    }
}

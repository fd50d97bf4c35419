/*
 * Runs a fifteen-second burst effect that follows the player's touch. update advances the shared
 * timer, keeps the power's music on and ends the power when time runs out. draw renders a looping
 * six-frame animation, at a fixed spot for the first second and then under the touched point. The
 * scale field reads 2 after any draw while the power is active and drops back to 1 once update
 * ends it; callers read it through scale().
 */
package com.galdeza.making.game.Powers;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;
import com.galdeza.making.game.GameMain;
import com.galdeza.making.game.Screens.PlayScreen;

public class PowerShock {

    private int scale;
    private PlayScreen playScreen;
    private float powertime;
    private Vector3 mouseWorld;
    private boolean power_is_here = false;
    private Texture splash_power; // BURST EFFECT
    private Array<TextureRegion> region_power; // Collection of regions
    private Animation<TextureRegion> power_animation; // Stores frames and plays them

    public PowerShock(int scale, PlayScreen playScreen){
        this.scale = scale;
        this.playScreen = playScreen;

        splash_power = new Texture(Gdx.files.internal("burst_power.png"));
        region_power = new Array<TextureRegion>();
        // Six 98-pixel frames are cut from the second row of the sheet (y = 98); at 0.2 s each,
        // one loop takes 1.2 s.
        for (int i = 0; i < 6; i++) {
            region_power.add(new TextureRegion(splash_power, i * 98, 98, 98, 98));
        }
        power_animation = new Animation<TextureRegion>(0.2f, region_power, Animation.PlayMode.LOOP);

        mouseWorld = new Vector3();
        mouseWorld.z = 0;

    }

    public void draw(float dt){
        if(power_is_here) {
            // The touch position in screen pixels is unprojected through the play camera into that
            // camera's world units, the space the sizes below are given in.
            mouseWorld.x = Gdx.input.getX();
            mouseWorld.y = Gdx.input.getY();
            playScreen.getCamera().unproject(mouseWorld);
            scale = 2;

            // powertime advances in update() alone, once a frame.
            if(powertime <= 15) {
                if (powertime < 1) {
                    // During the first second the frame sits at a fixed spot: x = (480 - 98) / 200
                    // = 1.91, y = 4, drawn 0.98 units square.
                    playScreen.getGame().spriteBatch.draw(power_animation.getKeyFrame(powertime, true),
                            (480 - power_animation.getKeyFrame(powertime).getRegionWidth()) / 200f, 4 , 0.98f,0.98f);
                } else {
                    if (Gdx.input.isTouched()) {
                        // Subtracting half of 98 × 1.5 = 73.5 px and dividing by 100 gives x -
                        // 0.735. That is half the 1.47-unit drawn size, so the frame is centred on
                        // the touch.
                        playScreen.getGame().spriteBatch.draw(power_animation.getKeyFrame(powertime, true),
                                ((mouseWorld.x * 100) - (power_animation.getKeyFrame(powertime).getRegionWidth()  * 1.5F) / 2) / 100,
                                ((mouseWorld.y * 100) - (power_animation.getKeyFrame(powertime).getRegionHeight() * 1.5F) / 2) / 100, 1.47f, 1.47f);

                    }
                }
            }
        }
    }

    public void update(float dt){

        powertime += dt;

        // Outside the active window this runs each frame and keeps powertime at zero, so the next
        // activation starts a full fifteen seconds.
        if (power_is_here && powertime <= 15) {
            playScreen.getGame().playShock(true);
        } else {
            power_is_here = false;
            powertime = 0;
            playScreen.getGame().playShock(false);
            scale = 1;
        }

    }

    public void dispose(){
        splash_power.dispose();
        // The music belongs to the game's asset manager, which the next level plays again.
        GameMain.manager.get("sounds/powerShock.ogg", Music.class).stop();
    }

    public int scale(){
        return scale;
    }

    public void setBooleanPower(boolean power_is_here){
        this.power_is_here = power_is_here;
    }

    public boolean getBooleanPower() {
        return power_is_here;
    }
}

/*
 * Runs a fifteen-second slowdown. While the power is active, each draw call sets every balloon in
 * the eight arrays passed in to velocity (0, 0.7) and renders a looping burst animation at a fixed
 * spot. update advances the timer, keeps the power's music playing and ends the power once more
 * than fifteen seconds have passed. draw reads that timer but never advances it, so update must
 * run every frame for the power to expire.
 */
package com.galdeza.making.game.Powers;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Array;
import com.galdeza.making.game.Balloons.BalloonBlue;
import com.galdeza.making.game.Balloons.BalloonGray;
import com.galdeza.making.game.Balloons.BalloonGreen;
import com.galdeza.making.game.Balloons.BalloonHero;
import com.galdeza.making.game.Balloons.BalloonPink;
import com.galdeza.making.game.Balloons.BalloonPower;
import com.galdeza.making.game.Balloons.BalloonRed;
import com.galdeza.making.game.Balloons.BalloonYellow;
import com.galdeza.making.game.GameMain;
import com.galdeza.making.game.Screens.PlayScreen;

public class PowerTurtle {

    private PlayScreen playScreen;
    private float powertime;
    private boolean power_is_here = false;
    // BURST EFFECT
    private Texture splash_power;
    private Array<TextureRegion> region_power; // Collection of regions
    private Animation<TextureRegion> power_animation; // Stores frames and plays them

    public PowerTurtle(PlayScreen playScreen) {
        this.playScreen = playScreen;

        splash_power = new Texture(Gdx.files.internal("burst_power.png"));
        region_power = new Array<TextureRegion>();
        // Six 98-pixel frames are cut from the top row (y = 0) of the same burst_power.png sheet
        // that PowerShock loads, so the animation loops every 1.2 s.
        for (int i = 0; i < 6; i++) {
            region_power.add(new TextureRegion(splash_power, i * 98, 0, 98, 98));
        }
        power_animation = new Animation<TextureRegion>(0.2f, region_power, Animation.PlayMode.LOOP);

    }

    /**
     * The balloon arrays belong to the caller; this method only overwrites their elements'
     * velocities and never adds or removes balloons.
     */
    public void draw(float dt, Array<BalloonYellow> balloonYellowArray, Array<BalloonPink> balloonPinkArray,
                     Array<BalloonGreen> balloonGreenArray, Array<BalloonRed> balloonRedArray,
                     Array<BalloonBlue> balloonBlueArray, Array<BalloonPower> balloonPowerArray,
                     Array<BalloonHero> balloonHeroArray, Array<BalloonGray> balloonGrayArray) {

        // This test uses < 15 while update uses <= 15, so on a frame at exactly 15 s update still
        // plays the music but nothing is slowed or drawn.
        if (power_is_here && powertime < 15) {

            // Velocity is reapplied on every active frame, so a balloon that spawns mid-power is
            // slowed from its first drawn frame.
            for (int i = 0; i < balloonYellowArray.size; i++) {
                balloonYellowArray.get(i).setVelocity(0, 0.7f);
            }

            for (int i = 0; i < balloonPinkArray.size; i++) {
                balloonPinkArray.get(i).setVelocity(0, 0.7f);
            }

            for (int i = 0; i < balloonGreenArray.size; i++) {
                balloonGreenArray.get(i).setVelocity(0, 0.7f);
            }

            for (int i = 0; i < balloonRedArray.size; i++) {
                balloonRedArray.get(i).setVelocity(0, 0.7f);
            }

            for (int i = 0; i < balloonBlueArray.size; i++) {
                balloonBlueArray.get(i).setVelocity(0, 0.7f);
            }

            for (int i = 0; i < balloonPowerArray.size; i++) {
                balloonPowerArray.get(i).setVelocity(0, 0.7f);
            }

            for (int i = 0; i < balloonGrayArray.size; i++) {
                balloonGrayArray.get(i).setVelocity(0, 0.7f);
            }

            for (int i = 0; i < balloonHeroArray.size; i++) {
                balloonHeroArray.get(i).setVelocity(0, 0.7f);
            }

            // The frame is drawn at x = 3.744 and y = (136 - 98) / 100 = 0.38, 0.98 units square.
            playScreen.getGame().spriteBatch.draw(power_animation.getKeyFrame(powertime, true),
                    374.4f / 100f, (136 - power_animation.getKeyFrame(powertime).getRegionHeight()) / 100f,
                    0.98f, 0.98f);
        }

    }

    public void update(float dt){

        powertime += dt;

        // While idle this runs every frame and keeps powertime at zero, so the fifteen seconds
        // count from the moment the flag is set.
        if (power_is_here && powertime <= 15) {
            playScreen.getGame().playTurtle(true);
        } else {
            power_is_here = false;
            powertime = 0;
            playScreen.getGame().playTurtle(false);
        }
    }

    public void dispose() {
        splash_power.dispose();
        // The music belongs to the game's asset manager, which the next level plays again.
        GameMain.manager.get("sounds/powerTurtle.ogg", Music.class).stop();
    }

    public void setBooleanPower(boolean power_is_here){
        this.power_is_here = power_is_here;
    }

    public boolean getBooleanPower() {
        return power_is_here;
    }
}

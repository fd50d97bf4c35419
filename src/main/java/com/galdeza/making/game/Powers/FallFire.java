/*
 * Runs a timed meteor shower. While the flag set through setBooleanPower is on and less than ten
 * seconds have passed, update keeps up to nine Meteors falling and the power's music playing. draw
 * renders every meteor in the array with the game's sprite batch and only reads the array; update
 * must run each frame to advance the timer.
 */
package com.galdeza.making.game.Powers;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;
import com.galdeza.making.game.Colisor.Meteors;
import com.galdeza.making.game.GameMain;
import com.galdeza.making.game.Screens.PlayScreen;

public class FallFire {

    private PlayScreen playScreen;
    private Array<Meteors> meteorsArray;
    private boolean power_is_here = false;
    private float power_time;

    public FallFire(PlayScreen playScreen) {
        this.playScreen = playScreen;
        meteorsArray = new Array<Meteors>();
    }

    public void draw(float dt) {
        for (int i = 0; i < meteorsArray.size; i++) {
            meteorsArray.get(i).draw(playScreen.getGame().spriteBatch);
        }
    }

    /**
     * Meteors are moved and retired on every call, even after the power has ended, so a shower
     * already falling finishes on its own.
     */
    public void update(float dt) {

        power_time += dt;

        for (int i = 0; i < meteorsArray.size; i++) {
            meteorsArray.get(i).update(dt);
            // A meteor below y = -1 is told to destroy itself, but it stays in the array until
            // onSplash reports true.
            if (meteorsArray.get(i).getPositionMeteor().y < -1) {
                meteorsArray.get(i).destroy();
            }
            if (meteorsArray.get(i).onSplash()) {
                meteorsArray.removeIndex(i);
            }
        }

        if (power_is_here && power_time < 10) {
            playScreen.getGame().playFallFire(true);
            // At most one meteor is added per frame, so the shower builds up to nine over nine
            // frames.
            if (meteorsArray.size < 9) {
                meteorsArray.add(new Meteors(playScreen, MathUtils.random(0f, 480f), 0, -5f));
            }

        } else {
            // While idle this branch runs every frame and holds the timer at zero, so the next
            // activation gets the full ten seconds.
            power_time = 0;
            power_is_here = false;
            playScreen.getGame().playFallFire(false);
        }

    }

    public void dispose() {
        for (int i = 0; i < meteorsArray.size; i++) {
            meteorsArray.get(i).dispose();
        }
        // The music belongs to the game's asset manager, which the next level plays again.
        GameMain.manager.get("sounds/powerMeteor.ogg", Music.class).stop();
    }

    public void setBooleanPower(boolean power_is_here) {
        this.power_is_here = power_is_here;
    }

    public boolean getBooleanPower(){
        return power_is_here;
    }


}

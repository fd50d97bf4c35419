/*
 * Runs a twelve-second storm. While the power is active, update tops the cloud set up to three,
 * moves each cloud, turns it back whenever it leaves the 0–4.8 by 0–8 area and plays the rain
 * music. When the power ends, the clouds are destroyed and the array is cleared in the same frame.
 * draw only renders whatever clouds the array holds.
 */
package com.galdeza.making.game.Powers;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;
import com.galdeza.making.game.Colisor.Cloud;
import com.galdeza.making.game.GameMain;
import com.galdeza.making.game.Screens.PlayScreen;

public class Rain {

    private PlayScreen playScreen;
    private Array<Cloud> tempest;
    private boolean power_is_here = false;
    private float power_time;

    public Rain(PlayScreen playScreen) {
        this.playScreen = playScreen;
        tempest = new Array<Cloud>();
    }

    public void draw(float dt) {
        for (int i = 0; i < tempest.size; i++) {
            tempest.get(i).draw(playScreen.getGame().spriteBatch);
        }
    }

    public void update(float dt) {

        power_time += dt;

        if (power_is_here && power_time < 12){
            playScreen.getGame().playRain(true);
            // One cloud is added per frame until three exist.
            if (tempest.size < 3){
                tempest.add(new Cloud(playScreen, MathUtils.random(0f, 480f), 1, -2f));
            }

            for(int i = 0; i < tempest.size; i++) {
                tempest.get(i).update(dt);
                // Each edge sends the cloud back inward with a fixed diagonal velocity. The checks
                // run in order, so a cloud past two edges at once keeps the velocity set by the
                // later check; past the top and right edges, for example, it leaves with (-2, 3).
                if(tempest.get(i).getPositionCloud().y < 0){
                    tempest.get(i).setVelocity(2, 3f);
                }
                if(tempest.get(i).getPositionCloud().y > 8){
                    tempest.get(i).setVelocity(-2, -3f);
                }
                if(tempest.get(i).getPositionCloud().x < 0){
                    tempest.get(i).setVelocity(2, -3f);
                }
                if(tempest.get(i).getPositionCloud().x > 4.8f){
                    tempest.get(i).setVelocity(-2, 3f);
                }

            }
        } else {
            // Unlike FallFire, clouds are destroyed and dropped as soon as the power ends; each
            // cloud's update removes its body first. On idle frames this loops over an empty array.
            for (int i = 0; i < tempest.size; i++) {
                tempest.get(i).destroy();
                tempest.get(i).update(dt);
            }
            tempest.clear();
            // Resetting the timer on every idle frame means the next activation gets the full
            // twelve seconds.
            power_time = 0;
            power_is_here = false;
            playScreen.getGame().playRain(false);
        }
    }

    public void dispose() {
        // Only clouds still in the array are disposed, and once the power has ended the array is
        // already empty.
        for (int i = 0; i < tempest.size; i++) {
            tempest.get(i).dispose();
        }
        // The music belongs to the game's asset manager, which the next level plays again.
        GameMain.manager.get("sounds/powerCloud.ogg", Music.class).stop();
    }

    public void setBooleanPower(boolean power_is_here) {
        this.power_is_here = power_is_here;
    }

    public boolean getBooleanPower(){
        return power_is_here;
    }
}

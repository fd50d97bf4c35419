/*
 * Runs level five of the balloon game. After a scrolling intro message, it spawns up to 200 rising
 * yellow and blue balloons, at most five on screen at once, and lets the player burst them by
 * touch. It hands over to the intermission screen when all of them are gone or one escapes off the
 * top. The owner calls update and draw each frame; only draw advances the shared stateTimer, which
 * update reads to decide when spawning begins. Once more than 100 balloons have spawned, one power
 * balloon appears, and bursting it turns on the shock, which lets a held touch burst balloons
 * instead of a single tap.
 */
package com.galdeza.making.game.Levels;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;
import com.galdeza.making.game.Balloons.BalloonBlue;
import com.galdeza.making.game.Balloons.BalloonPower;
import com.galdeza.making.game.Balloons.BalloonYellow;
import com.galdeza.making.game.Powers.PowerShock;
import com.galdeza.making.game.Screens.IntersecScreen;
import com.galdeza.making.game.Screens.PlayScreen;
import com.galdeza.making.game.Stage.Hud;

public class Level5 {

    /**
     * Left at the default of zero by the constructor. It becomes 1 when the power balloon spawns
     * and never goes back down, so each Level5 instance spawns at most one power balloon.
     */
    private int       balloon_count_power;
    private Hud       hud;
    private final int this_level;
    /**
     * Counts only yellow and blue spawns, and is compared with total_for_spawn both to stop
     * spawning and to detect the normal end of the level.
     */
    private int       balloon_count;         // Balloon count
    private int       balloon_count_yellow;   // Balloon count
    private int       balloon_count_blue;     // Balloon count
    /**
     * Seconds since the level started, accumulated in draw. Both draw and update compare it with
     * the intro length, message_object.size * 2.1 + 4.5, which is 8.7 seconds for the two message
     * regions.
     */
    private float     stateTimer;
    private int       total_for_spawn;
    private Texture   message_texture;
    private Array<TextureRegion> message_object;
    private Array<BalloonYellow>  balloonYellow;
    private Array<BalloonBlue>    balloonsBlue;
    private Array<BalloonPower>   balloonsPower;
    private PowerShock powerShock;
    private Vector3    mouseWorld;
    private float      mouseX;
    private float      mouseY;
    /**
     * Extra reach added to each balloon's radius before the division by 100 in colisor, so touches
     * slightly outside a balloon still hit it.
     */
    private float      hitMargin;  // Hit margin
    private float      velocity; // Velocity of the balloons
    private final float minVelocity = 1.35f;
    private final float maxVelocity = 2.0f;

    private PlayScreen playScreen;

    public Level5(PlayScreen playScreen){
        this.playScreen = playScreen;
        this.hud        = playScreen.getGame().hud;
        this_level       = 5;
        balloon_count    = 0;
        balloon_count_yellow = 0;
        balloon_count_blue   = 0;
        stateTimer          = 0f;
        // Split evenly between the colours in update, so 100 yellow and 100 blue.
        total_for_spawn     = 200;
        hitMargin           = this.playScreen.getK();
        message_texture = new Texture(Gdx.files.internal("burst_message.png"));
        message_object  = new Array<>();

        // Both regions are half the sheet wide and a fifth of it high, taken at y 384 and y 96.
        // List order matters, because draw offsets each region by its index.
        message_object.add(new TextureRegion(message_texture,0,  384, message_texture.getWidth()/2, message_texture.getHeight()/5));
        message_object.add(new TextureRegion(message_texture,0,   96, message_texture.getWidth()/2, message_texture.getHeight()/5));

        balloonYellow = new Array<>();
        balloonsBlue  = new Array<>();
        balloonsPower = new Array<>();

        powerShock = new PowerShock(1,this.playScreen);

        // One vector is reused by every colisor call; z stays 0 for unproject.
        mouseWorld = new Vector3();
        mouseWorld.z = 0;

    }

    public void draw(float delta) {

        stateTimer += delta;

        for (int i = 0; i < balloonYellow.size; i++){
            balloonYellow.get(i).draw(playScreen.getGame().spriteBatch);
        }

        for (int i = 0; i < balloonsBlue.size; i++){
            balloonsBlue.get(i).draw(playScreen.getGame().spriteBatch);
        }

        for (int i = 0; i < balloonsPower.size; i++){
            balloonsPower.get(i).draw(playScreen.getGame().spriteBatch);
        }

        // Messages slide in from the left, with x growing by 1.1 world units per second. Each
        // region starts one more region-width behind, so at stateTimer 0 region i sits at -(width
        // * (i + 1)) / 100. Region i is drawn at height (800 - height * i) / 200.
        // MathUtils.random(-1, 1) yields an integer rotation of -1, 0 or 1 degree each frame, so
        // the text jitters.
        if (stateTimer < (message_object.size * 2.1f) + 4.5f) {
            for (int i = 0; i < message_object.size; i++){
                playScreen.getGame().spriteBatch.draw(message_object.get(i),
                        ((stateTimer * 110)-(message_object.get(i).getRegionWidth() * (i+1)))/100f,
                        ((800 - (message_object.get(i).getRegionHeight() * i))/100f)/2f,
                        0,
                        0,
                        message_object.get(i).getRegionWidth()/100f,
                        message_object.get(i).getRegionHeight()/100f,
                        1f,1f, MathUtils.random(-1,1));
            }
        }

        powerShock.draw(delta);

    }

    public void update(float delta) {

        // Input is handled first, so balloons burst or escaped this frame are already removed when
        // the spawn check counts what is on screen.
        handleInput(delta);

        // Nothing spawns, and the level cannot finish, until the intro has passed. At exactly 8.7
        // seconds neither draw nor update acts.
        if (stateTimer > (message_object.size * 2.1f) + 4.5f) {
            if (balloonYellow.size + balloonsBlue.size < 5 && balloon_count < total_for_spawn) {
                // Each colour gets half of the 200. If the colour drawn has already had its 100,
                // nothing spawns this frame; the other colour is drawn on a later call.
                switch (MathUtils.random(1,2)) {
                    case 1:
                        if (balloon_count_yellow < total_for_spawn /2) {
                            addBalloonYellow();
                        }
                        break;
                    case 2:
                        if (balloon_count_blue < total_for_spawn /2) {
                            addBalloonBlue();
                        }
                        break;
                }
            } else if (balloon_count >= total_for_spawn && (balloonsBlue.size + balloonYellow.size) == 0) {
                // Reached only when the spawn branch is not taken. With all 200 spawned and no
                // yellow or blue balloon left, the level ends normally.
                setToNextLevel();
            }

            // Fires once balloon_count passes 200 * 0.5 = 100, that is on the first update after
            // the 101st spawn, and only while the shock is off. setPower applies to the balloon
            // just appended at the end of balloonsPower.
            if (!powerShock.getBooleanPower() && balloon_count > total_for_spawn * 0.5f && balloon_count_power < 1){
                addBalloonPower();
                balloonsPower.get(balloonsPower.size -1).setPower(BalloonPower.Power.Shock);
            }
        }

        for (int i = 0; i < balloonYellow.size; i++){
            balloonYellow.get(i).update(delta);
        }

        for (int i = 0; i < balloonsBlue.size; i++){
            balloonsBlue.get(i).update(delta);
        }

        for (int i = 0; i < balloonsPower.size; i++){
            balloonsPower.get(i).update(delta);
        }

        powerShock.update(delta);

    }

    public void handleInput(float delta) {

        // Each loop removes in place and steps i back, so the element shifted into slot i is not
        // skipped. colisor only calls destroy; a balloon leaves its list, earning 100 points, once
        // onSplash reports true.
        for (int i = 0; i < balloonYellow.size; i++) {
            colisor(balloonYellow.get(i));
            if (balloonYellow.get(i).onSplash()) {
                balloonYellow.removeIndex(i);
                i--;
                hud.plusScore(100);
            } else {
                // Positions are multiplied by 100 here, so a y above 9 (900 - 100 > 800) means the
                // balloon has left the top. Its sound is silenced, and setToNextLevel ends the
                // level at once rather than waiting for the rest.
                if (((balloonYellow.get(i).getPositionBalloon().y * 100) - 100) > 800) {
                    balloonYellow.get(i).habilitySound(false);
                    balloonYellow.get(i).destroy();
                    balloonYellow.removeIndex(i);
                    i--;
                    setToNextLevel();
                }
            }
        }

        for (int i = 0; i < balloonsBlue.size; i++) {
            colisor(balloonsBlue.get(i));
            if (balloonsBlue.get(i).onSplash()) {
                balloonsBlue.removeIndex(i);
                i--;
                hud.plusScore(100);
            } else {
                if (((balloonsBlue.get(i).getPositionBalloon().y * 100) - 100) > 800) {
                    balloonsBlue.get(i).habilitySound(false);
                    balloonsBlue.get(i).destroy();
                    balloonsBlue.removeIndex(i);
                    i--;
                    setToNextLevel();
                }
            }
        }

        // Power balloons give no score, and an escaping one is dropped without ending the level.
        // Only a burst Shock balloon switches the power on.
        for (int i = 0; i < balloonsPower.size; i++) {
            colisor(balloonsPower.get(i));
            if (balloonsPower.get(i).onSplash()) {
                if(balloonsPower.get(i).getPower() == BalloonPower.Power.Shock){
                    powerShock.setBooleanPower(true);
                }
                balloonsPower.removeIndex(i);
                i--;
            } else {
                if (((balloonsPower.get(i).getPositionBalloon().y * 100) - 100) > 800) {
                    balloonsPower.get(i).habilitySound(false);
                    balloonsPower.get(i).destroy();
                    balloonsPower.removeIndex(i);
                    i--;
                }
            }
        }

    }

    public void dispose() {
        for (int i = 0; i < balloonYellow.size; i++){
            balloonYellow.get(i).dispose();
        }

        for (int i = 0; i < balloonsBlue.size; i++){
            balloonsBlue.get(i).dispose();
        }

        message_texture.dispose();
        powerShock.dispose();
    }

    /**
     * Converts the touch from screen to world coordinates through the camera, then bursts the
     * balloon if the touch is within reach. Without the shock only a fresh tap (justTouched)
     * counts; with it, every frame the screen is held (isTouched) counts, so dragging a finger
     * bursts everything it crosses. Reach is powerShock.scale() * (radius + hitMargin) / 100;
     * radius 50 and margin 10 at scale 1 give 0.6 world units.
     */
    private void colisor(BalloonYellow balloon) {
        mouseWorld.x = Gdx.input.getX();
        mouseWorld.y = Gdx.input.getY();
        playScreen.getCamera().unproject(mouseWorld);
        mouseX = mouseWorld.x;
        mouseY = mouseWorld.y;
        float y = balloon.getPositionBalloon().y;
        float x = balloon.getPositionBalloon().x;
        if (!powerShock.getBooleanPower()){
            if (Gdx.input.justTouched() && balloonYellow.size > 0) {
                if (distCalc(mouseX, mouseY, x, y) <= powerShock.scale() * (balloon.getRadius() + hitMargin) / 100) {
                    balloon.destroy();
                }
            }
        } else {
            if (Gdx.input.isTouched() && balloonYellow.size > 0) {
                if (distCalc(mouseX, mouseY, x, y) <= powerShock.scale() * (balloon.getRadius() + hitMargin) / 100) {
                    balloon.destroy();
                }
            }
        }
    }

    /**
     * Same as the yellow overload apart from the balloon type and the list whose size is checked,
     * so a change to the hit rule belongs in all three overloads.
     */
    private void colisor(BalloonBlue balloon) {
        mouseWorld.x = Gdx.input.getX();
        mouseWorld.y = Gdx.input.getY();
        playScreen.getCamera().unproject(mouseWorld);
        mouseX = mouseWorld.x;
        mouseY = mouseWorld.y;
        float y = balloon.getPositionBalloon().y;
        float x = balloon.getPositionBalloon().x;
        if (!powerShock.getBooleanPower()){
            if (Gdx.input.justTouched() && balloonsBlue.size > 0) {
                if (distCalc(mouseX, mouseY, x, y) <= powerShock.scale() * (balloon.getRadius() + hitMargin) / 100) {
                    balloon.destroy();
                }
            }
        } else {
            if (Gdx.input.isTouched() && balloonsBlue.size > 0) {
                if (distCalc(mouseX, mouseY, x, y) <= powerShock.scale() * (balloon.getRadius() + hitMargin) / 100) {
                    balloon.destroy();
                }
            }
        }
    }

    private void colisor(BalloonPower balloon) {
        mouseWorld.x = Gdx.input.getX();
        mouseWorld.y = Gdx.input.getY();
        playScreen.getCamera().unproject(mouseWorld);
        mouseX = mouseWorld.x;
        mouseY = mouseWorld.y;
        float y = balloon.getPositionBalloon().y;
        float x = balloon.getPositionBalloon().x;
        if (!powerShock.getBooleanPower()){
            if (Gdx.input.justTouched() && balloonsPower.size > 0) {
                if (distCalc(mouseX, mouseY, x, y) <= powerShock.scale() * (balloon.getRadius() + hitMargin) / 100) {
                    balloon.destroy();
                }
            }
        } else {
            if (Gdx.input.isTouched() && balloonsPower.size > 0) {
                if (distCalc(mouseX, mouseY, x, y) <= powerShock.scale() * (balloon.getRadius() + hitMargin) / 100) {
                    balloon.destroy();
                }
            }
        }
    }

    /**
     * Speed is drawn from 1.35 to 2.0 and raised by 20%, giving 1.62 to 2.4; a draw of 1.5 becomes
     * 1.8. The horizontal start is a random integer from 40 to 440. The velocity field keeps only
     * the latest spawn's speed.
     */
    private void addBalloonYellow() {
        velocity = MathUtils.random(minVelocity, maxVelocity);
        velocity += 0.2f * velocity;
        balloonYellow.add(new BalloonYellow(playScreen, MathUtils.random(40, 440),
                MathUtils.random(1, 10),  0f, velocity, 100, 0));
        balloon_count++;
        balloon_count_yellow++;
    }

    private void addBalloonBlue() {
        velocity = MathUtils.random(minVelocity, maxVelocity);
        velocity += 0.2f * velocity;
        balloonsBlue.add(new BalloonBlue(playScreen, MathUtils.random(40, 440),
                MathUtils.random(1, 10),  0f, velocity, 100, 0));
        balloon_count++;
        balloon_count_blue++;
    }

    /**
     * Unlike the coloured spawns, it leaves balloon_count untouched, so the power balloon neither
     * counts towards the 200 nor delays the end of the level. It also passes 0 where those pass
     * 100.
     */
    private void addBalloonPower() {
        velocity = MathUtils.random(minVelocity, maxVelocity);
        velocity += 0.2f * velocity;
        balloonsPower.add(new BalloonPower(playScreen, MathUtils.random(40, 440),
                MathUtils.random(1, 10),  0f, velocity, 0, 0));
        balloon_count_power++;
    }

    /**
     * Euclidean distance; it is symmetric, so the result does not depend on colisor passing the
     * touch point first.
     */
    private double distCalc(float  xBalloon, float  yBalloon, float xBurst, float yBurst) {
        float tmpX = xBalloon - xBurst;
        float tmpY = yBalloon - yBurst;
        return Math.sqrt(tmpX * tmpX + tmpY * tmpY);
    }

    private void setToNextLevel() {
        // Another balloon in this pass may have ended the level already.
        if(playScreen.getGame().getScreen() != playScreen)
            return;
        // Passes 200 * 100 = 20000 to the HUD; the percent the HUD reports afterwards decides, at
        // 70 or more, whether the stored level is raised.
        hud.setPercent(total_for_spawn * 100);
        // A shock picked up here is switched off before the screen changes.
        powerShock.setBooleanPower(false);
        if (hud.getPercent() >= 70) {
            // Only ever raises the stored level, so finishing level 5 never lowers a higher level
            // already recorded.
            if (hud.getLevel() < this_level + 1) {
                hud.setLevel(this_level + 1);
            }
        }
        // The intermission screen receives this level's number, 5.
        playScreen.getGame().setScreen(new IntersecScreen(playScreen.getGame(), this_level));
    }

}

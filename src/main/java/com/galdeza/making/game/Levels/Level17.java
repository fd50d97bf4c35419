/*
 * Runs one balloon-popping round. An intro message scrolls across first. Then at most five pink
 * balloons rise at a time until 150 have spawned, after which up to 50 gray ones are released, and
 * up to two power balloons can appear whose pop turns on a shock power. Only draw advances
 * stateTimer, and update reads it, so spawning waits until draw has accumulated the message time.
 * handleInput tests the touch point against pink and power balloons and adds 100 points per popped
 * pink. A pink or gray balloon rising past the top ends the round through setToNextLevel, which
 * switches the game to an IntersecScreen.
 */
package com.galdeza.making.game.Levels;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;
import com.galdeza.making.game.Balloons.BalloonGray;
import com.galdeza.making.game.Balloons.BalloonPink;
import com.galdeza.making.game.Balloons.BalloonPower;
import com.galdeza.making.game.Powers.PowerShock;
import com.galdeza.making.game.Screens.IntersecScreen;
import com.galdeza.making.game.Screens.PlayScreen;
import com.galdeza.making.game.Stage.Hud;

public class Level17 {
    /**
     * Last touch point in world coordinates, rewritten by every colisor call just before its
     * distance test.
     */
    private float x0;
    private float y0;

    /**
     * Scratch value recomputed by each add method and read only by the constructor call that
     * follows it.
     */
    private float velocity;

    /**
     * Base speed range; every add method scales the draw by 1.2, so balloons actually get between
     * 2.82 and 3.30.
     */
    private final float minVelocity = 2.35f;
    private final float maxVelocity = 2.75f;

    private PlayScreen playScreen;
    private Hud hud;
    private final int this_level;
    /**
     * Counts pink spawns only and never drops when one pops or escapes, so it alone enforces the
     * 150 cap and the power-balloon thresholds.
     */
    private int balloon_count;
    private int balloon_count_pink;
    private int balloon_count_power;
    private int balloon_count_gray;

    /**
     * Read once from the play screen and added to each balloon's radius in the hit test, widening
     * every touch target by the same amount.
     */
    private float k;
    /**
     * Time accumulated since the level began; draw is the only method that adds to it.
     */
    private float stateTimer;
    private int total_for_spawn;

    private Texture message_texture;
    private Array<TextureRegion> message_object;

    private PowerShock powerShock;

    private Array<BalloonPink> balloonsPink;
    private Array<BalloonPower> balloonsPower;
    private Array<BalloonGray> balloonGrays;

    /**
     * Reused by every hit test, so unprojecting the pointer allocates no vector per call.
     */
    private Vector3 mouseWorld;

    public Level17(PlayScreen screen){
        this.playScreen = screen;
        hud = this.playScreen.getGame().hud;
        this_level = 17;
        balloon_count = 0;
        balloon_count_pink = 0;
        k = this.playScreen.getK();
        stateTimer = 0;
        total_for_spawn = 150;
        message_texture = new Texture(Gdx.files.internal("burst_message.png"));
        message_object = new Array<TextureRegion>();
        // The single message line is one region of burst_message.png: half the sheet wide and a
        // fifth of it tall, cut from pixel (238, 288).
        message_object.add(new TextureRegion(message_texture, 238, 288, (message_texture.getWidth() / 2), (message_texture.getHeight() / 5)));

        powerShock = new PowerShock(1, this.playScreen);

        balloonsPink = new Array<BalloonPink>();
        balloonsPower = new Array<BalloonPower>();
        balloonGrays = new Array<BalloonGray>();

        balloon_count_gray = 0;

        mouseWorld = new Vector3();
        mouseWorld.z = 0;
    }

    /**
     * Pink, power and gray balloons are drawn in that order, so later lists paint over earlier
     * ones, and the message and shock come last, on top.
     */
    public void draw(float delta){
        stateTimer = stateTimer + delta;

        for (int i = 0; balloonsPink.size > i; i++) {
            balloonsPink.get(i).draw(playScreen.getGame().spriteBatch);
        }
        for (int i = 0; balloonsPower.size > i; i++) {
            balloonsPower.get(i).draw(playScreen.getGame().spriteBatch);
        }
        for (int i = 0; balloonGrays.size > i; i++) {
            balloonGrays.get(i).draw(playScreen.getGame().spriteBatch);
        }

        // The message stays for 2.1 per line plus 4.5; with one line that is 6.6, the same bound
        // update waits for before spawning anything.
        if (stateTimer < (2.1f * message_object.size) + 4.5f) {
            for (int i = 0; i < message_object.size; i++) {
                playScreen.getGame().spriteBatch.draw(message_object.get(i), ((110 * stateTimer) - (message_object.get(i).getRegionWidth() * (i + 1))) / 100, ((800 - (message_object.get(i).getRegionHeight() * i))/ 100f) / 2f, 0, 0, message_object.get(i).getRegionWidth() / 100f, message_object.get(i).getRegionHeight() / 100f, 1, 1, MathUtils.random(-1,1));
            }
        }

        powerShock.draw(delta);
    }

    /**
     * Input runs first, so balloons that popped or escaped leave the lists before the count
     * against the limit of five is taken.
     */
    public void update(float delta){
        handleInput(delta);
        if (stateTimer > (2.1f * message_object.size) + 4.5f) {
            // Adds at most one pink per call, keeping no more than five on screen until 150 have
            // spawned.
            if ((balloonsPink.size) < 5 && balloon_count < total_for_spawn) {
                if (balloon_count_pink < total_for_spawn) {
                    addBalloonPink();
                }
            } else {
                // Grays start only after all 150 pinks have spawned and the last one has left; one
                // is added per call until 50, so they arrive almost together.
                if (balloon_count>=total_for_spawn && balloonsPink.size == 0 && balloon_count_gray<50) {
                    addBalloonGray();
                }
            }
            // Groups as (shock off and count > 15 and no power yet) or (shock off and count > 75
            // and fewer than two). The first power balloon therefore follows the 16th pink, and
            // the second follows the 76th; neither appears while the shock runs.
            if (!powerShock.getBooleanPower() && balloon_count > total_for_spawn/10 && balloon_count_power < 1 || !powerShock.getBooleanPower() && balloon_count > total_for_spawn/2 && balloon_count_power < 2) {
                addBalloonPower();
                balloonsPower.get(balloonsPower.size-1).setPower(BalloonPower.Power.Shock);
            }
        }

        for (int i = 0; balloonsPink.size > i; i++) {
            balloonsPink.get(i).update(delta);
        }
        for (int i = 0; balloonsPower.size > i; i++) {
            balloonsPower.get(i).update(delta);
        }
        for (int i = 0; balloonGrays.size > i; i++) {
            balloonGrays.get(i).update(delta);
        }

        powerShock.update(delta);
    }

    /**
     * Each loop steps i back after removeIndex, so the element shifted into slot i is still
     * checked.
     */
    public void handleInput(float delta){
        for (int i = 0; balloonsPink.size > i; i++) {
            colisor(balloonsPink.get(i));
            // colisor only destroys a hit balloon; it leaves the list, and 100 points are added,
            // once onSplash reports true.
            if (balloonsPink.get(i).onSplash()) {
                balloonsPink.removeIndex(i);
                i--;
                hud.plusScore(100);
            } else {
                // y * 100 - 100 > 800 means y is above 9; a pink escaping there ends the round at
                // once.
                if ((balloonsPink.get(i).getPositionBalloon().y * 100) - 100 > 800) {
                    balloonsPink.get(i).habilitySound(false);
                    balloonsPink.get(i).destroy();
                    balloonsPink.removeIndex(i);
                    i--;
                    setToNextLevel();
                }
            }
        }
        for (int i = 0; balloonsPower.size > i; i++) {
            colisor(balloonsPower.get(i));
            if (balloonsPower.get(i).onSplash()) {
                balloonsPower.removeIndex(i);
                i--;
                // Popping a power balloon turns on the shock, which changes how colisor accepts
                // touches.
                powerShock.setBooleanPower(true);
            } else {
                if ((balloonsPower.get(i).getPositionBalloon().y * 100) - 100 > 800) {
                    balloonsPower.get(i).habilitySound(false);
                    balloonsPower.get(i).destroy();
                    balloonsPower.removeIndex(i);
                    i--;
                }
            }
        }
        // Gray balloons get no hit test, so the first one to drift above y 9 ends the round.
        for (int i = 0; balloonGrays.size > i; i++) {
            if (balloonGrays.get(i).getPositionBalloon().y * 100 - 100 > 800) {
                balloonGrays.get(i).destroy();
                balloonGrays.removeIndex(i);
                i--;
                setToNextLevel();

            }
        }
    }

    /**
     * Frees the balloons still held in the pink and power lists and the message texture that the
     * constructor loaded.
     */
    public void dispose(){
        for (int i = 0; balloonsPink.size > i; i++) {
            balloonsPink.get(i).dispose();
        }
        for (int i = 0; balloonsPower.size > i; i++) {
            balloonsPower.get(i).dispose();
        }
        message_texture.dispose();
    }

    private void colisor(BalloonPower balloonInstantiate) {
        mouseWorld.x = Gdx.input.getX();
        mouseWorld.y = Gdx.input.getY();
        // Camera.unproject turns the screen pointer into world coordinates, flipping the screen's
        // top-down y axis.
        playScreen.getCamera().unproject(mouseWorld);

        x0 = mouseWorld.x;
        y0 = mouseWorld.y;
        float y = balloonInstantiate.getPositionBalloon().y;
        float x = balloonInstantiate.getPositionBalloon().x;

        // With the shock off, a balloon pops only on the call where a touch begins; with it on,
        // holding a finger down pops every balloon it passes over.
        if (!powerShock.getBooleanPower()) {
            if (Gdx.input.justTouched() && balloonsPower.size > 0) {
                // The hit radius is (radius + k) times the shock scale, over 100; radius 50, k 10
                // and scale 1 give 0.6 world units.
                if (distCalc(x0, y0, x, y) <= (powerShock.scale() * (balloonInstantiate.getRadius() + k)) / 100) {
                    balloonInstantiate.destroy();
                }
            }
        } else {
            if (Gdx.input.isTouched() && balloonsPower.size > 0) {
                if (distCalc(x0, y0, x, y) <= (powerShock.scale() * (balloonInstantiate.getRadius() + k)) / 100) {
                    balloonInstantiate.destroy();
                }
            }
        }
    }

    private void colisor(BalloonPink balloonInstantiate) {
        mouseWorld.x = Gdx.input.getX();
        mouseWorld.y = Gdx.input.getY();
        playScreen.getCamera().unproject(mouseWorld);

        x0 = mouseWorld.x;
        y0 = mouseWorld.y;
        float y = balloonInstantiate.getPositionBalloon().y;
        float x = balloonInstantiate.getPositionBalloon().x;

        if (!powerShock.getBooleanPower()) {
            if (Gdx.input.justTouched() && balloonsPink.size > 0) {
                if (distCalc(x0, y0, x, y) <= (powerShock.scale() * (balloonInstantiate.getRadius() + k)) / 100) {
                    balloonInstantiate.destroy();
                }
            }
        } else {
            if (Gdx.input.isTouched() && balloonsPink.size > 0) {
                if (distCalc(x0, y0, x, y) <= (powerShock.scale() * (balloonInstantiate.getRadius() + k)) / 100) {
                    balloonInstantiate.destroy();
                }
            }
        }
    }

    private void addBalloonPink() {
        velocity = MathUtils.random(minVelocity, maxVelocity);
        // Adds 20 percent, so a draw of 2.5 becomes 3.0.
        velocity = velocity + (0.2f * velocity);
        balloonsPink.add(new BalloonPink(playScreen, MathUtils.random(40, 440), MathUtils.random(1, 10), MathUtils.random(-0.3f, 0.3f), velocity, 100, 0));
        balloon_count++;
        balloon_count_pink++;
    }

    private void addBalloonPower() {
        velocity = MathUtils.random(minVelocity, maxVelocity);
        velocity = velocity + (0.2f * velocity);
        balloonsPower.add(new BalloonPower(playScreen, MathUtils.random(40, 440), MathUtils.random(1, 10), MathUtils.random(-0.3f, 0.3f), velocity, 0, 0));
        balloon_count_power++;
    }

    private void addBalloonGray() {
        velocity = MathUtils.random(minVelocity, maxVelocity);
        velocity = velocity + (0.2f * velocity);
        // Grays pass a fixed 1 where the other add methods pass a random int from 1 to 10.
        balloonGrays.add(new BalloonGray(playScreen, MathUtils.random(40, 440), 1, MathUtils.random(-0.3f, 0.3f), velocity, 0, 0));
        balloon_count_gray++;
    }

    private double distCalc(float x0, float y0, float x, float y){
        return Math.sqrt(((x0-x)*(x0-x))+((y0-y)*(y0-y)));
    }

    /**
     * Shared by both escape paths. It records the percent, turns the shock off, unlocks level 18
     * once the percent reaches 70, and opens the intermission screen for this level.
     */
    private void setToNextLevel(){
        // Another balloon in this pass may have ended the level already.
        if(playScreen.getGame().getScreen() != playScreen)
            return;
        // Passes the spawn total times 100; the percent the Hud derives from it is read back just
        // below.
        hud.setPercent(total_for_spawn * 100);
        powerShock.setBooleanPower(false);
        if (hud.getPercent() >= 70){
            // Only ever raises the stored level, so finishing this level again never lowers
            // progress.
            if (hud.getLevel() < this_level+1) {
                hud.setLevel(this_level+1);
            }
        }
        // The intermission screen receives this level's number, 17.
        playScreen.getGame().setScreen(new IntersecScreen(playScreen.getGame(), this_level));
    }
}

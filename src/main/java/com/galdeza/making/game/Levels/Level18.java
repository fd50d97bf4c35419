/*
 * Runs one balloon-popping round of 250 red and blue balloons, split evenly by color, after a
 * two-line intro message has scrolled across. update adds at most one colored balloon per call
 * while fewer than five are on screen. It also adds up to two power balloons whose pop turns on a
 * shock power, and advances every balloon. draw is the only place stateTimer advances, and that
 * timer is what lets update start spawning. handleInput hit-tests the touch point and adds 100
 * points per colored pop. setToNextLevel switches the game to an IntersecScreen. handleInput calls
 * it when a colored balloon escapes the top, and update calls it once all 250 have spawned and
 * none remain.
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
import com.galdeza.making.game.Balloons.BalloonRed;
import com.galdeza.making.game.Powers.PowerShock;
import com.galdeza.making.game.Screens.IntersecScreen;
import com.galdeza.making.game.Screens.PlayScreen;
import com.galdeza.making.game.Stage.Hud;

public class Level18 {
    /**
     * Last touch point in world coordinates, rewritten by each colisor call right before its
     * distance test.
     */
    private float x0;
    private float y0;

    /**
     * Scratch value set by each add method and read only by the constructor call that follows it.
     */
    private float velocity;

    /**
     * Base speed range; each add method scales the draw by 1.2, giving actual speeds from 2.82 to
     * 3.30.
     */
    private final float minVelocity = 2.35f;
    private final float maxVelocity = 2.75f;

    private PlayScreen playScreen;
    private Hud hud;
    private final int this_level;
    /**
     * Total red plus blue spawned. Pops and escapes never lower it, so it bounds the round at 250
     * and gates both power balloons.
     */
    private int balloon_count;
    /**
     * Per-color spawn counts, each held under 125 by the switch in update; both must reach 125 for
     * the total to hit 250.
     */
    private int balloon_count_red;
    private int balloon_count_blue;
    /**
     * Caps power balloons at two; power spawns never touch balloon_count.
     */
    private int balloon_count_power;

    /**
     * Read once from the play screen and added to every balloon's radius in the hit test.
     */
    private float k;
    /**
     * Time accumulated since the level began; only draw adds to it.
     */
    private float stateTimer;
    private int total_for_spawn;

    private Texture message_texture;
    /**
     * Two message lines, which lengthen the intro to 2.1 * 2 + 4.5 = 8.7.
     */
    private Array<TextureRegion> message_object;

    private PowerShock powerShock;

    private Array<BalloonRed> balloonsRed;
    private Array<BalloonBlue> balloonsBlue;
    private Array<BalloonPower> balloonsPower;

    /**
     * Reused by every hit test, so unprojecting the pointer allocates no vector per call.
     */
    private Vector3 mouseWorld;

    public Level18(PlayScreen screen){
        this.playScreen = screen;
        hud = this.playScreen.getGame().hud;
        this_level = 18;
        balloon_count = 0;
        balloon_count_blue = 0;
        balloon_count_red = 0;
        k = this.playScreen.getK();
        stateTimer = 0;
        total_for_spawn = 250;
        message_texture = new Texture(Gdx.files.internal("burst_message.png"));
        message_object = new Array<TextureRegion>();
        // Both lines are regions of burst_message.png, half the sheet wide and a fifth tall; the
        // first is cut from (0, 288) and the second from (0, 96).
        message_object.add(new TextureRegion(message_texture, 0, 288, (message_texture.getWidth() / 2), (message_texture.getHeight() / 5)));
        message_object.add(new TextureRegion(message_texture, 0, 96, (message_texture.getWidth() / 2), (message_texture.getHeight() / 5)));

        powerShock = new PowerShock(1, this.playScreen);

        balloonsRed = new Array<BalloonRed>();
        balloonsBlue = new Array<BalloonBlue>();
        balloonsPower = new Array<BalloonPower>();

        mouseWorld = new Vector3();
        mouseWorld.z = 0;
    }

    /**
     * Blue, power and red balloons are drawn in that order, so reds cover blues where they
     * overlap, and the message and shock are drawn last.
     */
    public void draw(float delta){
        stateTimer = stateTimer + delta;

        for (int i = 0; balloonsBlue.size > i; i++) {
            balloonsBlue.get(i).draw(playScreen.getGame().spriteBatch);
        }
        for (int i = 0; balloonsPower.size > i; i++) {
            balloonsPower.get(i).draw(playScreen.getGame().spriteBatch);
        }
        for (int i = 0; balloonsRed.size > i; i++) {
            balloonsRed.get(i).draw(playScreen.getGame().spriteBatch);
        }

        // Shown while stateTimer is under 8.7, the same bound update waits for before spawning.
        if (stateTimer < (2.1f * message_object.size) + 4.5f) {
            for (int i = 0; i < message_object.size; i++) {
                playScreen.getGame().spriteBatch.draw(message_object.get(i), ((110 * stateTimer) - (message_object.get(i).getRegionWidth() * (i + 1))) / 100, ((800 - (message_object.get(i).getRegionHeight() * i))/ 100f) / 2f, 0, 0, message_object.get(i).getRegionWidth() / 100f, message_object.get(i).getRegionHeight() / 100f, 1, 1, MathUtils.random(-1,1));
            }
        }

        powerShock.draw(delta);
    }

    public void update(float delta){
        // Input runs first, so balloons removed this call no longer count toward the
        // five-on-screen limit.
        handleInput(delta);
        if (stateTimer > (2.1f * message_object.size) + 4.5f) {
            // The limit of five counts red and blue together; power balloons are outside it.
            if ((balloonsRed.size+balloonsBlue.size) < 5 && balloon_count < total_for_spawn) {
                // Each color is capped at 125. When the picked color is already full, nothing
                // spawns this frame.
                switch (MathUtils.random(1, 2)) {
                    case 1:
                        if (balloon_count_red < (total_for_spawn / 2)) {
                            addBalloonRed();
                            break;
                        }
                        break;
                    case 2:
                        if (balloon_count_blue < ((total_for_spawn ) / 2)) {
                            addBalloonBlue();
                            break;
                        }
                        break;
                }
            } else {
                // Reached when the limit is full or spawning is done. Only the second case with no
                // red or blue left ends the round, and power balloons still rising do not keep it
                // open.
                if (balloon_count>=total_for_spawn && balloonsRed.size+balloonsBlue.size == 0) {
                    setToNextLevel();
                }
            }
            // The first power balloon appears after more than 100 (250*0.4) spawns. The second
            // appears after more than 200 (250*0.8). Neither appears while the shock is active,
            // and balloon_count_power caps them at two.
            if (!powerShock.getBooleanPower() && balloon_count > total_for_spawn*0.4f && balloon_count_power < 1) {
                addBalloonPower();
                // The newest power balloon is always given the Shock kind right after it is added.
                balloonsPower.get(balloonsPower.size-1).setPower(BalloonPower.Power.Shock);
            }
            if (!powerShock.getBooleanPower() && balloon_count > total_for_spawn*0.8f && balloon_count_power < 2) {
                addBalloonPower();
                balloonsPower.get(balloonsPower.size-1).setPower(BalloonPower.Power.Shock);
            }
        }

        // Blue, power and red balloons advance in the same order they are drawn.
        for (int i = 0; balloonsBlue.size > i; i++) {
            balloonsBlue.get(i).update(delta);
        }
        for (int i = 0; balloonsPower.size > i; i++) {
            balloonsPower.get(i).update(delta);
        }
        for (int i = 0; balloonsRed.size > i; i++) {
            balloonsRed.get(i).update(delta);
        }

        powerShock.update(delta);
    }

    /**
     * Each loop steps i back after removeIndex, so the element shifted into slot i is still
     * checked.
     */
    public void handleInput(float delta){
        for (int i = 0; balloonsBlue.size > i; i++) {
            colisor(balloonsBlue.get(i));
            // colisor only destroys a hit balloon; it leaves the list, and 100 points are added,
            // once onSplash reports true.
            if (balloonsBlue.get(i).onSplash()) {
                balloonsBlue.removeIndex(i);
                i--;
                hud.plusScore(100);
            } else {
                // y * 100 - 100 > 800 means y is above 9; a red or blue escaping there ends the
                // round immediately.
                if ((balloonsBlue.get(i).getPositionBalloon().y * 100) - 100 > 800) {
                    balloonsBlue.get(i).habilitySound(false);
                    balloonsBlue.get(i).destroy();
                    balloonsBlue.removeIndex(i);
                    i--;
                    setToNextLevel();
                }
            }
        }
        for (int i = 0; balloonsRed.size > i; i++) {
            colisor(balloonsRed.get(i));
            if (balloonsRed.get(i).onSplash()) {
                balloonsRed.removeIndex(i);
                i--;
                hud.plusScore(100);
            } else {
                if ((balloonsRed.get(i).getPositionBalloon().y * 100) - 100 > 800) {
                    balloonsRed.get(i).habilitySound(false);
                    balloonsRed.get(i).destroy();
                    balloonsRed.removeIndex(i);
                    i--;
                    setToNextLevel();
                }
            }
        }
        // Power balloons add no score; they only switch the shock on.
        for (int i = 0; balloonsPower.size > i; i++) {
            colisor(balloonsPower.get(i));
            if (balloonsPower.get(i).onSplash()) {
                // update gives every power balloon the Shock kind, so each one popped turns the
                // shock on.
                if (balloonsPower.get(i).getPower() == BalloonPower.Power.Shock){
                    powerShock.setBooleanPower(true);
                }
                balloonsPower.removeIndex(i);
                i--;
            } else {
                // An escaped power balloon is just discarded; the round continues.
                if ((balloonsPower.get(i).getPositionBalloon().y * 100) - 100 > 800) {
                    balloonsPower.get(i).habilitySound(false);
                    balloonsPower.get(i).destroy();
                    balloonsPower.removeIndex(i);
                    i--;
                }
            }
        }
    }

    /**
     * Frees every balloon still held in the three lists, then the message texture the constructor
     * loaded.
     */
    public void dispose(){
        for (int i = 0; balloonsBlue.size > i; i++) {
            balloonsBlue.get(i).dispose();
        }
        for (int i = 0; balloonsRed.size > i; i++) {
            balloonsRed.get(i).dispose();
        }
        for (int i = 0; balloonsPower.size > i; i++) {
            balloonsPower.get(i).dispose();
        }
        message_texture.dispose();
    }

    /**
     * The four colisor overloads work the same way and differ only in which list they check.
     */
    private void colisor(BalloonPower balloonInstantiate) {
        mouseWorld.x = Gdx.input.getX();
        mouseWorld.y = Gdx.input.getY();
        // Camera.unproject converts the screen pointer to world coordinates, flipping the screen's
        // top-down y axis.
        playScreen.getCamera().unproject(mouseWorld);

        x0 = mouseWorld.x;
        y0 = mouseWorld.y;
        float y = balloonInstantiate.getPositionBalloon().y;
        float x = balloonInstantiate.getPositionBalloon().x;

        // With the shock off, only the call on which a touch begins can pop a balloon; with it on,
        // a held touch pops everything it passes over.
        if (!powerShock.getBooleanPower()) {
            if (Gdx.input.justTouched() && balloonsPower.size > 0) {
                // The hit radius is (radius + k) times the shock scale, over 100; radius 40, k 10
                // and scale 2 give 1.0 world units.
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

    private void colisor(BalloonBlue balloonInstantiate) {
        mouseWorld.x = Gdx.input.getX();
        mouseWorld.y = Gdx.input.getY();
        playScreen.getCamera().unproject(mouseWorld);

        x0 = mouseWorld.x;
        y0 = mouseWorld.y;
        float y = balloonInstantiate.getPositionBalloon().y;
        float x = balloonInstantiate.getPositionBalloon().x;

        // Same touch rule as for power balloons: a single tap normally, a held touch while the
        // shock is on.
        if (!powerShock.getBooleanPower()) {
            if (Gdx.input.justTouched() && balloonsBlue.size > 0) {
                if (distCalc(x0, y0, x, y) <= (powerShock.scale() * (balloonInstantiate.getRadius() + k)) / 100) {
                    balloonInstantiate.destroy();
                }
            }
        } else {
            if (Gdx.input.isTouched() && balloonsBlue.size > 0) {
                if (distCalc(x0, y0, x, y) <= (powerShock.scale() * (balloonInstantiate.getRadius() + k)) / 100) {
                    balloonInstantiate.destroy();
                }
            }
        }
    }

    private void colisor(BalloonRed balloonInstantiate) {
        mouseWorld.x = Gdx.input.getX();
        mouseWorld.y = Gdx.input.getY();
        playScreen.getCamera().unproject(mouseWorld);

        x0 = mouseWorld.x;
        y0 = mouseWorld.y;
        float y = balloonInstantiate.getPositionBalloon().y;
        float x = balloonInstantiate.getPositionBalloon().x;

        if (!powerShock.getBooleanPower()) {
            if (Gdx.input.justTouched() && balloonsRed.size > 0) {
                if (distCalc(x0, y0, x, y) <= (powerShock.scale() * (balloonInstantiate.getRadius() + k)) / 100) {
                    balloonInstantiate.destroy();
                }
            }
        } else {
            if (Gdx.input.isTouched() && balloonsRed.size > 0) {
                if (distCalc(x0, y0, x, y) <= (powerShock.scale() * (balloonInstantiate.getRadius() + k)) / 100) {
                    balloonInstantiate.destroy();
                }
            }
        }
    }

    private void addBalloonRed() {
        velocity = MathUtils.random(minVelocity, maxVelocity);
        // Adds 20 percent, so a draw of 2.75 becomes 3.30.
        velocity = velocity + (0.2f * velocity);
        balloonsRed.add(new BalloonRed(playScreen, MathUtils.random(40, 440), MathUtils.random(1, 10), MathUtils.random(-0.3f, 0.3f), velocity, 100, 0));
        // Counted in both the total and the red tally, so the 125 cap and the 250 bound stay in
        // step.
        balloon_count++;
        balloon_count_red++;
    }

    private void addBalloonBlue() {
        velocity = MathUtils.random(minVelocity, maxVelocity);
        velocity = velocity + (0.2f * velocity);
        balloonsBlue.add(new BalloonBlue(playScreen, MathUtils.random(40, 440), MathUtils.random(1, 10), MathUtils.random(-0.3f, 0.3f), velocity, 100, 0));
        balloon_count++;
        balloon_count_blue++;
    }

    private void addBalloonPower() {
        velocity = MathUtils.random(minVelocity, maxVelocity);
        velocity = velocity + (0.2f * velocity);
        // Power balloons pass 0 where the colored ones pass 100 as the fifth constructor argument.
        balloonsPower.add(new BalloonPower(playScreen, MathUtils.random(40, 440), MathUtils.random(1, 10), MathUtils.random(-0.3f, 0.3f), velocity, 0, 0));
        balloon_count_power++;
    }

    /**
     * Euclidean distance between the touch point and a balloon center.
     */
    private double distCalc(float x0, float y0, float x, float y){
        return Math.sqrt(((x0-x)*(x0-x))+((y0-y)*(y0-y)));
    }

    /**
     * Reached from an escape in handleInput or from the all-cleared check in update. It records
     * the percent, turns off the shock, unlocks level 19 when the percent reaches 70, and opens
     * the intermission screen.
     */
    private void setToNextLevel(){
        // Another balloon in this pass may have ended the level already.
        if(playScreen.getGame().getScreen() != playScreen)
            return;
        // Passes the spawn total times 100; the percent the Hud derives from it is read back
        // below.
        hud.setPercent(total_for_spawn * 100);
        powerShock.setBooleanPower(false);
        if (hud.getPercent() >= 70){
            // Only raises the stored level, so replaying this level never lowers progress.
            if (hud.getLevel() < this_level+1) {
                hud.setLevel(this_level+1);
            }
        }
        // The intermission screen receives this level's number, 18.
        playScreen.getGame().setScreen(new IntersecScreen(playScreen.getGame(), this_level));
    }
}

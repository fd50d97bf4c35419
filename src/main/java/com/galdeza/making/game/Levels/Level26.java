/*
 * Runs a mixed balloon level. After an 8.7-second intro with two sliding messages, red, gray and
 * hero balloons spawn at random, at most five of them on screen together, with each type capped at
 * 100 of the 300 total. Tapping a red or hero balloon scores 100 and tapping a gray one costs 200,
 * while a red or hero escaping past the top ends the level. Power balloons granting Turtle or
 * FallFire appear at set spawn counts and switch on powerTurtle or fallFire when popped. update
 * runs handleInput, then spawning, then balloon and power updates, while stateTimer advances only
 * in draw, so both must run each frame.
 */
package com.galdeza.making.game.Levels;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;
import com.galdeza.making.game.Balloons.BalloonBlue;
import com.galdeza.making.game.Balloons.BalloonGray;
import com.galdeza.making.game.Balloons.BalloonGreen;
import com.galdeza.making.game.Balloons.BalloonHero;
import com.galdeza.making.game.Balloons.BalloonPink;
import com.galdeza.making.game.Balloons.BalloonPower;
import com.galdeza.making.game.Balloons.BalloonRed;
import com.galdeza.making.game.Balloons.BalloonYellow;
import com.galdeza.making.game.Powers.FallFire;
import com.galdeza.making.game.Powers.PowerTurtle;
import com.galdeza.making.game.Screens.IntersecScreen;
import com.galdeza.making.game.Screens.PlayScreen;
import com.galdeza.making.game.Stage.Hud;

public class Level26 {
    /**
     * Power balloons ever spawned, shared by Turtle and FallFire and never decremented; its value
     * of 0, 1 or 2 decides which power can come next, and at 3 no more appear.
     */
    private int balloon_count_power;
    private final float minVelocity;
    private final float maxVelocity;
    private float velocity;
    private float x0;
    private float y0;
    private PlayScreen playScreen;
    private Hud hud;
    private final int this_level;
    /**
     * Red, gray and hero spawns together; each per-type count stops at 100, so this reaches 300
     * only when all three quotas are full.
     */
    private int balloon_count;
    /**
     * This field and the next two count hero, red and gray spawns, each compared with
     * total_for_spawn / 3 = 100 in the spawn switch.
     */
    private int balloon_count_hero;
    private int balloon_count_red;
    private int balloon_count_gray;
    /**
     * Extra tap margin from PlayScreen, added to each balloon's radius in the hit tests.
     */
    private float k;
    /**
     * Seconds since the level began, summed from dt in draw; it gates the intro messages, spawning
     * and power checks.
     */
    private float stateTimer;
    private int total_for_spawn;
    private Texture message_texture;
    private Array<TextureRegion> message_object;
    private FallFire fallFire;
    /**
     * Its active flag blocks new Turtle balloons, is set when a Turtle balloon splashes, and is
     * cleared in setToNextLevel.
     */
    private PowerTurtle powerTurtle;
    private Array<BalloonGreen> balloonsGreen;
    private Array<BalloonYellow> balloonsYellow;
    private Array<BalloonRed> balloonsRed;
    private Array<BalloonBlue> balloonsBlue;
    private Array<BalloonPink> balloonsPink;
    private Array<BalloonPower> balloonsPower;
    private Array<BalloonGray> balloonsGray;
    private Array<BalloonHero> balloonsHero;
    /**
     * Shared by all four colisor overloads, each of which overwrites x and y before unprojecting.
     */
    private Vector3 mouseWorld;

    public Level26(PlayScreen playScreen) {
        minVelocity = 2.5f;
        maxVelocity = 3.0f;
        this.playScreen = playScreen;
        hud = playScreen.getGame().hud;
        this_level = 26;
        balloon_count = 0;
        balloon_count_hero = 0;
        balloon_count_red = 0;
        balloon_count_gray = 0;
        k = playScreen.getK();
        stateTimer = 0.0f;
        total_for_spawn = 300;
        message_texture = new Texture(Gdx.files.internal("burst_message.png"));
        message_object = new Array<>();
        message_object.add(new TextureRegion(message_texture, 238, 192, message_texture.getWidth() / 2, message_texture.getHeight() / 5));
        // A second region makes message_object.size 2, which stretches the intro window to 4.5 + 2
        // * 2.1 = 8.7 seconds.
        message_object.add(new TextureRegion(message_texture, 0, 288, message_texture.getWidth() / 2, message_texture.getHeight() / 5));
        fallFire = new FallFire(playScreen);
        powerTurtle = new PowerTurtle(playScreen);
        balloonsGreen = new Array<>();
        balloonsYellow = new Array<>();
        balloonsRed = new Array<>();
        balloonsBlue = new Array<>();
        balloonsPink = new Array<>();
        balloonsPower = new Array<>();
        balloonsGray = new Array<>();
        balloonsHero = new Array<>();
        mouseWorld = new Vector3();
        mouseWorld.z = 0.0f;
    }

    /**
     * Balloons are drawn first, then the intro messages over them, then powerTurtle and fallFire
     * last.
     */
    public void draw(float dt) {
        stateTimer = stateTimer + dt;
        for (int i = 0; i < balloonsHero.size; i++)
            balloonsHero.get(i).draw(playScreen.getGame().spriteBatch);
        for (int i = 0; i < balloonsPower.size; i++)
            balloonsPower.get(i).draw(playScreen.getGame().spriteBatch);
        for (int i = 0; i < balloonsRed.size; i++)
            balloonsRed.get(i).draw(playScreen.getGame().spriteBatch);
        for (int i = 0; i < balloonsGray.size; i++)
            balloonsGray.get(i).draw(playScreen.getGame().spriteBatch);
        if (stateTimer < 4.5f + message_object.size * 2.1f) {
            playScreen.getGame().spriteBatch.draw(message_object.get(0),
                    (stateTimer * 110.0f - message_object.get(0).getRegionWidth()) / 100.0f,
                    4f,
                    0,
                    0,
                    message_object.get(0).getRegionWidth() / 100.0f,
                    message_object.get(0).getRegionHeight() / 100.0f,
                    1,
                    1, MathUtils.random(-1, 1));

            // Starts two region widths left, so it enters one width behind the first message, and
            // is centred vertically: for a region 160 high, (800 - 160) / 100 / 2 = 3.2.
            playScreen.getGame().spriteBatch.draw(message_object.get(1),
                    (stateTimer * 110.0f - message_object.get(1).getRegionWidth() * 2) / 100.0f,
                    ((800 - message_object.get(1).getRegionHeight()) / 100f) / 2f,
                    0,
                    0,
                    message_object.get(1).getRegionWidth() / 100.0f,
                    message_object.get(1).getRegionHeight() / 100.0f,
                    1,
                    1, MathUtils.random(-1, 1));
        }
        // powerTurtle.draw receives all eight balloon lists each frame.
        powerTurtle.draw(dt, balloonsYellow, balloonsPink, balloonsGreen, balloonsRed, balloonsBlue, balloonsPower, balloonsHero, balloonsGray);
        fallFire.draw(dt);
    }

    /**
     * Balloons are updated after the spawn step, so a balloon added this frame is also updated
     * this frame.
     */
    public void update(float dt) {
        handleInput(dt);
        if (stateTimer > 4.5f + message_object.size * 2.1f) {

            // The five-balloon cap counts red, hero and gray together; power balloons are not
            // counted.
            if (((balloonsRed.size + balloonsHero.size + balloonsGray.size) < 5) && (balloon_count < total_for_spawn)) {
                // With two quotas full, only one roll in three spawns, so the last type's
                // remaining balloons arrive about a third as often.
                switch (MathUtils.random(1,3)){
                    // A roll for a type whose quota of 100 is full spawns nothing this frame.
                    case 1: if (balloon_count_red < total_for_spawn / 3) {
                                addBalloonRed();
                                break;
                            }
                            break;
                    // Same as the red case when the gray quota is full.
                    case 2: if (balloon_count_gray >= total_for_spawn / 3)
                                break;
                            addBalloonGray();
                            break;
                    case 3: if (balloon_count_hero >= total_for_spawn / 3)
                                break;
                            addBalloonHero();
                            break;
                }

            } else if ((balloon_count >= total_for_spawn) && ((balloonsRed.size + balloonsHero.size + balloonsGray.size) == 0)) {
                // balloon_count reaches 300 only when red, gray and hero have each spawned 100, so
                // this runs once every type is spent and the screen is clear.
                setToNextLevel();
            }

            // balloon_count_power is shared and only grows, so powers come in sequence. A Turtle
            // appears after 60 spawns, a FallFire after 180, and another Turtle after 270, each
            // only while its own power is inactive.
            if (!powerTurtle.getBooleanPower())
                if ((balloon_count > total_for_spawn * 0.2f) && (balloon_count_power < 1)) {
                    addBalloonPower();
                    balloonsPower.get(balloonsPower.size - 1).setPower(BalloonPower.Power.Turtle);
                }
            // If FallFire was skipped because fallFire stayed active, the count is still 1 past
            // 270 spawns; while powerTurtle is inactive, two Turtles then spawn in successive
            // frames, reaching 3, and the FallFire check at < 2 never passes.
            if (!powerTurtle.getBooleanPower())
                if ((balloon_count > total_for_spawn * 0.9f) && (balloon_count_power < 3)) {
                    addBalloonPower();
                    balloonsPower.get(balloonsPower.size - 1).setPower(BalloonPower.Power.Turtle);
                }
            if (!fallFire.getBooleanPower())
                if ((balloon_count > total_for_spawn * 0.6f) && (balloon_count_power < 2)) {
                    addBalloonPower();
                    balloonsPower.get(balloonsPower.size - 1).setPower(BalloonPower.Power.FallFire);
                }
        }
        for (int i = 0; i < balloonsPower.size; i++)
            balloonsPower.get(i).update(dt);
        for (int i = 0; i < balloonsRed.size; i++)
            balloonsRed.get(i).update(dt);
        for (int i = 0; i < balloonsHero.size; i++)
            balloonsHero.get(i).update(dt);
        for (int i = 0; i < balloonsGray.size; i++)
            balloonsGray.get(i).update(dt);
        powerTurtle.update(dt);
        fallFire.update(dt);
    }

    /**
     * Each list gets the tap test first; a splashed balloon is then removed, and an escaped one (y
     * above 9) is destroyed and removed, with i-- keeping the shifted element from being skipped.
     */
    public void handleInput(float dt) {
        for (int i = 0; i < balloonsRed.size; i++) {
            colisor(balloonsRed.get(i));
            if (balloonsRed.get(i).onSplash()) {
                balloonsRed.removeIndex(i);
                i--;
                hud.plusScore(100);
            } else if (balloonsRed.get(i).getPositionBalloon().y * 100 - 100 > 800) {
                balloonsRed.get(i).habilitySound(false);
                balloonsRed.get(i).destroy();
                balloonsRed.removeIndex(i);
                i--;
                // A red escaping ends the level right away; the guard in setToNextLevel makes
                // later calls in this pass return.
                setToNextLevel();
            }
        }
        for (int i = 0; i < balloonsHero.size; i++) {
            colisor(balloonsHero.get(i));
            if (balloonsHero.get(i).onSplash()) {
                balloonsHero.removeIndex(i);
                i--;
                hud.plusScore(100);
            } else if (balloonsHero.get(i).getPositionBalloon().y * 100 - 100 > 800) {
                balloonsHero.get(i).habilitySound(false);
                balloonsHero.get(i).destroy();
                balloonsHero.removeIndex(i);
                i--;
                // A hero escaping also ends the level, as the red case does.
                setToNextLevel();
            }
        }
        for (int i = 0; i < balloonsGray.size; i++) {
            colisor(balloonsGray.get(i));
            if (balloonsGray.get(i).onSplash()) {
                balloonsGray.removeIndex(i);
                i--;
                // Popping a gray balloon subtracts 200 instead of adding.
                hud.lessScore(200);
            } else if (balloonsGray.get(i).getPositionBalloon().y * 100 - 100 > 800) {
                // A gray balloon escaping is removed without ending the level.
                balloonsGray.get(i).habilitySound(false);
                balloonsGray.get(i).destroy();
                balloonsGray.removeIndex(i);
                i--;
            }
        }
        for (int i = 0; i < balloonsPower.size; i++) {
            colisor(balloonsPower.get(i));
            if (balloonsPower.get(i).onSplash()) {
                // Each popped power balloon switches on the power it was tagged with at spawn.
                if (balloonsPower.get(i).getPower() == BalloonPower.Power.FallFire) {
                    fallFire.setBooleanPower(true);
                }
                if (balloonsPower.get(i).getPower() == BalloonPower.Power.Turtle) {
                    powerTurtle.setBooleanPower(true);
                }
                balloonsPower.removeIndex(i);
                i--;
            } else if (balloonsPower.get(i).getPositionBalloon().y * 100 - 100 > 800) {
                balloonsPower.get(i).habilitySound(false);
                balloonsPower.get(i).destroy();
                balloonsPower.removeIndex(i);
                i--;
            }
        }
    }

    /**
     * Frees the red, gray, hero and power balloons still in their lists, the message texture and
     * both powers.
     */
    public void dispose() {
        for (int i = 0; i < balloonsHero.size; i++)
            balloonsHero.get(i).dispose();
        for (int i = 0; i < balloonsGray.size; i++)
            balloonsGray.get(i).dispose();
        for (int i = 0; i < balloonsRed.size; i++)
            balloonsRed.get(i).dispose();
        for (int i = 0; i < balloonsPower.size; i++)
            balloonsPower.get(i).dispose();
        message_texture.dispose();
        powerTurtle.dispose();
        fallFire.dispose();
    }

    /**
     * This level's power test uses justTouched, so a fresh tap is needed, as for the other colors.
     */
    private void colisor(BalloonPower balloonPower) {
        mouseWorld.x = Gdx.input.getX();
        mouseWorld.y = Gdx.input.getY();
        playScreen.getCamera().unproject(mouseWorld);
        x0 = mouseWorld.x;
        y0 = mouseWorld.y;

        float y1 = balloonPower.getPositionBalloon().y;
        float x1 = balloonPower.getPositionBalloon().x;

        if ((Gdx.input.justTouched()) && (balloonsPower.size > 0) && (distCalc(x0, y0, x1, y1) <= (balloonPower.getRadius() + k) / 100.0f)) {
            balloonPower.destroy();
        }
    }

    private void colisor(BalloonGray balloonGray) {
        mouseWorld.x = Gdx.input.getX();
        mouseWorld.y = Gdx.input.getY();
        playScreen.getCamera().unproject(mouseWorld);
        x0 = mouseWorld.x;
        y0 = mouseWorld.y;

        float y1 = balloonGray.getPositionBalloon().y;
        float x1 = balloonGray.getPositionBalloon().x;

        if ((Gdx.input.justTouched()) && (balloonsGray.size > 0) && (distCalc(x0, y0, x1, y1) <= (balloonGray.getRadius() + k) / 100.0f)) {
            // Only gray balloons get setPointIsTrue(true) before destroy.
            balloonGray.setPointIsTrue(true);
            balloonGray.destroy();
        }
    }

    private void colisor(BalloonHero balloonHero) {
        mouseWorld.x = Gdx.input.getX();
        mouseWorld.y = Gdx.input.getY();
        playScreen.getCamera().unproject(mouseWorld);
        x0 = mouseWorld.x;
        y0 = mouseWorld.y;

        float y1 = balloonHero.getPositionBalloon().y;
        float x1 = balloonHero.getPositionBalloon().x;

        if ((Gdx.input.justTouched()) && (balloonsHero.size > 0) && (distCalc(x0, y0, x1, y1) <= (balloonHero.getRadius() + k) / 100.0f)) {
            balloonHero.destroy();
        }
    }

    private void colisor(BalloonRed balloonRed) {
        mouseWorld.x = Gdx.input.getX();
        mouseWorld.y = Gdx.input.getY();
        playScreen.getCamera().unproject(mouseWorld);
        x0 = mouseWorld.x;
        y0 = mouseWorld.y;

        float y1 = balloonRed.getPositionBalloon().y;
        float x1 = balloonRed.getPositionBalloon().x;

        if ((Gdx.input.justTouched()) && (balloonsRed.size > 0) && (distCalc(x0, y0, x1, y1) <= (balloonRed.getRadius() + k) / 100.0f)) {
            balloonRed.destroy();
        }
    }

    /**
     * The speed range is the same as for the other types, 3.0 to 3.6 after the 20 percent raise,
     * and both the total and the red count go up.
     */
    private void addBalloonRed() {
        velocity = MathUtils.random(minVelocity, maxVelocity);
        velocity = velocity + 0.2f * velocity;
        balloonsRed.add(new BalloonRed(playScreen, MathUtils.random(40, 440), MathUtils.random(1, 10),
                MathUtils.random(-0.6f, 0.6f), velocity, 100, 0));
        balloon_count++;
        balloon_count_red++;
    }

    private void addBalloonHero() {
        velocity = MathUtils.random(minVelocity, maxVelocity);
        velocity = velocity + 0.2f * velocity;
        balloonsHero.add(new BalloonHero(playScreen, MathUtils.random(40, 440), MathUtils.random(1, 10),
                MathUtils.random(-0.6f, 0.6f), velocity, 100, 0));
        balloon_count++;
        balloon_count_hero++;
    }

    private void addBalloonPower() {
        velocity = MathUtils.random(minVelocity, maxVelocity);
        velocity = velocity + 0.2f * velocity;
        balloonsPower.add(new BalloonPower(playScreen, MathUtils.random(40, 440), MathUtils.random(1, 10),
                MathUtils.random(-0.6f, 0.6f), velocity, 0, 0));
        balloon_count_power++;
    }

    /**
     * Increments the gray count and the shared total, keeping balloon_count equal to the sum of
     * the three type counts.
     */
    private void addBalloonGray() {
        velocity = MathUtils.random(minVelocity, maxVelocity);
        velocity = velocity + 0.2f * velocity;
        balloonsGray.add(new BalloonGray(playScreen, MathUtils.random(40, 440), 1,
                MathUtils.random(-0.6f, 0.6f), velocity, 0, 200));
        balloon_count_gray++;
        balloon_count++;
    }

    /**
     * Straight-line distance between the touch point and a balloon centre, both in world units.
     */
    private double distCalc(float x0, float y0, float x1, float y1) {
        float a = x0 - x1;
        float b = y0 - y1;
        return Math.sqrt((a * a) + (b * b));
    }

    private void setToNextLevel() {
        // Another balloon in this pass may have ended the level already.
        if(playScreen.getGame().getScreen() != playScreen)
            return;
        // 2f / 3 of 300 is 200, the red and hero quotas together, so 20000 goes to the HUD, the
        // same as Level25's 200 * 100.
        hud.setPercent(total_for_spawn * (2f / 3) * 100);
        // Both power flags are cleared before leaving the level.
        powerTurtle.setBooleanPower(false);
        fallFire.setBooleanPower(false);
        // Unlocks level 27 only if the HUD percent is at least 70, and never lowers a level
        // already reached.
        if (hud.getPercent() >= 70) {
            if (hud.getLevel() < this_level + 1) {
                hud.setLevel(this_level + 1);
            }
        }
        // Changing the screen here is what makes the guard above return on later calls in the same
        // pass.
        playScreen.getGame().setScreen(new IntersecScreen(playScreen.getGame(), this_level));
    }

}

/*
 * Runs one balloon-popping level. A sliding intro message plays for the first 6.6 seconds, then
 * hero balloons spawn, at most five on screen, until 200 have appeared, plus one power balloon
 * that grants FallFire after more than 100 spawns. stateTimer advances only in draw, so draw and
 * update must both run each frame. update calls handleInput first, so taps and escapes are settled
 * before new balloons are added. A tap inside a balloon's radius plus k pops it for 100 points,
 * and a balloon rising past the top or the last of the 200 clearing hands control to
 * IntersecScreen through setToNextLevel.
 */
package com.galdeza.making.game.Levels;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;
import com.galdeza.making.game.Balloons.BalloonHero;
import com.galdeza.making.game.Balloons.BalloonPower;
import com.galdeza.making.game.Powers.FallFire;
import com.galdeza.making.game.Screens.IntersecScreen;
import com.galdeza.making.game.Screens.PlayScreen;
import com.galdeza.making.game.Stage.Hud;

public class Level25 {
    /**
     * Power balloons ever spawned; it is never decremented, so once it reaches 1 no further power
     * balloon is made.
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
     * Heroes spawned so far, counting popped and escaped ones; spawning stops and the end check
     * starts once it reaches total_for_spawn.
     */
    private int balloon_count;
    private int balloon_count_hero;
    /**
     * Extra tap margin from PlayScreen, added to a balloon's radius before the divide by 100 in
     * the hit tests.
     */
    private float k;
    /**
     * Seconds since the level began, summed from dt in draw; it gates both the intro message and
     * spawning.
     */
    private float stateTimer;
    private int total_for_spawn;
    private Texture message_texture;
    private Array<TextureRegion> message_object;
    private Array<BalloonPower> balloonsPower;
    private Array<BalloonHero> balloonsHero;
    private FallFire fallFire;
    /**
     * Reused for every touch unprojection so no vector is allocated per balloon per frame.
     */
    private Vector3 mouseWorld;

    public Level25(PlayScreen playScreen) {
        minVelocity = 2.5f;
        maxVelocity = 3.0f;
        this.playScreen = playScreen;
        hud = playScreen.getGame().hud;
        this_level = 25;
        balloon_count = 0;
        balloon_count_hero = 0;
        k = playScreen.getK();
        stateTimer = 0.0f;
        total_for_spawn = 200;
        message_texture = new Texture(Gdx.files.internal("burst_message.png"));
        message_object = new Array<>();
        // Only one region, so message_object.size is 1 and the intro window is 4.5 + 2.1 = 6.6
        // seconds.
        message_object.add(new TextureRegion(message_texture, 238, 192, message_texture.getWidth() / 2, message_texture.getHeight() / 5));
        balloonsPower = new Array<>();
        balloonsHero = new Array<>();
        fallFire = new FallFire(playScreen);
        mouseWorld = new Vector3();
        mouseWorld.z = 0.0f;
    }

    public void draw(float dt) {
        stateTimer = stateTimer + dt;
        {
            // The x term starts the message one region width left of zero and moves it 1.1 units
            // per second: for a region 300 wide, at stateTimer 3 x is (330 - 300) / 100 = 0.3. The
            // rotation is redrawn each frame as -1, 0 or 1 degrees, so the message shakes.
            if (stateTimer < 4.5f + message_object.size * 2.1f)
                playScreen.getGame().spriteBatch.draw(message_object.get(0),
                        (stateTimer * 110.0f - message_object.get(0).getRegionWidth()) / 100.0f,
                        4f,
                        0,
                        0,
                        message_object.get(0).getRegionWidth() / 100.0f,
                        message_object.get(0).getRegionHeight() / 100.0f,
                        1,
                        1, MathUtils.random(-1, 1));
        }
        for (int i = 0; i < balloonsPower.size; i++)
            balloonsPower.get(i).draw(playScreen.getGame().spriteBatch);
        for (int i = 0; i < balloonsHero.size; i++)
            balloonsHero.get(i).draw(playScreen.getGame().spriteBatch);
        fallFire.draw(dt);
    }

    public void update(float dt) {
        handleInput(dt);
        for (int i = 0; i < balloonsHero.size; i++)
            balloonsHero.get(i).update(dt);
        for (int i = 0; i < balloonsPower.size; i++)
            balloonsPower.get(i).update(dt);

        if (stateTimer > 4.5f + message_object.size * 2.1f) {

            // With four heroes alive and fewer than 200 spawned, one is added this frame, so the
            // field refills one balloon per update up to five.
            if ((balloonsHero.size < 5) && (balloon_count < total_for_spawn)) {
                addBalloonHero();
            } else if ((balloon_count >= total_for_spawn) && (balloonsHero.size == 0)) {
                // Reached only after all 200 have spawned and the last on-screen hero is gone.
                setToNextLevel();
            }

            if (!fallFire.getBooleanPower())
                if ((balloon_count > total_for_spawn * 0.5f) && (balloon_count_power < 1)) {
                    addBalloonPower();
                    balloonsPower.get(balloonsPower.size - 1).setPower(BalloonPower.Power.FallFire);
                }
        }
        fallFire.update(dt);
    }

    /**
     * For each list, runs the tap test on every balloon, then removes it if it has splashed or
     * escaped; each removeIndex is followed by i-- so the element shifted into slot i is not
     * skipped.
     */
    public void handleInput(float dt) {
        for (int i = 0; i < balloonsHero.size; i++) {
            colisor(balloonsHero.get(i));
            if (balloonsHero.get(i).onSplash()) {
                balloonsHero.removeIndex(i);
                i--;
                hud.plusScore(100);
            } else if (balloonsHero.get(i).getPositionBalloon().y * 100 - 100 > 800) {
                // y * 100 - 100 > 800 holds when y exceeds 9, e.g. y = 9.01 gives 801; the escaped
                // hero gets habilitySound(false) and destroy, and the level ends at once.
                balloonsHero.get(i).habilitySound(false);
                balloonsHero.get(i).destroy();
                balloonsHero.removeIndex(i);
                i--;
                setToNextLevel();
            }
        }
        for (int i = 0; i < balloonsPower.size; i++) {
            colisor(balloonsPower.get(i));
            if (balloonsPower.get(i).onSplash()) {
                if (balloonsPower.get(i).getPower() == BalloonPower.Power.FallFire) {
                    // Only a splash grants the power; an escaped power balloon does not.
                    fallFire.setBooleanPower(true);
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
     * Frees the balloons still in the lists, the message texture and fallFire.
     */
    public void dispose() {
        for (int i = 0; i < balloonsHero.size; i++)
            balloonsHero.get(i).dispose();
        for (int i = 0; i < balloonsPower.size; i++)
            balloonsPower.get(i).dispose();
        message_texture.dispose();
        fallFire.dispose();
    }

    private void colisor(BalloonHero balloonHero) {
        mouseWorld.x = Gdx.input.getX();
        mouseWorld.y = Gdx.input.getY();
        // Converts the screen touch into world units with the play camera so it can be compared
        // with balloon positions.
        playScreen.getCamera().unproject(mouseWorld);
        x0 = mouseWorld.x;
        y0 = mouseWorld.y;

        float y1 = balloonHero.getPositionBalloon().y;
        float x1 = balloonHero.getPositionBalloon().x;

        // Hit when the tap is within (radius + k) / 100 of the balloon centre: with radius 50 and
        // k 10 that is 0.6 world units. justTouched limits this to the frame the touch began.
        if ((Gdx.input.justTouched()) && (balloonsHero.size > 0) && (distCalc(x0, y0, x1, y1) <= (balloonHero.getRadius() + k) / 100.0f)) {
            balloonHero.destroy();
        }
    }

    private void colisor(BalloonPower power) {
        mouseWorld.x = Gdx.input.getX();
        mouseWorld.y = Gdx.input.getY();
        playScreen.getCamera().unproject(mouseWorld);
        x0 = mouseWorld.x;
        y0 = mouseWorld.y;

        float y1 = power.getPositionBalloon().y;
        float x1 = power.getPositionBalloon().x;

        // isTouched stays true while the finger is down, so a touch held or dragged over a power
        // balloon also pops it.
        if ((Gdx.input.isTouched()) && (balloonsPower.size > 0) && (distCalc(x0, y0, x1, y1) <= (power.getRadius() + k) / 100.0f)) {
            power.destroy();
        }
    }

    private void addBalloonHero() {
        // Speed is drawn from 2.5 to 3.0 and raised by 20 percent, giving 3.0 to 3.6; e.g. 2.8
        // becomes 3.36.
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
                MathUtils.random(-0.6f, 0.6f), velocity, 100, 0));
        balloon_count_power++;
    }

    private double distCalc(float x0, float y0, float x1, float y1) {
        float a = x0 - x1;
        float b = y0 - y1;
        return Math.sqrt((a * a) + (b * b));
    }


    private void setToNextLevel() {
        // Another balloon in this pass may have ended the level already.
        if(playScreen.getGame().getScreen() != playScreen)
            return;
        // Passes 200 * 100 = 20000 to the HUD; the unlock check below reads the percent back from
        // the HUD instead of using this number.
        hud.setPercent(total_for_spawn * 100);
        fallFire.setBooleanPower(false);
        // Unlocks level 26 only if the HUD percent is at least 70, and never lowers a level
        // already reached.
        if (hud.getPercent() >= 70){
            if (hud.getLevel() < this_level + 1){
                hud.setLevel(this_level + 1);
            }
        }
        // Changing the screen here is what makes the guard above return on later calls in the same
        // pass.
        playScreen.getGame().setScreen(new IntersecScreen(playScreen.getGame(), this_level));
    }
}

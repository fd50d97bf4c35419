/*
 * Runs one balloon-popping stage. After an intro of two sliding messages, it releases green and
 * yellow balloons while fewer than five are on screen, up to 250 in total, and adds up to two
 * turtle power balloons at set progress points. Each update first runs handleInput, which maps the
 * pointer into world space, pops balloons near a fresh touch, scores 100 per pop and removes
 * balloons that rise past the top. setToNextLevel ends the stage when a green or yellow balloon
 * escapes, or when all 250 have spawned and been cleared. draw must also run each frame, because
 * only draw advances the timer that gates spawning.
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
import com.galdeza.making.game.Powers.PowerTurtle;
import com.galdeza.making.game.Screens.IntersecScreen;
import com.galdeza.making.game.Screens.PlayScreen;
import com.galdeza.making.game.Stage.Hud;

public class Level20 {

    private PlayScreen playScreen;
    private Hud hud;

    /**
     * balloon_count counts green and yellow spawns only and is checked against total_for_spawn.
     * balloon_count_power is kept separately, so power balloons never count toward the 250 or
     * toward the end condition.
     */
    private int total_for_spawn, balloon_count, balloon_count_power, balloon_count_yellow, balloon_count_green;
    /**
     * stateTimer grows only in draw. touchX and touchY hold the last pointer position mapped into
     * world space by colisor.
     */
    private float hitScale, velocity, stateTimer, touchX, touchY;
    /**
     * Passed to the interstitial screen, and used to unlock level 21.
     */
    private final int this_level;

    private Array<BalloonGreen> balloonsGreen;
    private Array<BalloonYellow> balloonsYellow;
    private Array<BalloonRed> balloonsRed;
    private Array<BalloonBlue> balloonsBlue;
    private Array<BalloonPink> balloonsPink;
    private Array<BalloonPower> balloonsPower;
    private Array<BalloonGray> balloonsGray;
    private Array<BalloonHero> balloonsHero;
    /**
     * The two intro messages, both cut from message_texture and drawn until the spawn delay ends.
     */
    private Array<TextureRegion> message_object;
    private Texture message_texture;

    // POWER
    private PowerTurtle powerTurtle;

    //Velocity
    private final float minSpeed = 2.35f, maxSpeed = 2.75f;

    /**
     * Scratch vector reused by every colisor call. z stays 0 for the unprojection.
     */
    private Vector3 mouseWorld;
    /*
     * ============================
     * Constructor
     * ============================
     */
    public Level20(PlayScreen playScreen) {
        this.playScreen = playScreen;
        hud = playScreen.getGame().hud;
        //Checker
        this_level = 20;
        balloon_count=0;
        balloon_count_yellow=0;
        balloon_count_green=0;
        // Extra reach added to each balloon's radius before the /100 scale in colisor.
        hitScale = playScreen.getK();
        stateTimer = 0;
        // 250 balloons in all, and each colour may take at most 125 of them.
        total_for_spawn = 10 * 25;

        //Message
        message_texture = new Texture(Gdx.files.internal("burst_message.png"));
        message_object = new Array<TextureRegion>();
        // Both regions start at the texture's left edge and are half its width and a fifth of its
        // height, taken at two different y offsets.
        message_object.add(new TextureRegion(message_texture, 0 * 0, 192, message_texture.getWidth()/2, message_texture.getHeight() / 5));
        message_object.add(new TextureRegion(message_texture, 0 * 0, 384, message_texture.getWidth()/2, message_texture.getHeight() / 5));
        //Power
        powerTurtle = new PowerTurtle(playScreen);
        //Create Object
        balloonsGreen = new Array<BalloonGreen>();
        balloonsGreen = new Array<BalloonGreen>();
        balloonsYellow = new Array<BalloonYellow>();
        balloonsRed = new Array<BalloonRed>();
        balloonsBlue = new Array<BalloonBlue>();
        balloonsPink = new Array<BalloonPink>();
        balloonsPower = new Array<BalloonPower>();
        balloonsGray = new Array<BalloonGray>();
        balloonsHero = new Array<BalloonHero>();
        mouseWorld = new Vector3();
        mouseWorld.z = 0;
    }

    /*
     * ============================
     *            DRAW
     * ============================
     */
    public void draw(float dt) {
        // Advanced here and not in update, yet update reads it to decide when spawning starts.
        stateTimer += dt;
        //Balloons
        for (int i = 0; i < balloonsYellow.size; i++)
            balloonsYellow.get(i).draw(playScreen.getGame().spriteBatch);
        for (int i = 0; i < balloonsPower.size; i++)
            balloonsPower.get(i).draw(playScreen.getGame().spriteBatch);
        for (int i = 0; i < balloonsGreen.size; i++)
            balloonsGreen.get(i).draw(playScreen.getGame().spriteBatch);
        //Message
        if (stateTimer < 2.1f * message_object.size + 4.5f) {
            // x grows by 1.1 world units per second from one region width left of zero, so the
            // message slides in from the left. Sizes are divided by 100 to turn pixels into world
            // units. The int random gives -1, 0 or 1 degrees of rotation each frame, which makes
            // the message jitter.
            playScreen.getGame().spriteBatch.draw(message_object.get(0), (stateTimer * 110 - message_object.get(0).getRegionWidth()) / 100, 4f, 0, 0, (message_object.get(0).getRegionWidth()) / 100f, (message_object.get(0).getRegionHeight()) / 100f, 1, 1, MathUtils.random(-1, +1));
            // Starts a further region width to the left so it trails the first message, and is
            // centred vertically in an 800-pixel height.
            playScreen.getGame().spriteBatch.draw(message_object.get(1), (stateTimer * 110 - message_object.get(1).getRegionWidth()*2) / 100, (800-message_object.get(1).getRegionHeight())/100f/2f, 0, 0, (message_object.get(1).getRegionWidth()) / 100f, (message_object.get(1).getRegionHeight()) / 100f, 1, 1, MathUtils.random(-1, +1));
        }
        //Power
        powerTurtle.draw(dt,balloonsYellow,balloonsPink,balloonsGreen,balloonsRed,balloonsBlue,balloonsPower, balloonsHero, balloonsGray);
    }


    /*
     * ============================
     *           UPDATE
     * ============================
     */
    public void update(float dt) {
        // Input runs first, so popped or escaped balloons are gone before the on-screen count
        // decides spawning.
        handleInput(dt);
        if (stateTimer > 2.1f * message_object.size + 4.5f) {
            // At most one balloon spawns per frame, and only while fewer than five are alive.
            if ((balloonsGreen.size + balloonsYellow.size < 5) && (balloon_count < total_for_spawn)) {
                // Inclusive range, so each colour has an even chance.
                switch (MathUtils.random(1,2)){
                    case 1:
                        // Each colour is capped at half the total (125). When the picked colour is
                        // full, nothing spawns this frame.
                        if (balloon_count_green < total_for_spawn/2)
                            addBalloonGreen();
                        else
                            break;
                        break;
                    case 2:
                        if (balloon_count_yellow < total_for_spawn/2)
                            addBalloonYellow();
                        else
                            break;
                        break;
                }
            } else if ((balloon_count >= total_for_spawn) && (balloonsGreen.size + balloonsYellow.size == 0))
                setToNextLevel();
            //Power
            if (!powerTurtle.getBooleanPower()) {
                // Fires once balloon_count passes 75. If the turtle power stayed active until past
                // 175, this check and the next both fire in the same frame and add two balloons.
                if((balloon_count > total_for_spawn*0.3f) && balloon_count_power < 1) {
                    addBalloonPower();
                    // The new balloon is the last element, so it is the one given the turtle
                    // power.
                    balloonsPower.get(balloonsPower.size-1).setPower(BalloonPower.Power.Turtle);
                }
                // Second power balloon, after balloon_count passes 175.
                if((balloon_count > total_for_spawn*0.7f) && balloon_count_power < 2) {
                    addBalloonPower();
                    balloonsPower.get(balloonsPower.size-1).setPower(BalloonPower.Power.Turtle);
                }
            }
        }
        //Updates
        for (int i = 0; i < balloonsYellow.size; i++)
            balloonsYellow.get(i).update(dt);
        for (int i = 0; i < balloonsPower.size; i++)
            balloonsPower.get(i).update(dt);
        for (int i = 0; i < balloonsGreen.size; i++)
            balloonsGreen.get(i).update(dt);
        // The turtle power updates after the balloons, each frame, whether or not it is active.
        powerTurtle.update(dt);
    }

    /*
     * ============================
     *        HANDLE INPUT
     * ============================
     */
    public void handleInput(float dt) {
        //Yellow
        for (int i = 0; i < balloonsYellow.size; i++) {
            // Gdx.input.justTouched stays true for the whole frame, so one tap can pop every
            // balloon within reach.
            colisor(balloonsYellow.get(i));
            if (balloonsYellow.get(i).onSplash()) {
                // Stepping i back keeps the loop on the element that shifted into this index.
                balloonsYellow.removeIndex(i);
                i--;
                hud.plusScore(100);
            }else if (balloonsYellow.get(i).getPositionBalloon().y * 100 - 100 > 800) {
                    balloonsYellow.get(i).habilitySound(false);
                    balloonsYellow.get(i).destroy();
                    balloonsYellow.removeIndex(i);
                    i--;
                    // Any escaped green or yellow balloon ends the stage at once.
                    setToNextLevel();
            }
        }
        //Green
        for (int i = 0; i < balloonsGreen.size; i++) {
            colisor(balloonsGreen.get(i));
            if (balloonsGreen.get(i).onSplash()) {
                balloonsGreen.removeIndex(i);
                i--;
                hud.plusScore(100);
            } else if (balloonsGreen.get(i).getPositionBalloon().y * 100 - 100 > 800) {
                balloonsGreen.get(i).habilitySound(false);
                balloonsGreen.get(i).destroy();
                balloonsGreen.removeIndex(i);
                i--;
                setToNextLevel();
            }
        }
        //Power
        for (int i = 0; i < balloonsPower.size; i++) {
            colisor(balloonsPower.get(i));
            if (balloonsPower.get(i).onSplash()) {
                // A popped turtle balloon turns the power on. It gives no score.
                if (balloonsPower.get(i).getPower() == BalloonPower.Power.Turtle)
                    powerTurtle.setBooleanPower(true);
                if (balloonsPower.get(i).getPower() == BalloonPower.Power.Turtle)
                    powerTurtle.setBooleanPower(true);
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
     * Disposes the balloons still held in the three lists, the turtle power and the message
     * texture.
     */
    public void dispose() {
        for (int i = 0; i < balloonsYellow.size; i++)
            balloonsYellow.get(i).dispose();
        for (int i = 0; i < balloonsGreen.size; i++)
            balloonsGreen.get(i).dispose();
        for (int i = 0; i < balloonsPower.size; i++)
            balloonsPower.get(i).dispose();
        //Power
        powerTurtle.dispose();
        //Message
        message_texture.dispose();
    }

    //Colisor to Power
    private void colisor(BalloonPower power) {
        mouseWorld.x = Gdx.input.getX();
        mouseWorld.y = Gdx.input.getY();
        // Turns window coordinates, which have y pointing down, into camera world coordinates.
        playScreen.getCamera().unproject(mouseWorld);
        touchX = (mouseWorld.x);
        touchY = (mouseWorld.y);
        float balloon_y = power.getPositionBalloon().y;
        float balloon_x = power.getPositionBalloon().x;
        // A hit needs a touch this frame within (radius + hitScale) / 100 world units. With a
        // radius of 50 and a hitScale of 10, the reach is 0.6.
        if ((Gdx.input.justTouched()) && (balloonsPower.size > 0))
            if (distCalc(touchX, touchY, balloon_x, balloon_y) <= (power.getRadius() + hitScale) / 100)
                power.destroy();
    }

    //Colisor to Yellow
    private void colisor(BalloonYellow yellow) {
        mouseWorld.x = Gdx.input.getX();
        mouseWorld.y = Gdx.input.getY();
        playScreen.getCamera().unproject(mouseWorld);
        touchX = (mouseWorld.x);
        touchY = (mouseWorld.y);
        float balloon_y = yellow.getPositionBalloon().y;
        float balloon_x = yellow.getPositionBalloon().x;
        if ((Gdx.input.justTouched()) && (balloonsYellow.size > 0))
            if (distCalc(touchX, touchY, balloon_x, balloon_y) <= (yellow.getRadius() + hitScale) / 100)
                yellow.destroy();
    }

    //Colisor to Green
    private void colisor(BalloonGreen green) {
        mouseWorld.x = Gdx.input.getX();
        mouseWorld.y = Gdx.input.getY();
        playScreen.getCamera().unproject(mouseWorld);
        touchX = (mouseWorld.x);
        touchY = (mouseWorld.y);
        float balloon_y = green.getPositionBalloon().y;
        float balloon_x = green.getPositionBalloon().x;
        if ((Gdx.input.justTouched()) && (balloonsGreen.size > 0))
            if (distCalc(touchX, touchY, balloon_x, balloon_y) <= (green.getRadius() + hitScale) / 100)
                green.destroy();
    }

    //Add Balloon's
    private void addBalloonGreen() {
        // Base speed 2.35 to 2.75, raised by 20%: 2.5 becomes 3.0, so the range is 2.82 to 3.30.
        velocity = MathUtils.random(minSpeed, maxSpeed);
        velocity+=(velocity*0.2f);
        // Random int 40 to 440, random int 1 to 10 and a float in ±0.3, with fixed 100 and 0 as
        // the last two arguments.
        balloonsGreen.add(new BalloonGreen(playScreen, MathUtils.random(40, 440), MathUtils.random(1, 10), MathUtils.random(-0.3f, +0.3f), velocity, 100,0));
        balloon_count++;
        balloon_count_green++;
    }

    private void addBalloonYellow() {
        velocity = MathUtils.random(minSpeed, maxSpeed);
        velocity+=(velocity*0.2f);
        balloonsYellow.add(new BalloonYellow(playScreen, MathUtils.random(40, 440), MathUtils.random(1, 10), MathUtils.random(-0.3f, +0.3f), velocity, 100,0));
        balloon_count++;
        balloon_count_yellow++;
    }

    private void addBalloonPower() {
        velocity = MathUtils.random(minSpeed, maxSpeed);
        velocity+=(velocity*0.2f);
        // Same random arguments as the coloured balloons but passes 0 where they pass 100, and
        // counts only toward balloon_count_power.
        balloonsPower.add(new BalloonPower(playScreen, MathUtils.random(40, 440), MathUtils.random(1, 10), MathUtils.random(-0.3f, +0.3f), velocity, 0,0));
        balloon_count_power++;
    }
    //Dis_calculate
    private double distCalc(float x, float y, float balloonX, float balloonY) {
        // Plain Euclidean distance in world units.
        return Math.sqrt(((x - balloonX) * (x - balloonX)) + ((y - balloonY) * (y - balloonY)));
    }

    private void setToNextLevel() {
        // Another balloon in this pass may have ended the level already.
        if(playScreen.getGame().getScreen() != playScreen)
            return;
        // Passes 100 * 250 = 25000.
        hud.setPercent(100 * total_for_spawn);
        powerTurtle.setBooleanPower(false);
        // Unlocks level 21 only if the hud reports at least 70 and the recorded level is below 21,
        // so a higher recorded level is never lowered.
        if (hud.getPercent() >= 70 && hud.getLevel() < this_level + 1)
            hud.setLevel(this_level + 1);
        // The interstitial screen receives level number 20.
        playScreen.getGame().setScreen(new IntersecScreen(playScreen.getGame(), this_level));
    }
}

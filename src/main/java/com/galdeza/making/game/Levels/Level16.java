/*
 * Runs one balloon-popping stage. The owning screen calls update to handle touches, move balloons
 * and spawn new ones, and calls draw to render them; draw also advances the shared stateTimer,
 * which gates both the intro message and spawning. Up to 400 pink, green, red and blue balloons
 * rise from below, and a touch inside a balloon's widened radius destroys it: popped red, green
 * and blue add 100 to the score, while popped pink subtract 100. Up to two power balloons grant
 * the turtle power, and the stage ends through setToNextLevel, which switches to IntersecScreen.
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

public class Level16 {

    private Hud hud;
    private final int this_level;
    /**
     * Counts colored balloons spawned so far, not counting power balloons; it stops spawning at
     * total_for_spawn and schedules the power balloons.
     */
    private int balloon_count;

    private int balloon_count_green;
    private int balloon_count_pink;
    private int balloon_count_red;
    private int balloon_count_blue;
    /**
     * Counts power balloons ever spawned; the spawn checks keep it at most 2.
     */
    private int balloon_count_power;

    /**
     * Added to each balloon's radius before the division by 100 in colisor, so it enlarges every
     * touch target by the same amount.
     */
    private float radiusBonus;
    private PlayScreen playScreen;
    /**
     * Seconds since the level started; only draw advances it, yet update reads it to decide when
     * spawning begins.
     */
    private float stateTimer;
    private int total_for_spawn;
    private Texture message_texture;
    private Array<TextureRegion> message_object;

    private Array<BalloonGreen> balloonsGreen;
    private Array<BalloonYellow> balloonsYellow;
    private Array<BalloonRed> balloonsRed;
    private Array<BalloonBlue> balloonsBlue;
    private Array<BalloonPink> balloonsPink;
    private Array<BalloonPower> balloonsPower;
    private Array<BalloonGray> balloonsGray;
    private Array<BalloonHero> balloonsHero;
    private Vector3 mouseWorld;
    private PowerTurtle powerTurtle;
    /**
     * x0 and y0 hold the latest touch in world units and are overwritten by every colisor call;
     * velocity is scratch space for the add methods.
     */
    private float x0, y0, velocity;

    /**
     * Spawn speed range before the 20% boost applied in each add method.
     */
    private final float velocityMin = 2.0f;
    private final float velocityMax = 2.5f;


    public Level16(PlayScreen playScreen){
        this.playScreen = playScreen;
        this.hud = playScreen.getGame().hud;
        this_level = 16;
        balloon_count = 0;
        balloon_count_green = 0;
        balloon_count_pink = 0;
        balloon_count_red = 0;
        balloon_count_blue = 0;
        this.radiusBonus = playScreen.getK();
        this.stateTimer = 0;
        // 400 in total: a quarter per color, and the 30% and 70% marks for the power balloons,
        // derive from it.
        this.total_for_spawn = 400;
        message_texture = new Texture(Gdx.files.internal("burst_message.png"));
        message_object = new Array();
        // Each region is half the texture's width and a fifth of its height; index 0 is drawn
        // first and topmost.
        message_object.add(new TextureRegion(message_texture,0,192,
                message_texture.getWidth()/2,message_texture.getHeight()/5));
        message_object.add(new TextureRegion(message_texture,0,288,
                message_texture.getWidth()/2,message_texture.getHeight()/5));
        message_object.add(new TextureRegion(message_texture,0,96,
                message_texture.getWidth()/2,message_texture.getHeight()/5));

        powerTurtle = new PowerTurtle(playScreen);
        balloonsGreen = new Array<BalloonGreen>();
        balloonsYellow = new Array<BalloonYellow>();
        balloonsRed = new Array<BalloonRed>();
        balloonsBlue = new Array<BalloonBlue>();
        balloonsPink = new Array<BalloonPink>();
        balloonsPower = new Array<BalloonPower>();
        balloonsGray = new Array<BalloonGray>();
        balloonsHero = new Array<BalloonHero>();
        this.mouseWorld = new Vector3();
        mouseWorld.z = 0;
    }

    public void draw(float dt){
        stateTimer += dt;

        // With three regions the message shows for 3 * 2.1 + 4.5 = 10.8 seconds, which is the same
        // threshold that update uses before it spawns anything.
        if(stateTimer < message_object.size*2.1f + 4.5f) {
            for (int i = 0; i < message_object.size; i++) {
                // x = (stateTimer * 110 - width * (i + 1)) / 100, so region i starts (i + 1)
                // widths left of the origin and slides right at 1.1 world units per second. y
                // starts at 800 / 100 / 2 = 4 and drops by height / 200 per index. The integer
                // random gives a rotation of -1, 0 or 1 degree each frame.
                playScreen.getGame().spriteBatch.draw(message_object.get(i),
                        (stateTimer * 110 - message_object.get(i).getRegionWidth() * (i + 1)) / 100,
                        (800 - message_object.get(i).getRegionHeight() * i) / 100f / 2f,
                        0, 0,
                        message_object.get(i).getRegionWidth() / 100f,
                        message_object.get(i).getRegionHeight() / 100f, 1,
                        1, MathUtils.random(-1, 1));
            }
        }

        for (int i = 0; i < balloonsGreen.size; i++)
            balloonsGreen.get(i).draw(playScreen.getGame().spriteBatch);

        for (int i = 0; i < balloonsRed.size; i++)
            balloonsRed.get(i).draw(playScreen.getGame().spriteBatch);

        for (int i = 0; i < balloonsBlue.size; i++)
            balloonsBlue.get(i).draw(playScreen.getGame().spriteBatch);

        for (int i = 0; i < balloonsPink.size; i++)
            balloonsPink.get(i).draw(playScreen.getGame().spriteBatch);

        for (int i = 0; i < balloonsPower.size; i++)
            balloonsPower.get(i).draw(playScreen.getGame().spriteBatch);
        powerTurtle.draw(dt, balloonsYellow, balloonsPink, balloonsGreen, balloonsRed,
                balloonsBlue, balloonsPower, balloonsHero, balloonsGray);
    }

    public void update(float dt){
        // Input runs first, so balloons popped or escaped this frame are removed before the rest
        // move.
        handleInput(dt);
        for (int i = 0; i < balloonsPink.size; i++)
            balloonsPink.get(i).update(dt);

        for (int i = 0; i < balloonsBlue.size; i++)
            balloonsBlue.get(i).update(dt);

        for (int i = 0; i < balloonsGreen.size; i++)
            balloonsGreen.get(i).update(dt);

        for (int i = 0; i < balloonsRed.size; i++)
            balloonsRed.get(i).update(dt);

        for (int i = 0; i < balloonsPower.size; i++)
            balloonsPower.get(i).update(dt);

        if(stateTimer > message_object.size*2.1f + 4.5f){
            // Spawns at most one balloon per update, and only while fewer than five colored
            // balloons are up, so the on-screen count peaks at five.
            if (balloonsPink.size + balloonsGreen.size + balloonsRed.size +
                    balloonsBlue.size < 5 && balloon_count < total_for_spawn) {

                int randomNumber = MathUtils.random(1, 4);
                // a color whose quota is already spent spawns nothing this update
                switch (randomNumber) {
                    case 1:
                        // Each color is capped at 400 / 4 = 100.
                        if(balloon_count_pink < total_for_spawn/4) { addBalloonPink(); break; }
                        break;
                    case 2:
                        if(balloon_count_green < total_for_spawn/4) { addBalloonGreen(); break; }
                        break;
                    case 3:
                        if(balloon_count_red < total_for_spawn/4) { addBalloonRed(); break; }
                        break;
                    case 4:
                        if(balloon_count_blue < total_for_spawn/4) { addBalloonBlue(); break; }
                        break;
                }

                // The first turtle balloon appears once more than 120 balloons (0.3 * 400) have
                // spawned. balloon_count_power counts spawns, so popping or losing a power balloon
                // does not bring it back.
                if (!powerTurtle.getBooleanPower() && balloon_count > total_for_spawn * 0.3f
                    && balloon_count_power < 1) {
                    addBalloonPower();
                    // Array.add appends, so the last element is the power balloon that was just
                    // created.
                    balloonsPower.get(balloonsPower.size - 1).setPower(BalloonPower.Power.Turtle);
                }

                // A second turtle balloon follows once more than 280 (0.7 * 400) have spawned;
                // like the first, it waits while the turtle power is active.
                if (!powerTurtle.getBooleanPower() && balloon_count > total_for_spawn * 0.7f
                        && balloon_count_power < 2) {
                    addBalloonPower();
                    balloonsPower.get(balloonsPower.size - 1).setPower(BalloonPower.Power.Turtle);
                }
            }else if (balloon_count >= total_for_spawn){
                if((balloonsGreen.size + balloonsPink.size + balloonsRed.size + balloonsBlue.size) == 0){
                    setToNextLevel();
                }
            }
        }
        // Runs every update, including during the intro message.
        powerTurtle.update(dt);
    }

    public void handleInput(float dt) {

        // colisor runs first so this frame's touch can destroy the balloon before onSplash is
        // checked. removeIndex shifts later elements down, and i-- makes the loop revisit the same
        // index so no balloon is skipped.
        for (int i = 0; i < balloonsRed.size; i++) {
            colisor(balloonsRed.get(i));
            if (balloonsRed.get(i).onSplash()) {
                balloonsRed.removeIndex(i);
                i--;
                hud.plusScore(100);
            }else {
                // Positions are in world units of 100 pixels, so y * 100 - 100 > 800 means y > 9.
                // A red, green or blue balloon escaping past that height ends the stage at once
                // through setToNextLevel; pink and power escapes only remove the balloon.
                if (balloonsRed.get(i).getPositionBalloon().y * 100f - 100f > 800f) {
                    balloonsRed.get(i).habilitySound(false);
                    balloonsRed.get(i).destroy();
                    balloonsRed.removeIndex(i);
                    i--;
                    setToNextLevel();

                }
            }
        }

        for (int i = 0; i < balloonsGreen.size; i++) {
            colisor(balloonsGreen.get(i));
            if (balloonsGreen.get(i).onSplash()) {
                balloonsGreen.removeIndex(i);
                i--;
                hud.plusScore(100);
            }else {
                if (balloonsGreen.get(i).getPositionBalloon().y * 100f - 100f > 800f) {
                    balloonsGreen.get(i).habilitySound(false);
                    balloonsGreen.get(i).destroy();
                    balloonsGreen.removeIndex(i);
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
            }else {
                if (balloonsBlue.get(i).getPositionBalloon().y * 100f - 100f > 800f) {
                    balloonsBlue.get(i).habilitySound(false);
                    balloonsBlue.get(i).destroy();
                    balloonsBlue.removeIndex(i);
                    i--;
                    setToNextLevel();
                }
            }
        }

        for (int i = 0; i < balloonsPink.size; i++) {
            colisor(balloonsPink.get(i));
            if (balloonsPink.get(i).onSplash()) {
                balloonsPink.removeIndex(i);
                i--;
                // Pink is the penalty color: popping one costs 100 points, and letting it escape
                // costs nothing.
                hud.lessScore(100);
            }else {
                if (balloonsPink.get(i).getPositionBalloon().y * 100f - 100f > 800f) {
                    balloonsPink.get(i).habilitySound(false);
                    balloonsPink.get(i).destroy();
                    balloonsPink.removeIndex(i);
                    i--;
                }
            }
        }

        for (int i = 0; i < balloonsPower.size; i++) {
            colisor(balloonsPower.get(i));
            if (balloonsPower.get(i).onSplash()) {
                // Only a turtle-type power balloon switches the power on; setToNextLevel switches
                // it off again.
                if(balloonsPower.get(i).getPower() == BalloonPower.Power.Turtle) powerTurtle.setBooleanPower(true);
                balloonsPower.removeIndex(i);
                i--;
            }else {
                if (balloonsPower.get(i).getPositionBalloon().y * 100f - 100f > 800f) {
                    balloonsPower.get(i).habilitySound(false);
                    balloonsPower.get(i).destroy();
                    balloonsPower.removeIndex(i);
                    i--;
                }
            }
        }
    }
    /**
     * Releases the balloons still held in the arrays, the turtle power and the message texture.
     * The libGDX Texture cannot be drawn after it is disposed, so draw must not run afterwards.
     */
    public void dispose(){
        for (int i = 0; i < balloonsRed.size; i++) {
            balloonsRed.get(i).dispose();
        }

        for (int i = 0; i < balloonsGreen.size; i++) {
            balloonsGreen.get(i).dispose();
        }

        for (int i = 0; i < balloonsBlue.size; i++) {
            balloonsBlue.get(i).dispose();
        }

        for (int i = 0; i < balloonsPink.size; i++) {
            balloonsPink.get(i).dispose();
        }

        for (int i = 0; i < balloonsPower.size; i++) {
            balloonsPower.get(i).dispose();
        }
        powerTurtle.dispose();
        message_texture.dispose();
    }

    /**
     * Each colisor overload does the same test for a different balloon type. A fresh tap, and not
     * a held touch, destroys the balloon when its centre lies within (radius + radiusBonus) / 100
     * world units of the touch; for example, radius 50 and bonus 10 give 0.6.
     */
    private void colisor(BalloonPower balloonPower){
        mouseWorld.x = Gdx.input.getX();
        mouseWorld.y = Gdx.input.getY();
        // unproject turns the screen pixel coordinates, whose y runs downward, into world
        // coordinates in place.
        playScreen.getCamera().unproject(mouseWorld);
        x0 = mouseWorld.x;
        y0 = mouseWorld.y;

        float y = balloonPower.getPositionBalloon().y;
        float x = balloonPower.getPositionBalloon().x;

        if(Gdx.input.justTouched() && balloonsPower.size > 0){
            double dist = distCalc(x0, y0, x, y);
            if(dist <= (balloonPower.getRadius() + radiusBonus)/100f){
                balloonPower.destroy();
            }
        }
    }

    private void colisor(BalloonRed balloonRed){
        mouseWorld.x = Gdx.input.getX();
        mouseWorld.y = Gdx.input.getY();
        playScreen.getCamera().unproject(mouseWorld);
        x0 = mouseWorld.x;
        y0 = mouseWorld.y;

        float y = balloonRed.getPositionBalloon().y;
        float x = balloonRed.getPositionBalloon().x;

        if(Gdx.input.justTouched() && balloonsRed.size > 0){
            double dist = distCalc(x0, y0, x, y);
            if(dist <= (balloonRed.getRadius() + radiusBonus)/100f){
                balloonRed.destroy();
            }
        }
    }

    private void colisor(BalloonGreen balloonGreen){
        mouseWorld.x = Gdx.input.getX();
        mouseWorld.y = Gdx.input.getY();
        playScreen.getCamera().unproject(mouseWorld);
        x0 = mouseWorld.x;
        y0 = mouseWorld.y;

        float y = balloonGreen.getPositionBalloon().y;
        float x = balloonGreen.getPositionBalloon().x;

        if(Gdx.input.justTouched() && balloonsGreen.size > 0){
            double dist = distCalc(x0, y0, x, y);
            if(dist <= (balloonGreen.getRadius() + radiusBonus)/100f){
                balloonGreen.destroy();
            }
        }
    }

    private void colisor(BalloonPink balloonPink){
        mouseWorld.x = Gdx.input.getX();
        mouseWorld.y = Gdx.input.getY();
        playScreen.getCamera().unproject(mouseWorld);
        x0 = mouseWorld.x;
        y0 = mouseWorld.y;

        float y = balloonPink.getPositionBalloon().y;
        float x = balloonPink.getPositionBalloon().x;

        if(Gdx.input.justTouched() && balloonsPink.size > 0){
            double dist = distCalc(x0, y0, x, y);
            if(dist <= (balloonPink.getRadius() + radiusBonus)/100f){
                balloonPink.destroy();
            }
        }
    }

    private void colisor(BalloonBlue balloonBlue){
        mouseWorld.x = Gdx.input.getX();
        mouseWorld.y = Gdx.input.getY();
        playScreen.getCamera().unproject(mouseWorld);
        x0 = mouseWorld.x;
        y0 = mouseWorld.y;

        float y = balloonBlue.getPositionBalloon().y;
        float x = balloonBlue.getPositionBalloon().x;

        if(Gdx.input.justTouched() && balloonsBlue.size > 0){
            double dist = distCalc(x0, y0, x, y);
            if(dist <= (balloonBlue.getRadius() + radiusBonus)/100f){
                balloonBlue.destroy();
            }
        }
    }

    private void addBalloonRed() {
        velocity = MathUtils.random(velocityMin, velocityMax);
        // Boosting by 20% turns the range 2.0 to 2.5 into 2.4 to 3.0.
        velocity += 0.2f * velocity;
        // The first position argument is a random integer from 40 to 440.
        balloonsRed.add(new BalloonRed(playScreen, MathUtils.random(40, 440), MathUtils.random(1, 10),
                MathUtils.random(-0.3f, 0.3f), velocity, 100, 0));
        balloon_count++;
        balloon_count_red++;
    }

    private void addBalloonBlue() {
        velocity = MathUtils.random(velocityMin, velocityMax);
        velocity += 0.2f * velocity;
        balloonsBlue.add(new BalloonBlue(playScreen, MathUtils.random(40, 440), MathUtils.random(1, 10),
                MathUtils.random(-0.3f, 0.3f), velocity, 100, 0));
        balloon_count++;
        balloon_count_blue++;
    }

    private void addBalloonGreen() {
        velocity = MathUtils.random(velocityMin, velocityMax);
        velocity += 0.2f * velocity;
        balloonsGreen.add(new BalloonGreen(playScreen, MathUtils.random(40, 440), MathUtils.random(1, 10),
                MathUtils.random(-0.3f, 0.3f), velocity, 100, 0));
        balloon_count++;
        balloon_count_green++;
    }

    private void addBalloonPink() {
        velocity = MathUtils.random(velocityMin, velocityMax);
        velocity += 0.2f * velocity;
        // Pink passes the last two arguments in the opposite order from red, green and blue.
        balloonsPink.add(new BalloonPink(playScreen, MathUtils.random(40, 440), MathUtils.random(1, 10),
                MathUtils.random(-0.3f, 0.3f), velocity, 0,100));
        balloon_count++;
        balloon_count_pink++;
    }

    private void addBalloonPower() {
        velocity = MathUtils.random(velocityMin, velocityMax);
        velocity += 0.2f * velocity;
        // Unlike the colored balloons, power balloons get a fixed 0 for the third argument and 0
        // for both trailing arguments.
        balloonsPower.add(new BalloonPower(playScreen, MathUtils.random(40, 440), MathUtils.random(1, 10),
                0f, velocity, 0, 0));
        // Only balloon_count_power grows here, so power balloons neither count toward the 400 nor
        // block the end of the level.
        balloon_count_power ++;
    }

    /**
     * Plain Euclidean distance in world units; points 3 and 4 apart give 5.
     */
    private double distCalc(float x1, float y1, float x2, float y2){
        float disX = x1 - x2;
        float disY = y1 - y2;
        return Math.sqrt((disX * disX) + (disY * disY));
    }

    private void setToNextLevel(){
        // Another balloon in this pass may have ended the level already.
        if(playScreen.getGame().getScreen() != playScreen)
            return;
        // Passes 400 * 0.75 * 100 = 30000; the unlock test below reads the value back through
        // getPercent.
        hud.setPercent(total_for_spawn*0.75f*100f);
        powerTurtle.setBooleanPower(false);
        // At 70 or more the stored level is raised to 17 if it is lower, and it is never lowered.
        if(hud.getPercent() >= 70){
            if(hud.getLevel() < this_level + 1 ) {
                hud.setLevel(this_level + 1);
            }
        }
        // IntersecScreen receives this level's number, 16, and not the next one.
        playScreen.getGame().setScreen(new IntersecScreen(playScreen.getGame(), this_level));
    }
}

/*
 * Runs one level of a balloon-popping game: after an intro message slides across the screen, it
 * releases up to 250 pink and green balloons, with at most five on screen at once, plus at most
 * two power balloons that switch on the shock and turtle powers. The owning PlayScreen calls
 * update, which handles touches, spawns balloons and updates them, and draw, which renders them
 * and advances the timer that gates spawning, so both must run each frame. Popping a balloon
 * scores 100 points. Any pink or green balloon leaving the top of the screen, or clearing all 250,
 * ends the level through setToNextLevel, which unlocks the next level and switches to
 * IntersecScreen.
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
import com.galdeza.making.game.Powers.PowerShock;
import com.galdeza.making.game.Powers.PowerTurtle;
import com.galdeza.making.game.Screens.IntersecScreen;
import com.galdeza.making.game.Screens.PlayScreen;
import com.galdeza.making.game.Stage.Hud;

public class Level21 {

    private PlayScreen playScreen;

    /**
     * The game's shared Hud, which receives the score and the level progress written in
     * setToNextLevel.
     */
    private Hud hud;
/** Valor da Velocidade **/
    private float velocity;
/** Lógica de Balãos **/
    private int balloon_count, balloon_count_pink, balloon_count_green, balloon_count_power;
    /**
     * Taken from playScreen.getK() and added to every balloon's radius before the touch hit test.
     */
    private float radiusPadding;
    /**
     * Each spawn multiplies the speed drawn from this range by 1.2, so balloons actually move at
     * 3.0 to 3.3.
     */
    private final float maxVelocity = 2.75f, minVelocity = 2.5f;

/** Objetos De Balões **/
    private Array<BalloonGreen>balloonsGreen;
    /**
     * The yellow, red, blue, gray and hero arrays are never filled in this level; they stay empty
     * and only reach powerTurtle.draw.
     */
    private Array<BalloonYellow>balloonsYellow;
    private Array<BalloonRed>balloonsRed;
    private Array<BalloonBlue>balloonsBlue;
    private Array<BalloonPink>balloonsPink;
    private Array<BalloonPower>balloonsPower;
    private Array<BalloonGray>balloonsGray;
    private Array<BalloonHero>balloonsHero;

    /**
     * Seconds since the level started, advanced only in draw; update compares it with the intro
     * length 4.5 + 2.1 * message_object.size.
     */
    private float stateTimer;
    private Texture message_texture;
    /**
     * Holds two regions, so the intro lasts 4.5 + 2.1 * 2 = 8.7 seconds.
     */
    private Array<TextureRegion>message_object;

    /**
     * Passed to IntersecScreen, and this_level + 1 is the level unlocked on success.
     */
    private final int this_level;
    private int total_for_spawn;

    //Structure for Positions touch
    private float x0;
    /**
     * x0 and y0 hold the last touch in world coordinates, overwritten by every colisor call.
     */
    private float y0;
    /**
     * z is set to 0 once in the constructor; colisor only refreshes x and y before each unproject.
     */
    private Vector3 mouseWorld;

/** Poderes **/
    private PowerTurtle powerTurtle;
    /**
     * While its power is active, holding a finger pops balloons instead of needing a fresh tap,
     * and its scale() multiplies every hit radius.
     */
    private PowerShock powerShock;

    public Level21(PlayScreen playScreen){

        this.playScreen = playScreen;
        hud = playScreen.getGame().hud;

        // iniciando a Fase
        this_level = 21;

        // Inicializando valores para balões
        balloon_count = 0;
        balloon_count_pink = 0;
        balloon_count_green = 0;
        radiusPadding = playScreen.getK();
        stateTimer = 0;

        // Total de balões para spawnar
        total_for_spawn = 250;

        // Poperties Message
        message_texture = new Texture(Gdx.files.internal("burst_message.png"));
        message_object = new Array<TextureRegion>();
        // Order matters: draw puts index 0 at mid-height and slides index 1 one region width
        // further behind it.
        message_object.add(new TextureRegion(message_texture, 0, 192, message_texture.getWidth()/2, message_texture.getHeight()/5));
        message_object.add(new TextureRegion(message_texture, 238, 288, message_texture.getWidth()/2, message_texture.getHeight()/5));

        // Iniciando o Poder de Descarga Elétrica
        powerShock = new PowerShock(1, playScreen);

        // Iniciando o Poder da Tartaruga
        powerTurtle = new PowerTurtle(playScreen);

        // Adicionando os Objetos de Balões Convecionais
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

    public void draw(float delta) {
        // The timer is advanced here rather than in update, so spawning starts only once draw has
        // run for 8.7 seconds.
        stateTimer = stateTimer + delta;
        for (int i = 0; i <  balloonsPink.size; i++)
            balloonsPink.get(i).draw(playScreen.getGame().spriteBatch);

        for (int i = 0; i <  balloonsPower.size; i++)
            balloonsPower.get(i).draw(playScreen.getGame().spriteBatch);

        for (int i = 0; i < balloonsGreen.size; i++)
            balloonsGreen.get(i).draw(playScreen.getGame().spriteBatch);

        // Both message regions are drawn only during the intro window, 8.7 seconds with two
        // regions.
        if (stateTimer < (4.5f + (2.1f * message_object.size))) {
            // x = (stateTimer * 110 - width) / 100, so the region starts just off the left edge
            // and moves 1.1 units per second; a 200-pixel region at 2 s sits at (220 - 200) / 100
            // = 0.2. The y value uses integer math, (800/100)/2 = 4. MathUtils.random(-1, 1)
            // returns an integer, so each frame the rotation is -1, 0 or 1 degree, which makes the
            // text jitter.
            playScreen.getGame().spriteBatch.draw(message_object.get(0), ((stateTimer * 110) - message_object.get(0).getRegionWidth()) / 100, (800/100)/2, 0, 0,
                    message_object.get(0).getRegionWidth() / 100f, message_object.get(0).getRegionHeight() / 100f, 1, 1,
                    MathUtils.random(-1, 1));
            // Starts two region widths behind, so it trails the first region, and y = (800 -
            // height) / 200 centres it vertically.
            playScreen.getGame().spriteBatch.draw(message_object.get(1), ((stateTimer*110) - message_object.get(1).getRegionWidth()*2) / 100, (800 - message_object.get(1).getRegionHeight()) / 100f / 2,  0, 0,
                    message_object.get(1).getRegionWidth() / 100f, message_object.get(1).getRegionHeight() / 100f, 1, 1,
                    MathUtils.random(-1, 1));
        }

        // The turtle power is handed every balloon array, including the empty ones.
        powerTurtle.draw(delta,balloonsYellow,balloonsPink,balloonsGreen,balloonsRed,balloonsBlue,balloonsPower,balloonsHero,balloonsGray);

        powerShock.draw(delta);

    }

    public void update(float delta) {

        // Input runs first, so balloons popped or escaped this frame are removed before spawning
        // counts the ones on screen.
        handleInput(delta);

        if (stateTimer > (4.5f + (2.1f * message_object.size))) {
            // Spawns at most one balloon per frame, and only while fewer than five pink and green
            // balloons are on screen.
            if ((balloonsGreen.size + balloonsPink.size) < 5 && balloon_count < total_for_spawn){
                switch (MathUtils.random(1,2)) {
                    case 1:
                        // If the chosen colour already has its 125, nothing spawns this frame and
                        // the roll repeats next frame; because 250 = 125 + 125, balloon_count
                        // reaches 250 only when both colours are full.
                        if (balloon_count_green < total_for_spawn/2)
                        addBalloonGreen();
                        else
                            break;
                        break;

                    case 2:
                        if (balloon_count_pink < total_for_spawn/2)
                            addBalloonPink();
                        else
                            break;
                        break;

                }
            } else if (balloon_count >= total_for_spawn && (balloonsGreen.size + balloonsPink.size)== 0) {
                // Reached only once all 250 have spawned and the last one on screen is gone.
                setToNextLevel();
            }
            // The shock power balloon appears once more than 75 balloons (30% of 250) have
            // spawned. balloon_count_power < 1 keeps it to one, and power balloons never add to
            // balloon_count.
            if (!powerShock.getBooleanPower() && balloon_count > total_for_spawn*0.3f && balloon_count_power < 1) {
                addBalloonPower();
                // addBalloonPower appends, so the last index is the balloon just created.
                balloonsPower.get(balloonsPower.size - 1).setPower(BalloonPower.Power.Shock);
            }
            // The turtle power balloon appears after more than 175 spawns (70%).
            // balloon_count_power < 2 allows this second power balloon only after the first.
            if (!powerTurtle.getBooleanPower() && balloon_count > total_for_spawn*0.7f && balloon_count_power < 2) {
                addBalloonPower();
                balloonsPower.get(balloonsPower.size - 1).setPower(BalloonPower.Power.Turtle);
            }
        }

        for (int i = 0; i <  balloonsPink.size; i++)
            balloonsPink.get(i).update(delta);

        for (int i = 0; i <  balloonsPower.size; i++)
            balloonsPower.get(i).update(delta);

        for (int i = 0; i < balloonsGreen.size; i++)
            balloonsGreen.get(i).update(delta);

        // Both powers are updated after the balloons on every frame, whether or not they are
        // active.
        powerTurtle.update(delta);

        powerShock.update(delta);

    }

    public void handleInput(float delta) {
        int i;
        // After removeIndex the next balloon shifts into slot i, so i-- makes the loop test that
        // slot again instead of skipping it.
        for (i = 0 ; i < balloonsPink.size; i++){
            colisor(balloonsPink.get(i));
            // colisor only calls destroy; the balloon is removed and scored here once onSplash
            // reports true.
            if (balloonsPink.get(i).onSplash()) {
                balloonsPink.removeIndex(i);
                i--;
                hud.plusScore(100);
            } else if (((balloonsPink.get(i).getPositionBalloon().y) * 100) - 100 > 800) {
                // A balloon counts as escaped when y * 100 - 100 > 800; at y = 9.1 that is 910 -
                // 100 = 810. Its sound is turned off before destroy, and the escape ends the
                // level.
                balloonsPink.get(i).habilitySound(false);
                balloonsPink.get(i).destroy();
                balloonsPink.removeIndex(i);
                i--;
                // The loop keeps running after this call, and later escapes in the same pass hit
                // the screen check in setToNextLevel.
                setToNextLevel();
            }
        }

        for (i = 0 ; i < balloonsGreen.size; i++){
            colisor(balloonsGreen.get(i));
            if (balloonsGreen.get(i).onSplash()) {
                balloonsGreen.removeIndex(i);
                i--;
                hud.plusScore(100);
            } else if (((balloonsGreen.get(i).getPositionBalloon().y) * 100) - 100 > 800) {
                balloonsGreen.get(i).habilitySound(false);
                balloonsGreen.get(i).destroy();
                balloonsGreen.removeIndex(i);
                i--;
                setToNextLevel();
            }
        }

        for (i = 0 ; i < balloonsPower.size; i++){
            colisor(balloonsPower.get(i));
            if (balloonsPower.get(i).onSplash()) {
                // Popping a power balloon switches on the matching power; it adds no score.
                if(balloonsPower.get(i).getPower() == BalloonPower.Power.Shock)
                    powerShock.setBooleanPower(true);
                if(balloonsPower.get(i).getPower() == BalloonPower.Power.Turtle)
                    powerTurtle.setBooleanPower(true);
                balloonsPower.removeIndex(i);
                i--;
            } else if (((balloonsPower.get(i).getPositionBalloon().y) * 100) - 100 > 800) {
                // An escaped power balloon is only removed; it neither grants its power nor ends
                // the level.
                balloonsPower.get(i).habilitySound(false);
                balloonsPower.get(i).destroy();
                balloonsPower.removeIndex(i);
                i--;
            }
        }
    }

    public void dispose() {
        int i;
        for (i = 0; i < balloonsPink.size; i++)
            balloonsPink.get(i).dispose();

        for (i = 0; i < balloonsGreen.size; i++)
            balloonsGreen.get(i).dispose();

        for (i = 0; i < balloonsPower.size; i++)
            balloonsPower.get(i).dispose();

        // Both message regions share this texture, so it is released once.
        message_texture.dispose();
        powerTurtle.dispose();
    }

    private void colisor(BalloonPower balloon) {

        mouseWorld.x = Gdx.input.getX();
        mouseWorld.y = Gdx.input.getY();

        // Turns screen pixels, whose y grows downward, into the camera's world coordinates, the
        // units balloon positions use.
        playScreen.getCamera().unproject(mouseWorld);

        x0 = mouseWorld.x;
        y0 = mouseWorld.y;

        float balloonY = balloon.getPositionBalloon().y;
        float balloonX = balloon.getPositionBalloon().x;


        // Without the shock power only the frame of a new tap can pop; with it, every frame the
        // finger stays down tests the balloon again.
        if(!powerShock.getBooleanPower()) {
            if (Gdx.input.justTouched()) {
                if (balloonsPower.size > 0)
                {
                    // The hit radius is scale * (radius + padding) / 100 in world units; with
                    // scale 1, radius 40 and padding 10 a touch within 0.5 units of the balloon's
                    // position pops it.
                    if (distCalc(x0, y0, balloonX, balloonY) <= ((powerShock.scale()) * (balloon.getRadius() + radiusPadding) / 100)) {
                        balloon.destroy();
                    }
                }
            }

        }else{
            if (Gdx.input.isTouched()) {
                if (balloonsPower.size > 0)
                {if (distCalc(x0, y0, balloonX, balloonY) <= ((powerShock.scale()) * (balloon.getRadius() + radiusPadding) / 100)) {
                    balloon.destroy();
                }
                }
            }
        }
    }

    /**
     * Same tap-or-hold hit test as for power balloons, applied to a pink balloon.
     */
    private void colisor(BalloonPink pop) {

        mouseWorld.x = Gdx.input.getX();
        mouseWorld.y = Gdx.input.getY();

        playScreen.getCamera().unproject(mouseWorld);

        x0 = mouseWorld.x;
        y0 = mouseWorld.y;

        float balloonY = pop.getPositionBalloon().y;
        float balloonX = pop.getPositionBalloon().x;


        if(!powerShock.getBooleanPower()) {
            if (Gdx.input.justTouched()) {
                if (balloonsPink.size > 0)
                {
                    if (distCalc(x0, y0, balloonX, balloonY) <= ((powerShock.scale()) * (pop.getRadius() + radiusPadding) / 100)) {
                        pop.destroy();
                    }
                }
            }

        }else{
            if (Gdx.input.isTouched()) {
                if (balloonsPink.size > 0)
                {if (distCalc(x0, y0, balloonX, balloonY) <= ((powerShock.scale()) * (pop.getRadius() + radiusPadding) / 100)) {
                    pop.destroy();
                }
                }
            }
        }
    }

    /**
     * Same tap-or-hold hit test as for power balloons, applied to a green balloon.
     */
    private void colisor(BalloonGreen pop) {

        mouseWorld.x = Gdx.input.getX();
        mouseWorld.y = Gdx.input.getY();

        playScreen.getCamera().unproject(mouseWorld);

        x0 = mouseWorld.x;
        y0 = mouseWorld.y;

        float balloonY = pop.getPositionBalloon().y;
        float balloonX = pop.getPositionBalloon().x;


        if(!powerShock.getBooleanPower()) {
            if (Gdx.input.justTouched()) {
                if (balloonsGreen.size > 0)
                {
                    if (distCalc(x0, y0, balloonX, balloonY) <= ((powerShock.scale()) * (pop.getRadius() + radiusPadding) / 100)) {
                        pop.destroy();
                    }
                }
            }

        }else{
            if (Gdx.input.isTouched()) {
                if (balloonsGreen.size > 0)
                {if (distCalc(x0, y0, balloonX, balloonY) <= ((powerShock.scale()) * (pop.getRadius() + radiusPadding) / 100)) {
                    pop.destroy();
                    }
                }
            }
        }
    }

    private void addBalloonGreen() {
        // The velocity field is only scratch space for the balloon being built.
        velocity = MathUtils.random(minVelocity, maxVelocity);
        velocity = velocity + velocity * 0.2f;
        // Arguments are an integer from 40 to 440, an integer from 1 to 10, a float within ±0.30,
        // the velocity, then 100 and 0.
        balloonsGreen.add(new BalloonGreen(playScreen, MathUtils.random(40, 440), MathUtils.random(1, 10), MathUtils.random(-0.30f, 0.30f), velocity, 100, 0));
        // balloon_count covers pink and green together and is compared with total_for_spawn; the
        // per-colour count is capped at half.
        balloon_count ++;
        balloon_count_green++;
    }

    private void addBalloonPink() {
        velocity = MathUtils.random(minVelocity, maxVelocity);
        velocity = velocity + velocity * 0.2f;
        balloonsPink.add(new BalloonPink(playScreen, MathUtils.random(40,440), MathUtils.random(1,10), MathUtils.random(-0.30f, 0.30f), velocity, 100, 0));
        balloon_count ++;
        balloon_count_pink++;
    }

    private void addBalloonPower() {
        velocity = MathUtils.random(minVelocity, maxVelocity);
        velocity = velocity + velocity * 0.2f;
        // Unlike pink and green, power balloons pass 0 where those pass 100.
        balloonsPower.add(new BalloonPower(playScreen, MathUtils.random(40, 440), MathUtils.random(1, 10), MathUtils.random(-0.30f, 0.30f), velocity, 0, 0));
        // Only balloon_count_power grows, so power balloons never move the 30% and 70% thresholds
        // or the 250 total.
        balloon_count_power++;
    }

    /**
     * Plain Euclidean distance in world units; points (0,0) and (3,4) give 5.
     */
    private double distCalc(float x0, float y0, float x1, float y1) {
        float x = x0 - x1;
        float y = y0 - y1;
        double dis;
        dis = Math.sqrt(x * x + y * y);
        return dis;
    }

    private void setToNextLevel() {
        // Another balloon in this pass may have ended the level already.
        if(playScreen.getGame().getScreen() != playScreen)
            return;
        // Passes 250 * 100 = 25000 to the Hud; the unlock below depends on what getPercent then
        // reports.
        hud.setPercent(total_for_spawn*100);
        // Both powers are switched off so neither stays active after the level ends.
        powerShock.setBooleanPower(false);
        powerTurtle.setBooleanPower(false);
        // The next level is unlocked only when the reported percent is at least 70, and an already
        // higher stored level is never lowered.
        if (hud.getPercent() >= 70)
            if (hud.getLevel() < this_level + 1)
                hud.setLevel(this_level+1);
        playScreen.getGame().setScreen(new IntersecScreen(playScreen.getGame(), this_level));
    }
}

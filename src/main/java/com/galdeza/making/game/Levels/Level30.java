/*
 * Runs a later, faster balloon level that spawns 300 pink, gray and hero balloons, 100 of each,
 * plus up to three power balloons that enable a turtle power. draw renders the balloons, a
 * two-line intro message and then powerTurtle, passing it every balloon list. update runs
 * handleInput, spawns balloons once the intro time has passed, and ticks every balloon and the
 * power. Popping pink or gray adds score and popping hero subtracts it. The level ends through
 * setToNextLevel once all balloons have spawned and gone, or at once when a pink or gray balloon
 * escapes. That method clears the turtle power and moves to an IntersecScreen.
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

public class Level30 {
    private final int this_level;
    private PlayScreen playScreen;
    /**
     * The yellow, red, blue and green lists are created empty, never filled here, and only handed
     * to powerTurtle.draw together with the others.
     */
    private Array<BalloonYellow> balloonsYellow;
    private Array<BalloonRed> balloonsRed;
    private Array<BalloonBlue> balloonsBlue;
    private Array<BalloonGreen> balloonsGreen;
    private Array<BalloonPink> balloonsPink;
    private Array<BalloonPower> balloonsPower;
    private Array<BalloonHero> balloonsHero;
    private Array<BalloonGray> balloonsGray;
    private PowerTurtle powerTurtle;

    private Texture message_texture;
    private Array<TextureRegion> message_object;
    private float stateTimer;
    private float velocity;
    private float x0;
    private float y0;
    private Vector3 mouseWorld;
    private float k;
    /**
     * After the 20% boost in the add methods this gives speeds from 3.3 to 4.02.
     */
    private final float minVelocity = 2.75f;
    private final float maxVelocity = 3.35f;
    private Hud hud;
    /**
     * Counts power balloons spawned so far; it gates the three thresholds in update and is not
     * part of balloon_count.
     */
    private int balloon_count_power;
    private int balloon_count_hero;
    private int balloon_count_pink;
    private int balloon_count_gray;
    private int balloon_count;
    private int total_for_spawn;

    public Level30(PlayScreen screen){
        this.playScreen = screen;
        hud = playScreen.getGame().hud;
        this_level = 30;
        balloon_count = 0;
        balloon_count_hero = 0;
        balloon_count_pink = 0;
        balloon_count_gray = 0;
        k = playScreen.getK();
        stateTimer = 0;

        // Three kinds share it evenly, so each is capped at 300/3 = 100.
        total_for_spawn = 300;
        message_texture = new Texture(Gdx.files.internal("burst_message.png"));
        message_object = new Array<>();
        // Two regions of the same size, both at x 238 in the sheet, at rows 96 and 288.
        message_object.add(new TextureRegion(message_texture, 238 , 96 , message_texture.getWidth()/2, message_texture.getHeight()/5));
        message_object.add(new TextureRegion(message_texture, 238 , 288 , message_texture.getWidth()/2, message_texture.getHeight()/5));

        // Created once per level and released in dispose.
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
        mouseWorld.z = 0;
    }
    public void draw(float delta){
        stateTimer += delta;

        for(int i =0; i < balloonsHero.size; ++i){
            balloonsHero.get(i).draw(playScreen.getGame().spriteBatch);
        }

        for(int i = 0; i < balloonsPower.size;++i){
            balloonsPower.get(i).draw(playScreen.getGame().spriteBatch);
        }
        for(int i = 0; i < balloonsPink.size;++i){
            balloonsPink.get(i).draw(playScreen.getGame().spriteBatch);
        }
        for(int i = 0; i < balloonsGray.size;++i){
            balloonsGray.get(i).draw(playScreen.getGame().spriteBatch);
        }
        // With two regions the intro lasts 2*2.1 + 4.5 = 8.7 seconds, matching the spawn gate in
        // update.
        if(stateTimer < message_object.size*2.1f + 4.5f) {
            /// Início no tempo

            playScreen.getGame().spriteBatch.draw(message_object.get(0),
                    (stateTimer * 110 - message_object.get(0).getRegionWidth()) / 100,
                    4,
                    0,
                    0,
                    message_object.get(0).getRegionWidth() / 100f,
                    message_object.get(0).getRegionHeight() / 100f,
                    1,
                    1,
                    MathUtils.random(-1, 1));

            // This line starts two region widths off-screen, so it trails the first one, which
            // sits at fixed y 4.
            playScreen.getGame().spriteBatch.draw(message_object.get(1),
                    (stateTimer * 110 - (message_object.get(1).getRegionWidth()) * 2) / 100,
                    (800 - (message_object.get(1).getRegionHeight())) / 100f / 2,
                    0,
                    0,
                    message_object.get(1).getRegionWidth() / 100f,
                    message_object.get(1).getRegionHeight() / 100f,
                    1,
                    1,
                    MathUtils.random(-1, 1));
        }
        // Drawn after every balloon and the message, so the power's output lies on top of them.
        powerTurtle.draw(delta,balloonsYellow, balloonsPink, balloonsGreen, balloonsRed, balloonsBlue, balloonsPower, balloonsHero, balloonsGray);
    }

    public void update(float delta){
        handleInput(delta);
        if(stateTimer > message_object.size*2.1f + 4.5f) {
            /// Start Balloons
            if((balloonsPink.size + balloonsHero.size + balloonsGray.size) < 5  && balloon_count < total_for_spawn) {
                // Bounds are inclusive; if the chosen kind is already at 100, nothing spawns this
                // frame.
                switch (MathUtils.random(1, 3)) {
                    case 1:
                        if (balloon_count_pink < total_for_spawn/3) addBalloonPink();
                        else break;
                        break;

                    case 2:
                        if (balloon_count_gray < total_for_spawn/3) addBalloonGray();
                        else break;
                        break;
                    case 3:
                        if (balloon_count_hero < total_for_spawn/3) addBalloonHero();
                        else break;
                        break;
                }
            }else if(balloon_count >= total_for_spawn && (balloonsPink.size + balloonsHero.size + balloonsGray.size) == 0) {
                setToNextLevel();
            }
            // Power balloons appear after 60, 150 and 240 spawns (20%, 50% and 80% of 300), at
            // most one per threshold because the counter must be below 1, 2 and 3. None spawns
            // while the turtle power is active.
            if(!powerTurtle.getBooleanPower() && balloon_count > total_for_spawn*0.2f && balloon_count_power < 1){
                addBalloonPower();
                // The new balloon is the last element, so it is tagged Turtle right after it is
                // added.
                balloonsPower.get(balloonsPower.size-1).setPower(BalloonPower.Power.Turtle);
            }
            if(!powerTurtle.getBooleanPower() && balloon_count > total_for_spawn*0.5f && balloon_count_power < 2){
                addBalloonPower();
                balloonsPower.get(balloonsPower.size-1).setPower(BalloonPower.Power.Turtle);
            }

            if(!powerTurtle.getBooleanPower() && balloon_count > total_for_spawn*0.8f && balloon_count_power < 3){
                addBalloonPower();
                balloonsPower.get(balloonsPower.size-1).setPower(BalloonPower.Power.Turtle);
            }

        }
        /// bolhas

        for(int i = 0; i < balloonsPower.size; ++i){
            balloonsPower.get(i).update(delta);
        }
        for(int i = 0; i < balloonsPink.size; ++i){
            balloonsPink.get(i).update(delta);
        }
        for(int i = 0; i < balloonsHero.size; ++i){
            balloonsHero.get(i).update(delta);
        }
        for(int i = 0; i < balloonsGray.size; ++i){
            balloonsGray.get(i).update(delta);
        }
        // Ticked each frame after the balloons, whether or not the power is active.
        powerTurtle.update(delta);
    }

    public void handleInput(float deltaTime){
        for(int i = 0 ; i < balloonsPink.size; ++i){
            colisor(balloonsPink.get(i));
            if(balloonsPink.get(i).onSplash()){
                balloonsPink.removeIndex(i);
                i--;
                hud.plusScore(100);
            }else if(balloonsPink.get(i).getPositionBalloon().y*100 - 100 > 800){
                balloonsPink.get(i).habilitySound(false);
                balloonsPink.get(i).destroy();
                balloonsPink.removeIndex(i);
                i--;
                setToNextLevel();
            }
        }
        for(int i = 0 ; i < balloonsHero.size; ++i){
            colisor(balloonsHero.get(i));
            if(balloonsHero.get(i).onSplash()){
                balloonsHero.removeIndex(i);
                i--;
                // Popping a hero balloon costs points, unlike pink and gray.
                hud.lessScore(100);
            }
            else if(balloonsHero.get(i).getPositionBalloon().y*100 - 100 > 800 ){
                balloonsHero.get(i).habilitySound(false);
                balloonsHero.get(i).destroy();
                balloonsHero.removeIndex(i);
                i--;
            }

        }
        for(int i = 0 ; i < balloonsGray.size; ++i){
            colisor(balloonsGray.get(i));
            if(balloonsGray.get(i).onSplash()){
                balloonsGray.removeIndex(i);
                i--;
                hud.plusScore(100);
            }
            else if(balloonsGray.get(i).getPositionBalloon().y*100 - 100 > 800 ){
                balloonsGray.get(i).habilitySound(false);
                balloonsGray.get(i).destroy();
                balloonsGray.removeIndex(i);
                i--;
                // A gray escape also ends the level; hero and power escapes do not.
                setToNextLevel();
            }
        }
        for(int i = 0 ; i < balloonsPower.size; ++i){
            colisor(balloonsPower.get(i));
            if(balloonsPower.get(i).onSplash()){
                // A popped Turtle balloon turns the power on, which also stops further power
                // spawns until it is turned off.
                if(balloonsPower.get(i).getPower() == BalloonPower.Power.Turtle){
                    powerTurtle.setBooleanPower(true);
                }
                balloonsPower.removeIndex(i);
                i--;
            }
            else if(balloonsPower.get(i).getPositionBalloon().y*100 - 100 > 800 ){
                balloonsPower.get(i).habilitySound(false);
                balloonsPower.get(i).destroy();
                balloonsPower.removeIndex(i);
                i--;
            }
        }

    }

    /**
     * Only live balloons are disposed; those already removed from their lists are not reached
     * here.
     */
    public void dispose(){
        for(int i = 0; i < balloonsHero.size ; ++i){
            balloonsHero.get(i).dispose();
        }
        for(int i = 0; i < balloonsGray.size ; ++i){
            balloonsGray.get(i).dispose();
        }
        for(int i = 0; i < balloonsPink.size ; ++i){
            balloonsPink.get(i).dispose();
        }
        for(int i = 0; i < balloonsPower.size ; ++i){
            balloonsPower.get(i).dispose();
        }
        message_texture.dispose();
        powerTurtle.dispose();
    }

    // Função Hit para clicar no app
    private void colisor(BalloonPower b) {
        mouseWorld.x = Gdx.input.getX();
        mouseWorld.y = Gdx.input.getY();
        // Converts the touch position to world space for comparison with balloon positions.
        playScreen.getCamera().unproject(mouseWorld);
        x0 = mouseWorld.x;
        y0 = (mouseWorld.y);
        float y1 = b.getPositionBalloon().y;
        float x1 = b.getPositionBalloon().x;
        if (Gdx.input.justTouched()) {
            if (balloonsPower.size > 0) {
                // Hit test: distance no greater than (radius + k)/100, the same rule every colisor
                // overload uses.
                if(distCalc(x0, y0, x1, y1) <= (b.getRadius()+k)/100){
                    b.destroy();
                }
            }
        }
    }
    // Função Hit para clicar no app
    private void colisor(BalloonGray b) {
        mouseWorld.x = Gdx.input.getX();
        mouseWorld.y = Gdx.input.getY();
        playScreen.getCamera().unproject(mouseWorld);
        x0 = mouseWorld.x;
        y0 = (mouseWorld.y);
        float y1 = b.getPositionBalloon().y;
        float x1 = b.getPositionBalloon().x;
        if (Gdx.input.justTouched()) {
            if (balloonsGray.size > 0) {
                if(distCalc(x0, y0, x1, y1) <= (b.getRadius()+k)/100){
                    // Gray alone sets this flag before destroy, in the same frame as the hit.
                    b.setPointIsTrue(true);
                    b.destroy();
                }
            }
        }
    }
    // Função Hit para clicar no app
    private void colisor(BalloonHero b) {
        mouseWorld.x = Gdx.input.getX();
        mouseWorld.y = Gdx.input.getY();
        playScreen.getCamera().unproject(mouseWorld);
        x0 = mouseWorld.x;
        y0 = (mouseWorld.y);
        float y1 = b.getPositionBalloon().y;
        float x1 = b.getPositionBalloon().x;
        if (Gdx.input.justTouched()) {
            if (balloonsHero.size > 0) {
                if(distCalc(x0, y0, x1, y1) <= (b.getRadius()+k)/100){
                    b.destroy();
                }
            }
        }
    }
    // Função Hit para clicar no app
    private void colisor(BalloonPink b) {
        mouseWorld.x = Gdx.input.getX();
        mouseWorld.y = Gdx.input.getY();
        playScreen.getCamera().unproject(mouseWorld);
        x0 = mouseWorld.x;
        y0 = (mouseWorld.y);
        float y1 = b.getPositionBalloon().y;
        float x1 = b.getPositionBalloon().x;
        if (Gdx.input.justTouched()) {
            if (balloonsPink.size > 0) {
                if(distCalc(x0, y0, x1, y1) <= (b.getRadius()+k)/100){
                    b.destroy();
                }
            }
        }
    }

    private void addBalloonPink(){
        velocity = MathUtils.random(minVelocity, maxVelocity);
        velocity += velocity * 0.2f;
        // The third number is random in [-0.8, 0.8] here, where Level3 always passes 0.
        balloonsPink.add(new BalloonPink(playScreen, MathUtils.random(40, 440), (MathUtils.random(1, 10)),MathUtils.random(-0.8f, 0.8f) ,velocity,100, 0));
        ++balloon_count;
        ++balloon_count_pink;
    }
    private void addBalloonHero(){
        velocity = MathUtils.random(minVelocity, maxVelocity);
        velocity += velocity * 0.2f;
        balloonsHero.add(new BalloonHero(playScreen, MathUtils.random(40, 440), (MathUtils.random(1, 10)),MathUtils.random(-0.8f, 0.8f) ,velocity,0, 100));
        ++balloon_count;
        ++balloon_count_hero;
    }
    private void addBalloonPower(){
        velocity = MathUtils.random(minVelocity, maxVelocity);
        velocity += velocity * 0.2f;
        // Passes 0, 0 as the last pair, where pink uses 100, 0 and hero 0, 100; it does not raise
        // balloon_count.
        balloonsPower.add(new BalloonPower(playScreen, MathUtils.random(40, 440), (MathUtils.random(1, 10)),MathUtils.random(-0.8f, 0.8f) ,velocity,0, 0));
        ++balloon_count_power;
    }
    private void addBalloonGray(){
        velocity = MathUtils.random(minVelocity, maxVelocity);
        velocity += velocity * 0.2f;
        // Gray always gets 1 as its second number instead of a random 1 to 10.
        balloonsGray.add(new BalloonGray(playScreen, MathUtils.random(40, 440), (1),MathUtils.random(-0.8f, 0.8f) ,velocity,100, 0));
        ++balloon_count_gray;
        ++balloon_count;
    }

    private double distCalc(float x0, float y0 , float x1, float y1){
        return Math.sqrt((x0 - x1)*(x0 - x1)+(y0 - y1)*(y0 - y1));
    }

    private void setToNextLevel(){
        // Another balloon in this pass may have ended the level already.
        if(playScreen.getGame().getScreen() != playScreen)
            return;
        // Does not depend on the score: 300 * 0.667 * 100 is about 20000, so the unlock test
        // passes.
        hud.setPercent(((total_for_spawn*0.666666666666666666667f)*100));
        // Turns the turtle power off before leaving, so it does not stay active on the next
        // screen.
        powerTurtle.setBooleanPower(false);
        if(hud.getPercent() >= 70){
            // Only raises the stored level, never lowers it.
            if(hud.getLevel() < this_level+1){
                hud.setLevel(this_level + 1);
            }
        }
        playScreen.getGame().setScreen(new IntersecScreen(playScreen.getGame(), this_level));
    }
}

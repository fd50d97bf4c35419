/*
 * Runs one level of a balloon-tapping game, where update and draw are to be called each frame and
 * dispose at the end. update first resolves taps and escapes through handleInput. Once draw has
 * advanced stateTimer past the intro message, update spawns up to 300 green, pink and blue
 * balloons (at most 100 of each), then two power balloons, then up to 50 gray ones. Tapped pink or
 * green balloons add score, tapped blue ones cost score, and tapped power balloons switch on rain
 * or turtle. A pink, green or gray balloon rising past the top ends the level through
 * setToNextLevel, which moves the game to the intermission screen.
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
import com.galdeza.making.game.Powers.Rain;
import com.galdeza.making.game.Screens.IntersecScreen;
import com.galdeza.making.game.Screens.PlayScreen;
import com.galdeza.making.game.Stage.Hud;

public class Level23 {

    /**
     * Last pointer position in world units, overwritten by every colisor call and read only there.
     */
    private float x0, y0;
    /**
     * Spawn speed range; each add method then raises the pick by 20%, so balloons start between
     * 3.0 and 3.3.
     */
    private final float minVelocity = 2.5f, maxVelocity = 2.75f;
    private float velocity;
    private PlayScreen playScreen;
    private Texture background;
    private Hud hud;
    private final int this_level;
    /**
     * balloon_count totals only green, pink and blue spawns; both power thresholds and the
     * end-of-spawn check read it, while power and gray balloons have their own counters.
     */
    private int balloon_count, balloon_count_green, balloon_count_blue, balloon_count_pink, balloon_count_power;
    /**
     * k is extra hit tolerance added to a balloon's radius before the division by 100. stateTimer
     * grows only in draw and gates both the intro message and all spawning.
     */
    private float k, stateTimer, desloc;
    /**
     * Spawn budget of 300, split as 100 per color through total_for_spawn/3; power balloons appear
     * past 30% (the 91st spawn) and 80% (the 241st).
     */
    private int total_for_spawn;
    private Texture message_texture;
    private Array<TextureRegion> message_object;
    private PowerTurtle powerTurtle;
    private Rain powerRain;
    private Array<BalloonGreen> balloonsGreen;
    private Array<BalloonYellow> balloonsYellow;
    private Array<BalloonRed> balloonsRed;
    private Array<BalloonBlue> balloonsBlue;
    private Array<BalloonPink> balloonsPink;
    private Array<BalloonPower> balloonsPower;
    private Array<BalloonGray> balloonsGray;
    private Array<BalloonHero> balloonsHero;
    /**
     * Gray balloons live in this list: they are drawn, updated and checked for escape, but never
     * passed to colisor.
     */
    private Array<BalloonGray> balloonGrays;
    private int balloon_count_gray;
    /**
     * Reused scratch vector for unprojecting the pointer, so no Vector3 is allocated per check; z
     * stays 0.
     */
    private Vector3 mouseWorld;

    public Level23(PlayScreen playScreen){
        this.playScreen = playScreen;
        this.hud = playScreen.getGame().hud;
        this_level = 23;
        balloon_count = 0;
        balloon_count_blue = 0;
        balloon_count_green = 0;
        balloon_count_pink = 0;
        k = playScreen.getK();
        stateTimer = 0;
        total_for_spawn = 300;
        message_texture = new Texture(Gdx.files.internal("burst_message.png"));
        message_object = new Array<TextureRegion>();
        // Two message strips cut from the same sheet, each half the sheet wide and a fifth of it
        // tall; draw slides both across the screen during the intro.
        message_object.add(new TextureRegion(message_texture,0,192,message_texture.getWidth()/2,message_texture.getHeight()/5));
        message_object.add(new TextureRegion(message_texture,238,288,message_texture.getWidth()/2, message_texture.getHeight()/5));
        powerTurtle = new PowerTurtle(playScreen);
        powerRain = new Rain(playScreen);
        balloonsGreen = new Array<BalloonGreen>();
        balloonsYellow = new Array<BalloonYellow>();
        balloonsRed = new Array<BalloonRed>();
        balloonsBlue = new Array<BalloonBlue>();
        balloonsPink = new Array<BalloonPink>();
        balloonsPower = new Array<BalloonPower>();
        balloonsGray = new Array<BalloonGray>();
        balloonsHero = new Array<BalloonHero>();
        balloonGrays = new Array<BalloonGray>();
        balloon_count_gray = 0;
        mouseWorld = new Vector3();
        mouseWorld.z = 0;
    }

    /**
     * Draws balloons in a fixed order, blue at the bottom and grays on top, then the sliding intro
     * message and the power effects. It also advances stateTimer, which update reads, so the level
     * never starts spawning unless draw runs.
     */
    public void draw(float delta){
        stateTimer += delta;
        for(int i = 0; i < balloonsBlue.size ; i++)
            balloonsBlue.get(i).draw(playScreen.getGame().spriteBatch);
        for(int i = 0; i < balloonsPower.size ; i++)
            balloonsPower.get(i).draw(playScreen.getGame().spriteBatch);
        for(int i = 0; i < balloonsGreen.size ; i++)
            balloonsGreen.get(i).draw(playScreen.getGame().spriteBatch);
        for(int i = 0; i < balloonsPink.size ; i++)
            balloonsPink.get(i).draw(playScreen.getGame().spriteBatch);
        for(int i = 0; i < balloonGrays.size ; i++)
            balloonGrays.get(i).draw(playScreen.getGame().spriteBatch);

        // The intro lasts 2 strips × 2.1 + 4.5 = 8.7 seconds; update starts spawning only once the
        // timer is past this same bound.
        if(stateTimer < message_object.size*2.1f + 4.5f) {
            // Strips move right at 110 pixels per second, converted to world units by /100, and
            // MathUtils.random(-1, 1) picks a whole-degree tilt of -1, 0 or 1 each frame so the
            // text shakes. Example: at 3 s a strip 200 pixels wide sits at (330 - 200) / 100 =
            // 1.3.
            playScreen.getGame().spriteBatch.draw(message_object.get(0), (stateTimer * 110.0f - message_object.get(0).getRegionWidth()) / 100f, 4 , 0, 0, message_object.get(0).getRegionWidth() / 100f, message_object.get(0).getRegionHeight() / 100f, 1, 1, MathUtils.random(-1, 1));
            // The second strip starts one extra width further left so it trails the first, and it
            // is centred vertically in an 800-pixel-tall space.
            playScreen.getGame().spriteBatch.draw(message_object.get(1), (stateTimer * 110.0f - message_object.get(1).getRegionWidth()*2) / 100f, (800- message_object.get(1).getRegionHeight()) / 100f / 2, 0, 0, message_object.get(1).getRegionWidth() / 100f, message_object.get(1).getRegionHeight() / 100f, 1, 1, MathUtils.random(-1, 1));
        }
        // The turtle power receives every balloon list, including the yellow, red and hero lists
        // that this level never fills.
        powerTurtle.draw(delta, balloonsYellow, balloonsPink, balloonsGreen, balloonsRed, balloonsBlue, balloonsPower, balloonsHero, balloonGrays);
        powerRain.draw(delta);
    }

    /**
     * Input is handled before spawning, so balloons tapped or escaped this frame are already gone
     * from the on-screen count of five.
     */
    public void update(float delta){
        handleInput(delta);

        if (stateTimer > message_object.size*2.1f + 4.5f) {
            // At most five green, pink and blue balloons are up at once; a new one is tried only
            // when fewer are showing and the 300 budget isn't spent.
            if (((balloonsGreen.size + balloonsBlue.size + balloonsPink.size < 5) && (balloon_count < total_for_spawn))) {
                // A color is picked at random; if that color has reached its cap of 100, this
                // update spawns nothing. For example, with green at 100 only picks of 2 or 3
                // spawn, and later updates fill the rest.
                switch (MathUtils.random(1, 3)){
                    case 1:
                        if(balloon_count_green < total_for_spawn/3){
                            addBalloonGreen();
                            break;
                        }
                        break;
                    case 2:
                        if(balloon_count_pink < total_for_spawn/3){
                            addBalloonPink();
                        }
                        break;
                    case 3:
                        if(balloon_count_blue < total_for_spawn/3){
                            addBalloonBlue();
                            break;
                        }
                        break;
                }
            } else if (balloon_count >= total_for_spawn && (balloonsGreen.size + balloonsBlue.size + balloonsPink.size) == 0 && balloon_count_gray < 50) {
                addBalloonGray();
            }

            // balloon_count_power < 1 lets rain spawn once, as soon as the 91st colored balloon
            // appears (91 > 90), and not while rain is active.
            if (!powerRain.getBooleanPower() && balloon_count > total_for_spawn * 0.3 && balloon_count_power < 1) {
                addBalloonPower();
                // The new balloon is the last one in the list, so its power is set right after
                // adding it.
                balloonsPower.get(balloonsPower.size - 1).setPower(BalloonPower.Power.Rain);
            }
            // The turtle balloon needs balloon_count above 240 and a power count below 2, so it
            // normally follows the rain balloon as the second power spawn.
            if (!powerTurtle.getBooleanPower() && balloon_count > total_for_spawn * (0.80f) && balloon_count_power < 2) {
                addBalloonPower();
                balloonsPower.get(balloonsPower.size - 1).setPower(BalloonPower.Power.Turtle);
            }
        }


        for (int i = 0; i < balloonsPink.size;i++)
            balloonsPink.get(i).update(delta);
        for (int i = 0; i < balloonsPower.size;i++)
            balloonsPower.get(i).update(delta);
        for(int i = 0; i < balloonsGreen.size;i++)
            balloonsGreen.get(i).update(delta);
        for(int i = 0; i < balloonsBlue.size;i++)
            balloonsBlue.get(i).update(delta);
        for(int i = 0; i < balloonGrays.size;i++)
            balloonGrays.get(i).update(delta);
        powerRain.update(delta);
        powerTurtle.update(delta);
    }

    /**
     * Hit-tests and retires balloons. Each list is walked by index; after removeIndex, i--
     * re-checks the slot the next balloon shifted into, so none is skipped.
     */
    public void handleInput(float delta){
        for(int i = 0 ; i < balloonsPink.size; i++ ){
            colisor(balloonsPink.get(i));
            // A balloon is removed once onSplash reports true, which follows colisor's destroy on
            // a hit; pink and green splashes add 100.
            if(balloonsPink.get(i).onSplash()){
                balloonsPink.removeIndex(i);
                i--;
                hud.plusScore(100);
            }
            else if(balloonsPink.get(i).getPositionBalloon().y*100f - 100f > 800f){
                balloonsPink.get(i).habilitySound(false);
                balloonsPink.get(i).destroy();
                balloonsPink.removeIndex(i);
                i--;
                setToNextLevel();
            }
        }
        //balloon green
        for(int i = 0 ; i < balloonsGreen.size; i++ ){
            colisor(balloonsGreen.get(i));
            if(balloonsGreen.get(i).onSplash()){
                balloonsGreen.removeIndex(i);
                i--;
                hud.plusScore(100);
            }
            else if(balloonsGreen.get(i).getPositionBalloon().y*100f - 100f > 800f){
                balloonsGreen.get(i).habilitySound(false);
                balloonsGreen.get(i).destroy();
                balloonsGreen.removeIndex(i);
                i--;
                setToNextLevel();
            }
        }
        //balloon blue
        for(int i = 0 ; i < balloonsBlue.size; i++ ) {
            colisor(balloonsBlue.get(i));
            // Blue balloons are the ones to avoid: a tap costs 200, and an escape simply drops the
            // balloon without ending the level.
            if (balloonsBlue.get(i).onSplash()) {
                balloonsBlue.removeIndex(i);
                i--;
                hud.lessScore(200);

            } else if (balloonsBlue.get(i).getPositionBalloon().y * 100f - 100f > 800f) {
                balloonsBlue.get(i).habilitySound(false);
                balloonsBlue.get(i).destroy();
                balloonsBlue.removeIndex(i);
                i--;
            }
        }
        //balloon power
        for(int i = 0 ; i < balloonsPower.size; i++ ) {
            colisor(balloonsPower.get(i));
            // Bursting a power balloon turns on its effect; while the effect is active, its flag
            // also keeps update from spawning that power again.
            if (balloonsPower.get(i).onSplash()) {
                if(balloonsPower.get(i).getPower() == BalloonPower.Power.Rain)
                    powerRain.setBooleanPower(true);
                if(balloonsPower.get(i).getPower() == BalloonPower.Power.Turtle)
                    powerTurtle.setBooleanPower(true);
                balloonsPower.removeIndex(i);
                i--;
            } else if (balloonsPower.get(i).getPositionBalloon().y * 100f - 100f > 800f) {
                balloonsPower.get(i).habilitySound(false);
                balloonsPower.get(i).destroy();
                balloonsPower.removeIndex(i);
                i--;
            }
        }

        // Grays cannot be tapped; the first one to clear the top ends the level.
        for(int i = 0 ; i < balloonGrays.size; i++){
            if(balloonGrays.get(i).getPositionBalloon().y*100f - 100f > 800f){
                balloonGrays.get(i).destroy();
                balloonGrays.removeIndex(i);
                i--;
                setToNextLevel();
            }
        }
    }

    /**
     * Releases the balloons still held in the blue, pink, green and power lists, the message sheet
     * and both powers.
     */
    public void dispose(){
        for(int i = 0; i < balloonsBlue.size;i++)
            balloonsBlue.get(i).dispose();
        for(int i = 0; i < balloonsPink.size;i++)
            balloonsPink.get(i).dispose();
        for(int i = 0; i < balloonsGreen.size;i++)
            balloonsGreen.get(i).dispose();
        for(int i = 0; i < balloonsPower.size;i++)
            balloonsPower.get(i).dispose();
        message_texture.dispose();
        powerTurtle.dispose();
        powerRain.dispose();
    }

    /**
     * Converts the pointer from screen pixels to world units with the camera, then destroys the
     * balloon on a fresh touch within (radius + k)/100 of its centre. Example: radius 50 and k 10
     * give a hit range of 0.6 world units. The size check always passes, since this is only called
     * while looping over that list.
     */
    private void colisor(BalloonPower b){
        mouseWorld.x = Gdx.input.getX();
        mouseWorld.y = Gdx.input.getY();

        playScreen.getCamera().unproject(mouseWorld);

        x0 = mouseWorld.x;
        y0 = mouseWorld.y;

        float y1 = b.getPositionBalloon().y;
        float  x1 = b.getPositionBalloon().x;

        if((Gdx.input.justTouched()) && (balloonsPower.size > 0)){
            if(distCalc(x0, y0, x1, y1) <= ((b.getRadius() + k)/ 100f)){
                b.destroy();
            }
        }
    }

    /**
     * Same pointer test as the power overload, applied to a pink balloon.
     */
    private void colisor(BalloonPink b){
        mouseWorld.x = Gdx.input.getX();
        mouseWorld.y = Gdx.input.getY();

        playScreen.getCamera().unproject(mouseWorld);

        x0 = mouseWorld.x;
        y0 = mouseWorld.y;

        float y1 = b.getPositionBalloon().y;
        float  x1 = b.getPositionBalloon().x;

        if((Gdx.input.justTouched()) && (balloonsPink.size > 0)){
            if(distCalc(x0, y0, x1, y1) <= ((b.getRadius() + k)/ 100f)){
                b.destroy();
            }
        }
    }

    /**
     * Same pointer test, applied to a blue balloon.
     */
    private void colisor(BalloonBlue b){
        mouseWorld.x = Gdx.input.getX();
        mouseWorld.y = Gdx.input.getY();

        playScreen.getCamera().unproject(mouseWorld);

        x0 = mouseWorld.x;
        y0 = mouseWorld.y;

        float y1 = b.getPositionBalloon().y;
        float  x1 = b.getPositionBalloon().x;

        if((Gdx.input.justTouched()) && (balloonsBlue.size > 0)){
            if(distCalc(x0, y0, x1, y1) <= ((b.getRadius() + k)/ 100f)){
                b.destroy();
            }
        }
    }

    /**
     * Same pointer test, applied to a green balloon.
     */
    private void colisor(BalloonGreen b){
        mouseWorld.x = Gdx.input.getX();
        mouseWorld.y = Gdx.input.getY();

        playScreen.getCamera().unproject(mouseWorld);

        x0 = mouseWorld.x;
        y0 = mouseWorld.y;

        float y1 = b.getPositionBalloon().y;
        float  x1 = b.getPositionBalloon().x;

        if((Gdx.input.justTouched()) && (balloonsGreen.size > 0)){
            if(distCalc(x0, y0, x1, y1) <= ((b.getRadius() + k)/ 100f)){
                b.destroy();
            }
        }
    }

    private void addBalloonGreen(){
        // Example: a pick of 2.5 becomes 3.0 after the 20% raise.
        velocity = MathUtils.random(minVelocity,maxVelocity);
        velocity+= 0.2f*velocity;
        balloonsGreen.add(new BalloonGreen(playScreen, MathUtils.random(40,440),MathUtils.random(1,10),MathUtils.random(-0.3f,0.3f),velocity,100,0));
        // Each spawn counts toward both the shared 300 budget and green's own cap of 100.
        balloon_count++;
        balloon_count_green++;
    }

    private void addBalloonPink(){
        velocity = MathUtils.random(minVelocity,maxVelocity);
        velocity+= 0.2f*velocity;
        balloonsPink.add(new BalloonPink(playScreen, MathUtils.random(40,440),MathUtils.random(1,10),MathUtils.random(-0.3f,0.3f),velocity,100,0));
        balloon_count++;
        balloon_count_pink++;
    }

    private void addBalloonBlue(){
        velocity = MathUtils.random(minVelocity,maxVelocity);
        velocity+= 0.2f*velocity;
        // Built like green and pink except for the fixed trailing arguments 0 and 200.
        balloonsBlue.add(new BalloonBlue(playScreen, MathUtils.random(40,440),MathUtils.random(1,10),MathUtils.random(-0.3f,0.3f),velocity,0,200));
        balloon_count++;
        balloon_count_blue++;
    }

    /**
     * Leaves balloon_count untouched, so power balloons use neither the colored budget nor the
     * five-on-screen limit.
     */
    private void addBalloonPower() {
        velocity = MathUtils.random(minVelocity,maxVelocity);
        velocity+= 0.2f*velocity;
        balloonsPower.add(new BalloonPower(playScreen, MathUtils.random(40,440),MathUtils.random(1,10),MathUtils.random(-0.3f,0.3f),velocity,0,0));
        balloon_count_power++;
    }

    private void addBalloonGray() {
        velocity = MathUtils.random(minVelocity, maxVelocity);
        velocity += 0.2f*velocity;
        // Grays pass a fixed 1 as the second argument, where the other spawns pick from 1 to 10.
        balloonGrays.add(new BalloonGray(playScreen, MathUtils.random(40, 440), 1, MathUtils.random(-0.3f, 0.3f), velocity, 0, 0));
        balloon_count_gray++;
    }

    private double distCalc(float x0, float y0, float x, float y){
        //equation of the distance between 2 points
        return Math.sqrt((x0-x)*(x0-x) + (y0-y)*(y0-y));
    }

    private void setToNextLevel() {
        // Another balloon in this pass may have ended the level already.
        if(playScreen.getGame().getScreen() != playScreen)
            return;
        // Records 300 × 2/3 × 100 = 20000 as the percent, regardless of score, before the level
        // check reads it back.
        hud.setPercent((total_for_spawn*(2.0f/3.0f))*100f); //pega o percentual final
        // Both powers are switched off so no effect carries over.
        powerRain.setBooleanPower(false);
        powerTurtle.setBooleanPower(false);
        // Raises the saved level to 24 only if the hud reports at least 70 and its level is still
        // below 24, so a higher level is never lowered.
        if (hud.getPercent() >= 70f && hud.getLevel() < this_level + 1) //caso o percentual final seja maior ou igual a 70 e o nivel atual seja menor que o proximo nivel
            hud.setLevel(this_level + 1);
        // The intermission screen is given this level's number, 23.
        playScreen.getGame().setScreen(new IntersecScreen(playScreen.getGame(), this_level));
    }
}

/*
 * Runs one timed wave: draw advances stateTimer and scrolls two message strips, and update spawns
 * balloons once that timer passes 8.7 seconds. Only draw advances stateTimer, so spawning starts
 * only as draw keeps being called. Each update first runs handleInput, which hit-tests the current
 * touch against every balloon, removes popped ones (100 points each into the game-wide Hud) and
 * removes escaped ones. Popping a Rain power balloon turns on the shared Rain effect, which also
 * holds back power-balloon spawns. Every exit goes through setToNextLevel, which swaps to an
 * IntersecScreen.
 */
package com.galdeza.making.game.Levels;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;
import com.galdeza.making.game.Balloons.BalloonPower;
import com.galdeza.making.game.Balloons.BalloonRed;
import com.galdeza.making.game.Balloons.BalloonYellow;
import com.galdeza.making.game.Powers.Rain;
import com.galdeza.making.game.Screens.IntersecScreen;
import com.galdeza.making.game.Screens.PlayScreen;
import com.galdeza.making.game.Stage.Hud;

/**
 * Level 19 spawns 250 red and yellow balloons, half of each, with fewer than five on screen at a
 * time, plus a Rain power balloon after 40% and another after 80% have spawned. A red or yellow
 * balloon escaping past the top ends the level at once.
 */
public class Level19 {
    /**
     * Scratch value holding the last rolled speed; each add method overwrites it.
     */
    private float velocity;
    /**
     * Last touch point in world units, rewritten by every colisor call.
     */
    private float x0, y0;

    /**
     * Speed range before the 20% boost the add methods apply.
     */
    private final float minVelocity = 2.35f, maxVelocity = 2.75f;
    private PlayScreen playScreen;
    private Hud hud;
    private final int this_level = 19;

    /**
     * These only ever grow, so they count balloons spawned, not balloons on screen; balloon_count
     * covers red and yellow only.
     */
    private int balloon_count, balloon_count_power, balloon_count_yellow, balloon_count_red;

    /**
     * Extra touch tolerance from PlayScreen, added to each balloon radius in colisor.
     */
    private float k;
    /**
     * Seconds since the level began, advanced only in draw.
     */
    private float stateTimer;
    private int total_for_spawn;

    private Texture message_texture;
    private Array<TextureRegion> message_object;

    private Array<BalloonRed> balloonsRed;
    private Array<BalloonYellow> balloonYellows;
    private Array<BalloonPower> balloonsPower;

    private Rain powerRain;

    /**
     * One vector reused for every hit test; z stays 0 for unproject.
     */
    private Vector3 mouseWorld;

    public Level19(PlayScreen playScreen) {
        this.playScreen = playScreen;
        this.hud = playScreen.getGame().hud;
        balloon_count = 0;
        balloon_count_yellow = 0;
        balloon_count_red = 0;

        k = playScreen.getK();
        stateTimer = 0f;
        total_for_spawn = 250;

        message_texture = new Texture(Gdx.files.internal("burst_message.png"));
        message_object = new Array<TextureRegion>();
        // Both strips are half the sheet wide and a fifth of it tall, cut from rows starting at
        // 288 and 384.
        message_object.add(new TextureRegion(message_texture, 0, 288, message_texture.getWidth()/2, message_texture.getHeight()/5));
        message_object.add(new TextureRegion(message_texture, 0, 384, message_texture.getWidth()/2, message_texture.getHeight()/5));

        balloonsRed = new Array<BalloonRed>();
        balloonYellows = new Array<BalloonYellow>();
        balloonsPower = new Array<BalloonPower>();
        powerRain = new Rain(playScreen);

        mouseWorld = new Vector3();
        mouseWorld.z = 0;
    }

    public void draw(float delta) {
        stateTimer += delta;

        for(int i = 0; i < balloonYellows.size; i++){
            balloonYellows.get(i).draw(playScreen.getGame().spriteBatch);
        }

        for(int i = 0; i < balloonsPower.size; i++){
            balloonsPower.get(i).draw(playScreen.getGame().spriteBatch);
        }

        for(int i = 0; i < balloonsRed.size; i++){
            balloonsRed.get(i).draw(playScreen.getGame().spriteBatch);
        }

        // Strips show while stateTimer < 2.1*2 + 4.5 = 8.7 s, the same moment update starts
        // spawning.
        if(stateTimer < 2.1f*message_object.size + 4.5f){
            // x = (t*110 - width)/100 scrolls the strip in from the left at 1.1 units per second,
            // and the random integer rotation of -1..1 degrees each frame makes it wobble. The
            // second strip starts a further region width back so it trails the first.
            playScreen.getGame().spriteBatch.draw(message_object.get(0), (stateTimer*110f - message_object.get(0).getRegionWidth())/100f , 4.0f, 0, 0, message_object.get(0).getRegionWidth()/100f, message_object.get(0).getRegionHeight()/100f, 1f, 1f, MathUtils.random(-1, 1));
            playScreen.getGame().spriteBatch.draw(message_object.get(1), (stateTimer*110f - (message_object.get(1).getRegionWidth()*2))/100f , (800 - message_object.get(1).getRegionHeight())/100f/2f, 0, 0, message_object.get(1).getRegionWidth()/100f, message_object.get(1).getRegionHeight()/100f, 1f, 1f, MathUtils.random(-1, 1));
        }

        powerRain.draw(delta);
    }

    public void update(float delta) {
        handleInput(delta);

        if (stateTimer > 2.1f*message_object.size  + 4.5f) {
            // Only red and yellow balloons count toward the limit of five; power balloons float on
            // top of it.
            if ((balloonsRed.size + balloonYellows.size) < 5 && balloon_count < total_for_spawn) {
                // If the rolled colour already has its 125, nothing spawns this frame and a later
                // roll retries, e.g. after 125 reds only rolls of 2 add balloons.
                switch (MathUtils.random(1, 2)) {
                    case 1:
                        if (balloon_count_red < (total_for_spawn / 2)) {
                            addBalloonRed();
                        }
                        break;
                    case 2:
                        if (balloon_count_yellow < (total_for_spawn / 2)) {
                            addBalloonYellow();
                        }
                        break;
                }
            } else if (balloon_count >= total_for_spawn && (balloonsRed.size + balloonYellows.size) == 0) {
                // Reached only once all 250 have spawned and no red or yellow balloon is left; a
                // power balloon still rising does not hold the level open.
                setToNextLevel();
            }


            //Power Rain spawner
            if(!powerRain.getBooleanPower() && balloon_count > (total_for_spawn * 0.4f) && balloon_count_power < 1) {
                // First Rain balloon once more than 100 (250*0.4) have spawned; while rain is
                // active it waits for a later frame.
                addBalloonPower();
                balloonsPower.get(balloonsPower.size - 1).setPower(BalloonPower.Power.Rain);
            }

            // Second once more than 200 have spawned. If rain stayed active the whole time before,
            // the count is still 0, so both checks pass in the same update and two power balloons
            // spawn together.
            if(!powerRain.getBooleanPower() && balloon_count > (total_for_spawn * 0.8f) && balloon_count_power < 2) {
                addBalloonPower();
                balloonsPower.get(balloonsPower.size - 1).setPower(BalloonPower.Power.Rain);
            }
        }

        // Balloons move every frame, even during the opening 8.7 s.
        for(int i = 0; i < balloonYellows.size; i++)
            balloonYellows.get(i).update(delta);

        for(int i = 0; i < balloonsPower.size; i++)
            balloonsPower.get(i).update(delta);

        for(int i = 0; i < balloonsRed.size; i++)
            balloonsRed.get(i).update(delta);

        powerRain.update(delta);
    }

    /**
     * In each loop, removeIndex followed by i-- makes the balloon that slid into slot i get
     * checked too.
     */
    public void handleInput(float delta){
        for(int i = 0; i < balloonYellows.size; i++){
            colisor(balloonYellows.get(i));
            if(balloonYellows.get(i).onSplash()){
                balloonYellows.removeIndex(i);
                i--;
                hud.plusScore(100);
            }
            else if((balloonYellows.get(i).getPositionBalloon().y*100) - 100 > 800){
                balloonYellows.get(i).habilitySound(false);
                balloonYellows.get(i).destroy();
                balloonYellows.removeIndex(i);
                i--;
                setToNextLevel();
            }
        }

        for(int i = 0; i < balloonsRed.size; i++){
            colisor(balloonsRed.get(i));
            if(balloonsRed.get(i).onSplash()){
                balloonsRed.removeIndex(i);
                i--;
                hud.plusScore(100);
            }
            else if((balloonsRed.get(i).getPositionBalloon().y*100) - 100 > 800){
                balloonsRed.get(i).habilitySound(false);
                balloonsRed.get(i).destroy();
                balloonsRed.removeIndex(i);
                i--;
                setToNextLevel();
            }
        }

        // Power balloons give no score, and one escaping does not end the level.
        for(int i = 0; i < balloonsPower.size; i++) {
            colisor(balloonsPower.get(i));
            if (balloonsPower.get(i).onSplash()) {
                if(balloonsPower.get(i).getPower() == BalloonPower.Power.Rain)
                    powerRain.setBooleanPower(true);

                balloonsPower.removeIndex(i);
                i--;
            }
            else if((balloonsPower.get(i).getPositionBalloon().y*100) - 100 > 800){
                balloonsPower.get(i).habilitySound(false);
                balloonsPower.get(i).destroy();
                balloonsPower.removeIndex(i);
                i--;
            }
        }
    }

    /**
     * Only balloons still held in the arrays are disposed here.
     */
    public void dispose(){
        for(int i = 0; i < balloonYellows.size; i++)
            balloonYellows.get(i).dispose();

        for(int i = 0; i < balloonsRed.size; i++){
            balloonsRed.get(i).dispose();
        }

        for(int i = 0; i < balloonsPower.size; i++)
            balloonsPower.get(i).dispose();

        powerRain.dispose();

        message_texture.dispose();
    }

    /**
     * Converts the touch from screen to world coordinates through the camera. It destroys the
     * balloon on the frame a touch begins, when the touch is within (radius + k)/100 of its
     * centre: radius 50 and k 10 give 0.6 units. Every balloon is tested against the same touch,
     * so one tap can pop several overlapping balloons.
     */
    private void colisor(BalloonPower b){
        mouseWorld.x = Gdx.input.getX();
        mouseWorld.y = Gdx.input.getY();
        playScreen.getCamera().unproject(mouseWorld);

        x0 = mouseWorld.x;
        y0 = mouseWorld.y;

        float yBalloon = b.getPositionBalloon().y;
        float xBalloon =  b.getPositionBalloon().x;

        if(Gdx.input.justTouched() && balloonsPower.size > 0){
            if(distCalc(x0, y0, xBalloon, yBalloon) <= ((b.getRadius()+k)/100f)){
                b.destroy();
            }
        }
    }

    private void colisor(BalloonYellow b){
        mouseWorld.x = Gdx.input.getX();
        mouseWorld.y = Gdx.input.getY();
        playScreen.getCamera().unproject(mouseWorld);

        x0 = mouseWorld.x;
        y0 = mouseWorld.y;

        float yBalloon = b.getPositionBalloon().y;
        float xBalloon =  b.getPositionBalloon().x;

        if(Gdx.input.justTouched() && balloonYellows.size > 0){
            if(distCalc(x0, y0, xBalloon, yBalloon) <= ((b.getRadius()+k)/100f)){
                b.destroy();
            }
        }
    }

    private void colisor(BalloonRed b){
        mouseWorld.x = Gdx.input.getX();
        mouseWorld.y = Gdx.input.getY();
        playScreen.getCamera().unproject(mouseWorld);

        x0 = mouseWorld.x;
        y0 = mouseWorld.y;

        float yBalloon = b.getPositionBalloon().y;
        float xBalloon =  b.getPositionBalloon().x;

        if(Gdx.input.justTouched() && balloonsRed.size > 0){
            if(distCalc(x0, y0, xBalloon, yBalloon) <= ((b.getRadius()+k)/100f))
                b.destroy();
        }

    }

    /**
     * 20% boost: a roll of 2.5 becomes 3.0, so speeds span 2.82 to 3.3. Start x is 40..440, and
     * the third argument is a random -0.3..0.3.
     */
    private void addBalloonRed(){
        velocity = MathUtils.random(minVelocity, maxVelocity);
        velocity = velocity + (velocity*0.2f);

       balloonsRed.add(new BalloonRed(playScreen, MathUtils.random(40,440), MathUtils.random(1,10), MathUtils.random(-0.3f,0.3f), velocity, 100, 0));
       balloon_count++;
       balloon_count_red++;
   }

   private void addBalloonYellow(){
       velocity = MathUtils.random(minVelocity, maxVelocity);
       velocity = velocity + (velocity*0.2f);

       balloonYellows.add(new BalloonYellow(playScreen, MathUtils.random(40,440), MathUtils.random(1,10), MathUtils.random(-0.3f,0.3f), velocity, 100, 0));
       balloon_count++;
       balloon_count_yellow++;
   }

    /**
     * Not counted in balloon_count, so power balloons don't use up the 250.
     */
    private void addBalloonPower(){
        velocity = MathUtils.random(minVelocity, maxVelocity);
        velocity = velocity + (velocity*0.2f);

        balloonsPower.add(new BalloonPower(playScreen, MathUtils.random(40,440), MathUtils.random(1,10), MathUtils.random(-0.3f,0.3f), velocity, 0, 0));
        balloon_count_power++;
    }

    /**
     * Straight-line distance between the two points.
     */
    private double distCalc(float x1, float y1, float x2, float y2){
        float x = x1 - x2;
        float y = y1 - y2;
        return Math.sqrt(x * x + y * y);
    }

    private void setToNextLevel(){
        // Another balloon in this pass may have ended the level already.
        if(playScreen.getGame().getScreen() != playScreen)
            return;
        // Receives 250*100 = 25000. Level 20 unlocks only if the percent Hud reports back is at
        // least 70, and the stored level is only ever raised.
        hud.setPercent(total_for_spawn*100);
        // Rain is switched off before the level hands over.
        powerRain.setBooleanPower(false);
        if(hud.getPercent() >= 70f) {
            if (hud.getLevel() < this_level + 1)
                hud.setLevel(this_level + 1);
        }

        // The shared game leaves this PlayScreen, which makes the guard above return on any later
        // call.
        playScreen.getGame().setScreen(new IntersecScreen(playScreen.getGame(), this_level));
    }
}

/*
 * Runs one balloon-popping level. update first resolves taps and removes popped or escaped
 * balloons. After the intro delay it spawns green and pink balloons until 250 have appeared, plus
 * two rain power balloons, and then advances every balloon and the rain effect. draw renders the
 * balloons, the sliding intro message and the rain, and it is the only place stateTimer advances,
 * so update's spawn gate depends on draw running each frame. The level ends through setToNextLevel
 * when all 250 have been spawned and cleared, or as soon as any green or pink balloon floats off
 * the top.
 */
package com.galdeza.making.game.Levels;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;
import com.galdeza.making.game.Balloons.BalloonGreen;
import com.galdeza.making.game.Balloons.BalloonPink;
import com.galdeza.making.game.Balloons.BalloonPower;
import com.galdeza.making.game.Powers.Rain;
import com.galdeza.making.game.Screens.IntersecScreen;
import com.galdeza.making.game.Screens.PlayScreen;
import com.galdeza.making.game.Stage.Hud;

public class Level14 {
    private final float minVelocity;
    private final float maxVelocity;
    private PlayScreen playScreen;
    private Hud hud;
    private Rain powerRain;
    private Array<BalloonGreen> balloonsGreen;
    private Array<BalloonPink> balloonsPink;
    private Array<BalloonPower> balloonsPower;
    private float stateTimer;
    /**
     * Added to each balloon's radius, in the same units as getRadius(), before the divide by 100
     * in the colisor checks, which widens the tap target.
     */
    private float touchRadiusBonus;
    /**
     * World coordinates of the latest touch, overwritten by every colisor call.
     */
    private float x0;
    private float y0;
    private float velocity;
    private Vector3 mouseWorld;
    /**
     * Counts spawned green and pink balloons only, so it always equals balloon_count_green +
     * balloon_count_pink; power balloons are tallied separately.
     */
    private int balloon_count;
    private int balloon_count_pink;
    private int balloon_count_green;
    private int balloon_count_power;
    private int total_for_spawn;
    private Array<TextureRegion> message_object;
    private Texture message_texture;
    private final int this_level;

    public Level14(PlayScreen playScreen) {
        minVelocity = 2.0f;
        maxVelocity = 2.5f;
        this.playScreen = playScreen;
        hud = playScreen.getGame().hud;
        this_level = 14;
        balloon_count = 0;
        balloon_count_pink = 0;
        balloon_count_green = 0;
        touchRadiusBonus = playScreen.getK();
        stateTimer = 0;
        total_for_spawn = 250;

        message_texture = new Texture(Gdx.files.internal("burst_message.png"));
        message_object = new Array<TextureRegion>();
        // Both regions are half the texture wide and a fifth tall, cut at fixed pixel offsets;
        // draw slides them across as the intro message.
        message_object.add(new TextureRegion(message_texture, 238, 288, message_texture.getWidth() / 2, message_texture.getHeight() / 5));
        message_object.add(new TextureRegion(message_texture, 0, 192, message_texture.getWidth() / 2, message_texture.getHeight() / 5));

        powerRain = new Rain(playScreen);
        balloonsGreen = new Array<BalloonGreen>();
        balloonsPink = new Array<BalloonPink>();
        balloonsPower = new Array<BalloonPower>();

        this.mouseWorld = new Vector3();
        this.mouseWorld.z = 0;
    }

    public void draw(float delta){
        stateTimer += delta;

        for (int i = 0; i < balloonsPink.size; i++) {
            balloonsPink.get(i).draw(playScreen.getGame().spriteBatch);
        }
        for (int i = 0; i < balloonsPower.size; i++) {
            balloonsPower.get(i).draw(playScreen.getGame().spriteBatch);
        }
        for (int i = 0; i < balloonsGreen.size; i++) {
            balloonsGreen.get(i).draw(playScreen.getGame().spriteBatch);
        }

        // The intro message shows for 2 regions * 2.1 + 4.5 = 8.7 seconds. Spawning in update
        // waits for the same threshold, so both must change together.
        if(stateTimer < message_object.size * 2.1f + 4.5f){
            for(int i = 0; i < message_object.size; i++){
                // Each region moves right at 1.1 world units per second, starting one or two
                // region widths further left, so the two enter staggered; the second sits one
                // region height lower. MathUtils.random(-1, 1) returns an int, so the rotation is
                // -1, 0 or 1 degree, picked again each frame as a jitter.
                playScreen.getGame().spriteBatch.draw(message_object.get(i), ((stateTimer * 110 - message_object.get(i).getRegionWidth() * (i + 1)) / 100f), ((800 - message_object.get(i).getRegionHeight() * i) / 100f) / 2 ,0 ,0 , message_object.get(i).getRegionWidth() / 100f, message_object.get(i).getRegionHeight() / 100f , 1, 1, MathUtils.random(-1, 1));
            }
        }
        powerRain.draw(delta);
    }

    public void update(float delta){
        handleInput(delta);
        //Spawn Balloons
        if(stateTimer > message_object.size * 2.1f + 4.5f) {
            // Only green and pink balloons count toward the five-on-screen cap; power balloons
            // come on top of it.
            if (balloonsGreen.size + balloonsPink.size < 5 && balloon_count < total_for_spawn) {
                switch (MathUtils.random(1, 2)) {
                    case 1:
                        // Each colour is capped at half the total, 125. Once one colour is full,
                        // the random pick of it spawns nothing.
                        if (balloon_count_green < total_for_spawn / 2) {
                            addBalloonGreen();
                        }
                        // The next frame picks a colour again.
                        break;
                    case 2:
                        if (balloon_count_pink < total_for_spawn / 2) {
                            addBalloonPink();
                        }
                        break;
                }
            } else if (balloon_count >= total_for_spawn && balloonsGreen.size + balloonsPink.size == 0) {
                setToNextLevel();
            }

            // Once balloon_count passes 50 (20% of 250), one rain power balloon appears, held back
            // while rain is active. The next check, at more than 175, allows a second because
            // balloon_count_power must then be below 2.
            if (!powerRain.getBooleanPower() && balloon_count > total_for_spawn * 0.2f && balloon_count_power < 1) {
                addBalloonPower();
                // The new balloon is the last element, so its power can be set right after adding
                // it.
                balloonsPower.get(balloonsPower.size - 1).setPower(BalloonPower.Power.Rain);
            }
            if (!powerRain.getBooleanPower() && balloon_count > total_for_spawn * 0.7f && balloon_count_power < 2) {
                addBalloonPower();
                balloonsPower.get(balloonsPower.size - 1).setPower(BalloonPower.Power.Rain);
            }
        }
        //Only Update
        for (int i = 0; i < balloonsPink.size; i++) {
            // Balloons advance after spawning, so a balloon added this frame also moves this
            // frame.
            balloonsPink.get(i).update(delta);
        }
        for (int i = 0; i < balloonsPower.size; i++) {
            balloonsPower.get(i).update(delta);
        }
        for (int i = 0; i < balloonsGreen.size; i++) {
            balloonsGreen.get(i).update(delta);
        }
        powerRain.update(delta);
    }

    public void handleInput(float delta){
        //Collisions
        for(int i = 0; i < balloonsPink.size; i++) {
            // colisor only calls destroy; removal and scoring wait until onSplash reports true.
            colisor(balloonsPink.get(i));
            if(balloonsPink.get(i).onSplash()){
                // removeIndex shifts the later elements down, so i-- keeps the next balloon from
                // being skipped.
                balloonsPink.removeIndex(i);
                i--;
                hud.plusScore(100);
            } else if (balloonsPink.get(i).getPositionBalloon().y * 100f - 100f > 800f){
                balloonsPink.get(i).habilitySound(false);
                balloonsPink.get(i).destroy();
                balloonsPink.removeIndex(i);
                i--;
                setToNextLevel();
            }
        }
        for(int i = 0; i < balloonsGreen.size; i++) {
            colisor(balloonsGreen.get(i));
            if(balloonsGreen.get(i).onSplash()){
                balloonsGreen.removeIndex(i);
                i--;
                hud.plusScore(100);
            } else if (balloonsGreen.get(i).getPositionBalloon().y * 100f - 100f > 800f){
                balloonsGreen.get(i).habilitySound(false);
                balloonsGreen.get(i).destroy();
                balloonsGreen.removeIndex(i);
                i--;
                setToNextLevel();
            }
        }
        for(int i = 0; i < balloonsPower.size; i++) {
            colisor(balloonsPower.get(i));
            // Popping a power balloon adds no score; a rain balloon switches the rain effect on.
            if(balloonsPower.get(i).onSplash()){

                if(balloonsPower.get(i).getPower() == BalloonPower.Power.Rain){
                    powerRain.setBooleanPower(true);
                }
                balloonsPower.removeIndex(i);
                i--;
            } else if (balloonsPower.get(i).getPositionBalloon().y * 100f - 100f > 800f){
                balloonsPower.get(i).habilitySound(false);
                balloonsPower.get(i).destroy();
                balloonsPower.removeIndex(i);
                i--;
            }
        }
    }


    public void dispose(){
        for (int i = 0; i < balloonsPink.size; i++) {
            balloonsPink.get(i).dispose();
        }
        for (int i = 0; i < balloonsGreen.size; i++) {
            balloonsGreen.get(i).dispose();
        }
        message_texture.dispose();
        powerRain.dispose();
    }

    //Collisions
    private void colisor(BalloonPower target){
        mouseWorld.x = Gdx.input.getX();
        mouseWorld.y = Gdx.input.getY();
        // unproject maps screen pixels, whose y axis points down, into the camera's world
        // coordinates in place.
        playScreen.getCamera().unproject(mouseWorld);
        x0 = mouseWorld.x;
        y0 = mouseWorld.y;

        float y = target.getPositionBalloon().y;
        float x = target.getPositionBalloon().x;

        // justTouched is true only on the frame a touch begins, so holding a finger down pops
        // nothing. Radius plus bonus is divided by 100 to match world units. One tap can destroy
        // several overlapping balloons, since each is tested against the same touch.
        if(Gdx.input.justTouched() && balloonsPower.size > 0 && distCalc(x0, y0, x, y) <= (target.getRadius() + touchRadiusBonus) / 100f) {
            target.destroy();
        }
    }

    private void colisor(BalloonPink target){
        mouseWorld.x = Gdx.input.getX();
        mouseWorld.y = Gdx.input.getY();
        playScreen.getCamera().unproject(mouseWorld);
        x0 = mouseWorld.x;
        y0 = mouseWorld.y;

        float y = target.getPositionBalloon().y;
        float x = target.getPositionBalloon().x;

        if(Gdx.input.justTouched() && balloonsPink.size > 0 && distCalc(x0, y0, x, y) <= (target.getRadius() + touchRadiusBonus) / 100f) {
            target.destroy();
        }
    }

    private void colisor(BalloonGreen target){
        mouseWorld.x = Gdx.input.getX();
        mouseWorld.y = Gdx.input.getY();
        playScreen.getCamera().unproject(mouseWorld);
        x0 = mouseWorld.x;
        y0 = mouseWorld.y;

        float y = target.getPositionBalloon().y;
        float x = target.getPositionBalloon().x;

        if(Gdx.input.justTouched() && balloonsGreen.size > 0 && distCalc(x0, y0, x, y) <= (target.getRadius() + touchRadiusBonus) / 100f) {
            target.destroy();
        }
    }


    private void addBalloonGreen(){
        // Speed is drawn between 2.0 and 2.5 and then raised by 20%, giving 2.4 to 3.0; for
        // example, 2.25 becomes 2.7.
        velocity = MathUtils.random(minVelocity, maxVelocity);
        velocity = velocity + (velocity * 0.2f);
        balloonsGreen.add(new BalloonGreen(playScreen,
                MathUtils.random(40, 440),
                MathUtils.random(1, 10),
                MathUtils.random(-0.3f, 0.3f),
                velocity,
                100,
                0
        ));
        // These counters drive both the 125-per-colour cap and the 250 total that ends spawning.
        balloon_count++;
        balloon_count_green++;
    }

    private void addBalloonPink(){
        velocity = MathUtils.random(minVelocity, maxVelocity);
        velocity = velocity + (velocity * 0.2f);
        balloonsPink.add(new BalloonPink(playScreen,
                MathUtils.random(40, 440),
                MathUtils.random(1, 10),
                MathUtils.random(-0.3f, 0.3f),
                velocity,
                100,
                0
        ));
        balloon_count++;
        balloon_count_pink++;
    }

    private void addBalloonPower(){
        velocity = MathUtils.random(minVelocity, maxVelocity);
        velocity = velocity + (velocity * 0.2f);
        balloonsPower.add(new BalloonPower(playScreen,
                MathUtils.random(40, 440),
                MathUtils.random(1, 10),
                MathUtils.random(-0.3f, 0.3f),
                velocity,
                0,
                0)
        );

        // Only balloon_count_power grows here, so power balloons never count toward the 250 total
        // or the end-of-level check.
        balloon_count_power++;
    }

    private double distCalc(float x1, float y1, float x2, float y2){
        // Plain Euclidean distance in world units, compared against the scaled radius in colisor.
        return(Math.sqrt((x1-x2) * (x1-x2) + (y1-y2)*(y1-y2)));
    }

    private void setToNextLevel(){
        // Another balloon in this pass may have ended the level already.
        if(playScreen.getGame().getScreen() != playScreen)
            return;
        // Passes 250 * 100 = 25000 to hud.setPercent; the level-up test below reads back whatever
        // getPercent then returns.
        hud.setPercent(total_for_spawn * 100);
        // Rain is switched off before the screen changes.
        powerRain.setBooleanPower(false);
        //Level UP
        if(hud.getPercent() >= 70){
            // The stored level is only ever raised, to at least 15; a higher level already
            // recorded is kept.
            if(hud.getLevel() < this_level + 1) hud.setLevel(this_level + 1);
        }

        //Send to intersect screen
        playScreen.getGame().setScreen(new IntersecScreen(playScreen.getGame(), this_level));
    }
}

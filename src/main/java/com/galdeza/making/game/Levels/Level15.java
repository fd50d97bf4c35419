/*
 * Runs level 15 of a balloon-popping game. After a scrolling intro of three message images, it
 * spawns 300 green, pink and yellow balloons, at most five on screen and 100 of each color, plus
 * up to two power balloons that can switch on the shock power. The screen calls update, which
 * first runs handleInput to destroy, score or remove balloons and then spawns new ones. It also
 * calls draw, which renders everything and advances the stateTimer that holds spawning back during
 * the intro. The level ends once every colored balloon has been spawned and is gone, or as soon as
 * one floats off the top, and then switches to an intermission screen.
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
import com.galdeza.making.game.Balloons.BalloonYellow;
import com.galdeza.making.game.Powers.PowerShock;
import com.galdeza.making.game.Screens.IntersecScreen;
import com.galdeza.making.game.Screens.PlayScreen;
import com.galdeza.making.game.Stage.Hud;

public class Level15 {
    private PlayScreen playScreen;
    private Hud hud;
    /**
     * Fixed at 15; setToNextLevel unlocks this_level + 1 and passes this_level to the intermission
     * screen.
     */
    private final int this_level;
    /**
     * Counts colored balloons spawned so far and is never decremented; with the per-color counts
     * it caps spawning at total_for_spawn overall and a third of that per color.
     */
    private int balloon_count;
    private int balloon_count_pink;
    private int balloon_count_green;
    private int balloon_count_yellow;
    private int balloon_count_power;
    /**
     * Extra radius added to every balloon's hit circle, read once from the play screen at
     * construction.
     */
    private float hitMargin;
    /**
     * Seconds since the level began, advanced only in draw; update reads it to hold spawning until
     * the intro messages have passed.
     */
    private float stateTimer;
    private int total_for_spawn;
    private Texture message_texture;
    private Array<TextureRegion>message_object;
    private PowerShock powerShock;
    private Array<BalloonGreen>balloonsGreen;
    private Array<BalloonYellow>balloonsYellow;
    private Array<BalloonPink>balloonsPink;
    private Array<BalloonPower>balloonsPower;

    /**
     * Scratch value that each add method writes just before constructing a balloon.
     */
    private float velocity;
    private float touchX;
    private float touchY;
    private final float minVelocity = 2f;
    private final float maxVelocity = 2.5F;
    /**
     * Reused for every touch conversion so colisor allocates nothing per call; z stays 0.
     */
    private Vector3 mouseWorld;

    public Level15 (PlayScreen playScreen){
        this.playScreen = playScreen;
        hud = playScreen.getGame().hud;
        this_level = 15;
        balloon_count = 0;
        balloon_count_pink = 0;
        balloon_count_green = 0;
        hitMargin = playScreen.getK();
        stateTimer = 0;
        total_for_spawn = 300;
        message_texture = new Texture(Gdx.files.internal("burst_message.png"));
        message_object = new Array<TextureRegion>();
        // Each region is half the texture wide and a fifth of it high, cut from its own offset;
        // list order sets each message's height and how far back it starts in draw.
        message_object.add(new TextureRegion(message_texture,238,288,message_texture.getWidth()/2,message_texture.getHeight()/5));
        message_object.add(new TextureRegion(message_texture,0,192,message_texture.getWidth()/2,message_texture.getHeight()/5));
        message_object.add(new TextureRegion(message_texture,0,384,message_texture.getWidth()/2,message_texture.getHeight()/5));
        powerShock = new PowerShock(1,playScreen);
        balloonsGreen = new Array<BalloonGreen>();
        balloonsYellow = new Array<BalloonYellow>();
        balloonsPink = new Array<BalloonPink>();
        balloonsPower = new Array<BalloonPower>();
        mouseWorld = new Vector3();
        mouseWorld.z = 0;
    }

    public void draw(float delta){
        // Because the timer advances here rather than in update, spawning in update starts only
        // after draw has run for the whole intro length.
        stateTimer += delta;

        // SpriteBatch draws in call order, so yellow balloons appear over green, green over power,
        // and power over pink.
        for(int i = 0; i < balloonsPink.size; i++){
            balloonsPink.get(i).draw(playScreen.getGame().spriteBatch);
        }
        for(int i = 0; i < balloonsPower.size; i++){
            balloonsPower.get(i).draw(playScreen.getGame().spriteBatch);
        }
        for(int i = 0; i < balloonsGreen.size; i++){
            balloonsGreen.get(i).draw(playScreen.getGame().spriteBatch);
        }
        for(int i = 0; i < balloonsYellow.size; i++){
            balloonsYellow.get(i).draw(playScreen.getGame().spriteBatch);
        }

        // With three messages the intro lasts 3 * 2.1 + 4.5 = 10.8 seconds, the same threshold
        // update uses to begin spawning.
        if(stateTimer < message_object.size*2.1f + 4.5f) {
            for (int i = 0; i < message_object.size; i++) {
                // Each message slides right at 1.1 world units per second, starting its width
                // times (i + 1) pixels to the left, so the second starts two widths back; its
                // height is 800 minus height * i pixels, halved. Dividing by 100 turns pixels into
                // world units, and the random integer rotation of -1, 0 or 1 degree makes the text
                // shake.
                playScreen.getGame().spriteBatch.draw(message_object.get(i), ((((stateTimer * 110) - (message_object.get(i).getRegionWidth() * (i + 1))) / 100f)), (800 - (message_object.get(i).getRegionHeight() * i)) / 100f / 2f, 0, 0, message_object.get(i).getRegionWidth() / 100f, message_object.get(i).getRegionHeight() / 100f, 1, 1, MathUtils.random(-1, 1));
            }
        }

        powerShock.draw(delta);
    }

    public void update(float delta){
        // Input runs before spawning, so balloons removed this frame free their slots under the
        // five-on-screen limit before the spawn check.
        handleInput(delta);
        if(stateTimer > message_object.size*2.1f + 4.5f){
            //metodo de add balloon normal
            if ((balloonsGreen.size + balloonsYellow.size + balloonsPink.size < 5) && (balloon_count < total_for_spawn)){
                // Bounds are inclusive, so each color has an equal chance. When the chosen color
                // has used its quota of 300 / 3 = 100, nothing spawns this frame.
                switch (MathUtils.random(1,3)){
                    case 1:
                        if (balloon_count_green < (total_for_spawn/3)){
                            addBalloonGreen();
                        }else break;
                        break;
                    case 2:
                        if(balloon_count_pink < (total_for_spawn/3)){
                            addBalloonPink();
                        }else break;
                        break;
                    case 3:
                        if(balloon_count_yellow < (total_for_spawn/3)){
                            addBalloonYellow();
                        }else break;
                        break;
                }
            }else if((balloon_count >= total_for_spawn) && (balloonsGreen.size+balloonsPink.size+balloonsYellow.size == 0)){
                setToNextLevel();
            }
            //-------------------------------------
            //adicionando BalloonsPower
            //-------------------------------------
            if(!powerShock.getBooleanPower() && balloon_count > total_for_spawn*0.3f && balloon_count_power < 1){
                addBalloonPower();
                // The new balloon is the last element because add appends.
                balloonsPower.get(balloonsPower.size-1).setPower(BalloonPower.Power.Shock);
            }
            if(!powerShock.getBooleanPower() && balloon_count > total_for_spawn*0.7f && balloon_count_power < 2){
                addBalloonPower();
                balloonsPower.get(balloonsPower.size-1).setPower(BalloonPower.Power.Shock);
            }
            //-------------------------------------
            //fim da adicao de BalloonsPower
            //-------------------------------------
        }
        // Balloons move only after input and spawning, so a newly added balloon gets its first
        // update in the same frame.
        for (int i = 0; i < balloonsYellow.size; i++){
            balloonsYellow.get(i).update(delta);
        }
        for (int i = 0; i < balloonsPink.size; i++){
            balloonsPink.get(i).update(delta);
        }
        for (int i = 0; i < balloonsPower.size; i++){
            balloonsPower.get(i).update(delta);
        }
        for (int i = 0; i < balloonsGreen.size; i++){
            balloonsGreen.get(i).update(delta);
        }
        powerShock.update(delta);

    }

    public void handleInput(float delta){
        // colisor may destroy the balloon on a touch, and the onSplash check that follows removes
        // it and scores 100. Removing at i shifts the next element into i, so i-- keeps it from
        // being skipped.
        for (int i = 0; i < balloonsPink.size; i++){
            //entrando na camera (convertendo de pixel para mertros)-----\|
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
        for (int i = 0; i < balloonsGreen.size; i++){
            //entrando na camera (convertendo de pixel para mertros)-----\|
            colisor(balloonsGreen.get(i));
            if(balloonsGreen.get(i).onSplash()){
                balloonsGreen.removeIndex(i);
                i--;
                hud.plusScore(100);
            }else if(balloonsGreen.get(i).getPositionBalloon().y*100 - 100 > 800){
                balloonsGreen.get(i).habilitySound(false);
                balloonsGreen.get(i).destroy();
                balloonsGreen.removeIndex(i);
                i--;
                setToNextLevel();
            }
        }
        for (int i = 0; i < balloonsYellow.size; i++){
            //entrando na camera (convertendo de pixel para mertros)-----\|
            colisor(balloonsYellow.get(i));
            if(balloonsYellow.get(i).onSplash()){
                balloonsYellow.removeIndex(i);
                i--;
                hud.plusScore(100);
            }else if(balloonsYellow.get(i).getPositionBalloon().y*100 - 100 > 800){
                balloonsYellow.get(i).habilitySound(false);
                balloonsYellow.get(i).destroy();
                balloonsYellow.removeIndex(i);
                i--;
                setToNextLevel();
            }
        }
        // Power balloons give no score and end nothing when they escape; splashing a Shock one
        // turns powerShock on, which changes how colisor reads touches.
        for (int i = 0; i < balloonsPower.size; i++){
            //entrando na camera (convertendo de pixel para mertros)-----\|
            colisor(balloonsPower.get(i));
            if(balloonsPower.get(i).onSplash()){
                if(balloonsPower.get(i).getPower() == BalloonPower.Power.Shock){
                    powerShock.setBooleanPower(true);
                }
                balloonsPower.removeIndex(i);
                i--;
            }else if(balloonsPower.get(i).getPositionBalloon().y*100 - 100 > 800){
                balloonsPower.get(i).habilitySound(false);
                balloonsPower.get(i).destroy();
                balloonsPower.removeIndex(i);
                i--;
            }
        }
    }

    public void dispose(){
        for (int i = 0; i < balloonsPink.size; i++){
            balloonsPink.get(i).dispose();
        }
        for(int i = 0; i < balloonsGreen.size; i++){
            balloonsGreen.get(i).dispose();
        }
        for (int i = 0; i < balloonsYellow.size; i++){
            balloonsYellow.get(i).dispose();
        }
        message_texture.dispose();
        powerShock.dispose();
    }

    private void colisor(BalloonPower balloonPower){
        // The touch is read in screen pixels and unprojected through the play screen's camera into
        // world units, the same space as balloon positions.
        mouseWorld.x = Gdx.input.getX();
        mouseWorld.y = Gdx.input.getY();
        playScreen.getCamera().unproject(mouseWorld);
        touchX = mouseWorld.x;
        touchY = mouseWorld.y;
        float centerY = balloonPower.getPositionBalloon().y;
        float centerX = balloonPower.getPositionBalloon().x;
        // Without shock, only the frame a touch begins can hit, so a tap destroys what is under it
        // once. With shock, every frame the finger is down counts, so holding or dragging destroys
        // everything it passes.
        if(!powerShock.getBooleanPower()) {
            if (Gdx.input.justTouched() && balloonsPower.size > 0) {
                // The hit circle's radius is powerShock.scale() * (radius + hitMargin) / 100; with
                // scale 1, radius 40 and margin 10, a touch within 0.5 world units of the center
                // hits.
                if (distCalc(touchX, touchY, centerX, centerY) <= powerShock.scale() * (balloonPower.getRadius() + hitMargin) / 100) {
                    balloonPower.destroy();
                }
            }
        }else{
            if(Gdx.input.isTouched() && balloonsPower.size > 0){
                if (distCalc(touchX, touchY, centerX, centerY) <= powerShock.scale() * (balloonPower.getRadius() + hitMargin) / 100) {
                    balloonPower.destroy();
                }
            }
        }
    }

    /**
     * Same hit rule as the power overload, applied to a pink balloon; the green and yellow
     * overloads below repeat it.
     */
    private void colisor(BalloonPink balloonPink){
        mouseWorld.x = Gdx.input.getX();
        mouseWorld.y = Gdx.input.getY();
        playScreen.getCamera().unproject(mouseWorld);
        touchX = mouseWorld.x;
        touchY = mouseWorld.y;
        float centerY = balloonPink.getPositionBalloon().y;
        float centerX = balloonPink.getPositionBalloon().x;
        if(!powerShock.getBooleanPower()) {
            if (Gdx.input.justTouched() && balloonsPink.size > 0) {
                if (distCalc(touchX, touchY, centerX, centerY) <= powerShock.scale() * (balloonPink.getRadius() + hitMargin) / 100) {
                    balloonPink.destroy();
                }
            }
        }else{
            if(Gdx.input.isTouched() && balloonsPink.size > 0){
                if (distCalc(touchX, touchY, centerX, centerY) <= powerShock.scale() * (balloonPink.getRadius() + hitMargin) / 100) {
                    balloonPink.destroy();
                }
            }
        }
    }

    private void colisor(BalloonGreen balloonGreen){
        mouseWorld.x = Gdx.input.getX();
        mouseWorld.y = Gdx.input.getY();
        playScreen.getCamera().unproject(mouseWorld);
        touchX = mouseWorld.x;
        touchY = mouseWorld.y;
        float centerY = balloonGreen.getPositionBalloon().y;
        float centerX = balloonGreen.getPositionBalloon().x;
        if(!powerShock.getBooleanPower()){
            if(Gdx.input.justTouched() && balloonsGreen.size > 0){
                if(distCalc(touchX,touchY,centerX,centerY) <= powerShock.scale()*(balloonGreen.getRadius() + hitMargin)/100){
                    balloonGreen.destroy();
                }
            }
        }else{
            if(Gdx.input.isTouched() && balloonsGreen.size > 0){
                if(distCalc(touchX,touchY,centerX,centerY) <= powerShock.scale()*(balloonGreen.getRadius() + hitMargin)/100){
                    balloonGreen.destroy();
                }
            }
        }
    }

    private void colisor(BalloonYellow balloonYellow){
        mouseWorld.x = Gdx.input.getX();
        mouseWorld.y = Gdx.input.getY();
        playScreen.getCamera().unproject(mouseWorld);
        touchX = mouseWorld.x;
        touchY = mouseWorld.y;
        float centerY = balloonYellow.getPositionBalloon().y;
        float centerX = balloonYellow.getPositionBalloon().x;
        if(!powerShock.getBooleanPower()){
            if(Gdx.input.justTouched() && balloonsYellow.size > 0){
                if(distCalc(touchX,touchY,centerX,centerY) <= powerShock.scale()*(balloonYellow.getRadius() + hitMargin)/100){
                    balloonYellow.destroy();
                }
            }
        }else{
            if(Gdx.input.isTouched() && balloonsYellow.size > 0){
                if(distCalc(touchX,touchY,centerX,centerY) <= powerShock.scale()*(balloonYellow.getRadius() + hitMargin)/100){
                    balloonYellow.destroy();
                }
            }
        }
    }

    private void addBalloonGreen(){
        // Speed is drawn from 2 to 2.5 and raised by 20 percent, so 2 becomes 2.4 and 2.5 becomes
        // 3.
        velocity = MathUtils.random(minVelocity,maxVelocity);
        velocity = velocity + 0.2f*velocity;
        // A random integer from 40 to 440 and another from 1 to 10 are passed along with the
        // speed.
        balloonsGreen.add(new BalloonGreen(playScreen,MathUtils.random(40,440),MathUtils.random(1,10),0,velocity,100,0));
        // Both counters rise: balloon_count toward the 300 total and the color count toward its
        // quota of 100.
        balloon_count++;
        balloon_count_green++;
    }

    private void addBalloonPink(){
        velocity = MathUtils.random(minVelocity,maxVelocity);
        velocity = velocity + 0.2f*velocity;
        balloonsPink.add(new BalloonPink(playScreen,MathUtils.random(40,440),MathUtils.random(1,10),0,velocity,100,0));
        balloon_count++;
        balloon_count_pink++;
    }

    private void addBalloonYellow(){
        velocity = MathUtils.random(minVelocity,maxVelocity);
        velocity = velocity + 0.2f*velocity;
        balloonsYellow.add(new BalloonYellow(playScreen,MathUtils.random(40,440),MathUtils.random(1,10),0,velocity,100,0));
        balloon_count++;
        balloon_count_yellow++;
    }

    private void addBalloonPower(){
        velocity = MathUtils.random(minVelocity,maxVelocity);
        velocity = velocity + 0.2f*velocity;
        balloonsPower.add(new BalloonPower(playScreen,MathUtils.random(40,440),MathUtils.random(1,10),0,velocity,0,0));
        // Power balloons raise only balloon_count_power, so they neither count toward the 300 nor
        // delay the level end, which checks only the colored lists.
        balloon_count_power++;
    }

    private double distCalc(float ax,float ay, float bx, float by) {
        // Euclidean distance; from (0,0) to (3,4) it is 5.
        return Math.sqrt((ax - bx) * (ax - bx) + (ay - by) * (ay - by));
    }

    private void setToNextLevel(){
        // Another balloon in this pass may have ended the level already.
        if(playScreen.getGame().getScreen() != playScreen)
            return;
        // Passes 300 * 100 = 30000 to the hud before reading its percent back.
        hud.setPercent(total_for_spawn*100);
        powerShock.setBooleanPower(false);
        // Level 16 is unlocked only if the hud reports at least 70 percent, and a higher stored
        // level is never lowered.
        if(hud.getPercent() >= 70)
            if(hud.getLevel() < this_level+1){
                hud.setLevel(this_level+1);
            }
        // After this, getScreen no longer returns playScreen, so any later call in the same
        // handleInput pass stops at the guard.
        playScreen.getGame().setScreen(new IntersecScreen(playScreen.getGame(), this_level));
    }

}

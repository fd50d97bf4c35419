/*
 * Runs level seven: after a one-message intro, only yellow balloons spawn, at most five on screen,
 * until 150 have been made, and each is popped by a new touch within its radius. draw() advances
 * stateTimer and update() reads it, and update() runs handleInput() before moving the balloons.
 * Past halfway one power balloon may spawn, and popping it turns on Rain, which no hit test here
 * reads. The level ends when every balloon is gone or one escapes the top.
 */
package com.galdeza.making.game.Levels;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;
import com.galdeza.making.game.Balloons.BalloonPower;
import com.galdeza.making.game.Balloons.BalloonYellow;
import com.galdeza.making.game.Powers.Rain;
import com.galdeza.making.game.Screens.IntersecScreen;
import com.galdeza.making.game.Screens.PlayScreen;
import com.galdeza.making.game.Stage.Hud;

public class Level7 {

    //Atributos

    //----- Elementos de acção -----
    private PlayScreen playScreen;
    private Hud hud;
    private final int this_level;

    //----- Controles de variáveis -----
    private float k,stateTimer,velocity,x0,y0;
    /**
     * balloon_count drives the spawn limit and the halfway trigger; balloon_count_power keeps the
     * power balloons to one.
     */
    private int balloon_count,total_for_spawn,balloon_count_power;
    /**
     * A narrower, faster range than level six uses.
     */
    private final float minVelocity = 1.7f, maxVelocity = 2.0f; //Intervalo de velocidade
    //----- Elementos das mensagens -----
    private Texture message_texture;
    private Array<TextureRegion> message_object;

    //----- Elementos dos objectos -----
    private Array<BalloonYellow> balloonsYellow;

    //Poder
    private Rain powerRain;
    private Array<BalloonPower> balloonsPower;

    //----- Elementos extra -----
    private Vector3 mouseWorld;

    //Construtor
    public Level7(PlayScreen playScreen){

        this.playScreen = playScreen;
        this.hud = playScreen.getGame().hud;
        this_level = 7;
        balloon_count = 0;

        k = playScreen.getK();
        stateTimer = 0;
        total_for_spawn = 150;

        //Elementos das mensagens
        message_texture = new Texture(Gdx.files.internal("burst_message.png"));
        message_object = new Array<>();
        // One region only, so the intro lasts 1*2.1+4.5 = 6.6 s.
        message_object.add(new TextureRegion(message_texture,0,384,message_texture.getWidth()/2,message_texture.getHeight()/5));

        //Elementos dos objectos
        balloonsYellow = new Array<>();
        //Poder
        powerRain = new Rain(playScreen);
        balloonsPower = new Array<>();

        //Elementos extra
        mouseWorld = new Vector3();
        mouseWorld.z = 0;

    }

    //Métodos
    public void draw(float dt){
        stateTimer += dt;

        for(int i = 0; i < balloonsYellow.size; i++)
            balloonsYellow.get(i).draw(playScreen.getGame().spriteBatch);
        //Poder
        for(int i = 0; i < balloonsPower.size; i++)
            balloonsPower.get(i).draw(playScreen.getGame().spriteBatch);

        if(stateTimer < message_object.size*2.1f+4.5f) {

            // Only region 0 is drawn. It slides right at 1.1 world units per second from one width
            // off-screen, with its bottom at (800 - region height)/200 world units, and it jitters
            // through a random rotation of -1, 0 or 1 degree.
            playScreen.getGame().spriteBatch.draw(message_object.get(0), (stateTimer * 110 - message_object.get(0).getRegionWidth()) / 100, (800 - message_object.get(0).getRegionHeight()) / 100f / 2, 0, 0, message_object.get(0).getRegionWidth() / 100f, message_object.get(0).getRegionHeight() / 100f, 1, 1, MathUtils.random(-1, 1));
        }

        powerRain.draw(dt);
    }
    public void update(float dt){
        handleInput(dt);

        if(stateTimer > message_object.size*2.1f+4.5f) {

            //spawn
            if (balloon_count < total_for_spawn && balloonsYellow.size < 5) {
                // There is no colour roll: one yellow balloon is added on each frame while fewer
                // than five are on screen.
                addBalloonYellow();
            }
            else{
                //Acabou o spawn
                //Esperar que todos já foram salgados ou que tenham ido embora
                if(balloon_count >= total_for_spawn && balloonsYellow.size == 0)
                    setToNextLevel();
            }

            //Poder
            if(!powerRain.getBooleanPower() && balloon_count > total_for_spawn * 0.5f && balloon_count_power < 1) {
                // Offered once, after more than 75 of the 150 balloons have spawned and only while
                // Rain is off.
                addBalloonPower();
                balloonsPower.get(balloonsPower.size-1).setPower(BalloonPower.Power.Rain);
            }
        }

        //balloons
        for(int i = 0; i < balloonsYellow.size; i++)
            balloonsYellow.get(i).update(dt);
        //Poder
        for(int i = 0; i < balloonsPower.size; i++)
            balloonsPower.get(i).update(dt);

        powerRain.update(dt);
    }
    public void handleInput(float dt){
        // Same removal pattern as level six: step back after removeIndex, score 100 on onSplash(),
        // and end the level on any escape above y = 9.
        for(int i = 0; i < balloonsYellow.size; i++){
            colisor(balloonsYellow.get(i));
            if(balloonsYellow.get(i).onSplash()) {
                balloonsYellow.removeIndex(i);
                i--;
                hud.plusScore(100);
            }
            else if(balloonsYellow.get(i).getPositionBalloon().y*100 - 100 > 800) {
                balloonsYellow.get(i).habilitySound(false);
                balloonsYellow.get(i).destroy();
                balloonsYellow.removeIndex(i);
                i--;
                setToNextLevel();
            }
        }

        //Poder
        for(int i = 0; i < balloonsPower.size; i++){
            colisor(balloonsPower.get(i));
            if(balloonsPower.get(i).onSplash()) {
                // Only a Rain power balloon turns the rain on.
                if(balloonsPower.get(i).getPower() == BalloonPower.Power.Rain)
                    powerRain.setBooleanPower(true);
                balloonsPower.removeIndex(i);
                i--;
            }
            else if(balloonsPower.get(i).getPositionBalloon().y*100 - 100 > 800) {
                balloonsPower.get(i).habilitySound(false);
                balloonsPower.get(i).destroy();
                balloonsPower.removeIndex(i);
                i--;
            }
        }
    }
    public void dispose(){
        for(int i = 0; i < balloonsYellow.size; i++)
            balloonsYellow.get(i).dispose();

        //Poder
        for(int i = 0; i < balloonsPower.size; i++)
            balloonsPower.get(i).dispose();

        message_texture.dispose();

        powerRain.dispose();
    }

    /**
     * Hit test with no power scaling: a new touch within (radius + k)/100 world units destroys the
     * balloon; for example, radius 40 and k 10 give 0.5.
     */
    private void colisor(BalloonYellow balloonYellow){
        mouseWorld.x = Gdx.input.getX();
        mouseWorld.y = Gdx.input.getY();
        playScreen.getCamera().unproject(mouseWorld);
        x0 = mouseWorld.x;
        y0 = mouseWorld.y;

        float y1 = balloonYellow.getPositionBalloon().y;
        float x1 = balloonYellow.getPositionBalloon().x;

        if (Gdx.input.justTouched() && balloonsYellow.size > 0) {
            if (distCalc(x0, y0, x1, y1) <= (balloonYellow.getRadius() + k) / 100)
                balloonYellow.destroy();
        }
    }
    private void colisor(BalloonPower balloonPower){
        mouseWorld.x = Gdx.input.getX();
        mouseWorld.y = Gdx.input.getY();
        playScreen.getCamera().unproject(mouseWorld);
        x0 = mouseWorld.x;
        y0 = mouseWorld.y;

        float y1 = balloonPower.getPositionBalloon().y;
        float x1 = balloonPower.getPositionBalloon().x;

        if (Gdx.input.justTouched() && balloonsPower.size > 0) {
            if (distCalc(x0, y0, x1, y1) <= (balloonPower.getRadius() + k) / 100)
                balloonPower.destroy();
        }
    }

    private void addBalloonYellow(){
        velocity = MathUtils.random(minVelocity, maxVelocity);
        // The one-fifth speed boost applies at every screen height here, so speeds run from 2.04
        // to 2.4.
        velocity = velocity + 0.2f*velocity;
        balloonsYellow.add(new BalloonYellow(playScreen,MathUtils.random(40,440),MathUtils.random(1,10),MathUtils.random(-0.3f,0.3f),velocity,100,0));
        this.balloon_count++;
    }

    //Poderes
    private void addBalloonPower(){
        velocity = MathUtils.random(minVelocity, maxVelocity);
        velocity = velocity + 0.2f*velocity;
        // The power balloon is not counted in balloon_count, so it neither delays nor ends
        // spawning.
        balloonsPower.add(new BalloonPower(playScreen,MathUtils.random(40,440),MathUtils.random(1,10),0,velocity,0,0));
        balloon_count_power++;
    }

    private double distCalc(float x1,float y1,float x2,float y2){return Math.sqrt(((x1-x2)*(x1-x2)+((y1-y2)*(y1-y2))));}
    private void setToNextLevel(){
        // Another balloon in this pass may have ended the level already.
        if(playScreen.getGame().getScreen() != playScreen)
            return;
        // Same end sequence as level six, but it turns off Rain instead of shock; a percent of 70
        // or more unlocks level 8.
        hud.setPercent(total_for_spawn * 100);
        powerRain.setBooleanPower(false);
        if(hud.getPercent() >= 70)
            if(hud.getLevel()<this_level+1)
                hud.setLevel(this_level+1);
        playScreen.getGame().setScreen(new IntersecScreen(playScreen.getGame(),this_level));
    }
}

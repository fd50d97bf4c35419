/*
 * Runs a timed level in which a burst message slides across for 6.5 seconds, then red balloons
 * spawn, at most five at once, until 100 have appeared. update advances stateTimer and calls
 * handleInput, which hit-tests each balloon through colisor. A popped balloon adds 100 score, and
 * one that escapes the top ends the level. update then spawns and moves balloons, and draw renders
 * them with the message. setToNextLevel may raise the Hud's level and shows IntersecScreen for
 * this level.
 */
package com.galdeza.making.game.Levels;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;
import com.galdeza.making.game.Balloons.BalloonRed;
import com.galdeza.making.game.Screens.IntersecScreen;
import com.galdeza.making.game.Screens.PlayScreen;
import com.galdeza.making.game.Stage.Hud;

public class Level1 {
    private PlayScreen playScreen;
    private Hud hud;
    private final int this_level;
    private int balloon_count;
    private float stateTimer;
    private int total_for_spawn;
    private float velocity;
    private float k;
    private Texture message_texture;
    private TextureRegion burst_message;

    private Array<BalloonRed> balloonsRed;

    private Vector3 mouseWorld;
    private float x0,y0;

    public Level1(PlayScreen playScreen){

        this.playScreen = playScreen;
        hud = playScreen.getGame().hud;

        this_level = 1;
        balloon_count = 0;
        stateTimer = 0;
        // Total red balloons for the level, also passed to hud.setPercent when it ends.
        total_for_spawn = 100;
        velocity = 0;
        k = playScreen.getK();
        message_texture = new Texture(Gdx.files.internal("burst_message.png"));
        burst_message = new TextureRegion(message_texture,0,288,message_texture.getWidth()/2,message_texture.getHeight()/5);
        balloonsRed = new Array<BalloonRed>();
        mouseWorld = new Vector3();
        mouseWorld.z = 0;
    }

    public void draw(float deltaTime){

         for(int i=0; i<balloonsRed.size; i++)
             balloonsRed.get(i).draw(playScreen.getGame().spriteBatch);

         // x moves right at 1.1 units a second from one region width off the left edge; y centres
         // the region in an 8-unit-tall view, and the integer rotation of -1, 0 or 1 degree makes
         // it shake.
         if(stateTimer < 6.5f)
            playScreen.getGame().spriteBatch.draw(burst_message,
          ((stateTimer*110) - burst_message.getRegionWidth()) /100,
               ((800 - burst_message.getRegionHeight())/100f/2f),0,0,
               burst_message.getRegionWidth()/100f,burst_message.getRegionHeight()/100f,1,1, MathUtils.random(-1,1));

    }

    public void  update(float deltaTime){
        stateTimer+=deltaTime;
        handleInput(deltaTime);

        if(stateTimer > 6.5f) {
            // Adds one balloon per update while fewer than five are alive, until 100 have spawned.
            if ((balloonsRed.size) < 5 && balloon_count < total_for_spawn) {
                addBalloonRed();
            } else if (balloon_count >= total_for_spawn && (balloonsRed.size) == 0) {
                // Ends the level once all 100 have spawned and none remain.
                setToNextLevel();

            }
        }
       for (int i=0 ; i<balloonsRed.size; i++){
           balloonsRed.get(i).update(deltaTime);
       }
    }

    public void handleInput(float deltaTime){

        // i-- after a removal keeps the balloon that shifted into slot i from being skipped; y *
        // 100 - 100 > 800 means y passed 9 units.
        for(int i=0; i<balloonsRed.size; i++) {
            colisor(balloonsRed.get(i));
            if (balloonsRed.get(i).onSplash()) {
                balloonsRed.removeIndex(i);
                i--;
                hud.plusScore(100);
            } else if (((balloonsRed.get(i).getPositionBalloon().y * 100) - 100) > 800) {
                balloonsRed.get(i).habilitySound(false);
                balloonsRed.get(i).destroy();
                balloonsRed.removeIndex(i);
                i--;
                // An escaped balloon ends the level at once.
                setToNextLevel();
            }
        }
    }

    public void dispose(){
        for(int i=0; i<balloonsRed.size; i++)
            balloonsRed.get(i).dispose();
        message_texture.dispose();
    }

    /**
     * Counts only a fresh tap within (radius + k) / 100 world units of the balloon centre; a
     * radius of 50 and a k of 10 give 0.6.
     */
    private void colisor(BalloonRed balloonRed) {
        System.out.println("K = "+playScreen.getK());
        mouseWorld.x = Gdx.input.getX();
        mouseWorld.y = Gdx.input.getY();
        playScreen.getCamera().unproject(mouseWorld);
        x0 = mouseWorld.x;
        y0 = mouseWorld.y;

        float y0_dest = balloonRed.getPositionBalloon().y;
        float x0_dest = balloonRed.getPositionBalloon().x;

        if(Gdx.input.justTouched() && balloonsRed.size>0){
            if(distCalc(x0,y0,x0_dest,y0_dest) <=((balloonRed.getRadius()+k) /100)){
                balloonRed.destroy();
            }
        }
    }

    private void addBalloonRed(){
        // 1.0 to 2.0 raised by 20% gives 1.2 to 2.4.
        velocity = MathUtils.random(1.0f,2.0f);
        velocity += (0.2f * velocity);
        balloonsRed.add(new BalloonRed(playScreen, MathUtils.random(40, 440), MathUtils.random(1, 10), 0,velocity,100,0));
        balloon_count+=1;
    }

    private double distCalc(float x1, float y1, float x2, float y2) {
        return Math.sqrt(((x1 - x2) * (x1 - x2)) + ((y1 - y2) * (y1 - y2)));
    }

    private void setToNextLevel(){
       // Another balloon in this pass may have ended the level already.
       if(playScreen.getGame().getScreen() != playScreen)
           return;
       // Passes total_for_spawn * 100, that is 10000, then reads the percent back through
       // getPercent to compare with 70.
       hud.setPercent((total_for_spawn * 100));
       // Only raises the Hud's level, so replaying this level never lowers it.
       if(hud.getPercent() >= 70)
           if(hud.getLevel() < (this_level+1))
                hud.setLevel(this_level+1);
       playScreen.getGame().setScreen(new IntersecScreen(playScreen.getGame(),this_level));
    }
}

/*
 * Red-and-blue wave: 200 balloons, 100 of each colour, with fewer than five on screen and slower
 * speeds than level 19, and no power balloons. draw advances stateTimer and scrolls two message
 * strips. update first runs handleInput, which pops touched balloons for 100 points each and
 * removes escaped ones, then spawns after 8.7 seconds. Both an escaped balloon and clearing the
 * full 200 lead to setToNextLevel and an IntersecScreen.
 */
package com.galdeza.making.game.Levels;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;
import com.galdeza.making.game.Balloons.BalloonBlue;
import com.galdeza.making.game.Balloons.BalloonRed;
import com.galdeza.making.game.Screens.IntersecScreen;
import com.galdeza.making.game.Screens.PlayScreen;
import com.galdeza.making.game.Stage.Hud;

public class Level2 {
    private float velocity;
    private float x0, y0;

    /**
     * After the 20% boost in the add methods, speeds span 1.2 to 2.4.
     */
    private final float minVelocity = 1f, maxVelocity = 2f;
    private PlayScreen playScreen;
    private Hud hud;
    private final int this_level = 2;

    /**
     * Spawn totals that never decrease; balloon_count is red plus blue.
     */
    private int balloon_count, balloon_count_blue, balloon_count_red;

    private float k;
    private float stateTimer;
    private int total_for_spawn;

    private Texture message_texture;
    private Array<TextureRegion> message_object;

    private Array<BalloonRed> balloonsRed;
    private Array<BalloonBlue> balloonsBlue;

    private Vector3 mouseWorld;

    public Level2(PlayScreen playScreen) {
        this.playScreen = playScreen;
        this.hud = playScreen.getGame().hud;
        balloon_count = 0;
        balloon_count_blue = 0;
        balloon_count_red = 0;

        // Extra touch tolerance added to each radius in colisor.
        k = playScreen.getK();
        stateTimer = 0f;
        total_for_spawn = 200;

        message_texture = new Texture(Gdx.files.internal("burst_message.png"));
        message_object = new Array<TextureRegion>();
        // Strips cut from rows starting at 96 and 288, each half the sheet wide and a fifth tall.
        message_object.add(new TextureRegion(message_texture, 0, 96, message_texture.getWidth()/2, message_texture.getHeight()/5));
        message_object.add(new TextureRegion(message_texture, 0, 288, message_texture.getWidth()/2, message_texture.getHeight()/5));

        balloonsRed = new Array<BalloonRed>();
        balloonsBlue = new Array<BalloonBlue>();

        mouseWorld = new Vector3();
        mouseWorld.z = 0;
    }

    public void draw(float delta) {
        stateTimer += delta;

        for(int i = 0; i < balloonsRed.size; i++)
            balloonsRed.get(i).draw(playScreen.getGame().spriteBatch);

        for(int i = 0; i < balloonsBlue.size; i++)
            balloonsBlue.get(i).draw(playScreen.getGame().spriteBatch);

        // Here the limit is 2.1*2*2 + 4.5 = 12.9 s, while spawning starts at 8.7 s. The strips
        // therefore keep scrolling for about 4.2 s after balloons begin rising.
        if(stateTimer < 2.1f*message_object.size*message_object.size + 4.5f){
            // For strip i, x = (t*110 - width*(i+1))/100 and y = (800 - height*i)/200. Strip 0
            // sits at y 4.0, and strip 1 trails one width behind and sits half a region height
            // lower.
            for(int i = 0; i < message_object.size; i++)
                playScreen.getGame().spriteBatch.draw(message_object.get(i), (stateTimer*110f - (message_object.get(i).getRegionWidth()*(i+1)))/100f , (800 - (message_object.get(i).getRegionHeight()*i))/100f/2f, 0, 0, message_object.get(i).getRegionWidth()/100f, message_object.get(i).getRegionHeight()/100f, 1f, 1f, MathUtils.random(-1, 1));
        }
    }

    public void update(float delta) {
        handleInput(delta);

        if (stateTimer > (2.1f*message_object.size + 4.5f)) {
            // A colour whose 100 are already spawned makes this frame's roll spawn nothing.
            if ((balloonsRed.size + balloonsBlue.size) < 5 && balloon_count < total_for_spawn) {
                switch (MathUtils.random(1, 2)) {
                    case 1:
                        if (balloon_count_red < (total_for_spawn / 2)) {
                            addBalloonRed();
                        }
                        break;
                    case 2:
                        if (balloon_count_blue < (total_for_spawn / 2)) {
                            addBalloonBlue();
                        }
                        break;
                }
            } else if (balloon_count >= total_for_spawn && (balloonsBlue.size + balloonsRed.size) == 0) {
                // Runs only when all 200 have spawned and the screen is empty.
                setToNextLevel();
            }
        }

        for(int i = 0; i < balloonsRed.size; i++)
            balloonsRed.get(i).update(delta);

        for(int i = 0; i < balloonsBlue.size; i++)
            balloonsBlue.get(i).update(delta);
    }

    /**
     * removeIndex then i-- keeps the balloon that shifts into slot i from being skipped.
     */
    public void handleInput(float delta){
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

        for(int i = 0; i < balloonsBlue.size; i++) {
            colisor(balloonsBlue.get(i));
            if (balloonsBlue.get(i).onSplash()) {
                balloonsBlue.removeIndex(i);
                i--;
                hud.plusScore(100);
            }
            else if((balloonsBlue.get(i).getPositionBalloon().y*100) - 100 > 800){
                balloonsBlue.get(i).habilitySound(false);
                balloonsBlue.get(i).destroy();
                balloonsBlue.removeIndex(i);
                i--;
                setToNextLevel();
            }
        }
    }

    /**
     * Disposes only balloons still held, then the message sheet.
     */
    public void dispose(){
        for(int i = 0; i < balloonsRed.size; i++){
            balloonsRed.get(i).dispose();
        }

        for(int i = 0; i < balloonsBlue.size; i++)
            balloonsBlue.get(i).dispose();
        message_texture.dispose();
    }

    /**
     * Destroys the balloon on the first frame of a touch that lands within (radius + k)/100 world
     * units of its centre.
     */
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

    private void colisor(BalloonBlue b){
        mouseWorld.x = Gdx.input.getX();
        mouseWorld.y = Gdx.input.getY();
        playScreen.getCamera().unproject(mouseWorld);

        x0 = mouseWorld.x;
        y0 = mouseWorld.y;

        float yBalloon = b.getPositionBalloon().y;
        float xBalloon =  b.getPositionBalloon().x;

        if(Gdx.input.justTouched() && balloonsBlue.size > 0){
            if(distCalc(x0, y0, xBalloon, yBalloon) <= ((b.getRadius()+k)/100f)){
                b.destroy();
            }
        }
    }

    private void addBalloonRed(){
        velocity = MathUtils.random(minVelocity, maxVelocity);
        velocity = velocity + (velocity*0.2f);

       // The third argument is 0 here, where level 19 passes a random -0.3..0.3.
       balloonsRed.add(new BalloonRed(playScreen, MathUtils.random(40,440), MathUtils.random(1,10), 0, velocity, 100, 0));
       balloon_count++;
       balloon_count_red++;
   }

    private void addBalloonBlue(){
        velocity = MathUtils.random(minVelocity, maxVelocity);
        velocity = velocity + (velocity*0.2f);

        balloonsBlue.add(new BalloonBlue(playScreen, MathUtils.random(40,440), MathUtils.random(1,10), 0, velocity, 100, 0));
        balloon_count++;
        balloon_count_blue++;
    }

    /**
     * Straight-line distance between two points.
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
        // Receives 200*100 = 20000. Level 3 unlocks only if the percent read back is at least 70,
        // and the stored level is never lowered.
        hud.setPercent(total_for_spawn*100);
        if(hud.getPercent() >= 70f) {
            if (hud.getLevel() < this_level + 1)
                hud.setLevel(this_level + 1);
        }

        playScreen.getGame().setScreen(new IntersecScreen(playScreen.getGame(), this_level));
    }
}

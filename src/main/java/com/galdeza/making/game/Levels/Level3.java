/*
 * Runs one tap-the-balloon level that spawns 200 red and blue balloons, pops those the player
 * touches and changes the score. The caller runs draw, then update, each frame. draw advances
 * stateTimer and shows a sliding intro message, and update starts spawning only once that timer
 * passes the message time. handleInput, called from update, tests each touch against every balloon
 * and removes popped or escaped ones. setToNextLevel records progress in the shared Hud and
 * switches to an IntersecScreen, either once all 200 have spawned and gone or as soon as a red
 * balloon escapes.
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

public class Level3 {
    /**
     * Fixed at 3; passed to IntersecScreen and used to decide which level the Hud unlocks.
     */
    private final int this_level;
    private PlayScreen playScreen;
    private Array<BalloonRed> balloonsRed;
    private Array<BalloonBlue> balloonsBlue;

    private Texture message_texture;
    private Array<TextureRegion> message_object;
    private float stateTimer;
    private float velocity;
    private float x0;
    private float y0;
    private Vector3 mouseWorld;
    private float k;
    private final float minVelocity = 1f;
    private final float maxVelocity = 2f;
    private Hud hud;
    /**
     * Counts spawned balloons, not live ones, so it only grows; the per-colour counters enforce
     * the half-and-half split.
     */
    private int balloon_count;
    private int total_for_spawn;
    private int balloon_count_red;
    private int balloon_count_blue;

    public Level3(PlayScreen screen){
        this.playScreen = screen;
        hud = playScreen.getGame().hud;
        this_level = 3;
        balloon_count = 0;
        balloon_count_red = 0;
        balloon_count_blue = 0;
        k = playScreen.getK();
        stateTimer = 0;

        // Split evenly, so each colour is capped at 100.
        total_for_spawn = 200;
        message_texture = new Texture(Gdx.files.internal("burst_message.png"));
        message_object = new Array<>();
        // Single region: from (0, 288) in the sheet, half the texture wide and a fifth tall.
        message_object.add(new TextureRegion(message_texture, 0 , 288 , message_texture.getWidth()/2, message_texture.getHeight()/5));


        balloonsRed = new Array<>();
        balloonsBlue = new Array<>();

        // Reused by every hit test, which overwrites x and y before unprojecting.
        mouseWorld = new Vector3();
        mouseWorld.z = 0;

    }
    public void draw(float delta){
        // The level clock advances only here, so update's spawn gate depends on draw being called
        // each frame.
        stateTimer += delta;
        for(int i =0; i < balloonsRed.size; ++i){
            balloonsRed.get(i).draw(playScreen.getGame().spriteBatch);
        }

        for(int i =0; i < balloonsBlue.size; ++i){
            balloonsBlue.get(i).draw(playScreen.getGame().spriteBatch);
        }

        // With one region this is 1*1*2.1 + 4.5 = 6.6 seconds, the same moment update begins
        // spawning.
        if(stateTimer < message_object.size*message_object.size*2.1f + 4.5f){
            /// Início no tempo
            for(int i = 0; i < message_object.size; ++i ){
                // Pixel sizes are divided by 100 into world units; x grows 1.1 units per second
                // from one region width off-screen, y for i = 0 is 800/100/2 = 4, and rotation is
                // a random whole degree of -1, 0 or 1, giving a jitter.
                playScreen.getGame().spriteBatch.draw(message_object.get(i),
                        (stateTimer*110-(message_object.get(i).getRegionWidth())*(i+1))/100,
                        (800-(message_object.get(i).getRegionHeight())*(i))/100f/2,
                        0,
                        0,
                        message_object.get(i).getRegionWidth()/100f,
                        message_object.get(i).getRegionHeight()/100f,
                        1,
                        1,
                        MathUtils.random(-1,1));
            }
        }
    }

    public void update(float delta){
        // Runs before spawning so balloons popped or escaped this frame are removed before the
        // on-screen count of fewer than 5 is checked.
        handleInput(delta);
        if(stateTimer > message_object.size*2.1f + 4.5f){
            /// Start Balloons
            if((balloonsRed.size  + balloonsBlue.size) < 5   && balloon_count < total_for_spawn) {
                // Both bounds are inclusive. If the chosen colour has already reached its half,
                // nothing spawns this frame.
                switch (MathUtils.random(1, 2)) {
                    case 1:
                        if(balloon_count_red < total_for_spawn/2) addBalloonRed();
                        else break;
                        break;

                    case 2:
                        if(balloon_count_blue < total_for_spawn/2) addBalloonBlue();
                        else break;
                        break;
                }
            }
            else if(balloon_count >= total_for_spawn && (balloonsBlue.size)+(balloonsRed.size) == 0) {
                // Reached only when every balloon has spawned and none is left on screen.
                setToNextLevel();
            }
        }

        /// bolhas
        for(int i = 0; i < balloonsRed.size; ++i){
            balloonsRed.get(i).update(delta);
        }
        for(int i = 0; i < balloonsBlue.size; ++i){
            balloonsBlue.get(i).update(delta);
        }

    }

    public void handleInput(float deltaTime){

        for(int i = 0 ; i < balloonsRed.size; ++i){
            colisor(balloonsRed.get(i));
            if(balloonsRed.get(i).onSplash()){
                // Stepping i back keeps the loop from skipping the element that slid into this
                // index.
                balloonsRed.removeIndex(i);
                i--;
                hud.plusScore(100);
            }
            else if(balloonsRed.get(i).getPositionBalloon().y*100 - 100 > 800){
                balloonsRed.get(i).habilitySound(false);
                balloonsRed.get(i).destroy();
                balloonsRed.removeIndex(i);
                i--;
                // A red balloon that escapes ends the level at once.
                setToNextLevel();
            }
        }

        for(int i = 0 ; i < balloonsBlue.size; ++i){
            colisor(balloonsBlue.get(i));
            if(balloonsBlue.get(i).onSplash()){
                balloonsBlue.removeIndex(i);
                i--;
                // Popping a blue balloon costs points, the reverse of red.
                hud.lessScore(100);
            }
            else if(balloonsBlue.get(i).getPositionBalloon().y*100 - 100 > 800 ){
                balloonsBlue.get(i).habilitySound(false);
                balloonsBlue.get(i).destroy();
                balloonsBlue.removeIndex(i);
                i--;
            }
        }
    }

    public void dispose(){
        for(int i = 0; i < balloonsRed.size ; ++i){
            balloonsRed.get(i).dispose();
        }
        for(int i = 0; i < balloonsBlue.size ; ++i){
            balloonsBlue.get(i).dispose();
        }

        message_texture.dispose();
    }

    // Função Hit para clicar no app
    private void colisor(BalloonRed b) {
        mouseWorld.x = Gdx.input.getX();
        mouseWorld.y = Gdx.input.getY();
        // Turns the screen touch position into world coordinates, which is the space balloon
        // positions use.
        playScreen.getCamera().unproject(mouseWorld);
        x0 = mouseWorld.x;
        y0 = (mouseWorld.y);
        float y1 = b.getPositionBalloon().y;
        float x1 = b.getPositionBalloon().x;
        if (Gdx.input.justTouched()) {
            if (balloonsRed.size > 0) {
                // Hit if within radius plus k, in pixels, scaled by 1/100; e.g. radius 50 and k 10
                // give 0.6 world units.
                if(distCalc(x0, y0, x1, y1) <= (b.getRadius()+k)/100){
                    b.destroy();
                }
            }
        }
    }
    // Função Hit para clicar no app
    private void colisor(BalloonBlue b) {
        mouseWorld.x = Gdx.input.getX();
        mouseWorld.y = Gdx.input.getY();
        playScreen.getCamera().unproject(mouseWorld);
        x0 = mouseWorld.x;
        y0 = (mouseWorld.y);
        float y1 = b.getPositionBalloon().y;
        float x1 = b.getPositionBalloon().x;
        if (Gdx.input.justTouched()) {
            if (balloonsBlue.size > 0) {
                if(distCalc(x0, y0, x1, y1) <= (b.getRadius()+k)/100){
                    b.destroy();

                }
            }
        }
    }

    private void addBalloonRed(){
        velocity = MathUtils.random(minVelocity, maxVelocity);
        // Raises the speed by 20%, so [1, 2] becomes [1.2, 2.4]; e.g. 1.5 becomes 1.8.
        velocity += velocity * 0.2f;
        balloonsRed.add(new BalloonRed(playScreen, MathUtils.random(40, 440), (MathUtils.random(1, 10)), 0,velocity, 100, 0));
        ++balloon_count;
        ++balloon_count_red;
    }
    private void addBalloonBlue(){
        velocity = MathUtils.random(minVelocity, maxVelocity);
        velocity += velocity * 0.2f;
        balloonsBlue.add(new BalloonBlue(playScreen, MathUtils.random(40, 440), (MathUtils.random(1, 10)), 0,velocity,0, 100));
        ++balloon_count;
        ++balloon_count_blue;
    }

    private double distCalc(float x0, float y0 , float x1, float y1){
        // Plain Euclidean distance between touch and balloon centre, in world units.
        return Math.sqrt((x0 - x1)*(x0 - x1)+(y0 - y1)*(y0 - y1));
    }

    private void setToNextLevel(){
        // Another balloon in this pass may have ended the level already.
        if(playScreen.getGame().getScreen() != playScreen)
            return;
        // Does not depend on the score: (200/2)*100 = 10000, so the >= 70 test below always
        // passes.
        hud.setPercent((total_for_spawn/2)*100);
        if(hud.getPercent() >= 70){
            // Only raises the stored level, so replaying an earlier level never lowers progress.
            if(hud.getLevel() < this_level+1){
                hud.setLevel(this_level + 1);
            }
        }
        playScreen.getGame().setScreen(new IntersecScreen(playScreen.getGame(), this_level));
    }
}

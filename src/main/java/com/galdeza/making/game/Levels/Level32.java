/*
 * Runs one timed balloon round: for its first 6.6 seconds of drawn time a banner slides across the
 * screen, then gray and hero balloons are spawned in random bursts, at most 500 in all, while a
 * chasing Bad_Balloon bounces inside a box that reaches lower as more balloons have spawned. Each
 * update first resolves touches and balloons leaving the screen, then moves the chaser, spawns,
 * advances the balloons and checks how many the chaser has eaten. Popping a gray scores 200, while
 * popping a hero, letting a gray escape, the chaser eating 20, or the pool running dry ends the
 * level. Every ending goes through setToNextLevel, which guards against switching screens twice.
 */
package com.galdeza.making.game.Levels;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;
import com.galdeza.making.game.Balloons.BalloonGray;
import com.galdeza.making.game.Balloons.BalloonHero;
import com.galdeza.making.game.Colisor.Bad_Balloon;
import com.galdeza.making.game.Screens.GameOver;
import com.galdeza.making.game.Screens.IntersecScreen;
import com.galdeza.making.game.Screens.PlayScreen;
import com.galdeza.making.game.Stage.Hud;

public class Level32 {

    private PlayScreen playScreen;
    private Hud hud;
    private Bad_Balloon bad_balloon;

    /**
     * Launch speeds are drawn from this range and then raised by a fifth, so balloons rise at 1.5
     * to 2.4.
     */
    private final float minVelocity = 1.25f;
    private final float maxVelocity = 2.0f;
    private float velocity;                           //balloons thrown
    /**
     * Advanced only in draw, yet update reads it to hold back spawning until the banner has
     * passed.
     */
    private float stateTimer;
    /**
     * Extra pick radius, in the same pixel units as a balloon radius, added before the hit
     * distance is scaled to world units.
     */
    private float k;
    /**
     * Touch point in world units, overwritten for every balloon checked.
     */
    private float x0, y0;
    private int total_for_spawn;
    private int balloon_colisor_gray;                 //balloons counter to posterior calculate score.
    private int balloon_count_hero, balloon_count_gray; //balloons spawned so far
    private int balloon_passed_gray;
    private int comido_gray;
    private final int this_level;

    private Texture message_texture;
    private Array<TextureRegion> message_object;
    private Array<BalloonGray> balloonsGray;
    private Array<BalloonHero> balloonsHero;
    private Vector3 mouseWorld;

    public Level32(PlayScreen playScreen) {
        this.playScreen = playScreen;
        this.hud = playScreen.getGame().hud;
        this_level = 32;
        this.k = playScreen.getK();
        this.stateTimer = 0;
        balloon_colisor_gray = 0;
        balloon_count_gray = 0;
        // Split by the caps in update: 500/5 = 100 heroes and 500*4/5 = 400 grays.
        total_for_spawn = 500;
        message_texture = new Texture(Gdx.files.internal("burst_message.png"));
        message_object = new Array<TextureRegion>();
        // A single banner region, half the texture wide and a fifth of it high, cut from x 238, y
        // 96 of the sheet.
        message_object.add(new TextureRegion(message_texture,  238 , 96, message_texture.getWidth() / 2, message_texture.getHeight() / 5));
        balloonsGray = new Array<BalloonGray>();
        balloonsHero = new Array<BalloonHero>();
        bad_balloon = new Bad_Balloon(playScreen,240, 0.6f, -0.9f);
        mouseWorld = new Vector3();
        // Only x and y are refilled before each unproject, so z stays 0.
        mouseWorld.z = 0;
    }

    public void draw(float delta) {
        // Drawn before the balloons, so they appear in front of it.
        bad_balloon.draw(playScreen.getGame().spriteBatch);
        stateTimer += delta;
        for(int i = 0; i < balloonsHero.size; i++)
            balloonsHero.get(i).draw(playScreen.getGame().spriteBatch);
        for(int i = 0; i < balloonsGray.size; i++)
            balloonsGray.get(i).draw(playScreen.getGame().spriteBatch);
        // With one region the banner shows while stateTimer < 1*2.1 + 4.5 = 6.6 s, its left edge
        // at (110*t - width)/100, sliding right 1.1 units a second from one width off screen.
        if(stateTimer < message_object.size * 2.1F + 4.5F)
            playScreen.getGame().spriteBatch.draw(message_object.get(0), (stateTimer * 110 - message_object.get(0).getRegionWidth()) / 100.0F, 4.0F, 0, 0, message_object.get(0).getRegionWidth() / 100.0F, message_object.get(0).getRegionHeight() / 100.0F, 1, 1, MathUtils.random(-1,1));
    }

    public void update(float delta){
        handleInput(delta);
        badBalloon_Moviment(delta);
        // The same 6.6 s bound as in draw, so no balloon spawns while the banner is visible.
        if(stateTimer > message_object.size * 2.1F + 4.5F){
            // Spawns only while fewer than five balloons are live and the combined total is under
            // 500.
            if ((balloonsGray.size + balloonsHero.size < 5) && (balloon_count_gray + balloon_count_hero < total_for_spawn)) {
                // once a balloon type reaches its spawn limit, that roll spawns nothing
                switch (MathUtils.random(1,3)){
                    case 1:
                        if(balloon_count_hero < total_for_spawn/5) {
                            addBalloonHero();
                            break;
                        }
                        // Once 100 heroes have spawned, every roll of 1 spawns nothing.
                        break;
                    // Case 2 falls through to 3 and 4, so a roll of 2 adds up to three grays and a
                    // roll of 3 up to two; the five-live check ran once before the roll, so four
                    // live balloons plus a roll of 2 leaves seven.
                    case 2:
                        if(balloon_count_gray >= total_for_spawn*4/5)
                            break;
                        addBalloonGray();
                        // falls through
                    case 3:
                        if(balloon_count_gray >= total_for_spawn*4/5)
                            break;
                        addBalloonGray();
                        // falls through
                    case 4:
                        if(balloon_count_gray >= total_for_spawn*4/5)
                            break;
                        addBalloonGray();
                        break;
                }

            }else if((balloon_count_gray + balloon_count_hero >= total_for_spawn) && (balloonsGray.size + balloonsHero.size == 0))
                setToNextLevel();
        }

        for(int i = 0; i < balloonsGray.size; i++)
            balloonsGray.get(i).update(delta);
        for(int i = 0; i < balloonsHero.size; i++)
            balloonsHero.get(i).update(delta);
        // Checked after the chaser has moved this frame.
        losed();
    }

    public void handleInput(float delta) {
        for (int i = 0; i < balloonsHero.size; i++) {
            colisor(balloonsHero.get(i));
            if (balloonsHero.get(i).onSplash()) {
                // Stepping i back keeps the element that slid into slot i from being skipped.
                balloonsHero.removeIndex(i);
                i--;
                // A hero that finishes its splash ends the round.
                setToNextLevel();
            } else if (((balloonsHero.get(i).getPositionBalloon().y) * 100) - 100 > 800) {
                // Silenced before destroy, so a balloon leaving at the top makes no sound.
                balloonsHero.get(i).habilitySound(false);
                balloonsHero.get(i).destroy();
                balloonsHero.removeIndex(i);
                i--;
            }
        }
        for (int i = 0; i < balloonsGray.size; i++) {
            colisor(balloonsGray.get(i));
            if (balloonsGray.get(i).onSplash()) {
                balloonsGray.removeIndex(i);
                i--;
                // Awarded only when the splash completes, not when the touch lands.
                hud.plusScore(200);
            }
            else if (((balloonsGray.get(i).getPositionBalloon().y) * 100) - 100 > 800) {
                balloonsGray.get(i).habilitySound(false);
                balloonsGray.get(i).destroy();
                balloonsGray.removeIndex(i);
                i--;
                balloon_passed_gray++;
                // Any gray reaching the top ends the round.
                setToNextLevel();
            }
        }
    }

    public void dispose () {
        // The Texture and balloons hold native resources that are freed only here.
        bad_balloon.dispose();
        for(int i = 0; i < balloonsHero.size; i++){
            balloonsHero.get(i).dispose();
        }
        for(int i = 0; i < balloonsGray.size; i++){
            balloonsGray.get(i).dispose();
        }
        message_texture.dispose();
    }

    private void colisor(BalloonGray balloon){
        mouseWorld.x = Gdx.input.getX();
        mouseWorld.y = Gdx.input.getY();
        // Turns screen pixels, y pointing down, into world units through the play camera.
        playScreen.getCamera().unproject(mouseWorld);
        x0 = mouseWorld.x;
        y0 = mouseWorld.y;

        float balloon_y = balloon.getPositionBalloon().y;
        float balloon_x = balloon.getPositionBalloon().x;

        // A hit needs a new touch this frame within (radius + k)/100 units; radius 40 and k 10
        // give 0.5.
        if((Gdx.input.justTouched() && balloonsGray.size > 0) && distCalc(x0, y0, balloon_x, balloon_y) <= ((balloon.getRadius() + k) / 100.0F)){
            balloon.setPointIsTrue(true);
            balloon.destroy();
            // Counts gray hits; setToNextLevel turns this into the score.
            balloon_colisor_gray++;
        }
    }

    private void colisor(BalloonHero balloon){
        mouseWorld.x = Gdx.input.getX();
        mouseWorld.y = Gdx.input.getY();
        playScreen.getCamera().unproject(mouseWorld);
        x0 = mouseWorld.x;
        y0 = mouseWorld.y;

        float balloon_y = balloon.getPositionBalloon().y;
        float balloon_x = balloon.getPositionBalloon().x;

        if((Gdx.input.justTouched() && balloonsHero.size > 0) && distCalc(x0, y0, balloon_x, balloon_y) <= ((balloon.getRadius() + k) / 100.0F)){
            balloon.destroy();
            // Touching a hero ends the round at once.
            setToNextLevel();
        }
    }

    private void addBalloonHero() {
        velocity = MathUtils.random(minVelocity, maxVelocity);
        velocity += 0.2f*velocity;
        // x is drawn from 40 to 440 and the sideways drift from -1 to 1.
        balloonsHero.add(new BalloonHero(playScreen, MathUtils.random(40, 440),MathUtils.random(1, 10), MathUtils.random(-1.0f, 1.0f), velocity, 0,0));
        balloon_count_hero++;
    }

    private void addBalloonGray() {
        velocity = MathUtils.random(minVelocity, maxVelocity);
        velocity += 0.2f*velocity;
        balloonsGray.add(new BalloonGray(playScreen, MathUtils.random(40, 440),1, MathUtils.random(-1.0f, 1.0f), velocity, 200,0));
        balloon_count_gray++;
    }

    /**
     * Plain Euclidean distance in world units.
     */
    private double distCalc(float x_mouse, float y_mouse, float x_balloon, float y_balloon){
        return Math.sqrt((x_mouse-x_balloon)*(x_mouse-x_balloon) + (y_mouse-y_balloon)*(y_mouse-y_balloon));
    }

    private void setToNextLevel() {
        // Another balloon in this pass may have ended the level already.
        if(playScreen.getGame().getScreen() != playScreen)
            return;
        // Replaces any running score with 200 per gray hit.
        hud.setScore(balloon_colisor_gray*200);
        // Always receives (500/5)*4*200 = 80000, whatever happened in play.
        hud.setPercent((total_for_spawn/5)*4*200);
        // Above 80 the player reaches GameOver, unlocking level 33 only when the stored level is
        // lower; otherwise IntersecScreen follows.
        if(hud.getPercent() > 80)
            if(hud.getLevel() < this_level +1) {
                hud.setLevel(this_level + 1);
                playScreen.getGame().setScreen(new GameOver(playScreen.getGame(), this_level));
            }
            else playScreen.getGame().setScreen(new GameOver(playScreen.getGame(), this_level));
        else playScreen.getGame().setScreen(new IntersecScreen(playScreen.getGame(), this_level));
    }
    private void losed(){
        // Read every frame from the chaser; 20 or more ends the round.
        comido_gray = bad_balloon.getEatedValue();
        if(comido_gray >= 20) {
            System.out.println("BadBalloon eated very balloons: " +comido_gray);
            setToNextLevel();
        }
    }

    private void badBalloon_Moviment(float delta) {
        // The chaser's box runs 0 to 4.8 wide and up to 8 high; its floor drops from 4.8 to 2.4
        // after 180 spawns and to 0.8 after 240.
        if((balloon_count_gray + balloon_count_hero) <= 180) {
            // Region sizes are pixels, so size/200 is half the size in world units, and the test
            // uses the chaser's edge rather than its centre.
            if((bad_balloon.getPosition().y - bad_balloon.getRegionHeight() / 200.0F) < 4.8F)
                bad_balloon.setVelocity(bad_balloon.getVelocity().x, 0.9F);
            if((bad_balloon.getPosition().y + bad_balloon.getRegionHeight() / 200.0F) > 8F)
                bad_balloon.setVelocity(bad_balloon.getVelocity().x, -0.9F);
            if((bad_balloon.getPosition().x - bad_balloon.getRegionWidth() / 200.0F) < 0F)
                bad_balloon.setVelocity(0.9F, bad_balloon.getVelocity().y);
            if((bad_balloon.getPosition().x + bad_balloon.getRegionWidth() / 200.0F) > 4.8F)
                bad_balloon.setVelocity(-0.9F, bad_balloon.getVelocity().y);
        }
        if((balloon_count_gray + balloon_count_hero) > 180 && (balloon_count_gray + balloon_count_hero) <= 240 ){
            if((bad_balloon.getPosition().y - bad_balloon.getRegionHeight() / 200.0F) < 2.4F)
                bad_balloon.setVelocity(bad_balloon.getVelocity().x, 0.9F);
            if((bad_balloon.getPosition().y + bad_balloon.getRegionHeight() / 200.0F) > 8F)
                bad_balloon.setVelocity(bad_balloon.getVelocity().x, -0.9F);
            if((bad_balloon.getPosition().x - bad_balloon.getRegionWidth() / 200.0F) < 0F)
                bad_balloon.setVelocity(0.9F, bad_balloon.getVelocity().y);
            if((bad_balloon.getPosition().x + bad_balloon.getRegionWidth() / 200.0F) > 4.8F)
                bad_balloon.setVelocity(-0.9F, bad_balloon.getVelocity().y);
        }
        if((balloon_count_gray + balloon_count_hero) > 240) {
            if((bad_balloon.getPosition().y - bad_balloon.getRegionHeight() / 200.0F) < 0.8F)
                bad_balloon.setVelocity(bad_balloon.getVelocity().x, 0.9F);
            if((bad_balloon.getPosition().y + bad_balloon.getRegionHeight() / 200.0F) > 8F)
                bad_balloon.setVelocity(bad_balloon.getVelocity().x, -0.9F);
            if((bad_balloon.getPosition().x - bad_balloon.getRegionWidth() / 200.0F) < 0F)
                bad_balloon.setVelocity(0.9F, bad_balloon.getVelocity().y);
            if((bad_balloon.getPosition().x + bad_balloon.getRegionWidth() / 200.0F) > 4.8F)
                bad_balloon.setVelocity(-0.9F, bad_balloon.getVelocity().y);
        }
        // Moves the chaser only after its velocity has been bounced for this frame.
        bad_balloon.update(delta);
    }
}

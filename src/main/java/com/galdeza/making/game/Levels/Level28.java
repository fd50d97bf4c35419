/*
 * Runs one balloon-tapping level: each frame the screen calls update and draw, and update first
 * handles taps through handleInput before it spawns and moves balloons. For the first 8.7 seconds
 * (4.5 + 2 × 2.1) only two intro messages slide across. After that, up to 300 yellow, gray and
 * hero balloons are released, at most 100 of each and fewer than five of them on screen at once,
 * plus up to two power balloons that switch on the falling-fire power. Splashing a yellow balloon
 * costs 200 points and splashing a hero or gray one gains 100. A hero or gray balloon escaping
 * past the top ends the level through setToNextLevel, as does the quota being used up with no
 * balloon left on screen; setToNextLevel may unlock level 29 and opens the intermission screen.
 * stateTimer advances only in draw, so the spawn gate in update also depends on draw being called.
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
import com.galdeza.making.game.Balloons.BalloonPower;
import com.galdeza.making.game.Balloons.BalloonYellow;
import com.galdeza.making.game.Powers.FallFire;
import com.galdeza.making.game.Screens.IntersecScreen;
import com.galdeza.making.game.Screens.PlayScreen;
import com.galdeza.making.game.Stage.Hud;

public class Level28 {

    private PlayScreen playScreen;
    private Hud hud;
    /**
     * Level number used for the unlock check and handed to the intermission screen.
     */
    private final int this_level;

    /**
     * Counts spawned yellow, gray and hero balloons but not power balloons; it is compared against
     * total_for_spawn for both spawning and the level end.
     */
    private int balloon_count;
    private int balloon_count_hero;
    private int balloon_count_yellow;
    private int balloon_count_gray;
    /**
     * Power balloons spawned so far; the thresholds in update cap this at two.
     */
    private int balloon_count_power;

    /**
     * Extra tap tolerance from playScreen.getK(), added to a balloon's radius in pixels before
     * conversion to world units.
     */
    private float scale;
    /**
     * Seconds since the level started; both draw and update read it to time the intro window.
     */
    private float stateTimer;

    /**
     * Spawn quota; each colour is further capped at a third of it, 300 / 3 = 100.
     */
    private int total_for_spawn;

    private Texture message_texture;
    /**
     * Region 0 is drawn at a fixed height and region 1 is centred vertically; the list size times
     * 2.1 lengthens the intro window.
     */
    private Array<TextureRegion> message_object;

    private FallFire fallFire;

    private Array<BalloonYellow> balloonsYellow;
    private Array<BalloonPower> balloonsPower;
    private Array<BalloonGray> balloonsGray;
    private Array<BalloonHero> balloonsHero;

    private float touchX;
    private float touchY;
    /**
     * Reused for every tap test so that unprojecting needs no new vector; z stays 0.
     */
    private Vector3 mouseWorld;

    private float velocity;
    /**
     * Range before the 20% boost applied in each add method.
     */
    private final float minVelocity = 2.5f, maxVelocity = 3.0f;

    public Level28(PlayScreen playScreen){

        this.playScreen = playScreen;
        this.hud = playScreen.getGame().hud;

        this_level = 28;

        this.balloon_count = 0;
        this.balloon_count_hero = 0;
        this.balloon_count_yellow = 0;
        this.balloon_count_gray = 0;

        this.scale = playScreen.getK();

        this.stateTimer = 0f;

        this.total_for_spawn = 300;

        message_texture = new Texture(Gdx.files.internal("burst_message.png"));

        message_object = new Array<TextureRegion>();
        // Each region is half the texture's width and a fifth of its height, cut at x 238 with
        // different y offsets.
        message_object.add(new TextureRegion(message_texture, 238, 192, message_texture.getWidth() / 2, message_texture.getHeight() / 5));
        message_object.add(new TextureRegion(message_texture, 238, 96, message_texture.getWidth() / 2, message_texture.getHeight() / 5));

        this.fallFire = new FallFire(playScreen);

        this.balloonsYellow = new Array<BalloonYellow>();
        this.balloonsPower = new Array<BalloonPower>();
        this.balloonsGray = new Array<BalloonGray>();
        this.balloonsHero = new Array<BalloonHero>();

        mouseWorld = new Vector3();
        mouseWorld.z = 0.0f;
    }

    public void draw(float dt){

        stateTimer += dt;

        // Draw order sets the layering: heroes at the bottom, gray balloons above the other
        // balloons, and the fire drawn over everything.
        for(int i = 0; i < balloonsHero.size; i++)
            balloonsHero.get(i).draw(playScreen.getGame().spriteBatch);

        for(int i = 0; i < balloonsPower.size; i++)
            balloonsPower.get(i).draw(playScreen.getGame().spriteBatch);

        for(int i = 0; i < balloonsYellow.size; i++)
            balloonsYellow.get(i).draw(playScreen.getGame().spriteBatch);

        for(int i = 0; i < balloonsGray.size; i++)
            balloonsGray.get(i).draw(playScreen.getGame().spriteBatch);

        // Intro window is 4.5 + 2 × 2.1 = 8.7 seconds.
        if(stateTimer < 4.5f + (message_object.size * 2.1f)) {

            // x = (t × 110 − width) / 100, so the message starts fully left of the origin and
            // slides right at 1.1 world units per second; a random integer rotation of −1, 0 or 1
            // degrees each frame makes it jitter.
            playScreen.getGame().spriteBatch.draw(message_object.get(0), ((stateTimer * 110f) - (message_object.get(0).getRegionWidth())) / 100f, 4f,
                    0f, 0f, message_object.get(0).getRegionWidth() / 100f, message_object.get(0).getRegionHeight() / 100f,
                    1f, 1f, MathUtils.random(-1, 1));

            // Starting two widths back makes this message trail the first one; y = (800 − h) / 200
            // centres it in an 800-pixel-high view.
            playScreen.getGame().spriteBatch.draw(message_object.get(1), ((stateTimer * 110f) - (message_object.get(1).getRegionWidth() * 2)) / 100f, ((800 - message_object.get(1).getRegionHeight()) / 100f) / 2f,
                    0f, 0f, message_object.get(1).getRegionWidth() / 100f, message_object.get(1).getRegionHeight() / 100f,
                    1f, 1f, MathUtils.random(-1, 1));
        }

        fallFire.draw(dt);
    }

    public void update(float dt){

        handleInput(dt);

        // Spawning waits until the intro window has closed.
        if(stateTimer > 4.5f + (message_object.size * 2.1f)) {

            spawn: {
                // Power balloons don't count toward the on-screen cap of five, and one update
                // spawns at most one colour balloon; e.g. with 4 on screen one more may appear.
                // The else branch ends the level once all 300 have spawned and the screen holds
                // none of them.
                if (balloonsYellow.size + balloonsHero.size + balloonsGray.size < 5 && balloon_count < total_for_spawn) {

                    // a full quota for the picked color spawns nothing this update
                    switch (MathUtils.random(1, 3)) {

                        case 1:
                            if (balloon_count_yellow < total_for_spawn / 3) {
                                addBalloonYellow();
                            }
                            break spawn;

                        case 2:
                            if (balloon_count_gray < total_for_spawn / 3) {
                                addBalloonGray();
                            }
                            break spawn;

                        case 3:
                            break;

                        default:
                            break spawn;
                    }

                    // reached by case 3
                    if (balloon_count_hero >= total_for_spawn / 3)
                        break spawn;

                    addBalloonHero();
                }
                else if(balloon_count >= total_for_spawn && balloonsYellow.size + balloonsHero.size + balloonsGray.size == 0)
                    setToNextLevel();
            }

            // The first power balloon appears once more than 0.4 × 300 = 120 have spawned, and
            // only while the fire power is off.
            if(!fallFire.getBooleanPower() && balloon_count > .4 * total_for_spawn && balloon_count_power < 1){

                addBalloonPower();
                // The balloon just added is the last element, so setPower applies to it.
                balloonsPower.get(balloonsPower.size - 1).setPower(BalloonPower.Power.FallFire);
            }

            // Past 240 spawned, if the first power balloon was never added, both blocks run in the
            // same update and two power balloons appear together.
            if(!fallFire.getBooleanPower() && balloon_count > .8f * total_for_spawn && balloon_count_power < 2){

                addBalloonPower();
                balloonsPower.get(balloonsPower.size - 1).setPower(BalloonPower.Power.FallFire);

            }
        }


        // Balloons keep moving during the intro window too; only spawning is gated.
        for(int i = 0; i < balloonsPower.size; i++)
            balloonsPower.get(i).update(dt);

        for(int i = 0; i < balloonsYellow.size; i++)
            balloonsYellow.get(i).update(dt);

        for(int i = 0; i < balloonsHero.size; i++)
            balloonsHero.get(i).update(dt);

        for(int i = 0; i < balloonsGray.size; i++)
            balloonsGray.get(i).update(dt);

        fallFire.update(dt);
    }

    public void handleInput(float dt){

        for(int i = 0; i < balloonsYellow.size; i++){

            colisor(balloonsYellow.get(i));

            if( balloonsYellow.get(i).onSplash() ) {
                // Removing inside a forward loop shifts the next balloon into slot i, so i steps
                // back to check it in this call.
                balloonsYellow.removeIndex(i);
                i--;
                hud.lessScore(200);
            }
            else{

                // In pixels (100 per world unit), y × 100 − 100 > 800 means y > 9, one unit above
                // the top of the 800-pixel view; a yellow balloon leaving this way costs nothing
                // and does not end the level.
                if (balloonsYellow.get(i).getPositionBalloon().y * 100f - 100f > 800f){

                    balloonsYellow.get(i).habilitySound(false);
                    balloonsYellow.get(i).destroy();
                    balloonsYellow.removeIndex(i);
                    i--;
                }
            }
        }

        for(int i = 0; i < balloonsHero.size; i++){

            colisor(balloonsHero.get(i));

            // Splashing a hero balloon scores 100.
            if( balloonsHero.get(i).onSplash() ) {
                balloonsHero.removeIndex(i);
                i--;
                hud.plusScore(100);
            }
            else{

                if (balloonsHero.get(i).getPositionBalloon().y * 100f - 100f > 800f){

                    balloonsHero.get(i).habilitySound(false);
                    balloonsHero.get(i).destroy();
                    balloonsHero.removeIndex(i);
                    i--;
                    // An escaping hero ends the level at once; if another balloon escapes in the
                    // same pass, the guard in setToNextLevel stops a second transition.
                    setToNextLevel();
                }
            }
        }

        for(int i = 0; i < balloonsGray.size; i++) {

            colisor(balloonsGray.get(i));

            if (balloonsGray.get(i).onSplash()){
                balloonsGray.removeIndex(i);
                i--;
                hud.plusScore(100);
            }
            else {

                if (balloonsGray.get(i).getPositionBalloon().y * 100f - 100f > 800f) {

                    balloonsGray.get(i).habilitySound(false);
                    balloonsGray.get(i).destroy();
                    balloonsGray.removeIndex(i);
                    i--;
                    setToNextLevel();
                }
            }
        }

        for(int i = 0; i < balloonsPower.size; i++) {

            colisor(balloonsPower.get(i));

            if(balloonsPower.get(i).onSplash()) {

                // Only the FallFire power switches the fire on; a power balloon with another power
                // is just removed.
                if (balloonsPower.get(i).getPower() == BalloonPower.Power.FallFire)
                    fallFire.setBooleanPower(true);

                balloonsPower.removeIndex(i);
                i--;
            }
            else{

                if(balloonsPower.get(i).getPositionBalloon().y * 100f - 100f > 800f){

                    balloonsPower.get(i).habilitySound(false);
                    balloonsPower.get(i).destroy();
                    balloonsPower.removeIndex(i);
                    i--;
                }
            }
        }
    }

    public void dispose(){

        for(int i = 0; i < balloonsHero.size; i++)
            balloonsHero.get(i).dispose();

        for(int i = 0; i < balloonsGray.size; i++)
            balloonsGray.get(i).dispose();

        for(int i = 0; i < balloonsYellow.size; i++)
            balloonsYellow.get(i).dispose();

        for(int i = 0; i < balloonsPower.size; i++)
            balloonsPower.get(i).dispose();

        this.message_texture.dispose();

        this.fallFire.dispose();
    }

    /**
     * Converts the current pointer position from screen pixels to world coordinates through the
     * camera, then on a fresh touch destroys the balloon if the touch is within (radius + scale) /
     * 100 world units of its position; e.g. radius 50 and scale 10 give 0.6 units. Each of the
     * four overloads repeats this for its own balloon type.
     */
    private void colisor(BalloonPower balloon){

        mouseWorld.x = Gdx.input.getX();
        mouseWorld.y = Gdx.input.getY();
        playScreen.getCamera().unproject(mouseWorld);

        touchX = mouseWorld.x;
        touchY = mouseWorld.y;

        float y = balloon.getPositionBalloon().y;
        float x = balloon.getPositionBalloon().x;

        if( Gdx.input.justTouched() && balloonsPower.size > 0) {

            if(distCalc(touchX, touchY, x, y) <= (balloon.getRadius() + scale) / 100f) {
                balloon.destroy();
            }
        }
    }

    private void colisor(BalloonGray balloon){

        mouseWorld.x = Gdx.input.getX();
        mouseWorld.y = Gdx.input.getY();
        playScreen.getCamera().unproject(mouseWorld);

        touchX = mouseWorld.x;
        touchY = mouseWorld.y;

        float y = balloon.getPositionBalloon().y;
        float x = balloon.getPositionBalloon().x;

        if( Gdx.input.justTouched() && balloonsGray.size > 0) {

            if(distCalc(touchX, touchY, x, y) <= (balloon.getRadius() + scale) / 100f) {
                // Only the gray variant sets this flag before destroying the balloon.
                balloon.setPointIsTrue(true);
                balloon.destroy();
            }
        }
    }

    private void colisor(BalloonHero balloon){

        mouseWorld.x = Gdx.input.getX();
        mouseWorld.y = Gdx.input.getY();
        playScreen.getCamera().unproject(mouseWorld);

        touchX = mouseWorld.x;
        touchY = mouseWorld.y;

        float y = balloon.getPositionBalloon().y;
        float x = balloon.getPositionBalloon().x;

        if( Gdx.input.justTouched() && balloonsHero.size > 0) {

            if(distCalc(touchX, touchY, x, y) <= (balloon.getRadius() + scale) / 100f) {
                balloon.destroy();
            }
        }
    }

    private void colisor(BalloonYellow balloon){

        mouseWorld.x = Gdx.input.getX();
        mouseWorld.y = Gdx.input.getY();
        playScreen.getCamera().unproject(mouseWorld);

        touchX = mouseWorld.x;
        touchY = mouseWorld.y;

        float y = balloon.getPositionBalloon().y;
        float x = balloon.getPositionBalloon().x;

        if( Gdx.input.justTouched() && balloonsYellow.size > 0) {

            if(distCalc(touchX, touchY, x, y) <= (balloon.getRadius() + scale) / 100f) {
                balloon.destroy();
            }
        }
    }

    private void addBalloonYellow(){

        // Boosting by 20% turns the 2.5–3.0 range into 3.0–3.6; e.g. 2.5 becomes 3.0.
        velocity = MathUtils.random(minVelocity, maxVelocity);
        velocity += 0.2f * velocity;

        // The horizontal start is a random integer from 40 to 440.
        balloonsYellow.add( new BalloonYellow(playScreen, MathUtils.random(40, 440), MathUtils.random(1, 10), MathUtils.random(-0.6f, 0.6f), velocity, 0, 200) );

        balloon_count++;
        balloon_count_yellow++;
    }

    private void addBalloonHero(){

        velocity = MathUtils.random(minVelocity, maxVelocity);
        velocity += 0.2f * velocity;

        balloonsHero.add( new BalloonHero(playScreen, MathUtils.random(40, 440), MathUtils.random(1, 10), MathUtils.random(-0.6f, 0.6f), velocity, 100, 0) );

        balloon_count++;
        balloon_count_hero++;
    }

    private void addBalloonPower(){

        velocity = MathUtils.random(minVelocity, maxVelocity);
        velocity += 0.2f * velocity;

        // Not added to balloon_count, so power balloons neither use up the spawn quota nor hold
        // back the level end.
        balloonsPower.add( new BalloonPower(playScreen, MathUtils.random(40, 440), MathUtils.random(1, 10), MathUtils.random(-0.6f, 0.6f), velocity, 0, 0) );

        balloon_count_power++;
    }

    private void addBalloonGray(){

        velocity = MathUtils.random(minVelocity, maxVelocity);
        velocity += 0.2f * velocity;

            // Gray balloons pass a fixed 1 where the other colours pass a random value from 1 to
            // 10.
            balloonsGray.add( new BalloonGray(playScreen, MathUtils.random(40, 440), 1, MathUtils.random(-0.6f, 0.6f), velocity, 100, 0) );

        balloon_count_gray++;
        balloon_count++;
    }

    /**
     * Straight-line distance between the two points, used in world units by the tap tests.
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

        // Evaluates to (2 / 3) × 300 × 100 = 20000.
        hud.setPercent( (2f / 3f) * total_for_spawn * 100f);
        fallFire.setBooleanPower(false);

        // Level 29 is unlocked only if the hud's level is below it, so a higher stored level is
        // never lowered.
        if(hud.getPercent() >= 70)
            if(hud.getLevel() < this_level + 1)
                hud.setLevel(this_level + 1);

        // The intermission screen receives this level's number.
        playScreen.getGame().setScreen(new IntersecScreen(playScreen.getGame(), this_level));
    }
}
